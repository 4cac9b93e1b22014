/*
 * Full-screen splash that fetches a remote settings string once, stores it through AppPreferences,
 * and then moves to StartActivity, finishing itself so back does not return here. The request goes
 * on BaseApp's shared Volley queue with no retries. Both success and failure lead to the start
 * screen, and only success replaces the stored settings. The install button opens this package's
 * store page.
 */
package com.seltarel.app.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSettings;
import com.seltarel.app.BaseApp;
import com.seltarel.app.R;
import com.seltarel.app.utils.AppPreferences;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

public class SplashScreenActivity extends AppCompatActivity {
    public String unusedStringA;
    public String unusedStringB;
    public String unusedStringC;
    public String unusedStringD;
    public String unusedStringE;
    public String unusedStringF;
    public String unusedStringG;
    public String unusedStringH;
    public String unusedStringI;
    public String unusedStringJ;
    public String unusedStringK;
    public String unusedStringL;
    public String unusedStringM;
    public String unusedStringN;
    public String unusedStringO;
    public String unusedStringP;
    public ProgressBar progressBar;
    public AppPreferences prefs;
    public RelativeLayout appDetailsLayout;
    public ImageView appLogo;
    public Button installButton;
    public TextView appNameText;
    public TextView appTitleText;
    public TextView appDescText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView. This call and the fullscreen
        // flag together remove the title bar and status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash_screen);

        prefs = new AppPreferences(this);

        progressBar = findViewById(R.id.progressBarLarge);

        appDetailsLayout = findViewById(R.id.rl_app_details);
        appLogo = findViewById(R.id.iv_app_logo);
        installButton = findViewById(R.id.btn_install);
        appNameText = findViewById(R.id.appname);
        appTitleText = findViewById(R.id.app_title);
        appDescText = findViewById(R.id.app_desc);


        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");


        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the web store URL from this app's own package id and opens it with any
                // handler for that URL.
                Intent gotogoogleplay = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(gotogoogleplay);
            }
        });
        loadManageData();
    }


    /**
     * Queues the request on BaseApp's shared queue and returns at once. Either answer goes on to
     * the home screen.
     */
    public void loadManageData() {
        // The spinner stays visible until openStartScreen hides it.
        progressBar.setVisibility(View.VISIBLE);
        String manageDataUrl = "http://backend.example/get_manage_data.php?get_manage_data";
        Request manageDataRequest = new StringRequest(Request.Method.GET, manageDataUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The raw response body is passed to saveConfig as is, with no parsing or checking
                // here.
                prefs.saveConfig(response);
                openStartScreen();
            }
        },
                new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Goes on with the settings kept from an earlier start, or their first-start values.
                openStartScreen();
            }
        });

        // Zero retries with a 1.0 backoff multiplier means exactly one attempt is made.
        manageDataRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1.0f));
        // Volley delivers either callback on the main thread, so openStartScreen can touch views
        // safely from there.
        BaseApp.getInstance().addToRequestQueue(manageDataRequest);

    }

    public void openStartScreen() {
        progressBar.setVisibility(View.GONE);
        startActivity(new Intent(this, StartActivity.class));
        // finish removes the splash from the back stack.
        finish();
    }


}
