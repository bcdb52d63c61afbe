package callback;

/** Told when a video finished playing (or rendering) and when it could not be played. */
public interface VideoPlayListener {
    void onComplete();

    void onError(String message);
}
