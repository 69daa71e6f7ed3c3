package com.dordaria.app.draw;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loading and scaling of bitmaps for picture composition (e.g. a QR code drawn onto a poster).
 */
public class ImageUtil {

    /**
     * Decodes the image file, subsampled by a power of two so that it is not much larger than
     * maxWidth x maxHeight (it stays at least that large where the source allows). Null if the file
     * is not an image.
     */
    public static Bitmap getImageBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (maxWidth > 0 && maxHeight > 0) {
            while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** A copy of the bitmap scaled to exactly width x height. */
    public static Bitmap resizeImage(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, Math.max(width, 1), Math.max(height, 1), true);
    }
}
