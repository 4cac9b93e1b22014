/*
 * Takes each native ad loaded for one grid holder and shows it there. The holder's previous ad is
 * destroyed before its reference is replaced. A new ad layout is inflated, the holder fills it
 * with the ad, and the layout becomes the placeholder's only child.
 */
package app.ui.adapters;

import android.view.LayoutInflater;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.seltarel.app.BaseApp;
import com.seltarel.app.R;

/**
 * Receives each loaded ad for one holder and swaps it into that holder's placeholder.
 */
public class VideoListAdLoadListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    /**
     * Each listener is bound to a single holder, so every ad it receives lands in that holder.
     */
    public final VideoListAdapter.GoogleAdViewHolder holder;

    public VideoListAdLoadListener(VideoListAdapter.GoogleAdViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {

        // The previous ad gets destroy() before the reference is overwritten.
        if (holder.nativeAd != null) {
            holder.nativeAd.destroy();
        }
        holder.nativeAd = ad;
        // The layout is inflated with a null parent so it can be added to the placeholder below;
        // with no parent, the layout params of its XML root are not applied.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.ad_unified, null);
        holder.populateAdView(ad, adView);
        // The placeholder is cleared first so it holds only the newest ad view.
        holder.placeholder.removeAllViews();
        holder.placeholder.addView(adView);
    }
}
