/*
 * Tests the launch path and the home screen with Robolectric and the local BackendServer. home()
 * launches the splash, follows it to StartActivity and checks that the splash finished. The cases
 * cover the backend settings saved at launch and the first-start defaults, the storage permission
 * request, the intents each home button starts, the rate button when no store app can take the
 * intent, pressing back twice to exit, the bundled policy page, and where the privacy page's
 * WebView sends links.
 */
package com.seltarel.app.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.seltarel.app.Host;
import com.seltarel.app.R;
import com.seltarel.app.utils.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void backendUp() throws Exception {
        // Some tests stop the backend; restarting it here keeps it from staying down for the next
        // test.
        BackendServer.start();
    }

    static StartActivity home() throws Exception {
        BackendServer.start();
        Activity splash = Host.launch();
        StartActivity home = Host.follow(splash);
        // The splash finishes once it hands over, so back doesn't return to it.
        assertTrue(splash.isFinishing());
        return home;
    }

    @Test
    public void launchKeepsTheBackendsSettingsAndReachesHome() throws Exception {
        StartActivity home = home();
        HashMap<String, String> config = new AppPreferences(home).getConfig();
        // These config values come from the backend's response at launch.
        assertEquals("1", config.get("SHOWFBAD"));
        assertEquals("fb-banner-placement", config.get("FBBANNER"));
        // Without storage access the home screen asks for it.
        assertEquals(2, shadowOf(home).getLastRequestedPermission().requestCode);
        // denied for good: not asked again
        Object asked = shadowOf(home).getLastRequestedPermission();
        // A permanent denial comes back with request code 2; the last request is still the same
        // object, so no new request was made.
        home.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(home).getLastRequestedPermission());
    }

    @Test
    public void launchWithTheBackendDownStillReachesHomeWithFirstStartSettings() throws Exception {
        BackendServer.stop();
        Activity splash = Host.launch();
        StartActivity home = Host.follow(splash);
        // With no response, SHOWFBAD keeps its first-start value "0", and the home screen still
        // shows.
        assertEquals("0", new AppPreferences(home).getConfig().get("SHOWFBAD"));
        assertTrue(Host.texts(home).contains("Create Video"));
    }

    @Test
    public void eachHomeButtonStartsItsScreenOrIntent() throws Exception {
        StartActivity home = home();
        // Clears the starts from launch, so clicked() sees only each button's intent.
        shadowOf(home).clearNextStartedActivities();
        assertEquals(MainActivity.class.getName(), clicked(home, R.id.btn_create_video).getComponent().getClassName());
        assertEquals(MyVideosActivity.class.getName(), clicked(home, R.id.btn_my_video).getComponent().getClassName());
        assertEquals(PolicyActivity.class.getName(), clicked(home, R.id.img_privacy).getComponent().getClassName());

        Intent chooser = clicked(home, R.id.img_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text carries the app's store page id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.seltarel.app"));

        // With no store app the rate button only tells so.
        shadowOf(home.getApplication()).checkActivities(true);
        // checkActivities(true) makes an intent that no activity resolves fail to start, so the
        // rate button falls back to a toast.
        home.findViewById(R.id.img_rate).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(" Sorry, Not able to open!", ShadowToast.getTextOfLatestToast());
        shadowOf(home.getApplication()).checkActivities(false);
        // With checks off, the market intent starts with the store URI as its data.
        assertEquals("market://details?id=com.seltarel.app", clicked(home, R.id.img_rate).getData().toString());
    }

    /**
     * Returns null when the click started nothing.
     */
    static Intent clicked(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void backExitsOnlyWhenPressedTwiceWithinTwoSeconds() throws Exception {
        StartActivity home = home();
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // Idling 2.1 s goes past the two-second window, so the next press counts as a first press
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.onBackPressed();
        assertFalse("the first press has expired", home.isFinishing());
        // 1.5 s is inside the window opened by the second press, so the third press exits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void policyPageShowsTheBundledPageAndHidesItsProgressWhenItFinishes() throws Exception {
        StartActivity home = home();
        home.findViewById(R.id.img_privacy).performClick();
        PolicyActivity policy = Host.follow(home);
        WebView page = policy.findViewById(R.id.wv_privacy_policy);
        // The page is loaded from the app's assets, and the asset itself holds the policy text.
        assertEquals("file:///android_asset/pp.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(new String(policy.getAssets().open("pp.html").readAllBytes()).contains("Privacy Policy"));
        assertEquals(View.VISIBLE, policy.progressBar.getVisibility());
        // Calling the client's onPageFinished directly is what hides the progress bar.
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/pp.html");
        assertEquals(View.GONE, policy.progressBar.getVisibility());
        policy.findViewById(R.id.frame_back).performClick();
        assertTrue(policy.isFinishing());
    }

    @Test
    public void privacyPageKeepsItsOwnSiteAndOpensOtherLinksOutside() {
        PrivacyActivity privacy = org.robolectric.Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        WebView page = privacy.findViewById(R.id.webView);
        android.webkit.WebViewClient client = shadowOf(page).getWebViewClient();
        // A link on the privacy page's own site returns false: it stays inside the WebView and
        // starts no intent.
        assertFalse(client.shouldOverrideUrlLoading(page, "https://www.journaldev.com/privacy"));
        assertNull(shadowOf(privacy).getNextStartedActivity());
        // Any other host returns true and is handed to an ACTION_VIEW intent instead.
        assertTrue(client.shouldOverrideUrlLoading(page, "https://example.org/"));
        Intent outside = shadowOf(privacy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://example.org/", outside.getDataString());
    }
}
