package com.dordaria.app.download;

import android.content.Context;

/**
 * Holds the ImageCallBack that image downloads report to. The app sets the callback but starts no
 * download, so this class has no download call of its own.
 */
public class DownImageUtil {

    private ImageCallBack imageCallBack;

    public DownImageUtil(Context context) {
    }

    public void setImageCallBack(ImageCallBack imageCallBack) {
        this.imageCallBack = imageCallBack;
    }
}
