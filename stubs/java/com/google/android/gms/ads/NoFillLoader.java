// Stand-in for the ad service: reports every load as failed on the main thread, after the caller has
// had the chance to set its listener.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

abstract class NoFillLoader {

    AdListener listener;

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
