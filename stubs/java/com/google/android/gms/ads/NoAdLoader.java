// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: the loading that
// the banner and the interstitial share. No ad is ever served: each load ends, on the main thread,
// in onAdFailedToLoad of the listener set by then.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

class NoAdLoader {
    private AdListener adListener;

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The request is ignored here; the SDK uses it to fetch an ad.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
