/*
 * Centre-crops a bitmap to Glide's target size, then rounds its corners by a radius fixed in
 * pixels at construction. The radius is part of the cache identity: the disk key, equals and
 * hashCode all include it, so images with different radii are cached apart.
 */
package com.dordaria.app.widget;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation that crops the image to the target size (centre crop) and rounds its
 * corners by the given radius in dp.
 */
public class GlideRoundTransformation extends BitmapTransformation {

    private static final String ID = "com.dordaria.app.widget.GlideRoundTransformation";

    private final int radiusPx;

    public GlideRoundTransformation(Context context, int radiusDp) {
        // Converts dp to pixels by screen density and rounds the result; 8 dp at density 2.75
        // gives 22.
        this.radiusPx = Math.round(radiusDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first puts the rounded corners on the final visible edges of the output bitmap.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radiusPx);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
        // Adds the radius as four big-endian bytes, so each radius gets its own disk key.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radiusPx).array());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransformation && ((GlideRoundTransformation) o).radiusPx == radiusPx;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radiusPx;
    }
}
