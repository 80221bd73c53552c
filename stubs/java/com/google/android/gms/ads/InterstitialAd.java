// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: an interstitial
// that never loads (see NoAdLoader); isLoaded() stays false.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd extends NoAdLoader {

    public InterstitialAd(Context context) {
    }

    /**
     * The id is dropped here; the SDK needs it set before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
