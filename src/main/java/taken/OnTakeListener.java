package taken;

import android.graphics.Bitmap;

/**
 * Told about a take (photo, burst or video): when it starts, its progress (recorded time or shot
 * count), when it ends, and the bitmap of a photo once it is obtained.
 */
public interface OnTakeListener {

    void onTakeStarted(BaseTaken taken);

    void onTakeProgress(BaseTaken taken, long progress);

    void onTakeEnded(BaseTaken taken);

    void onBitmapObtain(Bitmap bitmap);
}
