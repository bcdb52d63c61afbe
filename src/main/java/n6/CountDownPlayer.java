package n6;

import android.media.AudioManager;
import android.media.ToneGenerator;

/** Plays the short tick of each second of the self-timer. */
public class CountDownPlayer {

    private static final CountDownPlayer INSTANCE = new CountDownPlayer();
    private ToneGenerator toneGenerator;

    public static CountDownPlayer getInstance() {
        return INSTANCE;
    }

    /** A 100 ms beep; a device without a tone generator stays silent. */
    public void playTick() {
        try {
            if (toneGenerator == null) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, 60);
            }
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 100);
        } catch (RuntimeException e) {
            toneGenerator = null;
        }
    }
}
