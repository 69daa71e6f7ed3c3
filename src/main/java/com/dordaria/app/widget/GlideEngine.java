package com.dordaria.app.widget;

import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * The image loader handed to the photo picker (EasyPhotos), one for the whole app.
 */
public class GlideEngine implements ImageEngine {

    private static final GlideEngine instance = new GlideEngine();

    public static GlideEngine getInstance() {
        return instance;
    }
}
