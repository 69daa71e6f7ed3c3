// Stand-in (stubs/) for the app's modified AllenVersionChecker com.allenliu.versionchecklib.callback.Download2Listener: only the members this app calls.
package com.allenliu.versionchecklib.callback;

import java.io.File;

/** Like {@link DownloadListener}, but success also names which download (the caller's index) finished. */
public interface Download2Listener {
    void onCheckerDownloading(int progress);

    void onCheckerDownloadSuccess(File file, int which);

    void onCheckerDownloadFail();

    void onCheckerStartDownload();
}
