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
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.seltarel.app.R;
import com.seltarel.app.model.ModelVideoList;

import d.r.h_2;

import f.e.b.b.a1.e_2;
import f.e.b.b.f1.s;
import f.e.b.b.h1.d_2;
import f.e.b.b.j1.q;
import f.e.b.b.k1.e0;
import f.e.b.b.n;
import f.e.b.b.t0;
import f.e.b.c.a.f_2;

import shared.helper.core.config.ConfigLoader;
import shared.helper.core.listener.VideoPlayerListener;

import java.io.File;
import java.util.HashMap;

/**
 * Plays the video file at filePath, offers sharing to a few fixed apps or any app, and shows
 * exactly one banner ad chosen by config.
 */
public class VideoPreviewActivity extends AppCompatActivity {

    public PlayerView playerView;
    public ModelVideoList videoItem;
    public HashMap<String, String> configValues;
    public ConfigLoader configLoader;
    public ProgressBar progressBar;
    public String filePath = "";

    public t0 player;

    public RelativeLayout bannerContainer;
    public f_2 googleBannerAd;
    public AdView fbBannerAd;

    @Override
    public void onBackPressed() {
        ExitHelper.handleBackPress();
    }

    /**
     * onStart always runs before onResume, so the player built there is set by the time this runs.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Same call pair as pausePlayer, but with true instead of false.
        player.a(true);
        player.B();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onCreate already fills these when the launch intent has extras; this branch only runs if
        // videoItem is still null, so values already read are kept across restarts.
        if (videoItem == null) {
            videoItem = new Gson().fromJson(getIntent().getStringExtra("video_object"), ModelVideoList.class);
            filePath = getIntent().getStringExtra("filePath");
            String filename = getIntent().getStringExtra("fileName");
        }
        // A new player is built on every onStart; onStop and onNewIntent call player.d() on
        // whichever instance was created here.
        player = h_2.a(this, new d_2(new f.e.b.b.h1.b.d_2(new q())));
        // playerView must already be set, which onCreate does before the first onStart.
        playerView.setPlayer(player);
        player.a(new s(Uri.parse(filePath), new f.e.b.b.j1.s(this, e0.a(this, "MyVideoMakerApplication")), new e_2(), null, null));
        player.a(true);
        player.a(2);
        playerView.c();
        // Register the playback listener on the player
        VideoPlayerListener listener = new VideoPlayerListener(VideoPreviewActivity.this);
        player.f();
        player.c.h.addIfAbsent(new n.a(listener));
    }

    /**
     * Flag 1 is PackageManager.GET_ACTIVITIES. Returns false only when the lookup throws
     * NameNotFoundException.
     */
    public final boolean isPackageInstalled(String packagename) {
        try {
            getPackageManager().getPackageInfo(packagename, 1);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * Dispatches on the clicked view's id; any other id does nothing.
     */
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                onBackPressed();
                return;
            case R.id.ib_back_home:
                Intent mainActivity = new Intent(this,MainActivity.class);
                // CLEAR_TOP brings an existing MainActivity forward and removes the activities
                // above it; finish() then drops this screen as well.
                mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mainActivity);
                finish();
                return;
            case R.id.iv_fb:
                File ImageFile1 = new File(filePath);
                Intent shareintent2 = new Intent("android.intent.action.SEND");
                shareintent2.setType("video/*");
                shareintent2.putExtra("android.intent.extra.STREAM", FileProvider.a(this, "com.seltarel.app.provider", ImageFile1.getAbsoluteFile()));
                shareintent2.putExtra("android.intent.extra.TITLE", "I’ve use this Application. Download on Google Play..\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                // setPackage limits the chooser to this one app.
                shareintent2.setPackage("com.facebook.katana");
                // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION; without it the receiving app cannot
                // open the content URI.
                shareintent2.addFlags(1);
                // The install check and the catch both end in the same long toast (duration 1 is
                // LENGTH_LONG); the catch covers an app that is installed but cannot take the
                // intent.
                if (isPackageInstalled("com.facebook.katana"))
                    try {
                        startActivity(Intent.createChooser(shareintent2, "Share images..."));
                        return;
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(this, "Please Install Facebook", 1).show();
                        return;
                    }
                Toast.makeText(this, "Please Install Facebook", 1).show();
                return;
            case R.id.iv_insta:
                File ImageFile2 = new File(filePath);
                Intent insta = new Intent("android.intent.action.SEND");
                insta.setType("video/*");
                insta.putExtra("android.intent.extra.STREAM", FileProvider.a(this, "com.seltarel.app.provider", ImageFile2.getAbsoluteFile()));
                // Facebook and Instagram get the promo text as EXTRA_TITLE; the generic and
                // WhatsApp shares send it as EXTRA_TEXT.
                insta.putExtra("android.intent.extra.TITLE", "I’ve use this Application. Download on Google Play..\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                insta.setPackage("com.instagram.android");
                insta.addFlags(1);
                if (isPackageInstalled("com.instagram.android"))
                    try {
                        startActivity(Intent.createChooser(insta, "Share images..."));
                        return;
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(this, "Please Install Instagram", 1).show();
                        return;
                    }
                Toast.makeText(this, "Please Install Instagram", 1).show();
                return;


            case R.id.iv_share:
                try {
                    File ImageFile = new File(filePath);
                    Intent shareintent = new Intent("android.intent.action.SEND");
                    shareintent.setType("video/*");
                    shareintent.putExtra("android.intent.extra.STREAM", FileProvider.a(this, "com.seltarel.app.provider", ImageFile.getAbsoluteFile()));
                    shareintent.putExtra("android.intent.extra.TEXT", "I’ve use this Application. Download on Google Play..\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                    shareintent.addFlags(1);
                    startActivity(Intent.createChooser(shareintent, "Share Your Image!"));
                } catch (Exception ignore) {
                }
                return;
            case R.id.iv_wa:
                File ImageFile3 = new File(filePath);
                Intent shareintent1 = new Intent("android.intent.action.SEND");
                shareintent1.setType("video/*");
                shareintent1.putExtra("android.intent.extra.STREAM", FileProvider.a(this, "com.seltarel.app.provider", ImageFile3.getAbsoluteFile()));
                shareintent1.putExtra("android.intent.extra.TEXT", "I’ve use this Application. Download on Google Play..\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                shareintent1.setPackage("com.whatsapp");
                shareintent1.addFlags(1);
                if (isPackageInstalled("com.whatsapp"))
                    try {
                        startActivity(Intent.createChooser(shareintent1, "Share images..."));
                        return;
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(this, "Please Install WhatsApp", 1).show();
                        return;
                    }
                Toast.makeText(this, "Please Install WhatsApp", 1).show();
                return;

            default:
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        configLoader = new ConfigLoader(VideoPreviewActivity.this);

        configValues = configLoader.loadConfig();

        playerView = findViewById(R.id.exo_player_video_detail);
        progressBar = findViewById(R.id.progressBar_exoplayer);

        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "Video Preview Screen");
        bundle.putString("full_text", "Preview user's created video and share screen opened");


        // Extras are read here first; onStart reads them again only if videoItem ends up null.
        if (getIntent().getExtras() != null) {
            videoItem = new Gson().fromJson(getIntent().getStringExtra("video_object"), ModelVideoList.class);
            filePath = getIntent().getStringExtra("filePath");
            String filename = getIntent().getStringExtra("fileName");
        }

        bannerContainer = findViewById(R.id.bannerAdContainer);

        // Only the value "1" selects the Facebook banner with the FBBANNER id; any other value
        // uses the Google banner with GOOGLEBANNER.
        if (configValues.get("SHOWFBAD").equalsIgnoreCase("1")) {
            fbBannerAd = new AdView(VideoPreviewActivity.this, configValues.get("FBBANNER"), AdSize.BANNER_HEIGHT_50);
            bannerContainer.addView(fbBannerAd);
            fbBannerAd.loadAd();
        } else {
            googleBannerAd = new f_2(VideoPreviewActivity.this);
            googleBannerAd.setAdUnitId(configValues.get("GOOGLEBANNER"));
            googleBannerAd.setAdSize(f.e.b.c.a.e_2.g);
            bannerContainer.addView(googleBannerAd);
            f.e.b.c.a.d_2 adRequest = new f.e.b.c.a.d_2.a().a();
            googleBannerAd.a(adRequest);
        }
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        // calling the superclass method to allow the
        // system to handle the Intent in its default manner
        super.onNewIntent(intent);
        // The new intent is not passed to setIntent, so getIntent() still returns the launching
        // intent and filePath keeps its old value.
        player.d();
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        player.d();
    }

    public void pausePlayer() {
        player.a(false);
        player.B();
    }


}
