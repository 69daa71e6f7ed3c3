/*
 * Scans for Bluetooth LE devices and lists those named "meter" in any letter case. It connects to
 * one when that row's button is tapped. The app-wide client from App does the scanning and the
 * status reads, while connect, notify, status listeners and disconnect go through ClientManager's
 * client. Rows come from mDevices, which the adapter holds by reference. Each status change from a
 * tapped device updates mConnected, redraws every row and may start another connect. mAddress
 * keeps the last address whose connect attempt answered, and back or destroy disconnects that
 * address.
 */
package com.dordaria.app.ui.survey;

import static com.inuker.bluetooth.library.Constants.REQUEST_SUCCESS;
import static com.inuker.bluetooth.library.Constants.STATUS_CONNECTED;

import android.Manifest;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dordaria.app.App;
import com.dordaria.app.R;
import com.dordaria.app.base.BaseActivity;
import com.dordaria.app.manage.ClientManager;
import com.dordaria.app.util.MyLog;
import com.dordaria.app.util.Utils;
import com.dordaria.app.widget.LinearLayoutSpacesItemDecoration;
import com.hipermission.HiPermission;
import com.hipermission.PermissionCallback;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.beacon.Beacon;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.inuker.bluetooth.library.utils.BluetoothLog;
import com.inuker.bluetooth.library.utils.ByteUtils;
import com.pedant.SweetAlert.CommonAlertDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sdk.bean.bluetooth.DetailItem;
import com.ui.widget.IconFontTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 添加设备
 */
@Route(path = "/activity/AddDeviceA")
public class AddDeviceActivity extends BaseActivity {

