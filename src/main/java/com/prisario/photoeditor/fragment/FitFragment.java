/*
 * Lets the user place the editor's current bitmap on a resizable canvas and style it through five
 * tabs: ratio, background, border, shadow and position. Each tab owns a panel that is added to the
 * shared one-level container the first time it is needed and brought to the front on later visits.
 * onBindView reads the bitmap, starts palette extraction and wires the tabs. It then defers the
 * ratio, bitmap, blurred background and background panel to fitView.post, so that layout sizes are
 * known. Color picks from FitView go to the selected tab, and public getters expose the blur list,
 * the current ratio and the palette colors. On next, the canvas is rendered at output size off the
 * UI thread and handed back to the activity.
 */
package com.prisario.photoeditor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.palette.graphics.Palette;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.ui.fit.FitBgView;
import com.prisario.photoeditor.ui.fit.FitBorderView;
import com.prisario.photoeditor.ui.fit.FitPositionView;
import com.prisario.photoeditor.ui.fit.FitRatioView;
import com.prisario.photoeditor.ui.fit.FitShadowView;
import com.prisario.photoeditor.ui.fit.FitThreeLevelView;
import com.prisario.photoeditor.ui.fit.FitTwoLevelView;
import com.prisario.photoeditor.utils.AppSettings;
import com.prisario.photoeditor.utils.ImageLoadUtils;
import com.prisario.photoeditor.utils.TabLayoutUtils;
import com.prisario.photoeditor.view.editor.fit.FitView;

import statistics.CameraStatistics;

import blur.FitBlurTarget;
import org.greenrobot.eventbus.Subscribe;
import event.ResourceUpdateEvent;
import executor.BackgroundExecutor;

import app.resources.DrawableRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;

import java.util.ArrayList;
import java.util.List;

public class FitFragment extends BaseFragment implements View.OnTouchListener, View.OnClickListener, FitView.OnColorPickerChangeListener {
    private FrameLayout layoutTitle;
    private FrameLayout layoutParent;
    private FitView fitView;
    private FrameLayout fitOneLevelView;
    private FitTwoLevelView fitTwoLevelView;
    private FitThreeLevelView fitThreeLevelView;
    private LinearLayout layoutRatio;
    private LinearLayout layoutBg;
    private LinearLayout layoutBorder;
    private LinearLayout layoutShadow;
    private LinearLayout layoutPosition;
    private FitRatioView fitRatioView;
    private FitBgView fitBgView;
    private FitBorderView fitBorderView;
    private FitShadowView fitShadowView;
    private FitPositionView fitPositionView;

    /**
     * Tab currently highlighted, compared by identity: onClick uses it to ignore repeated taps,
     * and onColorPicker uses it to decide which panel receives a picked color.
     */
    private LinearLayout currentSelectView;
    private Bitmap mCurrentBitmap;
    /**
     * Null until the posted setup in onBindView runs, which seeds it with the current photo path;
     * photos picked later are inserted at index 0 unless already present.
     */
    private ArrayList<String> mBackgroundBlurPictures;
    /**
     * Written by setRatio even when the view size does not change, so it always reflects the last
     * requested ratio.
     */
    private RatioEntity currentRatio;
    /**
     * Set in onAttach; the cast requires the host activity to be a PhotoEditorActivity.
     */
    private PhotoEditorActivity mActivity;
    /**
     * Filled asynchronously by the palette callback, so it stays empty until extraction finishes.
     */
    private final List<Integer> paletteColors = new ArrayList<>();

    @Override
    protected boolean isRegisterAppBus() {
        // Opts into the app event bus, which onResourceUpdate depends on.
        return true;
    }

    @Override
    protected int getViewLayoutId() {
        return ResourceIdsPrimary.fragment_fit;
    }

