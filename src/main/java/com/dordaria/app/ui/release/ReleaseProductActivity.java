/*
 * Lets a user compose and publish a product or service listing with a title, cover and detail
 * images, a description, share text, a category, tags, linked items, an optional contact person
 * and an optional sign-up form. Pressing the next button validates the form and splits each image
 * grid into local files and existing http URLs. It then uploads the local files, tagging each one
 * cover or product. Each upload completion event appends a URL, and once both URL lists match
 * their grids (minus the add tile), submit builds the request map and asks the material manager to
 * create the listing. Results, tags and errors arrive as EventBus events on the main thread, and
 * picker results come back through onActivityResult and the TakePhoto callbacks.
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
import java.util.ArrayList;
import java.util.HashMap;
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
 * Screen reached through the router path below. It implements the TakePhoto result and permission
 * callbacks so that cover captures and crops report back here.
 */
@Route(path = "/activity/releaseProductA")
public class ReleaseProductActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;

    @BindView(R.id.iv_edit_trader)
    ImageView ivEditTrader;
    @BindView(R.id.iv_delete_trader)
    ImageView ivDeleteTrader;
    @BindView(R.id.tv_trader_mobile)
    TextView tvTraderMobile;
    @BindView(R.id.tv_trader_user)
    TextView tvTraderUser;
    @BindView(R.id.rl_trader)
    RelativeLayout rlTrader;


    @BindView(R.id.tv_last_config)
    TextView tvLastConfig;
    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tv_left_text)
    TextView tvLeftText;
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
    @BindView(R.id.ll_share2_subcompany)
    LinearLayout llShare2Subcompany;
    @BindView(R.id.cb_share2_subcompany)
    CheckBox cbShare2Subcompany;
    @BindView(R.id.et_title)
    MultiLineEditText etTitle;
    @BindView(R.id.et_product_desc)
    EditText etProductDesc;

    @BindView(R.id.rcv_cover)
    RecyclerView rcvCover;
    @BindView(R.id.rg_main)
    RadioGroup rgMain;
    @BindView(R.id.cb_share2_platform)
    CheckBox cbShare2Platform;
    @BindView(R.id.ll_share_platform)
    LinearLayout llSharePlatform;
    @BindView(R.id.et_share_content)
    EditText etShareContent;
    @BindView(R.id.rcv_img)
    RecyclerView rcvImg;
    //高级设置
    @BindView(R.id.rg_custom)
    RadioGroup rgCustom;
    @BindView(R.id.et_store_price)
    ClearEditText etStorePrice;
    @BindView(R.id.cb_trader)
    CheckBox cbTrader;
    @BindView(R.id.ll_product)
    LinearLayout llProduct;
    @BindView(R.id.rl_link_product)
    RelativeLayout rlLinkProduct;
    @BindView(R.id.et_retail_price)
    ClearEditText etRetailPrice;
    @BindView(R.id.ll_agent_price)
    LinearLayout llAgentPrice;
    @BindView(R.id.ll_resource)
    LinearLayout llResource;
    @BindView(R.id.rl_link_resource)
    RelativeLayout rlLinkResource;
    @BindView(R.id.et_orginal_price)
    ClearEditText etOrginalPrice;
    @BindView(R.id.et_stuff_rate)
    ClearEditText etStuffRate;
    @BindView(R.id.et_platform_rate)
    ClearEditText etPlatformRate;
    @BindView(R.id.et_agent_price)
    ClearEditText etAgentPrice;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.tv_link_product)
    TextView tvLinkProduct;
    @BindView(R.id.tv_link_resource)
    TextView tvLinkResource;
    @BindView(R.id.ll_collect)
    LinearLayout llCollect;
    @BindView(R.id.ll_collect_info)
    LinearLayout llCollectInfo;

    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.cb_recommend_miniapp)
    CheckBox cbRecommendMiniapp;
    @BindView(R.id.cb_signup)
    CheckBox cbSignup;
    @BindView(R.id.fl_labels)
    TagFlowLayout flLabels;

    @BindView(R.id.ll_classify)
    LinearLayout llClassify;
    @BindView(R.id.rb_custom)
    RadioButton rbCustom;
    @BindView(R.id.rb_un_custom)
    RadioButton rbUnCustom;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.ll_advanced)
    LinearLayout llAdvanced;
    @BindView(R.id.tv_desc_label)
    TextView tvDescLabel;
    @BindView(R.id.tv_desc_count)
    TextView tvDescCount;
    @BindView(R.id.et_btn_desc)
    ClearEditText etBtnDesc;
    @BindView(R.id.ll_tag)
    LinearLayout llTag;
    @BindView(R.id.nsv_root)
    NestedScrollView nsvRoot;
    @BindView(R.id.ll_tag_more)
    LinearLayout llTagMore;
    @BindView(R.id.hsv_resource)
    HorizontalScrollView hsvResource;

    /**
     * Upper bound for detail images. The album picker's count is derived from it and it is passed
     * to the detail adapter, while the cover grid gets 5 instead.
     */
    public final int IMAGE_SIZE = 21;

    /**
     * Selected category, where 0 means none. It is set by the category radio buttons in
     * initCategory, sent as materialVo.spaceId and carried in the TaskEvent posted after creation.
     */
    private long spaceId;  //空间id

    /**
     * When a result with this code comes back, onActivityResult simply finishes the screen.
     */
    private static final int REQUEST_CODE_REWARD = 17;
    /**
     * Holds the most recent contact-person dialog. The edit branch reads this dialog's views right
     * after show() to prefill them.
     */
    private MaterialDialog dialog;
    private PostArticleImgAdapter picAdapter;
    private PostArticleImgAdapter coverAdapter;
    /**
     * Built once in initData as an android.resource URI. The next button compares grid entries to
     * it with equals so the add tile is never uploaded.
     */
    private String plusPath;//加号图标路径
    /**
     * Request code for the link picker opened by rl_link_product and rl_link_resource. The
     * returned type extra decides which list is filled.
     */
    private static final int REQUEST_EDIT_LINK = 0x321;
    /**
     * Which grid a TakePhoto result belongs to: 0 for covers, 1 for detail images. It is set on
     * each grid tap before a picker opens and read in showImg.
     */
    private int uploadType = 0;

    /**
     * Each grid keeps two parallel lists, origin and drag, that get the same inserts and removals.
     * The add tile is kept as their last entry, so a grid holding only the tile has size 1.
     */
    private List<String> originCoverImages = new ArrayList<>();//封面原图集合
    private List<String> dragCoverImages = new ArrayList<>();//封面排序跟踪集合
    /**
     * Filled in two ways: http entries already in the grid are copied when the next button is
     * pressed, and each finished cover upload appends its URL. The list is joined into
     * materialVo.cover.
     */
    private List<String> uploadCoverUrls = new ArrayList<>();//上传完成相片链接集合
    private List<String> uploadCoverLocalImags = new ArrayList<>();//图片上传url
    /**
     * Detail-image counterparts of the cover lists. uploadUrls ends up as materialVo.pics.
     */
    private List<String> originImages = new ArrayList<>();//原图集合
    private List<String> dragImages = new ArrayList<>();//排序跟踪集合
    private List<String> uploadUrls = new ArrayList<>();//上传完成相片链接集合
    private List<String> uploadLocalImags = new ArrayList<>();//图片上传url
    /**
     * Sign-up form fields in display order. They are rendered by initTask and sent as
     * materialVo.formItem only when cbSignup is checked.
     */
    private List<SignUp> collectInfo = new ArrayList<>();   //添加信息数据
    /**
     * Linked products and articles chosen through the link picker. Their ids are joined into
     * materialVo.relatedMaterialIds, with products first.
     */
    private List<Related> products = new ArrayList<>();
    private List<Related> resources = new ArrayList<>();

    /**
     * Read only by the check in onCreate. With its default of 0 that check passes and the grids
     * get built.
     */
    long id;
    /**
     * Contact person's name and mobile. The card is shown and materialVo.businessInfo is sent only
     * when both are non-empty.
     */
    private String traderName;
    private String traderMobile;
    /**
     * Resource type filled by the router from the launch extras during inject. It picks product or
     * service wording by comparison with Resource.PRODUCT and is sent as materialVo.type.
     */
    @Autowired
    int type;
    /**
     * Tags the user toggled on. Membership is tested with contains, so selection depends on Tag
     * equality; the ids are sent as materialVo.tagIds.
     */
    List<Tag> selectTags=new ArrayList<>();


    /**
     * Set-up order matters here. Router injection fills type, view binding must come before any
     * listener is attached, and TakePhoto receives the saved state before any pick can return a
     * result.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_product);
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        // Creating the TakePhoto helper here also sets the field that onSaveInstanceState later
        // uses directly.
        getTakePhoto().onCreate(savedInstanceState);
        setTitle(tvTitle,"发布商品");
        // First-launch help. The preference key is built from AppConstants.RELEASE and the product
        // resource value, so the dialog shows once and the flag is written straight after.
        if (!(boolean)AppPreferencesUtil.get(this, String.format(AppConstants.RELEASE,Resource.PRODUCT.getValue()),false)) {
            alertHelpDialog(R.drawable.ic_dialog_product);
            AppPreferencesUtil.put(this, String.format(AppConstants.RELEASE,Resource.PRODUCT.getValue()),true);
        }
        // The right button carries a tutorial label; onclickNext below shows the help image again.
        onBack(llLeft);
        onNext(llRight,tvRightText,"教程");
        initView();
        // Requests all tags. The answer arrives as FETCH_TAG_SUCCESS in
        // onDataSynEvent(SpaceEvent), which shows or hides the tag row.
        getService().getSpaceManager().tagAllList();

        // The grids and their adapters are created only here, so they exist only when id is not
        // positive.
        if (id <= 0) {
            initData();
            initRcv();
        }

        // Checking the box requires a name and a mobile. If either is missing a dialog asks for
        // them; otherwise the stored card is shown again. Unchecking only hides the card, and the
        // values stay until iv_delete_trader clears them.
        cbTrader.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (TextUtils.isEmpty(traderName)||TextUtils.isEmpty(traderMobile)) {
                        dialog =
                                new MaterialDialog.Builder(mContext)
                                        .customView(R.layout.dialog_input_user, true)
                                        .title("添加商机对接负责人")
                                        .positiveText("确定")
                                        .negativeColor(getResources().getColor(R.color.text_gray))
                                        .negativeText("取消")
                                        .onNegative(
                                                new MaterialDialog.SingleButtonCallback() {
                                                    // Cancel unchecks the box only when the dialog's
                                                    // fields are blank. setChecked(false) re-enters this
                                                    // listener, which then hides the card.
                                                    @Override
                                                    public void onClick(
                                                            @NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                        final TextView et_user = dialog.findViewById(R.id.et_user);
                                                        final TextView et_mobile = dialog.findViewById(R.id.et_mobile);
                                                        if (TextUtils.isEmpty(et_user.getText().toString()) || TextUtils.isEmpty(et_mobile.getText().toString())) {
                                                            cbTrader.setChecked(false);
                                                        }
                                                    }
                                                })
                                        .onPositive(
                                                new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(
                                                            @NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                        // Both values are stored even when one is blank, but
                                                        // the card appears only when both are present.
                                                        // Otherwise the box is unchecked, and buildParams
                                                        // also skips incomplete values.
                                                        final TextView et_user = dialog.findViewById(R.id.et_user);
                                                        final TextView et_mobile = dialog.findViewById(R.id.et_mobile);
                                                        traderName = et_user.getText().toString();
                                                        traderMobile = et_mobile.getText().toString();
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
                    }else {
                        // The values are already stored, so the card returns without asking again.
                        rlTrader.setVisibility(View.VISIBLE);
                    }

                } else {
                    rlTrader.setVisibility(View.GONE);
                }
            }
        });
        // Shows or hides the form-field editor. Entries in collectInfo survive while it is hidden,
        // but checkCollect and buildParams ignore them while the box is unchecked.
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
        // Any touch on the scroll root hides the keyboard. Returning false leaves the event to the
        // scroll view, so scrolling still works.
        nsvRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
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

    /**
     * Attaches the listeners that do not depend on the image grids: the share panel toggle, live
     * character counters and inner scrolling for the two multi-line fields. It then sets the
     * default button label and builds the category buttons.
     */
    private void initView() {
        cbShare2Platform.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    llSharePlatform.setVisibility(View.VISIBLE);
                } else {
                    llSharePlatform.setVisibility(View.GONE);
                }
            }
        });
        // Only displays the current length against 1000; for example, 37 characters show 37/1000.
        etProductDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvDescCount.setText(String.valueOf(s.toString().length()) + "/1000");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // When the text has more lines than maxLines, the field scrolls itself, so the parent is
        // told not to intercept the gesture until ACTION_UP hands control back. Short text leaves
        // scrolling to the page.
        etProductDesc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.et_product_desc) {
                    if (canVerticalScroll(etProductDesc)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });
        // Same counter pattern as the description, against 200.
        etShareContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvCount.setText(String.valueOf(s.toString().length()) + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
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
        // Default button label. buildParams falls back to the same text when this field is
        // emptied.
        etBtnDesc.setText("咨询购买");
        // Categories come from the current space's company list. Without a space, or with an empty
        // list, the category row keeps its layout visibility.
        if(App.getInstance().getSpace()!=null&&!CollectionUtil.isEmpty(App.getInstance().getSpace().getCompany())){
            initCategory(App.getInstance().getSpace().getCompany());
        }
    }

    /**
     * Tutorial button. It shows the same help image as the first launch without touching the
     * preference flag.
     */
    @Override
    public void onclickNext() {
        super.onclickNext();
        alertHelpDialog(R.drawable.ic_dialog_product);
    }

    /**
     * True when the text wraps past maxLines, for example 7 lines with maxLines 5. The touch
     * listeners use it to decide whether the field or the page scrolls.
     */
    private boolean canVerticalScroll(EditText editText) {
        int lineCount = editText.getLineCount();
        int maxLines = editText.getMaxLines();
        if (lineCount > maxLines) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Seeds both grids with just the add tile, so each starts at size 1. The validation in the
     * next button and the upload completion check both rely on that extra entry.
     */
    private void initData() {
        // The URI combines the package name with the drawable's numeric resource id.
        plusPath = "android.resource://" + AppUtil.getPackageName(mContext) + "/drawable/" + R.drawable.plus_icon_bg;
        originImages.add(plusPath);//保存图片到原图集合
        dragImages.addAll(originImages);
        originCoverImages.add(plusPath);//保存图片到原图集合
        dragCoverImages.addAll(originCoverImages);
    }

    /**
     * Sets up the two image grids. Detail images come from the EasyPhotos camera or album without
     * cropping, while covers go through TakePhoto with a 900 by 900 crop whose result arrives in
     * takeSuccess.
     */
    private void initRcv() {
        picAdapter =
                new PostArticleImgAdapter(
                        mContext, dragImages, " 添加 \n详情图片", IMAGE_SIZE);
        rcvImg.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        rcvImg.setAdapter(picAdapter);
        rcvImg.addOnItemTouchListener(
                new OnRecyclerItemClickListener(rcvImg) {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder vh) {
                        // Marks the detail grid as the target of TakePhoto results.
                        uploadType = 1;
                        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                        Uri imageUri = Uri.fromFile(file);
                        // An entry containing the plus_icon_string text counts as the add tile and
                        // opens the source chooser. Any other non-empty entry opens a full-screen
                        // preview.
                        if (originImages.get(vh.getAdapterPosition()).contains(getString(R.string.plus_icon_string))) {
                            showBottomDialog(new String[]{"拍照", "手机相册"},
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The chooser passes the chosen option's index as the
                                            // view tag: 0 is the camera and 1 is the album.
                                            switch ((int) v.getTag()) {
                                                case 0:  //拍照
                                                    EasyPhotos.createCamera(ReleaseProductActivity.this,false)
                                                            .setFileProviderAuthority("com.tihui.android.fileprovider")
                                                            .start(new SelectCallback() {
                                                                @Override
                                                                public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                                                                    if (!CollectionUtil.isEmpty(photos)) {
                                                                        String path = photos.get(0).path;
                                                                        // Inserting at size() - 1 keeps the add tile last;
                                                                        // for example, [a, +] becomes [a, b, +].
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
                                                case 1:  //手机相册
                                                    EasyPhotos.createAlbum(ReleaseProductActivity.this,false,false,GlideEngine.getInstance())
                                                            .setFileProviderAuthority("com.tihui.android.fileprovider")
                                                            .setCount(IMAGE_SIZE - dragImages.size() + 1)
                                                            .setPuzzleMenu(false)
                                                            .start(new SelectCallback() {
                                                                @Override
                                                                public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                                                                    if (!CollectionUtil.isEmpty(photos)) {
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
                            if (!TextUtils.isEmpty(originImages.get(vh.getAdapterPosition()))) {
                                ArrayList<String> images = new ArrayList<>();
                                images.add(originImages.get(vh.getAdapterPosition()));
                                // The preview receives a one-item list holding only the tapped
                                // image.
                                NewPicActivity.invoke(mContext, originImages.get(vh.getAdapterPosition()), true, images);
                            }
                        }
                    }

                    @Override
                    public void onItemLongClick(final RecyclerView.ViewHolder vh) {
                        // Long-press deletes any entry except the last one, which is the add tile.
                        // Both parallel lists drop the same position so they stay aligned.
                        if (vh.getLayoutPosition() != dragImages.size() - 1) {
                            alertContentDialog(ReleaseProductActivity.this, 0, "提示", "确定删除当前图片?", "确定", "取消",
                                    new CommonAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(CommonAlertDialog sDialog) {
                                            originImages.remove(vh.getLayoutPosition());
                                            dragImages.remove(vh.getLayoutPosition());
                                            picAdapter.notifyDataSetChanged();
                                            sDialog.dismissWithAnimation();
                                        }
                                    });
                        }
                    }
                });
        // Cover grid. Its adapter receives 5 where the detail grid's adapter receives IMAGE_SIZE.
        coverAdapter =
                new PostArticleImgAdapter(
                        mContext, dragCoverImages, "添加几张\n精美封面", 5);
        rcvCover.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        rcvCover.setAdapter(coverAdapter);
        rcvCover.addOnItemTouchListener(
                new OnRecyclerItemClickListener(rcvCover) {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder vh) {
                        // Marks the cover grid as the target of TakePhoto results.
                        uploadType = 0;
                        // A fresh timestamp-named file under the external temp folder receives the
                        // captured or cropped image. Its folder is created first when missing.
                        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                        Uri imageUri = Uri.fromFile(file);
                        if (originCoverImages.get(vh.getAdapterPosition()).contains(getString(R.string.plus_icon_string))) {
                            showBottomDialog(new String[]{"拍照", "手机相册"},
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            switch ((int) v.getTag()) {
                                                case 0:  //拍照
                                                    // Both sources crop to 900 by 900 before takeSuccess
                                                    // adds the file to the cover grid.
                                                    getTakePhoto().onPickFromCaptureWithCrop(imageUri, getCropOptions(900, 900));
                                                    break;
                                                case 1:  //手机相册
                                                    getTakePhoto().onPickFromGalleryWithCrop(imageUri, getCropOptions(900, 900));
                                                    break;
                                            }
                                            dismissBottomDialog();
                                        }
                                    }, null);
                        } else {
                            if (!TextUtils.isEmpty(originCoverImages.get(vh.getAdapterPosition()))) {
                                ArrayList<String> images = new ArrayList<>();
                                images.add(originCoverImages.get(vh.getAdapterPosition()));
                                NewPicActivity.invoke(mContext, originCoverImages.get(vh.getAdapterPosition()), true, images);
                            }
                        }
                    }

                    @Override
                    public void onItemLongClick(final RecyclerView.ViewHolder vh) {
                        // Same delete rule as the detail grid: the add tile at the end cannot be
                        // removed.
                        if (vh.getLayoutPosition() != dragCoverImages.size() - 1) {
                            alertContentDialog(ReleaseProductActivity.this, 0, "提示", "确定删除当前图片?", "确定", "取消",
                                    new CommonAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(CommonAlertDialog sDialog) {
                                            originCoverImages.remove(vh.getLayoutPosition());
                                            dragCoverImages.remove(vh.getLayoutPosition());
                                            coverAdapter.notifyDataSetChanged();
                                            sDialog.dismissWithAnimation();
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Final step, reached once every upload has reported. It checks the sign-up field names,
     * builds the request map and asks the material manager to create the listing; the outcome
     * arrives as a MaterialEvent.
     */
    public void submit() {
        if (!checkCollect()) {
            showToast("信息收集名称有空，请检查");
            return;
        }
        Map<String, String> params = buildParams();
        showProgressDialog(mContext, "", true, null);
        getService().getMaterialManager().create(params);
    }

    /**
     * Dispatches taps on the bound views by their ids.
     */
    @OnClick({R.id.btn_next, R.id.iv_edit_trader, R.id.iv_delete_trader,
            R.id.tv_add,R.id.rl_link_product,R.id.rl_link_resource,R.id.ll_tag_more, R.id.ll_classify})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Validation runs in order: the title, then at least one cover (size 1 means only the
            // add tile), then either a detail image or a description. Each failure shows product
            // or service wording depending on type and stops.
            case R.id.btn_next:
                if (TextUtils.isEmpty(etTitle.getContentText())) {
                    if (type==Resource.PRODUCT.getValue()) {
                        showToast("请输入商品名称");
                        etTitle.setHintText("写一下商品名称 24个字以内效果最好哦");
                    }else {
                        showToast("请输入服务名称");
                        etTitle.setHintText("写一下服务名称 24个字以内效果最好哦");
                    }
                    return;
                }
                if (dragCoverImages.size() == 1) {
                    if (type==Resource.PRODUCT.getValue()) {
                        showToast("请添加商品封面");
                    }else {
                        showToast("请添加服务封面");
                    }

                    return;
                }
                if (dragImages.size() == 1&&TextUtils.isEmpty(etProductDesc.getText().toString())) {
                    if (type==Resource.PRODUCT.getValue()) {
                        showToast("请输入商品说明或上传详情图片");
                    }else {
                        showToast("请输入服务说明或上传详情图片");
                    }

                    return;
                }
                // The local lists and the detail URL list are always rebuilt, so the completion
                // count starts fresh. The cover URL list is reset when the grid holds real images.
                uploadLocalImags.clear();
                uploadUrls.clear();
                // Entries other than the add tile are split. Paths not starting with http are
                // uploaded, and http ones count as finished URLs straight away.
                if (dragImages.size() > 1) {
                    for (String url : dragImages) {
                        if (!url.equals(plusPath)) {
                            if (!url.startsWith("http")) {
                                uploadLocalImags.add(url);
                            } else {
                                uploadUrls.add(url);
                            }
                        }
                    }
                }

                uploadCoverLocalImags.clear();
                if (dragCoverImages.size() > 1) {
                    // Clearing inside the branch is enough, because the cover check above has
                    // already returned when only the add tile was left.
                    uploadCoverUrls.clear();
                    for (String url : dragCoverImages) {
                        if (!url.equals(plusPath)) {
                            if (!url.startsWith("http")) {
                                uploadCoverLocalImags.add(url);
                            } else {
                                uploadCoverUrls.add(url);
                            }
                        }
                    }
                }
                // The progress dialog opens with the cover uploads. It is closed by an upload
                // failure, or later by the MaterialEvent after submit.
                if (!CollectionUtil.isEmpty(uploadCoverLocalImags)) {
                    showProgressDialog(mContext, "", true, null);
                    for (String path : uploadCoverLocalImags) {
                        // The tag string is how onDataSynEvent(UploadFileEvent) routes each
                        // finished URL to the cover or detail list. URLs are appended in the order
                        // their completion events arrive.
                        getService().getFileManager().uploadFile(new File(path), 1, "cover");
                    }
                }

                if (!CollectionUtil.isEmpty(uploadLocalImags)) {
                    for (String path : uploadLocalImags) {
                        getService().getFileManager().uploadFile(new File(path), 1, "product");
                    }
                }
                break;
            // Clears the contact and unchecks the box, which also hides the card through the
            // checkbox listener.
            case R.id.iv_delete_trader:
                traderName="";
                traderMobile="";
                rlTrader.setVisibility(View.GONE);
                cbTrader.setChecked(false);

                break;
            // Opens the same contact dialog the checkbox uses, but prefills it with the current
            // values after show().
            case R.id.iv_edit_trader:
                dialog =
                        new MaterialDialog.Builder(mContext)
                                .customView(R.layout.dialog_input_user, true)
                                .title("添加商机对接负责人")
                                .positiveText("确定")
                                .inputRange(1, 20)
                                .negativeColor(getResources().getColor(R.color.text_gray))
                                .negativeText("取消")
                                .onNegative(
                                        new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(
                                                    @NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                final TextView et_user = dialog.findViewById(R.id.et_user);
                                                final TextView et_mobile = dialog.findViewById(R.id.et_mobile);
                                                if (TextUtils.isEmpty(et_user.getText().toString()) || TextUtils.isEmpty(et_mobile.getText().toString())) {
                                                    cbTrader.setChecked(false);
                                                }
                                            }
                                        })
                                .onPositive(
                                        new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(
                                                    @NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                final TextView et_user = dialog.findViewById(R.id.et_user);
                                                final TextView et_mobile = dialog.findViewById(R.id.et_mobile);
                                                traderName = et_user.getText().toString();
                                                traderMobile = et_mobile.getText().toString();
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
                ((TextView)dialog.findViewById(R.id.et_user)).setText(traderName);
                ((TextView)dialog.findViewById(R.id.et_mobile)).setText(traderMobile);

                break;

            // Opens the picker for products. The selection returns through REQUEST_EDIT_LINK with
            // a type extra and a serializable materials list.
            case R.id.rl_link_product:
                ARouter.getInstance()
                        .build("/activity/resourceAllA")
                        .withInt("dealType", 2)
                        .withInt("type", Resource.PRODUCT.getValue())
                        .withInt("isPrivate", 0)
                        .navigation(this, REQUEST_EDIT_LINK);
                break;
            // Opens the same picker for articles, and the result comes back the same way.
            case R.id.rl_link_resource:
                ARouter.getInstance()
                        .build("/activity/resourceAllA")
                        .withInt("dealType", 2)
                        .withInt("type", Resource.ARTICLE.getValue())
                        .withInt("isPrivate", 0)
                        .navigation(this, REQUEST_EDIT_LINK);
                break;
            // Toggles the full tag list between shown and hidden.
            case R.id.ll_tag_more:
                flLabels.setVisibility(flLabels.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
                break;
            // Adds a sign-up field. The option index plus one gives the field type: single-line
            // text becomes 1, multi-line text becomes 2 and phone becomes 3.
            case R.id.tv_add:
                showBottomDialog(new String[]{"单行文本","多行文本","手机号"},
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // This local type shadows the resource type field. It is the
                                // form-field type sent in formItem.
                                int type = (int)v.getTag()+1;
                                // Phone fields get a fixed name and placeholder, and the dialog
                                // only asks whether they are required: confirm sets required to 1,
                                // cancel sets it to 0.
                                if (type==3) {
                                    new CommonAlertDialog(ReleaseProductActivity.this, 3)
                                            .setTitleText("手机号是否必填？")
                                            .setConfirmText("必填")
                                            .setCancelText("非必填").setCancelClickListener(new CommonAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(CommonAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                            SignUp page = new SignUp();
                                            page.name = "手机号";
                                            page.value = "请输入手机号";
                                            page.type = 3;
                                            page.required = 0;
                                            collectInfo.add(page);
                                            initTask(collectInfo);
                                        }
                                    }).setConfirmClickListener(new CommonAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(CommonAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                            SignUp page = new SignUp();
                                            page.name = "手机号";
                                            page.value = "请输入手机号";
                                            page.type = 3;
                                            page.required = 1;
                                            collectInfo.add(page);
                                            initTask(collectInfo);
                                        }
                                    }).show();
                                }else {
                                    // Text fields take a name, a placeholder and a required flag
                                    // from the dialog. A blank name shows a toast and adds
                                    // nothing.
                                    new MaterialDialog.Builder(mContext)
                                            .customView(R.layout.dialog_input_item, true)
                                            .title("采集用户信息")
                                            .positiveText("确定")
                                            .negativeColor(getResources().getColor(R.color.text_gray))
                                            .negativeText("取消")
                                            .onPositive(
                                                    new MaterialDialog.SingleButtonCallback() {
                                                        @Override
                                                        public void onClick(
                                                                @NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                            final TextView et_name = dialog.findViewById(R.id.et_name);
                                                            final TextView et_value = dialog.findViewById(R.id.et_value);
                                                            final CheckBox cb_required=dialog.findViewById(R.id.cb_required);
                                                            SignUp page = new SignUp();
                                                            page.name = et_name.getText().toString();
                                                            if (TextUtils.isEmpty(page.name)) {
                                                                showToast("信息收集名称不能为空");
                                                                return;
                                                            }
                                                            page.value = et_value.getText().toString();
                                                            page.type=type;
                                                            page.required = cb_required.isChecked() ? 1 : 0;
                                                            collectInfo.add(page);
                                                            initTask(collectInfo);
                                                        }
                                                    })
                                            .show();
                                }
                                    // Closes the chooser at once; the follow-up dialog stays open
                                    // on its own.
                                    dismissBottomDialog();
                                }
                            }, null);

                break;
        }
    }

    /**
     * Any space event closes the progress dialog, but only the tag fetch result is acted on. An
     * empty tag list hides the whole tag row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(SpaceEvent event) {
        disProgressDialog();
        switch (event.getEvent()) {

            case FETCH_TAG_SUCCESS:
                List<Tag> tags=event.getTags();
                if (CollectionUtil.isEmpty(tags)) {
                    llTag.setVisibility(View.GONE);
                }else {
                    llTag.setVisibility(View.VISIBLE);
                    initDefault(tags);
                }

                break;
        }
    }

    /**
     * While isActive is false, the only effect is closing the progress dialog. Success posts a
     * list change for the chosen space, returns RESULT_OK and closes the screen; failure shows the
     * server message and leaves the form for another try.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(MaterialEvent event) {
        disProgressDialog();
        if (isActive) {
            switch (event.getEvent()) {
                case CREATE_SUCCESS:
                    showToast("创建成功！");
                    setResult(RESULT_OK, new Intent());
                    EventBus.getDefault()
                            .post(
                                    new TaskEvent(
                                            TaskEvent.EventType.LIST_CHANGE,
                                            null,
                                            spaceId));
                    finish();
                    break;
                case CREATE_FAILED:
                    showToast(event.getMsg());
                    break;
            }
        }
    }

    /**
     * Only error code 350 is handled here: the progress dialog closes and the message is shown in
     * a long toast.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ErrorEvent event) {
        switch (event.getEvent()) {
            case ERROR_CODE_350:
                disProgressDialog();
                showToastLong( event.getMsg());
                break;
        }
    }

    /**
     * Collects upload results while the screen is active. A completed cover or detail upload adds
     * its URL to the matching list, and submit runs when both lists are complete.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(UploadFileEvent event) {
        if (isActive) {
            switch (event.getEvent()) {
                case UPLOAD_COMPETED:
                    Attachment attachment = event.getAttachment();
                    if (attachment != null) {
                        // The stored URL is the attachment's domain followed by its file path.
                        if (attachment.getTag().equals("cover")) {
                            uploadCoverUrls.add(attachment.getDomain() + attachment.getFileUrl());
                        }
                        if (attachment.getTag().equals("product")) {
                            uploadUrls.add(attachment.getDomain() + attachment.getFileUrl());
                        }
                        // Each list plus one for the add tile must equal its grid size. For
                        // example, 3 detail and 2 cover images give sizes 4 and 3, and after all
                        // five completions 3 + 1 == 4 and 2 + 1 == 3 both hold. With no detail
                        // images, 0 + 1 == 1 holds from the start, so only the covers are awaited.
                        if (uploadUrls.size() + 1 == dragImages.size() && uploadCoverUrls.size() + 1 == dragCoverImages.size()) {
                            submit();
                        }
                    }
                    break;
                // A failed file adds no URL, so the counts cannot match in this round. A new tap
                // on the next button rebuilds the lists and uploads the local files again.
                case UPLOAD_FAILED:
                    disProgressDialog();
                    showToast("图片上传失败");
                    Logger.getLogger(TAG).e("image url upload failed");
                    break;
            }
        }
    }

    /**
     * TakePhoto sees every result first, including cancels, so its own capture and crop flow can
     * finish. Only after that are cancelled or data-less results dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        if (RESULT_CANCELED == resultCode || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_REWARD:
                finish();
                break;
            case REQUEST_EDIT_LINK:
                // The picker reports which kind was picked. Product results refill products and
                // render into llProduct; article results go to resources and llResource.
                int mType=data.getIntExtra("type", 0);
                if (mType==Resource.PRODUCT.getValue()) {
                    List<Related> materials=(List<Related>) data.getSerializableExtra("materials");
                    // An empty selection keeps the earlier list, but the rows are redrawn either
                    // way.
                    if (!CollectionUtil.isEmpty(materials)) {
                        products.clear();
                        products.addAll(materials);
                    }
                    initResource(llProduct, products);
                }else if(mType==Resource.ARTICLE.getValue()){
                    List<Related> materials=(List<Related>) data.getSerializableExtra("materials");
                    if (!CollectionUtil.isEmpty(materials)) {
                        resources.clear();
                        resources.addAll(materials);
                    }
                    initResource(llResource, resources);
                }


                break;
        }
        // Reached only by results that passed the early return above.
        super.onActivityResult(requestCode, resultCode, data);
    }



    /**
     * Called by TakePhoto after a successful capture or crop.
     */
    @Override
    public void takeSuccess(TResult result) {
        // Crop and capture results from TakePhoto are routed by uploadType.
        showImg(result);
    }

    /**
     * Inserts each returned original path before the add tile of the grid chosen by uploadType,
     * then refreshes that adapter. A null or empty result changes nothing.
     */
    private void showImg(TResult image) {
        if (uploadType == 0) {
            if (image != null && !CollectionUtil.isEmpty(image.getImages())) {
                for (TImage item : image.getImages()) {
                    String path = item.getOriginalPath();
                    originCoverImages.add(originCoverImages.size() - 1, path);
                    dragCoverImages.add(dragCoverImages.size() - 1, path);
                }
                coverAdapter.notifyDataSetChanged();
            }
        } else {
            if (image != null && !CollectionUtil.isEmpty(image.getImages())) {
                for (TImage item : image.getImages()) {
                    String path = item.getOriginalPath();
                    originImages.add(originImages.size() - 1, path);
                    dragImages.add(dragImages.size() - 1, path);
                }
                picAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Failures and cancels are only logged, and the grids are left unchanged.
     */
    @Override
    public void takeFail(TResult result, String msg) {
        MyLog.getLogger(TAG).d("takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        MyLog.getLogger(TAG).d("takeCancel:" + getResources().getString(R.string.msg_operation_canceled));
    }

    /**
     * Permission gate for TakePhoto. When the check must wait for the user, the call is parked in
     * invokeParam so that onRequestPermissionsResult can resume it.
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /**
     * Forwards the permission answer to TakePhoto together with the parked call, so the library
     * can continue or drop it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    /**
     * Created lazily as a proxy around TakePhotoImpl, with this activity as the result listener.
     * The invocation handler consults invoke before permission-bound calls.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /**
     * Relies on onCreate having created the helper, because the field is used directly here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        takePhoto.onSaveInstanceState(outState);
    }


    /**
     * Redraws every sign-up field row from the list. Rows capture their list index, which is why
     * each edit calls this again to rebuild them.
     */
    private void initTask(List<SignUp> tasks) {
        llCollectInfo.removeAllViews();
        if (!CollectionUtil.isEmpty(tasks)) {
            for (int i = 0; i < tasks.size(); i++) {
                if (tasks.size() - 1 < i) {
                    return;
                }
                final SignUp task = tasks.get(i);
                if (task != null) {
                    final View view = LayoutInflater.from(mContext).inflate(R.layout.layout_add_item, null);
                    final TextView tv_required = view.findViewById(R.id.tv_required);
                    final TextView tv_name = view.findViewById(R.id.tv_name);
                    final TextView tv_value = view.findViewById(R.id.tv_value);
                    final ImageView iv_edit = view.findViewById(R.id.iv_edit);
                    final ImageView iv_delete = view.findViewById(R.id.iv_delete);
                    // Only fields with required equal to 1 show the marker.
                    if (task.getRequired() == 1) {
                        tv_required.setVisibility(View.VISIBLE);
                    } else {
                        tv_required.setVisibility(View.GONE);
                    }
                    tv_name.setText(task.getName());
                    tv_value.setText(task.getValue());
                    final int finalI = i;
                    iv_edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Editing a phone field resets its name and placeholder, and only the
                            // required flag follows the chosen button.
                            if (task.getType() == 3) {
                                new CommonAlertDialog(ReleaseProductActivity.this, 3)
                                        .setTitleText("手机号是否必填？")
                                        .setConfirmText("必填")
                                        .setCancelText("非必填").setCancelClickListener(new CommonAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(CommonAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                        SignUp page = collectInfo.get(finalI);
                                        page.name = "手机号";
                                        page.value = "请输入手机号";
                                        page.type = 3;
                                        page.required = 0;
                                        initTask(collectInfo);
                                    }
                                }).setConfirmClickListener(new CommonAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(CommonAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                        SignUp page = collectInfo.get(finalI);
                                        page.name = "手机号";
                                        page.value = "请输入手机号";
                                        page.type = 3;
                                        page.required = 1;
                                        initTask(collectInfo);
                                    }
                                }).show();
                            } else {
                                // Text-field edit dialog, prefilled after show() with the entry's
                                // current name, placeholder and required state. The field type is
                                // kept unchanged.
                                final MaterialDialog dialog = new MaterialDialog.Builder(mContext)
                                        .customView(R.layout.dialog_input_item, true)
                                        .title("采集用户信息")
                                        .positiveText("确定")
                                        .negativeColor(getResources().getColor(R.color.text_gray))
                                        .negativeText("取消")
                                        .onPositive(
                                                new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(
                                                            @NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                        final TextView et_name = dialog.findViewById(R.id.et_name);
                                                        final TextView et_value = dialog.findViewById(R.id.et_value);
                                                        final CheckBox cb_required = dialog.findViewById(R.id.cb_required);
                                                        // Edits the stored entry in place. A blank name
                                                        // returns before anything is changed.
                                                        SignUp page = collectInfo.get(finalI);
                                                        if (TextUtils.isEmpty(et_name.getText())) {
                                                            showToast("信息收集名称不能为空");
                                                            return;
                                                        }
                                                        page.name = et_name.getText().toString();
                                                        page.value = et_value.getText().toString();
                                                        page.required = cb_required.isChecked() ? 1 : 0;
                                                        initTask(collectInfo);
                                                    }
                                                })
                                        .show();
                                ((TextView) dialog.findViewById(R.id.et_name)).setText(task.name);
                                ((TextView) dialog.findViewById(R.id.et_value)).setText(task.value);
                                ((CheckBox) dialog.findViewById(R.id.cb_required)).setChecked(task.required == 1);
                            }
                        }
                    });
                    iv_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removal is by object, so the right entry goes even after earlier
                            // deletions have shifted indexes.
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
    }


    /**
     * Builds one radio button per company item, using the item id narrowed to int as the view id
     * so a click can copy it straight into spaceId. Items with an id of 0 or less get a button and
     * a listener, but their button is never added to the group.
     */
    private void initCategory(final List<Space.Item> msgs) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (!CollectionUtil.isEmpty(msgs)) {
            rgMain.removeAllViews();
            for (int i = 0; i < msgs.size(); i++) {
                Space.Item msg = msgs.get(i);
                RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.radiobutton, rgMain, false);
                radioButton.setId(Long.valueOf(msg.id).intValue());
                radioButton.setText(msg.name);
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                int dimension = Utils.dip2px(mContext, 5f);
                layoutParams.setMargins(dimension, dimension / 2, dimension, dimension / 2);
                if (msg.getId() > 0) {
                    rgMain.addView(radioButton, layoutParams);
                }
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the selected button again deselects it. For example, with
                        // spaceId 12, tapping button 12 clears the group and resets spaceId to 0.
                        if (spaceId == v.getId()) {
                            rgMain.clearCheck();
                            spaceId = 0;
                        } else {
                            spaceId = v.getId();
                        }
                    }
                });
            }
            // Nothing starts selected, so spaceId stays 0 until a tap. The row is hidden when no
            // button was added.
            rgMain.clearCheck();
            if (rgMain.getChildCount() > 0) {
                llClassify.setVisibility(View.VISIBLE);
            } else {
                llClassify.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Collects the form into flat materialVo keys. List values become comma-joined strings, and
     * nested data such as the contact and the form fields becomes JSON text.
     */
    private Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        // The contact JSON carries a string required flag of false and type 3. It is sent below
        // only when the box is checked and both values exist.
        JSONObject businessTrader = new JSONObject();
        try {
            if (!TextUtils.isEmpty(traderName) && !TextUtils.isEmpty(traderMobile)) {
                businessTrader.put("required", "false");
                businessTrader.put("name", traderName);
                businessTrader.put("mobile", traderMobile);
                businessTrader.put("type", 3);
            }
        } catch (Exception e) {

        }
        // An exception anywhere in this block skips its remaining keys, but the map built so far
        // is still returned.
        try {

            // Tag ids are joined with commas and then passed through StringUtil.removeLast with a
            // comma. With no selected tags the key is left out entirely.
            if(!CollectionUtil.isEmpty(selectTags)){
                List<String> result=new ArrayList<>();
                try {
                    for (Tag tag:selectTags){
                        result.add(String.valueOf(tag.getId()));
                    }
                }catch (Exception e){}
                params.put("materialVo.tagIds",StringUtil.removeLast(StringUtil.join(result, ","),","));
            }



            params.put( "materialVo.title", etTitle.getContentText());
            params.put("materialVo.type", String.valueOf(type));
            // Each URL gets a trailing comma, so two covers give 'a,b,' before
            // StringUtil.removeLast is applied with a comma.
            StringBuilder cover = new StringBuilder();
            for (String url : uploadCoverUrls) {
                cover.append(url + ",");
            }
            params.put("materialVo.cover", StringUtil.removeLast(cover.toString(), ","));
            // This is 0 when no category is selected.
            params.put("materialVo.spaceId", String.valueOf(spaceId));
            params.put("materialVo.recommendTxt", etShareContent.getText().toString());
            // Sent as 1 on every submission.
            params.put("materialVo.publicStatus", String.valueOf(1));
            // Form fields are sent only when sign-up is on and at least one field exists. The
            // placeholder key takes each entry's value.
            if (cbSignup.isChecked()&&!CollectionUtil.isEmpty(collectInfo)) {
                JSONArray signInfo = new JSONArray();
                try {
                    for (SignUp page : collectInfo) {
                        JSONObject item = new JSONObject();
                        item.put("required", page.required);
                        item.put("name", page.name);
                        item.put("placeholder", page.value);
                        item.put("type", page.type);
                        signInfo.put(item);
                    }
                } catch (Exception e) {

                }
                params.put("materialVo.formItem", signInfo.toString());
            }
            params.put("materialVo.showMini", cbRecommendMiniapp.isChecked()?"1" : "0");
            params.put("materialVo.sync", cbShare2Subcompany.isChecked()? "1" : "0");
            StringBuilder pics = new StringBuilder();
            for (String url : uploadUrls) {
                pics.append(url + ",");
            }
            params.put("materialVo.pics", StringUtil.removeLast(pics.toString(), ","));
            params.put("materialVo.content", etProductDesc.getText().toString());
            // An emptied button-label field falls back to the same default label set in initView.
            if(TextUtils.isEmpty(etBtnDesc.getText().toString())){
                params.put("materialVo.buttonName", "咨询购买");
            }else {
                params.put("materialVo.buttonName", etBtnDesc.getText().toString());
            }
            // Both the checkbox and complete values are needed, so unchecking the box drops the
            // contact even when values are stored.
            if (cbTrader.isChecked() && !TextUtils.isEmpty(traderName) && !TextUtils.isEmpty(traderMobile)) {
                params.put("materialVo.businessInfo", businessTrader.toString());
            }
        } catch (Exception e) {

        }
        // Linked ids come products first, then articles. The separator is written only between
        // ids, so 4, 9 and 15 give '4,9,15'.
        if(!CollectionUtil.isEmpty(products)||!CollectionUtil.isEmpty(resources)){
            List<Related> materials = new ArrayList<>();
            if (!CollectionUtil.isEmpty(products)){
                materials.addAll(products );

            }
            if (!CollectionUtil.isEmpty(resources)){
                materials.addAll(resources);
            }
            StringBuilder linkIDs = new StringBuilder();
            if(!CollectionUtil.isEmpty(materials)){
                for (int i = 0; i < materials.size(); i++) {
                    linkIDs.append(materials.get(i).getId());
                    if(i<materials.size()-1){
                        linkIDs.append(",");
                    }
                }
            }

            params.put("materialVo.relatedMaterialIds", StringUtil.removeLast(linkIDs.toString(), ","));
        }

        return params;
    }

    /**
     * Blocks submission when sign-up is on and any field name is empty. With sign-up off or no
     * fields it returns true.
     */
    private boolean checkCollect() {

        if (cbSignup.isChecked()&&!CollectionUtil.isEmpty(collectInfo)) {
            for (SignUp page : collectInfo) {
                if (TextUtils.isEmpty(page.getName())) {
                    return false;
                }
            }

        }

        return true;
    }

    /**
     * Renders linked items as rows with a cover image and a title. Delete removes the row and also
     * the item from the passed list itself, so buildParams no longer sends its id.
     */
    private void initResource(final LinearLayout llLayout, final List<Related> materials ) {
        llLayout.removeAllViews();
        if (!CollectionUtil.isEmpty(materials)) {
            for (int i = 0; i < materials.size(); i++) {
                if (materials.size() - 1 < i) {
                    return;
                }
                final Related material = materials.get(i);
                if (material != null) {
                    final View view = LayoutInflater.from(mContext).inflate(R.layout.layout_add_resource, null);
                    final ImageView iv_pic = view.findViewById(R.id.iv_pic);
                    final TextView tv_name = view.findViewById(R.id.tv_name);
                    final ImageView iv_delete = view.findViewById(R.id.iv_delete);
                    Glide.with(mContext).load(material.getCover()).into(iv_pic);
                    tv_name.setText(material.getTitle());
                    iv_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            llLayout.removeView(view);
                            materials.remove(material);
                        }
                    });
                    llLayout.addView(view);
                }
            }

        }
    }

    /**
     * A task creation event also closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(TaskEvent event) {
        switch (event.getEvent()) {
            case CREATE_SUCCESS:
                finish();
                break;
        }
    }

    /**
     * Binds all tags to the flow layout. Highlighting comes from selectTags, so the adapter is
     * rebuilt after each toggle to redraw every chip.
     */
    private void initDefault(final List<Tag> labels) {
        LayoutInflater mInflater = LayoutInflater.from(this);
        flLabels.setAdapter(new TagAdapter<Tag>(labels) {
            @Override
            public View getView(FlowLayout parent, int position, Tag s) {
                FrameLayout frameLayout = (FrameLayout) mInflater.inflate(R.layout.label, flLabels, false);
                final TextView name=frameLayout.findViewById(R.id.tv_name);

                if (selectTags.contains(s)) {
                    name.setBackground(getResources().getDrawable(R.drawable.shape_circle_blue_border));//设置按钮的点击背景颜色
                    //设置文字颜色
                    name.setTextColor(getResources().getColor(R.color.white));

                }else {
                    name.setBackground(getResources().getDrawable(R.drawable.shape_circle_gray_border));//设置按钮的点击背景颜色
                    //设置文字颜色
                    name.setTextColor(getResources().getColor(R.color.text_dark));
                }
                final IconFontTextView delete=frameLayout.findViewById(R.id.tv_delete);
                final IconFontTextView add=frameLayout.findViewById(R.id.tv_add);
                // Chips here cannot be deleted, so the delete icon is hidden.
                delete.setVisibility(View.GONE);
                name.setText(labels.get(position).getName());
                // The tag object rides on the view tag so the click handler can add or remove that
                // exact entry.
                name.setTag(labels.get(position));
                name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!selectTags.contains(v.getTag())) {
                            selectTags.add((Tag)v.getTag());
                            name.setBackground(getResources().getDrawable(R.drawable.shape_circle_blue_border));//设置按钮的点击背景颜色
                            //设置文字颜色
                            name.setTextColor(getResources().getColor(R.color.white));

                        }else {
                            selectTags.remove(v.getTag());
                            name.setBackground(getResources().getDrawable(R.drawable.shape_circle_gray_border));//设置按钮的点击背景颜色
                            //设置文字颜色
                            name.setTextColor(getResources().getColor(R.color.text_dark));
                        }
                        // Rebuilding the adapter redraws every chip from selectTags, which
                        // replaces the colour change made just above.
                        initDefault(labels);

                    }
                });

                return frameLayout;
            }
        });
    }
}
