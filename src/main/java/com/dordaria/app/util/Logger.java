/*
 * Hands each caller a logger bound to one tag, whose d and e write debug and error lines.
 */
package com.dordaria.app.util;

import android.util.Log;

/**
 * A tagged logger over android.util.Log: {@code Logger.getLogger(TAG).e("...")}.
 */
public class Logger {

    private final String tag;

    private Logger(String tag) {
        // A null tag becomes empty, and String.valueOf turns a null message into "null".
        this.tag = tag == null ? "" : tag;
    }

    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }

    public void d(String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
