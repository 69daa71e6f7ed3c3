package com.dordaria.app.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.dordaria.app.base.BaseActivity;

/**
 * A web page in a WebView (the least JoinOrOpenCompanyActivity needs; issue 5 writes the screen).
 */
public class WebUrlActivity extends BaseActivity {

    public static void invoke(Context context, String url, String title) {
        context.startActivity(new Intent(context, WebUrlActivity.class).putExtra("url", url).putExtra("title", title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
