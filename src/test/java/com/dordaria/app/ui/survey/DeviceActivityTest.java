/*
 * Robolectric tests of the device screen, each with its own Backend that is stopped after the
 * test. With location granted, the screen scans and logs a beacon for the meter, and its button
 * starts AddDeviceActivity. With Bluetooth closed and no location, it turns Bluetooth on, fetches
 * the banner from the backend and logs no meter beacon.
 */
package com.dordaria.app.ui.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dordaria.app.R;
import com.dordaria.app.manage.ClientManager;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.utils.BluetoothLog;
import com.sdk.Backend;
import com.sdk.event.tianyan.BannerEvent;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DeviceActivityTest {

    private Backend backend;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Location is not granted here, so the banner test runs without it.
        BluetoothClient.reset();
        backend = new Backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * True once a beacon line for the meter's address is logged under the Bluetooth log tag.
     */
    private static boolean meterLogged() {
        return ShadowLog.getLogsForTag(BluetoothLog.TAG).stream()
                .anyMatch(log -> log.msg.startsWith("beacon for meter:" + BluetoothClient.METER_ADDRESS));
    }

    @Test
    public void withLocationAndBluetoothItScansAndAddOpensAddDevice() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        DeviceActivity activity = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(meterLogged());

        activity.findViewById(R.id.btn_ok).performClick();
        // The started intent is read from the application shadow, without running the next screen.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AddDeviceActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withBluetoothOffItAsksToTurnItOnAndWithoutLocationFetchesTheBanner() throws Exception {
        BluetoothClient client = ClientManager.getClient();
        client.closeBluetooth();
        // Runs the close on the looper before the screen is created.
        shadowOf(Looper.getMainLooper()).idle();

        Robolectric.buildActivity(DeviceActivity.class).setup();
        // Blocks until the backend posts a banner event; the first banner's url is then checked
        // against the backend's reply.
        BannerEvent banner = backend.await(BannerEvent.class);
        assertEquals(BannerEvent.EventType.FETCH_DATA_SUCCESS, banner.getEvent());
        assertEquals("h5/shop.do", banner.getBannerList().bannerList.get(0).url);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(client.isBluetoothOpened());
        // Bluetooth is back on, yet the meter is never logged.
        assertFalse(meterLogged());
    }
}
