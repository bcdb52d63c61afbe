/*
 * The fit tool's canvas: the photo fitted in the middle at the user's scale, over a background
 * (a colour, gradient, tiled pattern or picture such as a blurred copy), with an optional shadow
 * and border. Border type 0 is none, 1 a colour line around the photo (its width a progress of
 * one twentieth of the canvas), 2 a downloaded frame already composed into the photo. With the
 * colour picker on, a touch reports the colour under the finger; otherwise two fingers zoom the
 * photo and the zoom listener hears the new scale. createBitmap draws the same at another size.
 */
package com.prisario.photoeditor.view.editor.fit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.utils.GradientUtils;

import background.ImageBgSetter;
import gradient.GradientColorEntity;

/**
 * setImageBg is the ImageBgSetter method, through which a background picture arrives after
 * setImagePath has recorded where it comes from.
 */
public class FitView extends View implements ImageBgSetter {

    public interface OnColorPickerChangeListener {
        void onColorPicker(int color);
    }

    public interface ZoomListener {
        void onScaleChanged(float scale);
    }

    /**
     * Bounds for pinch zoom: a pinch taking scale 2.5 by a span ratio of 1.5 gives 3.75, which is
     * cut to 3.
     */
    private static final float MIN_SCALE = 0.2f, MAX_SCALE = 3f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap originalBitmap;
    /**
     * The runtime type picks how drawFit paints the background: Integer as a colour, Drawable,
     * Shader over the whole canvas, or Bitmap cropped to cover; any other object paints no
     * background.
     */
    private Object bgObject = Color.WHITE;
    private boolean isPickerColor;
    private GradientColorEntity gradientColorEntity;
    /**
     * Zero whenever the background is not a tiled pattern.
     */
    private int shaderDrawableId;
    private String imagePath;
    private float scale = 1f;
    private int borderType;
    private int borderColor = Color.TRANSPARENT;
    /**
     * Border width as a fraction of one twentieth of the canvas width: width 1000 and progress 50
     * give a 25 px stroke.
     */
    private int borderWidthProgress;
    /**
     * Only stored and returned; drawing never reads this or the palette flag.
     */
    private boolean pickerBorderColor;
    private boolean paletteBorderColor;
    private int shadowSize;
    private int shadowOpacity;
    private int shadowColor = Color.BLACK;
    private boolean colorPickerEnabled;
    private OnColorPickerChangeListener colorPickerListener;
    private ZoomListener zoomListener;
    /**
     * Finger distance at the last two-finger event; zero means there is none yet, so the next move
     * only records a span and does not zoom.
     */
    private float lastSpan;

    public FitView(Context context) {
        super(context);
    }

    public FitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorPickerChangeListener(OnColorPickerChangeListener listener) {
        colorPickerListener = listener;
    }

    public void setOnZoomListener(ZoomListener listener) {
        zoomListener = listener;
    }

    /**
     * @param resetScale whether the photo is fitted anew at scale 1 (a new photo) or keeps the
     *                   user's scale (the same photo edited)
     */
    public void setOriginalBitmap(Bitmap bitmap, boolean resetScale) {
        originalBitmap = bitmap;
        // With resetScale false, the user's zoom carries over to the new bitmap.
        if (resetScale) {
            scale = 1f;
        }
        invalidate();
    }

    public void setColorPickerEnabled(boolean enabled) {
        colorPickerEnabled = enabled;
    }

    // Background: every setter replaces the other kinds, so getBgParams describes one background.

    public Object getBgObject() {
        return bgObject;
    }

    public boolean isPickerColor() {
        return isPickerColor;
    }

    public GradientColorEntity getGradientColorEntity() {
        return gradientColorEntity;
    }

