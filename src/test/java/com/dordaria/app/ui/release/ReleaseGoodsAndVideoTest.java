/*
 * End-to-end tests of the product, service and video publish screens under Robolectric. Each case
 * fills a form as a person would, using the base class helpers for taps, bottom dialogs, alert
 * dialogs and pictures from the picker folder. The pictures or video are uploaded to the backend,
 * and after publishing the stored material record is read back to check every field sent. Each
 * case then opens a second screen whose title is already used, expects the server's same-name
 * refusal toast, and checks that the screen stays open. Every screen opened through open() is
 * destroyed after the test, or when it publishes.
 */
package com.dordaria.app.ui.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Records;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dordaria.app.R;
import com.dordaria.app.ui.media.VideoPlayerActivity;
import com.dordaria.app.videorecord.CameraActivity;
import com.google.gson.JsonObject;
import com.sdk.Backend;
import com.sdk.event.system.UploadFileEvent;
import com.sdk.type.Resource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class ReleaseGoodsAndVideoTest extends ReleaseScreenTest {

    /**
     * Two 640×480 PNGs in the picker folder are the images the camera and album rows hand back;
     * this also creates the folder that the video test writes its clip into.
     */
    @Before
    public void pictures() throws Exception {
        picture("a.png", 640, 480);
        picture("b.png", 640, 480);
    }

    @Test
    public void productWithCoverDetailsLinksFormAndContactIsPublished() throws Exception {
        ReleaseProductActivity screen = open(ReleaseProductActivity.class, new Intent().putExtra("type", Resource.PRODUCT.getValue()));
        // Two label views mean the server's tag list has arrived; the first label is later ticked,
        // giving tagIds "1".
        Backend.idleUntil(() -> screen.flLabels.getChildCount() == 2);
        assertEquals("发布商品", screen.tvTitle.getText().toString());

        // The product form's checks run in order: title, then cover, then a description or detail
        // pictures.
        click(screen, R.id.btn_next);
        assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());
        type(screen.etTitle, "商务衬衫");
        click(screen, R.id.btn_next);
        assertEquals("请添加商品封面", ShadowToast.getTextOfLatestToast());
        // Row 0 of the picture dialog needs the camera permission; granting it beforehand lets the
        // pick go through without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tapLast(screen.rcvCover);
        bottomItem(0);
        // Grid counts include the add tile: 2 is one cover plus the tile, and 3 for details is
        // both picker images plus the tile, which matches the two URLs found later in pics.
        Backend.idleUntil(() -> screen.rcvCover.getAdapter().getItemCount() == 2);
        click(screen, R.id.btn_next);
        assertEquals("请输入商品说明或上传详情图片", ShadowToast.getTextOfLatestToast());
        tapLast(screen.rcvImg);
        bottomItem(1);
        Backend.idleUntil(() -> screen.rcvImg.getAdapter().getItemCount() == 3);
        assertAddTileLast(screen.rcvCover);
        assertAddTileLast(screen.rcvImg);
        screen.etProductDesc.setText("纯棉免烫");

        // The space choices use the space id as their view id, so clicking view 2 chooses space 2,
        // which published() later expects; a screen where none is clicked publishes to space 0.
        click(screen, 2);
        screen.flLabels.getChildAt(0).findViewById(R.id.tv_name).performClick();
        // The related-material picker's answer is fed in directly with request code 801; the two
        // results are kept in arrival order, giving relatedMaterialIds "1,3".
        screen.onActivityResult(801, Activity.RESULT_OK, related(Resource.PRODUCT, 1, "春季新品连衣裙"));
        screen.onActivityResult(801, Activity.RESULT_OK, related(Resource.ARTICLE, 3, "品牌故事"));
        screen.cbSignup.performClick();
        screen.tvAdd.performClick();
        // Row 2 of the form menu adds the phone-number row. Confirming its alert marks that row
        // required, which shows tv_required, while cancelling it, as the service test does, leaves
        // required at 0.
        bottomItem(2);
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_confirm).performClick();
        assertEquals(View.VISIBLE, screen.llCollectInfo.getChildAt(0).findViewById(R.id.tv_required).getVisibility());
        // Ticking the trader box opens a dialog for the contact, whose mobile ends up in
        // businessInfo.
        screen.cbTrader.performClick();
        fillDialog(R.id.et_user, "王经理", R.id.et_mobile, "13900000001");

        click(screen, R.id.btn_next);
        published(screen, 2, "创建成功！");
        JsonObject material = Records.last(backend.server, "materials");
        assertEquals(1, material.get("type").getAsInt());
        assertEquals("商务衬衫", material.get("title").getAsString());
        // The cover is a single URL of a file uploaded to the local backend; the pattern allows no
        // comma, so only one cover is sent.
        assertTrue(material.get("cover").getAsString().matches("http://127\\.0\\.0\\.1:\\d+/files/[^,]+"));
        assertEquals(2, material.get("pics").getAsString().split(",").length);
        assertEquals("纯棉免烫", material.get("content").getAsString());
        assertEquals("1", material.get("tagIds").getAsString());
        assertEquals("1,3", material.get("relatedMaterialIds").getAsString());
        assertTrue(material.get("formItem").getAsString().contains("\"name\":\"手机号\""));
        assertTrue(material.get("businessInfo").getAsString().contains("13900000001"));
        assertEquals("咨询购买", material.get("buttonName").getAsString());

        // A product of the same title: the server refuses it (350) and the screen stays.
        ReleaseProductActivity again = open(ReleaseProductActivity.class, new Intent().putExtra("type", Resource.PRODUCT.getValue()));
        type(again.etTitle, "春季新品连衣裙");
        tapLast(again.rcvCover);
        bottomItem(1);
        Backend.idleUntil(() -> again.rcvCover.getAdapter().getItemCount() == 2);
        tapLast(again.rcvImg);
        bottomItem(1);
        Backend.idleUntil(() -> again.rcvImg.getAdapter().getItemCount() == 3);
        again.etProductDesc.setText("新款");
        click(again, R.id.btn_next);
        Backend.idleUntil(() -> "已发布过同名素材「春季新品连衣裙」".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        // Renamed, its detail pictures deleted: it is published without the pictures uploaded before.
        deleteCell(again.rcvImg, 0);
        deleteCell(again.rcvImg, 0);
        type(again.etTitle, "春季新品衬衫");
        click(again, R.id.btn_next);
        published(again, 0, "创建成功！");
        assertEquals("", Records.last(backend.server, "materials").get("pics").getAsString());
    }

    @Test
    public void serviceWithKeypadPricesAndEditedFormIsPublished() throws Exception {
        // The service screen is reached through its route; openRoute also checks that the route
        // resolves to this class.
        ReleaseServiceActivity screen = openRoute("/activity/ReleaseServiceA", ReleaseServiceActivity.class);
        Backend.idleUntil(() -> screen.flLabels.getChildCount() == 2);
        assertEquals("发服务", screen.tvTitle.getText().toString());
        assertEquals("服务详情", screen.tvDescLabel.getText().toString());

        click(screen, R.id.btn_next);
        assertEquals("请输入服务名称", ShadowToast.getTextOfLatestToast());
        type(screen.etTitle, "上门收纳整理");
        click(screen, R.id.btn_next);
        assertEquals("请添加服务封面", ShadowToast.getTextOfLatestToast());
        tapLast(screen.rcvCover);
        bottomItem(1);
        Backend.idleUntil(() -> screen.rcvCover.getAdapter().getItemCount() == 2);
        click(screen, R.id.btn_next);
        assertEquals("请输入服务说明或上传详情图片", ShadowToast.getTextOfLatestToast());
        screen.etProductDesc.setText("两小时整理衣橱");

        // "面议" shows on both prices; unticked they are 0.00 again.
        screen.cbInterview.performClick();
        // Ticking "面议" replaces both prices and makes the price no longer clickable; unticking
        // restores 0.00.
        assertEquals("面议", screen.tvOrginalPrice.getText().toString());
        assertFalse(screen.tvPrice.isClickable());
        screen.cbInterview.performClick();
        assertEquals("0.00", screen.tvPrice.getText().toString());
        click(screen, R.id.tv_price);
        assertEquals(View.VISIBLE, screen.llPriceSelect.getVisibility());
        // The keypad trace: ".", "5", "0", "0" are undone by four deletes, then "12.5" is typed
        // and 确定 hides the keypad. The price shows 12.5 and is sent as 1250, as 199 is sent as
        // 19900.
        keys(screen, ".", "5", "0", "0", "删除", "删除", "删除", "删除", "1", "2", ".", "5", "确定");
        assertEquals(View.GONE, screen.llPriceSelect.getVisibility());
        click(screen, R.id.tv_orginal_price);
        keys(screen, "1", "9", "9", "确定");
        assertEquals("12.5", screen.tvPrice.getText().toString());
        assertEquals("199", screen.tvOrginalPrice.getText().toString());

        // Sign-up rows: add three, delete the first, edit the last.
        screen.cbSignup.performClick();
        screen.tvAdd.performClick();
        bottomItem(0);
        fillDialog(R.id.et_name, "姓名");
        screen.tvAdd.performClick();
        bottomItem(2);
        // Row 2's alert is cancelled, so the phone row is added with required 0, leaving the rows
        // 姓名, phone and 地址, which gives the count of 3 below.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_cancel).performClick();
        screen.tvAdd.performClick();
        bottomItem(1);
        fillDialog(R.id.et_name, "地址", R.id.et_value, "请输入地址");
        assertEquals(3, screen.llCollectInfo.getChildCount());
        // Deleting row 0 removes 姓名; the former third row, 地址, is now row 1, and it is the one
        // edited.
        screen.llCollectInfo.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        screen.llCollectInfo.getChildAt(1).findViewById(R.id.iv_edit).performClick();
        // The edit dialog renames the row and ticks required, while the placeholder given when it
        // was added is kept, as the form pattern below shows.
        fillDialog(R.id.et_name, "收货地址", R.id.cb_required, "true");
        assertEquals(2, screen.llCollectInfo.getChildCount());
        assertEquals("收货地址", ((TextView) screen.llCollectInfo.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());

        click(screen, R.id.btn_next);
        published(screen, 0, "创建成功！");
        JsonObject material = Records.last(backend.server, "materials");
        assertEquals(8, material.get("type").getAsInt());
        assertEquals(1250, material.get("marketPrice").getAsLong());
        assertEquals(19900, material.get("ordinaryPrice").getAsLong());
        assertEquals(0, material.get("isInterview").getAsInt());
        assertEquals("两小时整理衣橱", material.get("content").getAsString());
        String form = material.get("formItem").getAsString();
        // The form JSON lists the phone row, not required, followed by 收货地址, required, with its
        // placeholder and type 2, in that order; the regex fails if the rows are reordered.
        assertTrue(form, form.matches("\\[\\{\"required\":0,\"name\":\"手机号\".*\\},\\{\"required\":1,\"name\":\"收货地址\",\"placeholder\":\"请输入地址\",\"type\":2\\}\\]"));

        ReleaseServiceActivity again = openRoute("/activity/ReleaseServiceA", ReleaseServiceActivity.class);
        type(again.etTitle, "上门量体服务");
        tapLast(again.rcvCover);
        bottomItem(1);
        Backend.idleUntil(() -> again.rcvCover.getAdapter().getItemCount() == 2);
        again.etProductDesc.setText("量体");
        // With "面议" ticked no price needs entering, so only the duplicate title stops this
        // publish.
        again.cbInterview.performClick();
        click(again, R.id.btn_next);
        Backend.idleUntil(() -> "已发布过同名素材「上门量体服务」".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void recordedVideoWithCoverIsUploadedPlayedAndPublished() throws Exception {
        // The 50000-byte clip is what the album row returns in the duplicate case below; its
        // folder already exists because pictures() ran first.
        File clip = new File(new File(RuntimeEnvironment.getApplication().getFilesDir(), "picker"), "clip.mp4");
        Files.write(clip.toPath(), new byte[50000]);
        ReleaseVideoActivity screen = open(ReleaseVideoActivity.class, new Intent());
        Backend.idleUntil(() -> screen.flLabels.getChildCount() == 2);

        click(screen, R.id.btn_next);
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        screen.etTitle.setText("新品走秀");
        click(screen, R.id.btn_next);
        assertEquals("请上传视频", ShadowToast.getTextOfLatestToast());

        // Recording asks for the camera and the microphone first.
        click(screen, R.id.ll_add);
        bottomItem(0);
        // Without the camera and microphone permissions, the tap starts an activity for result
        // with request code 100 instead of the recorder.
        assertEquals(100, shadowOf(screen).getNextStartedActivityForResult().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        click(screen, R.id.ll_add);
        bottomItem(0);
        Intent record = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), record.getComponent().getClassName());
        // The camera screen, once set up, starts the device's video capture for a result.
        Activity camera = Robolectric.buildActivity(CameraActivity.class, record).setup().get();
        // The device's camera app records into the file the capture names, then answers.
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // the provider's "files" path: getFilesDir()
        // The recording is written where the capture's output URI points, with the "/files/"
        // prefix mapped onto getFilesDir().
        Files.write(new File(camera.getFilesDir(), output.getPath().replaceFirst("^/files/", "")).toPath(), new byte[40000]);
        // Results are passed by hand: the capture's answer goes to the camera screen, and the
        // camera screen's own result is then delivered to the release screen as the answer to
        // record.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent());
        shadowOf(screen).receiveResult(record, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        Backend.idleUntil(() -> screen.rlVideo.getVisibility() == View.VISIBLE);
        Dialog progress = progressDialog();
        // The upload progress text, the dialog's second child, reached 100%, and the dialog is
        // hidden once the video has uploaded.
        assertEquals("上传中...100%", ((TextView) progressBox(progress).getChildAt(1)).getText().toString());
        assertFalse(progress.isShowing());

        screen.rlVideo.performClick();
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        String videoUrl = player.getStringExtra("url");
        assertTrue(videoUrl, videoUrl.matches("http://127\\.0\\.0\\.1:\\d+/files/.*\\.mp4"));
        // The player is opened through open() so that it is destroyed after the test; it must be
        // playing the uploaded URL.
        VideoView video = open(VideoPlayerActivity.class, player).findViewById(R.id.video_view);
        assertEquals(videoUrl, shadowOf(video).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        click(screen, R.id.ll_upload_cover);
        bottomItem(1);
        UploadFileEvent cover;
        // Upload events are awaited until a completed one for an attachment of type 1 arrives; any
        // progress events or events of other types before it are skipped.
        do {
            cover = backend.await(UploadFileEvent.class);
        } while (cover.getEvent() != UploadFileEvent.EventType.UPLOAD_COMPETED || cover.getAttachment().getType() != 1);
        // The completion event and its UI update can arrive apart, so the looper is run until the
        // cover is drawn and the progress dialog is hidden.
        shadowOf(Looper.getMainLooper()).idle();
        Backend.idleUntil(() -> screen.ivCover.getDrawable() != null && !progressDialog().isShowing());
        // View 1 chooses space 1, which published() checks.
        click(screen, 1);
        screen.etShareContent.setText("秋冬系列");
        screen.cbRecommendMiniapp.performClick();
        click(screen, R.id.btn_next);
        published(screen, 1, "创建成功！");
        JsonObject material = Records.last(backend.server, "materials");
        assertEquals(4, material.get("type").getAsInt());
        assertEquals("新品走秀", material.get("title").getAsString());
        // resourceUrl is exactly the URL the player was given, so the published video is the
        // uploaded recording.
        assertEquals(videoUrl, material.get("resourceUrl").getAsString());
        assertTrue(material.get("cover").getAsString(), material.get("cover").getAsString().matches("http://127\\.0\\.0\\.1:\\d+/files/.*\\.jpg"));
        assertEquals("我要报名", material.get("buttonName").getAsString());
        assertEquals(1, material.get("showMini").getAsInt());

        // The same title again, the video picked from the album: refused (350).
        ReleaseVideoActivity again = open(ReleaseVideoActivity.class, new Intent());
        again.etTitle.setText("新品走秀");
        click(again, R.id.ll_add);
        // Row 1 takes the video from the album, which here is clip.mp4 in the picker folder.
        bottomItem(1);
        Backend.idleUntil(() -> again.rlVideo.getVisibility() == View.VISIBLE);
        click(again, R.id.btn_next);
        Backend.idleUntil(() -> "已发布过同名素材「新品走秀」".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    /**
     * The route is always given the SERVICE type extra. The started intent must name the expected
     * class, and the screen is built through open() so that it is destroyed later.
     */
    private <T extends Activity> T openRoute(String path, Class<T> type) {
        ARouter.getInstance().build(path).withInt("type", Resource.SERVICE.getValue()).navigation();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Success: the toast, a LIST_CHANGE for the chosen space, the screen closes (and is destroyed). */

    /** Taps the last cell (the add tile) of a picture grid. */
    private static void tapLast(RecyclerView grid) {
        // A short idle lets the grid lay out its latest cells. The tap is aimed at the centre of
        // the last child, in the grid's own coordinates, and the idle afterwards lets the picker
        // dialog appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View tile = grid.getChildAt(grid.getChildCount() - 1);
        tap(grid, tile.getLeft() + tile.getWidth() / 2f, tile.getTop() + tile.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only the last cell shows the add hint, so the add tile stays at the end after pictures are
     * added.
     */
    private static void assertAddTileLast(RecyclerView grid) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < grid.getChildCount(); i++) {
            boolean last = i == grid.getChildCount() - 1;
            assertEquals(last ? View.VISIBLE : View.GONE, grid.getChildAt(i).findViewById(R.id.tv_hint).getVisibility());
        }
    }

    /**
     * Each key is pressed by clicking the first keypad view found by its text; TextView matching
     * is case-insensitive and accepts text that contains the key.
     */
    private static void keys(ReleaseServiceActivity screen, String... keys) {
        for (String key : keys) {
            ArrayList<View> found = new ArrayList<>();
            screen.keyboardView.findViewsWithText(found, key, View.FIND_VIEWS_WITH_TEXT);
            found.get(0).performClick();
        }
    }

    /** The upload progress dialog (a progress bar over its text) shown last. */
    private static Dialog progressDialog() {
        // Dialogs are searched from the newest back, so a later upload's progress dialog wins; if
        // there is none, the test fails.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (progressBox(dialogs.get(i)) != null) {
                return dialogs.get(i);
            }
        }
        throw new AssertionError("no upload progress shown");
    }

    private static ViewGroup progressBox(Dialog dialog) {
        // Only a dialog whose content starts with a ViewGroup holding a ProgressBar first counts
        // as a progress box; any other layout gives null and is skipped.
        ViewGroup content = dialog.findViewById(android.R.id.content);
        View box = content == null || content.getChildCount() == 0 ? null : content.getChildAt(0);
        return box instanceof ViewGroup && ((ViewGroup) box).getChildAt(0) instanceof ProgressBar ? (ViewGroup) box : null;
    }

    /** Taps the row of the latest bottom dialog whose tag is that index. */

    /** Fills fields of the latest (Material) dialog (id, text pairs; "true" ticks a box) and confirms it. */

}
