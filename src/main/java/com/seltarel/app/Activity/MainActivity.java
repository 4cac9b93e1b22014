/*
 * Starts the templates screen by requesting the categories, or by feeding saved JSON into the same
 * callbacks when offline. The first category's page 1 is requested next, and the scroll listener
 * asks for later pages as the grid nears its end. The network and cache paths both hand this
 * activity to MainTabsCallback, MainVideoCallback or MainPagingCallback, and the public fields
 * below are the state they share. A banner from one ad network is placed at the bottom, chosen by
 * SHOWFBAD.
 */
package com.seltarel.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.gson.Gson;
import com.seltarel.app.R;
import com.seltarel.app.model.ModelVideoList;
import com.seltarel.app.model.ModelVideoListData;
import com.seltarel.app.model.ModelVideoListDataByCategory;
import com.seltarel.app.model.ModelVideoRefactorByCategory;
import com.seltarel.app.model.VideoCategoryData;
import com.seltarel.app.statussave.WhatsappActivity;
import com.seltarel.app.utils.AppPreferences;
import com.seltarel.app.utils.CacheUtils;
import com.seltarel.app.webservice.APIInterface;

import com.seltarel.app.utils.AppUtils;
import app.callbacks.MainPagingCallback;
import app.callbacks.MainTabsCallback;
import app.callbacks.MainVideoCallback;
import app.network.NetworkUtils;
import app.ui.adapters.VideoListAdapter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Response;

/**
 * The templates screen: the categories from the API, then the first category's templates in a
 * two-column grid that loads further pages while scrolling, or the saved JSON when offline.
 */
public class MainActivity extends AppCompatActivity implements VideoListAdapter.OnItemClickListener {

    public RecyclerView recyclerView;
    public StaggeredGridLayoutManager layoutManager;
    public ProgressBar videoListProgress;
    public ProgressBar loadMoreProgress;
    public LinearLayout retryLayout;
    public RelativeLayout bannerContainer;
    public AdView fbAdView;
    public com.google.android.gms.ads.AdView googleAdView;
    /**
     * Read once in onCreate. get never returns null for the ad keys, because
     * AppPreferences.getConfig puts every key it knows.
     */
    public HashMap<String, String> adSettings;
    public APIInterface apiInterface;
    public ModelVideoListData videoDataModel;
    /**
     * Nothing here adds to this list. Index 0 is the only category that the first fetch, the
     * paging requests and the cache lookup use.
     */
    public ArrayList<VideoCategoryData> categories = new ArrayList<>();
    /**
     * This is the same list object the adapter shows, since setupRecyclerViews passes it in. The
     * null entries are ad slots, which applyMediaUrlsToList skips.
     */
    public ArrayList<ModelVideoList> videoList = new ArrayList<>();
    public VideoListAdapter videoAdapter;
    /**
     * Set true when a page request goes out, so later scroll events cannot send the same page
     * again while it is in flight.
     */
    public boolean isLoadingMore = false;
    public boolean isLastPage = false;
    /**
     * The page number the next scroll-triggered request asks for; the first fetch always asks for
     * page "1" itself.
     */
    public int pageNumber = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        adSettings = new AppPreferences(this).getConfig();
        recyclerView = findViewById(R.id.rv_video_list);
        videoListProgress = findViewById(R.id.progress_video_list);
        loadMoreProgress = findViewById(R.id.loadMoreProgress);
        retryLayout = findViewById(R.id.layout_try_again);
        // Retrofit service that every request in this screen goes through; enqueue sends each
        // request asynchronously.
        apiInterface = AppUtils.getClient().create(APIInterface.class);

