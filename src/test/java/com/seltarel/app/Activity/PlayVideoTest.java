/*
 * Exercises the template player screen, opened from the home screen's Create Video and a tap on
 * the templates grid. It covers preview playback into AppUtils.playerCache, retry after a
 * connection error, downloading and unzipping a template for VideoMakingActivity, cancelling, a
 * zip entry that escapes its folder, offline create, saving into My Video/Created, and sharing to
 * missing or installed apps. setUpHost(), templates() and open(int) are static so VideoMakingTest
 * can build on the same steps. Each test resets the shared player cache first and clears
 * BackendServer.extra afterwards.
 */
package com.seltarel.app.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.seltarel.app.Host;
import com.seltarel.app.R;
import com.seltarel.app.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import backend.BackendServer;

/** A template's preview, its download for the making screen, and saving or sharing its video. */
@RunWith(RobolectricTestRunner.class)
public class PlayVideoTest {

    @Before
    public void setUp() throws Exception {
        setUpHost();
    }

    /** The backend up, storage allowed, and no player cache left on an earlier test's folder. */
    static void setUpHost() throws Exception {
        BackendServer.start();
        // Granted up front so save and download skip the permission flow; the one test that needs
        // the flow denies them again.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The cache is static and stays bound to the folder an earlier test used. Releasing it and
        // nulling the field lets the next player build a fresh cache on this test's storage.
        if (AppUtils.playerCache != null) AppUtils.playerCache.release();
        AppUtils.playerCache = null;
    }

    @After
    public void tearDown() {
        // extra is static, so anything a test left in it would otherwise carry into every later
        // test.
        BackendServer.extra.clear();
    }

    @Test
    public void previewPlaysTheTemplateThroughTheSharedCache() {
        PlayVideoActivity play = open(templates(), 0);
        File video = new File(BackendServer.DATA, "templates/birthday/preview.mp4");
        // Once the cache size equals the file length, the whole preview has been fetched through
        // the shared cache.
        Host.await("the video in the cache", () -> AppUtils.playerCache.getCacheSpace() == video.length());
        // A single key equal to the template's video URL shows that nothing else went into the
        // cache.
        assertEquals(Collections.singleton(play.video.getVideoUrl()), AppUtils.playerCache.getKeys());
    }

