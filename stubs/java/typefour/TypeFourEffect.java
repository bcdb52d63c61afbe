/* Stand-in for the beauty/AR SDK's sticker effect type four (a wrapper name of the SDK); the SDK cannot be had. */
package typefour;

/** A sticker effect of this type made from a bundle. */
public class TypeFourEffect extends k4.a_2 {
    public TypeFourEffect(s3.b_2 bundle) {
        super(bundle);
    }
}
