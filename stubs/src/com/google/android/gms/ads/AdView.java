// Stand-in for Google Mobile Ads (com.google.android.gms.ads), not a dependency here:
// only the members this app calls; every load ends in "no fill" and nothing is drawn.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner slot that stays empty. */
public class AdView extends FrameLayout {
    public String adUnitId;
    public AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * Empty: nothing loads and no listener hears, unlike the real AdView.
     */
    public void loadAd(AdRequest adRequest) {
    }

    /** Set once the banner is destroyed. */
    public boolean destroyed;

    public void destroy() {
        destroyed = true;
    }
}
