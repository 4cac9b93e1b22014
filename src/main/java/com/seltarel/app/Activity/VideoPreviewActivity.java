/*
 * Plays a created video from a file path passed in the launching intent, and offers buttons to
 * share that file. onCreate reads the config from AppPreferences, picks one banner ad network from
 * its SHOWFBAD value and reads the intent extras. onStart then builds a looping player for
 * filePath; onPause pauses it, onResume resumes it and onStop releases it. handleClick routes taps
 * to back, home, or one of four share paths that wrap the same file in a FileProvider content URI,
 * three of them aimed at a single package after an install check.
 */
package com.seltarel.app.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdRequest;
import com.google.gson.Gson;
import com.seltarel.app.R;
import com.seltarel.app.model.ModelVideoList;
import com.seltarel.app.utils.AppPreferences;

import app.callbacks.PreviewPlayerListener;

import java.io.File;
import java.util.HashMap;

public class VideoPreviewActivity extends AppCompatActivity {

    public PlayerView playerView;
    public ModelVideoList videoItem;
    public HashMap<String, String> configValues;
    public AppPreferences configLoader;
    public ProgressBar progressBar;
    /**
     * Starts empty and is set from the "filePath" extra in onCreate or onStart; it is both the
     * player's media URI and the file that every share path sends.
     */
    public String filePath = "";

    /**
     * Null until the first onStart; onResume, onPause, onNewIntent and onStop all use it, so they
     * rely on onStart having run before them.
     */
    public SimpleExoPlayer player;

    /**
     * Only one of the two banner views is created, chosen in onCreate; the other stays null, which
     * is why onDestroy checks each before destroying it.
     */
    public RelativeLayout bannerContainer;
    public com.google.android.gms.ads.AdView googleBannerAd;
    public AdView fbBannerAd;

    @Override
    public void onBackPressed() {
        // Back handling goes to ExitHelper with this activity; the ib_back button reuses this path
        // by calling onBackPressed.
        ExitHelper.handleBackPress(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the player kept through onPause; after an onStop the player comes from the next
        // onStart instead.
        player.setPlayWhenReady(true);
        player.getPlaybackState();
    }

    @Override
    public void onStart() {
        super.onStart();
        // If onCreate left videoItem null, the extras are read again from the same intent; once
        // videoItem is set, later onStart calls keep the filePath already stored.
        if (videoItem == null) {
            videoItem = new Gson().fromJson(getIntent().getStringExtra("video_object"), ModelVideoList.class);
            filePath = getIntent().getStringExtra("filePath");
            String filename = getIntent().getStringExtra("fileName");
        }
        // A new player is built on every onStart; onStop and onNewIntent call player.release() on
        // whichever instance was created here.
        player = new SimpleExoPlayer.Builder(this).setTrackSelector(new DefaultTrackSelector(new AdaptiveTrackSelection.Factory())).setBandwidthMeter(new DefaultBandwidthMeter()).build();
        playerView.setPlayer(player);
        // The source reads filePath as one progressive media file; the user agent string only
        // labels requests made by the data source.
        player.prepare(new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(this, Util.getUserAgent(this, "MyVideoMakerApplication")), new DefaultExtractorsFactory()).createMediaSource(Uri.parse(filePath)));
        player.setPlayWhenReady(true);
        // REPEAT_MODE_ALL loops the single item, so the preview restarts when it ends; hiding the
        // controller lets playback start with no overlay.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        playerView.hideController();
        // Register the playback listener on the player
        PreviewPlayerListener listener = new PreviewPlayerListener(VideoPreviewActivity.this);
        player.addListener(listener);
    }

