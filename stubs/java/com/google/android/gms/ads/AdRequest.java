// Stand-in for the Google Mobile Ads SDK's AdRequest (the SDK can't be had here): an empty
// request object.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
