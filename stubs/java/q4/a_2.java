/* Stand-in for the beauty/AR SDK (FaceUnity-style, minified name); the real SDK cannot be had. */
package q4;

/** Human outline effect: line gap k, line size j and line colour i. */
public class a_2 extends k4.a_2 {
    private double lineGap;
    private double lineSize;
    private s3.d_2 lineColor;

    public a_2(s3.b_2 bundle) {
        super(bundle);
    }

    public void k(double gap) {
        lineGap = gap;
    }

    public void j(double size) {
        lineSize = size;
    }

    public void i(s3.d_2 color) {
        lineColor = color;
    }
}
