/* Stand-in for the beauty/AR SDK's sticker effect type two (a wrapper name of the SDK); the SDK cannot be had. */
package typetwo;

/** A sticker effect of this type made from a bundle. */
public class TypeTwoEffect extends k4.a_2 {
    public TypeTwoEffect(s3.b_2 bundle) {
        super(bundle);
    }
}
