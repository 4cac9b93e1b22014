/*
 * Shows an HTML page bundled in the app's assets in a WebView with JavaScript and DOM storage on,
 * pinch zoom without on-screen controls, and no caching. A progress bar is made visible while the
 * page loads, and PolicyWebViewClient is constructed with this activity. Back navigation goes
 * through onBack, which defers to the default back handling.
 */
package com.seltarel.app.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.seltarel.app.R;
import app.callbacks.PolicyWebViewClient;

public class PolicyActivity extends Activity {

    public WebView webView;
    public ProgressBar progressBar;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privacy_policy);
        // Turns on hardware acceleration for the whole window, which the hardware layer set on the
        // WebView below relies on.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        RelativeLayout topPanel = findViewById(R.id.topPanel);
        FrameLayout frame_back = findViewById(R.id.frame_back);
        ImageView iv_back = findViewById(R.id.iv_back);
        progressBar = findViewById(R.id.progress_bar);
        webView = findViewById(R.id.wv_privacy_policy);

        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Overview mode with the single-column layout fits the page to the screen width.
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setBuiltInZoomControls(false);
        this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // LOAD_NO_CACHE makes every load read the page again instead of using a cached copy.
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        this.webView.setScrollbarFadingEnabled(true);
        this.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // The android_asset path reads from the app's packaged assets, so no network is needed.
        this.webView.loadUrl("file:///android_asset/pp.html");
        this.webView.requestFocus();

        // Made visible before any load callbacks arrive.
        progressBar.setVisibility(View.VISIBLE);

        // loadUrl returns before the page loads, so callbacks that arrive later go to this client.
        this.webView.setWebViewClient(new PolicyWebViewClient(this));

    }

    /**
     * Takes a View so it matches the click-callback signature.
     */
    public void onBack(View view){
        onBackPressed();
    }
}
