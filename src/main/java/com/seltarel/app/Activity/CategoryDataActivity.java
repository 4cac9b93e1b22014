/*
 * Shows the videos of one category, passed as the intent extra "categoryObject", in a two-column
 * staggered grid and fetches further pages as the user scrolls. When online, onCreate reuses the
 * list held in BaseApp's static maps if that category is marked loaded; otherwise it requests page
 * 1. When offline, it parses the JSON cached under the category name, prefixes the media paths and
 * stores the list in BaseApp. Network results go to CategoryDataCallback and CategoryMoreCallback,
 * which receive this activity and its public paging fields: videos, currentPage, isLoadingMore and
 * isLastPage. Tapping an item opens PlayVideoActivity.
 */
package com.seltarel.app.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.gson.Gson;
import com.seltarel.app.BaseApp;
import com.seltarel.app.R;
import com.seltarel.app.model.ModelVideoList;
import com.seltarel.app.model.ModelVideoListDataByCategory;
import com.seltarel.app.model.ModelVideoRefactorByCategory;
import com.seltarel.app.model.VideoCategoryData;
import com.seltarel.app.utils.AppPreferences;
import com.seltarel.app.utils.CacheUtils;
import com.seltarel.app.webservice.APIInterface;

import com.seltarel.app.utils.AppUtils;
import app.ui.adapters.VideoListAdapter;
import app.network.NetworkUtils;
import app.callbacks.CategoryMoreCallback;
import app.callbacks.CategoryDataCallback;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

public class CategoryDataActivity extends AppCompatActivity implements VideoListAdapter.OnItemClickListener {

    public TextView noDataText;
    public RecyclerView recyclerView;

    public TextView titleText;
    /**
     * Filled here only on the offline path, from the cached JSON.
     */
    public ModelVideoListDataByCategory videoByCatModel;
    public VideoCategoryData categoryData;
    public ImageView backButton;
    public static CategoryDataActivity instance;
    public AdView fbAdView;
    public RelativeLayout bannerContainer;
    public com.google.android.gms.ads.AdView googleAdView;
    /**
     * Config map from AppPreferences. The SHOWFBAD, FBBANNER and GOOGLEBANNER keys are read when
     * the banner is set up.
     */
    public HashMap<String, String> adSettings;
    public AppPreferences appConfig;
    public ProgressBar progressBar;
    public ProgressBar loadMoreProgressBar;
    public TextView tryAgainButton;
    public LinearLayout tryAgainLayout;
    public StaggeredGridLayoutManager layoutManager;
    public String sortBy = "popular";
    public VideoListAdapter adapter;
    /**
     * Backing list of the grid. It is replaced, not copied, by the list from BaseApp or the cache,
     * so changes to its items also reach the shared map. The adapter holds the same reference.
     */
    public ArrayList<ModelVideoList> videos = new ArrayList();
    public APIInterface apiInterface;
    /**
     * This class only ever sets this to true; while it stays true, scrolling sends no further page
     * request.
     */
    public boolean isLoadingMore = false;
    public boolean isLastPage = false;
    /**
     * Page number sent by load-more requests: 1 at first, 2 after loading from the file cache, or
     * the value saved in BaseApp.categoryPages.
     */
    public int currentPage = 1;

