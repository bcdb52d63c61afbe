package com.prisario.photoeditor.ui.editor.cutout;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.fragment.CutoutFragment;
import com.prisario.photoeditor.manager.PhotoSelectListener;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;

import hd.photo.video.selfie.camera.R;

/**
 * Last step of the cut-out tool: the cut-out picture over a background of the user's choice, none
 * (transparent), the photo it was cut from, or a picture picked from the gallery (request 49, which
 * the fragment hands back through setCustomImagePath). Confirm hands the composed picture to the
 * editor and closes the tool. The menu lies over the fragment in the fragment's container.
 */
public class CutoutEditMenu implements View.OnClickListener {

    private final PhotoEditorActivity mActivity;
    private final CutoutFragment fragment;
    private final View contentView;
    private final ImageView previewView;
    private final TextView[] bgButtons;
    private Bitmap cutoutBitmap;
    /**
     * Null for a transparent background.
     */
    private Bitmap background;
    private Bitmap composed;

    public CutoutEditMenu(PhotoEditorActivity activity, CutoutFragment fragment) {
        this.mActivity = activity;
        this.fragment = fragment;
        contentView = LayoutInflater.from(activity).inflate(R.layout.layout_cutout_edit_menu, null);
        previewView = contentView.findViewById(R.id.iv_cutout_preview);
        contentView.findViewById(R.id.btn_close).setOnClickListener(this);
        contentView.findViewById(R.id.btn_confirm).setOnClickListener(this);
        bgButtons = new TextView[]{contentView.findViewById(R.id.btn_bg_none),
                contentView.findViewById(R.id.btn_bg_original), contentView.findViewById(R.id.btn_bg_gallery)};
        for (TextView button : bgButtons) {
            button.setOnClickListener(this);
        }
    }

    /**
     * Shows the cut-out with no background.
     */
    public void show(Bitmap bitmap) {
        cutoutBitmap = bitmap;
        if (!isShow()) {
            ((ViewGroup) fragment.getRootView().getParent()).addView(contentView);
        }
        setBackground(null, 0);
    }

    public boolean isShow() {
        return contentView.getParent() != null;
    }

    public void hide() {
        if (isShow()) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
    }

    /**
     * A picture picked from the gallery becomes the background; one that can't be read is
     * ignored.
     */
    public void setCustomImagePath(String path) {
        if (cutoutBitmap == null || path == null) return;
        // Decoded at about the cut-out's size, which is all the composition needs.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= cutoutBitmap.getWidth()
                && options.outHeight / (sample * 2) >= cutoutBitmap.getHeight()) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) {
            setBackground(bitmap, 2);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            hide();
        } else if (id == R.id.btn_confirm) {
            hide();
            mActivity.onBitmapChanged(composed);
            mActivity.clearFragment();
        } else if (id == R.id.btn_bg_none) {
            setBackground(null, 0);
        } else if (id == R.id.btn_bg_original) {
            setBackground(mActivity.getCurrentBitmap(), 1);
        } else if (id == R.id.btn_bg_gallery) {
            PhotoSelectActivity.openActivity(fragment, 49, new PhotoSelectParams().setMaxCount(1)
                    .setSelectType(6).setListener(new PhotoSelectListener()));
        }
    }

    private void setBackground(Bitmap bitmap, int index) {
        background = bitmap;
        composed = compose(cutoutBitmap, background);
        previewView.setImageBitmap(composed);
        for (int i = 0; i < bgButtons.length; i++) {
            bgButtons[i].setTextColor(ContextCompat.getColor(mActivity,
                    i == index ? R.color.colorSelected : R.color.colorUnselected));
        }
    }

    /**
     * The result has the cut-out's size: the background, if any, is scaled to cover it and
     * centred (what sticks out is cut off), and the cut-out is drawn over it.
     */
    public static Bitmap compose(Bitmap cutout, Bitmap background) {
        int width = cutout.getWidth();
        int height = cutout.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (background != null) {
            float scale = Math.max(width / (float) background.getWidth(), height / (float) background.getHeight());
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate((width - background.getWidth() * scale) / 2f,
                    (height - background.getHeight() * scale) / 2f);
            canvas.drawBitmap(background, matrix, paint);
        }
        canvas.drawBitmap(cutout, 0, 0, paint);
        return result;
    }
}
