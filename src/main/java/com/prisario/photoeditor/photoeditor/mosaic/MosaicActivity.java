/*
 * Lets the user paint a mosaic, blur or pattern texture over a picture and returns the edited
 * picture. onCreate decodes the picture from the intent's byte array extra, makes it the
 * DrawMosaicView background, and starts with a mosaic overlay and a 15-pixel brush. Every click
 * passes through onClick, which swaps the overlay, switches between drawing and erasing, maps
 * brush width to and from the seek bars, or forwards undo and redo. Saving encodes the view's
 * result to bytes and sends it back with result code 2.
 */
package com.prisario.photoeditor.photoeditor.mosaic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prisario.photoeditor.Colors;
import com.prisario.photoeditor.Drawables;
import com.prisario.photoeditor.Ids;
import com.prisario.photoeditor.Layouts;
import com.prisario.photoeditor.model.IoUtils;
import com.prisario.photoeditor.photoeditor.action.ScaleSeekBar;
import com.prisario.photoeditor.photoeditor.action.ScaleChangeListener;
import com.prisario.photoeditor.ui.PhotoEditorActivity;
import com.prisario.photoeditor.view.RoundImageView;
import com.lb.library.MemoryUtils;

public class MosaicActivity extends Activity implements OnClickListener, ScaleChangeListener {

    private DrawMosaicView mosaic;
    private ScaleSeekBar mosaicSizeSb;
    private ScaleSeekBar mosaicEraserSizeSb;
    /**
     * Decoded input picture, from which every mosaic and blur overlay is computed, so it must stay
     * unrecycled while the effect icons can still be clicked.
     */
    private Bitmap srcBitmap = null;

    private void initView() {
        mosaic = (DrawMosaicView) findViewById(Ids.mosaicView);
        findViewById(Ids.backButton).setOnClickListener(this);
        findViewById(Ids.saveButton).setOnClickListener(this);

        findViewById(Ids.mosaicEffectIcon).setOnClickListener(this);
        findViewById(Ids.blurEffectIcon).setOnClickListener(this);

        findViewById(Ids.patternIcon1).setOnClickListener(this);
        findViewById(Ids.patternIcon2).setOnClickListener(this);
        findViewById(Ids.patternIcon3).setOnClickListener(this);
        findViewById(Ids.patternIcon4).setOnClickListener(this);
        findViewById(Ids.patternIcon5).setOnClickListener(this);
        findViewById(Ids.patternIcon6).setOnClickListener(this);
        findViewById(Ids.patternIcon7).setOnClickListener(this);

        View mosaicBrush = findViewById(Ids.mosaicTab);
        mosaicBrush.setOnClickListener(this);

        findViewById(Ids.brushSizeTab).setOnClickListener(this);

        findViewById(Ids.eraserTab).setOnClickListener(this);

        // The buttons start disabled and are re-enabled only through the listener set below. These
        // fields must be assigned before that listener is registered, because it reads them.
        undoBtn = findViewById(Ids.undoButton);
        undoBtn.setOnClickListener(this);
        redoBtn = findViewById(Ids.redoButton);
        redoBtn.setOnClickListener(this);
        setDoBtnEnable(false, undoBtn, redoBtn);
        mosaic.setOnDoChangeListener(new UndoRedoListener(this));

        mosaicSizeSb = (ScaleSeekBar) findViewById(Ids.mosaicSizeSeekBar);
        mosaicEraserSizeSb = (ScaleSeekBar) findViewById(Ids.eraserSizeSeekBar);

        // The initial state shows the draw tab and frames the mosaic icon, matching the overlay
        // that onCreate installs.
        setSelect(mosaicBrush);
        setIconSelect(findViewById(Ids.mosaicEffectIcon));
    }

    View undoBtn, redoBtn;

