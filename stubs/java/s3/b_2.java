/* Stand-in for the beauty/AR SDK (FaceUnity-style, minified name); the real SDK cannot be had. */
package s3;

/** An SDK bundle: the asset path of an effect package. */
public class b_2 {
    private final String path;

    public b_2(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
