/* Stand-in for the beauty/AR SDK's bundle (a wrapper name of the SDK); the SDK cannot be had. */
package bundle;

/** The bundle at a path, as the SDK's s3.b_2. */
public class EffectBundle extends s3.b_2 {
    public EffectBundle(String path) {
        super(path);
    }
}
