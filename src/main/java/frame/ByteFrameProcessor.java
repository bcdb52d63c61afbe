package frame;

/**
 * An effect that takes raw frames from outside the camera (the frames of a video playing as the
 * background): the screens hand each decoded frame to the current effect when it is one of these.
 */
public interface ByteFrameProcessor {

    /** A frame decoded from the playing video: bytes, width and height. */
    void process(byte[] data, int width, int height);

    /** The frame to keep showing (the last decoded frame, again after a pause or seek). */
    void updateFrame(byte[] data, int width, int height);
}