        findViewById(R.id.btn_try_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing while offline, so the retry layout stays visible.
                if (NetworkUtils.checkConnection(MainActivity.this)) {
                    loadVideoData();
                }
            }
        });
        findViewById(R.id.btn_categories).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list travels as a Serializable extra, which works because VideoCategoryData
                // implements Serializable.
                startActivity(new Intent(MainActivity.this, CategoryListActivity.class).putExtra("categoryList", categories));
            }
        });
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A copy, so removing its ad slots leaves this grid's list alone.
                startActivity(new Intent(MainActivity.this, SearchActivity.class).putExtra("videoList", new ArrayList<>(videoList)));
            }
        });
        findViewById(R.id.btn_status_saver).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, WhatsappActivity.class));
            }
        });

        // When online, this fetches from the network; when offline, it tries the saved categories,
        // which show the retry layout if none are saved.
        if (NetworkUtils.checkConnection(this)) {
            loadVideoData();
        } else {
            reloadVideoData(this);
        }

        bannerContainer = findViewById(R.id.bannerAdContainer);
        // Only "1" picks the Facebook banner. Anything else, including the "0" that AppPreferences
        // returns before any settings are saved, picks the Google banner.
        if (adSettings.get("SHOWFBAD").equalsIgnoreCase("1")) {
            fbAdView = new AdView(this, adSettings.get("FBBANNER"), AdSize.BANNER_HEIGHT_50);
            bannerContainer.addView(fbAdView);
            // The banner view is added to the container before loading, so it has a place to
            // render once the ad arrives.
            fbAdView.loadAd();
        } else {
            googleAdView = new com.google.android.gms.ads.AdView(this);
            googleAdView.setAdUnitId(adSettings.get("GOOGLEBANNER"));
            googleAdView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            bannerContainer.addView(googleAdView);
            googleAdView.loadAd(new AdRequest.Builder().build());
        }
    }

    /** Asks for the categories; MainTabsCallback goes on to the first category's templates. */
    public void loadVideoData() {
        // Hides the retry layout and shows the spinner before the request, so a retry starts from
        // a visibly loading state.
        retryLayout.setVisibility(View.GONE);
        videoListProgress.setVisibility(View.VISIBLE);
        // The keep-screen-on flag stays set until setKeepScreenOn(false) runs; in this file that
        // happens only in showRetry.
        setKeepScreenOn(true);
        // Clears the list and both paging flags so that a retry starts from an empty grid that can
        // page again.
        videoList.clear();
        isLastPage = false;
        isLoadingMore = false;
        apiInterface.getCategories(getString(R.string.app_id)).enqueue(new MainTabsCallback(this, false));
    }

    /**
     * Requests page 1 of categories.get(0), which throws IndexOutOfBoundsException if the list is
     * empty. When offline, it uses that category's cached JSON instead.
     */
    public void fetchVideosByCategory() {
        if (NetworkUtils.checkConnection(this)) {
            apiInterface.getVideoByCat(getString(R.string.app_id), "1", categories.get(0).getId() + "").enqueue(new MainVideoCallback(this));
        } else {
            showCachedVideos(this);
        }
    }

    /**
     * The categories could not be fetched: the saved ones stand in, as if they had just arrived;
     * with none saved, the retry layout shows.
     */
    public static void reloadVideoData(MainActivity activity) {
        // The saved category response; the whole file is read as UTF-8 text.
        File saved = new File(CacheUtils.getCachePath(activity), "all_tab_offline_json.json");
        ModelVideoListData data = null;
        try {
            if (saved.exists()) {
                data = new Gson().fromJson(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8), ModelVideoListData.class);
            }
        } catch (IOException e) {
            // A read failure leaves data null, so the retry layout shows below.
            e.printStackTrace();
        }
        // Each level is checked, so a saved file that lacks the categories shows the retry layout
        // instead of throwing inside the callback.
        if (data != null && data.getData() != null && data.getData().getCategoriesList() != null) {
            // The callback receives a null Call and a success Response built here. The second
            // argument is true only on this cached path and false in loadVideoData.
            new MainTabsCallback(activity, true).onResponse(null, Response.success(data));
        } else {
            showRetry(activity);
        }
    }

    /**
     * The first category's templates could not be fetched: its saved JSON stands in, as if it had
     * just arrived; with none saved, the retry layout shows.
     */
    public static void showCachedVideos(MainActivity activity) {
        // With no categories there is no key to look up, so json stays null and the retry layout
        // shows. Otherwise the first category's name is the cache key.
        String json = activity.categories == null || activity.categories.isEmpty() ? null
                : CacheUtils.getCachedJson(activity, activity.categories.get(0).getName());
        if (json != null) {
            // The same method as above, given a built success Response, so cached and network data
            // take one path.
            new MainVideoCallback(activity).onResponse(null, Response.success(new Gson().fromJson(json, ModelVideoListDataByCategory.class)));
        } else {
            showRetry(activity);
        }
    }

    /**
     * Static, so the static cache paths can call it with the activity they were given.
     */
    public static void showRetry(MainActivity activity) {
        activity.videoListProgress.setVisibility(View.GONE);
        activity.setKeepScreenOn(false);
        activity.retryLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Rewrites the URLs of this screen's own list in place.
     */
    public void applyMediaUrls(ModelVideoRefactorByCategory data) {
        applyMediaUrlsToList(data, videoList);
    }

    /** Puts the response's paths before each template's file names; ad slots are skipped. */
    public ArrayList<ModelVideoList> applyMediaUrlsToList(ModelVideoRefactorByCategory data, ArrayList<ModelVideoList> videos) {
        if (videos == null) {
            return null;
        }
        for (ModelVideoList video : videos) {
            if (video != null) {
                // Zip must be copied before ZipUrl is prefixed. For example, zip_url "a.zip" with
                // zipPath "p/zips" gives Zip "a.zip" and ZipUrl "p/zips/a.zip".
                video.setZip(video.getZipUrl());
                video.setThumbUrl(data.getThumbPath() + "/" + video.getThumbUrl());
                video.setZipUrl(data.getZipPath() + "/" + video.getZipUrl());
                video.setVideoUrl(data.getVideoPath() + "/" + video.getVideoUrl());
            }
        }
        return videos;
    }

    public void setupRecyclerViews() {
        // Two vertical columns, with items laid out staggered.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter wraps videoList itself, so entries added to that list appear after the
        // adapter is notified.
        videoAdapter = new VideoListAdapter(videoList, this, this);
        recyclerView.setAdapter(videoAdapter);
        // Removes any older listener first, so calling this again does not stack listeners that
        // would each send page requests.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // The array holds one position per column; only the first column's entry, pos[0],
                // is compared below.
                int[] pos = layoutManager.findLastVisibleItemPositions(null);
                // isLastPage and isLoadingMore keep a page from being asked for twice.
                if (!isLastPage && !isLoadingMore && pos[0] >= videoList.size() - 3) {
                    isLoadingMore = true;
                    loadMoreProgress.setVisibility(View.VISIBLE);
                    // Asks for page pageNumber of the first category and hands this activity to
                    // MainPagingCallback.
                    apiInterface.getVideoByCat(getString(R.string.app_id), pageNumber + "", categories.get(0).getId() + "").enqueue(new MainPagingCallback(MainActivity.this));
                }
            }
        });
    }

    /**
     * Turns the window flag on or off, so the screen stays awake while loading.
     */
    public void setKeepScreenOn(boolean keepOn) {
        if (keepOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onItemClick(int position, ModelVideoList video) {
        Intent intent = new Intent(this, PlayVideoActivity.class);
        // If PlayVideoActivity is already in the back stack, the activities above it are cleared
        // and that instance is reused.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The template travels as a Gson JSON string under "video_object", the same key
        // VideoMakingActivity reads it back from.
        intent.putExtra("video_object", new Gson().toJson(video));
        startActivity(intent);
    }
}
