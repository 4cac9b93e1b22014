/*
 * Checks the search screen opened from the templates screen. It starts with every template but no
 * ad slots, filters by title as the user types, and hides the trending label while a query is set.
 * A tap opens the player with that template as JSON, and an empty query brings back the whole
 * list.
 */
package com.seltarel.app.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.seltarel.app.Host;
import com.seltarel.app.R;
import com.seltarel.app.model.ModelVideoList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.adapters.SearchAdapter;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void typingFiltersTheTemplatesByTitleAndATapOpensOne() throws Exception {
        BackendServer.start();
        MainActivity main = MainTest.templates(MainTest.home());
        Host.await("the templates", () -> main.videoAdapter != null && !main.isLoadingMore);
        // Null entries in videoList are left out of the count; the unfiltered search list must
        // match that number.
        int templates = (int) main.videoList.stream().filter(v -> v != null).count();
        main.findViewById(R.id.btn_search).performClick();
        SearchActivity search = Host.follow(main);
        assertEquals("ad slots left out", templates, search.adapter.getItemCount());

        // Mixed case on purpose, so only a case-insensitive title match finds the single result.
        search.searchEditText.setText("bIRTHDAY wishes 3");
        Host.await("the filter", () -> search.adapter.getItemCount() == 1);
        assertEquals("Birthday Wishes 3", search.adapter.filteredVideos.get(0).getTitle());
        assertEquals(View.GONE, search.trendingLabel.getVisibility());

        MainTest.layout(search.trendingRecycler);
        search.trendingRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = shadowOf(search).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        // The player receives the tapped template as Gson JSON under video_object.
        assertEquals("Birthday Wishes 3", new Gson().fromJson(play.getStringExtra("video_object"), ModelVideoList.class).getTitle());

        search.searchEditText.setText("no such template");
        Host.await("the filter", () -> search.adapter.getItemCount() == 0);

        search.searchEditText.setText("");
        Host.await("the whole list", () -> search.adapter.getItemCount() == templates);
        assertEquals(View.VISIBLE, search.trendingLabel.getVisibility());

        // An ad slot's holder answers the ad stand-in's no fill without failing.
        SearchAdapter.FacebookAdViewHolder ad = (SearchAdapter.FacebookAdViewHolder) search.adapter.createViewHolder(search.trendingRecycler, 4);
        search.adapter.bindViewHolder(ad, 0);
        // An always-true condition still idles the main looper once before returning, so work
        // posted by the bind gets to run.
        Host.await("the ad's answer", () -> true);
        assertEquals(View.GONE, ad.mainLayout.getVisibility());
        assertTrue(search.adapter.nativeAds.isEmpty());
    }
}
