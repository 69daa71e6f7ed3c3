/*
 * Tests the material detail screen reached through the "/activity/ResourceDetailA" route. The
 * server's state is extended in setUp with materials of each kind (ids 101 to 106) and related
 * tasks. Tests that need a signed-in user call login first, which also loads the card and sets the
 * App user. Each test then opens screens by navigating as callers do and reads the outcome from
 * started intents, dialogs, the clipboard, toasts and server records. Records come back as live
 * JSON objects, so a test can change what later requests return, and deleted records disappear
 * from the same list. Sharing to WeChat is observed as started intents that carry the WeChat SDK's
 * request extras.
 */
package com.dordaria.app.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dordaria.app.App;
import com.dordaria.app.LoginActivity;
import com.dordaria.app.R;
import com.dordaria.app.ui.common.WebUrlActivity;
import com.dordaria.app.ui.release.ReleaseScreensTest;
import com.dordaria.app.util.AppConstants;
import com.dordaria.app.util.Utils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sdk.Backend;
import com.sdk.bean.resource.Material;
import com.sdk.event.card.CardEvent;
import com.sdk.event.resource.QrcodeEvent;
import com.sdk.event.resource.RelativeEvent;
import com.sdk.event.resource.ShareEvent;
import com.sdk.event.task.TaskEvent;
import com.sdk.manager.impl.CardManagerImpl;

