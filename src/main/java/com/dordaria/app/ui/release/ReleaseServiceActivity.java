/*
 * Drives a form that publishes either a service or a product, chosen by the routed type value, and
 * sends it as a flat map of materialVo.* parameters. Cover and detail images are kept in paired
 * lists that initData seeds with one add-tile placeholder, and each insert lands just before that
 * placeholder. Pressing next validates the form, then uploads every local image through the file
 * manager. Each UPLOAD_COMPETED event appends a returned URL, and once the URL counts match the
 * real image counts, submit runs. Price, trader, sign-up items, tags, category and linked
 * materials come in through dialogs, a number keyboard, EventBus events and activity results, and
 * are stored in fields that buildParams reads. A MaterialEvent CREATE_SUCCESS returns RESULT_OK
 * and closes the screen.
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
import android.view.ViewGroup;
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

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dordaria.app.App;
import com.dordaria.app.R;
import com.dordaria.app.adapter.PostArticleImgAdapter;
import com.dordaria.app.base.BaseActivity;
import com.dordaria.app.listener.OnRecyclerItemClickListener;
import com.dordaria.app.numberkeyboard.KeyboardUtil;
import com.dordaria.app.numberkeyboard.NumKeyBoardView;
import com.dordaria.app.ui.media.NewPicActivity;
import com.dordaria.app.util.AppConstants;
import com.dordaria.app.util.AppPreferencesUtil;
import com.dordaria.app.util.AppUtil;
import com.dordaria.app.util.Logger;
import com.dordaria.app.util.MyLog;
import com.dordaria.app.util.Utils;
import com.dordaria.app.widget.GlideEngine;
import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.pedant.SweetAlert.CommonAlertDialog;
import com.sdk.bean.Attachment;
import com.sdk.bean.resource.Related;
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
import com.xuexiang.xui.widget.edittext.MultiLineEditText;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TImage;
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
 * Registered with ARouter under this path. The class also acts as TakePhoto's result listener and
 * as its permission invoke listener.
 */
@Route(path = "/activity/ReleaseServiceA")
public class ReleaseServiceActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {

    /**
     * When an activity result arrives with this request code, a non-cancel result code and
     * non-null data, onActivityResult finishes the screen.
     */
    private static final int REQUEST_CODE_REWARD = 17;
    /**
     * Shared by both link pickers. onActivityResult tells the two replies apart by the "type"
     * extra they return, not by the request code.
     */
    private static final int REQUEST_EDIT_LINK = 801;

    /**
     * Cap on detail images. The adapter receives it, and the album picker's count is derived from
     * it: the cap minus the real images already chosen.
     */
    public final int IMAGE_SIZE = 21;


