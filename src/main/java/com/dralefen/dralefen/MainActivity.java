/*
 * Shows the web app in one full-screen WebView with JavaScript on. It opens either the home page
 * or the URL in the intent's "redirect" extra, both when the activity is created and when a later
 * intent reaches the running activity.
 */
package com.dralefen.dralefen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MainActivity extends Activity {

    private static final String HOME = "https://my.app.example/";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new DralefenChromeClient());
        // Keeps the web app's pages in this view instead of handing them to the browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);

        // A plain launch, such as from the launcher, has no extra, so redirect is null and the
        // view falls back to HOME.
        String redirect = getIntent().getStringExtra("redirect");
        webView.loadUrl(redirect != null ? redirect : HOME);
    }

    // A notification tap brings a running MainActivity forward with a new intent.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String redirect = intent.getStringExtra("redirect");
        // An intent without a redirect leaves the page already shown as it is instead of resetting
        // it to HOME.
        if (redirect != null) {
            webView.loadUrl(redirect);
        }
    }
}
