/*
 * Drives the team, data and counter managers of the SDK against a local BackendServer with a
 * logged-in session. setUp initialises UserDbHelper for the Robolectric application, then builds a
 * new Backend (fresh server state from the seed file and a reset EventBus) and logs in, so every
 * test starts from the same seeded data. Each test makes a manager call and then blocks in
 * Backend.await for the event class that call posts. await throws away events of other classes, so
 * a test that expects two events must await them in the order they are posted. tearDown stops the
 * server.
 */
package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sdk.bean.team.CompanyList;
import com.sdk.event.department.DepartmentEvent;
import com.sdk.event.department.EmployeeEvent;
import com.sdk.event.department.PermissionEvent;
import com.sdk.event.department.TeamEvent;
import com.sdk.event.resource.FormEvent;
import com.sdk.event.resource.LevelEvent;
import com.sdk.event.system.CounterEvent;
import com.sdk.event.tianyan.BannerEvent;
import com.sdk.event.user.ErrorEvent;
import com.sdk.event.user.RegisterEvent;
import com.sdk.helper.UserDbHelper;
import com.sdk.http.HttpClient;
import com.sdk.manager.DataManager;
import com.sdk.manager.TeamManager;
import com.sdk.manager.impl.CounterManagerImpl;
import com.sdk.manager.impl.DataManagerImpl;
import com.sdk.manager.impl.LoginManagerImpl;
import com.sdk.manager.impl.TeamManagerImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkManagersTest {

    private Backend backend;
    private final TeamManager team = TeamManagerImpl.getInstance();
    private final DataManager data = DataManagerImpl.getInstance();

    @Before
    public void setUp() throws Exception {
        UserDbHelper.getInstance().init(RuntimeEnvironment.getApplication(), "1");
        backend = new Backend();
        // Every test starts logged in; if no LOGIN_SUCCESS LoginEvent arrives within 10 s, login
        // throws AssertionError and the test fails before its body runs.
        backend.login();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Asks for the first page of up to 20 sub-teams with the given status and an empty keyword,
     * fails unless FETCH_SUB_TEAM_SUCCESS is posted, and returns the page; status 0 is the list
     * that approveTeam empties below.
     */
    private CompanyList subTeams(int status) throws InterruptedException {
        team.subTeamList(1, 20, status, "");
        TeamEvent event = backend.await(TeamEvent.class);
        assertEquals(TeamEvent.EventType.FETCH_SUB_TEAM_SUCCESS, event.getEvent());
        return event.getCompanyList();
    }

    @Test
    public void subTeamIsCreatedListedApprovedAndDisabled() throws Exception {
        team.subTeamCreate("西北代理", "周五", "13900000009", false);
        assertEquals(TeamEvent.EventType.CREATE_SUCCESS, backend.await(TeamEvent.class).getEvent());
        CompanyList approved = subTeams(1);
        assertEquals("西北代理", approved.getElements().get(1).getName());
        assertEquals("周五", approved.getElements().get(1).getCreateCardInfo().getName());

        // One team is expected in the status-0 list at first; approving it with 1 should take that
        // list's totalCount from 1 to 0.
        CompanyList pending = subTeams(0);
        assertEquals(1, pending.getTotalCount());
        team.approveTeam(pending.getElements().get(0).getId(), 1);
        assertEquals(TeamEvent.EventType.APPROVE_TEAM_SUCCESS, backend.await(TeamEvent.class).getEvent());
        assertEquals(0, subTeams(0).getTotalCount());

        // The created team was at index 1 of the status-1 list. Disabling it with -1 is expected
        // to keep it in that list but move it to index 2, the last of 3 entries, with forbidStatus
        // 1.
        team.teamStatus(approved.getElements().get(1).getId(), -1);
        assertEquals(TeamEvent.EventType.DISABLE_TEAM_SUCCESS, backend.await(TeamEvent.class).getEvent());
        CompanyList after = subTeams(1);
        assertEquals(3, after.getTotalCount());
        assertEquals("西北代理", after.getElements().get(2).getName());
        assertEquals(1, after.getElements().get(2).getForbidStatus());

        // A page size of 1000 fetches every match in one page; exactly one status-1 team is
        // expected to match the keyword.
        team.subTeamList(1, 1000, 1, "华东");
        assertEquals(1, backend.await(TeamEvent.class).getCompanyList().getTotalCount());
    }

    @Test
    public void aCompanyOpenedUnderABrandNumberIsInThatBrandsAuditList() throws Exception {
        // A company opened under brand number 100001 is expected to join the logged-in team's
        // status-0 list. Its totalCount goes from the one seeded entry to 2, with the new company
        // second.
        LoginManagerImpl.getInstance().openCompany("西湖代理", "钱七", "", "13900000010", false, 10, "100001", "");
        assertEquals(RegisterEvent.EventType.SUBMIT_SUCCESS, backend.await(RegisterEvent.class).getEvent());
        CompanyList pending = subTeams(0);
        assertEquals(2, pending.getTotalCount());
        assertEquals("西湖代理", pending.getElements().get(1).getName());
        // The same request with a brand number the server does not know is refused, and the
        // server's error text is expected as the RegisterEvent's message.
        LoginManagerImpl.getInstance().openCompany("东湖代理", "钱七", "", "13900000010", false, 10, "999999", "");
        assertEquals("团队编号不存在", backend.await(RegisterEvent.class).getMsg());
    }

    @Test
    public void permissionsAreSetThenFetched() throws Exception {
        // The permission is a bit set: 16 | 8 = 24. The fetch must return exactly 24, which shows
        // that both bits were stored and not just one.
        team.setCardPermission(2, 16 | 8);
        assertEquals(PermissionEvent.EventType.UPDATE_SUCCESS, backend.await(PermissionEvent.class).getEvent());
        team.fetchCardPermission(2);
        PermissionEvent fetched = backend.await(PermissionEvent.class);
        assertEquals(PermissionEvent.EventType.FETCH_INFO_SUCCESS, fetched.getEvent());
        assertEquals(24, (int) fetched.getStatus());
    }

    @Test
    public void renamingTheTeamNeedsForce() throws Exception {
        // With the fifth argument false the rename is expected to be refused with code 304. The
        // SDK posts an ErrorEvent and then UPDATE_FAILED, and since await drops other classes,
        // these two waits must stay in this order.
        team.teamEdit(null, "新名字", "新", "北京市", false, null);
        assertEquals(ErrorEvent.EventType.ERROR_CODE_304, backend.await(ErrorEvent.class).getEvent());
        TeamEvent refused = backend.await(TeamEvent.class);
        assertEquals(TeamEvent.EventType.UPDATE_FAILED, refused.getEvent());
        // The team info still has the old name, so the refused edit changed nothing on the server.
        team.team();
        assertEquals("示例科技", backend.await(TeamEvent.class).getTeam().getName());

        // With the fifth argument true the same rename succeeds; the name and address are then
        // read back from the team info.
        team.teamEdit(null, "新名字", "新", "北京市", true, "简介");
        assertEquals(TeamEvent.EventType.UPDATE_SUCCESS, backend.await(TeamEvent.class).getEvent());
        team.team();
        TeamEvent info = backend.await(TeamEvent.class);
        assertEquals("新名字", info.getTeam().getName());
        assertEquals("北京市", info.getTeam().getAddress());
    }

    @Test
    public void departmentsAndTheirMembers() throws Exception {
        // With a null argument the tree is expected to have one top-level department whose first
        // sub-department is 销售部.
        team.departments(null);
        DepartmentEvent tree = backend.await(DepartmentEvent.class);
        assertEquals(1, tree.getDepartments().size());
        assertEquals("销售部", tree.getDepartments().get(0).getSubDepartments().get(0).getName());

        team.cardEdit(1L, 3L);
        assertEquals(EmployeeEvent.EventType.UPDATE_INFO_SUCCESS, backend.await(EmployeeEvent.class).getEvent());
        team.cardStatus(2L, -1);
        assertEquals(EmployeeEvent.EventType.UPDATE_DISABLE_SUCCESS, backend.await(EmployeeEvent.class).getEvent());
        team.employees(3L, "");
        // The member list event is expected to carry back the department id that was requested
        // (3), along with its members.
        DepartmentEvent members = backend.await(DepartmentEvent.class);
        assertEquals(DepartmentEvent.EventType.FETCH_EMPLOYEE_SUCCESS, members.getEvent());
        assertEquals("王经理", members.getEmployees().get(0).getName());
        assertEquals(3L, (long) members.getDepartmentId());
        // With no department id and a keyword, the first employee returned is expected to have
        // status 1.
        team.employees(null, "赵");
        assertEquals(1, backend.await(DepartmentEvent.class).getEmployees().get(0).getStatus());
    }

    @Test
    public void countersBannerLevelsAndForms() throws Exception {
        CounterManagerImpl.getInstance().updateCounters();
        // The server counts as audit_team the sub-teams whose status is 0. One is expected, the
        // same pending team the first test finds with subTeams(0).
        CounterEvent counters = backend.await(CounterEvent.class);
        assertEquals(1, (int) counters.getCounters().get("audit_team"));
        assertEquals(1, (int) counters.getCounters().get("last_order_time"));

        data.banner();
        assertEquals("h5/shop.do", backend.await(BannerEvent.class).getBannerList().bannerList.get(0).url);

        data.levelList();
        LevelEvent levels = backend.await(LevelEvent.class);
        assertEquals(100, levels.getLevels().get(2).getLevel());

        // Page 1 of the collected forms holds at least one form and the event reports the page
        // that was asked for; page 2 comes back empty, so every seeded form fits on page 1.
        data.myFormList(1);
        FormEvent forms = backend.await(FormEvent.class);
        assertEquals(1, forms.getPage());
        assertEquals("陈女士", forms.getForm().getElements().get(0).getCustomName());
        data.myFormList(2);
        assertTrue(backend.await(FormEvent.class).getForm().getElements().isEmpty());
    }

    @Test
    public void aRefusalCarriesTheServersError() throws Exception {
        // The server refuses an empty team name; CREATE_FAILED is expected to carry the server's
        // error text unchanged as its message.
        team.subTeamCreate("", "周五", "13900000009", false);
        TeamEvent event = backend.await(TeamEvent.class);
        assertEquals(TeamEvent.EventType.CREATE_FAILED, event.getEvent());
        assertEquals("请输入团队名称", event.getMsg());
    }

    @Test
    public void noServerGivesTheFixedMessage() throws Exception {
        // Stopping the server before the request makes the connection fail. The manager is then
        // expected to post FETCH_DATA_FAILED with a fixed message of its own and no banner list,
        // since there is no server reply to pass on.
        backend.server.stop();
        data.banner();
        BannerEvent event = backend.await(BannerEvent.class);
        assertEquals(BannerEvent.EventType.FETCH_DATA_FAILED, event.getEvent());
        assertEquals("请求失败,请稍后重试", event.getMsg());
        assertNull(event.getBannerList());
    }
}
