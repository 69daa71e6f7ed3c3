// Stand-in (stubs/) for TakePhoto's org.devio.takephoto.app.TakePhotoImpl: only the members this app calls.
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * The camera and the gallery are the device's. Here both hand back the first image (by file name)
 * found in the picker folder {@code context.getFilesDir()/picker}, which a test or the start
 * example fills (the same folder as the EasyPhotos stand-in). The image is cropped to the
 * {@link CropOptions} (centre crop to the aspect, then scaled to outputX × outputY), written to
 * outPutUri (a file Uri) and reported through takeSuccess with that path as the original path.
 * An empty folder reports takeCancel, as when the user backs out; an unreadable image or a failed
 * write reports takeFail. Results are posted to the main thread, never delivered inside the call.
 */
public class TakePhotoImpl implements TakePhoto {

    /** Folder, under the app's files directory, that stands in for the camera and the gallery. */
    public static final String PICKER_FOLDER = "picker";

    private static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "webp", "bmp", "gif"};

    private final Activity activity;
    private final TakeResultListener listener;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Nothing to restore: no other activity is started, so no pick is pending across a restart.
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing to save (see onCreate).
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No camera, gallery or crop activity is started, so no result belongs to this class.
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        pickAndCrop(outPutUri, options);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        pickAndCrop(outPutUri, options);
    }

    private void pickAndCrop(final Uri outPutUri, final CropOptions options) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                File source = firstImage(new File(activity.getFilesDir(), PICKER_FOLDER));
                if (source == null) {
                    listener.takeCancel();
                    return;
                }
                String outPath = outPutUri.getPath();
                try {
                    crop(source, new File(outPath), options);
                } catch (IOException e) {
                    listener.takeFail(TResult.of(TImage.of(source.getAbsolutePath())), e.getMessage());
                    return;
                }
                listener.takeSuccess(TResult.of(TImage.of(outPath)));
            }
        });
    }

    private static File firstImage(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return null;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isFile() && isImage(file.getName())) {
                return file;
            }
        }
        return null;
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String extension : IMAGE_EXTENSIONS) {
            if (lower.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }

    private static void crop(File source, File target, CropOptions options) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath());
        if (bitmap == null) {
            throw new IOException("cannot decode " + source);
        }
        int outputX = options == null ? 0 : options.getOutputX();
        int outputY = options == null ? 0 : options.getOutputY();
        if (outputX > 0 && outputY > 0) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int cropWidth = width;
            int cropHeight = height;
            if ((long) width * outputY > (long) height * outputX) {
                cropWidth = Math.max(1, (int) ((long) height * outputX / outputY));
            } else {
                cropHeight = Math.max(1, (int) ((long) width * outputY / outputX));
            }
            bitmap = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
            bitmap = Bitmap.createScaledBitmap(bitmap, outputX, outputY, true);
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Bitmap.CompressFormat format = target.getName().toLowerCase(Locale.ROOT).endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(target)) {
            if (!bitmap.compress(format, 90, out)) {
                throw new IOException("cannot write " + target);
            }
        }
    }
}
