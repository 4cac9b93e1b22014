// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), not a dependency here:
// only the members this app calls; every load ends in "no fill" and nothing is drawn.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/** A banner slot that stays empty. */
public class AdView extends RelativeLayout implements Ad {
    public final String placementId;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    /**
     * Empty, so no banner ever loads, unlike the real AdView, which requests one.
     */
    public void loadAd() {
    }

    /** Set once the banner is destroyed. */
    public boolean destroyed;

    public void destroy() {
        destroyed = true;
    }
}
