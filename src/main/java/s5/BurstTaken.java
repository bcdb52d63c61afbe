package s5;

import android.graphics.Bitmap;

import app.camera.util.ShootingLimits;

import taken.BaseTaken;
import taken.OnTakeListener;
import taken.PhotoTaken;

/**
 * Continuous shooting: photos one after another up to the count chosen in the settings. After
 * each photo the progress (total in the high 32 bits, photos taken in the low ones) goes to the
 * listener; the screen waits the chosen interval and asks for the next one with J().
 */
public class BurstTaken extends BaseTaken {

    private final int total;
    private int current;
    private PhotoTaken shot;

    private final OnTakeListener shotListener = new OnTakeListener() {
        @Override
        public void onTakeStarted(BaseTaken taken) {
        }

        @Override
        public void onTakeProgress(BaseTaken taken, long progress) {
        }

        @Override
        public void onTakeEnded(BaseTaken taken) {
            onShotEnded(taken);
        }

        @Override
        public void onBitmapObtain(Bitmap bitmap) {
        }
    };

    public BurstTaken(OnTakeListener listener) {
        super(listener);
        total = ShootingLimits.getContinuousShootingCount();
    }

    @Override
    public boolean isContinuous() {
        return true;
    }

    @Override
    public void start() {
        if (mTaking) {
            return;
        }
        mTaking = true;
        mSuccess = false;
        current = 0;
        notifyStarted();
        J();
    }

    /** Takes the next photo of the burst. */
    public void J() {
        if (!mTaking) {
            return;
        }
        PhotoTaken next = new PhotoTaken(shotListener);
        next.setFrontCamera(mFrontCamera);
        next.setLocation(mLatitude, mLongitude);
        next.setOrientation(mOrientation);
        next.setWatermark(mWatermark);
        shot = next;
        next.start();
    }

    private void onShotEnded(BaseTaken taken) {
        if (!mTaking) {
            return;
        }
        if (taken.isSuccess()) {
            current++;
            mSuccess = true;
            mEntity = taken.getEntity();
        }
        notifyProgress(((long) total << 32) | current);
        if (!taken.isSuccess() || current >= total) {
            mTaking = false;
            notifyEnded();
        }
    }

    @Override
    public void stop() {
        if (!mTaking) {
            return;
        }
        mTaking = false;
        if (shot != null) {
            shot.stop();
        }
        notifyEnded();
    }

    @Override
    public void drawFrame(int textureId, float[] transform, float[] vertices, int width, int height) {
        PhotoTaken photo = shot;
        if (photo != null) {
            photo.drawFrame(textureId, transform, vertices, width, height);
        }
    }
}
