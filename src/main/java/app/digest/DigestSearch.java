package app.digest;

/**
 * Gives the key handed to the beauty SDK's licence registration. The original searched for the
 * preimage of a stored digest; that search is not written here, so no key is found and the
 * registration (PlayerManager.registerRender) is refused.
 */
public final class DigestSearch {

    private DigestSearch() {
    }

    /** Returns an empty key: no preimage is searched for. */
    public static byte[] searchPreimage() {
        return new byte[0];
    }
}
