/* Stand-in for the beauty/AR SDK (FaceUnity-style, minified name); the real SDK cannot be had. */
package k4;

/** An effect made from a bundle; the stand-in renderer keeps it and passes frames through. */
public class a_2 extends effect.Effect2 {
    private final s3.b_2 bundle;

    public a_2(s3.b_2 bundle) {
        this.bundle = bundle;
    }

    public s3.b_2 getBundle() {
        return bundle;
    }
}
