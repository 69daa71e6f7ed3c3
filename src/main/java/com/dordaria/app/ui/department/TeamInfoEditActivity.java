/*
 * Edits a team's profile: name, short name, address, description and logo. On creation it asks the
 * team manager for the team, and the TeamEvent handler fills the fields and remembers the fetched
 * team and its logo URL. Tapping the picture opens a camera-or-gallery chooser backed by TakePhoto
 * with a square crop. A picked image is uploaded, and the UploadFileEvent handler stores the
 * returned URL in `avatar`, which every later save sends. OK runs the validator, whose success
 * sends `teamEdit`; an ERROR_CODE_304 reply asks for confirmation and resends with the flag set to
 * true.
 */
package com.dordaria.app.ui.department;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dordaria.app.App;
import com.dordaria.app.R;
import com.dordaria.app.base.EditVerfyActivity;
import com.dordaria.app.util.ClipboardUtils;
import com.dordaria.app.util.ShareUtil;
import com.dordaria.app.util.Utils;
import com.bumptech.glide.Glide;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.pedant.SweetAlert.CommonAlertDialog;
import com.sdk.bean.Attachment;
import com.sdk.bean.team.Team;
import com.sdk.event.department.TeamEvent;
import com.sdk.event.system.UploadFileEvent;
import com.sdk.event.user.ErrorEvent;
import com.sdk.utils.CollectionUtil;
import com.ui.widget.IconFontTextView;
import com.ui.widget.text.ClearEditText;

import java.io.File;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Opened through the router path below. It receives TakePhoto's pick results and answers the
 * library's permission checks through InvokeListener.
 */
