package com.dordaria.app.download;

/**
 * Result of an image download by {@link DownImageUtil}, delivered on the main thread.
 */
public interface ImageCallBack {

    /** @param result absolute path of the saved image file */
    void onSuccess(String result);

    void onFailed();
}
