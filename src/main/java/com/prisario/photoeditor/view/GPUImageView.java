package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import adjust.AdjustFilter;
import adjust.AdjustItem;
import adjust.CurveGpuFilter;
import blur.BlurFilter;

/**
 * Shows the photo of the filter and blur tools with the current filter on it, and gives the
 * filtered photo at full size ({@link GPUImage#captureBitmap()}).
 * <p>
 * Stands in for a GL renderer: the picture is rendered in software, so filters are drawn only
 * where the project's filters carry their own pixel rule, the blur effects ({@link BlurFilter#apply})
 * and the tone curve's lookup table ({@link CurveGpuFilter}). The other adjustments, the colour
 * filters and the glitch effects are shader work and pass the photo through unchanged. A filter
 * group ({@link AdjustFilter}) is rendered item by item in list order.
 */
public class GPUImageView extends View {

    private final GPUImage gpuImage = new GPUImage();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF drawRect = new RectF();
    private int backgroundColor = Color.BLACK;
    /**
     * Width to height of the drawn picture; 0 until set, then the view's own aspect is used.
     */
    private float ratio;
    /**
     * The photo shrunk to the drawn size, and the last rendering of it; the preview is rendered
     * again after {@link #requestRender()}.
     */
    private Bitmap previewSource;
    private Bitmap preview;
    private boolean renderPending = true;

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The colour around the picture, as GL takes it: each channel from 0 to 1.
     */
    public void setBackgroundColor(float red, float green, float blue) {
        backgroundColor = Color.rgb(Math.round(red * 255), Math.round(green * 255), Math.round(blue * 255));
        invalidate();
    }

    /**
     * Width to height of the picture; it is drawn at that aspect, as large as fits, centred.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        previewSource = null;
        requestRender();
    }

    public void setImage(Bitmap bitmap) {
        gpuImage.setImage(bitmap);
        previewSource = null;
        requestRender();
    }

    public void setFilter(AdjustItem filter) {
        gpuImage.setFilter(filter);
        requestRender();
    }

    /**
     * Draws again after the filter's settings were changed in place.
     */
    public void requestRender() {
        renderPending = true;
        postInvalidate();
    }

    public GPUImage getGPUImage() {
        return gpuImage;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        previewSource = null;
        renderPending = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        Bitmap image = gpuImage.getImage();
        if (image == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float aspect = ratio > 0 ? ratio : image.getWidth() / (float) image.getHeight();
        float width = getWidth();
        float height = width / aspect;
        if (height > getHeight()) {
            height = getHeight();
            width = height * aspect;
        }
        drawRect.set((getWidth() - width) / 2, (getHeight() - height) / 2, (getWidth() + width) / 2,
                (getHeight() + height) / 2);
        if (previewSource == null) {
            // The preview is rendered no larger than it is drawn, which keeps the software
            // rendering of a large photo quick while a slider moves.
            float scale = Math.min(1f, width / image.getWidth());
            previewSource = Bitmap.createScaledBitmap(image, Math.max(1, Math.round(image.getWidth() * scale)),
                    Math.max(1, Math.round(image.getHeight() * scale)), true);
            renderPending = true;
        }
        if (renderPending || preview == null) {
            preview = GPUImage.render(previewSource, gpuImage.getFilter());
            renderPending = false;
        }
        canvas.drawBitmap(preview, null, drawRect, paint);
    }

    /**
     * The photo and filter of the view, and the rendering of the photo at full size.
     */
    public static class GPUImage {

        private volatile Bitmap image;
        private volatile AdjustItem filter;

        public Bitmap getImage() {
            return image;
        }

        public void setImage(Bitmap image) {
            this.image = image;
        }

        public AdjustItem getFilter() {
            return filter;
        }

        public void setFilter(AdjustItem filter) {
            this.filter = filter;
        }

        /**
         * The photo with the filter on it, at full size; always a new bitmap, as a read-back of
         * the rendered frame would be. Slow for a large photo: the tools call it off the main
         * thread.
         */
        public Bitmap captureBitmap() {
            return render(image, filter);
        }

        static Bitmap render(Bitmap source, AdjustItem filter) {
            Bitmap result = apply(source, filter);
            return result == source ? source.copy(Bitmap.Config.ARGB_8888, false) : result;
        }

        private static Bitmap apply(Bitmap bitmap, AdjustItem filter) {
            if (filter instanceof AdjustFilter) {
                for (AdjustItem item : ((AdjustFilter) filter).getItems()) {
                    bitmap = apply(bitmap, item);
                }
                return bitmap;
            }
            if (filter instanceof BlurFilter) {
                return ((BlurFilter) filter).apply(bitmap);
            }
            if (filter instanceof CurveGpuFilter) {
                return applyLookup(bitmap, ((CurveGpuFilter) filter).getLookupTable());
            }
            return bitmap;
        }

        /**
         * Maps each colour channel through the curve's RGBA lookup table (entry i * 4 + channel);
         * alpha is kept.
         */
        private static Bitmap applyLookup(Bitmap source, byte[] table) {
            int width = source.getWidth();
            int height = source.getHeight();
            int[] pixels = new int[width * height];
            source.getPixels(pixels, 0, width, 0, 0, width, height);
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                int r = table[((p >> 16) & 0xFF) * 4] & 0xFF;
                int g = table[((p >> 8) & 0xFF) * 4 + 1] & 0xFF;
                int b = table[(p & 0xFF) * 4 + 2] & 0xFF;
                pixels[i] = (p & 0xFF000000) | r << 16 | g << 8 | b;
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        }
    }
}
