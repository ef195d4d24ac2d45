// Stand-in for the ad service's full-screen ad (not served at a version with these classes): it never
// loads, so isLoaded stays false and the screens go on as they do when no ad comes.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd extends NoFillLoader {

    String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
