/*
 * Gives every screen the same start and end. onCreate reads the login account from the global
 * database and the card user from App, then registers the screen with AppManager and the default
 * EventBus; onDestroy undoes the registrations. Because all living screens stay registered, a
 * subscriber that should act only on the visible screen checks isActive. At most one progress
 * dialog and one bottom dialog are held at a time, and each show method first dismisses the one
 * before. The update prompt leads to a download into the app's external downloads folder.
 */
package com.dordaria.app.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.allenliu.versionchecklib.callback.DownloadListener;
import com.allenliu.versionchecklib.v2.net.DownloadMangerV2;
import com.dordaria.app.App;
import com.dordaria.app.R;
import com.dordaria.app.util.AppManager;
import com.dordaria.app.util.AppPreferencesUtil;
import com.pedant.SweetAlert.CommonAlertDialog;
import com.pedant.SweetAlert.SimpleAlertDialog;
import com.sdk.bean.UpdateInfo;
import com.sdk.event.card.CardEvent;
import com.sdk.event.system.UpdateEvent;
import com.sdk.event.user.ErrorEvent;
import com.sdk.event.user.LoginEvent;
import com.sdk.helper.GlobalDbHelper;
import com.sdk.utils.Constants;
import com.sdk.utils.DateUtil;

import java.io.File;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.InvokeParam;
import org.greendao.global.LoginUser;
import org.greendao.global.User;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The base of every screen: the logged-in account and user, the SDK (getService()), the title bar,
 * toasts and dialogs, and the SDK events every screen may react to. It is registered on the
 * default EventBus while it exists, and isActive while it is resumed.
 */
