/* Stand-in for the beauty/AR SDK (FaceUnity-style, minified name); the real SDK cannot be had. */
package m4;

/** Background segmentation effect. */
public class a_2 extends k4.a_2 {
    public a_2(s3.b_2 bundle) {
        super(bundle);
    }
}
