// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), not a dependency here:
// only the members this app calls; every load ends in "no fill" and nothing is drawn.
package com.facebook.ads;

import android.content.Context;

public class NativeAdsManager {
    public final String placementId;
    public Listener listener;

    /**
     * numAdsRequested is ignored; the real manager requests that many ads.
     */
    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
        this.placementId = placementId;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds() {
        NoFill.post(() -> {
            if (listener != null) listener.onAdError(AdError.NO_FILL);
        });
    }

    /** No ad was loaded, so there is none to hand out. */
    public NativeAd nextNativeAd() {
        return null;
    }

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }
}
