/*
 * Lists the categories passed in the intent extra "categoryList" vertically and opens
 * CategoryDataActivity with the tapped category. A bottom banner is chosen from the stored config,
 * and both possible banners are destroyed with the activity.
 */
package com.seltarel.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.seltarel.app.R;
import com.seltarel.app.model.VideoCategoryData;
import com.seltarel.app.utils.AppPreferences;

import app.ui.adapters.CategoryAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryListActivity extends AppCompatActivity implements CategoryAdapter.CategoryClickCallback {

    public CategoryAdapter categoryAdapter;
    public LinearLayoutManager layoutManager;
    /**
     * Replaced by the intent extra, which is null when the extra is absent; the size check below
     * covers that case.
     */
    public ArrayList<VideoCategoryData> categories = new ArrayList();
    public static CategoryListActivity instance;
    public ImageView backButton;
    public RecyclerView recyclerView;
    public AdView fbAdView;
    public RelativeLayout bannerContainer;
    public com.google.android.gms.ads.AdView googleAdView;
    public HashMap<String, String> adSettings;
    public AppPreferences appConfig;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        this.recyclerView = findViewById(R.id.rv_category_list);
        this.backButton = findViewById(R.id.ib_back);
        appConfig = new AppPreferences(this);
        this.adSettings = appConfig.getConfig();

        this.instance = this;
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "Category List Screen");
        bundle.putString("full_text", "List of categories screen opened");
        if (getIntent() != null) {
            this.categories = (ArrayList) getIntent().getSerializableExtra("categoryList");
        }
        // With a missing or empty list, the recycler gets no adapter and only the back button and
        // the banner appear.
        if (this.categories != null && this.categories.size() > 0) {
            this.layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            this.recyclerView.setLayoutManager(this.layoutManager);
            // instance is this activity, passed both as the adapter's context and as its click
            // callback.
            this.categoryAdapter = new CategoryAdapter(this.instance, this.categories, this);
            this.recyclerView.setAdapter(this.categoryAdapter);
        }
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CategoryListActivity.this.onBackPressed();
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

    public void onCategoryClick(VideoCategoryData videoCategoryData) {
        // The extra key must match the one CategoryDataActivity reads, and the category travels as
        // a Serializable.
        startActivity(new Intent(this, CategoryDataActivity.class).putExtra("categoryObject", videoCategoryData));
    }

    @Override
    public void onDestroy() {
        // The static is cleared only if it still points here, so a newer instance's reference is
        // not wiped.
        if (instance == this) instance = null;
        // Either banner may be null, depending on which branch onCreate took; both are destroyed
        // before super.onDestroy.
        if (fbAdView != null) fbAdView.destroy();
        if (googleAdView != null) googleAdView.destroy();
        super.onDestroy();
    }
}
