/*
 * Shows the device management screen: it asks for fine location permission and scans for Bluetooth
 * LE devices, only logging what the scan finds. Its button opens the add-device route that
 * AddDeviceActivity serves. The Bluetooth client comes from App in onCreate, and its state
 * listener is registered in init and removed in onDestroy. initCategory turns a list of Space
 * items into tappable rows in llContent; a tap on a row leads to the material screen, and its
 * delete icon removes that space.
 */
package com.dordaria.app.ui.survey;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dordaria.app.App;
import com.dordaria.app.R;
import com.dordaria.app.base.BaseActivity;
import com.dordaria.app.util.MyLog;
import com.hipermission.HiPermission;
import com.hipermission.PermissionCallback;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.beacon.Beacon;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.inuker.bluetooth.library.utils.BluetoothLog;
import com.pedant.SweetAlert.CommonAlertDialog;
import com.sdk.bean.resource.Space;
import com.sdk.utils.CollectionUtil;
import com.ui.widget.IconFontTextView;

import java.util.List;

/**
 * 设备
 */
@Route(path = "/activity/DeviceA")
public class DeviceActivity extends BaseActivity {

    @BindView(R.id.tv_right)
    IconFontTextView tvRight;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.ll_right)
    LinearLayout llRight;

    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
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
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    /**
     * Taken from App before init runs; init and onDestroy both need it non-null.
     */
    public BluetoothClient mClient;
    /**
     * Only logs Bluetooth on/off changes; turning Bluetooth on does not start a scan here.
     */
    private BluetoothStateListener mBluetoothStateListener = new BluetoothStateListener() {
        @Override
        public void onBluetoothStateChanged(boolean openOrClosed) {
            BluetoothLog.v(String.format("beacon for openOrClosed: %s", openOrClosed));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_device);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        onBack(llLeft);
        setTitle(tvTitle, "设备管理");
        mClient = App.getInstance().getBtClient();
        init();
    }

    private void init() {
        //动态获取定位权限
        HiPermission.create(this)
                .animStyle(R.style.PermissionAnimFade)
                .checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionCallback() {
                    @Override
                    public void onClose() {

                    }

                    @Override
                    public void onFinish() {
                        // Called once the permission flow ends; it does not touch the scan.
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
                        MyLog.getLogger("").d("noshow:" + permissionName);

                        String content = String.format("由于体慧APP无法获取%s权限, 不能正常运行智能尺量体功能, 请开启权限后再使用。 ", permissionName);
                        alertContentDialog(DeviceActivity.this, 0, "提示", content,
                                "设置", "取消", new CommonAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(CommonAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.fromParts("package", mContext.getApplicationContext().getPackageName(), null));
                                        startActivity(intent);
                                    }
                                });
                    }
                });


        // With Bluetooth on, an LE scan of 5000 ms runs twice. Otherwise only a request to turn
        // Bluetooth on is made, and no scan follows in this class.
        if (mClient.isBluetoothOpened()) {
            SearchRequest request = new SearchRequest.Builder()
                    .searchBluetoothLeDevice(5000, 2).build();

            mClient.search(request, new SearchResponse() {
                @Override
                public void onSearchStarted() {

                }

                @Override
                public void onDeviceFounded(SearchResult device) {
                    // Parsed only for logging; devices with an empty name or the literal name
                    // "NULL" are left out of the log.
                    Beacon beacon = new Beacon(device.scanRecord);
                    if (!TextUtils.isEmpty(device.getName()) && !device.getName().equals("NULL")) {
                        BluetoothLog.v(String.format("beacon for %s\n%s", device.getName() + ":" + device.getAddress(), beacon.toString()));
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
            mClient.openBluetooth();
        }
        // Registered in either branch; onDestroy unregisters it.
        mClient.registerBluetoothStateListener(mBluetoothStateListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.bind(this).unbind();
        mClient.unregisterBluetoothStateListener(mBluetoothStateListener);
    }

    @OnClick(R.id.btn_ok)
    public void onViewClicked(View view) {
        // Only btn_ok is wired to this handler, so the switch has one case.
        switch (view.getId()) {
            case R.id.btn_ok:
                // Same path as the @Route on AddDeviceActivity, which opens the scan-and-connect
                // screen.
                ARouter.getInstance().build("/activity/AddDeviceA").navigation();
                break;
        }

    }

    /**
     * Rebuilds the rows only for a non-empty list; an empty one leaves the current rows in place.
     */
    private void initCategory(List<Space.Item> items) {

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (!CollectionUtil.isEmpty(items)) {
            llContent.removeAllViews();

            for (int i = 0; i < items.size(); i++) {
                Space.Item item = items.get(i);
                View view = LayoutInflater.from(mContext).inflate(R.layout.layout_add_item, null);
                TextView tvName = view.findViewById(R.id.tv_name);
                TextView tvValue = view.findViewById(R.id.tv_value);
                ImageView iv_edit = view.findViewById(R.id.iv_edit);
                ImageView iv_delete = view.findViewById(R.id.iv_delete);
                // Edit and delete icons appear only for a positive id; an item with id 0 or below
                // gets a plain row.
                if (item.id > 0) {
                    iv_edit.setVisibility(View.VISIBLE);
                    iv_delete.setVisibility(View.VISIBLE);
                } else {
                    iv_edit.setVisibility(View.GONE);
                    iv_delete.setVisibility(View.GONE);
                }
                tvName.setText(item.getName());
                // Shows the count in brackets; for example a total of 7 becomes "(7)".
                tvValue.setText(String.format("(%d)", item.getTotal()));
                llContent.addView(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the material screen with this item's id as spaceId and its name as
                        // the title.
                        ARouter.getInstance()
                                .build("/activity/MaterialA")
                                .withLong("spaceId", item.id)
                                .withString("title", item.getName())
                                .navigation();
                    }
                });
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shows a progress dialog, then asks the space manager to delete this
                        // item's space by its id.
                        showProgressDialog(mContext, "", true, null);
                        getService().getSpaceManager().delete(item.getId());
                    }
                });

            }
        }
    }
}
