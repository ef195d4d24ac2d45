// Stand-in for the ad service's banner view (not served at a version with these classes): an empty view
// whose loads fail, so the screens hide it as they do when no ad comes.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private final NoFillLoader loader = new NoFillLoader() {
    };

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        loader.setAdListener(listener);
    }

    public void loadAd(AdRequest request) {
        loader.loadAd(request);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
