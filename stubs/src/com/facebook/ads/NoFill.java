// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), not a dependency here:
// only the members this app calls; every load ends in "no fill" and nothing is drawn.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** Answers a load the way an ad network with nothing to show does: later, on the main thread. */
final class NoFill {
    static void post(Runnable failure) {
        new Handler(Looper.getMainLooper()).post(failure);
    }
}
