/*
 * Streams a video template described by Gson JSON in the "video_object" extra, and lets the user
 * either build a video from it or download, save and share the rendered clip. ExoPlayer loops the
 * clip through a disk cache kept in a static field, and is rebuilt in onStart and released in
 * onStop. Create video downloads the template zip with PRDownloader into app storage, unzips it
 * and hands off to VideoMakingActivity. The share and save buttons download the clip to external
 * storage, then hand it to a send intent. Storage permission gates every button:
 * pendingStoragePermission and pendingShareType record which action to resume once the prompt is
 * granted. downloadStarted, downloadFinished and isActive let an unzip that ends while the screen
 * is paused finish in onResume.
 */
package com.seltarel.app.Activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.downloader.DownloadRequest;
import com.downloader.DownloadRequestBuilder;
import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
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
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.gms.ads.AdRequest;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.seltarel.app.R;
import com.seltarel.app.model.ModelVideoList;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;
import com.seltarel.app.utils.AppPreferences;
import com.seltarel.app.utils.AppUtils;

import app.network.NetworkUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Every field is public and instance-level except instance, and the many callbacks below read and
 * write them directly instead of passing values.
 */
public class PlayVideoActivity extends AppCompatActivity {

    /**
     * Set to the latest created activity in onCreate; downloadAndShare uses it as the Toast
     * context.
     */
    public static PlayVideoActivity instance;
    /**
     * Loaded once in onCreate; it must hold "SHOWFBAD", because onCreate and showDownloadDialog
     * call equalsIgnoreCase on that value without a null check.
     */
    public HashMap<String, String> config;
    public RelativeLayout bannerContainer;
    public LinearLayout createVideoLayout;
    public LinearLayout shareLayout, saveLayout, whatsappLayout, instaLayout, facebookLayout;
    /**
     * Stays null when the intent has no extras; onStart tries again, but the click handlers,
     * initPlayer and the download methods dereference it with no check.
     */
    public ModelVideoList video;
    /**
     * Rebuilt from scratch in every scan callback of shareVideoTo, so text from an earlier share
     * never carries over.
     */
    public StringBuilder shareTextBuilder;
    /**
     * Same key string as Intent.EXTRA_TEXT, so a later put under either name replaces the earlier
     * value.
     */
    public String textExtraKey = "android.intent.extra.TEXT";
    /**
     * The app's package name is appended at share time to finish the store link.
     */
    public String shareMessage = "I’ve use this Application. Download on Google Play..\n\nhttps://play.google.com/store/apps/details?id=";
    public ImageView backButton;
    public AppPreferences configLoader;
    /**
     * zipUrl comes from the video model in startDownloadIfConnected, and zipFileName is its last
     * path segment, which is also the saved file name.
     */
    public String zipFileName = "", zipUrl = "";
    /**
     * After startDownloadIfConnected, tempDir is <filesDir>/<oreo_zip_directory>/Temp_Video and
     * zipFile is the zip inside it; both stay null until that method runs.
     */
    public File tempDir = null, zipFile = null;
    /**
     * True from downloadVideo showing the dialog until cancel or the unzip hand-off clears it;
     * while true, the unzip path also dismisses the dialog.
     */
    public boolean downloadStarted = false;

    /**
     * Built only when video is non-null; onResume treats a null dialog like a showing one and
     * skips resuming the player.
     */
    public Dialog downloadDialog;
    /**
     * downloadId is the PRDownloader id that cancel needs; lastProgress is the last percent shown,
     * so each animation starts from where the previous one ended.
     */
    public int downloadId, lastProgress = 0;


    public RoundedHorizontalProgressBar downloadProgressBar;
    public AdView fbAdView;
    public TextView percentText;

    public com.google.android.gms.ads.AdView googleAdView;
    public PlayerView playerView;
    public SimpleExoPlayer player;
    public ProgressBar exoProgressBar;
    public LinearLayout tryAgainLayout;
    public TextView tryAgainButton;
    /**
     * downloadFinished marks an unzip that ended while paused; isActive follows onResume/onPause;
     * pendingStoragePermission is set only by button clicks, so that a grant resumes their action.
     */
    public boolean downloadFinished = false, isActive = true, pendingStoragePermission = false;
    /** The share or save button whose permission prompt is open; null for create video. */
    public String pendingShareType;