    public int getShaderDrawableId() {
        return shaderDrawableId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public BgParams getBgParams() {
        // Bundles the five background fields so setBgParams can later restore the same background
        // and redraw.
        return new BgParams(bgObject, isPickerColor, gradientColorEntity, shaderDrawableId, imagePath);
    }

    public void setBgParams(BgParams params) {
        bgObject = params.getBgObject();
        isPickerColor = params.isPickerColor();
        gradientColorEntity = params.getGradientColorEntity();
        shaderDrawableId = params.getShaderDrawableId();
        imagePath = params.getImagePath();
        invalidate();
    }

    public void setColorBg(int color, boolean fromPicker) {
        setBackground(color, fromPicker, null, 0, null);
    }

    public void setGradientBg(GradientColorEntity entity) {
        // Type 0 is linear along the entity's direction; any other type is radial, with a radius
        // taken from the view's size at the moment of the call.
        Drawable drawable = entity.getGradientType() == 0
                ? GradientUtils.createLinearGradient(entity.getColors(), entity.getDirection())
                : GradientUtils.createRadialGradient(entity.getColors(), Math.max(getWidth(), getHeight()));
        setBackground(drawable, false, entity, 0, null);
    }

    public void setShaderBg(int drawableId) {
        // The decoded tile repeats in both directions from the canvas origin, so the pattern is
        // anchored at the top left.
        Bitmap tile = BitmapFactory.decodeResource(getResources(), drawableId);
        setBackground(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT), false, null, drawableId, null);
    }

    /**
     * Records the picture the background is made from; the picture itself comes by setImageBg.
     */
    public void setImagePath(String path) {
        // bgObject is left alone and nothing is redrawn, so the old background stays on screen
        // until setImageBg hands over the picture.
        isPickerColor = false;
        gradientColorEntity = null;
        shaderDrawableId = 0;
        imagePath = path;
    }

    @Override
    public void setImageBg(Bitmap bitmap) {
        // Only bgObject changes, keeping the path setImagePath recorded, so the two calls together
        // describe one image background.
        bgObject = bitmap;
        invalidate();
    }

    /**
     * Writes all five background fields at once, which is what keeps getBgParams from mixing two
     * kinds.
     */
    private void setBackground(Object object, boolean fromPicker, GradientColorEntity entity, int shaderId, String path) {
        bgObject = object;
        isPickerColor = fromPicker;
        gradientColorEntity = entity;
        shaderDrawableId = shaderId;
        imagePath = path;
        invalidate();
    }

    // Border.

    public int getBorderType() {
        return borderType;
    }

    public void setBorderType(int type) {
        borderType = type;
        invalidate();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public int getBorderWidthProgress() {
        return borderWidthProgress;
    }

    public void setBorderWidthProgress(int progress) {
        borderWidthProgress = progress;
        invalidate();
    }

    public boolean isPickerBorderColor() {
        return pickerBorderColor;
    }

    public void setPickerBorderColor(boolean picker) {
        pickerBorderColor = picker;
    }

    public boolean isPaletteBorderColor() {
        return paletteBorderColor;
    }

    public void setPaletteBorderColor(boolean palette) {
        paletteBorderColor = palette;
    }

    // Scale and shadow.

    public float getCurrentScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
        invalidate();
    }

    public void setShadowSize(int size) {
        shadowSize = size;
        invalidate();
    }

    public void setShadowOpacity(int opacity) {
        shadowOpacity = opacity;
        invalidate();
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        invalidate();
    }

    /**
     * The canvas at width x height, the view's drawing scaled by drawScale.
     */
    public Bitmap createBitmap(float drawScale, int width, int height) {
        // The drawing is laid out at the view's own size and then scaled: a 540x960 view with
        // drawScale 2 fills a 1080x1920 bitmap. An unmeasured view leaves the bitmap empty, since
        // drawFit returns at zero size.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.scale(drawScale, drawScale);
        drawFit(canvas, getWidth(), getHeight());
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawFit(canvas, getWidth(), getHeight());
    }

