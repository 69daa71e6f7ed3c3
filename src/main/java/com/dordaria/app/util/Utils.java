package com.dordaria.app.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Pair;

import java.io.File;
import java.math.BigDecimal;

/**
 * Small helpers for screen sizes, units, prices, images and paths.
 */
public class Utils {

    public static String getVersionName(Context context) {
        return AppUtil.getVersionName(context);
    }

    /** Converts dp to whole pixels, rounded. */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /** Same as {@link #dip2px(Context, float)}. */
    public static int dipToPX(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Turns a price in cents into yuan with two decimals: 1990 gives "19.90", 5 gives "0.05". */
    public static String cent2Y(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    /** Pixel width and height of an image file, read without decoding it; null if it is not an image. */
    public static Pair<Integer, Integer> getImageWidthHeight(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new Pair<>(options.outWidth, options.outHeight);
    }

    /** Makes sure the camera folder exists and returns a new file path in it for a photo. */
    public static String getTakePhonePath() {
        File dir = new File(AppConstants.FILE_DCIM);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    /** True when both the device and the app's target are Android 10 (scoped storage) or later. */
    public static boolean isTargetQ(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q;
    }
}
