/*
 * Bottom bar of the old editor with one button per effect. Tapping an effect adds it to the
 * filter stack with its standard setting and keeps it. "Filter" and "Mosaic" open their screens
 * with the current picture; while one is open its name stands in the second bar as the open tool,
 * and the picture it returns is laid over the photo as a new step. The undo, redo, save and back
 * operations run straight away, as no effect here stays open for adjusting.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.photoeditor.photoeditor.effect.AutoFixFilter;
import com.prisario.photoeditor.photoeditor.effect.BlackWhiteFilter;
import com.prisario.photoeditor.photoeditor.effect.ColorTemperatureFilter;
import com.prisario.photoeditor.photoeditor.effect.CropState;
import com.prisario.photoeditor.photoeditor.effect.DrawingFilter;
import com.prisario.photoeditor.photoeditor.effect.FillLightFilter;
import com.prisario.photoeditor.photoeditor.effect.FilterStack;
import com.prisario.photoeditor.photoeditor.effect.FisheyeFilter;
import com.prisario.photoeditor.photoeditor.effect.FlipFilter;
import com.prisario.photoeditor.photoeditor.effect.GrainFilter;
import com.prisario.photoeditor.photoeditor.effect.RotateFilter;
import com.prisario.photoeditor.photoeditor.effect.SaturateFilter;
import com.prisario.photoeditor.photoeditor.effect.SharpenFilter;
import com.prisario.photoeditor.photoeditor.effect.TintFilter;
import com.prisario.photoeditor.photoeditor.effect.VignetteFilter;
import com.prisario.photoeditor.ui.FilterResultListener;
import com.prisario.photoeditor.ui.PhotoEditorActivity;

import hd.photo.video.selfie.camera.R;

/**
 * Call initialize before any button is tapped: it sets the filter stack that every tap pushes
 * onto.
 */
public class EffectsBar extends LinearLayout {
    /**
     * Button order; matches the string array old_editor_effects.
     */
    static final int AUTO_FIX = 0, BLACK_WHITE = 1, SATURATE = 2, SHARPEN = 3, VIGNETTE = 4, GRAIN = 5,
            FILL_LIGHT = 6, TINT = 7, TEMPERATURE = 8, FISHEYE = 9, FLIP = 10, ROTATE = 11, FILTER = 12,
            MOSAIC = 13;

    private FilterStack filterStack;

    public EffectsBar(Context context) {
        super(context);
    }

