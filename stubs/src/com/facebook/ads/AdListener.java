// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), not a dependency here:
// only the members this app calls; every load ends in "no fill" and nothing is drawn.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
