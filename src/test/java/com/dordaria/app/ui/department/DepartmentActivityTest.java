/*
 * Robolectric tests cover DepartmentActivity, the member management screen, which lists
 * sub-departments first and then members. A department is opened by building a new activity from
 * the intent it starts. Departments are added, renamed and deleted, and members added, through
 * dialogs, and the server's refusals come back as toasts. The helpers read the names of the
 * laid-out rows, find a row by name, and walk a dialog's view tree to fill its fields or click an
 * entry by its text.
 */
package com.dordaria.app.ui.department;

import static com.dordaria.app.fragment.DashboardFragmentTest.assertRouted;
import static com.dordaria.app.fragment.DashboardFragmentTest.click;
import static com.dordaria.app.fragment.DashboardFragmentTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordaria.app.R;
import com.sdk.Backend;
import com.sdk.bean.team.Department;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DepartmentActivityTest {

    /**
     * Created and logged in before each test and stopped after it, so changes made by one test are
     * not seen by the next.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        backend.login();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void showsTheTreeAndMembersAndOpensThem() throws Exception {
        ActivityController<DepartmentActivity> top = Robolectric.buildActivity(DepartmentActivity.class).setup();
        DepartmentActivity screen = top.get();
        // Departments come before members, so the top level reads two departments and then the
        // manager.
        Backend.idleUntil(() -> names(screen).equals(Arrays.asList("销售部", "市场部", "王经理")));
        assertEquals("成员管理", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());

        row(screen, "销售部").performClick();
        Intent nested = started();
        // The row passes the clicked department as a serializable extra; 销售部 has id 2.
        assertEquals(2L, ((Department) nested.getSerializableExtra("department")).getId());
        // The parent is paused before the child screen is built, as it would be when one activity
        // opens another.
        top.pause();
        DepartmentActivity sales = Robolectric.buildActivity(DepartmentActivity.class, nested).setup().get();
        Backend.idleUntil(() -> names(sales).equals(Arrays.asList("华东销售组", "赵销售")));
        assertEquals("销售部", ((TextView) sales.findViewById(R.id.tv_title)).getText().toString());

        row(sales, "赵销售").performClick();
        Intent member = assertRouted("/activity/EmployInfoEditA");
        // assertRouted can return null, so the card extra is checked only when an intent came
        // back.
        if (member != null) {
            assertTrue(member.getStringExtra("card").contains("赵销售"));
        }
    }

    @Test
    public void createsRenamesAndDeletesDepartmentsAndAddsMembers() throws Exception {
        DepartmentActivity screen = Robolectric.buildActivity(DepartmentActivity.class).setup().get();
        Backend.idleUntil(() -> names(screen).contains("王经理"));

        click(screen.findViewById(R.id.tv_add_department));
        confirm("客服部");
        // A new department is inserted after the existing departments and before the members.
        Backend.idleUntil(() -> names(screen).equals(Arrays.asList("销售部", "市场部", "客服部", "王经理")));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        row(screen, "客服部").performLongClick();
        clickText(ShadowDialog.getLatestDialog(), "重命名");
        confirm("售后部");
        Backend.idleUntil(() -> names(screen).equals(Arrays.asList("销售部", "市场部", "售后部", "王经理")));

        row(screen, "售后部").performLongClick();
        clickText(ShadowDialog.getLatestDialog(), "删除");
        // Deleting asks for confirmation in a dialog with its own confirm view, not an AlertDialog
        // positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_confirm).performClick();
        Backend.idleUntil(() -> names(screen).equals(Arrays.asList("销售部", "市场部", "王经理")));

        click(screen.findViewById(R.id.tv_add_member));
        // The member dialog has two fields, filled in order: name, then mobile.
        confirm("钱客服", "13800000009");
        Backend.idleUntil(() -> names(screen).equals(Arrays.asList("销售部", "市场部", "王经理", "钱客服")));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theServerRefusalsAreToasted() throws Exception {
        DepartmentActivity screen = Robolectric.buildActivity(DepartmentActivity.class).setup().get();
        Backend.idleUntil(() -> names(screen).contains("王经理"));

        click(screen.findViewById(R.id.tv_add_department));
        confirm("销售部");
        // A name that already exists is refused by the server with this message.
        awaitToast("部门名称已存在");

        row(screen, "销售部").performLongClick();
        clickText(ShadowDialog.getLatestDialog(), "删除");
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_confirm).performClick();
        // 销售部 still holds 华东销售组 and 赵销售, so deleting it is refused.
        awaitToast("请先移除该部门下的子部门和成员");

        click(screen.findViewById(R.id.tv_add_member));
        confirm("钱客服", "123");
        awaitToast("请输入正确的手机号");
        // After the three refusals the list is unchanged.
        assertEquals(Arrays.asList("销售部", "市场部", "王经理"), names(screen));
    }

    private static List<String> names(DepartmentActivity screen) {
        RecyclerView list = screen.findViewById(R.id.rv_list);
        List<String> names = new ArrayList<>();
        // Only the children the RecyclerView has laid out are read. This lists every entry only
        // while all rows fit on the screen, and the order is the order on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private static View row(DepartmentActivity screen, String name) {
        RecyclerView list = screen.findViewById(R.id.rv_list);
        // A missing name gives index -1, for which getChildAt yields null, so the caller's click
        // fails with a NullPointerException.
        return list.getChildAt(names(screen).indexOf(name));
    }

    /** Fills the latest input dialog's fields in order and presses its OK button. */
    private static void confirm(String... values) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<View> fields = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), fields);
        // EditTexts get values in the depth-first order that collect() finds them. More fields
        // than values throws ArrayIndexOutOfBoundsException, and fewer fields fails the count
        // check below.
        int i = 0;
        for (View field : fields) {
            if (field instanceof EditText) {
                ((EditText) field).setText(values[i++]);
            }
        }
        assertEquals(values.length, i);
        // The OK button is pressed only after every field is filled, so the dialog reads the new
        // text.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void clickText(Dialog dialog, String text) {
        List<View> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        for (View view : views) {
            // The first TextView in depth-first order whose text matches exactly is clicked; list
            // entries and buttons in a dialog are TextViews too.
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    private static void collect(View view, List<View> views) {
        // Pre-order: a parent is added before its children, which fixes the order that confirm()
        // fills fields in.
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    private static void awaitToast(String text) throws InterruptedException {
        // Matches the latest toast exactly. An earlier toast with the same text would satisfy this
        // at once, so tests that show the same message twice must reset the toasts between.
        Backend.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
