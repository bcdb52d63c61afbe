/*
 * Shows the privacy policy page in a full-screen web view. open puts the params in the launching
 * intent; onCreate reads them back, closes at once when they are missing, then sets the title and
 * loads the page picked for the device language.
 */
package com.prisario.privacy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/** Shows the privacy policy page in a web view, titled as the params say. */
public class PrivacyPolicyActivity extends AppCompatActivity {

    private static final String KEY_PARAMS = "KEY_PARAMS";

    public static void open(Activity activity, PrivacyPolicyParams params) {
        Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
        intent.putExtra(KEY_PARAMS, params);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrivacyPolicyParams params = (PrivacyPolicyParams) getIntent().getSerializableExtra(KEY_PARAMS);
        if (params == null) {
            finish();
            return;
        }
        setTitle(params.getTitle());
        WebView webView = new WebView(this);
        // With a WebViewClient set, links open inside this view rather than in a browser app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(params.getUrl(getResources().getConfiguration().locale));
    }
}
