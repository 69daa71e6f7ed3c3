/*
 * Collects a poster image, title, share text, optional space, tags and an optional QR code link,
 * then submits them as a new material. The image comes from the camera or album and is uploaded
 * through the file manager; the resulting URL arrives in an UploadFileEvent that stores
 * resourceUrl and shows the cover. Turning on the QR switch opens a template screen that returns
 * QR coordinates, and the type and value rows open pickers whose results reach qrcodeTargetType
 * and targetId through onActivityResult. Next runs the field validator; on success buildParams
 * flattens this state into materialVo.* keys, and the create reply arrives as a MaterialEvent that
 * closes the screen.
 */
package com.dordaria.app.ui.release;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dordaria.app.App;
import com.dordaria.app.R;
import com.dordaria.app.base.EditVerfyActivity;
import com.dordaria.app.ui.media.NewPicActivity;
import com.dordaria.app.util.AppConstants;
import com.dordaria.app.util.AppPreferencesUtil;
import com.dordaria.app.util.ResourceUtil;
import com.dordaria.app.util.Utils;
import com.dordaria.app.widget.BottomSheetView;
import com.dordaria.app.widget.GlideEngine;
import com.dordaria.app.widget.GridSpacingItemDecoration;
import com.dordaria.app.widget.MyScrollView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.sdk.bean.Attachment;
import com.sdk.bean.resource.Category;
import com.sdk.bean.resource.Space;
import com.sdk.bean.resource.Tag;
import com.sdk.event.resource.MaterialEvent;
import com.sdk.event.resource.SpaceEvent;
import com.sdk.event.system.UploadFileEvent;
import com.sdk.event.task.TaskEvent;
import com.sdk.event.user.ErrorEvent;
import com.sdk.type.EnumUtil;
import com.sdk.type.Resource;
import com.sdk.utils.CollectionUtil;
import com.sdk.utils.StringUtil;
import com.ui.widget.IconFontTextView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/activity/releasePosterA")
public class ReleasePosterActivity extends EditVerfyActivity {

