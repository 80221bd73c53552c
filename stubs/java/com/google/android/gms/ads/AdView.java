// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: a banner view that
// never gets an ad (see NoAdLoader).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private final NoAdLoader loader = new NoAdLoader();

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        loader.setAdListener(adListener);
    }

    public void loadAd(AdRequest request) {
        loader.loadAd(request);
    }

    /**
     * These do nothing here; in the SDK they pause, resume and free the banner's ad.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
