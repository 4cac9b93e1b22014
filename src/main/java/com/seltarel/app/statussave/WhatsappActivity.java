/*
 * Sets up a tabbed screen: a ViewPager filled by TabPagerAdapter, linked to a bottom navigation
 * bar through WhatsappNavListener and WhatsappPageListener. It also places one banner ad whose
 * provider is chosen from the stored config map, and destroys that banner in onDestroy. The
 * toolbar's up arrow closes the activity.
 */
package com.seltarel.app.statussave;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.seltarel.app.R;
import com.seltarel.app.utils.AppPreferences;

import app.statussave.TabPagerAdapter;
import app.statussave.WhatsappNavListener;
import app.statussave.WhatsappPageListener;

import java.util.HashMap;

public class WhatsappActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public ViewPager viewPager;
    /**
     * Static, so it is shared across instances and holds the bar of the most recently created
     * screen.
     */
    public static BottomNavigationView bottomNavigation;
    public TabPagerAdapter pagerAdapter;
    public AppPreferences configHelper;
    public HashMap<String, String> config;
    public RelativeLayout bannerAdContainer;
    public AdView facebookBanner;
    public com.google.android.gms.ads.AdView adMobBanner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp);

        configHelper = new AppPreferences(this);
        config = configHelper.getConfig();

        bannerAdContainer = findViewById(R.id.bannerAdContainer);
        // The config must contain SHOWFBAD, since its value is dereferenced. A value of "1" in any
        // case shows the Facebook banner with FBBANNER as its ID; any other value shows the AdMob
        // banner with GOOGLEBANNER.
        if(config.get("SHOWFBAD").equalsIgnoreCase("1")){

            facebookBanner = new AdView(this,
                    config.get("FBBANNER"), AdSize.BANNER_HEIGHT_50);
            bannerAdContainer.addView(facebookBanner);
            facebookBanner.loadAd();
        }
        else{

            adMobBanner = new com.google.android.gms.ads.AdView(this);
            adMobBanner.setAdUnitId(config.get("GOOGLEBANNER"));
            adMobBanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            bannerAdContainer.addView(adMobBanner);
            AdRequest adRequest = new AdRequest.Builder().build();
            adMobBanner.loadAd(adRequest);
        }


        toolbar = findViewById(R.id.toolbar_top);
        setSupportActionBar(toolbar);
        // setSupportActionBar was called just above, so getSupportActionBar is non-null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        bottomNavigation = findViewById(R.id.bottom_navigation);
        viewPager = findViewById(R.id.viewPager);

        // Each listener gets this activity, so taps on the bar and page swipes can each drive the
        // other view.
        bottomNavigation.setOnNavigationItemSelectedListener(new WhatsappNavListener(this));

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new WhatsappPageListener(this));
        
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow enabled in onCreate arrives as android.R.id.home and closes the screen.
        if(item.getItemId() == android.R.id.home){
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Only one banner is ever created, so the other field stays null; hence both null checks.
        if (facebookBanner != null) facebookBanner.destroy();
        if (adMobBanner != null) adMobBanner.destroy();
        super.onDestroy();
    }

}