    /**
     * Returns false only when the lookup throws NameNotFoundException.
     */
    public final boolean isPackageInstalled(String packagename) {
        try {
            // GET_ACTIVITIES only widens what the returned info holds; the result is unused and
            // only whether the call throws matters.
            getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * Click handler for the preview's buttons, switched on view id; an id not listed falls to the
     * empty default and nothing happens.
     */
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                onBackPressed();
                return;
            case R.id.ib_back_home:
                // CLEAR_TOP with NEW_TASK brings back an existing MainActivity by clearing the
                // activities above it, and finish() also removes this one.
                Intent mainActivity = new Intent(this,MainActivity.class);
                mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mainActivity);
                finish();
                return;
            case R.id.iv_fb:
                File ImageFile1 = new File(filePath);
                Intent shareintent2 = new Intent("android.intent.action.SEND");
                shareintent2.setType("video/*");
                // filePath must lie under a path the app's FileProvider authority declares, or
                // getUriForFile throws before any intent is sent.
                shareintent2.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this, "com.seltarel.app.provider", ImageFile1.getAbsoluteFile()));
                shareintent2.putExtra("android.intent.extra.TITLE", "I’ve use this Application. Download on Google Play..\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                // setPackage limits the chooser to this one package; the store link goes in the
                // TITLE extra here, built from this app's own package name.
                shareintent2.setPackage("com.facebook.katana");
                // Without this flag the receiving app cannot open the content URI.
                shareintent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The install check and the catch both end in the same long toast; the catch
                // covers an app that is installed but cannot take the intent.
                if (isPackageInstalled("com.facebook.katana"))
                    try {
                        startActivity(Intent.createChooser(shareintent2, "Share images..."));
                        return;
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(this, "Please Install Facebook", Toast.LENGTH_LONG).show();
                        return;
                    }
                Toast.makeText(this, "Please Install Facebook", Toast.LENGTH_LONG).show();
                return;
            // Same flow as the previous case, with a different target package and toast text.
            case R.id.iv_insta:
                File ImageFile2 = new File(filePath);
                Intent insta = new Intent("android.intent.action.SEND");
                insta.setType("video/*");
                insta.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this, "com.seltarel.app.provider", ImageFile2.getAbsoluteFile()));
                insta.putExtra("android.intent.extra.TITLE", "I’ve use this Application. Download on Google Play..\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                insta.setPackage("com.instagram.android");
                insta.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (isPackageInstalled("com.instagram.android"))
                    try {
                        startActivity(Intent.createChooser(insta, "Share images..."));
                        return;
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(this, "Please Install Instagram", Toast.LENGTH_LONG).show();
                        return;
                    }
                Toast.makeText(this, "Please Install Instagram", Toast.LENGTH_LONG).show();
                return;


            case R.id.iv_share:
                try {
                    File ImageFile = new File(filePath);
                    Intent shareintent = new Intent("android.intent.action.SEND");
                    shareintent.setType("video/*");
                    shareintent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this, "com.seltarel.app.provider", ImageFile.getAbsoluteFile()));
                    shareintent.putExtra("android.intent.extra.TEXT", "I’ve use this Application. Download on Google Play..\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                    shareintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(shareintent, "Share Your Image!"));
                } catch (Exception ignore) {
                }
                return;
            // Same flow as the other targeted shares, but the link is sent in EXTRA_TEXT, not in
            // TITLE.
            case R.id.iv_wa:
                File ImageFile3 = new File(filePath);
                Intent shareintent1 = new Intent("android.intent.action.SEND");
                shareintent1.setType("video/*");
                shareintent1.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this, "com.seltarel.app.provider", ImageFile3.getAbsoluteFile()));
                shareintent1.putExtra("android.intent.extra.TEXT", "I’ve use this Application. Download on Google Play..\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                shareintent1.setPackage("com.whatsapp");
                shareintent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (isPackageInstalled("com.whatsapp"))
                    try {
                        startActivity(Intent.createChooser(shareintent1, "Share images..."));
                        return;
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(this, "Please Install WhatsApp", Toast.LENGTH_LONG).show();
                        return;
                    }
                Toast.makeText(this, "Please Install WhatsApp", Toast.LENGTH_LONG).show();
                return;

            default:
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        configLoader = new AppPreferences(VideoPreviewActivity.this);

        configValues = configLoader.getConfig();

        // The views are found here, before onStart runs, because onStart needs playerView in order
        // to attach the player.
        playerView = findViewById(R.id.exo_player_video_detail);
        progressBar = findViewById(R.id.progressBar_exoplayer);

        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "Video Preview Screen");
        bundle.putString("full_text", "Preview user's created video and share screen opened");


        // Reading the extras here means filePath is ready for the first onStart; if there are no
        // extras, onStart tries again.
        if (getIntent().getExtras() != null) {
            videoItem = new Gson().fromJson(getIntent().getStringExtra("video_object"), ModelVideoList.class);
            filePath = getIntent().getStringExtra("filePath");
            String filename = getIntent().getStringExtra("fileName");
        }

        bannerContainer = findViewById(R.id.bannerAdContainer);

        // SHOWFBAD equal to "1" in any case selects the com.facebook.ads banner with FBBANNER as
        // placement id; any other value selects the Google Mobile Ads banner with GOOGLEBANNER.
        // The SHOWFBAD key must be present, since a null value would throw here.
        if (configValues.get("SHOWFBAD").equalsIgnoreCase("1")) {
            fbBannerAd = new AdView(VideoPreviewActivity.this, configValues.get("FBBANNER"), AdSize.BANNER_HEIGHT_50);
            bannerContainer.addView(fbBannerAd);
            fbBannerAd.loadAd();
        } else {
            googleBannerAd = new com.google.android.gms.ads.AdView(VideoPreviewActivity.this);
            googleBannerAd.setAdUnitId(configValues.get("GOOGLEBANNER"));
            googleBannerAd.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            bannerContainer.addView(googleBannerAd);
            AdRequest adRequest = new AdRequest.Builder().build();
            googleBannerAd.loadAd(adRequest);
        }
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        // calling the superclass method to allow the
        // system to handle the Intent in its default manner
        super.onNewIntent(intent);
        // Releases the current player when a new intent arrives; the new intent is not stored, so
        // filePath and videoItem keep their earlier values.
        player.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing keeps the player and its position, so onResume can go on from the same point.
        pausePlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releasing frees the player while the activity is hidden; the next onStart builds and
        // prepares a new one, which plays from the start.
        player.release();
    }

    @Override
    public void onDestroy() {
        // Each banner is destroyed only if onCreate created it, and both are destroyed before
        // super.onDestroy runs.
        if (fbBannerAd != null) fbBannerAd.destroy();
        if (googleBannerAd != null) googleBannerAd.destroy();
        super.onDestroy();
    }

    /**
     * Stops playback without releasing the player, so a later setPlayWhenReady(true) continues
     * from the same position.
     */
    public void pausePlayer() {
        player.setPlayWhenReady(false);
        player.getPlaybackState();
    }


}