    @BindView(R.id.et_title) //标题
    @NotEmpty(message = "请输入标题")
    @Order(1)
    EditText etTitle;
    @BindView(R.id.et_share_content) //编辑内容
    EditText etShareContent;
    @BindView(R.id.titlebar)
    LinearLayout titlebar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.cb_switch)
    CheckBox cbSwitch;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.ll_cover)
    LinearLayout llCover;
    @BindView(R.id.ll_qrcode)
    LinearLayout llQrcode;
    @BindView(R.id.ll_classify)
    LinearLayout llClassify;
    @BindView(R.id.rg_main)
    RadioGroup rgMain;
    @BindView(R.id.sv_root)
    MyScrollView svRoot;
    @BindView(R.id.hsv_resource)
    HorizontalScrollView hsvResource;
    @BindView(R.id.cb_share2_subcompany)
    CheckBox cbShare2Subcompany;
    @BindView(R.id.ll_share2_subcompany)
    LinearLayout llShare2Subcompany;
    @BindView(R.id.tv_qrcode_label)
    TextView tvQrcodeLabel;
    @BindView(R.id.rl_qrcode_type)
    RelativeLayout rlQrcodeType;
    @BindView(R.id.tv_qrcode_type)
    TextView tvQrcodeType;
    @BindView(R.id.rl_qrcode_value)
    RelativeLayout rlQrcodeValue;
    @BindView(R.id.tv_qrcode_value)
    TextView tvQrcodeValue;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.tv_left_text)
    TextView tvLeftText;
    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.tv_right)
    IconFontTextView tvRight;
    @BindView(R.id.rl_title_bar)
    RelativeLayout rlTitleBar;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.ll_no_cover)
    LinearLayout llNoCover;
    @BindView(R.id.fl_labels)
    TagFlowLayout flLabels;
    @BindView(R.id.ll_tag)
    LinearLayout llTag;
    @BindView(R.id.ll_tag_more)
    LinearLayout llTagMore;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;

    /**
     * Request codes matched in onActivityResult: the template screen answers REQUEST_MODIFY_QRCODE
     * with coordinates, and the resource picker answers REQUEST_EDIT_LINK with the linked content.
     */
    private static final int REQUEST_MODIFY_QRCODE = 18;
    private static final int REQUEST_CODE_REWARD = 17;
    private static final int REQUEST_EDIT_LINK = 787; // 二维码链接管理

    /**
     * QR position returned by the template screen; 0,0 means not set, so buildParams sends a
     * coordinate only when either value is positive.
     */
    private float rawX; // 二维码坐标x
    private float rawY; // 二维码坐标y

    /**
     * The indices 0, 1 and 2 of these labels are the case numbers in the cover dialog handler; the
     * dialog shows a subset in another order, which is mapped back here by label.
     */
    String[] coverActions = new String[]{
            "拍照",
            "手机相册",
            "预览",
    };

    /**
     * Sent as materialVo.type on create.
     */
    private int type = Resource.POSTER.getValue(); // 海报
    private String localPath; // 图片本地路径
    private String resourceUrl; // 图片路径
    /**
     * 0 means no space is chosen; set by the radio button toggle and also carried in the TaskEvent
     * posted after creation.
     */
    private long spaceId = 0; // 空间id
    /**
     * 0 stands for the mini-program card choice at position 0 of the type sheet; any other value
     * is a Resource value.
     */
    private int qrcodeTargetType = 0; // 链接二维码关联类型
    /**
     * Id of the content picked for the QR link; it changes only when the picker returns a positive
     * id, and validation checks it before submitting.
     */
    private Long targetId = 0L; // 二维码链接关联id或空间

    /**
     * Width and height measured from the local image when it is picked; while null, the poster
     * size keys are left out of the request.
     */
    private Pair<Integer, Integer> pair; // 海报宽高值

    /**
     * Tags toggled on in the flow layout; membership is tested with contains and remove, so Tag
     * equality decides what counts as a duplicate.
     */
    List<Tag> selectTags = new ArrayList<>(); // 已选标签

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_poster);
        // Binding must come before initView and the title calls, since they use the bound views.
        ButterKnife.bind(this);

        setTitle(tvTitle, "发海报");
        onBack(llLeft);
        onNext(llRight,tvRightText,"教程");
        initView();

        // Requests the tag list; the reply comes back as SpaceEvent FETCH_TAG_SUCCESS, which fills
        // the tag flow layout.
        getService().getSpaceManager().tagAllList();

        // Shows the poster help dialog only on the first visit: the flag keyed by the poster type
        // value is read, then set to true so later launches skip the dialog.
        if(!(boolean) AppPreferencesUtil.get(this, String.format(AppConstants.RELEASE, Resource.POSTER.getValue()), false)){
            alertHelpDialog(R.drawable.ic_dialog_poster);
            AppPreferencesUtil.put(this, String.format(AppConstants.RELEASE, Resource.POSTER.getValue()), true);
        }
    }


    private void initView() {
        etShareContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length over 200, e.g. 37 typed characters display as 37/200.
                tvCount.setText(s.toString().length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // When the share text has more lines than maxLines, the parent is told not to intercept
        // touches so the field scrolls by itself; on ACTION_UP interception is allowed again.
        // Returning false keeps the normal EditText touch handling.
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

        // Space radio buttons are built only when a current space exists and its company list is
        // not empty.
        if (App.getInstance().getSpace() != null && !CollectionUtil.isEmpty(App.getInstance().getSpace().getCompany())) {
            initCategory(App.getInstance().getSpace().getCompany());
        }

        cbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    // Without an uploaded image the switch is forced back off; that setChecked
                    // call runs this listener again with false, which hides the QR section.
                    if(TextUtils.isEmpty(resourceUrl)){
                        showToast("请先添加海报图片");
                        buttonView.setChecked(false);
                        return;
                    }
                    tvTip.setVisibility(View.VISIBLE);
                    llQrcode.setVisibility(View.VISIBLE);

                    // With no target picked yet, the type label defaults to the mini-program card,
                    // which onValidationSucceeded accepts without a target.
                    if(targetId<=0){
                        tvQrcodeType.setText("小程序名片");
                    }

                    // Opens the template screen with the image and the current coordinates; its
                    // answer arrives under REQUEST_MODIFY_QRCODE.
                    ARouter.getInstance()
                            .build("/activity/PosterTemplateCustomA")
                            .withString("imageUrl",resourceUrl)
                            .withFloat("rawX",rawX)
                            .withFloat("rawY",rawY)
                            .navigation(ReleasePosterActivity.this,REQUEST_MODIFY_QRCODE);


                } else {
                    tvTip.setVisibility(View.GONE);
                    llQrcode.setVisibility(View.GONE);
                }
            }
        });

    }


    /**
     * Used by the touch listener above; it compares the rendered line count, so it can only be
     * true once the text has been laid out.
     */
    private boolean canVerticalScroll(EditText editText) {
        // 内容行数超过最大行数时可滚动
        return editText.getLineCount() > editText.getMaxLines();
    }

    @Override
    public void onclickNext(){
        super.onclickNext();
        // Shows the poster help dialog again after the base class handling, whatever the
        // first-visit flag says.
        alertHelpDialog(R.drawable.ic_dialog_poster);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled results and results without data are ignored entirely, including the call to
        // super.
        if (resultCode != RESULT_CANCELED && data != null) {

            if(requestCode==REQUEST_CODE_REWARD){
                finish();
            }

            switch (requestCode) {

                case REQUEST_MODIFY_QRCODE: // 海报二维码坐标值

                    // Coordinates are kept only if at least one is positive, so a returned 0,0
                    // leaves the earlier position in place.
                    if (data.getFloatExtra("rawX", 0) > 0 || data.getFloatExtra("rawY", 0) > 0) {
                        rawX = data.getFloatExtra("rawX", 0);
                        rawY = data.getFloatExtra("rawY", 0);
                    }

                    break;
                case REQUEST_EDIT_LINK:

                    String name = data.getStringExtra("name");
                    long id = data.getLongExtra("id", 0);
                    int target = data.getIntExtra("type", 0);

                    // A non-positive id leaves the previous selection and labels unchanged; for a
                    // valid id the type label is the name of the enum found for the returned type.
                    if (id > 0) {
                        tvQrcodeValue.setText(name);
                        tvQrcodeType.setText(EnumUtil.getResourceTypeEnumByType(target).getName());
                        qrcodeTargetType = target;
                        targetId = id;
                    }

                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(UploadFileEvent event) {
        // Events that arrive while the screen is inactive are dropped.
        if (!isActive) {
            return;
        }
        switch (event.getEvent()) {
            case UPLOAD_COMPETED:
                Attachment attachment = event.getAttachment();
                if (attachment != null) {
                    llNoCover.setVisibility(View.GONE);
                    ivCover.setVisibility(View.VISIBLE);
                    // The shown and submitted URL is the attachment domain joined directly to its
                    // file path, with no separator added.
                    resourceUrl = attachment.getDomain()+attachment.getFileUrl();
                    disProgressDialog();
                    Glide.with(mContext).load(resourceUrl).into(ivCover);
                }
                break;
            // A failed upload only clears the progress dialog and informs the user, so resourceUrl
            // keeps any earlier value.
            case UPLOAD_FAILED:
                disProgressDialog();
                showToast("图片上传失败");
                break;
        }

    }


    @OnClick({
            R.id.btn_next,
            R.id.iv_cover,
            R.id.ll_cover,
            R.id.rl_qrcode_type,
            R.id.rl_qrcode_value,
            R.id.tv_desc,
            })
    public void onViewClicked(View view) {

        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri uri = Uri.fromFile(file);
        switch (view.getId()) {
            case R.id.btn_next:

                // Runs the annotation-based validation, where the title must not be empty; the
                // outcome arrives in onValidationSucceeded or onValidationFailed.
                validator.validate();

                break;
            case R.id.iv_cover:
            case R.id.ll_cover:
                String[] items = new String[]{
                        "拍照",
                        "手机相册",
                };
                // Without a cover only camera and album are offered; once the cover image is
                // visible, preview is placed first.
                if(ivCover.getVisibility()==View.VISIBLE){
                    items = new String[]{
                            "预览",
                            "拍照",
                            "手机相册",
                    };
                }

                String[] finalItems = items;
                showBottomDialog(items, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int tag = (int) v.getTag();

                        // finalItems can be in two orders depending on whether a cover is shown,
                        // so the tapped label is mapped back to its index in coverActions and the cases
                        // stay fixed. For example, with a cover shown, tag 0 is "预览", which maps
                        // to case 2. The view's tag is read as the item's position in finalItems.
                        switch (Arrays.asList(coverActions).indexOf(finalItems[tag])) {
                            case 0:
                                // Camera result: the first photo's path is measured into pair and
                                // uploaded, and the upload reply arrives as an UploadFileEvent.
                                EasyPhotos.createCamera(ReleasePosterActivity.this, false)
                                        .setFileProviderAuthority("com.tihui.android.fileprovider")
                                        .start(new SelectCallback() {
                                            @Override
                                            public void onResult(ArrayList<Photo> selectedPhotos, boolean isOriginal) {
                                                if (!CollectionUtil.isEmpty(selectedPhotos)) {
                                                    localPath = selectedPhotos.get(0).path;
                                                    pair = Utils.getImageWidthHeight(localPath);
                                                    if (!TextUtils.isEmpty(localPath)) {
                                                        // The progress dialog stays up until the
                                                        // UploadFileEvent handler dismisses it on success or
                                                        // failure.
                                                        showProgressDialog(mContext, "", true, null);
                                                        getService().getFileManager().uploadFile(new File(localPath), 1, Resource.POSTER.getValue());
                                                    } else {
                                                        showToast("图片不存在，请重试");
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onCancel() {
                                                showToast("拍照失败");
                                            }
                                        });
                                break;
                            case 1:
                                // The album allows exactly one image of at least 500 by 500
                                // pixels, then follows the same measure and upload path as the
                                // camera branch.
                                EasyPhotos.createAlbum(ReleasePosterActivity.this, false, false, GlideEngine.getInstance())
                                        .setFileProviderAuthority("com.tihui.android.fileprovider")
                                        .setCount(1)
                                        .setMinWidth(500)
                                        .setMinHeight(500)
                                        .setPuzzleMenu(false)
                                        .start(new SelectCallback() {
                                            @Override
                                            public void onResult(ArrayList<Photo> selectedPhotos, boolean isOriginal) {
                                                if (!CollectionUtil.isEmpty(selectedPhotos)) {
                                                    localPath = selectedPhotos.get(0).path;
                                                    pair = Utils.getImageWidthHeight(localPath);
                                                    if (!TextUtils.isEmpty(localPath)) {
                                                        showProgressDialog(mContext, "", true, null);
                                                        getService().getFileManager().uploadFile(new File(localPath), 1, Resource.POSTER.getValue());
                                                    } else {
                                                        showToast("图片不存在，请重试");
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        });

                                break;
                            // Preview: with the QR switch on it reopens the template editor so the
                            // QR position can be adjusted; otherwise the uploaded image opens in
                            // the picture viewer.
                            case 2:
                                if (cbSwitch.isChecked()) {
                                    ARouter.getInstance()
                                            .build("/activity/PosterTemplateCustomA")
                                            .withString("imageUrl",resourceUrl)
                                            .withFloat("rawX",rawX)
                                            .withFloat("rawY",rawY)
                                            .navigation(ReleasePosterActivity.this,REQUEST_MODIFY_QRCODE);
                                } else {
                                    ArrayList<String> imageUrls = new ArrayList<>();
                                    imageUrls.add(resourceUrl);
                                    NewPicActivity.invoke(mContext, resourceUrl, true, imageUrls);
                                }
                                break;
                        }
                        // The sheet closes after any choice; the pickers report later through
                        // their own callbacks.
                        dismissBottomDialog();
                    }
                }, null);

                break;

            case R.id.rl_qrcode_type:
                // The type row opens the link type grid sheet.
                showSimpleBottomSheetGrid();
                break;
            case R.id.rl_qrcode_value:

                // The value row reopens the resource picker for the current qrcodeTargetType, with
                // dealType 4 and isPrivate 0 as fixed arguments.
                ARouter.getInstance()
                        .build("/activity/resourceAllA")
                        .withInt("dealType",4)
                        .withInt("type",qrcodeTargetType)
                        .withInt("isPrivate",0)
                        .navigation(ReleasePosterActivity.this, REQUEST_EDIT_LINK);

                break;

            case R.id.tv_desc:

                alertHelpDialog(0,"关于扫码数","当前只能统计发布素材时通过示例APP添加的二维码的客户扫码数。");

                break;
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Rebuilds the space radio group from the company items. Each button's view id is the item id
     * narrowed to int, and items with an id of 0 or less are never added to the group.
     */
    private void initCategory(final List<Space.Item> datas) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        if (!CollectionUtil.isEmpty(datas)) {
            rgMain.removeAllViews();
            for (int i = 0; i < datas.size(); i++) {
                Space.Item item = datas.get(i);
                RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.radiobutton, rgMain, false);
                // Narrowing keeps only the low 32 bits, so an id above Integer.MAX_VALUE gives a
                // different view id than the item id.
                radioButton.setId(Long.valueOf(item.id).intValue());
                radioButton.setText(item.name);
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int dp5 = Utils.dip2px(mContext, 5);
                params.setMargins(dp5, dp5 / 2, dp5, dp5 / 2);
                if (item.getId() > 0) {
                    rgMain.addView(radioButton, params);
                }
                // Tapping the checked button again clears the group and resets spaceId to 0,
                // making each button a toggle that a plain RadioGroup does not offer.
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (spaceId == v.getId()) {
                            rgMain.clearCheck();
                            spaceId = 0;
                        } else {
                            spaceId = v.getId();
                        }
                    }
                });
            }
            // Starts with nothing checked to match spaceId 0; the space section is hidden when no
            // item had a positive id.
            rgMain.clearCheck();
            if (rgMain.getChildCount() > 0) {
                llClassify.setVisibility(View.VISIBLE);
            } else {
                llClassify.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Flattens the screen state into materialVo.* form fields for the create call; any exception
     * leaves the map with whatever was put before it.
     */
    private Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        try {

            if (!CollectionUtil.isEmpty(selectTags)) {
                List<String> list = new ArrayList<>();
                try {
                    for (Tag tag : selectTags) {
                        list.add(String.valueOf(tag.getId()));
                    }
                } catch (Exception e) {

                }
                // Tag ids joined by commas, e.g. ids 3 and 8 give 3,8; removeLast trims a trailing
                // comma if one is left.
                params.put("materialVo.tagIds", StringUtil.removeLast(StringUtil.join(list, ","), ","));
            }
            params.put("materialVo.title", etTitle.getText().toString());
            params.put("materialVo.type", String.valueOf(type));
            params.put("materialVo.resourceUrl", resourceUrl);
            params.put("materialVo.spaceId", String.valueOf(spaceId));
            params.put("materialVo.recommendTxt", etShareContent.getText().toString());
            // publicStatus is always sent as 1, and the two switches as 1 or 0.
            params.put("materialVo.publicStatus", String.valueOf(1));
            params.put("materialVo.hasQrcode", String.valueOf(cbSwitch.isChecked() ? 1 : 0));
            params.put("materialVo.sync", cbShare2Subcompany.isChecked() ? "1" : "0");
            if (pair != null) {
                params.put("materialVo.posterWidth", String.valueOf(pair.first));
                params.put("materialVo.posterHeight", String.valueOf(pair.second));
            }
            // QR target and coordinates are sent only while the switch is on; the type is 0 for
            // the mini-program card. The coordinate is x,y from the float values, e.g.
            // 120.5,300.0.
            if (cbSwitch.isChecked()) {
                params.put("materialVo.qrcodeTargetId", String.valueOf(targetId));
                params.put("materialVo.qrcodeTargetType", String.valueOf(qrcodeTargetType));
                if(rawX > 0 || rawY > 0){
                    params.put("materialVo.coordinate", rawX +","+rawY);
                }
            }
        } catch (Exception e) {

        }
        return params;
    }

    @Override
    public void onValidationSucceeded() {
        super.onValidationSucceeded();

        // An uploaded image is required before anything is submitted.
        if(TextUtils.isEmpty(resourceUrl)){
            showToast("未添加海报图片，请添加");
            return;
        }

        // A target is needed only when the QR switch is on and a type other than the mini-program
        // card is shown; then an unchanged 未指定 label with no positive targetId blocks submission.
        if (!cbSwitch.isChecked() || tvQrcodeType.getText().toString().equals("小程序名片")) {
        } else {
            if (tvQrcodeValue.getText().toString().equals("未指定") && ( targetId == null || targetId <= 0) ) {
                showToast("请选择指定内容");
                return;
            }
        }

        Map<String, String> params = buildParams();

        showProgressDialog(mContext, "", true, null);
        // The reply arrives as MaterialEvent CREATE_SUCCESS or CREATE_FAILED, whose handler
        // dismisses this progress dialog.
        getService().getMaterialManager().create(params);

    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        super.onValidationFailed(errors);
    }

    /**
     * Lists every Resource type except POSTER and CIRCLE_FRIEND, with the mini-program card put
     * first with id and type 0, and shows them in a new bottom sheet grid.
     */
    private void showSimpleBottomSheetGrid() {
        List<Category> categories = new ArrayList<>();
        for(Resource resource: Resource.values()){
            if(resource.getValue()!= Resource.POSTER.getValue()&& resource.getValue()!= Resource.CIRCLE_FRIEND.getValue()){
                Category category=new Category();
                category.setName(resource.getName());
                category.setId(resource.getValue());
                category.setType(resource.getValue());
                categories.add(category);
            }
        }
        Category category=new Category();
        category.setName("小程序名片");
        category.setId(0);
        category.setType(0);
        // Inserting at index 0 is what makes position 0 mean the card in the click handler of
        // initCategoryLink.
        categories.add(0,category);


        final BottomSheetView dialog = new BottomSheetView(mContext, R.layout.layout_recyclerview);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setTitle("");
        dialog.show();

        RecyclerView rvList = dialog.findViewById(R.id.rv_list);
        initCategoryLink(rvList, categories, dialog);

    }

    /**
     * Binds the categories to a 4-column grid; the spacing decoration is added when the list has
     * none or its first slot is null, so a list that already has one does not get another.
     */
    private void initCategoryLink(RecyclerView rvList, final List<Category> categories, final Dialog dialog) {

        CategoryAdapter categoryAdapter = new CategoryAdapter(R.layout.item_category_vertical, categories);
        categoryAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        rvList.setAdapter(categoryAdapter);
        int dp10 = Utils.dip2px(mContext, 10f);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        rvList.setLayoutManager(layoutManager);
        if (rvList.getItemDecorationCount() > 0) {
            if (rvList.getItemDecorationAt(0) == null) {
                rvList.addItemDecoration(new GridSpacingItemDecoration(4, dp10, false));
            }
        } else {
            rvList.addItemDecoration(new GridSpacingItemDecoration(4, dp10, false));
        }
        categoryAdapter.setNewData(categories);
        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Position 0 resets the type to the card and hides the value row; any other
                // position stores that category's type and opens the resource picker at once.
                tvQrcodeType.setText(categories.get(position).getName());

                if(position>0){
                    qrcodeTargetType = categories.get(position).getType();
                    rlQrcodeValue.setVisibility(View.VISIBLE);
                    ARouter.getInstance()
                            .build("/activity/resourceAllA")
                            .withInt("dealType",4)
                            .withInt("type",qrcodeTargetType)
                            .withInt("isPrivate",0)
                            .navigation(ReleasePosterActivity.this, REQUEST_EDIT_LINK);

                }else{
                    qrcodeTargetType = 0;
                    rlQrcodeValue.setVisibility(View.GONE);
                }

                dialog.dismiss();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(SpaceEvent event) {
        // Only FETCH_TAG_SUCCESS is handled; an empty tag list hides the tag section.
        disProgressDialog();
        switch (event.getEvent()) {

            case FETCH_TAG_SUCCESS://获取标签列表成功
                List<Tag> labels = event.getTags();
                if (CollectionUtil.isEmpty(labels)) {
                    llTag.setVisibility(View.GONE);
                } else {
                    llTag.setVisibility(View.VISIBLE);

                    initDefault(labels);
                }

                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(MaterialEvent event) {
        // The progress dialog is dismissed even when the screen is inactive. On success the screen
        // returns RESULT_OK and posts a TaskEvent LIST_CHANGE carrying spaceId before it closes.
        disProgressDialog();
        if (!isActive) {
            return;
        }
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

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ErrorEvent event) {
        // Only ERROR_CODE_350 is handled here: it clears progress and shows the message as a long
        // toast.
        switch (event.getEvent()) {
            case ERROR_CODE_350:
                disProgressDialog();
                showToastLong(event.getMsg());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(TaskEvent event) {
        // A task CREATE_SUCCESS event posted elsewhere also closes this screen.
        switch (event.getEvent()) {
            case CREATE_SUCCESS:
                finish();
                break;
        }
    }

    /**
     * Sets a new TagAdapter on each call; each label is drawn blue with white text when it is in
     * selectTags and gray otherwise, and its delete icon is hidden.
     */
    private void initDefault(final List<Tag> labels) {
        final LayoutInflater mInflater = LayoutInflater.from(this);
        flLabels.setAdapter(new TagAdapter<Tag>(labels) {
            @Override
            public View getView(FlowLayout parent, int position, Tag t) {
                final FrameLayout flTag = (FrameLayout) mInflater.inflate(R.layout.label,
                        flLabels, false);
                TextView text = flTag.findViewById(R.id.tv_name);

                if (selectTags.contains(t)) {
                    text.setBackground(getResources().getDrawable(R.drawable.shape_circle_blue_border));
                    text.setTextColor(getResources().getColor(R.color.white));
                } else {
                    text.setBackground(getResources().getDrawable(R.drawable.shape_circle_gray_border));
                    text.setTextColor(getResources().getColor(R.color.text_dark));
                }

                IconFontTextView tvDelete = flTag.findViewById(R.id.tv_delete);
                IconFontTextView tvAdd = flTag.findViewById(R.id.tv_add);

                tvDelete.setVisibility(View.GONE);

                text.setText(labels.get(position).getName());
                text.setTag(labels.get(position));
                // Toggles the tag in selectTags and recolours this label, then calls initDefault
                // so every label is redrawn from selectTags.
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!selectTags.contains(v.getTag())) {
                            selectTags.add((Tag) v.getTag());
                            text.setBackground(getResources().getDrawable(R.drawable.shape_circle_blue_border));
                            text.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            selectTags.remove(v.getTag());
                            text.setBackground(getResources().getDrawable(R.drawable.shape_circle_gray_border));
                            text.setTextColor(getResources().getColor(R.color.text_dark));
                        }
                        initDefault(labels);
                    }
                });

                return flTag;
            }
        });
    }

    /**
     * Grid cell adapter that shows each category's name and the icon ResourceUtil returns for its
     * type. It passes null data to the base class, so rows appear only after initCategoryLink
     * calls setNewData; convert does not read the categories field.
     */
    class CategoryAdapter extends BaseQuickAdapter<Category, BaseViewHolder> {

        List<Category> categories = new ArrayList<>();

        public CategoryAdapter(int layoutResId, List<Category> datas) {
            super(layoutResId, null);
            categories = datas;
        }

        @Override
        protected void convert(BaseViewHolder helper, final Category item) {

            helper.setText(R.id.tv_cate_name, item.getName());
            ImageView ivCatePic = helper.getView(R.id.iv_cate_pic);
            ivCatePic.setImageResource(ResourceUtil.getIcon(item.getType()));

        }
    }


}