@Route(path = "/activity/EditTeamInfoA")
public class TeamInfoEditActivity extends EditVerfyActivity implements TakePhoto.TakeResultListener, InvokeListener {
    @BindView(R.id.tv_left_text)
    TextView tvLeftText;
    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    IconFontTextView tvRight;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.rl_title_bar)
    RelativeLayout rlTitleBar;
    @BindView(R.id.titlebar)
    LinearLayout titlebar;
    /**
     * Only the name carries a validation rule, so an empty name is the one input that stops
     * `validator.validate()` from reaching onValidationSucceeded.
     */
    @BindView(R.id.et_name)
    @NotEmpty(message = "请输入团队名称")
    @Order(1)
    ClearEditText etName;
    @BindView(R.id.rl_pic)
    RelativeLayout rlPic;
    @BindView(R.id.et_address)
    ClearEditText etAddress;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.tv_pic_hint)
    TextView tvPicHint;
    @BindView(R.id.tv_edit_pic)
    TextView tvEditPic;
    @BindView(R.id.et_nickname)
    ClearEditText etNickname;
    @BindView(R.id.tv_hint_tips)
    TextView tvHintTips;
    @BindView(R.id.tv_copy)
    TextView tvCopy;
    @BindView(R.id.ll_hint)
    LinearLayout llHint;
    @BindView(R.id.tv_parent)
    TextView tvParent;
    @BindView(R.id.tv_parent_name)
    TextView tvParentName;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.tv_mini_page)
    TextView tvMiniPage;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    @BindView(R.id.et_desc_content)
    EditText etDescContent;

    /**
     * Set by FETCH_TEAM_INFO_SUCCESS and null until then; onValidationSucceeded compares its name
     * with the typed name to choose the flag passed to teamEdit.
     */
    private Team team;

    /**
     * Logo URL sent with every edit. It is taken from the fetched logo when that is non-empty and
     * replaced by each successful upload; it stays null if neither happens.
     */
    private String avatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_team_edit_info);
        // Views must be bound before onBack and setTitle below use them, and before any event
        // handler writes to them.
        ButterKnife.bind(this);
        onBack(llLeft);
        setTitle(tvTitle, "团队资料");
        // This first call to getTakePhoto creates the `takePhoto` field, which onSaveInstanceState
        // and onActivityResult use directly without a null check.
        getTakePhoto().onCreate(savedInstanceState);
        initView();
        // The fetch is asynchronous; its result arrives as a TeamEvent and is applied in
        // onDataSynEvent(TeamEvent).
        getService().getTeamManager().team();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Creates a fresh binding and at once unbinds it, which nulls every bound view field and
        // removes the five click listeners that binding set.
        ButterKnife.bind(this).unbind();
    }

    private void initView() {


    }

    /**
     * One handler for the five clickable views; the binding class routes each of their clicks
     * here.
     */
    @OnClick({R.id.btn_ok, R.id.iv_pic, R.id.rl_pic, R.id.tv_mini_page, R.id.ll_hint})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                // Saripaar checks the annotated fields and, when they pass, calls
                // onValidationSucceeded, where the save request is sent.
                validator.validate();
                break;
            case R.id.iv_pic:
            case R.id.rl_pic:
                // A new file named by the current time in milliseconds under a temp folder on
                // external storage receives the cropped image; the folder is created on first use.
                File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                Uri imageUri = Uri.fromFile(file);
                showBottomDialog(new String[]{"拍照", "手机相册"}, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag holds the index of the chosen option in the array above: 0
                        // starts a camera capture and 1 opens the gallery, both with the same
                        // crop.
                        int type = (int) v.getTag();
                        // Square crop side: screen width minus 40dp. For example, on a 1080px
                        // screen where 40dp is 120px, the crop is 960 by 960.
                        int width = Utils.getDisplayWidth(mContext) - Utils.dip2px(mContext, 40);
                        if (type == 0) {
                            getTakePhoto().onPickFromCaptureWithCrop(imageUri, getCropOptions(width, width));
                        } else if (type == 1) {
                            getTakePhoto().onPickFromGalleryWithCrop(imageUri, getCropOptions(width, width));
                        }
                        dismissBottomDialog();
                    }
                }, null);
                break;
            case R.id.ll_hint:
                // Copies the user's PC console URL to the clipboard and shows the given toast
                // text.
                ClipboardUtils.copyTextToBoard(mContext, user.getPcConsoleUrl(), "已复制");
                break;
            case R.id.tv_mini_page:
                ShareUtil shareUtil = new ShareUtil(this);
                // `%d` requires an integral card id; for example, id 42 gives
                // "pages/website/index?cardId=42".
                String path = String.format("pages/website/index?cardId=%d", user.getCardId());
                ShareUtil.openMiniapp(mContext, path);
                break;

        }
    }

    @Override
    public void onclickNext() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(UploadFileEvent event) {
        // Events arriving while this screen is not active are ignored, so an upload started
        // elsewhere does not change this logo.
        if (!isActive) {
            return;
        }
        switch (event.getEvent()) {
            case UPLOAD_COMPETED:
                disProgressDialog();
                Attachment attachment = event.getAttachment();
                if (attachment != null) {
                    // The stored URL is domain plus file URL; for example, domain "d/" and file
                    // "f.jpg" give "d/f.jpg".
                    avatar = attachment.getDomain() + attachment.getFileUrl();
                    // Glide is not started for a finishing activity; the URL is still kept so a
                    // save sends it.
                    if (!((Activity) mContext).isFinishing()) {
                        tvPicHint.setVisibility(View.GONE);
                        Glide.with(mContext).load(avatar)
                                .placeholder(R.drawable.dialog_bg_alert)
                                .into(ivPic);
                    }
                }
                break;
            case UPLOAD_FAILED:
                // 上传失败
                disProgressDialog();
                showToast("上传头像失败");
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(TeamEvent event) {
        // Every team event closes the progress dialog, including the initial fetch, for which none
        // was shown.
        disProgressDialog();
        switch (event.getEvent()) {
            case FETCH_TEAM_INFO_SUCCESS:
                team = event.getTeam();
                // A null team leaves every field empty and `team` null, so a later save sends
                // false as the flag.
                if (team == null) {
                    return;
                }
                // Visibility of the mini-page entry depends on the app-wide team held by App, not
                // on the team just fetched; level 1 shows it.
                if (App.getInstance().getTeam().getCompanyLevel().getLevel() == 1) {
                    tvMiniPage.setVisibility(View.VISIBLE);
                } else {
                    tvMiniPage.setVisibility(View.GONE);
                }
                // The parent row appears only when a parent level name exists; its label inserts
                // that level name into a fixed prefix with a trailing dash.
                if (!TextUtils.isEmpty(team.getParentLevelCn())) {
                    llParent.setVisibility(View.VISIBLE);
                    tvParent.setText(String.format("所属%s-", team.getParentLevelCn()));
                    tvParentName.setText(team.getParentName());
                } else {
                    llParent.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(team.getIntro())) {
                    etDescContent.setText(team.getIntro());
                }
                etName.setText(team.getName());
                etNickname.setText(team.getSimpleName());
                etAddress.setText(team.getAddress());
                // Keeping the fetched logo in `avatar` lets a save without a new upload resend the
                // current logo.
                if (!TextUtils.isEmpty(team.getLogo())) {
                    avatar = team.getLogo();
                    tvPicHint.setVisibility(View.GONE);
                    if (!((Activity) mContext).isFinishing()) {
                        Glide.with(mContext).load(team.getLogo()).into(ivPic);
                    }
                }
                break;
            case UPDATE_SUCCESS:
                // 修改成功
                showToast("修改成功");
                // A successful update closes the screen right after the toast.
                finish();
                break;
            case UPDATE_FAILED:
            case FETCH_TEAM_INFO_FAILED:
                // Both failures only show the server message and leave the screen open, so the
                // user can retry.
                showToast(event.getMsg());
                break;
            default:
                break;
        }

    }

    /**
     * Only ERROR_CODE_304 is handled here; other error codes do nothing in this override.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ErrorEvent event) {
        switch (event.getEvent()) {
            case ERROR_CODE_304:
                disProgressDialog();
                // On "仍要修改" the edit is resent with the flag forced to true, using the field
                // values as they are when the dialog is confirmed.
                alertContentDialog(this, 0,
                        "温馨提示",
                        event.getMsg(), "仍要修改", "取消", new CommonAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog commonAlertDialog) {
                                commonAlertDialog.dismissWithAnimation();
                                showProgressDialog(mContext, "", true, null);
                                getService().getTeamManager().teamEdit(avatar, etName.getText().toString(), etNickname.getText().toString(), etAddress.getText().toString(), true, etDescContent.getText().toString());
                            }
                        });
                break;
        }
    }

    /**
     * Only the first returned image is uploaded; a null result or an empty list does nothing and
     * shows no message.
     */
    private void showImg(TResult result) {
        if (result == null) {
            return;
        }
        if (!CollectionUtil.isEmpty(result.getImages())) {
            String path = result.getImages().get(0).getOriginalPath();
            if (!TextUtils.isEmpty(path)) {
                showProgressDialog(mContext, "", true, null);
                // The upload result comes back as an UploadFileEvent, and
                // onDataSynEvent(UploadFileEvent) closes this progress dialog.
                getService().getFileManager().uploadFile(new File(path), 1);
            } else {
                showToast("图片不存在，请重试");
            }
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        // 成功，后台上传头像
        showImg(result);
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    /**
     * TakePhoto's proxy calls this before a pick method runs. WAIT means a permission request is
     * pending, so the call is stored in `invokeParam` and replayed from
     * onRequestPermissionsResult.
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the stored call back to the library, which runs it if the permissions were
        // granted.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    /**
     * Built once and reused. The invocation handler wraps TakePhotoImpl so its methods pass
     * through invoke() for permission checks.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets TakePhoto keep its pending capture state across recreation; depends on onCreate
        // having created the instance.
        takePhoto.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera, gallery and crop results go to TakePhoto first, which then calls takeSuccess,
        // takeFail or takeCancel.
        takePhoto.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onValidationSucceeded() {
        super.onValidationSucceeded();
        // The dialog stays up until a TeamEvent arrives or the 304 handler closes it.
        showProgressDialog(mContext, "", true, null);
        // The flag is true when the typed name equals the fetched name and false otherwise (also
        // when no team was fetched). All other fields are sent exactly as typed.
        if (team != null && team.getName().equals(etName.getText().toString())) {
            getService().getTeamManager().teamEdit(avatar, etName.getText().toString(), etNickname.getText().toString(), etAddress.getText().toString(), true, etDescContent.getText().toString());
        } else {
            getService().getTeamManager().teamEdit(avatar, etName.getText().toString(), etNickname.getText().toString(), etAddress.getText().toString(), false, etDescContent.getText().toString());

        }
    }
}
