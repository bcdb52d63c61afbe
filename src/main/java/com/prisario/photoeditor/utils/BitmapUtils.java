/*
 * Static bitmap helpers. They check an image file's aspect ratio from its header alone, and
 * compose a cover-fitted foreground under a background with an optional alpha mask. They also dump
 * and reload raw pixel bytes, scale a bitmap so it covers a target size, and compress a bitmap to
 * a file. The raw pixel pair shares one unheaded format: the reader needs a bitmap with the same
 * size and pixel config as the one written.
 */
package com.prisario.photoeditor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.lb.library.FileHelper;
import com.lb.library.IoUtils;
import com.lb.library.ToastUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import app.resources.StringRes;

public class BitmapUtils {

    /**
     * Reads only the header through inJustDecodeBounds, so no pixels are allocated. Unreadable
     * files give non-positive sizes. For example, 1000x200 has ratio 5 and is rejected, while
     * 400x1000 has ratio 0.4 and passes.
     */
    public static boolean checkImageRatio(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        int msg = -1;
        if (width <= 0 || height <= 0) {
            msg = StringRes.imageDecodeFailed;
        } else {
            float r = ((float) width) / height;
            if (r < 0.25f || r > 4) {
                msg = StringRes.imageRatioInvalid;
            }
        }

        // msg starts at -1, so any positive string resource set above means failure, shown as a
        // short toast.
        if (msg > 0) {
            ToastUtils.showShortToast(context, msg);
            return false;
        } else {
            return true;
        }

    }

    /**
     * Scales the foreground uniformly to cover the background and centres it on the cropped axis.
     * With a 1000x500 background and a 500x500 foreground, dr=2 is at least sr=1, so scale is 2
     * and the image shifts up by 250 to crop top and bottom.
     */
    public static Bitmap composeWithMask(Bitmap foreground, Bitmap background, Bitmap mask) {
        Bitmap result;
        Matrix matrix = new Matrix();

        int dw = background.getWidth();
        int dh = background.getHeight();
        float dr = ((float) dw) / dh;  // 目标纵横比
        int sw = foreground.getWidth();
        int sh = foreground.getHeight();
        float sr = ((float) sw) / sh;  // 资源纵横比

        if (dr >= sr) {
            float scale = ((float) dw) / sw;
            matrix.postScale(scale, scale);
            matrix.postTranslate(0, (dh - scale * sh) / 2);
        } else {
            float scale = ((float) dh) / sh;
            matrix.postScale(scale, scale);
            matrix.postTranslate((dw - scale * sw) / 2, 0);
        }

        result = Bitmap.createBitmap(background.getWidth(), background.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawBitmap(foreground, matrix, paint);
        // DST_IN keeps foreground pixels only where the mask is opaque. The mask is drawn unscaled
        // at the origin, so it should match the background size.
        if (mask != null) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(mask, 0, 0, paint);
            paint.setXfermode(null);
        }
        // The xfermode is cleared first, so the background draws over the foreground with normal
        // blending, and the foreground shows only through its transparent areas.
        canvas.drawBitmap(background, 0, 0, paint);
        return result;
    }

    public static void loadPixelsFromFile(Bitmap bitmap, String path) {
        FileInputStream is = null;
        try {
            is = new FileInputStream(path);
            // The buffer size assumes 4 bytes per pixel. A longer file makes put throw, which the
            // catch absorbs, so the bitmap stays unchanged. A shorter file leaves the remaining
            // pixels as zero bytes.
            ByteBuffer buffer = ByteBuffer.allocate(bitmap.getWidth() * bitmap.getHeight() * 4);
            int length;
            byte[] b = new byte[4096];
            while ((length = is.read(b)) > 0) {
                buffer.put(b, 0, length);
            }
            ((Buffer) buffer).position(0);
            bitmap.copyPixelsFromBuffer(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.close(is);
        }
    }

    public static void savePixelsToFile(Bitmap bitmap, String path) {
        ByteArrayInputStream is = null;
        FileOutputStream fos = null;
        try {
            // Copies the pixels raw, with no width, height or config stored, in the layout
            // loadPixelsFromFile reads back.
            ByteBuffer buffer = ByteBuffer.allocate(bitmap.getWidth() * bitmap.getHeight() * 4);
            bitmap.copyPixelsToBuffer(buffer);
            FileHelper.createFile(path, true);
            is = new ByteArrayInputStream(buffer.array());
            fos = new FileOutputStream(path);

            int length;
            byte[] b = new byte[4096];
            while ((length = is.read(b)) > 0) {
                fos.write(b, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.close(is);
            IoUtils.close(fos);
        }
    }

    /**
     * 按比例缩放图片，使缩放后的宽高都不小于目标尺寸
     *
     * @param bitmap   以该 bitmap 的尺寸为参考
     * @param maxWidth  目标宽度
     * @param maxHeight 目标高度
     * @return 缩放后的 bitmap，bitmap 为 null 时返回 null
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {

        if (bitmap == null) {
            return null;
        }

        int w1 = bitmap.getWidth();
        int h1 = bitmap.getHeight();

        float s;

        // 原图比目标更宽时按高度缩放，否则按宽度缩放
        if (w1 / (float) h1 > maxWidth / (float) maxHeight) {
            s = maxHeight / (float) h1;
        } else {
            s = maxWidth / (float) w1;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(s, s);


        // The filter flag smooths the scaled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, w1, h1, matrix, true);
    }

    /**
     * Compresses the bitmap into the file at full quality, creating its folder; recycles the
     * bitmap afterwards when asked. Returns false when the file cannot be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, boolean recycle) {
        File parent = file.getParentFile();
        // A failed mkdirs makes the FileOutputStream throw, so the method then returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Recycling also happens when compress fails or the stream throws, so the caller must
            // not use the bitmap after asking for it.
            if (recycle) {
                bitmap.recycle();
            }
        }
    }
}
