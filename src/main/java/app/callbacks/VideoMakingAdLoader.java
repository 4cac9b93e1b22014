/*
 * Reloads the interstitial ad when one closes, then resumes the video-making flow if the
 * processing layout is hidden.
 */
package app.callbacks;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.seltarel.app.Activity.VideoMakingActivity;

/**
 * Ad listener for the interstitial ad in VideoMakingActivity.
 */
public class VideoMakingAdLoader extends AdListener {

    public final VideoMakingActivity activity;

    public VideoMakingAdLoader(VideoMakingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // load the next interstitial ad
        InterstitialAd interstitialAd = activity.interstitialAd;
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // The flow continues only when processing is hidden, matching the dismissal check in the
        // other ad listener.
        if (activity.processingLayout.getVisibility() == View.GONE) {
            Bundle bundle = new Bundle();
            bundle.putString("video_id", String.valueOf(activity.videoData.getId()));
            bundle.putString("video_name", activity.videoData.getTitle());
            activity.continueAfterAd();
        }
    }
}
