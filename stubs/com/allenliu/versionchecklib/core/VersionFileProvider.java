// Stand-in (stubs/) for AllenVersionChecker's com.allenliu.versionchecklib.core.VersionFileProvider: the FileProvider subclass this app calls.
package com.allenliu.versionchecklib.core;

import androidx.core.content.FileProvider;

/**
 * A FileProvider of its own class, so its authority can be declared in the manifest next to the
 * app's; the app calls the inherited static getUriForFile(Context, String, File).
 */
public class VersionFileProvider extends FileProvider {
}
