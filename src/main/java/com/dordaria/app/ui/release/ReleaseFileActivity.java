/*
 * Publishing screen for a document-style resource, running in one of three modes picked by the
 * injected type: brochure, company solution, or plain file (the fallback for any other value). The
 * mode decides the title, which sections are visible, the help image and which file formats are
 * accepted. The user picks a document, or arrives with a path, and may pick a cover image. Each is
 * uploaded through the file manager, and the UploadFileEvent handler stores the result in
 * ossFile/fileSize or coverImg. Tags, categories, sign-up form items and a business contact are
 * gathered alongside; btn_next turns them into a parameter map for the material manager, and
 * results come back as EventBus events on the main thread, which dismiss the progress dialog shown
 * before each request.
 */
package com.dordaria.app.ui.release;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dordaria.app.App;
import com.dordaria.app.R;
import com.dordaria.app.base.BaseActivity;
import com.dordaria.app.ui.common.WebUrlActivity;
import com.dordaria.app.util.AppConstants;
import com.dordaria.app.util.AppPreferencesUtil;
import com.dordaria.app.util.ClipboardUtils;
import com.dordaria.app.util.FileUtils;
import com.dordaria.app.util.MyLog;
import com.dordaria.app.util.Utils;
import com.dordaria.app.widget.GlideRoundTransformation;
import com.bumptech.glide.Glide;
import com.pedant.SweetAlert.CommonAlertDialog;
import com.sdk.bean.Attachment;
import com.sdk.bean.resource.SignUp;
import com.sdk.bean.resource.Space;
import com.sdk.bean.resource.Tag;
import com.sdk.event.resource.MaterialEvent;
import com.sdk.event.resource.SpaceEvent;
import com.sdk.event.system.UploadFileEvent;
import com.sdk.event.task.TaskEvent;
import com.sdk.event.user.ErrorEvent;
import com.sdk.type.Resource;
import com.sdk.utils.CollectionUtil;
import com.sdk.utils.StringUtil;
import com.ui.widget.IconFontTextView;
import com.ui.widget.text.ClearEditText;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发文件 发宣传册 发解决方案
 */
