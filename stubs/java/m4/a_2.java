/* Stand-in for the beauty/AR SDK (FaceUnity-style, minified name); the real SDK cannot be had. */
package m4;

/**
 * Background segmentation effect: the person stays and the background is the last frame handed
 * in (a picked picture, or the frames of a picked video), which this stand-in keeps.
 */
public class a_2 extends k4.a_2 implements frame.ByteFrameProcessor {
    private byte[] background;
    private int backgroundWidth;
    private int backgroundHeight;

    public a_2(s3.b_2 bundle) {
        super(bundle);
    }

    @Override
    public void process(byte[] data, int width, int height) {
        updateFrame(data, width, height);
    }

    @Override
    public synchronized void updateFrame(byte[] data, int width, int height) {
        background = data;
        backgroundWidth = width;
        backgroundHeight = height;
    }

    /** The kept background frame's bytes, or null before one came. */
    public synchronized byte[] getBackground() {
        return background;
    }

    public synchronized int getBackgroundWidth() {
        return backgroundWidth;
    }

    public synchronized int getBackgroundHeight() {
        return backgroundHeight;
    }
}