    @Test
    public void connectionErrorOffersRetryWhichBuildsThePlayerAgain() throws Exception {
        MainActivity main = templates();
        // The grid is filled while the server still runs; stopping it only afterwards makes the
        // player's own request the one that fails.
        BackendServer.stop();
        PlayVideoActivity play = open(main, 0);
        // The player's retries wait on the clock, which only the main looper's time moves.
        for (int i = 0; i < 100 && play.tryAgainLayout.getVisibility() != View.VISIBLE; i++) {
            // Each pass moves the looper clock by 500 ms and sleeps 20 ms of real time for the
            // player's threads, so 100 passes allow up to 50 s of player time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, play.tryAgainLayout.getVisibility());

        BackendServer.start();
        // Kept so the test can prove that retry builds a new player object rather than reusing the
        // failed one.
        Object failed = play.player;
        play.tryAgainButton.performClick();
        assertEquals(View.GONE, play.tryAgainLayout.getVisibility());
        assertTrue(play.player != failed);
        File video = new File(BackendServer.DATA, "templates/birthday/preview.mp4");
        Host.await("the video in the cache", () -> AppUtils.playerCache.getCacheSpace() == video.length());
    }

    @Test
    public void createDownloadsAndUnzipsTheTemplateThenOpensItWithoutDownloadingAgain() {
        MainActivity main = templates();
        PlayVideoActivity play = open(main, 0);
        play.createVideoLayout.performClick();
        // follow() returns only once the download and unzip have ended and the making screen has
        // been started.
        VideoMakingActivity making = Host.follow(play);
        assertEquals("Birthday Wishes 1", making.videoData.getTitle());
        File folder = new File(play.getFilesDir(), "VideoStatusMaker/Temp_Video/birthday");
        assertTrue(new File(folder, "template.json").exists());
        assertTrue(new File(folder, "image2.png").exists());

        PlayVideoActivity again = open(main, 0);
        again.createVideoLayout.performClick();
        // opened at once, with no download dialog
        assertEquals(VideoMakingActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertFalse(again.downloadDialog.isShowing());
    }

    @Test
    public void cancelStopsTheDownloadAndLeavesNoZip() {
        PlayVideoActivity play = open(templates(), 0);
        play.createVideoLayout.performClick();
        play.downloadDialog.findViewById(R.id.bt_cancel).performClick();
        assertFalse(play.downloadDialog.isShowing());
        // The Create button is checked only after 500 ms of looper time has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(play.createVideoLayout.isEnabled());
        File folder = new File(play.getFilesDir(), "VideoStatusMaker/Temp_Video");
        // The download runs off the main thread, so the test waits for it to stop with Temp_Video
        // empty: no zip and no template folder left behind.
        Host.await("the download to stop", () -> folder.list().length == 0);
        assertNull(shadowOf(play).getNextStartedActivity());
    }

    @Test
    public void zipWithAnEntryOutsideItsFolderIsRejected() throws Exception {
        // Builds a zip in memory with two empty entries; the second entry's name climbs out of the
        // folder it would be unpacked into.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("template.json"));
            zip.putNextEntry(new ZipEntry("../x"));
        }
        // Served in place of love.zip, the template at grid position 1.
        BackendServer.put("/files/zips/love.zip", bytes.toByteArray());
        PlayVideoActivity play = open(templates(), 1);
        play.createVideoLayout.performClick();
        File folder = new File(play.getFilesDir(), "VideoStatusMaker/Temp_Video");
        Host.await("the unzip", () -> new File(folder, "love/template.json").exists());
        // Temp_Video/x is where ../x would land from the love folder, so it must not exist.
        assertFalse(new File(folder, "x").exists());
        assertNull(shadowOf(play).getNextStartedActivity());
        assertEquals("Could not open the template, please try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(play.downloadDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(play.createVideoLayout.isEnabled());
    }

    @Test
    public void offlineCreateAsksForTheInternet() {
        PlayVideoActivity play = open(templates(), 0);
        shadowOf(play.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        play.createVideoLayout.performClick();
        assertEquals("Please Connect to Internet.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(play).getNextStartedActivity());
    }

    @Test
    public void saveWritesTheVideoIntoMyVideoCreated() throws Exception {
        PlayVideoActivity play = open(templates(), 0);
        play.saveLayout.performClick();
        Host.await("the download", () -> "Video Successfully Downloaded!".equals(ShadowToast.getTextOfLatestToast()));
        File saved = new File(Environment.getExternalStorageDirectory(), "My Video/Created/birthday.mp4");
        // Byte equality with the template's preview shows the saved file is that same video,
        // unaltered.
        assertArrayEquals(Files.readAllBytes(new File(BackendServer.DATA, "templates/birthday/preview.mp4").toPath()), Files.readAllBytes(saved.toPath()));
        assertNull(shadowOf(play).getNextStartedActivity());
    }

    @Test
    public void saveAskedWithoutStorageAccessSavesOnceItIsGranted() {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(Host.app()).denyPermissions(storage);
        PlayVideoActivity play = open(templates(), 0);
        play.saveLayout.performClick();
        shadowOf(Host.app()).grantPermissions(storage);
        // The result is delivered by hand because no system dialog runs here; the permissions are
        // granted just before, so a check inside the callback also passes.
        play.onRequestPermissionsResult(5555, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Host.await("the download", () -> "Video Successfully Downloaded!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(play.downloadDialog.isShowing());
    }

    @Test
    public void shareToAnAppNotInstalledAsksForItAndToAnInstalledOneStartsTheChooser() {
        PlayVideoActivity play = open(templates(), 0);
        View[] buttons = {play.whatsappLayout, play.instaLayout, play.facebookLayout};
        String[] apps = {"WhatsApp", "Instagram", "Facebook"};
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].performClick();
            String toast = "Please Install " + apps[i];
            // Each toast is awaited before the next tap, so each button's own answer is the one
            // checked.
            Host.await(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
        }
        assertNull(shadowOf(play).getNextStartedActivity());

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Only the WhatsApp package is installed, so only that button goes on to share.
        shadowOf(play.getPackageManager()).installPackage(whatsapp);
        play.whatsappLayout.performClick();
        Intent[] chooser = new Intent[1];
        // The one-element array lets the lambda pass out the intent it read, since
        // getNextStartedActivity consumes it.
        Host.await("the chooser", () -> (chooser[0] = shadowOf(play).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", share.getPackage());
        File saved = new File(Environment.getExternalStorageDirectory(), "My Video/Created/birthday.mp4");
        // This share carries a file URI of the saved copy, unlike the provider URI used from My
        // Videos.
        assertEquals(Uri.fromFile(saved), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** The home screen's Create Video, with the templates grid filled. */
    static MainActivity templates() {
        StartActivity start = Host.follow(Host.launch());
        start.findViewById(R.id.btn_create_video).performClick();
        MainActivity main = Host.follow(start);
        Host.await("the templates", () -> main.videoAdapter != null);
        return main;
    }

    /** Taps the template at position on the grid, as a user does. */
    static PlayVideoActivity open(MainActivity main, int position) {
        RecyclerView grid = main.recyclerView;
        // A fixed 720 by 2000 layout pass makes the RecyclerView create holders, so
        // findViewHolderForAdapterPosition finds the row to tap.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 2000);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cv_video_list).performClick();
        return Host.follow(main);
    }
}
