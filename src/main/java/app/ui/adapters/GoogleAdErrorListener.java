/*
 * An AdListener whose constructor ignores the given ad holder and whose load-failure callback is
 * empty.
 */
package app.ui.adapters;

import com.google.android.gms.ads.AdListener;

public class GoogleAdErrorListener extends AdListener {
    public GoogleAdErrorListener(VideoListAdapter.GoogleAdViewHolder holder) {
    }

    @Override
    public void onAdFailedToLoad(int error) {
    }
}