    @BindView(R.id.iv_search_device)
    ImageView ivSearchDevice;
    @BindView(R.id.tv_right)
    IconFontTextView tvRight;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.ll_right)
    LinearLayout llRight;

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tv_left_text)
    TextView tvLeftText;
    @BindView(R.id.titlebar)
    LinearLayout titlebar;
    @BindView(R.id.rl_title_bar)
    RelativeLayout rlTitleBar;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Filtered scan results in the order found; the adapter is handed this same list, so the list
     * and the rows stay in step.
     */
    private List<SearchResult> mDevices;
    private CustomAdapter mAdapter;
    /**
     * Taken from App in onCreate before init runs; used for scanning, for Bluetooth on/off state
     * and for the per-row status reads.
     */
    public BluetoothClient mClient;
    /**
     * Set only when a connect attempt answers, whether it succeeded or not; it is still null until
     * then, and that is what back and onDestroy pass to disconnect in that case.
     */
    private String mAddress;
    /**
     * One flag for the whole screen, not one per device: the last status reported by any device
     * with a registered listener decides it, and it gates connectDeviceIfNeeded.
     */
    private boolean mConnected;
    /**
     * Parsed with UUID.fromString at each use, both to subscribe and to filter incoming
     * notifications.
     */
    String mService = "6e400001-b5a3-f393-e0a9-e50e54dccaa9";    // 服务uuid
    String mCharacter = "6e400003-b5a3-f393-e0a9-e50e54dccaa9";  // 特征uuid
    private BluetoothStateListener mBluetoothStateListener = new BluetoothStateListener() {
        @Override
        public void onBluetoothStateChanged(boolean openOrClosed) {
            BluetoothLog.v(String.format("beacon for openOrClosed: %s", openOrClosed));
            // Bluetooth turned on (init asked for it): the screen starts again, so init scans.
            if (openOrClosed) {
                recreate();
            }
        }
    };

    /**
     * Registered per address when a row is tapped. Each callback records whether that device is
     * now connected and redraws all rows so their status text is read again. When the status is
     * anything but connected, it starts connectDevice for that address again, with its progress
     * dialog.
     */
    private final BleConnectStatusListener mConnectStatusListener = new BleConnectStatusListener() {

        @Override
        public void onConnectStatusChanged(String mac, int status) {
            BluetoothLog.v(String.format("DeviceDetailActivity onConnectStatusChanged %d in %s",
                    status, Thread.currentThread().getName()));
            mConnected = (status == STATUS_CONNECTED);
            mAdapter.notifyDataSetChanged();
            connectDeviceIfNeeded(mac);
        }
    };
    /**
     * Passed to notify both on a row tap and after a successful connect. onNotify logs values only
     * from the configured service and characteristic pair, and onResponse logs whether the
     * subscribe request succeeded.
     */
    private final BleNotifyResponse mNotifyRsp = new BleNotifyResponse() {
        @Override
        public void onNotify(UUID service, UUID character, byte[] value) {
            if (service.equals(UUID.fromString(mService)) && character.equals(UUID.fromString(mCharacter))) {
                // 订阅的特征值变化时回调, value为最新值
                BluetoothLog.v(String.format(String.format("%s", ByteUtils.byteToString(value))));
            }
        }

        @Override
        public void onResponse(int code) {
            if (code == REQUEST_SUCCESS) {
                BluetoothLog.v("success");
            } else {
                BluetoothLog.v("failed");
            }
        }
    };

    /**
     * Logs the outcome of an unsubscribe request with the same success check as the notify
     * response.
     */
    private final BleUnnotifyResponse mUnnotifyRsp = new BleUnnotifyResponse() {
        @Override
        public void onResponse(int code) {
            if (code == REQUEST_SUCCESS) {
                BluetoothLog.v("success");
            } else {
                BluetoothLog.v("failed");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_device);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        onBack(llLeft);
        setTitle(tvTitle, "添加设备");
        // Created before init so that the scan callback has a list to add to.
        mDevices = new ArrayList<>();
        mClient = App.getInstance().getBtClient();
        init();
    }

    private void init() {
        // Spins the search icon continuously; the linear interpolator keeps the speed even across
        // each turn.
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.img_animation);
        rotate.setInterpolator(new LinearInterpolator());//不停顿
        ivSearchDevice.startAnimation(rotate);

        //动态获取定位权限
        HiPermission.create(this)
                .animStyle(R.style.PermissionAnimFade)
                .checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionCallback() {
                    @Override
                    public void onClose() {

                    }

                    @Override
                    public void onFinish() {
                        // Runs after the location permission flow ends; it calls banner() on the
                        // data manager and does not start or restart the scan.
                        getService().getDataManager().banner();
                    }

                    @Override
                    public void onDeny(String permission, int position) {

                    }

                    @Override
                    public void onGuarantee(String permission, int position) {

                    }

                    @Override
                    public void onNoShow(String permissionName, int position) {
                        // Reached when the permission prompt can no longer be shown, so the user
                        // is pointed to the app's system settings page instead.
                        MyLog.getLogger("").d("noshow:" + permissionName);

                        String content = String.format("由于体慧APP无法获取%s权限, 不能正常运行智能尺量体功能, 请开启权限后再使用。 ", permissionName);
                        alertContentDialog(AddDeviceActivity.this, 0, "提示", content,
                                "设置", "取消", new CommonAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(CommonAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                        // Opens this app's details page in system settings,
                                        // addressed by a package URI built from the package name.
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.fromParts("package", mContext.getApplicationContext().getPackageName(), null));
                                        startActivity(intent);
                                    }
                                });
                    }
                });

        // The adapter must exist before the scan starts, because onDeviceFounded and the connect
        // status listener both call into it.
        mAdapter = new CustomAdapter();
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        rvList.addItemDecoration(new LinearLayoutSpacesItemDecoration(Utils.dip2px(mContext, 1.0F)));//分隔线
        rvList.setAdapter(mAdapter);


        // The scan is started here, right after the permission check is launched, not from one of
        // its callbacks.
        if (mClient.isBluetoothOpened()) {
            // Requests an LE scan of 5000 ms, run twice, through the library's duration and times
            // arguments.
            SearchRequest request = new SearchRequest.Builder()
                    .searchBluetoothLeDevice(5000, 2).build();

            mClient.search(request, new SearchResponse() {
                @Override
                public void onSearchStarted() {

                }

                @Override
                public void onDeviceFounded(SearchResult device) {
                    // Parses the advertisement bytes only for the log line below; devices with an
                    // empty name or the literal name "NULL" are left out of the log.
                    Beacon beacon = new Beacon(device.scanRecord);
                    if (!TextUtils.isEmpty(device.getName()) && !device.getName().equals("NULL")) {
                        BluetoothLog.v(String.format("beacon for %s\n%s", device.getName() + ":" + device.getAddress(), beacon.toString()));
                    }
                    // Only devices named "meter" after lowercasing are listed; for example "Meter"
                    // and "METER" pass, while "meter-2" or an empty name do not. A result already
                    // in the list by SearchResult's equals is not added again.
                    if (!TextUtils.isEmpty(device.getName()) && device.getName().toLowerCase().equals("meter")) {
                        if (!mDevices.contains(device)) {
                            mDevices.add(device);
                            // Passing the same list again still triggers a full redraw through
                            // notifyDataSetChanged.
                            mAdapter.setData(mDevices);
                        }
                    }
                }

                @Override
                public void onSearchStopped() {

                }

                @Override
                public void onSearchCanceled() {

                }
            });
        } else {
            // With Bluetooth off, this only asks to turn it on. No scan starts here; once it is on,
            // the state listener starts the screen again, which scans.
            mClient.openBluetooth();
        }
        // Registered after either branch; onDestroy removes it.
        mClient.registerBluetoothStateListener(mBluetoothStateListener);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.bind(this).unbind();
        mClient.unregisterBluetoothStateListener(mBluetoothStateListener);
        // Disconnects the last address that answered a connect; if no connect ever answered,
        // mAddress is still null here.
        ClientManager.getClient().disconnect(mAddress);
        // A tapped row registered the listener under its address, answered or not.
        for (SearchResult device : mDevices) {
            ClientManager.getClient().unregisterConnectStatusListener(device.getAddress(), mConnectStatusListener);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses any connect progress dialog and releases only the last answered device
        // before the key is passed on for normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            disProgressDialog();
            ClientManager.getClient().unregisterConnectStatusListener(mAddress, mConnectStatusListener);
            ClientManager.getClient().disconnect(mAddress);
            return super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Checks the screen-wide flag only, so while any tapped device last reported connected, no new
     * connect starts for another address.
     */
    private void connectDeviceIfNeeded(String address) {
        if (!mConnected) {
            connectDevice(address);
        }
    }


    private void connectDevice(final String address) {
        // Shown before connecting and hidden in the response callback, whatever the result code.
        showProgressDialog(mContext, "正在连接", true, null);
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(3)   // 连接如果失败重试3次
                .setConnectTimeout(20000)   // 连接超时20s
                .setServiceDiscoverRetry(3)  // 发现服务如果失败重试3次
                .setServiceDiscoverTimeout(10000)  // 发现服务超时10s
                .build();

        ClientManager.getClient().connect(address, options, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile profile) {
                disProgressDialog();
                // Recorded even on failure, so back and onDestroy target the device last tried.
                mAddress = address;
                BluetoothLog.v(String.format("profile:\n%s", profile));
                // Only on success is the profile walked and the notify subscription requested
                // again for this address.
                if (code == REQUEST_SUCCESS) {
                    setGattProfile(profile);

                    ClientManager.getClient().notify(address, (UUID.fromString(mService)),
                            (UUID.fromString(mCharacter)), mNotifyRsp);
                }

            }
        });
    }

    /**
     * Flattens the GATT profile into rows: one type-0 item per service, followed by one type-1
     * item per characteristic that carries its service UUID. For example, one service with two
     * characteristics yields three items. The list stays local to this method.
     */
    public void setGattProfile(BleGattProfile profile) {
        List<DetailItem> items = new ArrayList<>();
        for (BleGattService service : profile.getServices()) {
            items.add(new DetailItem(0, service.getUUID(), null));
            for (BleGattCharacter character : service.getCharacters()) {

                items.add(new DetailItem(1, character.getUuid(), service.getUUID()));
            }

        }
    }

    class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.CustomViewHolder> {
        /**
         * Starts empty so that getItemCount returns zero before the first setData.
         */
        private List<SearchResult> list = new ArrayList<>();

        /**
         * Keeps the caller's list by reference rather than copying it, then redraws every row.
         */
        public void setData(List<SearchResult> list) {
            this.list = list;
            this.notifyDataSetChanged();
        }

        @Override
        public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_device, viewGroup, false);
            return new CustomViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CustomViewHolder holder, int position) {
            SearchResult item = list.get(position);

            holder.tv_name.setText(item.getName());
            holder.tv_uuid.setText(item.getAddress());
            // The click registers the status listener under this row's address, connects if the
            // screen flag says not connected, and asks for notifications at once, before the
            // connect has answered.
            holder.btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClientManager.getClient().registerConnectStatusListener(item.getAddress(), mConnectStatusListener);
                    connectDeviceIfNeeded(item.getAddress());
                    ClientManager.getClient().notify(item.getAddress(), (UUID.fromString(mService)),
                            (UUID.fromString(mCharacter)), mNotifyRsp);
                }
            });

            // Default text, kept for any status code outside the four cases below.
            holder.tv_status.setText("未连接");

            // Read from the App client on each bind; for example BluetoothProfile.STATE_CONNECTED,
            // value 2, shows "已连接".
            int connectStatus = mClient.getConnectStatus(item.getAddress());
            switch (connectStatus) {
                case BluetoothProfile.STATE_DISCONNECTED:
                    holder.tv_status.setText("已断开");
                    break;
                case BluetoothProfile.STATE_CONNECTING:
                    holder.tv_status.setText("连接中");
                    break;
                case BluetoothProfile.STATE_CONNECTED:
                    holder.tv_status.setText("已连接");
                    break;
                case BluetoothProfile.STATE_DISCONNECTING:
                    holder.tv_status.setText("断开中");
                    break;
            }
        }


        @Override
        public int getItemCount() {
            // A null list counts as zero rows, which covers setData(null).
            return list == null ? 0 : list.size();
        }

        /**
         * Holds the row's views, found by id once when the row layout is inflated so that later
         * binds reuse them.
         */
        class CustomViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_name;
            private TextView tv_uuid;
            private TextView tv_charge;
            private TextView tv_status;
            private Button btn_ok;

            CustomViewHolder(View view) {
                super(view);
                tv_name = view.findViewById(R.id.tv_name);
                tv_status = view.findViewById(R.id.tv_status);
                tv_uuid = view.findViewById(R.id.tv_uuid);
                tv_charge = view.findViewById(R.id.tv_charge);
                btn_ok = view.findViewById(R.id.btn_ok);
            }
        }
    }
}