    /**
     * Nulls the field after recycling, so a second call does nothing.
     */
    private void recycle() {
        if (srcBitmap != null) {
            srcBitmap.recycle();
            srcBitmap = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == Ids.backButton) {
            recycle();
            onBackPressed();
        } else if (id == Ids.saveButton) {
            // The result goes back as encoded bytes under the same key the input arrived with.
            Bitmap mosaicBitmap = mosaic.getMosaicBitmap();
            Intent data = new Intent();
            data.putExtra(PhotoEditorActivity.BITMAP, IoUtils.bitmapToBytes(mosaicBitmap));
            setResult(2, data);
            onBackPressed();
            recycle();
            finish();
            MemoryUtils.release();
        } else if (id == Ids.mosaicEffectIcon) {
            // Each effect is computed from srcBitmap on every click. The flag passed is false here
            // and true for the drawable tiles in onClickMosaicBtn.
            Bitmap mosaicBitmap = IoUtils.createMosaicBitmap(srcBitmap);
            mosaic.setMosaicResource(mosaicBitmap, false);
            setIconSelect(v);
        } else if (id == Ids.blurEffectIcon) {
            Bitmap mosaicBitmap = IoUtils.createBlurBitmap(srcBitmap);
            mosaic.setMosaicResource(mosaicBitmap, false);
            setIconSelect(v);
        } else if (id == Ids.patternIcon1) {
            onClickMosaicBtn(v, Drawables.mosaicPattern1);
        } else if (id == Ids.patternIcon2) {
            onClickMosaicBtn(v, Drawables.mosaicPattern2);
        } else if (id == Ids.patternIcon3) {
            onClickMosaicBtn(v, Drawables.mosaicPattern3);
        } else if (id == Ids.patternIcon4) {
            onClickMosaicBtn(v, Drawables.mosaicPattern4);
        } else if (id == Ids.patternIcon5) {
            onClickMosaicBtn(v, Drawables.mosaicPattern5);
        } else if (id == Ids.patternIcon6) {
            onClickMosaicBtn(v, Drawables.mosaicPattern6);
        } else if (id == Ids.patternIcon7) {
            onClickMosaicBtn(v, Drawables.mosaicPattern7);
        } else if (id == Ids.mosaicTab) {
            mosaic.setMosaicType(com.prisario.photoeditor.model.MosaicType.DRAW);
            setSelect(v);
        } else if (id == Ids.brushSizeTab) {
            // Clearing and then setting the listener leaves this activity as the one listener on
            // the bar.
            mosaicSizeSb.setOnScaleChangeListener(null);
            mosaicSizeSb.setOnScaleChangeListener(this);
            int brushWidth = mosaic.getMosaicBrushWidth();
            mosaic.setMosaicBrushWidth(brushWidth);
            // This is the inverse of the mapping in onProgressChanged. The default width 15 gives
            // (15 - 5) / 20 = 0.5, so the bar opens at its midpoint.
            float progress = (brushWidth - 5) / 20f;
            mosaicSizeSb.setProgress(progress);
            mosaic.setMosaicType(com.prisario.photoeditor.model.MosaicType.DRAW);
            setSelect(v);
        } else if (id == Ids.eraserTab) {
            // The eraser bar shares the brush width and its mapping with the draw bar; only the
            // mode set on the view differs.
            mosaicEraserSizeSb.setOnScaleChangeListener(null);
            mosaicEraserSizeSb.setOnScaleChangeListener(this);
            int brushWidth = mosaic.getMosaicBrushWidth();
            mosaic.setMosaicBrushWidth(brushWidth);
            float progress = (brushWidth - 5) / 20f;
            mosaicEraserSizeSb.setProgress(progress);
            mosaic.setMosaicType(com.prisario.photoeditor.model.MosaicType.ERASE);
            setSelect(v);
        } else if (id == Ids.undoButton) {
            mosaic.undo();
        } else if (id == Ids.redoButton) {
            mosaic.redo();
        }
    }

    /**
     * Decodes the tile drawable anew on every click.
     */
    public void onClickMosaicBtn(View v, int imageRes) {

        Bitmap mosaicRes = BitmapFactory.decodeResource(getResources(), imageRes);
        mosaic.setMosaicResource(mosaicRes, true);
        setIconSelect(v);
    }

    /**
     * initView must run first, because it sets the mosaic field used right after. The BITMAP extra
     * must be present, since its length is read directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(Layouts.activityMosaic);
        initView();
        final byte[] bytes = getIntent().getByteArrayExtra(PhotoEditorActivity.BITMAP);
        srcBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        mosaic.setMosaicBackgroundResource(srcBitmap);
        Bitmap mosaicBitmap = IoUtils.createMosaicBitmap(srcBitmap);
        mosaic.setMosaicResource(mosaicBitmap, false);
        mosaic.setMosaicBrushWidth(15);
    }


    @Override
    public void onProgressChanged(float progress, boolean fromUser) {
        if (fromUser) {
            mosaic.setMosaicBrushWidth((int) (20 * progress) + 5);
        }
    }

    /**
     * Disabled buttons are also drawn at half opacity.
     */
    public void setDoBtnEnable(boolean enable, View... btns) {
        for (View btn : btns) {
            btn.setEnabled(enable);
            btn.setAlpha(enable ? 1f : 0.5f);
        }
    }

    /**
     * Every child of the effect container is cast to RoundImageView, so the container must hold
     * only those. The chosen child gets the selected border colour and the others get 0, which is
     * transparent.
     */
    public void setIconSelect(View childView) {
        LinearLayout parent = (LinearLayout) findViewById(Ids.effectIconContainer);
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            RoundImageView child = (RoundImageView) parent.getChildAt(i);
            boolean s = child == childView;
            child.setBorderColor(s ? getResources().getColor(Colors.selectedBorder) : 0);
        }
        ImageView result = (ImageView) findViewById(Ids.effectPreview);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // the icon's labelFor value is used as the preview image resource
            result.setImageResource(childView.getLabelFor());
        }
    }

    /**
     * The tab container and the option container must list their children in the same order,
     * because tab i shows option panel i and hides the rest. Each tab must be a LinearLayout whose
     * first two children mirror the selection.
     */
    public void setSelect(View s) {
        LinearLayout types = (LinearLayout) findViewById(Ids.tabContainer);
        LinearLayout options = (LinearLayout) findViewById(Ids.optionContainer);
        int count = types.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = types.getChildAt(i);
            boolean select = child == s;
            LinearLayout type = (LinearLayout) child;
            type.getChildAt(0).setSelected(select);
            type.getChildAt(1).setSelected(select);
            options.getChildAt(i).setVisibility(select ? View.VISIBLE : View.GONE);
        }
    }
}
