// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), not a dependency here:
// only the members this app calls; every load ends in "no fill" and nothing is drawn.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {
    /**
     * Ignores its ad; draws no options icon.
     */
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
