// Stand-in (stubs/) for WXShareMultiImage's com.sch.share.WXShareMultiImageHelper: only the members this app calls.
package com.sch.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

/**
 * Shares several images to a WeChat chat: an ACTION_SEND_MULTIPLE Intent (type image/*) with the
 * files' Uris in EXTRA_STREAM, sent to WeChat's share-image screen. As in the library, each file
 * goes through Uri.fromFile, so a null entry throws NullPointerException.
 * The Uris are file:// Uris, so on Android 7+ the app's StrictMode VM policy must allow them.
 */
public final class WXShareMultiImageHelper {

    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String WECHAT_SHARE_TO_SESSION = "com.tencent.mm.ui.tools.ShareImgUI";

    private WXShareMultiImageHelper() {
    }

    public static void shareToSession(Activity activity, File[] files) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            uris.add(Uri.fromFile(file));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setComponent(new ComponentName(WECHAT_PACKAGE, WECHAT_SHARE_TO_SESSION));
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
        }
    }
}
