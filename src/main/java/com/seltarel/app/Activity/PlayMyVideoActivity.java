/*
 * Plays a local video file whose path comes in the "videoFilePath" intent extra, looping it in an
 * ExoPlayer, and lets the user share or delete it while a banner ad shows underneath. The player
 * is built in onStart by preparePlayer and released in onStop, so each time the screen becomes
 * visible it gets a new player. onResume and onPause only switch play-when-ready on that player.
 * The videoFilePath field feeds playback, sharing, deletion and the media rescan. Values from
 * AppPreferences decide which ad network fills the banner container.
 */
package com.seltarel.app.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.seltarel.app.R;
import com.seltarel.app.utils.AppPreferences;

import java.io.File;
import java.util.HashMap;

public class PlayMyVideoActivity extends AppCompatActivity {

    public ImageView backButton;
    public TextView tryAgainButton;
    public PlayerView playerView;
    public ImageView shareButton;
    public ImageView deleteButton;
    public ProgressBar exoProgressBar;
    /**
     * Replaced by every preparePlayer call, so the old instance must be released first. onStop
     * does this before the next onStart, and the retry button does it before rebuilding.
     */
    public SimpleExoPlayer player;
    /**
     * Read from the intent extra in onCreate, and again in onStart only if it is still null.
     */
    public String videoFilePath;
    public com.facebook.ads.AdView fbBannerAd;
    public AdView googleBannerAd;
    /**
     * Settings map from AppPreferences. SHOWFBAD chooses the ad network, and FBBANNER or
     * GOOGLEBANNER gives the ad unit for that network.
     */
    public HashMap<String, String> config;
    public AppPreferences prefs;
    public LinearLayout tryAgainLayout;
    public RelativeLayout bannerContainer;

    @Override
    public void onBackPressed() {
        // Hands the back press to ExitHelper instead of the default finish.
        ExitHelper.exit(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume always follows onStart, so the player built there exists and resumes here. This
        // pairs with pausePlayer in onPause.
        player.setPlayWhenReady(true);
        player.getPlaybackState();
    }

    public final void preparePlayer() {

        // Builds a player with default renderers and default track selection. Each call creates a
        // new instance.
        player = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(getApplicationContext())).setTrackSelector(new DefaultTrackSelector()).build();
        playerView.setPlayer(player);
        // A progressive source plays one plain media file. The path string is parsed into a URI
        // and read through a default data source carrying an app user-agent string.
        player.prepare(new ProgressiveMediaSource.Factory(
                new DefaultDataSourceFactory(this, Util.getUserAgent(this, "MyVideoMakerApplication")),
                new DefaultExtractorsFactory())
                .createMediaSource(Uri.parse(videoFilePath)));

        player.setPlayWhenReady(true);
        // With a single source, REPEAT_MODE_ALL restarts the same video each time it ends.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        playerView.hideController();
        Player.EventListener listener = new Player.EventListener() {

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Only errors whose message contains "Unable to connect" hide the controller and
                // show the retry panel. Any other error, or a null message, changes nothing on
                // screen.
                if (error != null && error.getMessage() != null)
                if (error.getMessage().contains("Unable to connect")) {
                    // No Internet
                    playerView.hideController();
                    tryAgainLayout.setVisibility(LinearLayout.VISIBLE);
                }
            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onSeekProcessed() {

            }

            // The spinner is visible only while the player is buffering. Every other state hides
            // it.
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                if (playbackState == Player.STATE_BUFFERING) {
                    exoProgressBar.setVisibility(View.VISIBLE);
                } else {
                    exoProgressBar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }
        };
        // registers the listener with the player
        player.addListener(listener);

    }

    /**
     * Stops playback without releasing the player, so the position is kept. Used in onPause and
     * before the delete dialog opens.
     */
    public void pausePlayer() {
        player.setPlayWhenReady(false);
        player.getPlaybackState();
    }


    /**
     * Makes up to two delete attempts. If the first attempt fails and the file still exists, the
     * block from the second exists check tries once more. Each successful delete calls
     * rescanStorage, which scans videoFilePath rather than the file argument. A file that does not
     * exist returns with nothing done.
     */
    public void deleteVideoFile(File file){
        if (file.exists()) {
            boolean delete = file.delete();
            if (delete) {
                new StringBuilder().append("file Deleted :").append(file);
                rescanStorage();

            } else{
                new StringBuilder().append("file not Deleted :").append(file);
            }
        }
        // Reached after the first attempt. A file that was just deleted, or never existed, returns
        // here.
        if (!file.exists()) {
            return;
        }
        // Second attempt, reached only when the file still exists.
        boolean delete = file.delete();
        if (delete) {
            new StringBuilder().append("file Deleted :").append(file);
            rescanStorage();
            return;
        }
        new StringBuilder().append("file not Deleted :").append(file);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_play_my_video);

