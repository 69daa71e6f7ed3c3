/*
 * Robolectric tests of the SomatotypeActivity list, reusing the shared list checks from
 * OrderActivityTest with a fresh Backend per test. The form list and avatar checks log in first,
 * while the failure check runs without a login.
 */
package com.dordaria.app.ui.survey;

import com.dordaria.app.ui.store.OrderActivityTest;
import com.sdk.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SomatotypeActivityTest {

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
    public void collectedFormsPageLoadMoreOpenARowAndShowNoData() throws Exception {
        backend.login();
        // The shared check gets the screen class and the label string that this screen is expected
        // to show.
        OrderActivityTest.checkFormList(backend, SomatotypeActivity.class, "体型数据");
    }

    @Test
    public void aFailedRequestShowsItsMessage() throws Exception {
        // No login happens here, so the request fails and its message is shown.
        OrderActivityTest.checkFailure(SomatotypeActivity.class);
    }

    @Test
    public void aFormWithoutAvatarShowsNoneInARowThatShowedOne() throws Exception {
        backend.login();
        OrderActivityTest.checkAvatar(backend, SomatotypeActivity.class);
    }
}