    @Override
    protected void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        // Returning true from onTouch consumes every touch the children leave unhandled, so it
        // does not fall through to views behind the fragment.
        rootView.setOnTouchListener(this);
        mCurrentBitmap = mActivity.getCurrentBitmap();
        // Palette.generate runs off the UI thread and calls back on it later; if the border panel
        // was opened before then, it is told to re-read the colors.
        Palette.from(mCurrentBitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                if (palette == null) return;
                // Color.WHITE is the default and marks a missing swatch
                int Vibrant = palette.getVibrantColor(Color.WHITE);
                int VibrantDark = palette.getDarkVibrantColor(Color.WHITE);
                int Muted = palette.getMutedColor(Color.WHITE);
                int MutedDark = palette.getDarkMutedColor(Color.WHITE);
                int LightVibrant = palette.getLightVibrantColor(Color.WHITE);
                int LightMuted = palette.getLightMutedColor(Color.WHITE);
                // Cleared first so that a repeated callback does not append duplicates.
                paletteColors.clear();
                // Colors are kept in this fixed order and there are at most six; a swatch that
                // really is pure white is dropped too, because white is the sentinel.
                if (Vibrant != Color.WHITE) paletteColors.add(Vibrant);
                if (VibrantDark != Color.WHITE) paletteColors.add(VibrantDark);
                if (Muted != Color.WHITE) paletteColors.add(Muted);
                if (MutedDark != Color.WHITE) paletteColors.add(MutedDark);
                if (LightVibrant != Color.WHITE) paletteColors.add(LightVibrant);
                if (LightMuted != Color.WHITE) paletteColors.add(LightMuted);
                if (fitBorderView != null) {
                    fitBorderView.refreshPaletteColors();
                }
            }
        });

        layoutTitle = rootView.findViewById(ResourceIds.layout_title);
        rootView.findViewById(ResourceIds.btn_back).setOnClickListener(this);
        rootView.findViewById(ResourceIds.btn_next).setOnClickListener(this);

        layoutParent = rootView.findViewById(ResourceIds.layout_fit_parent);
        fitView = rootView.findViewById(ResourceIds.fit_view);
        fitView.setOnColorPickerChangeListener(this);
        fitOneLevelView = rootView.findViewById(ResourceIds.layout_edit_one_level);
        // The second- and third-level wrappers are asked first when back is pressed, in onBack.
        fitTwoLevelView = new FitTwoLevelView(rootView.findViewById(ResourceIds.layout_edit_second_level), layoutTitle);
        fitThreeLevelView = new FitThreeLevelView(rootView.findViewById(ResourceIds.layout_edit_third_level));

        layoutRatio = rootView.findViewById(ResourceIds.layout_ratio);
        layoutRatio.setOnClickListener(this);
        ((ImageView) layoutRatio.findViewById(ResourceIds.iv_image)).setImageResource(DrawableRes.vector_fit_ratio);
        ((TextView) layoutRatio.findViewById(ResourceIds.tv_title)).setText(StringRes.ratio);

        layoutBg = rootView.findViewById(ResourceIds.layout_bg);
        layoutBg.setOnClickListener(this);
        ((ImageView) layoutBg.findViewById(ResourceIds.iv_image)).setImageResource(DrawableRes.vector_fit_bg);
        ((TextView) layoutBg.findViewById(ResourceIds.tv_title)).setText(StringRes.background);

        layoutBorder = rootView.findViewById(ResourceIds.layout_border);
        layoutBorder.setOnClickListener(this);
        ((ImageView) layoutBorder.findViewById(ResourceIds.iv_image)).setImageResource(DrawableRes.vector_fit_border);
        ((TextView) layoutBorder.findViewById(ResourceIds.tv_title)).setText(StringRes.border);

        layoutShadow = rootView.findViewById(ResourceIds.layout_shadow);
        layoutShadow.setOnClickListener(this);
        ((ImageView) layoutShadow.findViewById(ResourceIds.iv_image)).setImageResource(DrawableRes.vector_fit_shadow);
        ((TextView) layoutShadow.findViewById(ResourceIds.tv_title)).setText(StringRes.shadow);

        layoutPosition = rootView.findViewById(ResourceIds.layout_position);
        layoutPosition.setOnClickListener(this);
        ((ImageView) layoutPosition.findViewById(ResourceIds.iv_image)).setImageResource(DrawableRes.vector_fit_pos);
        ((TextView) layoutPosition.findViewById(ResourceIds.tv_title)).setText(StringRes.position);

        // Background starts selected with nothing to unselect, but its panel is only built in the
        // posted runnable below.
        changeSelectView(null, currentSelectView = layoutBg);

        // Posted so that layoutParent and fitView have been measured; setRatio divides by their
        // heights.
        fitView.post(new Runnable() {
            @Override
            public void run() {
                RatioEntity radioEntity = RatioEntity.getRatioEntity(mActivity, 3);
                setRatio(radioEntity);
                fitView.setOriginalBitmap(mCurrentBitmap, true);

                // The current photo is the first blur source, blurred at radius 50 and delivered
                // asynchronously through FitBlurTarget to fitView.
                mBackgroundBlurPictures = new ArrayList<>();
                mBackgroundBlurPictures.add(mActivity.getCurrentPath());
                ImageLoadUtils.loadBlurImage(mActivity, 50, mBackgroundBlurPictures.get(0),
                        new FitBlurTarget(fitView));
                fitView.setImagePath(mBackgroundBlurPictures.get(0));

                // Built here because currentSelectView is already layoutBg, so tapping the
                // background tab returns early and never creates it.
                fitBgView = new FitBgView(mActivity, FitFragment.this, fitTwoLevelView, fitView);
                fitBgView.addToLayout(fitOneLevelView);
            }
        });
    }

    /**
     * Either argument may be null; currentSelectView always ends up as select, even when that is
     * null.
     */
    public void changeSelectView(LinearLayout unSelect, LinearLayout select) {
        if (unSelect != null) TabLayoutUtils.setSelectState(mActivity, unSelect, false);
        if (select != null) TabLayoutUtils.setSelectState(mActivity, select, true);
        currentSelectView = select;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 34 and 39 reload the background groups whatever the result code is, select the
        // group named in the extra if present, and return early.
        if ((requestCode == 34 || requestCode == 39)) {
            if (fitBgView != null) {
                fitBgView.reloadGroups();
                if (data != null) {
                    String packageName = data.getStringExtra("key_use_group");
                    if (packageName != null) {
                        fitBgView.selectGroupByName(packageName);
                    }
                }
            }
            return;
        }
        if (requestCode == 51 && Activity.RESULT_OK == resultCode && data != null) {
            Photo photo = data.getParcelableExtra("key_selected_photo");
            if (photo != null) {
                // A photo already in the list keeps its position, and only new paths go to the
                // front.
                if (!mBackgroundBlurPictures.contains(photo.getData()))
                    mBackgroundBlurPictures.add(0, photo.getData());
                fitBgView.onBlurImagePicked(photo.getData());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.btn_back) {
            onBackPressed();
        } else if (v.getId() == ResourceIds.btn_next) {
            // The picker is switched off before rendering begins.
            fitView.setColorPickerEnabled(false);
            mActivity.processing(true);
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    int size = AppSettings.getInstance().getOutputSize();
                    // Output width is the configured size and height keeps the view's aspect: size
                    // 1080 with a 720×960 view gives scale 1.5, a 1080×1440 bitmap.
                    float scale = (float) size / fitView.getWidth();
                    Bitmap bitmap = fitView.createBitmap(scale, size, (int) (fitView.getHeight() * scale));
                    // The result goes back on the UI thread, which hides progress, passes the
                    // bitmap to the activity and closes the fragment.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.processing(false);
                            mActivity.onBitmapChanged(bitmap);
                            onBackPressed();
                        }
                    });
                }
            });
        } else if (v.getId() == ResourceIds.layout_ratio) {
            // A repeated tap returns here, before the picker reset at the end of onClick.
            if (currentSelectView == layoutRatio) return;
            changeSelectView(currentSelectView, layoutRatio);
            if (fitRatioView == null) {
                fitRatioView = new FitRatioView(mActivity, this);
                fitRatioView.addToLayout(fitOneLevelView);
            } else {
                fitRatioView.bringToFront(fitOneLevelView);
            }
        } else if (v.getId() == ResourceIds.layout_bg) {
            if (currentSelectView == layoutBg) return;
            changeSelectView(currentSelectView, layoutBg);
            if (fitBgView == null) {
                fitBgView = new FitBgView(mActivity, this, fitTwoLevelView, fitView);
                fitBgView.addToLayout(fitOneLevelView);
            } else {
                fitBgView.bringToFront(fitOneLevelView);
            }
        } else if (v.getId() == ResourceIds.layout_border) {
            if (currentSelectView == layoutBorder) return;
            changeSelectView(currentSelectView, layoutBorder);
            if (fitBorderView == null) {
                fitBorderView = new FitBorderView(mActivity, this, fitView, fitThreeLevelView);
                fitBorderView.attach(fitOneLevelView);
            } else {
                fitBorderView.bringToFront(fitOneLevelView);
            }
        } else if (v.getId() == ResourceIds.layout_shadow) {
            if (currentSelectView == layoutShadow) return;
            changeSelectView(currentSelectView, layoutShadow);
            if (fitShadowView == null) {
                fitShadowView = new FitShadowView(mActivity, this, fitView, fitThreeLevelView);
                fitShadowView.addToLayout(fitOneLevelView);
            } else {
                fitShadowView.bringToFront(fitOneLevelView);
            }
        } else if (v.getId() == ResourceIds.layout_position) {
            if (currentSelectView == layoutPosition) return;
            changeSelectView(currentSelectView, layoutPosition);
            if (fitPositionView == null) {
                fitPositionView = new FitPositionView(mActivity, fitView);
                fitPositionView.addToLayout(fitOneLevelView);
            } else {
                fitPositionView.bringToFront(fitOneLevelView);
            }
        } else
            return;
        // Every tab switch turns off the color picker and hides its indicator.
        fitView.setColorPickerEnabled(false);
        mRootView.findViewById(ResourceIds.fit_color_picker_show).setVisibility(View.GONE);
    }

    @Override
    public void onColorPicker(int color) {
        // Only the background and border tabs consume picked colors; on the other tabs they are
        // ignored.
        if (currentSelectView == layoutBg)
            fitBgView.setPickerColor(color);
        if (currentSelectView == layoutBorder)
            fitBorderView.setPickerColor(color);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (PhotoEditorActivity) context;
    }

    @Override
    public boolean onBack() {
        // The deepest level closes first; returning false leaves back handling to the caller.
        if (fitThreeLevelView.handleBackPressed()) return true;
        if (fitTwoLevelView.handleBackPressed()) return true;
        return false;
    }

    @Override
    public void onDestroy() {
        CameraStatistics.release();
        super.onDestroy();
    }

    public ArrayList<String> getBackgroundBlurPictures() {
        return mBackgroundBlurPictures;
    }

    public RatioEntity getCurrentRatio() {
        return currentRatio;
    }

    public int[] getPaletteColors() {
        // Copies into a new array, which is empty before extraction completes or if every swatch
        // was missing.
        int[] colors = new int[paletteColors.size()];
        for (int i = 0; i < paletteColors.size(); i++) {
            int color = paletteColors.get(i);
            colors[i] = color;
        }
        return colors;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes every event it receives.
        return true;
    }

    public void setRatio(RatioEntity e) {
        currentRatio = e;
        // For a ratio value of 0.5 in a 1080×1500 parent (viewRatio 0.72), the else branch gives
        // width 1500×0.5 = 750 and height 1500.
        float radio = e.getWidth() / e.getHeight();
        float viewRadio = (float) layoutParent.getWidth() / layoutParent.getHeight();
        float fitViewRadio = (float) fitView.getWidth() / fitView.getHeight();
        // An exact float match with the view's current aspect skips relayout, but currentRatio has
        // already been updated.
        if (radio == fitViewRadio) return;

        int width;
        int height;
        // Ratios wider than the parent fill its width, for example 1.0 in 1080×1500 gives
        // 1080×1080; narrower ratios fill its height.
        if (radio > viewRadio) {
            width = layoutParent.getWidth();
            // Adding 0.5f before the int cast rounds to the nearest pixel instead of truncating.
            height = (int) (layoutParent.getWidth() / radio + 0.5f);
        } else {
            width = (int) (layoutParent.getHeight() * radio + 0.5f);
            height = layoutParent.getHeight();
        }
        // The cast requires fitView's parent to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fitView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        fitView.setLayoutParams(layoutParams);
    }

    @Subscribe
    public void onResourceUpdate(ResourceUpdateEvent event) {
        // Background groups are reloaded only if that panel has been built.
        if (fitBgView != null) {
            fitBgView.reloadGroups();
        }
    }
}
