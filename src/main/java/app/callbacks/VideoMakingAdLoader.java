package app.callbacks;

import android.os.Bundle;
import android.view.View;

import com.seltarel.app.Activity.VideoMakingActivity;

/**
 * Ad listener for the interstitial ad in VideoMakingActivity.
 */
public class VideoMakingAdLoader extends f.e.b.c.a.b {

    public final VideoMakingActivity activity;

    public VideoMakingAdLoader(VideoMakingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // load the next interstitial ad
        f.e.b.c.a.i_2 interstitialAd = activity.interstitialAd;
        // A new request is issued before the visibility check, so it happens even when
        // continueAfterAd is skipped.
        f.e.b.c.a.d_2 adRequest = new f.e.b.c.a.d_2.a().a();
        interstitialAd.a.a(adRequest.a);
        // The flow continues only while the processing layout is GONE.
        if (activity.processingLayout.getVisibility() == View.GONE) {
            Bundle bundle = new Bundle();
            bundle.putString("video_id", String.valueOf(activity.videoData.getId()));
            bundle.putString("video_name", activity.videoData.getTitle());
            activity.continueAfterAd();
        }
    }
}
