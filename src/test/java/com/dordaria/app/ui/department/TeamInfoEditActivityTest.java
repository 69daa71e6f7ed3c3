/*
 * Drives the team profile edit screen under Robolectric, against the backend that the base class
 * logs into before each test. The main case checks that the fetched profile fills the form and
 * that the copy and mini-program controls act. It then checks that an empty name is refused, that
 * a logo picked from the gallery is uploaded, and that a rename is saved only after a
 * confirmation. Opening the screen again shows the saved values. The second case shows that saving
 * still succeeds when the first fetch of the team failed.
 */
package com.dordaria.app.ui.department;

import static com.sdk.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.dordaria.app.R;
import com.sdk.http.HttpClient;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TeamInfoEditActivityTest extends TeamScreenTest {

    /**
     * The name field starts empty and is filled only when the team fetch replies, so waiting for
     * it to be non-empty lets callers assert on every field at once.
     */
    private static Activity open() throws InterruptedException {
        Activity edit = Robolectric.buildActivity(TeamInfoEditActivity.class).setup().get();
        idleUntil(() -> text(edit, R.id.et_name).length() > 0);
        return edit;
    }

    @Test
    public void editsTheProfileWithANewLogoAndConfirmsTheNewName() throws Exception {
        Activity edit = open();
        assertEquals("示例科技", text(edit, R.id.et_name));
        assertEquals("示例", text(edit, R.id.et_nickname));
        assertEquals("示例团队", text(edit, R.id.et_desc_content));
        assertEquals(View.GONE, edit.findViewById(R.id.ll_parent).getVisibility());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.tv_mini_page).getVisibility());

        click(edit, R.id.ll_hint);
        assertEquals("已复制", toast());
        ClipboardManager clipboard = (ClipboardManager) edit.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1:8080/console", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(edit, R.id.tv_mini_page); // WeChat's launch-mini-program request (type 19) is sent
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("sendReq, req type = 19")));

        // Clearing the name first tests validation: pressing OK then only shows the empty-name
        // toast, and the form keeps the other fetched values for the later save.
        type(edit, R.id.et_name, "");
        click(edit, R.id.btn_ok);
        assertEquals("请输入团队名称", toast());

        // the logo: the gallery (the picker folder) gives the image, which is uploaded
        File picker = new File(edit.getFilesDir(), "picker");
        // FileOutputStream cannot create missing parent folders, so the picker folder is made
        // first; mkdirs does nothing if it already exists.
        picker.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(picker, "logo.png"))) {
            // A blank 40×40 PNG is enough for the picker to hand back an image.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(edit, R.id.iv_pic);
        // The row tagged 1 of the picture dialog is chosen, and the hint over the logo disappears
        // once the picked image is shown.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(1).performClick();
        idleUntil(() -> edit.findViewById(R.id.tv_pic_hint).getVisibility() == View.GONE);

        type(edit, R.id.et_name, "示例科技集团");
        type(edit, R.id.et_address, "北京市");
        click(edit, R.id.btn_ok);
        // Changing the name brings up an alert instead of saving at once, and the alert appears
        // only after the looper has run.
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.alert_content) != null);
        // text(View, int) is given the alert_content view itself, which works because
        // View.findViewById returns the view when its own id matches.
        assertEquals("修改团队名称后需要重新认证，确定修改吗？", text(ShadowDialog.getLatestDialog().findViewById(R.id.alert_content), R.id.alert_content));
        confirm();
        awaitToast("修改成功");
        assertTrue(edit.isFinishing());

        // A fresh instance fetches the team again, so matching values prove the save reached the
        // backend and not just the old screen's fields.
        Activity again = open();
        assertEquals("示例科技集团", text(again, R.id.et_name));
        assertEquals("北京市", text(again, R.id.et_address));
        assertEquals(View.GONE, again.findViewById(R.id.tv_pic_hint).getVisibility()); // the stored logo
    }

    @Test
    public void savesWhenTheTeamCouldNotBeFetched() throws Exception {
        // The configured server URL is kept so it can be put back after the failing fetch; the
        // save then goes to the working backend.
        String server = System.getProperty(HttpClient.SERVER_URL);
        System.setProperty(HttpClient.SERVER_URL, "http://127.0.0.1:1/"); // no server: the fetch fails
        Activity edit = Robolectric.buildActivity(TeamInfoEditActivity.class).setup().get();
        awaitToast("请求失败,请稍后重试");
        System.setProperty(HttpClient.SERVER_URL, server);
        // After the failed fetch the form is empty, so a name is typed for validation to pass, and
        // the success toast is expected without any confirmation being pressed.
        type(edit, R.id.et_name, "示例科技");
        click(edit, R.id.btn_ok);
        awaitToast("修改成功");
    }
}