        backButton = findViewById(R.id.ib_back);
        tryAgainButton = findViewById(R.id.btn_try_again);
        playerView = findViewById(R.id.exo_player_video_detail);
        shareButton = findViewById(R.id.ib_share);
        deleteButton = findViewById(R.id.ib_delete);
        tryAgainLayout = findViewById(R.id.layout_try_again);
        ProgressBar progressBar = findViewById(R.id.progressBar);
        exoProgressBar = findViewById(R.id.progressBar_exoplayer);

        prefs = new AppPreferences(this);
        config = prefs.getConfig();


        final Bundle bundle = new Bundle();
        bundle.putString("screen_name", "Play My Video Screen");
        bundle.putString("full_text", "Play user's creation screen opened");



        // If no extras arrive, the path stays null until onStart checks the intent again.
        if (getIntent().getExtras() != null) {
            videoFilePath = getIntent().getStringExtra("videoFilePath");
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the panel and shows the spinner, which the listener hides on the next
                // non-buffering state. The failed player is then released and a new one is built
                // from the same path.
                tryAgainLayout.setVisibility(LinearLayout.GONE);
                exoProgressBar.setVisibility(View.VISIBLE);
                player.release();
                preparePlayer();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses first so the video does not keep playing behind the dialog.
                pausePlayer();

                final Dialog dialog = new Dialog(PlayMyVideoActivity.this);
                dialog.setContentView(R.layout.dialog_delete_video);

                View ivClose = dialog.findViewById(R.id.iv_close);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                View confirmButton = dialog.findViewById(R.id.btn_yes);
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes the file and then finishes this screen, since it has nothing
                        // left to play.
                        deleteVideoFile(new File(videoFilePath));
                        dialog.dismiss();
                        finish();
                    }
                });

                View cancelButton = dialog.findViewById(R.id.btn_no);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("video/*");
                    // FileProvider turns the path into a content URI under this authority, and the
                    // read-grant flag lets the chosen app open it. Any exception on this path,
                    // including a file outside the provider's paths, ends the share with no
                    // message.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(PlayMyVideoActivity.this,
                            "com.seltarel.app.provider", new File(videoFilePath).getAbsoluteFile()));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "I’ve use this Application. Download on "+"Google Play.."+"\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(shareIntent, "Share Your Image!"));
                } catch (Exception e) {

                }
            }
        });

        bannerContainer = findViewById(R.id.bannerAdContainer);
        // config.get must return non-null for SHOWFBAD here. "1" in any letter case picks the
        // Facebook banner, and any other value picks the Google one.
        if (config.get("SHOWFBAD").equalsIgnoreCase("1")) {
            // facebook ads

            fbBannerAd = new com.facebook.ads.AdView(this, config.get("FBBANNER"), com.facebook.ads.AdSize.BANNER_HEIGHT_50);

            bannerContainer.addView(fbBannerAd);
            fbBannerAd.loadAd();
        }
        else
        {
            // google ads
            googleBannerAd = new AdView(this);
            googleBannerAd.setAdUnitId(config.get("GOOGLEBANNER"));
            // SMART_BANNER sizes the ad to the screen width.
            googleBannerAd.setAdSize(AdSize.SMART_BANNER);
            bannerContainer.addView(googleBannerAd);
            AdRequest adRequest = new AdRequest.Builder().build();
            googleBannerAd.loadAd(adRequest);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Releases the current player. getIntent still returns the old intent here, so
        // videoFilePath does not change.
        player.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the player but stops playback while the screen is covered.
        pausePlayer();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fills the path only if onCreate did not, then builds a new player to match the release
        // in onStop.
        if (videoFilePath == null) {
            if (getIntent().getExtras() != null) {
                videoFilePath = getIntent().getStringExtra("videoFilePath");
            }
        }
        preparePlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releasing on every stop frees the decoder. onStart builds a new player when the screen
        // comes back.
        player.release();
    }

    @Override
    public void onDestroy() {
        // Only the banner created in onCreate is non-null, so at most one destroy call runs.
        if (fbBannerAd != null) fbBannerAd.destroy();
        if (googleBannerAd != null) googleBannerAd.destroy();
        super.onDestroy();
    }


    /**
     * Tells the media scanner of the deleted file's path, with a null MIME type array.
     */
    public void rescanStorage() {
        // The scan runs asynchronously, and the callback only builds strings from the path and
        // URI.
        MediaScannerConnection.scanFile(this,
                new String[]{videoFilePath}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        new StringBuilder("Scanned ").append(path).append(":");
                        StringBuilder sb = new StringBuilder("-> uri=");
                        sb.append(uri);
                        sb.toString();
                    }
                });
    }
}
