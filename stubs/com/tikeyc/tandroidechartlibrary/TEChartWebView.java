// Stand-in (stubs/) for TAndroidEChartLibrary's TEChartWebView: only the members this app calls.
package com.tikeyc.tandroidechartlibrary;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that keeps the chart option (ECharts option JSON) it is given and shows it on a
 * small local page.
 */
public class TEChartWebView extends WebView {

    private String option;

    public TEChartWebView(Context context) {
        super(context);
    }

    public TEChartWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Keeps the option JSON and loads a page that shows it. */
    public void setOption(String optionJson) {
        this.option = optionJson;
        String html = "<html><head><meta charset=\"utf-8\"></head><body><pre id=\"option\">"
                + TextUtils.htmlEncode(optionJson == null ? "" : optionJson)
                + "</pre></body></html>";
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /** The option JSON last given to setOption, or null. */
    public String getOption() {
        return option;
    }
}