@Route(path = "/activity/ReleaseFileA")
public class ReleaseFileActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Request code used by selectFile; onActivityResult matches it to read the chosen document's
     * Uri.
     */
    private static final int REQUEST_CODE_SELECT_FILE = 3000;
    /**
     * Any result with this request code and non-null data makes onActivityResult finish the
     * activity.
     */
    private static final int REQUEST_CODE_REWARD = 0x11;
    /**
     * Original path of the cover image returned by TakePhoto; showImg uploads it only when it is
     * non-empty.
     */
    private String localPath;//封面图片文件本地路径

    /**
     * File URL returned by the upload, stored without the domain (unlike coverImg). While it is
     * empty, btn_next refuses to create the resource.
     */
    private String ossFile;//文件地址
    /**
     * Size reported by the upload attachment, sent as materialVo.fileSize.
     */
    private long fileSize;//文件大小

    /**
     * Most recent business-contact dialog; the edit branch of onViewClicked reads its input fields
     * right after show() to prefill them.
     */
    private MaterialDialog dialog;
    /**
     * traderName and traderMobile are set only by a dialog's positive button. Both must be
     * non-empty for materialVo.businessInfo to be sent.
     */
    private String traderName;//商机对接负责人
    private String traderMobile;//商机对接负责人电话

    @BindView(R.id.rl_add)
    RelativeLayout rlAdd;
    @BindView(R.id.iv_file)
    ImageView ivFile;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.rl_title_bar)
    RelativeLayout rlTitleBar;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.tv_file_name)
    TextView tvFileName;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.ll_no_cover)
    LinearLayout llNoCover;
    @BindView(R.id.ll_cover)
    LinearLayout llCover;
    @BindView(R.id.ll_file)
    LinearLayout llFile;

    @BindView(R.id.hsv_resource)
    HorizontalScrollView hsvResource;
    @BindView(R.id.et_share_content)
    EditText etShareContent;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.ll_classify)
    LinearLayout llClassify;


    @BindView(R.id.et_btn)
    ClearEditText etBtn;
    @BindView(R.id.et_btn_desc)
    ClearEditText etBtnDesc;
    @BindView(R.id.cb_trader)
    CheckBox cbTrader;
    @BindView(R.id.rl_trader)
    RelativeLayout rlTrader;

    @BindView(R.id.tv_hint_tips)
    TextView tvHintTips;

    @BindView(R.id.ll_hint)
    LinearLayout llHint;
    @BindView(R.id.rg_main)
    RadioGroup rgMain;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tv_right)
    IconFontTextView tvRight;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.tv_left_text)
    TextView tvLeftText;
    @BindView(R.id.tv_last_config)
    TextView tvLastConfig;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;

    @BindView(R.id.titlebar)
    LinearLayout titlebar;
    @BindView(R.id.iv_delete_trader)
    ImageView ivDeleteTrader;
    @BindView(R.id.iv_edit_trader)
    ImageView ivEditTrader;
    @BindView(R.id.ll_et_btn)
    LinearLayout llEtBtn;
    @BindView(R.id.ll_et_btn_add)
    LinearLayout llEtBtnAdd;
    @BindView(R.id.tv_trader_mobile)
    TextView tvTraderMobile;
    @BindView(R.id.tv_trader_user)
    TextView tvTraderUser;
    @BindView(R.id.cb_recommend_miniapp)
    CheckBox cbRecommendMiniapp;
    @BindView(R.id.cb_signup)
    CheckBox cbSignup;
    @BindView(R.id.ll_collect)
    LinearLayout llCollect;
    @BindView(R.id.ll_tag_more)
    LinearLayout llTagMore;
    @BindView(R.id.cb_download)
    CheckBox cbDownload;
    @BindView(R.id.tv_wx_file)
    TextView tvWxFile;
    @BindView(R.id.fl_labels)
    TagFlowLayout flLabels;
    @BindView(R.id.ll_tag)
    LinearLayout llTag;
    @BindView(R.id.ll_collect_info)
    LinearLayout llCollectInfo;
    @BindView(R.id.ll_share2_subcompany)
    LinearLayout llShare2Subcompany;
    @BindView(R.id.cb_share2_subcompany)
    CheckBox cbShare2Subcompany;
    @BindView(R.id.ll_trader)
    LinearLayout llTrader;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.tv_copy)
    TextView tvCopy;

    /**
     * Filled by ARouter from the "path" extra; when non-empty, onCreate uploads that file straight
     * away.
     */
    @Autowired
    String path;
    /**
     * Full cover URL (domain + file URL) from the image upload; sent as materialVo.cover only when
     * non-empty.
     */
    private String coverImg;
    /**
     * Mode of the screen, compared with Resource values throughout and sent unchanged as
     * materialVo.type.
     */
    @Autowired
    int type;

    /**
     * Id of the selected category radio button, or 0 when none is selected; maintained by the
     * click listeners in initCategory.
     */
    private long spaceId = 0L;
    /**
     * Sign-up form items in display order. The edit callbacks in initTask look items up by
     * position, so order must match the rows on screen.
     */
    private List<SignUp> collectInfo = new ArrayList<>();
    /**
     * Tags toggled in the flow layout; contains and remove rely on Tag equality to find an entry.
     */
    List<Tag> selectTags = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and ButterKnife binding must come before any view access below, and the
        // ARouter inject must run before the type checks, which read the injected field.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_file);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        // The three optional sections start hidden; each mode branch below shows only the ones it
        // uses.
        llTrader.setVisibility(View.GONE);
        llEtBtn.setVisibility(View.GONE);
        llEtBtnAdd.setVisibility(View.GONE);
        if (type == Resource.BROCHURE.getValue()) {//宣传册
            setTitle(tvTitle, "发宣传册");
            tvTip.setVisibility(View.VISIBLE);
            llEtBtn.setVisibility(View.VISIBLE);
            //判断是否展示过
            boolean isShowed = (Boolean) AppPreferencesUtil.get(this, String.format(AppConstants.RELEASE, Resource.BROCHURE.getValue()), false);
            // The help image is shown once per mode. Its preference key is AppConstants.RELEASE
            // formatted with the mode's value, and the flag is written right after showing so
            // later launches skip it.
            if (!isShowed) {
                alertHelpDialog(R.drawable.ic_dialog_brochure);
                AppPreferencesUtil.put(this, String.format(AppConstants.RELEASE, Resource.BROCHURE.getValue()), true);
            }
        } else if (type == Resource.COMPANY_SOLUTION.getValue()) {
            setTitle(tvTitle, "发解决方案");
            tvTip.setVisibility(View.VISIBLE);
            // Solution mode shows the business-contact section and prefills the button-name field
            // that buildParams reads for this mode.
            llTrader.setVisibility(View.VISIBLE);
            etBtn.setText("我感兴趣");
            llEtBtnAdd.setVisibility(View.VISIBLE);
            //判断是否展示过
            boolean isShowed = (Boolean) AppPreferencesUtil.get(this, String.format(AppConstants.RELEASE, Resource.COMPANY_SOLUTION.getValue()), false);
            if (!isShowed) {
                alertHelpDialog(R.drawable.ic_dialog_solution);
                AppPreferencesUtil.put(this, String.format(AppConstants.RELEASE, Resource.COMPANY_SOLUTION.getValue()), true);
            }
        } else {
            // Covers FILE and any unmatched type value; the help preference uses the FILE key.
            llEtBtn.setVisibility(View.VISIBLE);
            setTitle(tvTitle, "发文件");
            //判断是否展示过
            boolean isShowed = (Boolean) AppPreferencesUtil.get(this, String.format(AppConstants.RELEASE, Resource.FILE.getValue()), false);
            if (!isShowed) {
                alertHelpDialog(R.drawable.ic_dialog_file);
                AppPreferencesUtil.put(this, String.format(AppConstants.RELEASE, Resource.FILE.getValue()), true);
            }
        }
        // Wires the title bar: left goes back, right shows "教程" and calls onclickNext, which
        // reopens the help image.
        onBack(llLeft);
        onNext(llRight, tvRightText, "教程");
        // TakePhoto must get the saved state before any pick so a capture or crop interrupted by
        // process death can resume.
        getTakePhoto().onCreate(savedInstanceState);
        initView();

        // Asks for all tags; the answer arrives as SpaceEvent FETCH_TAG_SUCCESS and fills the tag
        // flow layout.
        getService().getSpaceManager().tagAllList();
        //传入了文件路径时直接上传
        if (!TextUtils.isEmpty(path)) {
            // The progress dialog stays up until an UploadFileEvent reaches onDataSynEvent.
            showProgressDialog(mContext, "", true, null);
            File file = new File(path);
            String extName = FileUtils.getExtension(file.getAbsolutePath());
            // A leading dot is removed and the rest lowercased, so ".PDF" becomes "pdf" and picks
            // the PDF icon; unknown extensions keep the layout's default icon.
            if (extName.startsWith(".")) {
                extName = extName.substring(1);
            }
            String format = extName.toLowerCase();
            switch (format) {
                case "ppt":
                case "pptx":
                    ivFile.setImageResource(R.drawable.ic_ppt);
                    break;
                case "doc":
                case "docx":
                    ivFile.setImageResource(R.drawable.ic_word);
                    break;
                case "xls":
                case "xlsx":
                    ivFile.setImageResource(R.drawable.ic_excel);
                    break;
                case "pdf":
                    ivFile.setImageResource(R.drawable.ic_pdf);
                    break;

            }

            String realName = FileUtils.getFileNameByUrl(file.getAbsolutePath());
            // Unlike onActivityResult, no format check happens here. The upload type 4 matches
            // case 4 in the UploadFileEvent handler, which stores ossFile and fileSize.
            getService().getFileManager().uploadFile(file, 4, file.length(), realName);
        }
    }

    /**
     * Reopens the current mode's help image on every tap, whatever the stored "already shown" flag
     * says.
     */
    @Override
    public void onclickNext() {
        super.onclickNext();
        if (type == Resource.BROCHURE.getValue()) {//宣传册
            alertHelpDialog(R.drawable.ic_dialog_brochure);
        } else if (type == Resource.COMPANY_SOLUTION.getValue()) {
            alertHelpDialog(R.drawable.ic_dialog_solution);
        } else {
            alertHelpDialog(R.drawable.ic_dialog_file);
        }
    }

    /**
     * Sets up listeners for the share text, sign-up and contact check boxes, fills the categories
     * and sets the default button text.
     */
    private void initView() {
        etShareContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 200, e.g. 37 characters gives "37/200".
                tvCount.setText(String.valueOf(s.toString().length()) + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // When the text has more lines than its maximum, the parent is told not to intercept
        // touches so the field scrolls itself; the request is released on ACTION_UP. Returning
        // false lets the EditText still handle the event.
        etShareContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.et_share_content) {
                    if (canVerticalScroll(etShareContent)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });

        // Default button text for the non-solution modes; buildParams uses "我要报名" instead if the
        // field is cleared.
        etBtnDesc.setText("我感兴趣");

        // Categories are built only when the app's space exists and has company items; otherwise
        // the category section keeps its layout state.
        if (App.getInstance().getSpace() != null && !CollectionUtil.isEmpty(App.getInstance().getSpace().getCompany())) {
            initCategory(App.getInstance().getSpace().getCompany());
        }

        // Shows or hides the form-item section. buildParams and checkCollect also skip collectInfo
        // while this box is unchecked, so hidden items are not sent.
        cbSignup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    llCollect.setVisibility(View.VISIBLE);
                } else {
                    llCollect.setVisibility(View.GONE);
                }
            }
        });

        // Checking the box opens a contact dialog only when no name or mobile is stored yet; with
        // both stored, the row is simply shown again. Unchecking hides the row but keeps the
        // stored values.
        cbTrader.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (TextUtils.isEmpty(traderName) || TextUtils.isEmpty(traderMobile)) {
                        dialog = new MaterialDialog.Builder(mContext)
                                .customView(R.layout.dialog_input_user, true)
                                .title("添加商机对接负责人")
                                .positiveText("确定")
                                .negativeColor(getResources().getColor(R.color.text_gray))
                                .negativeText("取消")
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    // Cancelling unchecks the box only if either field is still
                                    // empty, so a half-filled cancel leaves no checked box without
                                    // a contact.
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        TextView tvUser = dialog.findViewById(R.id.et_user);
                                        TextView tvMobile = dialog.findViewById(R.id.et_mobile);
                                        if (TextUtils.isEmpty(tvUser.getText().toString()) || TextUtils.isEmpty(tvMobile.getText().toString())) {
                                            cbTrader.setChecked(false);
                                        }
                                    }
                                })
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    // Stores whatever was typed, even empty text. If either value
                                    // is empty, the box is unchecked and the row hidden, so
                                    // buildParams will not send businessInfo.
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        TextView tvUser = dialog.findViewById(R.id.et_user);
                                        TextView tvMobile = dialog.findViewById(R.id.et_mobile);
                                        traderName = tvUser.getText().toString();
                                        traderMobile = tvMobile.getText().toString();
                                        if (!TextUtils.isEmpty(traderName) && !TextUtils.isEmpty(traderMobile)) {
                                            tvTraderUser.setText(traderName);
                                            tvTraderMobile.setText(traderMobile);
                                            rlTrader.setVisibility(View.VISIBLE);
                                        } else {
                                            showToast("请输入");
                                            cbTrader.setChecked(false);
                                            rlTrader.setVisibility(View.GONE);
                                        }
                                    }
                                })
                                .show();
                    } else {
                        rlTrader.setVisibility(View.VISIBLE);
                    }
                } else {
                    rlTrader.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * True when the text has more lines than the maximum, e.g. 7 lines with a maximum of 5.
     */
    private boolean canVerticalScroll(EditText editText) {
        return editText.getLineCount() > editText.getMaxLines();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto sees every result first so camera and crop results reach takeSuccess;
        // takePhoto was created in onCreate via getTakePhoto.
        takePhoto.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers usually return no data, so nothing further is handled.
        if (requestCode == 0 || data == null) {
            return;
        }
        // Finishing does not return here; the file-selection check below still runs for the same
        // call.
        if (requestCode == REQUEST_CODE_REWARD) {
            finish();
        }
        if (requestCode == REQUEST_CODE_SELECT_FILE && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                // The content Uri is turned into a File by FileUtils, and its extension drives
                // both the icon and the format check.
                File file = FileUtils.getFile(mContext, uri);
                String extName = FileUtils.getExtension(file.getAbsolutePath());
                if (extName.startsWith(".")) {
                    extName = extName.substring(1);
                }
                String format = extName.toLowerCase();
                switch (format) {
                    case "ppt":
                    case "pptx":
                        ivFile.setImageResource(R.drawable.ic_ppt);
                        break;
                    case "doc":
                    case "docx":
                        ivFile.setImageResource(R.drawable.ic_word);
                        break;
                    case "xls":
                    case "xlsx":
                        ivFile.setImageResource(R.drawable.ic_excel);
                        break;
                    case "pdf":
                        ivFile.setImageResource(R.drawable.ic_pdf);
                        break;
                }
                // Only an existing file is uploaded.
                if (file != null && file.exists()) {
                    // File mode accepts Word, PowerPoint, Excel and PDF extensions; the other
                    // modes accept only PowerPoint and PDF. For example, "xlsx" in brochure mode
                    // shows the unsupported-format toast.
                    if (type == Resource.FILE.getValue()) {//发文件
                        if (extName.equalsIgnoreCase("doc") || extName.equalsIgnoreCase("docx") || extName.equalsIgnoreCase("ppt") || extName.equalsIgnoreCase("pptx") || extName.equalsIgnoreCase("xls") || extName.equalsIgnoreCase("xlsx") || extName.equalsIgnoreCase("pdf")) {


                            showProgressDialog(mContext, "", true, null);
                            String realName = FileUtils.getFileNameByUrl(file.getAbsolutePath());
                            getService().getFileManager().uploadFile(file, 4, file.length(), realName);
                        } else {
                            showToast("文件格式不支持！");
                        }
                    } else {
                        if (extName.equalsIgnoreCase("ppt") || extName.equalsIgnoreCase("pptx") || extName.equalsIgnoreCase("pdf")) {
                            showProgressDialog(mContext, "", true, null);
                            String realName = FileUtils.getFileNameByUrl(file.getAbsolutePath());
                            getService().getFileManager().uploadFile(file, 4, file.length(), realName);
                        } else {
                            showToast("文件格式不支持！");
                        }
                    }

                }
            }
        }
    }

    /**
     * Handles upload results only while isActive is set, and dismisses the progress dialog first.
     * The attachment type chooses the target: 1 fills the cover and 4 fills the resource file,
     * matching the type numbers passed to uploadFile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(final UploadFileEvent event) {
        if (this.isActive) {
            disProgressDialog();
            Attachment attachment;
            switch (event.getEvent()) {

                case UPLOAD_COMPETED:

                    attachment = event.getAttachment();
                    // A completed upload without an attachment or file URL is ignored, leaving the
                    // earlier cover or file in place.
                    if (null == attachment || TextUtils.isEmpty(attachment.getFileUrl())) {
                        return;
                    }
                    switch (event.getAttachment().getType()) {
                        case 1://图片
                            // The cover keeps the domain-prefixed URL for display and for
                            // materialVo.cover, while the file branch stores only getFileUrl().
                            String cover = attachment.getDomain() + attachment.getFileUrl();
                            coverImg = cover;
                            ivCover.setVisibility(View.VISIBLE);
                            llNoCover.setVisibility(View.GONE);
                            Glide.with(this.mContext).load(cover).transform(new GlideRoundTransformation(this.mContext, 4)).into(ivCover);
                            break;
                        case 4://资源
                            // A later document upload replaces ossFile and fileSize, so only the
                            // last chosen file is sent.
                            ossFile = attachment.getFileUrl();
                            fileSize = attachment.getFileSize();
                            llFile.setVisibility(View.VISIBLE);
                            tvFileName.setText(attachment.getFileName());
                            break;
                    }
                    break;

                case UPLOAD_FAILED:
                    disProgressDialog();
                    showToast("文件上传失败");
                    break;

            }
        }
    }

    @OnClick({R.id.rl_add, R.id.tv_add, R.id.iv_cover, R.id.ll_cover, R.id.iv_file, R.id.tv_wx_file, R.id.iv_edit_trader, R.id.ll_tag_more, R.id.btn_next, R.id.tv_copy})
    public void onViewClicked(View view) {
        // A timestamped JPEG path under external storage /temp/ is prepared on every click, but
        // only the cover branch passes its Uri to TakePhoto as the output target.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        switch (view.getId()) {
            // Creation needs an uploaded file and, when sign-up is on, a non-empty name on every
            // form item. Otherwise a toast is shown and no request is made.
            case R.id.btn_next://创建资源
                if (TextUtils.isEmpty(ossFile)) {
                    showToast("未添加文件，请添加");
                    return;
                }
                if (!checkCollect()) {
                    showToast("信息收集名称有空，请检查");
                    return;
                }
                Map<String, String> params = buildParams();
                showProgressDialog(mContext, "", true, null);
                // The outcome comes back as MaterialEvent CREATE_SUCCESS or CREATE_FAILED.
                getService().getMaterialManager().create(params);
                break;

            case R.id.ll_tag_more:
                // Toggles the tag list between shown and hidden.
                flLabels.setVisibility(flLabels.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.tv_copy:
                // Copies the console URL held by the base class's user only when it is non-empty.
                if (!TextUtils.isEmpty(user.getPcConsoleUrl())) {
                    ClipboardUtils.copyTextToBoard(mContext, user.getPcConsoleUrl(), "链接已复制");
                }
                break;
            case R.id.tv_wx_file:
                WebUrlActivity.invoke(mContext, AppConstants.SERVER_H5 + "h5/tutorial.do?uploadWxFile", "上传微信文件");
                break;
            case R.id.tv_add:
                // itemType is the tapped row's integer tag plus one; 3 takes the phone branch,
                // matching the third label, and the others become 1 or 2.
                showBottomDialog(new String[]{"单行文本", "多行文本", "手机号"}, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int itemType = (int) v.getTag() + 1;
                        if (itemType == 3) {//手机
                            // The phone item has a fixed name and placeholder; the dialog buttons
                            // only decide required: "非必填" gives 0 and "必填" gives 1.
                            new CommonAlertDialog(ReleaseFileActivity.this, 3).setTitleText("手机号是否必填？").setConfirmText("必填").setCancelText("非必填")
                                    .setCancelClickListener(new CommonAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(CommonAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                            SignUp signUp = new SignUp();
                                            signUp.name = "手机号";
                                            signUp.value = "请输入手机号";
                                            signUp.type = 3;
                                            signUp.required = 0;
                                            collectInfo.add(signUp);
                                            initTask(collectInfo);

                                        }
                                    }).setConfirmClickListener(new CommonAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(CommonAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                    SignUp signUp = new SignUp();
                                    signUp.name = "手机号";
                                    signUp.value = "请输入手机号";
                                    signUp.type = 3;
                                    signUp.required = 1;
                                    collectInfo.add(signUp);
                                    initTask(collectInfo);

                                }
                            }).show();
                        } else {
                            // For text items the name is mandatory. An empty name shows a toast
                            // and returns without adding, while value and the required check box
                            // are taken as entered.
                            new MaterialDialog.Builder(mContext)
                                    .customView(R.layout.dialog_input_item, true)
                                    .title("采集用户信息")
                                    .positiveText("确定")
                                    .negativeColor(getResources().getColor(R.color.text_gray))
                                    .negativeText("取消")
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            TextView name = dialog.findViewById(R.id.et_name);
                                            TextView value = dialog.findViewById(R.id.et_value);
                                            CheckBox cbRequired = dialog.findViewById(R.id.cb_required);
                                            SignUp task = new SignUp();
                                            task.name = name.getText().toString();
                                            if (TextUtils.isEmpty(task.name)) {
                                                showToast("信息收集名称不能为空");
                                                return;
                                            }
                                            task.value = value.getText().toString();
                                            task.type = itemType;
                                            task.required = cbRequired.isChecked() ? 1 : 0;
                                            collectInfo.add(task);
                                            initTask(collectInfo);
                                        }
                                    })
                                    .show();
                        }
                        // The bottom menu is dismissed as soon as the follow-up dialog opens.
                        dismissBottomDialog();
                    }
                }, null);
                break;

            case R.id.iv_cover://封面
            case R.id.ll_cover:

                // Position 0 captures a photo and 1 picks from the gallery. Both crop to 600x600
                // into imageUri, and the result arrives in takeSuccess.
                showBottomDialog(new String[]{"拍照", "手机相册"}, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int i = (int) view.getTag();

                        Utils.getDisplayWidth(mContext);
                        Utils.dip2px(mContext, 40f);

                        switch (i) {
                            case 0:
                                getTakePhoto().onPickFromCaptureWithCrop(imageUri, getCropOptions(600, 600));
                                break;
                            case 1:

                                getTakePhoto().onPickFromGalleryWithCrop(imageUri, getCropOptions(600, 600));
                                break;
                        }
                        dismissBottomDialog();
                    }
                }, null);
                break;
            case R.id.iv_file:
            case R.id.rl_add:
                selectFile();
                break;
            // Rebuilds the contact dialog with the same positive and negative handling as the
            // check-box flow, then prefills its fields with the stored name and mobile.
            case R.id.iv_edit_trader://编辑商机对接负责人
                dialog = new MaterialDialog.Builder(mContext)
                        .customView(R.layout.dialog_input_user, true)
                        .title("添加商机对接负责人")
                        .positiveText("确定")
                        .inputRange(1, 20)
                        .negativeColor(getResources().getColor(R.color.text_gray))
                        .negativeText("取消")
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                TextView tvUser = dialog.findViewById(R.id.et_user);
                                TextView tvMobile = dialog.findViewById(R.id.et_mobile);
                                if (TextUtils.isEmpty(tvUser.getText().toString()) || TextUtils.isEmpty(tvMobile.getText().toString())) {
                                    cbTrader.setChecked(false);
                                }
                            }
                        })
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                TextView tvUser = dialog.findViewById(R.id.et_user);
                                TextView tvMobile = dialog.findViewById(R.id.et_mobile);
                                traderName = tvUser.getText().toString();
                                traderMobile = tvMobile.getText().toString();
                                if (!TextUtils.isEmpty(traderName) && !TextUtils.isEmpty(traderMobile)) {
                                    tvTraderUser.setText(traderName);
                                    tvTraderMobile.setText(traderMobile);
                                    rlTrader.setVisibility(View.VISIBLE);
                                } else {
                                    showToast("请输入");
                                    cbTrader.setChecked(false);
                                    rlTrader.setVisibility(View.GONE);
                                }
                            }
                        })
                        .show();
                // The custom view's fields exist only once the dialog is built, so they are filled
                // after show().
                TextView name = dialog.findViewById(R.id.et_user);
                name.setText(traderName);
                TextView mobile = dialog.findViewById(R.id.et_mobile);
                mobile.setText(traderMobile);
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(final SpaceEvent event) {
        // Dismisses the progress dialog for any space event. Only a successful tag fetch is
        // handled: an empty list hides the tag section, otherwise initDefault fills it.
        disProgressDialog();
        switch (event.getEvent()) {
            case FETCH_TAG_SUCCESS:
                List<Tag> tags = event.getTags();
                if (CollectionUtil.isEmpty(tags)) {
                    llTag.setVisibility(View.GONE);
                } else {
                    llTag.setVisibility(View.VISIBLE);
                    initDefault(tags);
                }
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onDataSynEvent(final ErrorEvent event) {

        // Only error code 350 is handled here: the progress dialog is closed and the server
        // message shown as a long toast.
        switch (event.getEvent()) {
            case ERROR_CODE_350:
                disProgressDialog();
                showToastLong(event.getMsg());
                break;
        }
    }

    /**
     * 创建资源的结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(final MaterialEvent event) {
        // The progress dialog is dismissed even when inactive. On success the screen returns
        // RESULT_OK, posts a list-change TaskEvent carrying the chosen spaceId, and finishes; on
        // failure it shows the server message and stays open.
        disProgressDialog();

        if (this.isActive) {
            switch (event.getEvent()) {
                case CREATE_SUCCESS:
                    showToast("创建成功！");
                    setResult(RESULT_OK, new Intent());
                    EventBus.getDefault().post(new TaskEvent(TaskEvent.EventType.LIST_CHANGE, null, spaceId));
                    finish();
                    break;

                case CREATE_FAILED:
                    showToast(event.getMsg());
                    break;
            }
        }
    }


    /**
     * 选择图片的回调
     *
     * @param image
     */
    @Override
    public void takeSuccess(TResult image) {
        // Only the first returned image is used; see showImg.
        showImg(image);
    }

    private void showImg(TResult image) {
        if (image == null || CollectionUtil.isEmpty(image.getImages())) {
            return;
        }
        // Uploaded with type 1, which the UploadFileEvent handler routes to the cover branch.
        localPath = image.getImages().get(0).getOriginalPath();
        if (!TextUtils.isEmpty(localPath)) {
            showProgressDialog(mContext, "", true, null);
            getService().getFileManager().uploadFile(new File(localPath), 1, Resource.FILE.getValue());
        } else {
            showToast("图片不存在，请重试");
        }
    }

    /**
     * 选择图片失败
     *
     * @param result
     * @param msg
     */
    @Override
    public void takeFail(TResult result, String msg) {
        // A failed pick is only logged; no cover change and no toast.
        MyLog.getLogger(TAG).d("takeFail:" + msg);
    }

    /**
     * 选择图片取消
     */
    @Override
    public void takeCancel() {
        // A cancelled pick is only logged.
        MyLog.getLogger(TAG).d("takeCancel:" + getResources().getString(R.string.msg_operation_canceled));
    }


    /**
     * 权限处理
     *
     * @param invokeParam
     * @return
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // When the check answers WAIT, the pending call is kept in invokeParam so
        // onRequestPermissionsResult can resume it after the user answers.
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
        // Resumes or drops the stored TakePhoto call depending on the grant result.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    /**
     * Created lazily, wrapped by TakePhotoInvocationHandler so calls go through invoke for
     * permission checks before they run.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // takePhoto is non-null here because onCreate already called getTakePhoto.
        super.onSaveInstanceState(outState);
        //保存路径信息
        takePhoto.onSaveInstanceState(outState);
    }

    /**
     * 初始化一级分类 单选
     */
    private void initCategory(List<Space.Item> msgs) {
        // Builds one radio button per company item, using the item id as the button id, e.g. id 12
        // gives a button with id 12 that sets spaceId to 12. Only ids above 0 are added to the
        // group.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (!CollectionUtil.isEmpty(msgs)) {
            rgMain.removeAllViews();
            for (int i = 0; i < msgs.size(); i++) {
                Space.Item item = msgs.get(i);
                RadioButton rb = (RadioButton) inflater.inflate(R.layout.radiobutton, rgMain, false);
                rb.setId(Long.valueOf(item.id).intValue());
                rb.setText(item.name);
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                int dip2px = Utils.dip2px(mContext, 5);
                params.setMargins(dip2px, dip2px / 2, dip2px, dip2px / 2);
                if (item.id > 0) {//只添加id大于0的分类
                    rgMain.addView(rb, params);
                }
                rb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the selected button again clears the group and resets spaceId to
                        // 0, which a plain RadioGroup does not allow.
                        if (spaceId == v.getId()) {
                            rgMain.clearCheck();
                            spaceId = 0L;
                        } else {
                            spaceId = v.getId();
                        }
                    }
                });
            }
            // Starts with nothing checked, matching spaceId's initial 0.
            rgMain.clearCheck();
            // The category section is shown only if at least one button was added.
            if (rgMain.getChildCount() > 0) {
                llClassify.setVisibility(View.VISIBLE);
            } else {
                llClassify.setVisibility(View.GONE);
            }
        }
    }

    /*
     * 选择文件
     */
    protected void selectFile() {
        Intent intent = new Intent();
        if (Utils.isTargetQ(this)) {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        } else {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        }

        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        if (type == Resource.FILE.getValue()) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES,
                    new String[]{"video/mp4", "application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/pdf",
                            "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                            "application/vnd.ms-excel", "application/x-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"});
            startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
        } else {
            intent.putExtra(Intent.EXTRA_MIME_TYPES,
                    new String[]{"application/pdf",
                            "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation"});
            startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);

        }
    }


    /**
     * Rebuilds every form-item row from the list. Each edit or delete ends by calling this again,
     * so row positions and list indexes stay aligned.
     */
    private void initTask(List<SignUp> tasks) {
        llCollectInfo.removeAllViews();

        if (CollectionUtil.isEmpty(tasks)) {
            return;
        }
        for (int i = 0; i < tasks.size(); i++) {

            if (tasks.size() - 1 < i) {//已删除，避免错位
                return;
            }
            SignUp task = tasks.get(i);
            if (task == null) {
                continue;
            }
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_add_item, null);
            TextView tvRequired = view.findViewById(R.id.tv_required);
            TextView tvName = view.findViewById(R.id.tv_name);
            TextView tvValue = view.findViewById(R.id.tv_value);
            ImageView ivEdit = view.findViewById(R.id.iv_edit);
            ImageView ivDelete = view.findViewById(R.id.iv_delete);
            // A red mark is shown only for items whose required flag is 1.
            if (task.getRequired() == 1) {
                tvRequired.setVisibility(View.VISIBLE);
            } else {
                tvRequired.setVisibility(View.GONE);
            }
            tvName.setText(task.getName());
            tvValue.setText(task.getValue());
            // The loop index is captured so edit callbacks can find this item in collectInfo by
            // position.
            int finalI = i;
            ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Phone items reopen the required/optional choice. Name, placeholder and type
                    // are reset to the fixed phone values, and only required changes.
                    if (task.getType() == 3) {//手机
                        new CommonAlertDialog(ReleaseFileActivity.this, 3).setTitleText("手机号是否必填？").setConfirmText("必填").setCancelText("非必填")
                                .setCancelClickListener(new CommonAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(CommonAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                        SignUp signUp = collectInfo.get(finalI);
                                        signUp.name = "手机号";
                                        signUp.value = "请输入手机号";
                                        signUp.type = 3;
                                        signUp.required = 0;
                                        initTask(collectInfo);

                                    }
                                }).setConfirmClickListener(new CommonAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                SignUp signUp = collectInfo.get(finalI);
                                signUp.name = "手机号";
                                signUp.value = "请输入手机号";
                                signUp.type = 3;
                                signUp.required = 1;
                                initTask(collectInfo);

                            }
                        }).show();
                    } else {
                        // Text items reopen the input dialog prefilled with the current values;
                        // the item type is never changed by editing.
                        MaterialDialog dialog = new MaterialDialog.Builder(mContext)
                                .customView(R.layout.dialog_input_item, true)
                                .title("采集用户信息")
                                .positiveText("确定")
                                .negativeColor(getResources().getColor(R.color.text_gray))
                                .negativeText("取消")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        TextView name = dialog.findViewById(R.id.et_name);
                                        TextView value = dialog.findViewById(R.id.et_value);
                                        CheckBox cbRequired = dialog.findViewById(R.id.cb_required);
                                        SignUp task = collectInfo.get(finalI);
                                        // An emptied name is rejected before any field is written,
                                        // so the item keeps its previous values.
                                        if (TextUtils.isEmpty(name.getText())) {
                                            showToast("信息收集名称不能为空");
                                            return;
                                        }
                                        task.name = name.getText().toString();
                                        task.value = value.getText().toString();
                                        task.required = cbRequired.isChecked() ? 1 : 0;
                                        initTask(collectInfo);
                                    }
                                })
                                .show();
                        // Prefilling must follow show(), when the custom view's fields exist.
                        TextView name = dialog.findViewById(R.id.et_name);
                        name.setText(task.name);
                        TextView value = dialog.findViewById(R.id.et_value);
                        value.setText(task.value);
                        CheckBox cbRequired = dialog.findViewById(R.id.cb_required);
                        cbRequired.setChecked(task.required == 1);
                    }
                }
            });

            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    llCollectInfo.removeView(view);
                    // remove(Object) drops the first entry equal to this item.
                    tasks.remove(task);
                    // 重建列表，使各项的下标与数据保持一致
                    initTask(tasks);
                }
            });
            llCollectInfo.addView(view);
        }
    }


    /**
     * 创建资源参数
     *
     * @return
     */
    private Map<String, String> buildParams() {

        // Every key uses the materialVo. prefix. Any exception thrown inside the block is
        // swallowed, so the map returned may be partial.
        Map<String, String> map = new HashMap<>();

        try {
            // A solution with a typed title uses that title; every other case uses the displayed
            // file name as the title.
            if (type == Resource.COMPANY_SOLUTION.getValue() && !TextUtils.isEmpty(etTitle.getText().toString())) {
                map.put("materialVo.title", etTitle.getText().toString());
            } else {
                map.put("materialVo.title", tvFileName.getText().toString());
            }
            map.put("materialVo.type", String.valueOf(type));
            if (!TextUtils.isEmpty(coverImg)) {
                map.put("materialVo.cover", coverImg);
            }
            map.put("materialVo.ossFile", ossFile);//文件地址
            map.put("materialVo.fileSize", String.valueOf(fileSize));
            map.put("materialVo.spaceId", String.valueOf(spaceId));
            if (!CollectionUtil.isEmpty(selectTags)) {
                List<String> tags = new ArrayList<>();
                try {
                    for (Tag tag : selectTags) {
                        tags.add(String.valueOf(tag.getId()));
                    }
                } catch (Exception e) {
                }
                // Tag ids are joined with commas, e.g. ids 3 and 7 give "3,7"; a trailing comma,
                // if present, is stripped.
                map.put("materialVo.tagIds", StringUtil.removeLast(StringUtil.join(tags, ","), ","));
                MyLog.getLogger("release").d(StringUtil.removeLast(StringUtil.join(tags, ","), ","));
            }
            map.put("materialVo.recommendTxt", etShareContent.getText().toString());
            // Every created resource is sent with publicStatus 1.
            map.put("materialVo.publicStatus", String.valueOf(1));

            // Form items are sent only with sign-up checked. Each becomes an object like
            // {"required":1,"name":"手机号","placeholder":"请输入手机号","type":3}, with the item's value
            // sent as placeholder.
            if (cbSignup.isChecked() && !CollectionUtil.isEmpty(collectInfo)) {
                JSONArray info = new JSONArray();
                try {
                    for (SignUp task : collectInfo) {
                        JSONObject object = new JSONObject();
                        object.put("required", task.required);
                        object.put("name", task.name);
                        object.put("placeholder", task.value);
                        object.put("type", task.type);
                        info.put(object);
                    }
                } catch (Exception e) {
                }
                map.put("materialVo.formItem", info.toString());
            }
            /*
             * 是否展示在小程序
             */
            map.put("materialVo.showMini", cbRecommendMiniapp.isChecked() ? "1" : "0");
            // Check boxes map to "1" or "0" for showing in the mini program and syncing to
            // subsidiaries.
            map.put("materialVo.sync", cbShare2Subcompany.isChecked() ? "1" : "0");
            if (type == Resource.COMPANY_SOLUTION.getValue()) {
                // Solution mode reads etBtn and falls back to "我感兴趣"; other modes read etBtnDesc
                // and fall back to "我要报名".
                if (TextUtils.isEmpty(etBtn.getText().toString())) {
                    map.put("materialVo.buttonName", "我感兴趣");
                } else {
                    map.put("materialVo.buttonName", etBtn.getText().toString());
                }
            } else {
                if (TextUtils.isEmpty(etBtnDesc.getText().toString())) {
                    map.put("materialVo.buttonName", "我要报名");
                } else {
                    map.put("materialVo.buttonName", etBtnDesc.getText().toString());
                }
            }
            // The business contact is sent only in solution mode with the box checked and both
            // values present. required goes as the string "false" and type as the number 3.
            if (type == Resource.COMPANY_SOLUTION.getValue() && cbTrader.isChecked()) {
                JSONObject object = new JSONObject();
                if (!TextUtils.isEmpty(traderName) && !TextUtils.isEmpty(traderMobile)) {
                    object.put("required", "false");
                    object.put("name", traderName);
                    object.put("mobile", traderMobile);
                    object.put("type", 3);
                    map.put("materialVo.businessInfo", object.toString());
                }

            }
        } catch (Exception e) {
        }

        return map;
    }

    /**
     * Passes when sign-up is off or has no items; otherwise it fails as soon as any item has an
     * empty name.
     */
    private boolean checkCollect() {
        if (!cbSignup.isChecked() || CollectionUtil.isEmpty(collectInfo)) {
            return true;
        }
        boolean result = true;
        for (SignUp signUp : collectInfo) {
            if (TextUtils.isEmpty(signUp.getName())) {
                result = false;
                break;
            }
        }
        return result;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(final TaskEvent event) {
        // A task-creation success event also closes this screen; every other TaskEvent is ignored.
        switch (event.getEvent()) {
            case CREATE_SUCCESS:
                finish();
                break;


            default:
                break;
        }
    }

    /**
     * 初始化默认标签 （多选）
     */

    private void initDefault(final List<Tag> labels) {
        // Installs a fresh adapter on each call. A tap adds or removes the label's Tag in
        // selectTags, restyles it, then calls this again so every label is redrawn from
        // selectTags.
        final LayoutInflater mInflater = LayoutInflater.from(this);

        flLabels.setAdapter(new TagAdapter<Tag>(labels) {
            @Override
            public View getView(FlowLayout parent, int position, Tag s) {
                FrameLayout view = (FrameLayout) mInflater.inflate(R.layout.label,
                        flLabels, false);
                final TextView name = view.findViewById(R.id.tv_name);

                // Selected tags get the blue border with white text; the rest get the gray border
                // with dark text.
                if (selectTags.contains(s)) {
                    name.setBackground(getResources().getDrawable(R.drawable.shape_circle_blue_border));
                    name.setTextColor(getResources().getColor(R.color.white));
                } else {
                    name.setBackground(getResources().getDrawable(R.drawable.shape_circle_gray_border));
                    name.setTextColor(getResources().getColor(R.color.text_dark));
                }
                IconFontTextView tvDelete = view.findViewById(R.id.tv_delete);
                IconFontTextView tvAdd = view.findViewById(R.id.tv_add);
                // The per-label delete icon is hidden, so labels can only be toggled here.
                tvDelete.setVisibility(View.GONE);
                name.setText(labels.get(position).getName());
                // The Tag object rides on the view so the click handler can add or remove that
                // exact entry.
                name.setTag(labels.get(position));
                name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!selectTags.contains(v.getTag())) {
                            selectTags.add((Tag) v.getTag());
                            name.setBackground(getResources().getDrawable(R.drawable.shape_circle_blue_border));
                            name.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            selectTags.remove(v.getTag());
                            name.setBackground(getResources().getDrawable(R.drawable.shape_circle_gray_border));
                            name.setTextColor(getResources().getColor(R.color.text_dark));
                        }
                        initDefault(labels);
                    }
                });

                return view;
            }
        });
    }

}