    /**
     * Views are bound before the video is parsed. showDownloadDialog must run after both video and
     * config are set, because it reads the title and the ad settings.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_play_video);

        instance = this;
        ProgressBar progressBar = findViewById(R.id.progressBar);
        configLoader = new AppPreferences(this);
        config = configLoader.getConfig();
        createVideoLayout = findViewById(R.id.create_video);
        shareLayout = findViewById(R.id.llShare);
        whatsappLayout = findViewById(R.id.llwhatsapp);
        instaLayout = findViewById(R.id.llinsta);
        facebookLayout = findViewById(R.id.llfacebook);
        saveLayout = findViewById(R.id.llSave);
        tryAgainLayout = findViewById(R.id.layout_try_again);
        playerView = findViewById(R.id.exo_player_video_detail);

        // The extra holds the ModelVideoList serialized with Gson, and openVideoMaking passes it
        // on again under the same key.
        if (getIntent().getExtras() != null) {
            String jsonString = getIntent().getStringExtra("video_object");
            video = new Gson().fromJson(jsonString, ModelVideoList.class);
        }
        if (video != null) {
            Bundle params = new Bundle();
            params.putString("video_id", String.valueOf(video.getId()));
            params.putString("video_name", video.getTitle());
        }

        // Startup permission prompt; pendingStoragePermission is still false here, so granting it
        // starts no download.
        checkStoragePermission();

        // Built now but shown only by downloadVideo, so the progress bar and text fields exist
        // before any listener writes to them.
        showDownloadDialog();

        backButton = findViewById(R.id.ib_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Create video: downloads and unzips the template, or opens the editor at once if the
        // template is already extracted.
        createVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag and type are set before the check, so if the prompt opens,
                // onRequestPermissionsResult knows to resume template creation (null type).
                pendingStoragePermission = true;
                pendingShareType = null;
                if (checkStoragePermission()) {
                    // Disabled to block repeat taps during the download; resetDownloadUi, unzip
                    // and openVideoMaking enable it again.
                    createVideoLayout.setEnabled(false);
                    Bundle params = new Bundle();
                    params.putString("video_id", String.valueOf(video.getId()));
                    params.putString("video_name", video.getTitle());
                    startDownloadIfConnected();
                }
            }
        });

        // Share: downloads the clip if needed, then opens a chooser with no target package.
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingStoragePermission = true;
                pendingShareType = "share";
                if (checkStoragePermission()) {
                    downloadAndShare(true, "share");
                }
            }
        });

        // The three buttons below differ only in the type key, which shareVideoTo maps to a fixed
        // target package.
        whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingStoragePermission = true;
                pendingShareType = "whatsapp";
                if (checkStoragePermission()) {
                    downloadAndShare(true, "whatsapp");
                }
            }
        });
        instaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingStoragePermission = true;
                pendingShareType = "insta";
                if (checkStoragePermission()) {
                    downloadAndShare(true, "insta");
                }
            }
        });
        facebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingStoragePermission = true;
                pendingShareType = "facebook";
                if (checkStoragePermission()) {
                    downloadAndShare(true, "facebook");
                }
            }
        });

        // Save passes isShare false, so the clip is only downloaded, or a toast reports it already
        // exists.
        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingStoragePermission = true;
                pendingShareType = "save";
                if (checkStoragePermission()) {
                    downloadAndShare(false, "save");
                }
            }
        });
        tryAgainButton = findViewById(R.id.btn_try_again);
        exoProgressBar = findViewById(R.id.progressBar_exoplayer);
        // Retry builds a fresh player with initPlayer, showing the spinner until the player's
        // state listener hides it.
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tryAgainLayout.setVisibility(View.GONE);
                exoProgressBar.setVisibility(View.VISIBLE);
                initPlayer();
            }
        });

        bannerContainer = findViewById(R.id.bannerAdContainer);

        // "1" picks the Audience Network banner with the FBBANNER id; any other value loads an
        // AdMob smart banner with GOOGLEBANNER.
        if (config.get("SHOWFBAD").equalsIgnoreCase("1")) {

            fbAdView = new AdView(this, config.get("FBBANNER"), AdSize.BANNER_HEIGHT_50);
            bannerContainer.addView(fbAdView);
            fbAdView.loadAd();
        } else {
            googleAdView = new com.google.android.gms.ads.AdView(this);
            googleAdView.setAdUnitId(config.get("GOOGLEBANNER"));
            googleAdView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            bannerContainer.addView(googleAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            googleAdView.loadAd(adRequest);

        }

    }


    /**
     * Two cases: with no download dialog on screen, playback resumes; otherwise it checks for an
     * unzip that ended while the activity was paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
        // A dialog that exists but is hidden means no download is running, so the looping player
        // can continue.
        if (downloadDialog != null && !downloadDialog.isShowing()) {
            player.setPlayWhenReady(true);
            player.getPlaybackState();
        } else {
            // Set by unzip when extraction ended with isActive false; this runs the hand-off that
            // unzip skipped, then opens the editor.
            if (downloadFinished) {
                createVideoLayout.setEnabled(true);
                String path = zipFile.getPath();
                if (downloadStarted) {
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                    downloadStarted = false;
                    downloadFinished = false;
                }
                openVideoMaking();
            }
        }

    }

    /**
     * isActive is cleared after the player pauses; an unzip ending from now on leaves the hand-off
     * to onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        pausePlayer();
        isActive = false;
    }

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * onStop releases the player, so every start builds a new one; any exception from initPlayer,
     * such as one from a null video, is caught and the screen shows no playback.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (video == null) {
            if (getIntent().getExtras() != null) {
                String jsonString = getIntent().getStringExtra("video_object");
                video = new Gson().fromJson(jsonString, ModelVideoList.class);
            }
        }

        try {
            initPlayer();
        } catch (Exception e) {

        }
    }

    /**
     * Each call makes a new SimpleExoPlayer and attaches it to playerView; the caller must release
     * the old one, as onStop does before the next onStart.
     */
    public final void initPlayer() {

        Context context = getApplicationContext();

        player = new SimpleExoPlayer.Builder(PlayVideoActivity.this,
                new DefaultRenderersFactory(context)).setTrackSelector(new DefaultTrackSelector()).build();
        playerView.setPlayer(player);

        // One SimpleCache per process, held in a static field: SimpleCache locks its folder, so a
        // second instance on "exoCache" would be refused.
        if (AppUtils.playerCache == null) {
            File cacheDirectory = new File(getCacheDir(), "exoCache");
            // The evictor drops least recently used content once the cache passes 1073741824 bytes
            // (1 GiB).
            LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(1073741824L);
            AppUtils.playerCache = new SimpleCache(cacheDirectory, evictor);
        }

        SimpleCache cache = AppUtils.playerCache;

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(PlayVideoActivity.this, "MyVideoMakerApplication");

        // Reads go through the cache first; misses go to the network source and are written back,
        // so later loops and retries can read from disk.
        CacheDataSourceFactory cacheDataSourceFactory = new CacheDataSourceFactory(cache, dataSourceFactory);

        DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
        Uri uri = Uri.parse(video.getVideoUrl());

        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // The loader checks whether to keep loading after each 1048576 bytes (1 MiB) of
        // progressive data.
        ProgressiveMediaSource mediaSource =
                new ProgressiveMediaSource.Factory(cacheDataSourceFactory, extractorsFactory).setLoadErrorHandlingPolicy(loadErrorHandlingPolicy).setContinueLoadingCheckIntervalBytes(1048576).createMediaSource(uri);

        player.prepare(mediaSource);

        player.setPlayWhenReady(true);
        // REPEAT_MODE_ALL restarts the single clip at its end, so the preview loops until paused.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);

        playerView.hideController();

        Player.EventListener eventListener = new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Buffering shows the spinner. Any other state hides it with INVISIBLE, which keeps
                // its layout space.
                if (playbackState == Player.STATE_BUFFERING) {
                    exoProgressBar.setVisibility(View.VISIBLE);
                } else {
                    exoProgressBar.setVisibility(View.INVISIBLE);
                }
            }


            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onLoadingChanged(boolean loading) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffle) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Only errors whose cause says "Unable to connect" show the retry layout.
                // Other errors leave it hidden.
                if (error != null && error.getMessage() != null &&
                        String.valueOf(error.getCause()).contains("Unable to connect")) {

                    if (tryAgainLayout != null) {
                        playerView.hideController();
                        tryAgainLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }
        };

        player.addListener(eventListener);
    }

    /**
     * Releases the player made in onStart; a later onStart builds a new one.
     */
    @Override
    public void onStop() {
        super.onStop();
        player.release();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        player.release();
    }

    /**
     * Returns false when the package manager has no such package.
     */
    public final boolean isAppInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            // Throws NameNotFoundException for a package that is not installed; that is the only
            // case that returns false.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }


    /**
     * Does nothing when video is null, so downloadDialog then stays null.
     */
    public void showDownloadDialog() {

        if (video != null) {
            downloadDialog = new Dialog(this);
            downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            downloadDialog.setContentView(R.layout.download_dialog);

            // Neither an outside touch nor back closes the dialog; only the cancel button, an
            // error or the unzip hand-off dismisses it.
            downloadDialog.setCanceledOnTouchOutside(false);
            downloadDialog.setCancelable(false);
            CardView cardView = downloadDialog.findViewById(R.id.dialog_card);
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // The card takes the full display width, for example 1080 px on a 1080×1920 screen,
            // and keeps its height from the content.
            int width = size.x;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            cardView.setLayoutParams(params);
            RelativeLayout adView = downloadDialog.findViewById(R.id.adView_download);

            if (config.get("SHOWFBAD").equalsIgnoreCase("1")) {
                AdView adView1 = new AdView(this, config.get("FBBANNER"), AdSize.BANNER_HEIGHT_50);
                adView.addView(adView1);
                adView1.loadAd();
            } else {
                com.google.android.gms.ads.AdView adView2 = new com.google.android.gms.ads.AdView(this);
                adView2.setAdUnitId(config.get("GOOGLEBANNER"));
                adView2.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                adView.addView(adView2);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView2.loadAd(adRequest);
            }

            TextView cardTitle = downloadDialog.findViewById(R.id.tv_effect_name);

            cardTitle.setText(video.getTitle());

            downloadProgressBar = downloadDialog.findViewById(R.id.rh_progress_bar);
            percentText = downloadDialog.findViewById(R.id.per_txt);
            Button cancelButton = downloadDialog.findViewById(R.id.bt_cancel);
            // Cancels the running download by id, puts the text and bar back to zero, then
            // resetDownloadUi deletes the partial zip and closes the dialog.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadStarted = false;
                    PRDownloader.cancel(downloadId);

                    percentText.setText("Downloading... " + "" + "");
                    downloadProgressBar.animateProgress(0, 0);

                    downloadProgressBar.animateProgress(0, lastProgress, 0);
                    downloadProgressBar.setProgress(0);
                    resetDownloadUi();

                }
            });

        }
    }


    /**
     * Only clears playWhenReady; the player keeps its position, so onResume continues from there.
     */
    public void pausePlayer() {
        player.setPlayWhenReady(false);
        player.getPlaybackState();
    }

    /**
     * Below API 23, storage permissions are granted at install time. From API 23 on, it prompts
     * and returns false only when read and write are both ungranted; if either is granted it
     * returns true. The answer arrives in onRequestPermissionsResult under request code 5555.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readPermission = ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE);
            int writePermission = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
            if (readPermission != PackageManager.PERMISSION_GRANTED && writePermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE},
                        5555
                );
                return false;
            } else
                return true;
        } else
            return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 5555) {
            if (grantResults != null && grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(this, "Permission denied, To be continue you have to allow the permission.", Toast.LENGTH_SHORT).show();
                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only a prompt raised by a button click goes on. The startup check in
                    // onCreate leaves this flag false, so granting that prompt starts nothing.
                    // A grant goes on with what the button that set the flag does.
                    if (pendingStoragePermission) {
                        pendingStoragePermission = false;
                    } else {
                        return;
                    }
                    Bundle params = new Bundle();
                    params.putString("video_id", String.valueOf(video.getId()));
                    params.putString("video_name", video.getTitle());
                    if (pendingShareType != null) {
                        // Every type except "save" shares after downloading, which matches the
                        // isShare value each button passes.
                        downloadAndShare(!pendingShareType.equals("save"), pendingShareType);
                        return;
                    }
                    // A null type means the prompt came from the create video button.
                    startDownloadIfConnected();
                }
            }
        }
    }

    /**
     * Works out where the template zip goes and whether it has already been extracted, then opens
     * the editor or starts the download. Without a connection it only shows a toast.
     */
    public final void startDownloadIfConnected() {
        String videoId = String.valueOf(video.getId());
        clearState();

        if (NetworkUtils.checkConnection(PlayVideoActivity.this)) {

            zipUrl = video.getZipUrl();


            // For a zipUrl ending ".../abc.zip", the last segment "abc.zip" is used as the file
            // name.
            String[] s = zipUrl.split("/");
            zipFileName = s[s.length - 1];
            String filesDir = getFilesDir().getAbsolutePath();

            tempDir = new File(filesDir + File.separator + getResources().getString(R.string.oreo_zip_directory));

            // mkdir makes one level at a time, so the parent folder is created before the
            // Temp_Video folder inside it.
            if (!tempDir.exists()) {
                tempDir.mkdir();
            }

            tempDir = new File(tempDir, "Temp_Video");

            if (!tempDir.exists())
                tempDir.mkdir();

            zipFile = new File(tempDir, zipFileName);

            // split takes a regex, but for a name like "abc.zip" it yields "abc"; that folder is
            // where unzip extracts, so its presence means the template is ready.
            File folderToCheck = new File(tempDir, zipFileName.split(".zip")[0]);

            if (folderToCheck.exists()) {
                String path = folderToCheck.getPath();

                openVideoMaking();
            } else {
                // Playback stops before the modal download dialog covers the screen.
                pausePlayer();
                downloadVideo();
            }

        } else {
            Toast.makeText(PlayVideoActivity.this, "Please Connect to Internet.", Toast.LENGTH_SHORT).show();
        }
    }

    public void clearState() {

    }

    /**
     * Shows the dialog and downloads zipUrl into tempDir as zipFileName. Progress updates the bar;
     * on completion the zip is extracted to tempDir/<name without .zip>; on error or any setup
     * exception the UI is reset and the partial file deleted.
     */
    public void downloadVideo() {

        try {

            downloadDialog.show();
            downloadStarted = true;

            DownloadRequestBuilder requestInfo = PRDownloader.download(zipUrl, tempDir.getPath(), zipFileName);

            DownloadRequest request = requestInfo.build();

            request.setOnStartOrResumeListener(new OnStartOrResumeListener() {
                @Override
                public void onStartOrResume() {

                }
            });

            request.setOnPauseListener(new OnPauseListener() {
                @Override
                public void onPause() {

                }
            });

            request.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel() {

                }
            });

            request.setOnProgressListener(new OnProgressListener() {
                @Override
                public void onProgress(Progress progress) {
                    // Multiplying before dividing keeps the long math from truncating: 512 of 2048
                    // bytes gives 51200/2048 = 25.
                    long currentPercent = (100 * progress.currentBytes) / progress.totalBytes;
                    percentText.setText("Downloading... " + (int) currentPercent + "%");
                    // Animates from the last shown percent to the new one, then stores it as the
                    // start of the next step.
                    downloadProgressBar.animateProgress(0, lastProgress, (int) currentPercent);
                    lastProgress = (int) currentPercent;
                }
            });


            downloadId = request.start(new OnDownloadListener() {
                @Override
                public void onDownloadComplete() {

                    try {

                        // unzip takes over from here: it opens the editor, or shows a toast and
                        // resets the UI on failure.
                        if (zipFile != null) {
                            String path = zipFile.getPath();
                            unzip(path, tempDir.getAbsolutePath() + "/" + zipFileName.split(".zip")[0]);
                        } else {
                            // With no zip file there is nothing to extract; the create button is
                            // enabled again after 3000 ms.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    createVideoLayout.setEnabled(true);
                                }
                            }, 3000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                createVideoLayout.setEnabled(true);
                            }
                        }, 3000);
                        String errorMessage = e.getLocalizedMessage();
                    }
                }

                @Override
                public void onError(Error error) {

                    Toast.makeText(PlayVideoActivity.this, error.getServerErrorMessage(), Toast.LENGTH_SHORT).show();

                    // Resets text and bar, then resetDownloadUi deletes the partial zip while the
                    // dialog is still showing; the later dismiss covers the case where it was not.
                    percentText.setText("Downloading... " + "" + "");
                    downloadProgressBar.animateProgress(0, 0);

                    downloadProgressBar.animateProgress(0, lastProgress, 0);
                    downloadProgressBar.setProgress(0);
                    resetDownloadUi();
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                }
            });

        } catch (Exception e) {
            // Any exception while building or starting the request gets the same reset as a
            // download error.
            percentText.setText("Downloading... " + "" + "");
            downloadProgressBar.animateProgress(0, 0);

            downloadProgressBar.animateProgress(0, lastProgress, 0);
            downloadProgressBar.setProgress(0);
            resetDownloadUi();
            if (downloadDialog != null) {
                downloadDialog.dismiss();
            }
        }
    }

    /**
     * Acts only while the dialog is showing, so repeat calls after it closes do nothing. It
     * deletes the partial zip, closes the dialog and enables the create button again 500 ms later.
     */
    public void resetDownloadUi() {
        if (downloadDialog != null) {
            if (downloadDialog.isShowing()) {
                deleteZipFile();
                downloadDialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        createVideoLayout.setEnabled(true);
                    }
                }, 500);
            }
        }

    }

    /**
     * Expects zipFile to be set, which startDownloadIfConnected does before the dialog can appear.
     * A second delete is tried if the file survives the first; each successful delete triggers a
     * rescan.
     */
    public void deleteZipFile() {
        if (zipFile.exists()) {
            if (zipFile.delete()) {
                scanFilesDir();
            }
        }
        if (!zipFile.exists()) {
            return;
        }
        if (zipFile.delete()) {
            scanFilesDir();
        }
    }

    /**
     * Asks the media scanner to rescan the app's files folder after a delete; the callback ignores
     * the result.
     */
    public void scanFilesDir() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String[] paths = {this.getFilesDir().getAbsolutePath()};
            MediaScannerConnection.scanFile(this, paths, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });
        }
    }

    /**
     * Extracts each entry into szFolderPath through unzipEntry. Any failure, such as a path
     * outside the target, a folder that cannot be made or a bad archive, shows a toast and resets
     * the UI.
     */
    public final void unzip(String szFile, String szFolderPath) {
        try (ZipFile zipFile = new ZipFile(new File(szFile))) {

            Enumeration<?> enu = zipFile.entries();
            while (enu.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) enu.nextElement();

                unzipEntry(zipFile, zipEntry, szFolderPath);
            }

            // Recorded before the isActive check, so if the activity is paused now, onResume finds
            // the flag and does the hand-off.
            downloadFinished = true;
            if (isActive) {
                createVideoLayout.setEnabled(true);
                String path = this.zipFile.getPath();
                // Only a download this screen started has a dialog to dismiss and flags to clear.
                if (downloadStarted) {
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                    downloadStarted = false;
                    downloadFinished = false;
                }
                openVideoMaking();
            }

        } catch (Exception e) {
            Toast.makeText(this, "Could not open the template, please try again.", Toast.LENGTH_SHORT).show();
            resetDownloadUi();
        }
    }


    /**
     * Writes one archive entry below outputDir, making folders as needed; throws IOException for
     * an entry that would land outside it.
     */
    public final void unzipEntry(ZipFile zipfile, ZipEntry entry,
                                 String outputDir) throws IOException {

        // reject entries whose path would leave the output directory
        String basePath = new File(outputDir).getCanonicalPath();
        // Canonical paths resolve ".." and symlinks, so an entry named "../x" resolves to the
        // parent of outputDir and fails the prefix check; an entry equal to the base itself is
        // allowed.
        String entryPath = new File(outputDir, entry.getName()).getCanonicalPath();
        if (!entryPath.equals(basePath) && !entryPath.startsWith(basePath + File.separator)) {
            throw new IOException("Entry is outside of the target dir: " + entry.getName());
        }

        if (entry.isDirectory()) {
            createDir(new File(outputDir, entry.getName()));
            return;
        }

        File outputFile = new File(outputDir, entry.getName());
        // A file entry can come before its folder entry, or with none, so missing parents are
        // created here.
        if (!outputFile.getParentFile().exists()) {
            createDir(outputFile.getParentFile());
        }

        BufferedInputStream inputStream = new BufferedInputStream(zipfile.getInputStream(entry));
        BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));

        try {
            int byteRead;
            // Copies one byte at a time through buffered streams, so most calls hit the buffer
            // rather than the file.
            while ((byteRead = inputStream.read()) != -1) {
                outputStream.write(byteRead);
            }
        } finally {
            outputStream.close();
            inputStream.close();
        }
    }

    /**
     * Throws when mkdirs fails, and unzip turns that into its error toast.
     */
    public final void createDir(File dir) {
        if (!dir.exists()) {
            if (!dir.mkdirs()) throw new RuntimeException("Can not create dir " + dir);
        }
    }

    /**
     * Passes the same video JSON on, with fromBackground false, and finishes this screen so that
     * back from the editor does not return here.
     */
    public final void openVideoMaking() {
        createVideoLayout.setEnabled(true);
        Intent intent = new Intent(PlayVideoActivity.this, VideoMakingActivity.class);
        intent.putExtra("fromBackground", false);
        intent.putExtra("video_object", new Gson().toJson(video));
        startActivity(intent);
        finish();
    }

    /**
     * Saves the clip to <external storage>/My Video/Created/<last URL segment>. A file already
     * there is reused without downloading; otherwise it is downloaded behind a progress HUD.
     * Either way it goes to shareVideoTo when isShare is true.
     */
    public final void downloadAndShare(boolean isShare, String type) {
        String downloadFolderPath = Environment.getExternalStorageDirectory().toString() + File.separator + "My Video" + File.separator + "Created";
        File folder = new File(downloadFolderPath);
        String videoUrl = video.getVideoUrl();
        int lastIndexOf = videoUrl.lastIndexOf("/");
        // A URL ending ".../clip.mp4" gives the file name "clip.mp4".
        String videoUrltitle = videoUrl.substring(lastIndexOf + 1);
        String fileExternal = downloadFolderPath + File.separator + videoUrltitle;
        File dir = new File(fileExternal);
        if (dir.exists()) {
            Toast.makeText(instance, "Video Already Downloaded!!", Toast.LENGTH_SHORT).show();
            if (isShare) {
                shareVideoTo(fileExternal, type);
            }
        } else {
            if (!folder.exists()) {
                folder.mkdir();
            }
            // The pie HUD runs 0 to 100, matching the percent computed below, and cannot be
            // dismissed by the user.
            final KProgressHUD progressDialog = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.PIE_DETERMINATE)
                    .setLabel("Downloading Video")
                    .setMaxProgress(100)
                    .setCancellable(false)
                    .setDimAmount(0.5F)
                    .show();
            String downloadUrl = video.getVideoUrl();

            DownloadRequestBuilder requestInfo = PRDownloader.download(downloadUrl, downloadFolderPath, videoUrltitle);

            DownloadRequest request = requestInfo.build();

            request.setOnStartOrResumeListener(new OnStartOrResumeListener() {
                @Override
                public void onStartOrResume() {

                }
            });

            request.setOnPauseListener(new OnPauseListener() {
                @Override
                public void onPause() {

                }
            });

            request.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel() {

                }
            });

            request.setOnProgressListener(new OnProgressListener() {
                @Override
                public void onProgress(Progress progress) {
                    // Same percent formula as the template download, sent to the HUD instead of
                    // the dialog bar.
                    long currentPercent = (100 * progress.currentBytes) / progress.totalBytes;
                    int percent = (int) currentPercent;
                    progressDialog.setProgress(percent);
                }
            });

            request.start(new OnDownloadListener() {
                @Override
                public void onDownloadComplete() {

                    Toast.makeText(PlayVideoActivity.this, "Video Successfully Downloaded!", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    // The create button is enabled again on both outcomes, even though this path
                    // never disabled it.
                    createVideoLayout.setEnabled(true);
                    if (isShare) {
                        shareVideoTo(downloadFolderPath + File.separator + videoUrltitle, type);
                    }
                }

                @Override
                public void onError(Error error) {
                    Toast.makeText(PlayVideoActivity.this, "Download Fail!", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    createVideoLayout.setEnabled(true);
                }
            });
        }
    }

    public final void shareVideoTo(String filepath, String type) {
        if (type.equals("whatsapp")) {
            try {
                MediaScannerConnection.scanFile(this, new String[]{filepath}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, final Uri uri) {
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                                shareIntent.setType("video/*"); //using setType, telling the types of activities which can resolve the intent
                                shareTextBuilder = new StringBuilder();
                                shareTextBuilder.append(shareMessage);
                                shareTextBuilder.append(getPackageName());
                                // textExtraKey holds the same key as Intent.EXTRA_TEXT, so this
                                // sets the share text.
                                shareIntent.putExtra(textExtraKey, shareTextBuilder.toString());
                                // setPackage limits the chooser to this one package, so the
                                // install check below decides whether anything can receive it.
                                shareIntent.setPackage("com.whatsapp");

                                if (isAppInstalled("com.whatsapp")) {
                                    try {
                                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share video...");
                                        shareIntent.putExtra(Intent.EXTRA_TITLE, "Share video...");
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                        startActivity(Intent.createChooser(shareIntent, "Share Your Video!!"));
                                    } catch (ActivityNotFoundException ex) {
                                        Toast.makeText(PlayVideoActivity.this, "Please Install WhatsApp", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    // The not-installed toast is posted through runOnUiThread,
                                    // since it is shown from inside the scan callback.
                                    runOnUiThread(() -> Toast.makeText(PlayVideoActivity.this, "Please Install WhatsApp", Toast.LENGTH_LONG).show());
                                }
                            }
                        });
            } catch (Exception ex) {

            }
        } else if (type.equals("insta")) {
            try {
                MediaScannerConnection.scanFile(this, new String[]{filepath}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, final Uri uri) {
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                                shareIntent.setType("video/*"); //using setType, telling the types of activities which can resolve the intent
                                shareTextBuilder = new StringBuilder();
                                shareTextBuilder.append(shareMessage);
                                shareTextBuilder.append(getPackageName());
                                shareIntent.putExtra(textExtraKey, shareTextBuilder.toString());
                                shareIntent.setPackage("com.instagram.android");

                                if (isAppInstalled("com.instagram.android")) {
                                    try {
                                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share video...");
                                        shareIntent.putExtra(Intent.EXTRA_TITLE, "Share video...");
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                        startActivity(Intent.createChooser(shareIntent, "Share Your Video!!"));
                                    } catch (ActivityNotFoundException ex) {
                                        Toast.makeText(PlayVideoActivity.this, "Please Install Instagram", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    runOnUiThread(() -> Toast.makeText(PlayVideoActivity.this, "Please Install Instagram", Toast.LENGTH_LONG).show());
                                }
                            }
                        });
            } catch (Exception ex) {
            }
        } else if (type.equals("facebook")) {
            try {
                MediaScannerConnection.scanFile(this, new String[]{filepath}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, final Uri uri) {
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                                shareIntent.setType("video/*"); //using setType, telling the types of activities which can resolve the intent
                                shareTextBuilder = new StringBuilder();
                                shareTextBuilder.append(shareMessage);
                                shareTextBuilder.append(getPackageName());
                                shareIntent.putExtra(textExtraKey, shareTextBuilder.toString());
                                shareIntent.setPackage("com.facebook.katana");

                                if (isAppInstalled("com.facebook.katana")) {
                                    try {
                                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share video...");
                                        shareIntent.putExtra(Intent.EXTRA_TITLE, "Share video...");
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                        startActivity(Intent.createChooser(shareIntent, "Share Your Video!!"));
                                    } catch (ActivityNotFoundException ex) {
                                        Toast.makeText(PlayVideoActivity.this, "Please Install Facebook", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    runOnUiThread(() -> Toast.makeText(PlayVideoActivity.this, "Please Install Facebook", Toast.LENGTH_LONG).show());
                                }
                            }
                        });
            } catch (Exception ex) {
            }
        } else {
            try {
                MediaScannerConnection.scanFile(this, new String[]{filepath}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, final Uri uri) {
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                                shareIntent.setType("video/*"); //using setType, telling the types of activities which can resolve the intent
                                shareTextBuilder = new StringBuilder();
                                shareTextBuilder.append(shareMessage);
                                shareTextBuilder.append(getPackageName());
                                shareIntent.putExtra(textExtraKey, shareTextBuilder.toString());
                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share video...");
                                shareIntent.putExtra(Intent.EXTRA_TITLE, "Share video...");
                                // The Uri from the scan callback is attached as EXTRA_STREAM.
                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                startActivity(Intent.createChooser(shareIntent, "Share Your Video!!"));
                            }
                        });
            } catch (Exception ex) {
            }
        }
    }
}
