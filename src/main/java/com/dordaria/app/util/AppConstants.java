package com.dordaria.app.util;

import android.os.Environment;

/**
 * App-wide constants: server address, third-party ids, preference keys and storage directories.
 * Every directory constant ends with a separator except FILE_DCIM, which callers join with "/".
 */
public class AppConstants {

    /** Base URL of the H5 pages, ending with "/"; callers append paths such as "h5/shop.do". */
    public static final String SERVER_H5 = withSlash(System.getProperty("sdk.server.url", "http://127.0.0.1:8080/"));

    /** WeChat open-platform app id (a placeholder until the app is registered). */
    public static final String WECHAT_APPID = "wx0000000000000000";
    /** The original id of the app's WeChat mini program. */
    public static final String MINIAPP_ID = "gh_000000000000";

    /** Value of the "version" parameter added to shared links. */
    public static final String shareVersion = "1";

    /** Preference key format of the first-use help flag, one per resource type (%d). */
    public static final String RELEASE = "release_help_shown_%d";

    /** Preference key of the first-visit flag of the member permission screen. */
    public static final String PERMISSION = "permission_first_visit";

    /** Camera pictures (no trailing separator). */
    public static final String FILE_DCIM = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();

    /** Pictures saved by the app: downloads, posters and QR codes. */
    public static final String FILE_PICTURES_TANKER = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/tanker/";

    /** Videos saved by the app. */
    public static final String FILE_DIR_VIDEO = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/tanker/";

    /** Downloaded documents opened by the file viewer. */
    public static final String FILE_DIR_TEMP = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tanker/temp/";

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