    public void onBackPressed() {
        ExitHelper.showExitDialog(this);
    }


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_data);
        try {
            for (Signature signature : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures) {
                MessageDigest digest = MessageDigest.getInstance("SHA");
                digest.update(signature.toByteArray());
                String signatureHash = new String(Base64.encode(digest.digest(), 0));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        appConfig = new AppPreferences(this);
        this.adSettings = appConfig.getConfig();
        this.titleText = findViewById(R.id.text_title);
        ImageView filterButton = findViewById(R.id.ib_filter);
        this.noDataText = findViewById(R.id.text_no_data);
        this.recyclerView = findViewById(R.id.rv_video_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        this.backButton = findViewById(R.id.ib_back);
        this.tryAgainButton = findViewById(R.id.btn_try_again);
        this.tryAgainLayout = findViewById(R.id.layout_try_again);
        this.progressBar = findViewById(R.id.progress_video_list);
        this.loadMoreProgressBar = findViewById(R.id.loadMoreProgress);
        // The static instance is the Context used below for connection checks, the adapter and
        // item clicks. It always points at the most recently created CategoryDataActivity.
        this.instance = this;
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "Video list by Category Screen");
        bundle.putString("full_text", "List of videos filtered by category screen opened");


        if (getIntent() != null) {
            // getSerializableExtra returns null when the extra is absent. categoryData is
            // dereferenced right after, so the extra is required.
            this.categoryData = (VideoCategoryData) getIntent().getSerializableExtra("categoryObject");
        }
        this.apiInterface = AppUtils.getClient().create(APIInterface.class);
        this.titleText.setText(this.categoryData.getName());

        // The cache key is the category name, the same key used for the BaseApp maps.
        String saved_list = CacheUtils.getCachedJson(this, categoryData.getName());
        if (NetworkUtils.checkConnection(instance)) {
            // categoryLoaded must already hold an entry for this name, because its Boolean is
            // unboxed. The network is skipped only when the flag is true and a list is stored.
            if (BaseApp.categoryLoaded.get(categoryData.getName()).booleanValue() && BaseApp.categoryVideos.get(categoryData.getName()) != null) {
                // categoryPages must also hold an entry for the name, because intValue unboxes it.
                currentPage = BaseApp.categoryPages.get(categoryData.getName()).intValue();
                tryAgainLayout.setVisibility(View.GONE);
                if (BaseApp.categoryVideos.get(categoryData.getName()) != null) {
                    videos = BaseApp.categoryVideos.get(categoryData.getName());
                    if (videos != null) {
                        setupVideoList();
                    } else {
                        noDataText.setVisibility(View.VISIBLE);
                    }
                } else {
                    noDataText.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.GONE);
                setWindowFlag(false);
            } else {
                // No usable in-memory list exists, so page 1 is fetched.
                loadVideos(false);
            }

        } else if (saved_list != null) {
            //show saved data
            String categoryList = CacheUtils.getCachedJson(this, categoryData.getName());
            if (categoryList != null) {
                // The cached JSON holds the first page, so the next load-more asks for page 2.
                this.currentPage = 2;
                this.tryAgainLayout.setVisibility(View.GONE);
                this.videoByCatModel = new Gson().fromJson(categoryList, ModelVideoListDataByCategory.class);
                if (videoByCatModel.getData() != null) {
                    ModelVideoRefactorByCategory d = videoByCatModel.getData();
                    videos = d.getTemplatesList();
                    // The list is stored before its URLs are resolved. Because the map holds the
                    // same objects, the stored entries end up with the prefixed URLs as well.
                    BaseApp.categoryVideos.put(categoryData.getName(), videos);
                    if (videos != null) {
                        resolveVideoUrls(d);
                        setupVideoList();
                    } else {
                        noDataText.setVisibility(View.VISIBLE);
                    }
                } else {
                    noDataText.setVisibility(View.VISIBLE);
                }

                progressBar.setVisibility(View.GONE);
                setWindowFlag(false);
            } else {
                tryAgainLayout.setVisibility(View.VISIBLE);
            }
        } else {
            tryAgainLayout.setVisibility(View.VISIBLE);
        }


        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CategoryDataActivity.this.onBackPressed();
            }
        });
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Retrying only happens with a connection; otherwise the try-again layout stays
                // visible.
                if (NetworkUtils.checkConnection(instance)) {
                    CategoryDataActivity.this.tryAgainLayout.setVisibility(View.GONE);
                    loadVideos(false);
                }


            }
        });
        bannerContainer = findViewById(R.id.bannerAdContainer);
        // adSettings must contain SHOWFBAD; "1" in any case selects the AdView banner with
        // FBBANNER, anything else the Google AdView with GOOGLEBANNER.
        if (adSettings.get("SHOWFBAD").equalsIgnoreCase("1")) {
            fbAdView = new AdView(this, adSettings.get("FBBANNER"), AdSize.BANNER_HEIGHT_50);
            bannerContainer.addView(fbAdView);
            fbAdView.loadAd();
        } else {
            googleAdView = new com.google.android.gms.ads.AdView(this);
            googleAdView.setAdUnitId(adSettings.get("GOOGLEBANNER"));
            googleAdView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            bannerContainer.addView(googleAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            googleAdView.loadAd(adRequest);
        }

    }

    /**
     * Mutates each item in place and returns the same list; a null list returns null. Unlike
     * resolveVideoUrls, a null element would throw here.
     */
    public final ArrayList<ModelVideoList> resolveUrls(ModelVideoRefactorByCategory d,ArrayList<ModelVideoList> videos) {
        if (videos == null) return null;
        for(int i = 0; i< videos.size(); i++){
            // The bare zip name is copied into zip before zipUrl is overwritten with its prefixed
            // form, so this line must stay first.
            videos.get(i).setZip(videos.get(i).getZipUrl());
            // Each path is prefixed with the folder from the response and a slash, for example
            // thumbPath "thumbs" and "a.jpg" give "thumbs/a.jpg".
            videos.get(i).setThumbUrl(d.getThumbPath() + "/" + videos.get(i).getThumbUrl());
            videos.get(i).setZipUrl(d.getZipPath() + "/" + videos.get(i).getZipUrl());
            videos.get(i).setVideoUrl(d.getVideoPath() + "/" + videos.get(i).getVideoUrl());
        }
        return videos;
    }

    @Override
    public void onItemClick(int position, ModelVideoList videoList) {

        // CLEAR_TOP reuses an existing PlayVideoActivity in the task and closes activities above
        // it. The item is passed as Gson JSON under "video_object".
        Intent i = new Intent(instance, PlayVideoActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("video_object", new Gson().toJson(videoList));
        instance.startActivity(i);

    }


    /**
     * Works on the videos field and skips null items. It must run only once per list, since each
     * run prefixes again: "a.jpg" becomes "thumbs/a.jpg", then "thumbs/thumbs/a.jpg".
     */
    public final void resolveVideoUrls(ModelVideoRefactorByCategory d) {
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i) != null) {
                videos.get(i).setZip(videos.get(i).getZipUrl());
                videos.get(i).setThumbUrl(d.getThumbPath() + "/" + videos.get(i).getThumbUrl());
                videos.get(i).setZipUrl(d.getZipPath() + "/" + videos.get(i).getZipUrl());
                videos.get(i).setVideoUrl(d.getVideoPath() + "/" + videos.get(i).getVideoUrl());
            }

        }
    }

    public void loadVideos(boolean isRefresh) {
        this.progressBar.setVisibility(View.VISIBLE);
        // Touches are blocked only while nothing is shown yet, so an existing list stays usable
        // during a reload.
        if (this.videos == null || this.videos.size() <= 0) {
            setWindowFlag(true);
        } else {
            setWindowFlag(false);
        }
        this.noDataText.setVisibility(View.GONE);
        this.tryAgainLayout.setVisibility(View.GONE);
        // Always requests page "1" for this category id, using the app id string resource.
        // isRefresh is handed on to the callback.
        this.apiInterface.getVideoByCat(getResources().getString(R.string.app_id), "1", categoryData.getId() + "").enqueue(new CategoryDataCallback(this, isRefresh));

    }

    public void setWindowFlag(boolean notTouchable) {
        if (notTouchable) {
            // The window ignores touches until the flag is cleared.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onPause() {
        super.onPause();
    }


    public void onResume() {
        super.onResume();
    }

    public void setupVideoList() {
        // Two columns, laid out vertically.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new VideoListAdapter(videos, instance, this);
        recyclerView.setAdapter(adapter);
        //----------Load more-----
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView1, int dx, int dy) {
                if (layoutManager != null) {
                    // Returns one position per span, two here, and only the first span's is
                    // checked. For example, with 20 videos a request fires once pos[0] reaches 17.
                    int[] pos = layoutManager.findLastVisibleItemPositions(null);
                    if (!isLastPage && !isLoadingMore && pos[0] >= videos.size() - 3) {
                        // The flag is set before enqueueing so that further scroll events cannot
                        // send a duplicate request for the same page.
                        isLoadingMore = true;
                        loadMoreProgressBar.setVisibility(View.VISIBLE);

                        apiInterface.getVideoByCat(getResources().getString(R.string.app_id), currentPage + "", categoryData.getId() + "").enqueue(new CategoryMoreCallback(CategoryDataActivity.this));
                    }

                }
            }
        });
    }
}
