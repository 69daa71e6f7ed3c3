/*
 * Drives the four release screens (file or solution, article link, nine-grid pictures and poster)
 * through their checks, pickers and dialogs, then publishes and reads the last record the server
 * stored under "materials" to check each field sent. Each test first triggers the screen's
 * refusals in order, asserting the latest toast after each step, so a new toast must be checked
 * before the next action replaces it. Most tests end by opening a fresh screen with a duplicate or
 * over-long input and checking that the server's refusal leaves that screen open. The static pick
 * and pickDocument helpers answer the activities a screen started by handing a result back through
 * the screen's shadow.
 */
package com.dordaria.app.ui.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Records;
import com.dordaria.app.R;
import com.google.gson.JsonObject;
import com.sdk.Backend;
import com.sdk.bean.resource.Material;
import com.sdk.event.resource.QrcodeEvent;
import com.sdk.type.Resource;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReleaseScreensTest extends ReleaseScreenTest {

    @Test
    public void solutionWithDocumentCoverFormAndContactIsPublished() throws Exception {
        // The cover picture is created before the screen opens, so the cover step below has an
        // image to choose.
        picture("cover.png", 800, 600);
        // The body is a few text bytes, so the screen accepts it by its extension alone. The .doc
        // refusal below differs only in the extension. Its length is compared later with the
        // stored fileSize.
        File pdf = file("方案.pdf");
        ReleaseFileActivity screen = open(ReleaseFileActivity.class, new Intent().putExtra("type", Resource.COMPANY_SOLUTION.getValue()));
        // Two labels come from the server; tapping the one at index 0 later yields tagIds "1".
        Backend.idleUntil(() -> screen.flLabels.getChildCount() == 2);
        assertEquals("发解决方案", screen.tvTitle.getText().toString());

        // With no file chosen, the screen refuses before checking anything else.
        click(screen, R.id.btn_next);
        assertEquals("未添加文件，请添加", ShadowToast.getTextOfLatestToast());
        // The document result is delivered at once, but the file row appears only after the screen
        // handles it, hence the wait two steps below.
        pickDocument(screen, file("方案.doc"));
        assertEquals("文件格式不支持！", ShadowToast.getTextOfLatestToast());
        pickDocument(screen, pdf);
        Backend.idleUntil(() -> screen.llFile.getVisibility() == View.VISIBLE);
        assertEquals("方案.pdf", screen.tvFileName.getText().toString());

        click(screen, R.id.ll_cover);
        bottomItem(1);
        Backend.idleUntil(() -> screen.ivCover.getVisibility() == View.VISIBLE);

        // The number matches the one later given to published for this screen (2); the link screen
        // pairs 1 with 1 in the same way.
        click(screen, 2);
        screen.flLabels.getChildAt(0).findViewById(R.id.tv_name).performClick();
        // Sign-up is switched on so that a collection field can be added. A field with an empty
        // name is refused with a toast and adds no row. The second attempt adds exactly one row.
        screen.cbSignup.performClick();
        screen.tvAdd.performClick();
        bottomItem(0);
        fillDialog(R.id.et_name, "");
        assertEquals("信息收集名称不能为空", ShadowToast.getTextOfLatestToast());
        screen.tvAdd.performClick();
        bottomItem(0);
        fillDialog(R.id.et_name, "公司名称");
        assertEquals(1, screen.llCollectInfo.getChildCount());
        // The trader box opens a dialog for a contact name and mobile; that mobile must then
        // appear inside businessInfo.
        screen.cbTrader.performClick();
        fillDialog(R.id.et_user, "刘经理", R.id.et_mobile, "13900000009");
        assertEquals(View.VISIBLE, screen.rlTrader.getVisibility());
        screen.etTitle.setText("智慧门店方案");
        screen.etShareContent.setText("一站式门店数字化");

        click(screen, R.id.btn_next);
        published(screen, 2, "创建成功！");
        JsonObject material = Records.last(backend.server, "materials");
        assertEquals(9, material.get("type").getAsInt());
        assertEquals("智慧门店方案", material.get("title").getAsString());
        // ossFile is a server-relative path, while cover is an absolute URL on the local host with
        // whatever port the server took.
        assertTrue(material.get("ossFile").getAsString().matches("files/.*\\.pdf"));
        assertEquals(pdf.length(), material.get("fileSize").getAsLong());
        assertTrue(material.get("cover").getAsString().matches("http://127\\.0\\.0\\.1:\\d+/files/.*"));
        assertEquals("1", material.get("tagIds").getAsString());
        assertTrue(material.get("formItem").getAsString().contains("公司名称"));
        assertTrue(material.get("businessInfo").getAsString().contains("13900000009"));
        assertEquals("我感兴趣", material.get("buttonName").getAsString());
        assertEquals(1, material.get("cardId").getAsLong());

        // The same title again: the server refuses it (350) and the screen stays.
        ReleaseFileActivity again = open(ReleaseFileActivity.class, new Intent().putExtra("type", Resource.COMPANY_SOLUTION.getValue()));
        // The labels are not awaited here; only the file and the same title matter for the
        // duplicate check.
        pickDocument(again, pdf);
        Backend.idleUntil(() -> again.llFile.getVisibility() == View.VISIBLE);
        again.etTitle.setText("智慧门店方案");
        click(again, R.id.btn_next);
        // The refusal arrives with the server's reply, so the test waits for that exact toast
        // instead of asserting it at once.
        Backend.idleUntil(() -> "已发布过同名素材「智慧门店方案」".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void plainFilePickerOffersOldExcelFiles() {
        ReleaseFileActivity screen = open(ReleaseFileActivity.class, new Intent().putExtra("type", Resource.FILE.getValue()));
        click(screen, R.id.rl_add);
        String[] types = shadowOf(screen).getNextStartedActivityForResult().intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES);
        assertTrue(Arrays.asList(types).contains("application/vnd.ms-excel"));
    }

    @Test
    public void articleLinkWithRelatedItemsIsPublished() throws Exception {
        ReleaseLinkActivity screen = open(ReleaseLinkActivity.class, new Intent());
        Backend.idleUntil(() -> screen.flLabels.getChildCount() == 2);

        // Three different refusals in order: an empty link, a link without a scheme, and an https
        // link on a host other than the WeChat article host.
        click(screen, R.id.btn_next);
        assertEquals("请输入链接", ShadowToast.getTextOfLatestToast());
        screen.etLink.setText("mp.weixin.qq.com/s/abc");
        click(screen, R.id.btn_next);
        assertEquals("请输入正确的文章链接", ShadowToast.getTextOfLatestToast());
        screen.etLink.setText("https://example.com/s/abc");
        click(screen, R.id.btn_next);
        assertEquals("请输入微信公众号链接", ShadowToast.getTextOfLatestToast());

        screen.etLink.setText("https://mp.weixin.qq.com/s/abc");
        screen.etShareContent.setText("春季上新");
        click(screen, 1);
        // A sign-up field renamed to nothing is refused and keeps its name.
        screen.cbSignup.performClick();
        screen.tvAdd.performClick();
        bottomItem(0);
        fillDialog(R.id.et_name, "姓名");
        // Renaming the existing field to nothing is refused. The name "姓名" survives, as the
        // formItem check below shows.
        screen.llCollectInfo.getChildAt(0).findViewById(R.id.iv_edit).performClick();
        fillDialog(R.id.et_name, "");
        assertEquals("信息收集名称不能为空", ShadowToast.getTextOfLatestToast());
        // The product picked here has id 1 and the article "品牌故事" has id 3 (it is also the QR
        // target with id 3 in the nine-grid test). That is why relatedMaterialIds is "1,3".
        click(screen, R.id.rl_link_product);
        pick(screen, "春季新品连衣裙");
        click(screen, R.id.rl_link_resource);
        pick(screen, "品牌故事");
        assertEquals("春季新品连衣裙", ((TextView) screen.llProduct.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(1, screen.llResource.getChildCount());
        click(screen, R.id.btn_next);
        published(screen, 1, "创建成功");
        JsonObject material = Records.last(backend.server, "materials");
        assertEquals(2, material.get("type").getAsInt());
        assertEquals("https://mp.weixin.qq.com/s/abc", material.get("resourceUrl").getAsString());
        assertEquals("1,3", material.get("relatedMaterialIds").getAsString());
        assertTrue(material.get("formItem").getAsString().contains("\"name\":\"姓名\""));
        assertEquals("我要报名", material.get("buttonName").getAsString());

        // The same link on a new screen is refused by the server, and the screen stays open.
        ReleaseLinkActivity again = open(ReleaseLinkActivity.class, new Intent());
        again.etLink.setText("https://mp.weixin.qq.com/s/abc");
        click(again, R.id.btn_next);
        Backend.idleUntil(() -> "该链接已发布过".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void nineGridWithSeparateQrcodeIsPublished() throws Exception {
        // The photos share one size (640 × 520), so that the separate QR image is the only square
        // picture.
        picture("a.png", 640, 520);
        picture("b.png", 640, 520);
        picture("c.png", 640, 520);
        ReleaseMaterialActivity screen = open(ReleaseMaterialActivity.class, new Intent());
        Backend.idleUntil(() -> screen.flLabels.getChildCount() == 2);

        // The share text is checked before the pictures, so the text is filled in first to reach
        // the picture check.
        click(screen, R.id.btn_next);
        assertEquals("请添加分享文案", ShadowToast.getTextOfLatestToast());
        screen.etShareContent.setText("三张新品图");
        click(screen, R.id.btn_next);
        assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());
        // Without pictures, the QR switch does not stay on.
        screen.cbSwitch.performClick();
        assertFalse(screen.cbSwitch.isChecked());

        // The grid counts the add tile as a cell: three photos plus the tile give 4 cells.
        addPhotos(screen, 4);
        screen.cbSwitch.performClick();
        assertEquals(View.VISIBLE, screen.llQrcode.getVisibility());
        pickQrcodeTarget(screen);
        // The separate QR image becomes a fifth cell, placed before the add tile.
        separateQrcode(screen, 5);
        // Off, the QR image leaves the pictures to publish; on again, it is added again.
        screen.cbSwitch.performClick();
        assertEquals(4, screen.rcvImg.getAdapter().getItemCount());
        screen.cbSwitch.performClick();
        separateQrcode(screen, 5);

        // The published covers are the three photos plus the QR image, 4 in all. The QR image is
        // the fourth, and qrcodeIdx is 4.
        click(screen, R.id.btn_next);
        published(screen, 0, "创建成功！");
        JsonObject material = Records.last(backend.server, "materials");
        assertEquals(6, material.get("type").getAsInt());
        assertEquals(4, material.get("cover").getAsString().split(",").length);
        assertEquals(1, material.get("hasQrcode").getAsInt());
        assertEquals(3, material.get("qrcodeTargetId").getAsLong());
        assertEquals(2, material.get("qrcodeTargetType").getAsInt());
        assertEquals(4, material.get("qrcodeIdx").getAsInt());
        assertEquals(2, material.get("qrcodePosType").getAsInt());
        // Measured on the separate QR image (square), not on a photo (640 × 520).
        assertEquals(material.get("posterWidth").getAsInt(), material.get("posterHeight").getAsInt());

        ReleaseMaterialActivity again = open(ReleaseMaterialActivity.class, new Intent());
        // 201 characters is one more than the 200 that the refusal allows.
        char[] tooLong = new char[201];
        Arrays.fill(tooLong, '字');
        again.etShareContent.setText(new String(tooLong));
        addPhotos(again, 4);
        click(again, R.id.btn_next);
        Backend.idleUntil(() -> "分享文案不能超过200字".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void nineGridQrcodeImageDeletedKeepsTheAddTile() throws Exception {
        // Two photos plus the add tile give 3 cells, and the QR image brings the count to 4.
        picture("a.png", 640, 520);
        picture("b.png", 640, 520);
        ReleaseMaterialActivity screen = open(ReleaseMaterialActivity.class, new Intent());
        addPhotos(screen, 3);
        screen.cbSwitch.performClick();
        pickQrcodeTarget(screen);
        separateQrcode(screen, 4);
        // The first photo, then the QR image deleted; off, the two cells are the photo and the add tile.
        deleteCell(screen.rcvImg, 0);
        deleteCell(screen.rcvImg, 1);
        screen.cbSwitch.performClick();
        assertEquals(2, screen.rcvImg.getAdapter().getItemCount());
    }

    @Test
    public void posterWithQrcodeIsPublished() throws Exception {
        // The poster is 750 px wide; posterWidth and the stored coordinate are both in these
        // pixels.
        picture("poster.png", 750, 1334);
        ReleasePosterActivity screen = open(ReleasePosterActivity.class, new Intent());
        Backend.idleUntil(() -> screen.flLabels.getChildCount() == 2);

        // The title is checked before the poster picture.
        click(screen, R.id.btn_next);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        screen.etTitle.setText("夏日促销");
        click(screen, R.id.btn_next);
        assertEquals("未添加海报图片，请添加", ShadowToast.getTextOfLatestToast());
        // Turning on the switch before a poster exists is refused with a toast, and the tip stays
        // hidden.
        screen.cbSwitch.performClick();
        assertEquals("请先添加海报图片", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.tvTip.getVisibility());

        addPoster(screen);
        screen.cbSwitch.performClick();
        assertEquals(View.VISIBLE, screen.llQrcode.getVisibility());
        // The position picker the switch opened: a tap halfway across the screen is 375 of the 750 px.
        Intent position = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PosterTemplateCustomActivity.class.getName(), position.getComponent().getClassName());
        PosterTemplateCustomActivity picker = open(PosterTemplateCustomActivity.class, position);
        Backend.idleUntil(() -> picker.ivPoster.getDrawable() != null);
        // Both coordinates use the frame width. A frame that shows 750 px maps half its width to
        // 375 px, so both x and y come out as 375.0.
        tap(picker.flPoster, picker.flPoster.getWidth() / 2f, picker.flPoster.getWidth() / 2f);
        click(picker, R.id.ll_right);
        shadowOf(screen).receiveResult(position, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // 预览 opens the picker again at that position; the picture is loaded already, the mark shows before any tap.
        click(screen, R.id.ll_cover);
        bottomItem(0);
        PosterTemplateCustomActivity reopened = open(PosterTemplateCustomActivity.class, shadowOf(screen).getNextStartedActivityForResult().intent);
        Backend.idleUntil(() -> reopened.ivPoster.getDrawable() != null);
        int frame = reopened.flPoster.getWidth();
        // The mark is the frame width divided by 4.6875, which is 160 px of the 750 px poster. Its
        // top-left corner sits at the tapped point.
        assertEquals((int) (frame / 4.6875f), reopened.vQrcode.getWidth());
        assertEquals(frame / 2, reopened.vQrcode.getLeft());
        assertEquals(frame / 2, reopened.vQrcode.getTop());
        // This delivers the QR target picker's answer directly, with request code 787: product id
        // 1 of type 1, which the screen labels "产品".
        screen.onActivityResult(787, Activity.RESULT_OK, new Intent().putExtra("name", "春季新品连衣裙").putExtra("id", 1L).putExtra("type", 1));
        assertEquals("产品", screen.tvQrcodeType.getText().toString());
        click(screen, R.id.btn_next);
        published(screen, 0, "创建成功！");
        JsonObject material = Records.last(backend.server, "materials");
        assertEquals(3, material.get("type").getAsInt());
        assertEquals("夏日促销", material.get("title").getAsString());
        // For a poster, the uploaded picture serves as both the resource and the cover.
        assertEquals(material.get("resourceUrl").getAsString(), material.get("cover").getAsString());
        assertEquals(750, material.get("posterWidth").getAsInt());
        assertEquals(1, material.get("qrcodeTargetId").getAsLong());
        assertEquals("375.0,375.0", material.get("coordinate").getAsString());

        // A second poster with the same title is refused by the server, and this screen stays
        // open.
        ReleasePosterActivity again = open(ReleasePosterActivity.class, new Intent());
        again.etTitle.setText("夏日促销");
        addPoster(again);
        click(again, R.id.btn_next);
        Backend.idleUntil(() -> "已发布过同名素材「夏日促销」".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    /** Success: the toast, a LIST_CHANGE for the chosen space, the screen closes. */

    /** Adds the pickers' pictures from the album: the grid then has that many cells. */
    private void addPhotos(ReleaseMaterialActivity screen, int cells) throws InterruptedException {
        RecyclerView grid = screen.rcvImg;
        View tile = grid.getChildAt(0);
        // The first child of the grid is the add tile. Tapping its centre through the RecyclerView
        // opens the source sheet, and row 1 of that sheet adds the pictures.
        tap(grid, tile.getLeft() + tile.getWidth() / 2f, tile.getTop() + tile.getHeight() / 2f);
        bottomItem(1);
        Backend.idleUntil(() -> grid.getAdapter().getItemCount() == cells);
    }

    private void pickQrcodeTarget(ReleaseMaterialActivity screen) throws InterruptedException {
        // The target is the article with id 3. Its QR is requested after the pick, so the test
        // waits for the success event and then runs the main looper so the screen can apply it.
        click(screen, R.id.rl_qrcode_value);
        pick(screen, "品牌故事");
        assertEquals(QrcodeEvent.EventType.GET_QRCODE_SUCCESS, backend.await(QrcodeEvent.class).getEvent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The separate QR image, added before the add tile: the grid then has that many cells. */
    private void separateQrcode(ReleaseMaterialActivity screen, int cells) throws InterruptedException {
        // Choosing row 2 of the location sheet adds the separate QR image.
        click(screen, R.id.tv_qrcode_location);
        bottomItem(2);
        Backend.idleUntil(() -> screen.rcvImg.getAdapter().getItemCount() == cells);
    }

    private void addPoster(ReleasePosterActivity screen) throws InterruptedException {
        click(screen, R.id.ll_cover);
        bottomItem(1);
        Backend.idleUntil(() -> screen.ivCover.getVisibility() == View.VISIBLE);
    }

    /**
     * Answers the material picker the screen started: taps the rows of those titles, confirms
     * when it takes several, hands its result back to the screen and returns the intent it answered.
     */
    public static Intent pick(Activity screen, String... titles) throws InterruptedException {
        // The picker must be the material list. It is built with the screen's own intent, so
        // whatever extras the screen sent reach it.
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ResourceAllActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ResourceAllActivity> controller = Robolectric.buildActivity(ResourceAllActivity.class, intent).setup();
        ResourceAllActivity picker = controller.get();
        // Rows come from the server, so the picker is not used until at least one row is present.
        Backend.idleUntil(() -> picker.rvList.getAdapter().getItemCount() > 0);
        List<Material> rows = ((ResourceAllActivity.MaterialAdapter) picker.rvList.getAdapter()).getData();
        for (String title : titles) {
            // The list is laid out again for each title, because earlier taps may change it and
            // only laid-out positions have view holders to click.
            picker.rvList.measure(0, 0);
            picker.rvList.layout(0, 0, 1000, 1000);
            // Every row with a matching title is tapped, so a duplicate title is tapped more than
            // once.
            for (int i = 0; i < rows.size(); i++) {
                if (title.equals(rows.get(i).getTitle())) {
                    picker.rvList.findViewHolderForAdapterPosition(i).itemView.performClick();
                }
            }
        }
        // A picker that finished on the tap needs no confirmation; one taking several items waits
        // for ll_right.
        if (!picker.isFinishing()) {
            click(picker, R.id.ll_right);
        }
        // Whatever result code and data the picker set go back to the screen, including a cancel.
        // The picker is then torn down.
        shadowOf(screen).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        controller.pause().stop().destroy();
        return intent;
    }

    private static void pickDocument(Activity screen, File document) {
        click(screen, R.id.rl_add);
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(document)));
    }

    /** Taps the row of the latest bottom dialog whose tag is that index. */

    /** Fills fields of the latest (Material) dialog (id, text pairs) and confirms it. */

    private static File file(String name) throws Exception {
        // The file lives in the app's cache directory. Its content is "文档 " plus the name in
        // UTF-8, so files with different names have different lengths. Any older file with that
        // name is overwritten.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), ("文档 " + name).getBytes("UTF-8"));
        return file;
    }
}
