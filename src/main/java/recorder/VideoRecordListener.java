package recorder;

import java.io.File;

/**
 * Told by VideoRecordHelper when the encoder is ready for frames, the time recorded so far (ms),
 * and the file when recording ended.
 */
public interface VideoRecordListener {
    void onPrepared();

    void onProgress(Long timestamp);

    void onRecordFinished(File recorderFile);
}
