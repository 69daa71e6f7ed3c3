package com.dordaria.app.base;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The base of the detail screens: a web area with its progress bar, and the title bar's
 * right-hand button that opens the screen's menu (onclickNext).
 */
public class BaseDetailActivity extends BaseActivity {

    /**
     * The bar follows the page's loading progress and hides when the page is loaded.
     */
    public void setWebView(final ProgressBar progressBar, WebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * JavaScript and DOM storage on; links open inside the view.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initWebViewConfig(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient());
    }

    /**
     * The view shows the glyph string and calls onclickNext().
     */
    public void onNext(View next, TextView label, int stringRes) {
        onNext(next, label, getString(stringRes));
    }
}
