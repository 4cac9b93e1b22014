/*
 * Shows the ModelVideoList items passed in the "videoList" extra in a two-column staggered grid,
 * narrows them as the user types, and opens the tapped item in PlayVideoActivity. Each text change
 * is handed to the adapter's Filter, and the "trending" label is shown only while the query is
 * empty. Taps come back through the SearchAdapter.SearchClickListener callback, and the item
 * travels to the player screen as a JSON string. As on the other screens, the remote settings
 * decide between a Facebook and a Google banner.
 */
package com.seltarel.app.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.seltarel.app.R;
import app.ui.adapters.SearchAdapter;
import com.seltarel.app.model.ModelVideoList;
import com.seltarel.app.utils.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchActivity extends AppCompatActivity implements SearchAdapter.SearchClickListener {

    public RecyclerView trendingRecycler;
    public SearchAdapter adapter;
    public EditText searchEditText;
    public TextView trendingLabel;
    public StaggeredGridLayoutManager layoutManager;
    public ImageView backButton;
    public com.facebook.ads.AdView fbBannerAd;
    public AdView googleBannerAd;
    public HashMap<String, String> config;
    public AppPreferences prefs;
    /**
     * Starts as an empty list so the adapter gets a non-null list when no extras arrive. Replaced
     * by the intent list otherwise.
     */
    public ArrayList<ModelVideoList> videoList = new ArrayList<>();
    public RelativeLayout bannerContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);


        trendingRecycler = findViewById(R.id.recycler_trending);
        searchEditText = findViewById(R.id.et_search);
        backButton = findViewById(R.id.ib_back);
        trendingLabel = findViewById(R.id.text_trending);

        final Bundle bundle = new Bundle();
        bundle.putString("screen_name", "Search Screen");
        bundle.putString("full_text", "Search video from all videos screen opened");


        prefs = new AppPreferences(this);
        config = prefs.getConfig();

        if (getIntent().getExtras() != null) {
            // Unchecked cast: the serializable extra is taken to be an ArrayList of
            // ModelVideoList.
            videoList = (ArrayList<ModelVideoList>) getIntent().getSerializableExtra("videoList");
            // Removes null entries in place, and i-- re-checks the slot the next element shifted
            // into. Example: [a, null, null, b] at i=1 becomes [a, null, b], i returns to 1, and
            // the second null is removed, giving [a, b].
            for (int i=0; i<videoList.size();i++){
                if (videoList.get(i) == null){
                    videoList.remove(i);
                    i--;
                }
            }
        }

        // Two columns scrolling vertically. Items of different heights are packed without aligning
        // rows.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        trendingRecycler.setLayoutManager(layoutManager);

        // Because this activity implements SearchAdapter.SearchClickListener, taps in the grid
        // arrive at onItemClick.
        adapter = new SearchAdapter(videoList, SearchActivity.this,this);
        trendingRecycler.setAdapter(adapter);


        addSearchListeners();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        bannerContainer = findViewById(R.id.bannerAdContainer);
        if (config.get("SHOWFBAD").equalsIgnoreCase("1")) {
            // facebook ads

            fbBannerAd = new com.facebook.ads.AdView(this, config.get("FBBANNER"), com.facebook.ads.AdSize.BANNER_HEIGHT_50);

            bannerContainer.addView(fbBannerAd);
            fbBannerAd.loadAd();
        }
        else
        {
            // google ads
            googleBannerAd = new AdView(this);
            googleBannerAd.setAdUnitId(config.get("GOOGLEBANNER"));
            googleBannerAd.setAdSize(AdSize.SMART_BANNER);
            bannerContainer.addView(googleBannerAd);
            AdRequest adRequest = new AdRequest.Builder().build();
            googleBannerAd.loadAd(adRequest);
        }
    }

    public void addSearchListeners() {
        // Hides the keyboard as soon as the search box loses focus.
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard();
                }
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // afterTextChanged repeats this same label update and filter call, so each edit
                // filters twice with the same text. An empty query shows the trending label again.
                if (searchEditText.getText().toString().length() == 0) {
                    trendingLabel.setVisibility(View.VISIBLE);
                } else {
                    trendingLabel.setVisibility(View.GONE);
                }

                // The empty string is passed to the filter too. What an empty query matches is
                // decided by the adapter's filter.
                if (adapter != null)
                    adapter.getFilter().filter(searchEditText.getText().toString());


            }

            @Override
            public void afterTextChanged(Editable s) {
                if (searchEditText.getText().toString().length() == 0) {
                    trendingLabel.setVisibility(View.VISIBLE);
                } else {
                    trendingLabel.setVisibility(View.GONE);
                }

                if (adapter != null)
                    adapter.getFilter().filter(searchEditText.getText().toString());
            }
        });
    }

    /**
     * Hiding needs the window token of the focused view, so with nothing focused it does nothing.
     * Any exception is printed and otherwise ignored.
     */
    public void hideKeyboard(){
        try {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
            //Find the currently focused view, so we can grab the correct window token from it.
            View view = getWindow().getCurrentFocus();
            if (view != null) {imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);}
        } catch (Exception e) {
            e.printStackTrace(); }}

    /**
     * The videoList parameter hides the field of the same name and holds only the tapped item.
     */
    @Override
    public void onItemClick(int position, ModelVideoList videoList) {
        String ff = String.valueOf(videoList.getId());
        onVideoOpened();
        Intent intent = new Intent(this, PlayVideoActivity.class);
        // If a PlayVideoActivity already exists in this task, the activities above it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Gson gson = new Gson();
        // Gson serializes the item's fields into JSON under "video_object", and the receiving
        // screen must parse it back into the same type.
        String myJson = gson.toJson(videoList);
        intent.putExtra("video_object", myJson);
        startActivity(intent);
    }

    public void onVideoOpened(){

    }
}
