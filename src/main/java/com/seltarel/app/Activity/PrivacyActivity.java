/*
 * Opens a fixed web address in a WebView with JavaScript on. Link taps pass through
 * UrlOpenerClient, which keeps URLs containing one fixed host string inside the WebView and sends
 * every other URL to an outside viewer through ACTION_VIEW. The back button uses the default back
 * behaviour.
 */
package com.seltarel.app.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.seltarel.app.R;

 public class PrivacyActivity extends AppCompatActivity {
    public WebView webView;
    public ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        webView = findViewById(R.id.webView);
        backButton = findViewById(R.id.ib_back);

        final Bundle bundle = new Bundle();
        bundle.putString("screen_name", "Privacy Policy Screen");
        bundle.putString("full_text", "Privacy Policy screen opened");



        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new UrlOpenerClient(PrivacyActivity.this));
        // This first loadUrl call does not go through shouldOverrideUrlLoading, so the page opens
        // here even though it lacks the host string.
        webView.loadUrl("https://google.com");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Inner class, so each instance is tied to a PrivacyActivity. The activity field is the
     * context used to start outside viewers.
     */
    public class UrlOpenerClient extends WebViewClient {

        public Activity activity = null;

        public UrlOpenerClient(Activity activity) {
            this.activity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {

            // indexOf > -1 is a substring test over the whole URL, including the path and query.
            // Returning false lets the WebView load the URL itself.
            if (url.indexOf("journaldev.com") > -1) return false;

            // any other url opens in a browser
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
            // Returning true tells the WebView the URL was handled, so it stays on the current
            // page.
            return true;
        }
    }
}