import java.io.OutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

    private Backend backend;
    /**
     * The application is used to read started activities and the clipboard. ARouter starts screens
     * from it rather than from an activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every screen started through start is collected here.
     */
    private final List<ActivityController<ProductDetailActivity>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // A new server per test, so records added or deleted by one test do not reach the next.
        backend = new Backend();
        // A material of each kind, and a product's related tasks.
        JsonObject extra = JsonParser.parseReader(new InputStreamReader(
                getClass().getResourceAsStream("/backend/detail-materials.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        // These lists are appended to the server's existing records, so ids such as 1 and 3 remain
        // available next to the new ones.
        backend.server.state.list("materials").addAll(extra.getAsJsonArray("materials"));
        backend.server.state.list("tasks").addAll(extra.getAsJsonArray("tasks"));
    }

    private void login() throws Exception {
        backend.login();
        // The card is fetched and awaited so that the user is set on App before any screen opens.
        CardManagerImpl.getInstance().fetchCard();
        App.getInstance().setUser(backend.await(CardEvent.class).getUser());
    }

    /** Navigates as the callers do and starts the screen with the intent ARouter made. */
    private ActivityController<ProductDetailActivity> start(Postcard postcard) {
        postcard.navigation();
        // The intent comes from the application's shadow, because the postcard navigates without
        // an activity. The test then checks that the route reached this screen.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ProductDetailActivity> screen = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup();
        screens.add(screen);
        return screen;
    }

    private ProductDetailActivity open(long id, int type) throws Exception {
        // Toasts are reset so that the wait below cannot end on a toast left by an earlier screen.
        ShadowToast.reset();
        ProductDetailActivity activity = start(ARouter.getInstance().build("/activity/ResourceDetailA").withLong("id", id).withInt("type", type)).get();
        // Loading ends in one of three ways: the material arrives, the screen closes, or a toast
        // refuses the material.
        Backend.idleUntil(() -> activity.material != null || activity.isFinishing() || ShadowToast.getLatestToast() != null);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A tap on a view bound by ButterKnife, which takes the next tap only after the looper ran. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Running the main looper after each tap lets ButterKnife accept the next tap on the same
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private Intent next() {
        // This returns null when nothing further was started; sharedToChat polls on that.
        return shadowOf(app).getNextStartedActivity();
    }

    private void assertStarted(Class<?> screen) {
        assertEquals(screen.getName(), next().getComponent().getClassName());
    }

    private String clipboard() {
        // This reads the text of the first item of the primary clip; it fails if nothing was
        // copied.
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Opens the overflow menu, returns its labels and taps the one given (if any). */
    private static List<String> menu(ProductDetailActivity activity, String tap) {
        activity.findViewById(R.id.ll_right).performClick();
        // Labels are read in adapter order, which is the order the tests compare with List.of.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.menu_list);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            labels.add(list.getAdapter().getItem(i).toString());
        }
        if (tap != null) {
            // The item is tapped by its position among the labels just read.
            shadowOf(list).performItemClick(labels.indexOf(tap));
        }
        return labels;
    }

    /** Taps share until the sheet opens (it does once the share info has arrived). */
    private static Dialog shareSheet(ProductDetailActivity activity) throws Exception {
        // The tap is repeated inside the wait because the sheet opens only once the share info has
        // arrived. Each retry also runs the looper through click.
        Backend.idleUntil(() -> {
            click(activity, R.id.btn_share);
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.ll_weixin) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The page WeChat was asked to share, and to whom (0 a chat, 1 the moments). */
    private void assertWeChat(String url, int scene) {
        Intent wechat = next();
        // The intent must target the WeChat package. Its extras carry the request under the WeChat
        // SDK's key names: the page URL and the scene.
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
        assertEquals(url, wechat.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals(scene, wechat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_confirm).performClick();
    }

    private JsonObject record(String name, long id) throws Exception {
        // This is a linear search by id. It returns the live object from the server's list, so
        // changes to it are seen by the next request, and it gives null once the record is
        // deleted.
        for (JsonElement element : OrderActivityTest.records(backend, name)) {
            if (element.getAsJsonObject().get("id").getAsLong() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Uploads bytes to the stand-in and returns the absolute URL it serves them at. */
    private String upload(String name) throws Exception {
        String base = System.getProperty("sdk.server.url");
        // The upload goes straight to the server over HTTP with the SDK's token header. The body
        // is just the name's bytes.
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "app/file.do?upload&name=" + name).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("token", com.sdk.utils.Constants.token);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(name.getBytes());
        }
        JsonObject reply = JsonParser.parseString(new String(connection.getInputStream().readAllBytes())).getAsJsonObject();
        // The reply gives a relative fileUrl, which is made absolute with the same server base.
        return base + reply.getAsJsonObject("data").get("fileUrl").getAsString();
    }

    @Test
    public void aProductOpensWithPriceTraderBannerWebRelatedAndTasks() throws Exception {
        login();
        Material picked = new Material();
        picked.setId(101);
        // Only the id is set on the passed Material, so everything shown must come from loading
        // material 101.
        ProductDetailActivity activity = start(ARouter.getInstance().build("/activity/ResourceDetailA").withObject("material", picked)).get();
        Backend.idleUntil(() -> "真丝衬衫".equals(text(activity, R.id.tv_product_name)));
        // The share link is built on the same server base the SDK uses.
        assertTrue(backend.await(ShareEvent.class).getShareInfo().getShareH5Url().startsWith(System.getProperty("sdk.server.url")));

        assertEquals("产品详情", text(activity, R.id.tv_title));
        assertFalse(shown(activity, R.id.ll_title));
        assertEquals("￥299.00", text(activity, R.id.tv_price));
        TextView origin = activity.findViewById(R.id.tv_origin_price);
        assertEquals("￥399.00", origin.getText().toString());
        // The original price is struck through by a paint flag, not by the text itself.
        assertTrue((origin.getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("王经理发布于", text(activity, R.id.tv_product_user));
        assertTrue(shown(activity, R.id.ll_trader));
        assertEquals("13900000001", text(activity, R.id.tv_trader_mobile));
        assertEquals("产品库", text(activity, R.id.tv_material_tag));
        assertEquals("今夏必备", text(activity, R.id.et_recommend));
        // The detail page is loaded with the token headers of the signed-in user.
        assertEquals("h5/material.do?page&id=101", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("android", shadowOf(activity.webView).getLastAdditionalHttpHeaders().get("platform"));
        assertFalse(shadowOf(activity.webView).getLastAdditionalHttpHeaders().get("token").isEmpty());
        // Cover banner: one page per picture; a tap opens the picture prefixed with the H5 server.
        assertEquals(2, activity.banner.getChildCount());
        activity.banner.getChildAt(0).performClick();
        Intent web = next();
        assertEquals(WebUrlActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(AppConstants.SERVER_H5 + "files/shirt1.jpg", web.getStringExtra("url"));
        // Related: service 2 among the products, article 3 among the materials.
        assertEquals(1, activity.rvProduct.getAdapter().getItemCount());
        assertEquals(1, activity.rvResource.getAdapter().getItemCount());
        assertTrue(activity.cbProduct.isChecked() && activity.cbResource.isChecked());
        // Related tasks: the forward reward with its other rewards, and a hint to the other task.
        assertTrue(shown(activity, R.id.ll_forward_reward));
        assertEquals("达到10个客户浏览，奖励5积分", text(activity, R.id.tv_reward));
        assertEquals(2, activity.llRewardMore.getChildCount());
        assertEquals("达到50个客户浏览，再奖励20积分", ((TextView) activity.llRewardMore.getChildAt(0)).getText().toString());
        assertTrue(shown(activity, R.id.tv_more));
        click(activity, R.id.tv_more);
        assertTrue(shown(activity, R.id.ll_reward_more));
        assertEquals("当前素材关联了1个任务，点我查看任务详情～", text(activity, R.id.tv_hint_tips));
        activity.findViewById(R.id.ll_hint).performClick();
        // The hint's route has no class, so nothing starts.
        OrderActivityTest.assertNoRoute("/activity/TaskAnalysisA");
    }

    @Test
    public void eachKindShowsItsViewAndUnknownOrBusyMaterialsAreRefused() throws Exception {
        login();
        // Poster: the QR placed at the stored coordinate scaled to the screen, and a QR requested.
        ProductDetailActivity poster = open(103, 3);
        assertEquals("海报详情", text(poster, R.id.tv_title));
        assertTrue(shown(poster, R.id.ll_pic) && shown(poster, R.id.riv_qrcode) && poster.cbSwitch.isChecked());
        // The poster's stored position is in 750-px units: 150 and 300 are scaled by the display
        // width over 750. The QR width is the display width divided by 4.6875.
        float ratio = (float) Utils.getDisplayWidth(poster) / 750;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) poster.rivQrcode.getLayoutParams();
        assertEquals((int) (150 * ratio), params.leftMargin);
        assertEquals((int) (300 * ratio), params.topMargin);
        assertEquals((int) (Utils.getDisplayWidth(poster) / 4.6875f), params.width);
        assertEquals("小程序名片", text(poster, R.id.tv_qrcode_type));
        // Opening a poster with the switch on requests a QR, which this await confirms.
        assertNotNull(backend.await(QrcodeEvent.class));
        // Nine-grid: three pictures, the QR marked in the last one, the target shown.
        ProductDetailActivity grid = open(104, 6);
        assertEquals(3, grid.rcvImg.getAdapter().getItemCount());
        assertEquals("在尾图插入二维码", text(grid, R.id.tv_qrcode_location));
        assertEquals("真丝衬衫", text(grid, R.id.tv_qrcode_value));
        assertEquals("产品", text(grid, R.id.tv_qrcode_type));
        // The grid is laid out so that its holders exist. Only the last picture, at position 2,
        // shows the QR mark.
        grid.rcvImg.measure(0, 0);
        grid.rcvImg.layout(0, 0, 1000, 1000);
        assertEquals(View.VISIBLE, grid.rcvImg.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ll_upload_cover).getVisibility());
        assertEquals(View.GONE, grid.rcvImg.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_upload_cover).getVisibility());
        // File: its preview in the web area, and the full preview page.
        ProductDetailActivity file = open(102, 5);
        assertEquals("h5/file.do?preview&id=102", shadowOf(file.webView).getLastLoadedUrl());
        // The file preview hides the related block. tv_file_more opens the same preview URL in a
        // full screen.
        assertFalse(shown(file, R.id.ll_relate));
        file.findViewById(R.id.tv_file_more).performClick();
        assertEquals("h5/file.do?preview&id=102", next().getStringExtra("url"));
        // A material still being processed closes with the code's toast; an unknown one is refused.
        ProductDetailActivity busy = open(105, 2);
        assertTrue(busy.isFinishing());
        assertEquals("文章正在抓取中，请稍后重试", ShadowToast.getTextOfLatestToast());
        ProductDetailActivity unknown = open(999, 1);
        Backend.idleUntil(() -> "记录不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(unknown.material == null && !unknown.isFinishing());
    }

    @Test
    public void loggedOutTheDetailIsPublicAndActionsAskForLogin() throws Exception {
        // Signed out, a video still loads and its player gets the relative file URL.
        ProductDetailActivity video = open(106, 4);
        assertEquals("视频详情", text(video, R.id.tv_title));
        assertTrue(shown(video, R.id.ll_video));
        video.llVideo.performClick();
        Intent player = next();
        assertEquals("files/brand.mp4", player.getStringExtra("url"));
        // The overflow menu of a signed-out user has only "数据", and tapping it leads to login.
        assertEquals(List.of("数据"), menu(video, "数据"));
        assertStarted(LoginActivity.class);
        // Every bound click of a signed-out user goes to the login screen.
        click(video, R.id.btn_share);
        assertStarted(LoginActivity.class);
        // An article: its page without token headers, the related block kept.
        ProductDetailActivity article = open(3, 2);
        assertTrue(shown(article, R.id.ll_web) && shown(article, R.id.ll_relate));
        // Signed out, the article page is loaded with no extra headers.
        assertEquals(null, shadowOf(article.webView).getLastAdditionalHttpHeaders());
    }

    @Test
    public void theMenuShowsFileInfoSyncsUnsyncsAndDeletes() throws Exception {
        login();
        // This second screen is opened on material 102 before the deletion; it is used again at
        // the end.
        ActivityController<ProductDetailActivity> other = start(ARouter.getInstance().build("/activity/ResourceDetailA").withLong("id", 102));
        ProductDetailActivity activity = open(102, 5);
        assertEquals(List.of("数据", "文件信息", "同步到下级", "删除"), menu(activity, "文件信息"));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("文件名称: 报价单.pdf", ((TextView) sheet.findViewById(R.id.tv_file_name)).getText().toString());
        assertEquals("文件大小: 2.00KB", ((TextView) sheet.findViewById(R.id.tv_file_size)).getText().toString());
        assertTrue(((TextView) sheet.findViewById(R.id.tv_file_time)).getText().toString().startsWith("更新时间: 2023"));

        // After confirmation, the sync flag goes to 1 both in the screen's material and in the
        // server record. The menu then offers "取消同步" in place of "同步到下级".
        menu(activity, "同步到下级");
        confirm();
        backend.await(RelativeEvent.class);
        Backend.idleUntil(() -> activity.material.getSync() == 1);
        assertEquals(1, record("materials", 102).get("sync").getAsInt());
        assertTrue(menu(activity, "取消同步").contains("取消同步"));
        confirm();
        // Cancelling the sync is a RelativeEvent with status 2, which sets the flag back to 0.
        assertEquals(2, backend.await(RelativeEvent.class).getStatus());
        Backend.idleUntil(() -> activity.material.getSync() == 0);
        assertEquals(0, record("materials", 102).get("sync").getAsInt());
        assertTrue(menu(activity, null).contains("同步到下级"));

        other.pause();
        menu(activity, "删除");
        confirm();
        // Deleting closes the screen, posts a LIST_CHANGE task event, shows the toast and removes
        // the record from the server.
        Backend.idleUntil(activity::isFinishing);
        assertEquals(TaskEvent.EventType.LIST_CHANGE, backend.await(TaskEvent.class).getEvent());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(null, record("materials", 102));
        // The screen opened before the deletion is refused with the server's message.
        other.resume();
        menu(other.get(), "同步到下级");
        confirm();
        Backend.idleUntil(() -> "记录不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theDataMenuOpensTheAnalysisOfTheMaterialWithItsTotals() throws Exception {
        login();
        // Each total on the analysis screen is loaded from the server, so the test waits for the
        // first total before reading the others.
        menu(open(1, 1), "数据");
        Intent intent = next();
        assertEquals(ResourceAnalysisActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ResourceAnalysisActivity> screen = Robolectric.buildActivity(ResourceAnalysisActivity.class, intent).setup();
        Activity analysis = screen.get();
        assertEquals("春季新品连衣裙", text(analysis, R.id.tv_material_name));
        Backend.idleUntil(() -> "全员转发(1)".equals(text(analysis, R.id.rb_forward)));
        assertEquals("浏览(1)", text(analysis, R.id.rb_view));
        assertEquals("信息采集(1)", text(analysis, R.id.rb_collect));
        screen.destroy();
    }

    @Test
    public void thePickerResultReplacesRelatedRowsAndDeleteRemovesOneFromWhatIsShared() throws Exception {
        login();
        ProductDetailActivity activity = open(101, 1);
        click(activity, R.id.ll_edit_product);
        // The picker answers with the whole selection: the related service it was given and product 1.
        Intent picker = ReleaseScreensTest.pick(activity, "春季新品连衣裙");
        assertEquals(2, activity.rvProduct.getAdapter().getItemCount());
        // A cancelled picker changes nothing.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, new Intent());
        assertEquals(2, activity.rvProduct.getAdapter().getItemCount());

        activity.rvProduct.measure(0, 0);
        activity.rvProduct.layout(0, 0, 1000, 1000);
        // Deleting row 0 removes service 2 from both the list and products. The shared link then
        // carries 1 (the product kept) and 3 (the related article).
        activity.rvProduct.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        assertEquals(1, activity.rvProduct.getAdapter().getItemCount());
        assertEquals(1, activity.products.size());
        // What is shared follows the rows: the deleted service is no longer sent.
        shareSheet(activity).findViewById(R.id.ll_weixin).performClick();
        assertTrue(next().getStringExtra("_wxwebpageobject_webpageUrl").endsWith("&relatedMaterialIds=1,3"));
    }

    @Test
    public void sharingGoesToWeChatCopiesTheLinkOrOpensThePosterPreview() throws Exception {
        login();
        ProductDetailActivity product = open(101, 1);
        // Sharing to a chat first copies the recommendation text to the clipboard.
        shareSheet(product).findViewById(R.id.ll_weixin).performClick();
        assertEquals("今夏必备", clipboard());
        // The served WeChat SDK hands the page to WeChat: the link with the code's parameters.
        String page = System.getProperty("sdk.server.url") + "h5/material.do?detail&id=101&showCard=1&slient=0&version=1";
        assertWeChat(page + "&relatedMaterialIds=2,3", 0);
        product.cbResource.setChecked(false);
        shareSheet(product).findViewById(R.id.ll_weixin_circle).performClick();
        assertWeChat(page + "&relatedMaterialIds=2", 1);
        // For a product, the custom item routes to the poster preview, which has no class here.
        shareSheet(product).findViewById(R.id.ll_custom).performClick();
        OrderActivityTest.assertNoRoute("/activity/PosterPreviewA");

        ProductDetailActivity file = open(102, 5);
        String url = System.getProperty("sdk.server.url") + "h5/material.do?detail&id=102";
        shareSheet(file).findViewById(R.id.ll_custom).performClick();
        // For a file, the custom item copies the link instead, with an empty relatedMaterialIds.
        assertEquals(url + "&showCard=1&slient=0&version=1&relatedMaterialIds=", clipboard());
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());

        // Nine-grid without the QR: its three pictures are downloaded and go to a WeChat chat.
        record("materials", 104).addProperty("cover", upload("n1.jpg") + "," + upload("n2.jpg") + "," + upload("n3.jpg"));
        assertEquals(3, sharedToChat(open(104, 6)).size());
        // A picture that fails to download is left out; the others still go.
        record("materials", 104).addProperty("cover", upload("n1.jpg") + "," + System.getProperty("sdk.server.url") + "files/gone.jpg," + upload("n3.jpg"));
        assertEquals(2, sharedToChat(open(104, 6)).size());
    }

    /** Shares a nine-grid without its QR to a WeChat chat and returns the pictures it sends. */
    private List<?> sharedToChat(ProductDetailActivity grid) throws Exception {
        // Turning the switch off shares the plain pictures without the QR.
        grid.cbSwitch.setChecked(false);
        shareSheet(grid).findViewById(R.id.ll_weixin).performClick();
        Intent[] shared = new Intent[1];
        // The pictures are downloaded off the main thread. The looper is advanced 500 ms per check
        // until a started intent appears.
        Backend.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            shared[0] = next();
            return shared[0] != null;
        });
        // All pictures go in one multiple-send intent, so the returned list holds only those that
        // downloaded.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, shared[0].getAction());
        return shared[0].getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    }
}
