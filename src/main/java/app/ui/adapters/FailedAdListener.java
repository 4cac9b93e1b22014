/*
 * AdListener given to the Google native ad loader in GoogleAdViewHolder; it keeps nothing and
 * ignores load failures.
 */
package app.ui.adapters;

import com.google.android.gms.ads.AdListener;

public class FailedAdListener extends AdListener {
     public FailedAdListener(SearchAdapter.GoogleAdViewHolder holder) {
    }

    // Load failures are ignored.
    @Override
    public void onAdFailedToLoad(int errorCode) {
    }
}
