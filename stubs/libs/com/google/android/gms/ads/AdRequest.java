// Stand-in for the ad service's AdRequest (not served by any registry here): a request carries
// nothing, as no ad ever fills.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
