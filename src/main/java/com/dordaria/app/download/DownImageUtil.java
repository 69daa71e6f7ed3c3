package com.dordaria.app.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dordaria.app.util.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads images into the app's picture folder on a background thread and reports each result
 * to the ImageCallBack on the main thread.
 */
public class DownImageUtil {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ImageCallBack imageCallBack;

    public DownImageUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setImageCallBack(ImageCallBack imageCallBack) {
        this.imageCallBack = imageCallBack;
    }

    /** Saves the image at url as a new JPEG in AppConstants.FILE_PICTURES_TANKER. */
    public void downImage(final String url) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                File dir = new File(AppConstants.FILE_PICTURES_TANKER);
                File file = new File(dir, "image_" + System.currentTimeMillis() + "_" + Math.abs(url.hashCode()) + ".jpg");
                boolean ok = false;
                HttpURLConnection connection = null;
                try {
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    if (connection.getResponseCode() / 100 == 2) {
                        try (InputStream in = connection.getInputStream();
                             OutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                            }
                        }
                        ok = true;
                    }
                } catch (IOException | RuntimeException e) {
                    file.delete();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                final boolean success = ok;
                final String path = file.getAbsolutePath();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (imageCallBack == null) {
                            return;
                        }
                        if (success) {
                            imageCallBack.onSuccess(path);
                        } else {
                            imageCallBack.onFailed();
                        }
                    }
                });
            }
        });
    }
}
