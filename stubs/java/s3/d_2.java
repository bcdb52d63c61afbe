/* Stand-in for the beauty/AR SDK (FaceUnity-style, minified name); the real SDK cannot be had. */
package s3;

/** An RGB colour given to an effect. */
public class d_2 {
    public final double r;
    public final double g;
    public final double b;

    public d_2(double r, double g, double b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }
}