    public EffectsBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rebuilds the buttons from old_editor_effects, one per entry. Each entry's index becomes its
     * effect code, so the array's order must follow the constants above. removeAllViews lets a
     * second call replace the buttons instead of adding a second row.
     */
    public void initialize(FilterStack stack) {
        filterStack = stack;
        removeAllViews();
        String[] names = getResources().getStringArray(R.array.old_editor_effects);
        for (int i = 0; i < names.length; i++) {
            TextView button = new TextView(getContext());
            button.setText(names[i]);
            button.setTextColor(Color.WHITE);
            // Twelve density-independent pixels turned into pixels; at a density of 2 this is 24
            // px on each side.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            button.setPadding(padding, padding, padding, padding);
            // A final copy of the index, which the click listener below can capture.
            final int effect = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button's own text is passed on so an opened tool can be named with it in
                    // the second bar.
                    onEffectClick(effect, ((TextView) v).getText());
                }
            });
            addView(button);
        }
    }

    private void onEffectClick(int effect, CharSequence name) {
        final PhotoEditorActivity activity = (PhotoEditorActivity) getContext();
        // Filter and Mosaic push nothing now. They hand the picture to another screen, and the
        // step is added only when that screen returns a result.
        if (effect == FILTER || effect == MOSAIC) {
            openTool(activity, name);
            // The listener is set before the screen starts, so it is in place when the result
            // comes back. Each opening replaces the previous listener.
            activity.setOnFilterResultListener(new FilterResultListener() {
                @Override
                public void onResult(byte[] bytes) {
                    // A null result, or bytes that do not decode to a bitmap, adds no step and
                    // leaves the stack as it was.
                    if (bytes != null) {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        if (bitmap != null) {
                            // The returned picture is wrapped as a drawing step, so it is laid
                            // over the photo rather than replacing it.
                            DrawingFilter overlay = new DrawingFilter();
                            overlay.setSourceBitmap(bitmap);
                            filterStack.pushFilter(overlay);
                        }
                    }
                }
            });
            if (effect == FILTER) {
                activity.startFilter();
            } else {
                activity.startMosaic();
            }
            return;
        }
        // Direct effects are pushed and then saved straight away; nothing stays open for
        // adjusting.
        filterStack.pushFilter(createFilter(effect));
        filterStack.saveState();
    }

    /**
     * The effect with its standard setting.
     */
    static CropState createFilter(int effect) {
        // Maps a button index to a filter with a fixed setting. For example, index 2 (SATURATE)
        // gives a SaturateFilter with saturation 0.75, and index 9 (FISHEYE) gives a FisheyeFilter
        // with scale 0.5.
        switch (effect) {
            case AUTO_FIX: {
                AutoFixFilter filter = new AutoFixFilter();
                filter.reset();
                return filter;
            }
            case BLACK_WHITE: {
                BlackWhiteFilter filter = new BlackWhiteFilter();
                filter.setWhiteLevel(0.5f);
                return filter;
            }
            case SATURATE: {
                SaturateFilter filter = new SaturateFilter();
                filter.setSaturation(0.75f);
                return filter;
            }
            case SHARPEN: {
                SharpenFilter filter = new SharpenFilter();
                filter.setScale(0.5f);
                return filter;
            }
            case VIGNETTE: {
                VignetteFilter filter = new VignetteFilter();
                filter.setScale(0.5f);
                return filter;
            }
            case GRAIN: {
                GrainFilter filter = new GrainFilter();
                filter.setStrength(0.5f);
                return filter;
            }
            case FILL_LIGHT: {
                FillLightFilter filter = new FillLightFilter();
                filter.setStrength(0.5f);
                return filter;
            }
            case TINT: {
                TintFilter filter = new TintFilter();
                filter.setTint(0xff3399ff);
                return filter;
            }
            case TEMPERATURE: {
                ColorTemperatureFilter filter = new ColorTemperatureFilter();
                filter.setScale(0.75f);
                return filter;
            }
            case FISHEYE: {
                FisheyeFilter filter = new FisheyeFilter();
                filter.setScale(0.5f);
                return filter;
            }
            case FLIP: {
                FlipFilter filter = new FlipFilter();
                filter.setFlip(true, false);
                return filter;
            }
            // ROTATE has no case of its own. It lands here together with any index that has no
            // case, so it gives a 90-degree rotation.
            default: {
                RotateFilter filter = new RotateFilter();
                filter.setAngle(90);
                return filter;
            }
        }
    }

    /**
     * Marks a tool as open by naming it in the second bar; the action bar's back closes it.
     */
    private void openTool(PhotoEditorActivity activity, CharSequence name) {
        // Clearing first keeps at most one tool name in the second bar. If the activity has no
        // second bar, no tool is marked as open, and the action bar's back then acts as the plain
        // back button.
        activity.clearSecondBar();
        if (activity.getSecondBar() != null) {
            TextView label = new TextView(getContext());
            label.setText(name);
            label.setTextColor(Color.WHITE);
            activity.getSecondBar().addView(label);
        }
    }

    /**
     * Runs at once because no effect in this bar stays open and needs to be closed first.
     */
    public void doBackOperation(Runnable runnable) {
        runnable.run();
    }

    /**
     * Runs the save at once; there is no pending adjustment to apply before saving.
     */
    public void doSaveOpearation(Runnable runnable) {
        runnable.run();
    }

    /**
     * Runs undo or redo at once; there is no open effect whose preview would have to be dropped
     * first.
     */
    public void doUndoRedoOperaion(Runnable runnable) {
        runnable.run();
    }

    /**
     * Closes the open tool, if any.
     */
    public void exitEffectsGallery() {
        ((PhotoEditorActivity) getContext()).clearSecondBar();
    }
}