    private void drawFit(Canvas canvas, int w, int h) {
        if (w == 0 || h == 0) {
            return;
        }
        // The background goes down first; shadow, photo and border are painted over it.
        if (bgObject instanceof Integer) {
            canvas.drawColor((Integer) bgObject);
        } else if (bgObject instanceof Drawable) {
            ((Drawable) bgObject).setBounds(0, 0, w, h);
            ((Drawable) bgObject).draw(canvas);
        } else if (bgObject instanceof Shader) {
            Paint shaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            shaderPaint.setShader((Shader) bgObject);
            canvas.drawRect(0, 0, w, h, shaderPaint);
        } else if (bgObject instanceof Bitmap) {
            Bitmap bg = (Bitmap) bgObject;
            // The picture covers the canvas, centred.
            float cover = Math.max(w / (float) bg.getWidth(), h / (float) bg.getHeight());
            // Example: a 500x500 picture in a 1000x2000 canvas gets cover 4, becomes 2000x2000 and
            // shifts left by 500 so its middle is shown.
            Matrix bgMatrix = new Matrix();
            bgMatrix.postScale(cover, cover);
            bgMatrix.postTranslate((w - bg.getWidth() * cover) / 2f, (h - bg.getHeight() * cover) / 2f);
            canvas.drawBitmap(bg, bgMatrix, paint);
        }
        if (originalBitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        // Fits the whole photo inside the canvas at its aspect ratio, centred: a 2000x1000 photo
        // in a 1000x1000 view becomes 1000x500 starting at y 250.
        matrix.setRectToRect(new RectF(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight()),
                new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
        // The user's scale is applied about the canvas centre, so at 0.5 that photo shrinks to
        // 500x250 and stays centred.
        matrix.postScale(scale, scale, w / 2f, h / 2f);
        RectF rect = new RectF(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
        // The photo's on-screen bounds after both steps; the shadow and the border are drawn from
        // this rectangle.
        matrix.mapRect(rect);
        if (shadowSize > 0 && shadowOpacity > 0) {
            Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Opacity is a percentage of full alpha: 50 gives 127, because 127.5 is truncated.
            shadowPaint.setColor(ColorUtils.setAlphaComponent(shadowColor, (int) (shadowOpacity / 100f * 255)));
            // The shadow's size is a progress of one tenth of the canvas width.
            shadowPaint.setMaskFilter(new BlurMaskFilter(Math.max(1f, w / 10f * shadowSize / 100f), BlurMaskFilter.Blur.SOLID));
            // A SOLID blur fills the rectangle and adds a soft edge around it; with w 1000 and
            // size 50 the blur radius is 50 px, and it never drops below 1.
            canvas.drawRect(rect, shadowPaint);
        }
        // Drawn after the shadow, so only the shadow's blurred rim outside the photo stays
        // visible.
        canvas.drawBitmap(originalBitmap, matrix, paint);
        // Only the colour-line border is drawn here; a transparent colour or zero progress draws
        // nothing.
        if (borderType == 1 && borderColor != Color.TRANSPARENT && borderWidthProgress > 0) {
            float width = w / 20f * borderWidthProgress / 100f;
            // Insetting by half the stroke keeps the whole line inside the photo's bounds: a 50 px
            // stroke is centred 25 px in from each edge.
            rect.inset(width / 2f, width / 2f);
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(width);
            canvas.drawRect(rect, borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In picker mode every touch event, including moves, renders a full snapshot and reports
        // one pixel; returning true keeps the events coming and stops any zooming.
        if (colorPickerEnabled) {
            if (colorPickerListener != null && getWidth() > 0 && getHeight() > 0) {
                Bitmap snapshot = createBitmap(1f, getWidth(), getHeight());
                // Clamping keeps a finger dragged past an edge reading the nearest edge pixel
                // instead of falling outside the bitmap.
                int x = (int) Math.max(0, Math.min(getWidth() - 1, event.getX()));
                int y = (int) Math.max(0, Math.min(getHeight() - 1, event.getY()));
                colorPickerListener.onColorPicker(snapshot.getPixel(x, y));
                snapshot.recycle();
            }
            return true;
        }
        // One finger resets the span so a later second finger starts a fresh pinch; claiming
        // ACTION_DOWN makes the view receive the rest of the gesture, including the second
        // pointer.
        if (event.getPointerCount() < 2) {
            lastSpan = 0;
            return event.getActionMasked() == MotionEvent.ACTION_DOWN;
        }
        // Only the first two pointers count; any further fingers are ignored.
        float span = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
        // The event that adds the second finger only records a span; later moves scale by the
        // ratio, so span 300 after 200 takes scale 1 to 1.5.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && lastSpan > 0) {
            scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * span / lastSpan));
            invalidate();
            if (zoomListener != null) {
                zoomListener.onScaleChanged(scale);
            }
        }
        // Stored after every two-finger event, so each move scales relative to the previous one
        // rather than to the start of the pinch.
        lastSpan = span;
        return true;
    }
}
