/* Stand-in for the beauty/AR SDK's sticker effect type one (a wrapper name of the SDK); the SDK cannot be had. */
package typeone;

/** A sticker effect of this type made from a bundle. */
public class TypeOneEffect extends k4.a_2 {
    public TypeOneEffect(s3.b_2 bundle) {
        super(bundle);
    }
}
