// Stand-in (stubs/) for BluetoothKit's com.inuker.bluetooth.library.BluetoothClient: only the members this app calls, with one simulated meter.
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Bluetooth LE central without a radio. The radio and the meter are the device's, so this client
 * holds one simulated peripheral: {@link #METER_NAME} at {@link #METER_ADDRESS}, whose GATT profile
 * has service {@link #METER_SERVICE} with the notify characteristic {@link #METER_NOTIFY_CHARACTER}.
 * Once subscribed, the meter sends {@link #METER_READINGS} (lengths in millimetres, two bytes
 * big-endian); {@link #meterMeasures(byte[])} sends one more reading to every subscriber.
 * <p>
 * State is process-wide, as in the real library, so every instance (the App's and ClientManager's)
 * sees the same adapter, connection and listeners; {@link #reset()} restores the start state
 * (Bluetooth on, meter disconnected, no listeners). Every callback is posted to the main thread,
 * never delivered inside the call; a search reports the meter once per search task and stops after
 * the tasks' total duration (postDelayed).
 */
public class BluetoothClient {

    public static final String METER_NAME = "meter";
    public static final String METER_ADDRESS = "00:11:22:33:44:55";
    public static final UUID METER_SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e54dccaa9");
    public static final UUID METER_NOTIFY_CHARACTER = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e54dccaa9");
    /** The meter's advertisement: flags, then its complete local name. */
    public static final byte[] METER_SCAN_RECORD = {0x02, 0x01, 0x06, 0x06, 0x09, 'm', 'e', 't', 'e', 'r'};
    /** 850 mm, 720 mm and 950 mm. */
    public static final byte[][] METER_READINGS = {{0x03, 0x52}, {0x02, (byte) 0xD0}, {0x03, (byte) 0xB6}};

    /**
     * Bluetooth starts on here and only openBluetooth, closeBluetooth and reset change this flag,
     * unlike BluetoothKit, where isBluetoothOpened reports the device adapter's real state.
     */
    private static boolean opened = true;
    /** One of BluetoothProfile.STATE_DISCONNECTED / STATE_CONNECTING / STATE_CONNECTED. */
    private static int meterState = BluetoothProfile.STATE_DISCONNECTED;
    private static final List<BleNotifyResponse> meterSubscribers = new ArrayList<>();
    private static final List<BluetoothStateListener> stateListeners = new ArrayList<>();
    private static final Map<String, List<BleConnectStatusListener>> connectStatusListeners = new HashMap<>();

    /**
     * This stub ignores the context and keeps all state in the static fields; BluetoothKit's
     * client uses the context to reach the device's Bluetooth.
     */
    public BluetoothClient(Context context) {
    }

    /** Back to the start state: Bluetooth on, meter disconnected, no subscribers or listeners. */
    public static void reset() {
        opened = true;
        meterState = BluetoothProfile.STATE_DISCONNECTED;
        meterSubscribers.clear();
        stateListeners.clear();
        connectStatusListeners.clear();
    }

    /** The meter takes one more measurement: every current subscriber gets it through onNotify. */
    public static void meterMeasures(final byte[] value) {
        for (final BleNotifyResponse subscriber : new ArrayList<>(meterSubscribers)) {
            sendReading(subscriber, value);
        }
    }

    public boolean isBluetoothOpened() {
        return opened;
    }

    /**
     * This stub only flips the static flag and always returns true; BluetoothKit asks the device's
     * adapter to turn on, and that request can return false.
     */
    public boolean openBluetooth() {
        if (!opened) {
            opened = true;
            post(new Runnable() {
                @Override
                public void run() {
                    notifyBluetoothState(true);
                }
            });
        }
        return true;
    }

    /**
     * As with openBluetooth, this stub always returns true; BluetoothKit asks the device's adapter
     * to turn off and can return false.
     */
    public boolean closeBluetooth() {
        if (opened) {
            opened = false;
            post(new Runnable() {
                @Override
                public void run() {
                    dropMeterConnection();
                    notifyBluetoothState(false);
                }
            });
        }
        return true;
    }

    public void registerBluetoothStateListener(BluetoothStateListener listener) {
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public void unregisterBluetoothStateListener(BluetoothStateListener listener) {
        stateListeners.remove(listener);
    }

    public void search(SearchRequest request, final SearchResponse response) {
        if (!opened) {
            post(new Runnable() {
                @Override
                public void run() {
                    response.onSearchCanceled();
                }
            });
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                response.onSearchStarted();
            }
        });
        long start = 0;
        // Each search task reports the simulated meter at the start of its slot and scans no
        // radio, unlike BluetoothKit, which scans the device's radio during each task.
        for (int duration : request.getTaskDurations()) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (opened) {
                        response.onDeviceFounded(new SearchResult(METER_NAME, METER_ADDRESS, METER_SCAN_RECORD.clone()));
                    }
                }
            }, start);
            start += duration;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                response.onSearchStopped();
            }
        }, start);
    }

    /** BluetoothProfile.STATE_* for the meter (it starts disconnected, 0); -1 for any other address. */
    public int getConnectStatus(String mac) {
        return METER_ADDRESS.equals(mac) ? meterState : -1;
    }

    public void connect(final String mac, BleConnectOptions options, final BleConnectResponse response) {
        final boolean reachable = opened && METER_ADDRESS.equals(mac);
        if (reachable && meterState == BluetoothProfile.STATE_DISCONNECTED) {
            meterState = BluetoothProfile.STATE_CONNECTING;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (!reachable || !opened) {
                    if (METER_ADDRESS.equals(mac) && meterState == BluetoothProfile.STATE_CONNECTING) {
                        meterState = BluetoothProfile.STATE_DISCONNECTED;
                    }
                    response.onResponse(Constants.REQUEST_FAILED, null);
                    return;
                }
                boolean newlyConnected = meterState != BluetoothProfile.STATE_CONNECTED;
                meterState = BluetoothProfile.STATE_CONNECTED;
                response.onResponse(Constants.REQUEST_SUCCESS, meterProfile());
                if (newlyConnected) {
                    notifyConnectStatus(METER_ADDRESS, Constants.STATUS_CONNECTED);
                }
            }
        });
    }

    public void disconnect(String mac) {
        if (!METER_ADDRESS.equals(mac)) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                dropMeterConnection();
            }
        });
    }

    public void notify(final String mac, final UUID service, final UUID character, final BleNotifyResponse response) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!METER_ADDRESS.equals(mac) || meterState != BluetoothProfile.STATE_CONNECTED
                        || !METER_SERVICE.equals(service) || !METER_NOTIFY_CHARACTER.equals(character)) {
                    response.onResponse(Constants.REQUEST_FAILED);
                    return;
                }
                if (!meterSubscribers.contains(response)) {
                    meterSubscribers.add(response);
                }
                response.onResponse(Constants.REQUEST_SUCCESS);
                for (byte[] reading : METER_READINGS) {
                    sendReading(response, reading.clone());
                }
            }
        });
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        if (mac == null || listener == null) {
            return;
        }
        List<BleConnectStatusListener> listeners = connectStatusListeners.get(mac);
        if (listeners == null) {
            listeners = new ArrayList<>();
            connectStatusListeners.put(mac, listeners);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> listeners = mac == null ? null : connectStatusListeners.get(mac);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    private static BleGattProfile meterProfile() {
        List<BleGattCharacter> characters = Collections.singletonList(new BleGattCharacter(METER_NOTIFY_CHARACTER));
        return new BleGattProfile(Collections.singletonList(new BleGattService(METER_SERVICE, characters)));
    }

    private static void sendReading(final BleNotifyResponse subscriber, final byte[] value) {
        post(new Runnable() {
            @Override
            public void run() {
                if (meterSubscribers.contains(subscriber)) {
                    subscriber.onNotify(METER_SERVICE, METER_NOTIFY_CHARACTER, value);
                }
            }
        });
    }

    /** Runs on the main thread. */
    private static void dropMeterConnection() {
        if (meterState == BluetoothProfile.STATE_DISCONNECTED) {
            return;
        }
        meterState = BluetoothProfile.STATE_DISCONNECTED;
        meterSubscribers.clear();
        notifyConnectStatus(METER_ADDRESS, Constants.STATUS_DISCONNECTED);
    }

    private static void notifyConnectStatus(String mac, int status) {
        List<BleConnectStatusListener> listeners = connectStatusListeners.get(mac);
        if (listeners == null) {
            return;
        }
        for (BleConnectStatusListener listener : new ArrayList<>(listeners)) {
            listener.onConnectStatusChanged(mac, status);
        }
    }

    private static void notifyBluetoothState(boolean openOrClosed) {
        for (BluetoothStateListener listener : new ArrayList<>(stateListeners)) {
            listener.onBluetoothStateChanged(openOrClosed);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static void postDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
