/*
 * Sends shares and mini program launches to WeChat through its open SDK. Each instance creates an
 * API object for its activity and registers the app id with WeChat when constructed. share2 shows
 * a BottomSheetView and passes the chosen entry to the ClickListener given to setClickListener.
 * The shareToPlatform overloads wrap a web page or an image in a WXMediaMessage, and send picks
 * the chat or moments scene for it. openMiniapp is static and builds its own API object, so it
 * needs no instance.
 */
package com.dordaria.app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.TextView;

import com.dordaria.app.R;
import com.dordaria.app.widget.BottomSheetView;
import com.sdk.bean.resource.Material;
import com.sdk.bean.resource.ShareInfo;
import com.sdk.type.Resource;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

/**
 * Sharing to WeChat (friends or moments) through the WeChat SDK, and the share sheet that lets a
 * screen's ClickListener choose.
 */
public class ShareUtil {

    /** The sheet's choices, answered by the screen that shares. */
    public interface ClickListener {
        /**
         * Each choice receives the same ShareInfo and Material that were given to share2.
         */
        void customeClick(ShareInfo shareInfo, Material material);

        void weixinClick(ShareInfo shareInfo, Material material);

        void weixinCircleClick(ShareInfo shareInfo, Material material);
    }

    public interface CustomListener {
        void customeClick(Object object);
    }

    private final Activity activity;
    private final IWXAPI api;
    /**
     * Must be set before the user picks an entry, because the sheet's callback calls it without a
     * null check.
     */
    private ClickListener clickListener;

    public ShareUtil(Activity activity) {
        this.activity = activity;
        // Registration runs once per instance, before any request is sent through api.
        api = WXAPIFactory.createWXAPI(activity, AppConstants.WECHAT_APPID, false);
        api.registerApp(AppConstants.WECHAT_APPID);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The share sheet: WeChat friends, moments, and the custom choice (a poster for products,
     * services, articles and videos; the link for the others).
     */
    public void share2(final ShareInfo shareInfo, final Material material) {
        final BottomSheetView sheet = new BottomSheetView(activity, R.layout.layout_share);
        int type = material.getType();
        // Compares the material's type with the Resource values; any other type gets the copy-link
        // label.
        boolean poster = type == Resource.PRODUCT.getValue() || type == Resource.SERVICE.getValue()
                || type == Resource.ARTICLE.getValue() || type == Resource.VIDEO.getValue();
        ((TextView) sheet.findViewById(R.id.tv_custom)).setText(poster ? R.string.share_poster : R.string.share_copy_link);
        // The sheet is the click listener of all four views and passes each clicked view's id on
        // to the callback below.
        for (int id : new int[]{R.id.ll_weixin, R.id.ll_weixin_circle, R.id.ll_custom, R.id.tv_cancel}) {
            sheet.findViewById(id).setOnClickListener(sheet);
        }
        sheet.setOnPlatformClickListener(viewId -> {
            // Every id first closes the sheet, so cancel, which matches no branch, only dismisses
            // it.
            sheet.dismiss();
            if (viewId == R.id.ll_weixin) {
                clickListener.weixinClick(shareInfo, material);
            } else if (viewId == R.id.ll_weixin_circle) {
                clickListener.weixinCircleClick(shareInfo, material);
            } else if (viewId == R.id.ll_custom) {
                clickListener.customeClick(shareInfo, material);
            }
        });
        sheet.show();
    }

    /**
     * A web page (the link, title, text and the cover's URL as its picture).
     */
    public void shareToPlatform(String url, String title, String text, SHARE_MEDIA media, String cover) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.description = text;
        send(message, "webpage", media);
    }

    public void shareToPlatform(File image, SHARE_MEDIA media) {
        shareToPlatform(BitmapFactory.decodeFile(image.getPath()), media);
    }

    public void shareToPlatform(Bitmap image, SHARE_MEDIA media) {
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(image));
        send(message, "img", media);
    }

    private void send(WXMediaMessage message, String kind, SHARE_MEDIA media) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the kind followed by the millisecond count, for example "img" plus
        // the time, which tells one request from another.
        req.transaction = kind + System.currentTimeMillis();
        req.message = message;
        // Only WEIXIN_CIRCLE goes to the timeline; every other SHARE_MEDIA value, WEIXIN included,
        // goes to a chat.
        req.scene = media == SHARE_MEDIA.WEIXIN_CIRCLE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // A false result means the request was not handed to WeChat, and the user is told with a
        // toast.
        if (!api.sendReq(req)) {
            android.widget.Toast.makeText(activity, R.string.share_no_wechat, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a page of the app's mini program in WeChat.
     */
    public static void openMiniapp(Context context, String path) {
        // A new API object serves this one launch and is not registered here.
        IWXAPI api = WXAPIFactory.createWXAPI(context, AppConstants.WECHAT_APPID, false);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // The mini program is picked by its original id, and its release build opens at the given
        // page path.
        req.userName = AppConstants.MINIAPP_ID;
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        if (!api.sendReq(req)) {
            android.widget.Toast.makeText(context, R.string.share_no_wechat, android.widget.Toast.LENGTH_SHORT).show();
        }
    }
}
