// Stand-in for the ad service's request (not served at a version with these classes): it carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    /** The error code every stand-in load reports: there is no ad to fill the slot. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