    @BindView(R.id.tv_right)
    IconFontTextView tvRight;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.titlebar)
    LinearLayout titlebar;

    @BindView(R.id.rl_title_bar)
    RelativeLayout rlTitleBar;
    @BindView(R.id.tv_left_text)
    TextView tvLeftText;
    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.ll_tag)
    LinearLayout llTag;
    @BindView(R.id.fl_labels)
    TagFlowLayout flLabels;
    @BindView(R.id.ll_classify)
    LinearLayout llClassify;
    @BindView(R.id.rg_main)
    RadioGroup rgMain;
    @BindView(R.id.tv_link_product)
    TextView tvLinkProduct;
    @BindView(R.id.ll_product)
    LinearLayout llProduct;
    @BindView(R.id.rl_link_product)
    RelativeLayout rlLinkProduct;
    @BindView(R.id.tv_link_resource)
    TextView tvLinkResource;
    @BindView(R.id.ll_resource)
    LinearLayout llResource;
    @BindView(R.id.rl_link_resource)
    RelativeLayout rlLinkResource;
    @BindView(R.id.rcv_img)
    RecyclerView rcvImg;
    @BindView(R.id.rcv_cover)
    RecyclerView rcvCover;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.et_share_content)
    EditText etShareContent;
    @BindView(R.id.cb_signup)
    CheckBox cbSignup;
    @BindView(R.id.cb_recommend_miniapp)
    CheckBox cbRecommendMiniapp;
    @BindView(R.id.cb_share2_subcompany)
    CheckBox cbShare2Subcompany;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.tv_orginal_price)
    TextView tvOrginalPrice;
    @BindView(R.id.et_orginal_price)
    EditText etOrginalPrice;
    @BindView(R.id.cb_interview)
    CheckBox cbInterview;
    @BindView(R.id.cb_interview1)
    CheckBox cbInterview1;
    @BindView(R.id.ll_price_select)
    LinearLayout llPriceSelect;
    @BindView(R.id.cb_trader)
    CheckBox cbTrader;
    @BindView(R.id.tv_desc_label)
    TextView tvDescLabel;
    @BindView(R.id.nsv_root)
    NestedScrollView nsvRoot;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.keyboard_view)
    NumKeyBoardView keyboardView;
    @BindView(R.id.ll_collect_info)
    LinearLayout llCollectInfo;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.ll_tag_more)
    LinearLayout llTagMore;
    @BindView(R.id.ll_advanced)
    LinearLayout llAdvanced;
    @BindView(R.id.tv_last_config)
    TextView tvLastConfig;

    @BindView(R.id.rl_trader)
    RelativeLayout rlTrader;
    @BindView(R.id.tv_trader_user)
    TextView tvTraderUser;
    @BindView(R.id.tv_trader_mobile)
    TextView tvTraderMobile;
    @BindView(R.id.iv_delete_trader)
    ImageView ivDeleteTrader;
    @BindView(R.id.iv_edit_trader)
    ImageView ivEditTrader;
    @BindView(R.id.ll_collect)
    LinearLayout llCollect;
    @BindView(R.id.ll_share2_subcompany)
    LinearLayout llShare2Subcompany;
    @BindView(R.id.tv_desc_count)
    TextView tvDescCount;
    @BindView(R.id.et_product_desc)
    EditText etProductDesc;
    @BindView(R.id.et_title)
    MultiLineEditText etTitle;
    @BindView(R.id.hsv_resource)
    HorizontalScrollView hsvResource;
    @BindView(R.id.et_btn_desc)
    ClearEditText etBtnDesc;

    /**
     * Injected by ARouter in onCreate. Compared with Resource.SERVICE to pick titles, help images
     * and toast texts, where any other value takes the product wording, and sent as
     * materialVo.type.
     */
    @Autowired
    int type;
    /**
     * Holds the most recent trader dialog. iv_edit_trader reads the input views of this dialog
     * right after showing it, to prefill the stored name and mobile.
     */
    private MaterialDialog dialog;

    /**
     * Drives the NumKeyBoardView for the two price fields. Created in onCreate after ButterKnife
     * has bound the views it works with.
     */
    KeyboardUtil keyboardUtil;

    /**
     * Renders dragImages, while coverAdapter renders dragCoverImages. Both are created only in
     * initRcv, so code that notifies them depends on initRcv having run.
     */
    private PostArticleImgAdapter picAdapter;
    private PostArticleImgAdapter coverAdapter;
    /**
     * Resource URI of the add-tile drawable. It sits as the last entry of every image list and is
     * skipped when local files and URLs are split for upload.
     */
    private String plusPath;

    /**
     * Set to 0 by a cover-grid tap and to 1 by a detail-grid tap. showImg reads it when TakePhoto
     * returns, to choose which pair of lists receives the result.
     */
    private int uploadType = 0;

    /**
     * The origin and drag cover lists are changed together at the same index. The adapter shows
     * the drag list, while clicks look up paths in the origin list, so the two must stay in step.
     */
    private List<String> originCoverImages = new ArrayList<>();
    private List<String> dragCoverImages = new ArrayList<>();
    /**
     * Filled on each next press: paths already starting with "http" go to uploadCoverUrls, local
     * paths to uploadCoverLocalImags. Uploaded URLs are then appended to uploadCoverUrls as they
     * complete.
     */
    private List<String> uploadCoverUrls = new ArrayList<>();
    private List<String> uploadCoverLocalImags = new ArrayList<>();


    /**
     * Detail-image counterparts of the cover lists above. They follow the same lockstep and split
     * rules, and the upload tag "product" routes results back here.
     */
    private List<String> originImages = new ArrayList<>();
    private List<String> dragImages = new ArrayList<>();
    private List<String> uploadUrls = new ArrayList<>();
    private List<String> uploadLocalImags = new ArrayList<>();
    /**
     * Stored in hundredths of the typed amount, so "12.5" becomes 1250. submit recomputes both
     * values only when the negotiable box is unchecked.
     */
    private long price = 0;
    private long orginalPrice = 0;

    /**
     * Set by the trader dialog's positive button. businessInfo is sent only when cbTrader is
     * checked and both values are non-empty.
     */
    private String traderName;
    private String traderMobile;

    /**
     * onCreate builds the placeholders and image grids only when this is not positive. The field
     * defaults to 0.
     */
    long id;


    /**
     * Sign-up form items that initTask renders. They are sent as materialVo.formItem only while
     * cbSignup is checked.
     */
    private List<SignUp> collectInfo = new ArrayList<>();
    /**
     * Linked materials returned by the link picker. Their ids are joined, products first, into
     * materialVo.relatedMaterialIds.
     */
    private List<Related> products = new ArrayList<>();
    private List<Related> resources = new ArrayList<>();
    /**
     * Id of the selected category radio button, or 0 when none is selected. Sent as
     * materialVo.spaceId and carried in the LIST_CHANGE event after creation.
     */
    private long spaceId;

    /**
     * Tags toggled in flLabels. Membership is tested with contains and remove, so Tag equality
     * decides whether a tap selects or deselects.
     */
    List<Tag> selectTags = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_service);
        // Injection has to come before type is read below, and binding has to come before any
        // bound view is touched.
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        // Creates the TakePhoto instance here so that onSaveInstanceState and onActivityResult,
        // which use the takePhoto field directly, find it non-null. The instance also restores its
        // own saved state.
        getTakePhoto().onCreate(savedInstanceState);
        // Shows the help image once for each type. The preference key is RELEASE formatted with
        // the type value, and the flag is stored as true right after the dialog is shown, so later
        // launches skip it.
        if (type == Resource.SERVICE.getValue()) {
            setTitle(tvTitle, "发服务");
            tvDescLabel.setText("服务详情");
            if (!(boolean) AppPreferencesUtil.get(this, String.format(AppConstants.RELEASE, Resource.SERVICE.getValue()), false)) {
                alertHelpDialog(R.drawable.ic_dialog_service);
                AppPreferencesUtil.put(this, String.format(AppConstants.RELEASE, Resource.SERVICE.getValue()), true);
            }
        } else {
            setTitle(tvTitle, "发布商品");
            if (!(boolean) AppPreferencesUtil.get(this, String.format(AppConstants.RELEASE, Resource.PRODUCT.getValue()), false)) {
                alertHelpDialog(R.drawable.ic_dialog_product);
                AppPreferencesUtil.put(this, String.format(AppConstants.RELEASE, Resource.PRODUCT.getValue()), true);
            }
        }
        // Wires the title bar. The right-hand tutorial entry leads to onclickNext, which shows the
        // help image again.
        onBack(llLeft);
        onNext(llRight, tvRightText, "教程");

        // The tag list request is answered asynchronously by a SpaceEvent FETCH_TAG_SUCCESS, which
        // fills flLabels.
        initView();
        getService().getSpaceManager().tagAllList();
        // Skipping this when id is positive leaves the lists and adapters empty, and both the
        // image grids and the upload counting rely on them.
        if (id <= 0) {
            initData();
            initRcv();
        }

        keyboardUtil = new KeyboardUtil(this);
        // OK copies the panel's edit texts into the displayed price labels, then copies the
        // panel's negotiable box into cbInterview. If that flips cbInterview, its listener
        // overwrites both labels: with the negotiable text when it is checked, or with "0.00" when
        // it is unchecked.
        keyboardUtil.setOnOkClick(new KeyboardUtil.OnOkClick() {
            @Override
            public void onOkClick() {
                llPriceSelect.setVisibility(View.GONE);
                tvPrice.setText(etPrice.getText() + "");
                tvOrginalPrice.setText(etOrginalPrice.getText() + "");
                cbInterview.setChecked(cbInterview1.isChecked());
            }
        });

        // Cancel only hides the panel. The displayed labels keep their old values, while the edit
        // texts keep whatever was typed.
        keyboardUtil.setOnCancelClick(new KeyboardUtil.onCancelClick() {
            @Override
            public void onCancellClick() {
                llPriceSelect.setVisibility(View.GONE);
            }
        });

        // Attaches the custom keyboard to whichever price field was touched. Returning false lets
        // the EditText handle the touch as usual.
        etPrice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                keyboardUtil.attachTo(etPrice);
                return false;
            }
        });

        etOrginalPrice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                keyboardUtil.attachTo(etOrginalPrice);
                return false;
            }
        });

        // Checking the box replaces both price labels with the negotiable text and makes them
        // non-clickable. Unchecking resets both to "0.00", which submit parses to 0.
        cbInterview.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    tvPrice.setText("面议");
                    tvPrice.setClickable(false);
                    tvOrginalPrice.setText("面议");
                    tvOrginalPrice.setClickable(false);
                } else {
                    tvPrice.setText("0.00");
                    tvPrice.setClickable(true);
                    tvOrginalPrice.setText("0.00");
                    tvOrginalPrice.setClickable(true);
                }
            }
        });

        // When a trader is already stored, checking the box just shows the row. Otherwise it opens
        // the input dialog.
        cbTrader.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    if (!TextUtils.isEmpty(traderName) && !TextUtils.isEmpty(traderMobile)) {
                        rlTrader.setVisibility(View.VISIBLE);
                    } else {
                        dialog = new MaterialDialog.Builder(mContext)
                                .customView(R.layout.dialog_input_user, true)
                                .title("添加商机对接负责人")
                                .positiveText("确定")
                                .negativeColor(getResources().getColor(R.color.text_gray))
                                .negativeText("取消")
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    // Cancel unchecks the box only when either field is empty.
                                    // Typed values are not stored on cancel.
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        TextView etUser = dialog.findViewById(R.id.et_user);
                                        TextView etMobile = dialog.findViewById(R.id.et_mobile);
                                        if (TextUtils.isEmpty(etUser.getText().toString())
                                                || TextUtils.isEmpty(etMobile.getText().toString())) {
                                            cbTrader.setChecked(false);
                                        }
                                    }
                                })
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    // Stores whatever was typed, even empty text. The row is shown
                                    // only when both values are present; otherwise the box is
                                    // unchecked and the row hidden.
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        TextView etUser = dialog.findViewById(R.id.et_user);
                                        TextView etMobile = dialog.findViewById(R.id.et_mobile);
                                        traderName = etUser.getText().toString();
                                        traderMobile = etMobile.getText().toString();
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

                    }
                } else {
                    // Unchecking hides the row but keeps the stored name and mobile, so checking
                    // again shows the row without reopening the dialog.
                    rlTrader.setVisibility(View.GONE);
                }


            }
        });

        // Shows or hides the sign-up section. collectInfo keeps its items while the section is
        // hidden, but buildParams sends them only while the box is checked.
        cbSignup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    llCollect.setVisibility(View.VISIBLE);
                } else {
                    llCollect.setVisibility(View.GONE);
                }
            }
        });

        // Hides the soft keyboard on down, up and move. Returning false leaves scrolling of the
        // scroll view unaffected.
        nsvRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        hideSoftInput();
                        break;
                    case MotionEvent.ACTION_UP:
                        hideSoftInput();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        hideSoftInput();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

    }

    private void initView() {
        // Updates the description counter as "length/1000" on every change. It only displays the
        // count and does not limit input.
        etProductDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                tvDescCount.setText(charSequence.toString().length() + "/1000");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etProductDesc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.et_product_desc) {
                    if (canVerticalScroll(etProductDesc)) {
                        //触发按钮向父容器申请不拦截触摸事件
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            //手指 UP，父容器收回拦截事件的申请
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                // Returning false keeps normal EditText touch handling, such as cursor placement,
                // after the parent's intercept request is adjusted.
                return false;
            }
        });


        // Same counter pattern for the recommendation text, shown as "length/200".
        etShareContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                tvCount.setText(charSequence.toString().length() + "/" + 200);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etShareContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.et_share_content) {
                    if (canVerticalScroll(etShareContent)) {
                        //触发按钮向父容器申请不拦截触摸事件
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            //手指 UP，父容器收回拦截事件的申请
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });

        // Default button label. buildParams also falls back to this text when the field is
        // cleared.
        etBtnDesc.setText("咨询购买");

        // Categories come from the current space's company list. When there is no space or the
        // list is empty, initCategory is skipped and llClassify keeps its layout visibility.
        if (App.getInstance().getSpace() != null && !CollectionUtil.isEmpty(App.getInstance().getSpace().getCompany())) {
            initCategory(App.getInstance().getSpace().getCompany());
        }
    }

    /**
     * Reached from the title bar's right-hand entry. It shows the same help image as the first
     * launch for the current type.
     */
    @Override
    public void onclickNext() {
        super.onclickNext();
        if (type == Resource.SERVICE.getValue()) {
            alertHelpDialog(R.drawable.ic_dialog_service);
        } else {
            alertHelpDialog(R.drawable.ic_dialog_product);
        }
    }


    /**
     * True when the text has more lines than the view shows, for example 8 lines with maxLines 5.
     * Only then do the touch listeners keep the parent from intercepting.
     */
    private boolean canVerticalScroll(EditText editText) {
        return editText.getLineCount() > editText.getMaxLines();
    }

    /**
     * Seeds each origin list with the placeholder, then copies it into its drag list, so both
     * lists start as [plusPath]. Every later insert uses index size() - 1 to keep the placeholder
     * last.
     */
    private void initData() {
        plusPath = "android.resource://" + AppUtil.getPackageName(mContext) + "/drawable/" + R.drawable.plus_icon_bg;
        originImages.add(plusPath);
        dragImages.addAll(originImages);
        originCoverImages.add(plusPath);
        dragCoverImages.addAll(originCoverImages);
    }

    /**
     * Two three-column staggered grids. Detail images are picked with EasyPhotos and added
     * directly in its callbacks, while covers go through TakePhoto with cropping and reach the
     * lists via showImg.
     */
    private void initRcv() {
        picAdapter = new PostArticleImgAdapter(mContext, dragImages, " 添加 \n" + "详情图片", IMAGE_SIZE);
        rcvImg.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        rcvImg.setAdapter(picAdapter);
        rcvImg.addOnItemTouchListener(new OnRecyclerItemClickListener(rcvImg) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Marks the detail grid as the target that showImg will use.
                uploadType = 1;
                // Builds a time-stamped temp file path under the external storage "temp" folder
                // and creates its parent folder if missing.
                File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                Uri imageUri = Uri.fromFile(file);
                // The tapped tile counts as the add tile when its path in originImages contains
                // the plus_icon_string resource. This relies on originImages matching the
                // adapter's positions.
                if (originImages.get(vh.getAdapterPosition()).contains(getString(R.string.plus_icon_string))) {
                    showBottomDialog(new String[]{"拍照", "手机相册"}, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The bottom dialog tags each option view with its index: 0 opens the
                            // camera, 1 opens the album.
                            switch ((int) v.getTag()) {
                                case 0:
                                    EasyPhotos.createCamera(ReleaseServiceActivity.this, false)
                                            .setFileProviderAuthority("com.tihui.android.fileprovider")
                                            .start(new SelectCallback() {
                                                @Override
                                                public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                                                    if (!CollectionUtil.isEmpty(photos)) {
                                                        // Only the first returned photo is used, inserted
                                                        // before the placeholder, so [a, plus] becomes [a,
                                                        // b, plus].
                                                        String path = photos.get(0).path;
                                                        originImages.add(originImages.size() - 1, path);
                                                        dragImages.add(dragImages.size() - 1, path);
                                                        picAdapter.notifyDataSetChanged();
                                                    }
                                                }

                                                @Override
                                                public void onCancel() {
                                                    showToast("拍照失败");
                                                }
                                            });
                                    break;
                                case 1:
                                    // Limits album selection to the remaining slots. With [a, b,
                                    // plus], the count is 21 - 3 + 1 = 19, because two real images
                                    // are already taken.
                                    EasyPhotos.createAlbum(ReleaseServiceActivity.this, false, false, GlideEngine.getInstance())
                                            .setFileProviderAuthority("com.tihui.android.fileprovider")
                                            .setCount(IMAGE_SIZE - dragImages.size() + 1)
                                            .setPuzzleMenu(false)
                                            .start(new SelectCallback() {
                                                @Override
                                                public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                                                    if (!CollectionUtil.isEmpty(photos)) {
                                                        // Each chosen path is inserted just before the
                                                        // placeholder in both lists, in the order the album
                                                        // returns them.
                                                        for (Photo photo : photos) {
                                                            String path = photo.path;
                                                            originImages.add(originImages.size() - 1, path);
                                                            dragImages.add(dragImages.size() - 1, path);
                                                        }

                                                        picAdapter.notifyDataSetChanged();
                                                    }
                                                }

                                                @Override
                                                public void onCancel() {

                                                }
                                            });
                                    break;
                            }
                            dismissBottomDialog();
                        }
                    }, null);
                } else {
                    // A real image opens the full-screen viewer with just that one path in its
                    // list.
                    if (!TextUtils.isEmpty(originImages.get(vh.getAdapterPosition()))) {
                        ArrayList<String> lists = new ArrayList<>();
                        lists.add(originImages.get(vh.getAdapterPosition()));
                        NewPicActivity.invoke(mContext, originImages.get(vh.getAdapterPosition()), true, lists);
                    }
                }

            }

            @Override
            public void onItemLongClick(final RecyclerView.ViewHolder vh) {

                // Long-pressing the last position, the placeholder, does nothing. Confirming
                // removes the same index from both lists, which keeps them in step.
                if (vh.getLayoutPosition() != dragImages.size() - 1) {
                    alertContentDialog(ReleaseServiceActivity.this, 0, "提示", "确定删除当前图片?", "确定", "取消", new CommonAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog commonAlertDialog) {
                            originImages.remove(vh.getLayoutPosition());
                            dragImages.remove(vh.getLayoutPosition());
                            picAdapter.notifyDataSetChanged();
                            commonAlertDialog.dismissWithAnimation();
                        }
                    });
                }
            }
        });


        // Cover grid with a cap of 5 passed to the adapter. Taps set uploadType to 0 so that
        // showImg sends the TakePhoto result here.
        coverAdapter = new PostArticleImgAdapter(mContext, dragCoverImages, "添加几张\n精美封面", 5);
        rcvCover.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        rcvCover.setAdapter(coverAdapter);
        rcvCover.addOnItemTouchListener(new OnRecyclerItemClickListener(rcvCover) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                uploadType = 0;
                File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                Uri imageUri = Uri.fromFile(file);
                if (originCoverImages.get(vh.getAdapterPosition()).contains(getString(R.string.plus_icon_string))) {
                    showBottomDialog(new String[]{"拍照", "手机相册"}, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch ((int) v.getTag()) {
                                case 0:
                                    // Capture or gallery pick with a 900 by 900 crop written to
                                    // imageUri. The result arrives through takeSuccess.
                                    getTakePhoto().onPickFromCaptureWithCrop(imageUri, getCropOptions(900, 900));
                                    break;
                                case 1:
                                    getTakePhoto().onPickFromGalleryWithCrop(imageUri, getCropOptions(900, 900));
                                    break;
                            }
                            dismissBottomDialog();
                        }
                    }, null);
                } else {
                    if (!TextUtils.isEmpty(originCoverImages.get(vh.getAdapterPosition()))) {
                        ArrayList<String> lists = new ArrayList<>();
                        lists.add(originCoverImages.get(vh.getAdapterPosition()));
                        NewPicActivity.invoke(mContext, originCoverImages.get(vh.getAdapterPosition()), true, lists);
                    }
                }

            }

            @Override
            public void onItemLongClick(final RecyclerView.ViewHolder vh) {
                // Same placeholder guard and paired removal as in the detail grid, applied to the
                // cover lists.
                if (vh.getLayoutPosition() != dragCoverImages.size() - 1) {
                    alertContentDialog(ReleaseServiceActivity.this, 0, "提示", "确定删除当前图片?", "确定", "取消", new CommonAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog commonAlertDialog) {
                            originCoverImages.remove(vh.getLayoutPosition());
                            dragCoverImages.remove(vh.getLayoutPosition());
                            coverAdapter.notifyDataSetChanged();
                            commonAlertDialog.dismissWithAnimation();
                        }
                    });
                }
            }
        });

    }

    /**
     * Runs after all uploads have completed. It checks sign-up names, converts prices, builds the
     * parameter map and starts creation, and the reply arrives as a MaterialEvent.
     */
    public void submit() {
        if(!checkCollect()) {
            showToast("信息收集名称有空，请检查");
            return;
        }

        // When the price is negotiable, neither price is parsed. buildParams then omits both price
        // parameters.
        if (!cbInterview.isChecked()) {
            if (!TextUtils.isEmpty(tvPrice.getText().toString())) {
                // Label text converted to hundredths: "19.90" times 100 is 1990. longValue drops
                // any fraction beyond that, so "0.005" gives 0.
                price = new BigDecimal(tvPrice.getText().toString()).multiply(new BigDecimal(100)).longValue();
            }

            if (!TextUtils.isEmpty(tvOrginalPrice.getText().toString())) {
                orginalPrice = new BigDecimal(tvOrginalPrice.getText().toString()).multiply(new BigDecimal(100)).longValue();
            }
        }
        Map<String, String> params = buildParams();
        // The progress dialog is dismissed by the MaterialEvent handler or by an ErrorEvent with
        // code 350.
        showProgressDialog(mContext, "", true, null);
        getService().getMaterialManager().create(params);
    }

    /**
     * ButterKnife routes clicks on each of these ids to this method.
     */
    @OnClick({R.id.ll_classify, R.id.rl_link_product, R.id.rl_link_resource, R.id.btn_next, R.id.tv_last_config, R.id.iv_edit_trader, R.id.iv_delete_trader, R.id.tv_add,
            R.id.ll_tag_more, R.id.tv_price, R.id.tv_orginal_price, R.id.view_top})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_last_config:
                // Toggles the advanced section between visible and gone.
                llAdvanced.setVisibility(llAdvanced.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.tv_add:
                showBottomDialog(new String[]{"单行文本", "多行文本", "手机号"}, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chosen option index plus one becomes the item type: 1 single-line, 2
                        // multi-line, 3 phone number. This local variable shadows the type field.
                        int type = (int) v.getTag() + 1;
                        if (type == 3) {
                            // A phone item has a fixed name and placeholder, and the dialog only
                            // asks whether it is required: cancel stores 0, confirm stores 1.
                            new CommonAlertDialog(ReleaseServiceActivity.this, 3)
                                    .setTitleText("手机号是否必填？")
                                    .setConfirmText("必填")
                                    .setCancelText("非必填").setCancelClickListener(
                                    new CommonAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(CommonAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                            SignUp task = new SignUp();
                                            task.name = "手机号";
                                            task.value = "请输入手机号";
                                            task.type = 3;
                                            task.required = 0;
                                            collectInfo.add(task);
                                            initTask(collectInfo);
                                        }
                                    })
                                    .setConfirmClickListener(new CommonAlertDialog.OnSweetClickListener() {
                                                                 @Override
                                                                 public void onClick(CommonAlertDialog sDialog) {
                                                                     sDialog.dismissWithAnimation();
                                                                     SignUp task = new SignUp();
                                                                     task.name = "手机号";
                                                                     task.value = "请输入手机号";
                                                                     task.type = 3;
                                                                     task.required = 1;
                                                                     collectInfo.add(task);
                                                                     initTask(collectInfo);
                                                                 }
                                                             }
                                    )
                                    .show();
                        } else {
                            // Text items ask for a name, a placeholder and a required flag. An
                            // empty name shows a toast and adds nothing.
                            new MaterialDialog.Builder(mContext)
                                    .customView(R.layout.dialog_input_item, true)
                                    .title("采集用户信息")
                                    .positiveText("确定")
                                    .negativeColor(getResources().getColor(R.color.text_gray))
                                    .negativeText("取消")
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            TextView etName = dialog.findViewById(R.id.et_name);
                                            TextView etValue = dialog.findViewById(R.id.et_value);
                                            CheckBox cbRequired = dialog.findViewById(R.id.cb_required);
                                            SignUp task = new SignUp();
                                            task.name = etName.getText().toString();
                                            if (TextUtils.isEmpty(task.name)) {
                                                showToast("信息收集名称不能为空");
                                                return;
                                            }

                                            task.value = etValue.getText().toString();
                                            task.type = type;
                                            task.required = cbRequired.isChecked() ? 1 : 0;
                                            collectInfo.add(task);
                                            initTask(collectInfo);
                                        }
                                    })
                                    .show();
                        }

                        // Closes the bottom sheet right after opening the follow-up dialog.
                        dismissBottomDialog();
                    }
                }, null);
                break;
            case R.id.tv_orginal_price:
                // Attaches the keyboard, focuses the matching edit field and shows the panel. It
                // copies the current negotiable state into the panel's box so that OK writes it
                // back unchanged.
                keyboardUtil.attachTo(etOrginalPrice);
                etOrginalPrice.setFocusable(true);
                etOrginalPrice.setFocusableInTouchMode(true);
                etOrginalPrice.requestFocus();

                llPriceSelect.setVisibility(View.VISIBLE);

                cbInterview1.setChecked(cbInterview.isChecked());
                break;
            case R.id.tv_price:
                keyboardUtil.attachTo(etPrice);
                etPrice.setFocusable(true);
                etPrice.setFocusableInTouchMode(true);
                etPrice.requestFocus();

                llPriceSelect.setVisibility(View.VISIBLE);

                cbInterview1.setChecked(cbInterview.isChecked());
                break;
            case R.id.btn_next:
                // Checks run in this order: title, cover, then images or description. The first
                // one that fails shows a type-specific toast and stops.
                if (TextUtils.isEmpty(etTitle.getContentText())) {
                    if(type == Resource.PRODUCT.getValue()) {
                        showToast("请输入商品名称");
                        etTitle.setHintText("写一下商品名称 24个字以内效果最好哦");
                    } else {
                        showToast("请输入服务名称");
                        etTitle.setHintText("写一下服务名称 24个字以内效果最好哦");
                    }
                    return;
                }
                // A size of one means the list holds only the placeholder, so no cover has been
                // chosen.
                if (dragCoverImages.size() == 1) {
                    if(type == Resource.PRODUCT.getValue()) {
                        showToast("请添加商品封面");
                    } else {
                        showToast("请添加服务封面");
                    }
                    return;
                }
                // The detail section passes when it has at least one real image or a non-empty
                // description.
                if (dragImages.size() == 1 && TextUtils.isEmpty(etProductDesc.getText().toString())) {
                    if(type == Resource.PRODUCT.getValue()) {
                        showToast("请输入商品说明或上传详情图片");
                    } else {
                        showToast("请输入服务说明或上传详情图片");
                    }
                    return;
                }

                // Cleared on every press so a path is queued only once, however many times next is
                // pressed.
                uploadLocalImags.clear();
                // uploadUrls is refilled from the real images, if any. Paths already
                // starting with "http" are kept as URLs, and everything else is queued for upload.
                // The placeholder path is skipped.
                uploadUrls.clear();
                if (dragImages.size() > 1) {
                    for (String path : dragImages) {
                        if (!path.equals(plusPath)) {
                            if (!path.startsWith("http")) {
                                uploadLocalImags.add(path);
                            } else {
                                uploadUrls.add(path);
                            }
                        }
                    }
                }
                uploadCoverLocalImags.clear();
                // Always true here, because the cover check above returned early otherwise. The
                // same http/local split is applied to covers.
                if (dragCoverImages.size() > 1) {
                    uploadCoverUrls.clear();
                    for (String path : dragCoverImages) {
                        if (!path.equals(plusPath)) {
                            if (!path.startsWith("http")) {
                                uploadCoverLocalImags.add(path);
                            } else {
                                uploadCoverUrls.add(path);
                            }
                        }
                    }
                }

                // The progress dialog appears only when at least one cover file is queued. Each
                // upload is tagged "cover" so the completion handler can route the returned URL.
                if (!CollectionUtil.isEmpty(uploadCoverLocalImags)) {
                    showProgressDialog(mContext, "", true, null);
                    for (String path : uploadCoverLocalImags) {
                        getService().getFileManager().uploadFile(new File(path), 1, "cover");
                    }
                }

                // Detail uploads are tagged "product" and are started right after the cover
                // uploads, without waiting for them.
                if (!CollectionUtil.isEmpty(uploadLocalImags)) {
                    for (String path : uploadLocalImags) {
                        getService().getFileManager().uploadFile(new File(path), 1, "product");
                    }
                }

                // Nothing is submitted from here. The UPLOAD_COMPETED handler calls submit once
                // both URL lists are complete.
                break;
            case R.id.rl_link_product:

                // Opens the material picker for products with dealType 2 and isPrivate 0. The
                // reply carries "type" and "materials" under REQUEST_EDIT_LINK.
                ARouter.getInstance().build("/activity/resourceAllA")
                        .withInt("dealType", 2)
                        .withInt("type", Resource.PRODUCT.getValue())
                        .withInt("isPrivate", 0)
                        .navigation(ReleaseServiceActivity.this, REQUEST_EDIT_LINK);
                break;
            case R.id.rl_link_resource:
                // Same picker, but for articles. onActivityResult puts the reply into resources
                // instead of products.
                ARouter.getInstance().build("/activity/resourceAllA")
                        .withInt("dealType", 2)
                        .withInt("type", Resource.ARTICLE.getValue())
                        .withInt("isPrivate", 0)
                        .navigation(ReleaseServiceActivity.this, REQUEST_EDIT_LINK);
                break;
            case R.id.view_top:
                // Tapping the top area hides the price panel without copying any values, just like
                // cancel.
                llPriceSelect.setVisibility(View.GONE);
                break;
            case R.id.iv_delete_trader:
                // Clearing both values and unchecking the box fires its listener, which hides the
                // row again.
                traderName = "";
                traderMobile = "";
                rlTrader.setVisibility(View.GONE);
                cbTrader.setChecked(false);
                break;
            case R.id.iv_edit_trader:
                // Same dialog and callbacks as in onCreate, with inputRange(1, 20) added.
                dialog = new MaterialDialog.Builder(mContext)
                        .customView(R.layout.dialog_input_user, true)
                        .title("添加商机对接负责人")
                        .positiveText("确定")
                        .inputRange(1, 20)
                        .negativeColor(getResources().getColor(R.color.text_gray))
                        .negativeText("取消")
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                TextView etUser = dialog.findViewById(R.id.et_user);
                                TextView etMobile = dialog.findViewById(R.id.et_mobile);
                                if (TextUtils.isEmpty(etUser.getText().toString())
                                        || TextUtils.isEmpty(etMobile.getText().toString())) {
                                    cbTrader.setChecked(false);
                                }
                            }
                        })
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                TextView etUser = dialog.findViewById(R.id.et_user);
                                TextView etMobile = dialog.findViewById(R.id.et_mobile);
                                traderName = etUser.getText().toString();
                                traderMobile = etMobile.getText().toString();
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

                // The dialog's own input views are prefilled after show, so the stored name and
                // mobile appear for editing.
                TextView etUser = dialog.findViewById(R.id.et_user);
                TextView etMobile = dialog.findViewById(R.id.et_mobile);
                etUser.setText(traderName);
                etMobile.setText(traderMobile);
                break;
            case R.id.ll_tag_more:
                // Shows or hides the tag cloud.
                flLabels.setVisibility(flLabels.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
        }
    }

    /**
     * Any SpaceEvent dismisses the progress dialog. A fetched tag list shows the tag row and
     * builds its labels, while an empty list hides the row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(SpaceEvent event) {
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

    /**
     * Acts only while isActive. Success returns RESULT_OK, posts a LIST_CHANGE TaskEvent carrying
     * spaceId and closes the screen, while failure shows the server message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(MaterialEvent event) {
        disProgressDialog();
        if (isActive) {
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
     * Only error code 350 is handled here, with a long toast after the progress dialog is
     * dismissed.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ErrorEvent event) {
        switch (event.getEvent()) {
            case ERROR_CODE_350:
                disProgressDialog();
                showToastLong(event.getMsg());

                break;
        }
    }

    /**
     * Collects the URLs of completed uploads, but only while isActive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(UploadFileEvent event) {
        if (isActive) {
            switch (event.getEvent()) {
                case UPLOAD_COMPETED:
                    Attachment attachment = event.getAttachment();
                    if (attachment != null) {
                        // The full URL is the attachment's domain followed by its file URL. The
                        // tag chosen at upload time decides which list receives it.
                        if (attachment.getTag().equals("cover")) {
                            uploadCoverUrls.add(attachment.getDomain() + attachment.getFileUrl());
                        }

                        if (attachment.getTag().equals("product")) {
                            uploadUrls.add(attachment.getDomain() + attachment.getFileUrl());
                        }

                        if (!cbInterview.isChecked()) {
                            if (!TextUtils.isEmpty(tvPrice.getText().toString())) {
                                new BigDecimal(tvPrice.getText().toString()).multiply(new BigDecimal(100)).longValue();
                            }

                            if (!TextUtils.isEmpty(tvOrginalPrice.getText().toString())) {
                                new BigDecimal(tvOrginalPrice.getText().toString()).multiply(new BigDecimal(100)).longValue();
                            }
                        }
                        // Submits once every real image has a URL. For example, covers [local1,
                        // http2, plus] need uploadCoverUrls of size 2, which means http2 plus one
                        // finished upload; details [plus] with only a description need 0 + 1 == 1,
                        // which is already true.
                        if (uploadUrls.size() + 1 == dragImages.size()
                                && uploadCoverUrls.size() + 1 == dragCoverImages.size()) {
                            submit();
                        }
                    }
                    break;
                case UPLOAD_FAILED:
                    // A failed upload dismisses the progress dialog and shows a toast. URLs
                    // collected so far stay until the next press clears the lists.
                    disProgressDialog();
                    showToast("图片上传失败");
                    Logger.getLogger(TAG).e("image url upload failed");
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto gets every result first, cancelled ones included, so its capture and crop
        // flows can finish.
        takePhoto.onActivityResult(requestCode, resultCode, data);
        // The rest, including the call to super, runs only for a result that is not a cancel and
        // has data.
        if(resultCode != RESULT_CANCELED && data != null) {
            if(requestCode == REQUEST_CODE_REWARD) {
                finish();
            }

            if(requestCode == REQUEST_EDIT_LINK) {
                // This local type shadows the field. It comes from the picker's reply and decides
                // which list and layout to refresh.
                int type = data.getIntExtra("type", 0);
                if(type == Resource.PRODUCT.getValue()) {
                    List<Related> productList = (List<Related>) data.getSerializableExtra("materials");
                    // The stored list is replaced only when the reply is non-empty. The rows are
                    // re-rendered either way, so an empty reply keeps the previous selection.
                    if(!CollectionUtil.isEmpty(productList)) {
                        products.clear();
                        products.addAll(productList);
                    }
                    initResource(llProduct, products);
                } else if(type == Resource.ARTICLE.getValue()) {
                    List<Related> resourceList = (List<Related>) data.getSerializableExtra("materials");
                    if(!CollectionUtil.isEmpty(resourceList)) {
                        resources.clear();
                        resources.addAll(resourceList);
                    }
                    initResource(llResource, resources);
                }

            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        // Every successful TakePhoto result goes to showImg, which picks the target lists from
        // uploadType.
        showImg(result);
    }

    private void showImg(TResult result) {
        // uploadType is set by whichever grid was tapped last: 0 for covers and 1 for detail
        // images. Results go to the matching pair of lists, always ahead of the placeholder.
        if (uploadType == 0) {
            TImage image;
            if (result != null && !CollectionUtil.isEmpty(result.getImages())) {
                Iterator<TImage> iterator = result.getImages().iterator();

                while (iterator.hasNext()) {
                    image = iterator.next();
                    String path = image.getOriginalPath();
                    originCoverImages.add(originCoverImages.size() - 1, path);
                    dragCoverImages.add(dragCoverImages.size() - 1, path);
                }

                // The adapter is refreshed once, after all returned images have been inserted.
                coverAdapter.notifyDataSetChanged();
            }
        } else {
            TImage image;
            if (result != null && !CollectionUtil.isEmpty(result.getImages())) {
                Iterator<TImage> iterator = result.getImages().iterator();

                while (iterator.hasNext()) {
                    image = iterator.next();
                    String path = image.getOriginalPath();
                    originImages.add(originImages.size() - 1, path);
                    dragImages.add(dragImages.size() - 1, path);
                }

                picAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void takeFail(TResult result, String msg) {
        // A failure is only logged. The image lists stay unchanged.
        MyLog.getLogger(TAG).d("takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        // A cancel is only logged, with the cancellation message from resources.
        MyLog.getLogger(TAG).d("takeCancel:" + getResources().getString(R.string.msg_operation_canceled));
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Checks the permission needed by the TakePhoto method. On WAIT, it keeps invokeParam so
        // the call can resume when the permission result comes back.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }

        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Converts the permission result and hands it, with the stored invokeParam, back to
        // TakePhoto for handling.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Created lazily and wrapped by TakePhotoInvocationHandler, so TakePhoto calls go
            // through invoke for the permission check first.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }

        return takePhoto;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves TakePhoto's state, using the instance that onCreate created through getTakePhoto.
        takePhoto.onSaveInstanceState(outState);
    }


    /**
     * Rebuilds every sign-up row from the list, clearing the old rows first. An empty or null list
     * leaves the section empty.
     */
    private void initTask(List<SignUp> tasks) {
        llCollectInfo.removeAllViews();
        if (CollectionUtil.isEmpty(tasks)) {
            return;
        }

        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.size() - 1 < i)
                return;
            SignUp task = tasks.get(i);
            if (task != null) {
                final View view = LayoutInflater.from(mContext).inflate(R.layout.layout_add_item, null);

                TextView tvRequired = view.findViewById(R.id.tv_required);
                TextView tvName = view.findViewById(R.id.tv_name);
                TextView tvValue = view.findViewById(R.id.tv_value);
                ImageView ivEdit = view.findViewById(R.id.iv_edit);
                ImageView ivDelete = view.findViewById(R.id.iv_delete);

                // Shows the required marker only when required is 1.
                if (task.getRequired() == 1) {
                    tvRequired.setVisibility(View.VISIBLE);
                } else {
                    tvRequired.setVisibility(View.GONE);
                }
                tvName.setText(task.getName());
                tvValue.setText(task.getValue());

                // The edit dialogs read the item at this index from collectInfo. Every change
                // calls initTask again, so the indexes stay matched to list positions.
                int index = i;
                ivEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Editing a phone item asks again only whether it is required, and resets
                        // its name and placeholder to the fixed values.
                        if (task.getType() == 3) {
                            new CommonAlertDialog(ReleaseServiceActivity.this, 3)
                                    .setTitleText("手机号是否必填？")
                                    .setConfirmText("必填")
                                    .setCancelText("非必填").setCancelClickListener(
                                    new CommonAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(CommonAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                            SignUp task = collectInfo.get(index);
                                            task.name = "手机号";
                                            task.value = "请输入手机号";
                                            task.type = 3;
                                            task.required = 0;
                                            initTask(collectInfo);
                                        }
                                    })
                                    .setConfirmClickListener(new CommonAlertDialog.OnSweetClickListener() {
                                                                 @Override
                                                                 public void onClick(CommonAlertDialog sDialog) {
                                                                     sDialog.dismissWithAnimation();
                                                                     SignUp task = collectInfo.get(index);
                                                                     task.name = "手机号";
                                                                     task.value = "请输入手机号";
                                                                     task.type = 3;
                                                                     task.required = 1;
                                                                     initTask(collectInfo);
                                                                 }
                                                             }
                                    )
                                    .show();
                        } else {
                            // Editing a text item leaves its type unchanged. An empty name shows a
                            // toast and keeps the old values.
                            MaterialDialog dialog = new MaterialDialog.Builder(mContext)
                                    .customView(R.layout.dialog_input_item, true)
                                    .title("采集用户信息")
                                    .positiveText("确定")
                                    .negativeColor(getResources().getColor(R.color.text_gray))
                                    .negativeText("取消")
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            TextView etName = dialog.findViewById(R.id.et_name);
                                            TextView etValue = dialog.findViewById(R.id.et_value);
                                            CheckBox cbRequired = dialog.findViewById(R.id.cb_required);

                                            SignUp task = collectInfo.get(index);
                                            if (TextUtils.isEmpty(etName.getText())) {
                                                showToast("信息收集名称不能为空");
                                                return;
                                            }
                                            task.name = etName.getText().toString();

                                            task.value = etValue.getText().toString();
                                            task.required = cbRequired.isChecked() ? 1 : 0;
                                            initTask(collectInfo);
                                        }
                                    })
                                    .show();

                            // The dialog's views are prefilled with the item's current name,
                            // placeholder and required flag once the dialog is shown.
                            TextView etName = dialog.findViewById(R.id.et_name);
                            TextView etValue = dialog.findViewById(R.id.et_value);
                            CheckBox cbRequired = dialog.findViewById(R.id.cb_required);
                            etName.setText(task.name);
                            etValue.setText(task.value);
                            cbRequired.setChecked(task.required == 1);
                        }
                    }
                });

                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Delete removes the row view and the list entry by object identity.
                        llCollectInfo.removeView(view);
                        tasks.remove(task);
                        // rebuild so the edit listeners keep matching list positions
                        initTask(tasks);
                    }
                });

                llCollectInfo.addView(view);
            }
        }
    }

    /**
     * Rebuilds the category radio buttons from the given items. Each button's view id is the item
     * id, and spaceId is compared against it.
     */
    private void initCategory(final List<Space.Item> msgs) {

        LayoutInflater inflater = (LayoutInflater)
                this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (!CollectionUtil.isEmpty(msgs)) {
            rgMain.removeAllViews();
            for (int i = 0; i < msgs.size(); i++) {
                Space.Item msg = msgs.get(i);
                RadioButton rb = (RadioButton) inflater.inflate(
                        R.layout.radiobutton, rgMain, false);
                // The item id is narrowed to an int so it can serve as the view id. The click
                // listener later reads it back as spaceId.
                rb.setId(Long.valueOf(msg.id).intValue());
                rb.setText(msg.name);
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                int w = Utils.dip2px(mContext, 5.0F);
                int h = w / 2;
                params.setMargins(w, h, w, h);
                // Items with an id that is not positive are not added to the group, although a
                // listener is still attached to their button.
                if (msg.getId() > 0) {
                    rgMain.addView(rb, params);
                }

                // Tapping the selected button again clears the group and resets spaceId to 0. For
                // example, tapping id 7 sets spaceId to 7, and tapping it again sets 0.
                rb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (spaceId == view.getId()) {
                            rgMain.clearCheck();
                            spaceId = 0;
                        } else {
                            spaceId = view.getId();
                        }

                    }
                });
            }
            // No category is preselected. The row is shown only when at least one button was
            // added.
            rgMain.clearCheck();
            if (rgMain.getChildCount() > 0) {
                llClassify.setVisibility(View.VISIBLE);
            } else {
                llClassify.setVisibility(View.GONE);
            }
        }
    }

    private Map<String, String> buildParams() {

        // The business object is filled only when both trader values exist. required is written as
        // the string "false" and type as 3, and any JSON error is swallowed, leaving whatever was
        // already put.
        JSONObject businessObj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(traderName) && !TextUtils.isEmpty(traderMobile)) {
                businessObj.put("required", "false");
                businessObj.put("name", traderName);
                businessObj.put("mobile", traderMobile);
                businessObj.put("type", 3);
            }
        } catch (Exception ex) {
        }

        Map<String, String> params = new HashMap<>();
        try {

            // Tag ids of the selected tags, joined with commas.
            if (!CollectionUtil.isEmpty(selectTags)) {
                List<String> tags = new ArrayList<>();
                try {
                    for (Tag tag : selectTags) {
                        tags.add(String.valueOf(tag.getId()));

                    }
                } catch (Exception ex) {
                }
                params.put("materialVo.tagIds", StringUtil.removeLast(StringUtil.join(tags, ","), ","));
            }

            params.put("materialVo.title", etTitle.getContentText());
            params.put("materialVo.type", String.valueOf(type));

            // Each cover URL is appended with a trailing comma before removeLast is applied. The
            // order is the order of uploadCoverUrls: http paths first, then uploads as they
            // completed.
            StringBuilder coverBuilder = new StringBuilder();
            for (String cover : uploadCoverUrls) {
                coverBuilder.append(cover + ",");
            }
            params.put("materialVo.cover", StringUtil.removeLast(coverBuilder.toString(), ","));

            params.put("materialVo.spaceId", String.valueOf(spaceId));
            params.put("materialVo.recommendTxt", etShareContent.getText().toString());
            // Publish status is always 1.
            params.put("materialVo.publicStatus", String.valueOf(1));

            // Each sign-up item becomes an object with required, name, placeholder (taken from
            // value) and type. Items are sent only while the sign-up box is checked.
            if (cbSignup.isChecked() && !CollectionUtil.isEmpty(collectInfo)) {
                JSONArray jsonArr = new JSONArray();
                try {
                    for (SignUp task : collectInfo) {
                        JSONObject obj = new JSONObject();
                        obj.put("required", task.required);
                        obj.put("name", task.name);
                        obj.put("placeholder", task.value);
                        obj.put("type", task.type);
                        jsonArr.put(obj);
                    }
                } catch (Exception ex) {
                }
                params.put("materialVo.formItem", jsonArr.toString());
            }

            // Both checkboxes are sent as "1" or "0".
            params.put("materialVo.showMini", cbRecommendMiniapp.isChecked() ? "1" : "0");
            params.put("materialVo.sync", cbShare2Subcompany.isChecked() ? "1" : "0");
            StringBuilder picsBuilder = new StringBuilder();
            for (String pic : uploadUrls) {
                picsBuilder.append(pic + ",");
            }
            params.put("materialVo.pics", StringUtil.removeLast(picsBuilder.toString(), ","));

            // Prices are sent in hundredths and only when not negotiable. isInterview is always
            // sent.
            if (!cbInterview.isChecked()) {
                params.put("materialVo.ordinaryPrice", String.valueOf(orginalPrice));
                params.put("materialVo.marketPrice", String.valueOf(price));
            }
            params.put("materialVo.isInterview", String.valueOf(cbInterview.isChecked() ? 1 : 0));
            params.put("materialVo.content", String.valueOf(etProductDesc.getText().toString()));
            // An empty button label falls back to the default text set in initView.
            if (TextUtils.isEmpty(etBtnDesc.getText().toString())) {
                params.put("materialVo.buttonName", "咨询购买");
            } else {
                params.put("materialVo.buttonName", etBtnDesc.getText().toString());
            }

            // Requires the checkbox as well as both values, so a stored trader with the box
            // unchecked is not sent.
            if (cbTrader.isChecked() && !TextUtils.isEmpty(traderName) && !TextUtils.isEmpty(traderMobile)) {
                params.put("materialVo.businessInfo", businessObj.toString());
            }


        } catch (Exception ex) {
        }


        // Product ids come first, then resource ids. Products [5] and resources [9, 12] give
        // "5,9,12".
        if(!CollectionUtil.isEmpty(products) || !CollectionUtil.isEmpty(resources)) {
            List<Related> all = new ArrayList<>();
            if(!CollectionUtil.isEmpty(products)) {
                all.addAll(products);
            }
            if(!CollectionUtil.isEmpty(resources)) {
                all.addAll(resources);
            }
            StringBuilder related = new StringBuilder();
            if(!CollectionUtil.isEmpty(all)) {
                for(int i = 0 ; i < all.size(); i++) {
                    related.append(all.get(i).getId());
                    if(i < all.size() - 1) {
                        related.append(",");
                    }
                }
            }
            params.put("materialVo.relatedMaterialIds", StringUtil.removeLast(related.toString(), ","));
        }

        return params;
    }

    private boolean checkCollect() {
        // Returns false when sign-up is on and any item has an empty name. When sign-up is off or
        // the list is empty, the check passes.
        boolean result = true;
        if(cbSignup.isChecked() && !CollectionUtil.isEmpty(collectInfo)) {
            for(SignUp sign : collectInfo) {
                if(TextUtils.isEmpty(sign.getName())) {
                    result = false;
                    break;
                }
            }
        }

        return result;
    }


    private void initResource(LinearLayout layout, List<Related> taskList) {
        // Rebuilds the linked-material rows with Glide cover images and titles. Delete removes the
        // row and its list entry by identity, and no rebuild is needed because each listener holds
        // its item rather than an index.
        layout.removeAllViews();
        if (CollectionUtil.isEmpty(taskList)) {
            return;
        }

        for (int i = 0; i < taskList.size(); i++) {
            if (taskList.size() - 1 < i)
                return;
            Related task = taskList.get(i);
            if (task != null) {
                final View view = LayoutInflater.from(mContext).inflate(R.layout.layout_add_resource, null);
                ImageView ivPic = view.findViewById(R.id.iv_pic);
                TextView tvName = view.findViewById(R.id.tv_name);
                ImageView ivDelete = view.findViewById(R.id.iv_delete);

                Glide.with(mContext).load(task.getCover()).into(ivPic);
                tvName.setText(task.getTitle());

                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        layout.removeView(view);
                        taskList.remove(task);
                    }
                });

                layout.addView(view);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(TaskEvent event) {
        // Closes the screen when a TaskEvent reports CREATE_SUCCESS.
        switch (event.getEvent()) {
            case CREATE_SUCCESS:
                finish();
                break;
        }
    }

    /**
     * Sets a new adapter on each call. Label styles come from selectTags, so calling this again
     * redraws every label with its current selected or unselected look.
     */
    private void initDefault(final List<Tag> labels) {
        LayoutInflater mInflater = LayoutInflater.from(this);
        flLabels.setAdapter(new TagAdapter<Tag>(labels) {
            @Override
            public View getView(FlowLayout parent, int position, Tag s) {
                FrameLayout view = (FrameLayout) mInflater.inflate(R.layout.label,
                        flLabels, false);
                final TextView name = view.findViewById(R.id.tv_name);
                if (selectTags.contains(s)) {
                    name.setBackground(getResources().getDrawable(R.drawable.shape_circle_blue_border));
                    name.setTextColor(getResources().getColor(R.color.white));
                } else {
                    name.setBackground(getResources().getDrawable(R.drawable.shape_circle_gray_border));
                    name.setTextColor(getResources().getColor(R.color.text_dark));
                }

                IconFontTextView tvDelete = view.findViewById(R.id.tv_delete);
                IconFontTextView tvAdd = view.findViewById(R.id.tv_add);
                // Labels here are select-only, so the delete icon is hidden.
                tvDelete.setVisibility(View.GONE);
                name.setText(labels.get(position).getName());
                name.setTag(labels.get(position));
                name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Toggles the tapped tag in selectTags and restyles the label, then
                        // rebuilds the whole cloud through initDefault.
                        if (!selectTags.contains(view.getTag())) {
                            selectTags.add((Tag) view.getTag());
                            name.setBackground(getResources().getDrawable(R.drawable.shape_circle_blue_border));
                            name.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            selectTags.remove(view.getTag());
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
