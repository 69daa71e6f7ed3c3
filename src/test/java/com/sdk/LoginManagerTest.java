/*
 * Runs the SDK's login manager, and a few calls whose result depends on the session, against a
 * local BackendServer under Robolectric. setUp builds a new Backend for each test, which resets
 * the default EventBus and loads the server state again from the seed file, and tearDown stops it.
 * Each test calls a manager, blocks in Backend.await for the event class that call posts, and
 * checks its fields, so one test can switch company or log out without affecting another.
 */
package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sdk.event.card.CardEvent;
import com.sdk.event.resource.MaterialEvent;
import com.sdk.event.resource.SpaceEvent;
import com.sdk.event.user.LoginEvent;
import com.sdk.event.user.RegisterEvent;
import com.sdk.helper.GlobalDbHelper;
import com.sdk.manager.impl.CardManagerImpl;
import com.sdk.manager.impl.LoginManagerImpl;
import com.sdk.manager.impl.MaterialManagerImpl;
import com.sdk.manager.impl.SpaceManagerImpl;
import com.sdk.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void loginKeepsTheAccountAndSwitchingChangesTheCard() throws Exception {
        // Logs in with the account in the server's state and fails the test unless a LOGIN_SUCCESS
        // LoginEvent arrives within 10 s.
        backend.login();
        assertEquals("13800000000", GlobalDbHelper.getInstance().getLoginUser().getMobile());
        assertEquals(GlobalDbHelper.getInstance().getLoginUser().getToken(), Constants.token);

        CardManagerImpl.getInstance().fetchCard();
        assertEquals("示例科技", backend.await(CardEvent.class).getUser().getCompanyName());
        LoginManagerImpl.getInstance().switchCompany(2);
        // await drops events of other classes while it waits, so only a RegisterEvent can end this
        // wait; the switch to company 2 is expected to report id 21.
        RegisterEvent switched = backend.await(RegisterEvent.class);
        assertEquals(RegisterEvent.EventType.SWITCH_SUCCESS, switched.getEvent());
        assertEquals(21L, (long) switched.getId());
        CardManagerImpl.getInstance().fetchCard();
        // The same fetchCard call now returns a different company name, so the card follows the
        // company chosen by the switch.
        assertEquals("示例门店", backend.await(CardEvent.class).getUser().getCompanyName());

        LoginManagerImpl.getInstance().logout();
        assertEquals(LoginEvent.EventType.LOGOUT, backend.await(LoginEvent.class).getEvent());
        // Once LOGOUT has been posted, the locally stored login user is expected to be gone.
        assertNull(GlobalDbHelper.getInstance().getLoginUser());
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        // No login happens first; the wrong password should give LOGIN_FAILED, with the server's
        // error text passed through as the message.
        LoginManagerImpl.getInstance().login("13800000000", "000000", 0);
        LoginEvent event = backend.await(LoginEvent.class);
        assertEquals(LoginEvent.EventType.LOGIN_FAILED, event.getEvent());
        assertEquals("手机号或密码错误", event.getMsg());
    }

    @Test
    public void loggedOutTheTeamsSpacesAreRefusedWhileThePublicListAnswers() throws Exception {
        // The server refuses any action outside its OPEN set unless the request carries the
        // session token, and it uses this text for that refusal; the public material list is
        // expected to succeed even without a session.
        SpaceManagerImpl.getInstance().space();
        SpaceEvent space = backend.await(SpaceEvent.class);
        assertEquals(SpaceEvent.EventType.FETCH_SPACE_FAILED, space.getEvent());
        assertEquals("请先登录", space.getMsg());
        MaterialManagerImpl.getInstance().materialTanke(0, 0L);
        assertEquals(MaterialEvent.EventType.FETCH_TANKE_LIST_SUCCESS, backend.await(MaterialEvent.class).getEvent());
    }
}
