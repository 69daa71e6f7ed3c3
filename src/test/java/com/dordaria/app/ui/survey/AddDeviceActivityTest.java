/*
 * Robolectric tests of the device-adding screen, driven through the Bluetooth client from
 * ClientManager. A scan lists the meter, a row click connects it, and the back key disconnects it.
 * Time moves only by idling the main looper, so each step waits a fixed number of seconds for
 * replies the client posts. Each test first resets BluetoothClient and grants fine location.
 */
package com.dordaria.app.ui.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordaria.app.R;
import com.dordaria.app.manage.ClientManager;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.utils.BluetoothLog;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AddDeviceActivityTest {

    /**
     * Taken once per test instance, before setUp runs; the tests read connection state and trigger
     * Bluetooth changes through it.
     */
    private final BluetoothClient client = ClientManager.getClient();

    @Before
    public void setUp() {
        BluetoothClient.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Advances the main looper's clock by the given seconds and runs every task due in that span;
     * zero runs only tasks already due.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Reads the status text of the first row, so the list must already hold a row.
     */
    private static String status(RecyclerView list) {
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_status)).getText().toString();
    }

    @Test
    public void listsTheMeterConnectsLogsItsReadingsAndBackDisconnects() {
        AddDeviceActivity activity = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        // Ten seconds lets the scan finish and the list bind its only row.
        idle(10);
        RecyclerView list = activity.findViewById(R.id.rv_list);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("meter", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(BluetoothClient.METER_ADDRESS, ((TextView) row.findViewById(R.id.tv_uuid)).getText().toString());
        // Before any click, the row shows the not-connected status text.
        assertEquals("已断开", status(list));

        row.findViewById(R.id.btn_ok).performClick();
        // The row click shows a progress dialog, which must still be open before the looper runs
        // the connect reply.
        ProgressDialog connecting = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(connecting.isShowing());
        idle(1);
        assertFalse(connecting.isShowing());
        // One second later the dialog is gone, and the client reports 2 for the meter, which the
        // row shows as its connected text.
        assertEquals(2, client.getConnectStatus(BluetoothClient.METER_ADDRESS));
        assertEquals("已连接", status(list));
        assertTrue(ShadowLog.getLogsForTag(BluetoothLog.TAG).stream().anyMatch(log -> log.msg.equals("0352")));

        // A full back press, key down then key up, finishes the screen, and within a second the
        // client reports 0 for the meter again.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(1);
        assertTrue(activity.isFinishing());
        assertEquals(0, client.getConnectStatus(BluetoothClient.METER_ADDRESS));
    }

    @Test
    public void withBluetoothOffItAsksToTurnItOnThenListsTheMeter() {
        client.closeBluetooth();
        idle(0);
        ActivityController<AddDeviceActivity> screen = Robolectric.buildActivity(AddDeviceActivity.class).setup();
        idle(10);
        assertTrue(client.isBluetoothOpened());
        assertEquals(1, ((RecyclerView) screen.get().findViewById(R.id.rv_list)).getChildCount());
    }

    @Test
    public void aScreenClosedBeforeTheConnectReplyNeverConnectsAgain() {
        ActivityController<AddDeviceActivity> screen = Robolectric.buildActivity(AddDeviceActivity.class).setup();
        idle(10);
        ((RecyclerView) screen.get().findViewById(R.id.rv_list)).getChildAt(0).findViewById(R.id.btn_ok).performClick();
        // The screen is destroyed before any idling, so the connect reply arrives only after the
        // screen is gone.
        screen.pause().stop().destroy();
        idle(1);
        // The meter drops the link later: the closed screen does not connect it again.
        client.disconnect(BluetoothClient.METER_ADDRESS);
        idle(1);
        assertEquals(0, client.getConnectStatus(BluetoothClient.METER_ADDRESS));
    }
}
