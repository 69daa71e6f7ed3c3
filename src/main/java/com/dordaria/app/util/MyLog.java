/*
 * Hands each caller a debug logger bound to one tag, writing through android.util.Log.
 */
package com.dordaria.app.util;

import android.util.Log;

/**
 * A tagged debug logger over android.util.Log: {@code MyLog.getLogger(TAG).d("...")}.
 */
public class MyLog {

    private final String tag;

    private MyLog(String tag) {
        // A null tag becomes empty; a null message is logged as "null".
        this.tag = tag == null ? "" : tag;
    }

    public static MyLog getLogger(String tag) {
        return new MyLog(tag);
    }

    public void d(String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
