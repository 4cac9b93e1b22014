/*
 * Hides the policy screen's progress bar once the web page finishes loading.
 */
package app.callbacks;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seltarel.app.Activity.PolicyActivity;

/**
 * WebViewClient for PolicyActivity that handles page load completion.
 */
public class PolicyWebViewClient extends WebViewClient {

    public final PolicyActivity activity;

    public PolicyWebViewClient(PolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String policyUrl) {
        // Any exception while hiding the bar is logged, so a failure here cannot crash page
        // loading.
        try {
            activity.progressBar.setVisibility(View.GONE);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }
}
