/* Stand-in for the beauty/AR SDK's sticker effect type six (a wrapper name of the SDK); the SDK cannot be had. */
package typesix;

/** A sticker effect of this type made from a bundle. */
public class TypeSixEffect extends k4.a_2 {
    public TypeSixEffect(s3.b_2 bundle) {
        super(bundle);
    }
}
