/*
 * Robolectric tests cover the member screens: employee search in browse mode and in pick mode, the
 * member detail with its permission boxes, ban button and department change, and the department
 * picker. openMember() goes from member management to the search screen and then to the detail,
 * building each next activity from the intent the previous one started. Waits are on adapter data
 * sizes, checkbox states and toasts. The pick-mode test also reads the DepartmentEvent that
 * carries the chosen ids.
 */
package com.dordaria.app.ui.department;

import static com.sdk.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordaria.app.R;
import com.sdk.bean.team.Department;
import com.sdk.event.department.DepartmentEvent;
import com.sdk.event.department.PermissionEvent;
import com.sdk.manager.impl.TeamManagerImpl;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MemberScreensTest extends TeamScreenTest {

    private static int rows(Activity activity) {
        // Counts the adapter's data, not the laid-out rows, so it holds before layout.
        return ((BaseQuickAdapter) ((RecyclerView) activity.findViewById(R.id.rv_list)).getAdapter()).getData().size();
    }

    private static View firstRow(Activity activity) {
        return row(activity.findViewById(R.id.rv_list), 0);
    }

    private static void search(Activity activity, String text) throws InterruptedException {
        type(activity, R.id.et_search, text);
        // The wait needs exactly one row whose name contains the query, so a stale result list
        // from an earlier query does not pass.
        idleUntil(() -> rows(activity) == 1 && text(firstRow(activity), R.id.tv_name).contains(text));
    }

    /** Searches a member from member management's search row and opens the detail as the row does (ARouter, "card"). */
    private static Activity openMember(String name) throws InterruptedException {
        ActivityController<DepartmentActivity> members = Robolectric.buildActivity(DepartmentActivity.class).setup();
        // Member management shows three entries at the top level: 销售部, 市场部 and 王经理.
        idleUntil(() -> rows(members.get()) == 3);
        click(members.get(), R.id.tv_search);
        Intent started = shadowOf(members.get()).getNextStartedActivity();
        assertEquals(EmployeeSearchActivity.class.getName(), started.getComponent().getClassName());
        // The list is paused before the search screen is built, as it would be when one activity
        // opens another.
        members.pause();
        Activity search = Robolectric.buildActivity(EmployeeSearchActivity.class, started).setup().get();
        // Without a "type" extra the search opens in browse mode: the confirm area and the row
        // checkboxes are hidden.
        assertEquals(View.GONE, search.findViewById(R.id.ll_right).getVisibility());
        search(search, name);
        assertEquals(View.GONE, firstRow(search).findViewById(R.id.check_user).getVisibility());
        firstRow(search).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EmployeeEditActivity.class.getName(), detail.getComponent().getClassName());
        return Robolectric.buildActivity(EmployeeEditActivity.class, detail).setup().get();
    }

    private static CheckBox box(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void memberDetailSetsPermissionsStatusAndDepartment() throws Exception {
        Activity edit = openMember("赵");
        assertEquals("赵销售", text(edit, R.id.tv_name));
        assertEquals("销售", text(edit, R.id.tv_position));
        assertEquals("销售部", text(edit, R.id.tv_department));
        assertEquals("禁用该成员", text(edit, R.id.btn_ok));
        // The permission boxes are filled by a later reply, so the test waits until one is checked
        // and the task box is enabled.
        idleUntil(() -> box(edit, R.id.cb_publish_material).isChecked() && box(edit, R.id.cb_task).isEnabled());
        assertFalse(box(edit, R.id.cb_admin).isChecked());

        ShadowToast.reset();
        box(edit, R.id.cb_task).performClick(); // 16 + 8
        awaitToast("处理成功");
        box(edit, R.id.cb_admin).performClick(); // admin: 31
        idleUntil(() -> !box(edit, R.id.cb_task).isEnabled() && box(edit, R.id.cb_pc_login).isChecked());
        settle();
        // Exactly two toasts, one for each box tapped. The permission re-fetch after the admin
        // change shows none.
        assertEquals(2, ShadowToast.shownToastCount()); // the re-fetch writes nothing back

        click(edit, R.id.btn_ok);
        confirm();
        awaitToast("操作成功");
        assertEquals("解禁该成员", text(edit, R.id.btn_ok));
        ShadowToast.reset();
        // Lifting the ban needs no confirmation dialog, unlike banning.
        click(edit, R.id.btn_ok);
        awaitToast("操作成功");
        assertEquals("禁用该成员", text(edit, R.id.btn_ok));

        click(edit, R.id.tv_department_edit);
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(SelectDepartmentActivity.class.getName(), pick.getComponent().getClassName());
        Activity select = Robolectric.buildActivity(SelectDepartmentActivity.class, pick).setup().get();
        idleUntil(() -> rows(select) == 2);
        assertEquals("市场部", text(row(select.findViewById(R.id.rv_list), 1), R.id.tv_name));
        ShadowToast.reset();
        row(select.findViewById(R.id.rv_list), 1).findViewById(R.id.check_user).performClick();
        assertTrue(select.isFinishing());
        // The detail shows the new department as soon as the picker finishes, before the server's
        // success toast arrives.
        assertEquals("市场部", text(edit, R.id.tv_department));
        awaitToast("操作成功");
    }

    @Test
    public void departmentsDrillDownAndPick() throws Exception {
        // An intent without a "department" extra opens the top level.
        Activity top = Robolectric.buildActivity(SelectDepartmentActivity.class, new Intent()).setup().get();
        idleUntil(() -> rows(top) == 2);
        RecyclerView list = top.findViewById(R.id.rv_list);
        row(list, 1).performClick(); // 市场部 has no sub-department
        // A department without sub-departments opens nothing when its row is tapped; only its
        // checkbox picks it.
        assertNull(shadowOf(top).getNextStartedActivity());
        row(list, 0).performClick(); // 销售部
        Intent child = shadowOf(top).getNextStartedActivity();
        assertEquals("销售部", ((Department) child.getSerializableExtra("department")).getName());
        Activity nested = Robolectric.buildActivity(SelectDepartmentActivity.class, child).setup().get();
        assertEquals(1, rows(nested));
        assertEquals("华东销售组", text(firstRow(nested), R.id.tv_name));
        firstRow(nested).findViewById(R.id.check_user).performClick();
        assertTrue(nested.isFinishing());
        // Picking in the nested picker finishes both the nested screen and the top one.
        assertTrue(top.isFinishing());
    }

    @Test
    public void pickModeKeepsTheSelectionAndOwnCardStaysLocked() throws Exception {
        HashSet<Long> picked = new HashSet<>();
        picked.add(1L);
        Activity search = Robolectric.buildActivity(EmployeeSearchActivity.class,
                new Intent().putExtra("type", 1).putExtra("userIds", picked)).setup().get();
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_right).getVisibility());
        search(search, "王");
        assertTrue(((CheckBox) firstRow(search).findViewById(R.id.check_user)).isChecked());
        search(search, "赵");
        assertFalse(((CheckBox) firstRow(search).findViewById(R.id.check_user)).isChecked());
        firstRow(search).performClick();
        // The assertions are on the test's own set, so the screen is expected to add id 2 to that
        // same set instance while id 1 stays.
        assertTrue(picked.contains(2L));
        assertTrue(picked.contains(1L));
        search(search, "王");
        assertTrue(((CheckBox) firstRow(search).findViewById(R.id.check_user)).isChecked());
        assertTrue(picked.contains(2L));
        click(search, R.id.ll_right);
        assertTrue(search.isFinishing());
        DepartmentEvent picks;
        // Other DepartmentEvents, such as search replies, can come first, so events are skipped
        // until the one carrying the picks arrives.
        do {
            picks = backend.await(DepartmentEvent.class);
        } while (picks.getEvent() != DepartmentEvent.EventType.FETCH_SEARCH_EMPLOYEE_SUCCESS);
        assertEquals(new HashSet<>(Arrays.asList(1L, 2L)), picks.getUserIds());

        // With this permission change, opening the user's own card shows the task box disabled and
        // no ban button.
        TeamManagerImpl.getInstance().setCardPermission(1, 16);
        assertEquals(PermissionEvent.EventType.UPDATE_SUCCESS, backend.await(PermissionEvent.class).getEvent());
        Activity own = openMember("王");
        idleUntil(() -> box(own, R.id.cb_publish_material).isChecked());
        assertFalse(box(own, R.id.cb_task).isEnabled());
        assertEquals(View.GONE, own.findViewById(R.id.btn_ok).getVisibility());
    }
}
