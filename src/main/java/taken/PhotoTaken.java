/*
 * Captures a photo or an editor bitmap from the render loop. start (or openEditor) only raises a
 * volatile flag, and the next drawFrame on the GL thread clears it and reads that frame through
 * TakeTask. TakeTask calls back at once on the same thread. For a photo, onPhotoCaptured then
 * composes, writes and tags the JPEG, builds the entity, scans the file and ends the take; for the
 * editor the bitmap is only passed on. stop cancels only a capture that no frame has claimed yet.
 */
package taken;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaScannerConnection;

import androidx.exifinterface.media.ExifInterface;

import com.lb.library.AppContext;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.camera.util.AppPreferences;
import cameracore.CaptureCallback;

/**
 * A single photo: the next frame drawn after start is read back, turned upright by the sensor
 * orientation, the watermark is drawn over it (scaled to the picture, as it lay over the
 * preview) and it is written as a JPEG into the camera folder. Made from a picture being edited,
 * it saves that picture with the current effects as a new file.
 */
public class PhotoTaken extends BaseTaken {

    /**
     * Set on the main thread and read on the GL thread, hence volatile; cleared by the first
     * drawFrame or by stop.
     */
    private volatile boolean mCapturePending;
    private volatile boolean mEditorPending;

    public PhotoTaken(OnTakeListener listener) {
        super(listener);
    }

    public PhotoTaken(ImageEntity source, OnTakeListener listener) {
        super(listener);
        mEntity = source;
    }

    @Override
    public void start() {
        // A second start while a take runs is ignored; mSuccess is reset so the listener never
        // sees the previous take's result.
        if (mTaking) {
            return;
        }
        mTaking = true;
        mSuccess = false;
        mCapturePending = true;
        notifyStarted();
    }

    @Override
    public void stop() {
        // Once drawFrame has cleared the flag, the capture is already under way and stop does
        // nothing.
        if (mCapturePending) {
            mCapturePending = false;
            mTaking = false;
            notifyEnded();
        }
    }

    @Override
    public void openEditor() {
        mEditorPending = true;
    }

    @Override
    public void drawFrame(int textureId, float[] transform, float[] vertices, int width, int height) {
        if (!mCapturePending && !mEditorPending) {
            return;
        }
        // When both requests are pending, the photo wins and the editor request is dropped:
        // openEditor followed by start before the next frame saves a photo and sends no bitmap.
        final boolean forEditor = mEditorPending && !mCapturePending;
        // Both flags are cleared before reading, so the frames that follow do not capture again.
        mCapturePending = false;
        mEditorPending = false;
        // TakeTask.start is synchronous, so the callback, the compose step and the file writing
        // all run on this GL thread.
        TakeTask.start(new TakeTask.Builder().setTextureId(textureId).setTransform(transform).setVertices(vertices)
                .setMirror(true).setWidth(width).setHeight(height).setCallback(new CaptureCallback() {
                    @Override
                    public void onCaptured(Bitmap bitmap) {
                        if (forEditor) {
                            notifyBitmap(bitmap);
                        } else {
                            onPhotoCaptured(bitmap);
                        }
                    }
                }));
    }

    private void onPhotoCaptured(Bitmap frame) {
        Bitmap photo = compose(frame);
        String path = newPhotoPath();
        mSuccess = writeJpeg(photo, path);
        if (mSuccess) {
            // A shot at exactly latitude 0 and longitude 0 gets no GPS tags. The tags are written
            // after the JPEG exists because ExifInterface rewrites that file.
            if (mLatitude != 0 || mLongitude != 0) {
                writeLocation(path);
            }
            // The size comes from the composed photo, so a rotation of 90 swaps it: a 1080x1920
            // frame is saved as 1920x1080.
            mEntity = createEntity(path, photo.getWidth(), photo.getHeight());
            MediaScannerConnection.scanFile(AppContext.getInstance().getApplication(), new String[]{path}, null, null);
        }
        // The take ends whether or not the write succeeded; listeners read isSuccess to tell
        // which.
        mTaking = false;
        notifyEnded();
    }

    /**
     * Turns the frame upright and draws the watermark (and the time stamp when set) over it.
     */
    Bitmap compose(Bitmap frame) {
        Bitmap photo = frame;
        // Rotation is skipped for 0, 360 or -360. A value of -90 gives -90 % 360 = -90, so it
        // still rotates.
        if (mOrientation % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(mOrientation);
            photo = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), matrix, true);
        }
        if (mWatermark != null && !mWatermark.isRecycled()) {
            // A Canvas needs a mutable bitmap, so an immutable one is copied first.
            if (!photo.isMutable()) {
                photo = photo.copy(Bitmap.Config.ARGB_8888, true);
            }
            // The watermark is stretched over the whole photo, so it must already match the
            // picture's ratio to keep its look.
            new Canvas(photo).drawBitmap(mWatermark, null, new Rect(0, 0, photo.getWidth(), photo.getHeight()), null);
        }
        if (AppPreferences.getInstance().getBoolean("time_stamp", false)) {
            if (!photo.isMutable()) {
                photo = photo.copy(Bitmap.Config.ARGB_8888, true);
            }
            drawTimeStamp(photo);
        }
        return photo;
    }

    /** The "time stamp" setting: the date and time of the shot in the lower right corner. */
    private static void drawTimeStamp(Bitmap photo) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFFF9800);
        // The text size is a 24th of the width and doubles as the margin: on a 1080-wide photo it
        // is 45 px, with the text ending 45 px from the right and its baseline 45 px above the
        // bottom.
        paint.setTextSize(photo.getWidth() / 24f);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        String text = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US).format(new Date());
        float margin = paint.getTextSize();
        new Canvas(photo).drawText(text, photo.getWidth() - margin, photo.getHeight() - margin, paint);
    }

    private ImageEntity createEntity(String path, int width, int height) {
        ImageEntity entity = new ImageEntity();
        File file = new File(path);
        entity.setPath(path);
        entity.setMediaType(ImageEntity.MEDIA_TYPE_IMAGE);
        entity.setWidth(width);
        entity.setHeight(height);
        entity.setSize(file.length());
        entity.setDateTaken(System.currentTimeMillis());
        entity.setDateModified(file.lastModified());
        entity.setBucketId(file.getParent().toLowerCase(Locale.ROOT).hashCode());
        entity.setBucketName(file.getParentFile().getName());
        entity.setLatitude(mLatitude);
        entity.setLongitude(mLongitude);
        return entity;
    }

    /** Puts the shot's location into the JPEG's GPS tags; on failure the photo stays without it. */
    private void writeLocation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            exif.setLatLong(mLatitude, mLongitude);
            exif.saveAttributes();
        } catch (IOException e) {
            // The photo is kept as written.
        }
    }

    private static String newPhotoPath() {
        // The milliseconds in the name give two shots in the same second different files.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        return new File(FileUtils.getCameraDir(), name).getAbsolutePath();
    }

    private static boolean writeJpeg(Bitmap bitmap, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        // Returns false without writing when the folder is missing and cannot be made.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (Exception e) {
            // An exception while writing removes the partly written file.
            file.delete();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
