/* Stand-in for the beauty/AR SDK (FaceUnity-style, minified name); the real SDK cannot be had. */
package s3;

/** A camera frame handed to the renderer; d() gives its input settings. */
public class h_2 {
    private final t3.b_2 input = new t3.b_2();

    public t3.b_2 d() {
        return input;
    }
}
