/* Stand-in for the beauty/AR SDK's sticker effect type ten (a wrapper name of the SDK); the SDK cannot be had. */
package typeten;

/** A sticker effect of this type made from a bundle. */
public class TypeTenEffect extends k4.a_2 {
    public TypeTenEffect(s3.b_2 bundle) {
        super(bundle);
    }
}
