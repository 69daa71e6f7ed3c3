// Stand-in (stubs/) for AllenVersionChecker's com.allenliu.versionchecklib.v2.net.DownloadMangerV2 (with the app's indexed variant): only the members this app calls.
package com.allenliu.versionchecklib.v2.net;

import android.os.Handler;
import android.os.Looper;

import com.allenliu.versionchecklib.callback.Download2Listener;
import com.allenliu.versionchecklib.callback.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads a URL to {@code new File(dir, fileName)} on a background thread. The listener hears,
 * on the main thread: onCheckerStartDownload, onCheckerDownloading(percent) each time the percent
 * grows (only when the length is known), then onCheckerDownloadSuccess(file) or
 * onCheckerDownloadFail (bad URL, HTTP status outside 2xx, I/O error; a partial file is deleted).
 */
public final class DownloadMangerV2 {

    private DownloadMangerV2() {
    }

    /** As the download below; {@code which} is handed back with the file so the caller can place it. */
    public static void download(final int which, final String url, final String dir, final String fileName,
                                final Download2Listener listener) {
        download(url, dir, fileName, new DownloadListener() {
            @Override
            public void onCheckerStartDownload() {
                listener.onCheckerStartDownload();
            }

            @Override
            public void onCheckerDownloading(int percent) {
                listener.onCheckerDownloading(percent);
            }

            @Override
            public void onCheckerDownloadSuccess(File file) {
                listener.onCheckerDownloadSuccess(file, which);
            }

            @Override
            public void onCheckerDownloadFail() {
                listener.onCheckerDownloadFail();
            }
        });
    }

    public static void download(final String url, final String dir, final String fileName, final DownloadListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onCheckerStartDownload();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(dir, fileName);
                boolean ok;
                try {
                    fetch(url, file, main, listener);
                    ok = true;
                } catch (IOException | RuntimeException e) {
                    file.delete();
                    ok = false;
                }
                final boolean success = ok;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onCheckerDownloadSuccess(file);
                        } else {
                            listener.onCheckerDownloadFail();
                        }
                    }
                });
            }
        }, "DownloadMangerV2").start();
    }

    private static void fetch(String url, File file, Handler main, final DownloadListener listener) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            if (connection instanceof HttpURLConnection) {
                int code = ((HttpURLConnection) connection).getResponseCode();
                if (code < 200 || code >= 300) {
                    throw new IOException("HTTP " + code + " for " + url);
                }
            }
            long length = connection.getContentLengthLong();
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (length > 0) {
                        final int percent = (int) (done * 100 / length);
                        if (percent > lastPercent) {
                            lastPercent = percent;
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onCheckerDownloading(percent);
                                }
                            });
                        }
                    }
                }
            }
        } finally {
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
    }
}
