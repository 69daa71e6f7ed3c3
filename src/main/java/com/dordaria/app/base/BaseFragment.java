/*
 * Mirrors BaseActivity for fragments: the account and card user are read in onCreate, and the
 * EventBus registration lasts until onDestroy. Toasts and dialogs are delegated to the host
 * activity, cast to BaseActivity, so those calls work only while the fragment is attached; only
 * disProgressDialog checks for a missing host. Status bar styling is applied once the activity is
 * created.
 */
package com.dordaria.app.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dordaria.app.App;
import com.gyf.immersionbar.ImmersionBar;
import com.pedant.SweetAlert.CommonAlertDialog;
import com.sdk.event.card.CardEvent;
import com.sdk.helper.GlobalDbHelper;

import org.greendao.global.LoginUser;
import org.greendao.global.User;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The base of every fragment: as BaseActivity, with the host activity as mContext. It is
 * registered on the default EventBus while it exists, and isActive while it is resumed.
 */
public class BaseFragment extends Fragment {

    protected Context mContext;
    protected LoginUser loginUser;
    protected User user;
    /**
     * Set when the instance is built, from the runtime class, so each subclass gets its own name.
     */
    protected String TAG = getClass().getSimpleName();
    protected boolean isActive;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginUser = GlobalDbHelper.getInstance().getLoginUser();
        user = App.getInstance().getCardUser();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Subclasses that override onActivityCreated must call super to keep this status bar
        // setup, as DynamicFragment does.
        initImmersionBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void initImmersionBar() {
        ImmersionBar.with(this).init();
    }

    public SdkService getService() {
        return SdkService.getInstance();
    }

    /**
     * Requires a BaseActivity host; before attach or after detach getActivity() is null.
     */
    private BaseActivity host() {
        return (BaseActivity) getActivity();
    }

    public void showToast(String msg) {
        host().showToast(msg);
    }

    public void showProgressDialog(Context context, String msg, boolean cancelable, DialogInterface.OnCancelListener onCancel) {
        host().showProgressDialog(context, msg, cancelable, onCancel);
    }

    public void disProgressDialog() {
        // After detach there is no host, and the dialog belonged to the host, so nothing is done.
        if (getActivity() != null) {
            host().disProgressDialog();
        }
    }

    public CommonAlertDialog alertContentDialog(Activity activity, int type, String title, String content, String confirm,
                                                String cancel, CommonAlertDialog.OnSweetClickListener onConfirm) {
        return host().alertContentDialog(activity, type, title, content, confirm, cancel, onConfirm);
    }

    public void alertHelpDialog(int type, String title, String content) {
        host().alertHelpDialog(type, title, content);
    }

    /**
     * Dims the screen below y (where a pop-up opens) with black at that alpha, until clearDim().
     */
    public void applyDim(int y, float alpha) {
        ViewGroup root = (ViewGroup) getActivity().getWindow().getDecorView();
        Drawable dim = new ColorDrawable(Color.BLACK);
        dim.setBounds(0, y, root.getWidth(), root.getHeight());
        // Alpha from 0 to 1 maps to 0 to 255, truncated: 0.5 gives 127.
        dim.setAlpha((int) (255 * alpha));
        // The overlay draws above every view of the window without changing the layout.
        root.getOverlay().add(dim);
    }

    public void clearDim() {
        // Clears every drawable on the decor view's overlay, not only the dim.
        getActivity().getWindow().getDecorView().getOverlay().clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(CardEvent event) {
    }
}
