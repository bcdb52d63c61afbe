package device;

import android.os.Build;

/**
 * The device facts the beauty renderer is set up with: the model (one model needs its front
 * camera frames turned), how many faces to track, and the AI model bundles in the assets.
 */
public final class DeviceConfig {

    private DeviceConfig() {
    }

    public static final String MODEL = Build.MODEL == null ? "" : Build.MODEL;

    /** Devices with more than four cores track up to four faces, others one. */
    public static final int MAX_FACE_COUNT = Runtime.getRuntime().availableProcessors() > 4 ? 4 : 1;

    public static final String FACE_BUNDLE = "model/ai_face_processor.bundle";
    public static final String HAND_BUNDLE = "model/ai_hand_processor.bundle";
    public static final String HUMAN_BUNDLE = "model/ai_human_processor.bundle";
}
