package com.prisario.camera.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Pair;

import java.io.OutputStream;

/**
 * The crop view of the camera's crop screen: the editor's crop view under the names that screen
 * uses (OnCropSavedListener, OnCropSizeListener, SavedCrop), with ratios read as whole numbers and a crop that is
 * saved straight to a Uri.
 */
public class CropImageView extends com.prisario.photoeditor.view.crop.CropImageView {

    /** Told when saveCroppedImageAsync is done. */
    public interface OnCropSavedListener extends OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, SavedCrop result);

        @Override
        default void onCropImageComplete(com.prisario.photoeditor.view.crop.CropImageView view, CropResult result) {
            onCropImageComplete((CropImageView) view, (SavedCrop) result);
        }
    }

    /** Told the crop window's size in picture pixels. */
    public interface OnCropSizeListener extends OnCropWindowSizeChangeListener {
    }

    /**
     * A saved crop: getError() the error (null on success), getUri() where it was saved, getSize()
     * its size.
     */
    public static class SavedCrop extends CropResult {
        private final Uri uri;
        private final int[] size;

        SavedCrop(Bitmap bitmap, Exception error, Uri uri) {
            super(bitmap, error);
            this.uri = uri;
            this.size = bitmap == null ? new int[]{0, 0} : new int[]{bitmap.getWidth(), bitmap.getHeight()};
        }

        public Uri getUri() {
            return uri;
        }

        public int[] getSize() {
            return size;
        }
    }

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Pair<Integer, Integer> getAspectRatio() {
        @SuppressWarnings("unchecked")
        Pair<Float, Float> ratio = super.getAspectRatio();
        return new Pair<>(Math.round(ratio.first), Math.round(ratio.second));
    }

    /** Crops off the main thread and writes the crop as a JPEG to the Uri. */
    public void saveCroppedImageAsync(final Uri uri) {
        final Bitmap image = getShownBitmap();
        final Rect rect = getCropRect();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap result = null;
                Exception error = null;
                try {
                    result = Bitmap.createBitmap(image, rect.left, rect.top, rect.width(), rect.height());
                    try (OutputStream out = getContext().getContentResolver().openOutputStream(uri)) {
                        if (out == null || !result.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                            throw new java.io.IOException("cannot write " + uri);
                        }
                    }
                } catch (Exception e) {
                    error = e;
                }
                deliver(new SavedCrop(result, error, uri));
            }
        }, "crop-save").start();
    }
}
