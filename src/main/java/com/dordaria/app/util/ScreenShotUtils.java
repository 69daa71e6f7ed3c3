package com.dordaria.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Captures views as bitmaps and saves bitmaps as JPEG pictures.
 */
public class ScreenShotUtils {

    /**
     * Draws the view into a new bitmap of the given size. The view is laid out at that size first,
     * so content beyond the screen (a long poster) is drawn too.
     */
    public static Bitmap loadBitmapFromView(View view, int width, int height) {
        int w = Math.max(width, 1);
        int h = Math.max(height, 1);
        if (view.getWidth() != w || view.getHeight() != h) {
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            view.layout(view.getLeft(), view.getTop(), view.getLeft() + w, view.getTop() + h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        // A view measured at another size goes back to its own layout on the next pass.
        view.requestLayout();
        return bitmap;
    }

    /** Draws the view at its current size. */
    public static Bitmap getCacheBitmapFromView(View view) {
        return loadBitmapFromView(view, view.getWidth(), view.getHeight());
    }

    /**
     * Writes the bitmap as a JPEG named fileName into the app's Pictures folder on external storage,
     * adds it to the gallery and toasts the result. Returns the file's path, or "" on failure.
     */
    public static String saveBitmapToSdCard(Context context, Bitmap bitmap, String fileName) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException | RuntimeException e) {
            Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
            return "";
        }
        FileImageUtil.insertImage(context, file.getAbsolutePath());
        Toast.makeText(context, "图片已保存", Toast.LENGTH_SHORT).show();
        return file.getAbsolutePath();
    }
}
