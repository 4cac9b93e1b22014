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
import com.seltarel.app.R;
import com.seltarel.app.model.VideoCategoryData;

import f.e.b.c.a.d_2;
import f.e.b.c.a.e_2;
import f.e.b.c.a.f_2;
import app.utils.AppConfig;
import app.ui.adapters.CategoryAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the categories passed in the launching intent and opens CategoryDataActivity for the one
 * chosen.
 */
public class CategoryListActivity extends AppCompatActivity implements CategoryAdapter.CategoryClickCallback {

    public CategoryAdapter categoryAdapter;
    public LinearLayoutManager layoutManager;
    public ArrayList<VideoCategoryData> categories = new ArrayList();
    public static CategoryListActivity instance;
    public ImageView backButton;
    public RecyclerView recyclerView;
    public AdView fbAdView;
    public RelativeLayout bannerContainer;
    public f_2 googleAdView;
    public HashMap<String, String> adSettings;
    public AppConfig appConfig;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        this.recyclerView = (RecyclerView) findViewById(R.id.rv_category_list);
        this.backButton = (ImageView) findViewById(R.id.ib_back);
        appConfig = new AppConfig(this);
        this.adSettings = appConfig.getAdConfig();

        this.instance = this;
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "Category List Screen");
        bundle.putString("full_text", "List of categories screen opened");
        if (getIntent() != null) {
            // The cast is unchecked: a list holding other element types fails only when its items
            // are used.
            this.categories = (ArrayList) getIntent().getSerializableExtra("categoryList");
        }
        // With a missing or empty list no adapter is set and the list stays blank.
        if (this.categories != null && this.categories.size() > 0) {
            this.layoutManager = new LinearLayoutManager(1, false);
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.categoryAdapter = new CategoryAdapter(this.instance, this.categories, this);
            this.recyclerView.setAdapter(this.categoryAdapter);
        }
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CategoryListActivity.this.onBackPressed();
            }
        });
        bannerContainer = (RelativeLayout) findViewById(R.id.bannerAdContainer);
        // adSettings must contain SHOWFBAD; "1" in any case selects the AdView banner with
        // FBBANNER, anything else the f_2 view with GOOGLEBANNER.
        if (adSettings.get("SHOWFBAD").equalsIgnoreCase("1")) {
            fbAdView = new AdView(this, adSettings.get("FBBANNER"), AdSize.BANNER_HEIGHT_50);
            bannerContainer.addView(fbAdView);
            fbAdView.loadAd();
        } else {
            googleAdView = new f_2(this);
            googleAdView.setAdUnitId(adSettings.get("GOOGLEBANNER"));
            googleAdView.setAdSize(e_2.g);
            bannerContainer.addView(googleAdView);
            d_2 adRequest = new d_2.a().a();
            googleAdView.a(adRequest);
        }
    }

    public void onCategoryClick(VideoCategoryData videoCategoryData) {
        // Sent as a Serializable under categoryObject, the key CategoryDataActivity reads and
        // requires.
        startActivity(new Intent(this, CategoryDataActivity.class).putExtra("categoryObject", videoCategoryData));
    }
}
