/*
 * Robolectric tests cover the sub-team screens: the application audit list, the sub-team list with
 * its header and add form, and sub-team search. Each test builds the activity directly and waits
 * on the adapter's data or on toasts. Server changes are made through TeamManagerImpl or by
 * editing backend.server.state. Results that cross activities are passed by hand, by rebuilding
 * the started intent or by feeding an activity result back with receiveResult.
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
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordaria.app.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sdk.event.department.TeamEvent;
import com.sdk.manager.impl.TeamManagerImpl;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CompanyScreensTest extends TeamScreenTest {

    private static BaseQuickAdapter adapter(Activity activity) {
        // A raw BaseQuickAdapter is returned. Its getData() is the adapter's list, so tests can
        // wait on the data size before the rows are laid out.
        return (BaseQuickAdapter) ((RecyclerView) activity.findViewById(R.id.rv_list)).getAdapter();
    }

    @Test
    public void auditListApprovesAnApplication() throws Exception {
        Activity audit = Robolectric.buildActivity(AuditDepartmentListActivity.class).setup().get();
        RecyclerView list = audit.findViewById(R.id.rv_list);
        // The server starts with exactly one pending application, which is also the header entry
        // seen on the sub-team list.
        idleUntil(() -> adapter(audit).getData().size() == 1);
        View row = row(list, 0);
        assertEquals("李四", text(row, R.id.tv_name));
        assertEquals("华南代理", text(row, R.id.tv_mobile));

        ((SmartRefreshLayout) audit.findViewById(R.id.refreshLayout)).autoLoadMore();
        // With a single application there is no second page, so loading more only shows the
        // no-more toast.
        awaitToast("没有更多数据了");

        row.findViewById(R.id.tv_ok).performClick();
        confirm();
        awaitToast("处理成功");
        // Approving removes the row from the adapter data, and the empty list then shows the
        // no-data panel.
        idleUntil(() -> adapter(audit).getData().isEmpty());
        assertEquals(View.VISIBLE, audit.findViewById(R.id.ll_nodata).getVisibility());
        // now an approved sub-team
        TeamManagerImpl.getInstance().subTeamList(1, 1000, 1, "华南");
        assertEquals(1, backend.await(TeamEvent.class).getCompanyList().getTotalCount());
    }

    @Test
    public void auditListRejectsAnApplication() throws Exception {
        Activity audit = Robolectric.buildActivity(AuditDepartmentListActivity.class).setup().get();
        idleUntil(() -> adapter(audit).getData().size() == 1);
        row(audit.findViewById(R.id.rv_list), 0).findViewById(R.id.tv_reject).performClick();
        confirm();
        awaitToast("处理成功");
        idleUntil(() -> adapter(audit).getData().isEmpty());
    }

    @Test
    public void subTeamsPageEnableDisableAndAdd() throws Exception {
        for (int i = 0; i < 20; i++) {
            // Each create is awaited before the next, so all twenty exist before the screen loads.
            // The phone numbers are distinct, for example i = 0 gives "13900001000" and i = 19
            // gives "13900001019".
            TeamManagerImpl.getInstance().subTeamCreate("分部" + i, "负责人", "1390000" + (1000 + i), false);
            assertEquals(TeamEvent.EventType.CREATE_SUCCESS, backend.await(TeamEvent.class).getEvent());
        }
        Activity teams = Robolectric.buildActivity(CompanyListActivity.class).setup().get();
        RecyclerView list = teams.findViewById(R.id.rv_list);
        // The first page holds twenty rows, while the count reads 21: the twenty created plus
        // 华东代理, which exists from the start and is fetched by the load-more below.
        idleUntil(() -> adapter(teams).getData().size() == 20);
        assertEquals("示例科技", text(teams, R.id.tv_company));
        assertEquals("共有21个下级团队", text(teams, R.id.tv_company_count));
        View header = teams.findViewById(R.id.ll_audit_header);
        // The audit header is filled by its own reply, so it is awaited apart from the list.
        idleUntil(() -> header.getVisibility() == View.VISIBLE);
        assertEquals("华南代理", text(header, R.id.tv_mobile));

        // load-more adds the 21st row, then there is no more
        SmartRefreshLayout refresh = teams.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        idleUntil(() -> adapter(teams).getData().size() == 21);
        refresh.autoLoadMore();
        awaitToast("没有更多数据了");

        // position 0 is the header
        assertEquals("华东代理", text(row(list, 1), R.id.tv_name));
        assertEquals("禁用", text(row(list, 1), R.id.tv_ok));
        row(list, 1).findViewById(R.id.tv_ok).performClick();
        confirm();
        awaitToast("处理成功");
        idleUntil(() -> "解除禁用".equals(text(row(list, 1), R.id.tv_ok)));
        // The toast is reset between the two toggles. Otherwise the second awaitToast would match
        // the first "处理成功" at once and the label check could run too early.
        ShadowToast.reset();
        row(list, 1).findViewById(R.id.tv_ok).performClick();
        confirm();
        awaitToast("处理成功");
        idleUntil(() -> "禁用".equals(text(row(list, 1), R.id.tv_ok)));

        ShadowActivity shadow = shadowOf(teams);
        teams.findViewById(R.id.tv_more).performClick();
        // This start is read from the application's shadow, not the activity's.
        assertEquals(AuditDepartmentListActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        click(teams, R.id.ll_search);
        // Search is started for a result, so it is read from the activity shadow's result queue.
        assertEquals(CompanySearchActivity.class.getName(), shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());

        click(teams, R.id.btn_add);
        // The pending result keeps the request code and the intent, which receiveResult needs
        // further down.
        ShadowActivity.IntentForResult add = shadow.getNextStartedActivityForResult();
        assertEquals(289, add.requestCode);
        // The form is built from the intent the list started, so it sees the parent team "示例科技".
        Activity form = Robolectric.buildActivity(CompanyAddActivity.class, add.intent).setup().get();
        assertEquals("示例科技", text(form, R.id.tv_parent));
        // The validation runs in a fixed order: team name, contact name, mobile, then mobile
        // format. Both buttons run the same checks, which is why they alternate here.
        click(form, R.id.btn_ok);
        assertEquals("请输入团队名称", toast());
        type(form, R.id.et_company, "西北代理");
        click(form, R.id.btn_ok_next);
        assertEquals("请输入姓名", toast());
        type(form, R.id.et_name, "周五");
        click(form, R.id.btn_ok);
        assertEquals("请输入手机号", toast());
        type(form, R.id.et_mobile, "1390000");
        click(form, R.id.btn_ok);
        assertEquals("手机号码格式不正确", toast());
        type(form, R.id.et_mobile, "13900000009");
        click(form, R.id.btn_ok_next);
        // "Save and next" clears the form and keeps the activity open for another entry.
        awaitToast("创建成功，请继续添加");
        assertEquals("", text(form, R.id.et_company));
        assertFalse(form.isFinishing());

        type(form, R.id.et_company, "西南代理");
        type(form, R.id.et_name, "吴六");
        type(form, R.id.et_mobile, "13900000010");
        click(form, R.id.btn_ok);
        awaitToast("创建成功");
        // Plain OK finishes the form with RESULT_OK, which the list below receives.
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // Feeding the form's result back to the list is what makes it reload. 21 teams plus the
        // two created gives the expected 23.
        shadow.receiveResult(add.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        idleUntil(() -> "共有23个下级团队".equals(text(teams, R.id.tv_company_count)));
    }

    @Test
    public void searchFindsSubTeamsByName() throws Exception {
        TeamManagerImpl.getInstance().subTeamCreate("华北代理", "赵七", "13900000011", false);
        assertEquals(TeamEvent.EventType.CREATE_SUCCESS, backend.await(TeamEvent.class).getEvent());
        // The first entry of the server's sub-team list gets a logo that is a file URI into the
        // source tree, resolved from the working directory, so the image load needs no network.
        backend.server.state.list("subTeams").get(0).getAsJsonObject().addProperty("logo",
                new File("src/main/res/drawable/ic_my_member.png").toURI().toString());
        Activity search = Robolectric.buildActivity(CompanySearchActivity.class, new Intent()).setup().get();
        RecyclerView list = search.findViewById(R.id.rv_list);
        type(search, R.id.et_search, "华东");
        idleUntil(() -> adapter(search).getData().size() == 1);
        assertEquals("张三", text(row(list, 0), R.id.tv_user));
        // The avatar is loaded asynchronously, so its drawable is awaited rather than checked at
        // once.
        idleUntil(() -> ((ImageView) row(list, 0).findViewById(R.id.iv_avatar)).getDrawable() != null);
        type(search, R.id.et_search, "华北"); // a team without a logo, in the same row
        idleUntil(() -> "赵七".equals(text(row(list, 0), R.id.tv_user)));
        // The same row is rebound for a team without a logo, so the earlier image must be cleared
        // and not left showing.
        assertNull(((ImageView) row(list, 0).findViewById(R.id.iv_avatar)).getDrawable());
        type(search, R.id.et_search, "不存在");
        idleUntil(() -> search.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
        assertTrue(adapter(search).getData().isEmpty());
        type(search, R.id.et_search, "华东");
        // The query is cleared before the "华东" reply arrives. After settle() the list must still
        // be empty, so a late reply for an old query must not fill it.
        type(search, R.id.et_search, ""); // cleared before the reply came
        settle();
        assertTrue(adapter(search).getData().isEmpty());
    }
}
