/* Stand-in for the beauty/AR SDK's sticker effect type five (a wrapper name of the SDK); the SDK cannot be had. */
package typefive;

/** A sticker effect of this type made from a bundle. */
public class TypeFiveEffect extends k4.a_2 {
    public TypeFiveEffect(s3.b_2 bundle) {
        super(bundle);
    }
}
