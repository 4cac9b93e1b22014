/*
 * Resumes the video-making flow once an interstitial ad is dismissed, but only when the processing
 * layout is hidden. All other ad events are ignored.
 */
package app.callbacks;

import android.os.Bundle;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.seltarel.app.Activity.VideoMakingActivity;

/**
 * InterstitialAdListener implementation for VideoMakingActivity.
 */
public class VideoMakingAdListener implements InterstitialAdListener {

    public final VideoMakingActivity activity;

    public VideoMakingAdListener(VideoMakingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // While processing is visible, the dismissal is ignored and the flow does not continue
        // here.
        if (activity.processingLayout.getVisibility() == View.GONE) {
            Bundle bundle = new Bundle();
            bundle.putString("video_id", String.valueOf(activity.videoData.getId()));
            bundle.putString("video_name", activity.videoData.getTitle());
            activity.continueAfterAd();
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
