package taken;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;

import com.lb.library.AppContext;
import com.prisario.gallery.entity.ImageEntity;

import app.camera.util.AppPreferences;

/**
 * One take of the camera screens: a photo, a burst of photos or a video, or the effects put on a
 * picture or video that is being edited. The screen feeds every rendered frame to drawFrame (on
 * the GL thread); the take captures the frames it needs and reports to its OnTakeListener on the
 * main thread. Before start the screen gives the camera facing, place, sensor orientation and
 * watermark of the moment of the shot.
 */
public abstract class BaseTaken {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected OnTakeListener mListener;
    protected ImageEntity mEntity;
    protected volatile boolean mTaking;
    protected boolean mSuccess;
    protected boolean mFrontCamera;
    protected double mLatitude;
    protected double mLongitude;
    protected int mOrientation;
    protected Bitmap mWatermark;

    protected BaseTaken(OnTakeListener listener) {
        mListener = listener;
    }

    /**
     * The take of the camera screen: a photo (a burst when continuous shooting is on in the
     * settings) or a video.
     */
    public static BaseTaken create(boolean photoMode, OnTakeListener listener) {
        if (!photoMode) {
            return new VideoTaken(listener);
        }
        if (AppPreferences.getInstance().getBoolean("continuous_shooting", false)) {
            return new s5.BurstTaken(listener);
        }
        return new PhotoTaken(listener);
    }

    /**
     * The take that puts the current effects on a picture or video being edited.
     */
    public static BaseTaken create(ImageEntity entity, OnTakeListener listener) {
        if (entity.isImage()) {
            return new PhotoTaken(entity, listener);
        }
        return new VideoTaken(entity, listener);
    }

    public abstract void start();

    public abstract void stop();

    /**
     * A frame was drawn: its texture, the transform and vertices it was drawn with and its size.
     */
    public abstract void drawFrame(int textureId, float[] transform, float[] vertices, int width, int height);

    public void onFrameRendered(int textureId, float[] transform, float[] vertices, int width, int height) {
        drawFrame(textureId, transform, vertices, width, height);
    }

    public void onDrawFrame(int textureId, float[] transform, float[] vertices, int width, int height) {
        drawFrame(textureId, transform, vertices, width, height);
    }

    public void take() {
        start();
    }

    /**
     * Hands the next frame to the listener as a bitmap (onBitmapObtain) for the photo editor,
     * without saving anything.
     */
    public void openEditor() {
    }

    public boolean isPhotoMode() {
        return true;
    }

    public boolean isPhoto() {
        return isPhotoMode();
    }

    public boolean isContinuous() {
        return false;
    }

    public boolean isTaking() {
        return mTaking;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    /**
     * A single result exists that the review screen can show.
     */
    public boolean isSaveAllowed() {
        return mSuccess && mEntity != null;
    }

    public ImageEntity getEntity() {
        return mEntity;
    }

    public ImageEntity getImageEntity() {
        return mEntity;
    }

    public String getPath() {
        return mEntity == null ? null : mEntity.getPath();
    }

    /**
     * Keeps the result: the file is already in the camera folder, so it is announced to the
     * media store (again), which shows it in every gallery.
     */
    public void save() {
        if (mEntity != null && mEntity.getPath() != null) {
            MediaScannerConnection.scanFile(AppContext.getInstance().getApplication(),
                    new String[]{mEntity.getPath()}, null, null);
        }
    }

    public void release() {
        mTaking = false;
        mWatermark = null;
    }

    public void setTakeListener(OnTakeListener listener) {
        mListener = listener;
    }

    public void setFrontCamera(boolean frontCamera) {
        mFrontCamera = frontCamera;
    }

    public void setLocation(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    public void setWatermark(Bitmap watermark) {
        mWatermark = watermark;
    }

    protected void notifyStarted() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onTakeStarted(BaseTaken.this);
                }
            }
        });
    }

    protected void notifyProgress(final long progress) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onTakeProgress(BaseTaken.this, progress);
                }
            }
        });
    }

    protected void notifyEnded() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onTakeEnded(BaseTaken.this);
                }
            }
        });
    }

    protected void notifyBitmap(final Bitmap bitmap) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onBitmapObtain(bitmap);
                }
            }
        });
    }
}
