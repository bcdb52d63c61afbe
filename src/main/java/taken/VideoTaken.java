package taken;

import android.media.MediaScannerConnection;

import com.lb.library.AppContext;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.utils.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import recorder.VideoRecordHelper;
import recorder.VideoRecordListener;

/**
 * A video: from start, every rendered frame is encoded (on the GL thread that drew it) until stop
 * or the longest length; the file then goes into the camera folder. Made from a video being
 * edited, it only carries that video and its length.
 */
public class VideoTaken extends BaseTaken implements VideoRecordListener {

    /** The longest recording, in ms. */
    static final long MAX_DURATION = 15000L;

    private final long duration;
    private VideoRecordHelper recorder;
    private volatile boolean startPending;
    private volatile boolean stopPending;

    public VideoTaken(OnTakeListener listener) {
        super(listener);
        duration = MAX_DURATION;
    }

    public VideoTaken(ImageEntity source, OnTakeListener listener) {
        super(listener);
        mEntity = source;
        duration = source.getDuration();
    }

    /** The length the progress is measured against: the longest recording, or the edited video's. */
    public long getDuration() {
        return duration;
    }

    @Override
    public boolean isPhotoMode() {
        return false;
    }

    @Override
    public void start() {
        if (mTaking) {
            return;
        }
        mTaking = true;
        mSuccess = false;
        stopPending = false;
        startPending = true;
        notifyStarted();
    }

    @Override
    public void stop() {
        if (mTaking) {
            stopPending = true;
        }
    }

    @Override
    public void drawFrame(int textureId, float[] transform, float[] vertices, int width, int height) {
        if (startPending) {
            startPending = false;
            recorder = new VideoRecordHelper(AppContext.getInstance().getApplication(), this);
            recorder.startNow(width, height);
        }
        if (recorder == null) {
            return;
        }
        if (stopPending) {
            stopPending = false;
            VideoRecordHelper finishing = recorder;
            recorder = null;
            finishing.stopNow();
            return;
        }
        recorder.recordFrame(textureId, transform, vertices);
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onProgress(Long timestamp) {
        notifyProgress(timestamp);
        if (timestamp >= duration) {
            stop();
        }
    }

    /** Moves the recording into the camera folder and ends the take. */
    @Override
    public void onRecordFinished(File recorderFile) {
        mTaking = false;
        if (recorderFile != null && recorderFile.length() > 0) {
            String name = "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".mp4";
            File target = new File(FileUtils.getCameraDir(), name);
            File parent = target.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            if (recorderFile.renameTo(target)) {
                ImageEntity entity = new ImageEntity();
                entity.setPath(target.getAbsolutePath());
                entity.setMediaType(ImageEntity.MEDIA_TYPE_VIDEO);
                entity.setSize(target.length());
                entity.setDateTaken(System.currentTimeMillis());
                entity.setDateModified(target.lastModified());
                entity.setLatitude(mLatitude);
                entity.setLongitude(mLongitude);
                mEntity = entity;
                mSuccess = true;
                MediaScannerConnection.scanFile(AppContext.getInstance().getApplication(),
                        new String[]{target.getAbsolutePath()}, null, null);
            } else {
                recorderFile.delete();
            }
        }
        notifyEnded();
    }
}
