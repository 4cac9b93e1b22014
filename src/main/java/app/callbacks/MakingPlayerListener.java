/*
 * Tracks player state changes on the video-making screen to show a loading indicator while the
 * player buffers. Only onPlayerStateChanged does any work, and the other player events are left
 * empty. The listener writes directly to the activity's progress bar, so that view must exist
 * before the player is attached.
 */
package app.callbacks;

import android.view.View;

import com.seltarel.app.Activity.VideoMakingActivity;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * Player event listener for VideoMakingActivity.
 */
public class MakingPlayerListener implements Player.EventListener {

    /**
     * Screen whose progress bar this listener toggles.
     */
    public final VideoMakingActivity activity;

    public MakingPlayerListener(VideoMakingActivity activity) {
        this.activity = activity;
    }

    /**
     * The progress bar is visible only while the player is buffering. Every other state uses
     * INVISIBLE, which keeps its layout space, unlike GONE.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_BUFFERING) {
            activity.progressBar.setVisibility(View.VISIBLE);
        } else {
            activity.progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Playback errors are ignored here, so the progress bar keeps the state set by the last state
     * change.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
    }

    /**
     * The remaining events are left empty, and only buffering changes the UI.
     */
    @Override
    public void onSeekProcessed() {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }
}
