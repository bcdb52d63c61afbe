/* Stand-in for the beauty/AR SDK (FaceUnity-style, minified name); the real SDK cannot be had. */
package t3;

/** Input settings of a camera frame: the camera facing and the input/output orientations. */
public class b_2 {
    private a_2 camera = a_2.CAMERA_BACK;
    private l_2 inputMatrix;
    private l_2 outputMatrix;

    public a_2 a() {
        return camera;
    }

    public void b(a_2 camera) {
        this.camera = camera;
    }

    public void p(l_2 matrix) {
        inputMatrix = matrix;
    }

    public void n(l_2 matrix) {
        outputMatrix = matrix;
    }
}