public class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    protected LoginUser loginUser;
    /**
     * A snapshot of App's card user taken when the screen was created; a later App.setUser does
     * not change this field.
     */
    protected User user;
    protected String TAG;
    protected boolean isActive;

    protected TakePhoto takePhoto;
    protected InvokeParam invokeParam;

    /**
     * Null whenever no progress dialog is held; disProgressDialog resets it.
     */
    private ProgressDialog progressDialog;
    private Dialog bottomDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        TAG = getClass().getSimpleName();
        loginUser = GlobalDbHelper.getInstance().getLoginUser();
        user = App.getInstance().getCardUser();
        AppManager.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read by the ErrorEvent handler so that only the resumed screen reacts; paused screens
        // below it stay registered too.
        isActive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing, so it is not left attached to a destroyed
        // window.
        disProgressDialog();
        // Pairs with the register call in onCreate; without it the bus would keep delivering
        // events to a destroyed screen and keep holding it.
        EventBus.getDefault().unregister(this);
        AppManager.getInstance().removeActivity(this);
    }

    public SdkService getService() {
        return SdkService.getInstance();
    }

    public void setTitle(TextView title, String text) {
        title.setText(text);
    }

    /**
     * The view closes the screen.
     */
    public void onBack(View back) {
        back.setOnClickListener(v -> finish());
    }

    /**
     * The view shows text and calls onclickNext().
     */
    public void onNext(View next, TextView label, String text) {
        label.setText(text);
        next.setVisibility(View.VISIBLE);
        next.setOnClickListener(v -> onclickNext());
    }

    /**
     * Empty hook; screens that call onNext override it to handle the right-hand button.
     */
    public void onclickNext() {
    }

    public void showToast(String msg) {
        // Null or empty messages show nothing, so callers may pass a server message that may be
        // absent.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToastLong(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        }
    }

    public void showProgressDialog(Context context, String msg, boolean cancelable, DialogInterface.OnCancelListener onCancel) {
        // Only one progress dialog is held: any previous one is dismissed before the new one
        // replaces the field.
        disProgressDialog();
        progressDialog = new ProgressDialog(context);
        // An empty or null message falls back to the generic loading text.
        progressDialog.setMessage(TextUtils.isEmpty(msg) ? getString(R.string.loading) : msg);
        progressDialog.setCancelable(cancelable);
        progressDialog.setOnCancelListener(onCancel);
        progressDialog.show();
    }

    public void disProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was already hidden, so the next call starts fresh.
        progressDialog = null;
    }

    /**
     * A dialog with a title, an HTML content and up to two buttons (an empty text hides one); the
     * confirm button calls onConfirm, the other dismisses.
     */
    public CommonAlertDialog alertContentDialog(Activity activity, int type, String title, String content, String confirm,
                                                String cancel, CommonAlertDialog.OnSweetClickListener onConfirm) {
        // The dialog is already shown when it is returned, so callers only adjust an open dialog.
        CommonAlertDialog dialog = new CommonAlertDialog(activity, type)
                .setTitleText(title)
                .setContentText(content)
                .setConfirmText(confirm)
                .setCancelText(cancel)
                .setConfirmClickListener(onConfirm);
        dialog.show();
        return dialog;
    }

    /**
     * A help picture, closed by its button.
     */
    public void alertHelpDialog(int drawableRes) {
        final SimpleAlertDialog dialog = new SimpleAlertDialog(this, 3);
        // The custom views are looked up after show(), once the dialog's layout exists.
        dialog.show();
        ((ImageView) dialog.findViewById(R.id.custom_image)).setImageResource(drawableRes);
        // The close icon is hidden, leaving the button as the only control.
        dialog.findViewById(R.id.iv_close).setVisibility(View.GONE);
        TextView ok = dialog.findViewById(R.id.tv_ok);
        ok.setText(R.string.i_know);
        ok.setOnClickListener(v -> dialog.dismissWithAnimation());
    }

    public void alertHelpDialog(int type, String title, String content) {
        // The empty cancel text leaves a single button, and that button only dismisses.
        alertContentDialog(this, type, title, content, getString(R.string.i_know), "", CommonAlertDialog::dismissWithAnimation);
    }

    /**
     * A list of items at the bottom of the screen; each item view carries its index as its tag.
     */
    public void showBottomDialog(String[] items, View.OnClickListener onItem, String title) {
        // Any earlier bottom dialog is closed first, so only one is held.
        dismissBottomDialog();
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundResource(android.R.color.white);
        if (!TextUtils.isEmpty(title)) {
            // The title row gets no listener and no tag, so onItem never sees it.
            list.addView(bottomItem(title, null));
        }
        for (int i = 0; i < items.length; i++) {
            TextView item = bottomItem(items[i], onItem);
            // Tag i is the index in items and does not count the title row: with a title and the
            // items A and B, tapping B gives tag 1.
            item.setTag(i);
            list.addView(item);
        }
        // The cancel row only dismisses; onItem is not called for it.
        list.addView(bottomItem(getString(R.string.cancel), v -> dismissBottomDialog()));
        bottomDialog = new Dialog(this);
        bottomDialog.setContentView(list);
        // Gravity and width are set on the window after setContentView, so the list sits at the
        // bottom across the full width.
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomDialog.show();
    }

    private TextView bottomItem(String text, View.OnClickListener onClick) {
        TextView item = new TextView(this);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setMinHeight(getResources().getDimensionPixelSize(R.dimen.bottom_item_height));
        item.setOnClickListener(onClick);
        return item;
    }

    public void dismissBottomDialog() {
        if (bottomDialog != null && bottomDialog.isShowing()) {
            bottomDialog.dismiss();
        }
        bottomDialog = null;
    }

    public void hideSoftInput() {
        View focus = getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (focus != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * A crop to width × height pixels.
     */
    public CropOptions getCropOptions(int width, int height) {
        return new CropOptions.Builder().setOutputX(width).setOutputY(height).setWithOwnCrop(true).create();
    }

    /**
     * The update prompt: accepting downloads the new version; declining an optional update keeps
     * it quiet for the rest of the day.
     */
    public void sendRequest(final UpdateInfo updateInfo) {
        CommonAlertDialog dialog = new CommonAlertDialog(this, 0)
                .setTitleText(getString(R.string.update_title))
                .setContentText(updateInfo.getContent())
                .setConfirmText(getString(R.string.update_now))
                .setCancelText(updateInfo.isForceUpgrade() ? "" : getString(R.string.update_later))
                .setConfirmClickListener(d -> {
                    d.dismissWithAnimation();
                    download(updateInfo.getDownloadUrl());
                })
                .setCancelClickListener(d -> {
                    // Only the decline path writes today's date, at day precision, under
                    // Constants.APP_UPDATE; accepting leaves it untouched.
                    AppPreferencesUtil.put(this, Constants.APP_UPDATE, DateUtil.getNowDate(DateUtil.DatePattern.ONLY_DAY));
                    d.dismissWithAnimation();
                });
        dialog.setCancelable(!updateInfo.isForceUpgrade());
        dialog.show();
    }

    private void download(String url) {
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        showToast(getString(R.string.update_downloading));
        // The file name is the text after the last slash, so a URL ending in /app.apk saves
        // app.apk. A URL without a slash uses the whole URL, because lastIndexOf gives -1 and the
        // substring starts at 0.
        DownloadMangerV2.download(url, dir.getPath(), url.substring(url.lastIndexOf('/') + 1), new DownloadListener() {
            // Start and progress are ignored; only the final result is reported, as a toast.
            @Override
            public void onCheckerStartDownload() {
            }

            @Override
            public void onCheckerDownloading(int progress) {
            }

            @Override
            public void onCheckerDownloadSuccess(File file) {
                showToast(getString(R.string.update_downloaded));
            }

            @Override
            public void onCheckerDownloadFail() {
                showToast(getString(R.string.update_download_failed));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(LoginEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(CardEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(UpdateEvent event) {
    }

    /**
     * A refusal the server asks to confirm (304) or explains (350): its text is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ErrorEvent event) {
        // Every registered screen receives the event, but only the resumed one dismisses its
        // progress dialog and shows the message.
        if (isActive) {
            disProgressDialog();
            showToastLong(event.getMsg());
        }
    }
}
