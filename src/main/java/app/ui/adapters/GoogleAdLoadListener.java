package app.ui.adapters;

import android.view.LayoutInflater;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.seltarel.app.BaseApp;
import com.seltarel.app.R;

/**
 * Places each loaded Google native ad into its holder's container.
 */
public class GoogleAdLoadListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final SearchAdapter.GoogleAdViewHolder holder;

     public GoogleAdLoadListener(SearchAdapter.GoogleAdViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // Any ad already held has destroy() called on it before it is replaced, so the holder keeps a
        // reference to only the newest ad.
        if (this.holder.googleNativeAd != null)
            this.holder.googleNativeAd.destroy();
        this.holder.googleNativeAd = unifiedNativeAd;
        // Inflated without a parent, so it is attached by hand below.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.ad_unified, null);
        this.holder.populateUnifiedNativeAdView(unifiedNativeAd, adView);
        // The container is cleared first, so only the newest ad view is shown.
        this.holder.adContainer.removeAllViews();
        this.holder.adContainer.addView(adView);
    }
}
