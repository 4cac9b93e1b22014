// Stand-in for Google Mobile Ads (com.google.android.gms.ads), not a dependency here:
// only the members this app calls; every load ends in "no fill" and nothing is drawn.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
