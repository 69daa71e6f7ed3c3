// Stand-in (stubs/) for AllenVersionChecker's com.allenliu.versionchecklib.callback.DownloadListener: only the members this app calls.
package com.allenliu.versionchecklib.callback;

import java.io.File;

/** Download events, delivered on the main thread. */
public interface DownloadListener {
    void onCheckerDownloading(int progress);

    void onCheckerDownloadSuccess(File file);

    void onCheckerDownloadFail();

    void onCheckerStartDownload();
}
