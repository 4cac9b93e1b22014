/*
 * Tests the templates screen under Robolectric against the local BackendServer. It covers the
 * first category's first page with ad slots and full URLs, page loading while scrolling until an
 * empty page, the fallback to saved JSON when the backend or the network is gone, the retry
 * layout, and the buttons and template taps. Helpers open the screen by tapping from home, lay the
 * RecyclerView out at a fixed 1080 by 1920 so it makes holders and can scroll, and pick the page
 * requests out of the server's request log. @After restarts the backend, since several tests stop
 * it.
 */
package com.seltarel.app.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.seltarel.app.Host;
import com.seltarel.app.R;
import com.seltarel.app.model.ModelVideoList;
import com.seltarel.app.statussave.WhatsappActivity;
import com.seltarel.app.utils.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.ui.adapters.VideoListAdapter;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @After
    public void backendUp() throws Exception {
        BackendServer.start();
    }

    /** From the launcher to the templates screen, as the user taps. */
    static MainActivity templates(StartActivity home) {
        // Each call starts a new MainActivity from the same home, which tests use to reopen the
        // screen under changed conditions.
        home.findViewById(R.id.btn_create_video).performClick();
        return Host.follow(home);
    }

    static StartActivity home() throws Exception {
        return Host.follow(Host.launch());
    }

    static void layout(RecyclerView list) {
        // Exact measure specs give the list a size; without measure and layout it has no holders,
        // so scrolling and findViewHolderForAdapterPosition find nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    static List<String> pagesAsked() {
        // Keeps only the page requests, in the order the server received them.
        return BackendServer.requests.stream().filter(r -> r.contains("get_video_by_category")).collect(Collectors.toList());
    }

    @Test
    public void gridShowsTheFirstCategorysFirstPageWithAdSlotsAndFullUrls() throws Exception {
        BackendServer.start();
        StartActivity home = home();
        // With SHOWFBAD "0" the slot's holder is a GoogleAdViewHolder, as the cast below expects;
        // the next test keeps the backend's "1" and gets FacebookAdViewHolder.
        new AppPreferences(home).saveConfig("{\"SHOWFBAD\":\"0\"}");
        MainActivity main = templates(home);
        Host.await("the first page", () -> main.videoAdapter != null);
        // Seven entries: the page's templates plus a null ad slot at index 4.
        assertEquals(7, main.videoList.size());
        assertNull("an ad slot before the fifth template", main.videoList.get(4));
        ModelVideoList first = main.videoList.get(0);
        assertEquals("Birthday Wishes 1", first.getTitle());
        assertEquals("http://backend.example/files/thumbs/birthday.png", first.getThumbUrl());
        // The URL getters return full backend URLs, while getZip keeps the bare file name.
        assertEquals("http://backend.example/files/zips/birthday.zip", first.getZipUrl());
        assertEquals("http://backend.example/files/videos/birthday.mp4", first.getVideoUrl());
        assertEquals("birthday.zip", first.getZip());
        assertEquals(View.GONE, main.videoListProgress.getVisibility());

        // The ad slot's holder, made and bound as the grid does.
        VideoListAdapter.GoogleAdViewHolder ad = (VideoListAdapter.GoogleAdViewHolder) main.videoAdapter.createViewHolder(main.recyclerView, main.videoAdapter.getItemViewType(4));
        main.videoAdapter.bindViewHolder(ad, 4);
        Host.await("the ad slot's answer", () -> true);
        // With no ad returned, nothing is attached to the placeholder.
        assertNull("no fill: no ad shown", ad.nativeAd);
        assertEquals(0, ad.placeholder.getChildCount());
    }

    @Test
    public void scrollingToTheEndAsksForEachNextPageOnceUntilAnEmptyOne() throws Exception {
        BackendServer.start();
        // Clearing the log means pagesAsked() counts only this test's requests.
        BackendServer.requests.clear();
        MainActivity main = templates(home());
        Host.await("the first page", () -> main.videoAdapter != null);
        // Binding the slot before scrolling lets the test check its no-fill result later.
        VideoListAdapter.FacebookAdViewHolder ad = (VideoListAdapter.FacebookAdViewHolder) main.videoAdapter.createViewHolder(main.recyclerView, main.videoAdapter.getItemViewType(4));
        main.videoAdapter.bindViewHolder(ad, 4);

        layout(main.recyclerView);
        main.recyclerView.scrollBy(0, 100000);
        // Eleven entries: the first seven plus four from page two, which starts with a null slot
        // at index 7.
        Host.await("the second page", () -> main.videoList.size() == 11);
        assertNull("a slot opens each added page", main.videoList.get(7));
        assertEquals("Facebook's no fill leaves its slot empty", View.GONE, ad.mainLayout.getVisibility());

        layout(main.recyclerView);
        main.recyclerView.scrollBy(0, 100000);
        Host.await("the empty third page", () -> main.isLastPage);
        // A further scroll after the last page must not request another page.
        main.recyclerView.scrollBy(0, 100000);
        Host.await("nothing more", () -> !main.isLoadingMore);
        // Each page is requested exactly once; the regex reduces each logged request to its page
        // parameter, so a request containing page=2 becomes "page=2".
        assertEquals(List.of("page=1", "page=2", "page=3"), pagesAsked().stream().map(r -> r.replaceAll(".*(page=[0-9]+).*", "$1")).collect(Collectors.toList()));
        assertEquals(11, main.videoList.size());
        assertEquals(View.GONE, main.loadMoreProgress.getVisibility());
    }

    @Test
    public void withoutTheBackendTheSavedJsonFillsTheGrid() throws Exception {
        BackendServer.start();
        StartActivity home = home();
        MainActivity online = templates(home);
        Host.await("the first page", () -> online.videoAdapter != null);

        // The first, online visit saved the page JSON; with the backend stopped, the second visit
        // fills from it.
        BackendServer.stop();
        MainActivity backendDown = templates(home);
        Host.await("the saved page", () -> backendDown.videoAdapter != null);
        assertEquals(7, backendDown.videoList.size());
        assertEquals("http://backend.example/files/thumbs/birthday.png", backendDown.videoList.get(0).getThumbUrl());

        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network as well, the screen still shows the saved categories and page and
        // keeps retry hidden.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity offline = templates(home);
        Host.await("the saved page", () -> offline.videoAdapter != null);
        assertEquals(3, offline.categories.size());
        assertEquals(7, offline.videoList.size());
        assertEquals(View.GONE, offline.retryLayout.getVisibility());
    }

    @Test
    public void withNothingSavedRetryShowsAndLoads() throws Exception {
        BackendServer.stop();
        MainActivity main = templates(home());
        // With nothing saved and no backend, only the retry layout shows, and the progress bar is
        // hidden.
        Host.await("the retry layout", () -> main.retryLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.videoListProgress.getVisibility());

        BackendServer.start();
        main.findViewById(R.id.btn_try_again).performClick();
        // Tapping retry hides the layout at once, before the page arrives.
        assertEquals(View.GONE, main.retryLayout.getVisibility());
        Host.await("the first page", () -> main.videoAdapter != null);
        assertEquals(7, main.videoList.size());
    }

    @Test
    public void aFirstPageWithoutATemplateListOffersRetry() throws Exception {
        // An empty data object has no template list, which the screen treats like a failed load;
        // extra is cleared in finally so later tests get the normal page.
        BackendServer.put("/get_video_by_category.php", "{\"status\":true,\"data\":{}}".getBytes());
        try {
            MainActivity main = templates(home());
            Host.await("the retry layout", () -> main.retryLayout.getVisibility() == View.VISIBLE);
        } finally {
            BackendServer.extra.clear();
        }
    }

    @Test
    public void buttonsAndATemplateTapOpenTheirScreens() throws Exception {
        BackendServer.start();
        MainActivity main = templates(home());
        Host.await("the first page", () -> main.videoAdapter != null);

        Intent categories = clicked(main, R.id.btn_categories);
        assertEquals(CategoryListActivity.class.getName(), categories.getComponent().getClassName());
        // The categories screen receives the three loaded categories as a serializable list.
        assertEquals(3, ((ArrayList<?>) categories.getSerializableExtra("categoryList")).size());

        Intent search = clicked(main, R.id.btn_search);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // Search receives the grid's seven entries.
        assertEquals(7, ((ArrayList<?>) search.getSerializableExtra("videoList")).size());

        assertEquals(WhatsappActivity.class.getName(), clicked(main, R.id.btn_status_saver).getComponent().getClassName());

        layout(main.recyclerView);
        // Position 1 is the second template, so its title is "Birthday Wishes 2".
        main.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Birthday Wishes 2", new Gson().fromJson(play.getStringExtra("video_object"), ModelVideoList.class).getTitle());
    }

    /**
     * Returns null when the click starts nothing.
     */
    static Intent clicked(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }
}
