package app.callbacks;

import android.view.View;

import com.seltarel.app.Activity.VideoPreviewActivity;

import f.e.b.b.f1.f0;
import f.e.b.b.k0;
import f.e.b.b.m0;
import f.e.b.b.u0;
import f.e.b.b.v;

/**
 * Player event listener for VideoPreviewActivity.
 */
public class PreviewPlayerListener implements m0.b {

    public final VideoPreviewActivity activity;

    public PreviewPlayerListener(VideoPreviewActivity activity) {
        this.activity = activity;
    }

    /**
     * The progress bar is visible only when playbackState equals 2. Every other state uses
     * INVISIBLE, which keeps its layout space, unlike GONE.
     */
    @Override
    public void a(boolean playWhenReady, int playbackState) {
        if (playbackState == 2) {
            activity.progressBar.setVisibility(View.VISIBLE);
        } else {
            activity.progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The remaining events are ignored; only the playbackState callback touches the UI.
     */
    @Override
    public void a(v error) {
    }

    @Override
    public void i() {
    }

    @Override
    public void a(u0 timeline, Object manifest, int reason) {
    }

    @Override
    public void a(f0 trackGroups, f.e.b.b.h1.k trackSelections) {
    }

    @Override
    public void a(boolean isLoading) {
    }

    @Override
    public void a(k0 parameters) {
    }

    @Override
    public void b(boolean shuffleModeEnabled) {
    }

    @Override
    public void a(int repeatMode) {
    }

    @Override
    public void b(int reason) {
    }
}
