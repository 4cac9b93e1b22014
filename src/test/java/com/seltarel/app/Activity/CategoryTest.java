/*
 * Drives the category screens end to end under Robolectric against the local BackendServer: from
 * home, through the templates screen, to the category list and then a category's template page.
 * Helpers reach the list by taps, open a row by position and switch the faked network on or off.
 * The tests cover which rows open a screen, page loading on scroll until an empty page, caching of
 * the first page, the offline path through CacheUtils, the retry button, an empty first page and
 * the back confirmation. They rely on the backend serving three categories and the template titles
 * asserted below.
 */
package com.seltarel.app.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.seltarel.app.Host;
import com.seltarel.app.R;
import com.seltarel.app.model.ModelVideoList;
import com.seltarel.app.model.VideoCategoryData;
import com.seltarel.app.utils.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    static CategoryListActivity categories() throws Exception {
        // The backend must be up before launch so the templates screen gets its first page.
        BackendServer.start();
        MainActivity main = MainTest.templates(MainTest.home());
        // Waiting for the adapter means the categories are loaded before the categories button
        // passes them on.
        Host.await("the templates", () -> main.videoAdapter != null);
        main.findViewById(R.id.btn_categories).performClick();
        CategoryListActivity list = Host.follow(main);
        // Layout gives the RecyclerView its view holders, which tapRow needs to find rows by
        // position.
        MainTest.layout(list.recyclerView);
        return list;
    }

    static void tapRow(RecyclerView list, int position) {
        // Throws NullPointerException when the row has no holder, so the list must be laid out
        // first.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Host.follow returns the screen that the tap started.
     */
    static CategoryDataActivity open(CategoryListActivity list, int position) {
        tapRow(list.recyclerView, position);
        return Host.follow(list);
    }

    static void online(Context context, boolean up) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the app reads as offline; "up" sets a connected Wi-Fi
        // network.
        shadowOf(connectivity).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void listShowsTheCategoriesAndOnlyRowsAfterTheFirstOpenOne() throws Exception {
        CategoryListActivity list = categories();
        assertEquals(3, list.categoryAdapter.getItemCount());
        // Clearing earlier starts means the checks below see only what these taps start.
        shadowOf(list).clearNextStartedActivities();
        // Row 0 opens nothing, while row 2 opens the Festival category.
        tapRow(list.recyclerView, 0);
        assertNull(shadowOf(list).getNextStartedActivity());
        tapRow(list.recyclerView, 2);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(CategoryDataActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Festival", ((VideoCategoryData) opened.getSerializableExtra("categoryObject")).getName());
    }

    @Test
    public void categoryPagesLoadWhileScrollingUntilAnEmptyPageAndTheFirstIsCached() throws Exception {
        CategoryDataActivity love = open(categories(), 1);
        Host.await("the first page", () -> love.adapter != null);
        assertEquals("Love", love.titleText.getText().toString());
        // Index 4 holds null, the slot the adapter fills with an ad.
        assertNull("an ad slot before the fifth template", love.videos.get(4));
        assertEquals("http://backend.example/files/thumbs/love.png", love.videos.get(0).getThumbUrl());
        // The first page's JSON is saved under the category's name.
        assertTrue(CacheUtils.getCachedJson(love, "Love").contains("Love Story 1"));

        MainTest.layout(love.recyclerView);
        // Scrolling far past the end triggers the request for the next page.
        love.recyclerView.scrollBy(0, 100000);
        // Ten entries means the second page was added after the first page's six.
        Host.await("the second page", () -> love.videos.size() == 10);
        assertEquals("Love Story 7", love.videos.get(8).getTitle());
        MainTest.layout(love.recyclerView);
        love.recyclerView.scrollBy(0, 100000);
        // An empty page sets isLastPage and adds nothing, so the size stays ten.
        Host.await("the empty last page", () -> love.isLastPage);
        assertEquals(10, love.videos.size());

        love.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = shadowOf(love).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        // The tapped template travels as Gson JSON in the video_object extra.
        assertEquals("Love Story 1", new Gson().fromJson(play.getStringExtra("video_object"), ModelVideoList.class).getTitle());
    }

    @Test
    public void offlineTheCachedPageShowsAndWithoutOneRetryLoads() throws Exception {
        CategoryListActivity list = categories();
        CategoryDataActivity love = open(list, 1);
        Host.await("the first page", () -> love.adapter != null);

        // Both the backend and the network go down, so the next screen can fill only from the
        // cache.
        BackendServer.stop();
        online(list, false);
        CategoryDataActivity cached = open(list, 1);
        // The cached first page gives the same six entries, ad slot included, with full URLs kept.
        assertEquals(6, cached.videos.size());
        assertEquals("http://backend.example/files/zips/love.zip", cached.videos.get(0).getZipUrl());
        // Loading from the cache still moves on to page 2.
        assertEquals(2, cached.currentPage);

        CategoryDataActivity festival = open(list, 2);
        // Festival was never fetched, so nothing is cached and the retry layout shows.
        assertEquals(View.VISIBLE, festival.tryAgainLayout.getVisibility());
        festival.tryAgainButton.performClick();
        assertEquals("still offline", View.VISIBLE, festival.tryAgainLayout.getVisibility());
        online(list, true);
        BackendServer.start();
        // Retry succeeds only once both the network and the backend are back.
        festival.tryAgainButton.performClick();
        assertEquals(View.GONE, festival.tryAgainLayout.getVisibility());
        Host.await("the page", () -> festival.adapter != null);
        assertEquals("Festival Lights", festival.videos.get(0).getTitle());
    }

    @Test
    public void aFirstPageWithoutATemplateListShowsTheEmptyText() throws Exception {
        CategoryListActivity list = categories();
        // A data object with no template list is served for every category page until extra is
        // cleared in finally.
        BackendServer.put("/get_video_by_category.php", "{\"status\":true,\"data\":{}}".getBytes());
        try {
            CategoryDataActivity love = open(list, 1);
            Host.await("the empty text", () -> love.noDataText.getVisibility() == View.VISIBLE);
        } finally {
            BackendServer.extra.clear();
        }
    }

    @Test
    public void backAsksFirstAndLeavesOnYes() throws Exception {
        CategoryDataActivity love = open(categories(), 1);
        // Back shows a confirmation dialog instead of finishing the screen.
        love.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.await("the dialog to close", () -> !dialog.isShowing());
        assertFalse(love.isFinishing());
        // The layout's back button leads to the same dialog.
        love.findViewById(R.id.ib_back).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.await("the screen to close", love::isFinishing);
    }
}
