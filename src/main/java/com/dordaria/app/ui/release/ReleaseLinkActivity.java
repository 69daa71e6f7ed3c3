/*
 * Lets the user publish an article by pasting a WeChat official-account link, along with share
 * text, a category, tags, related products and articles, and optional sign-up form fields, and
 * then creates it through the material manager. onCreate binds the views, builds the category
 * radio buttons from the app's current space and requests the tag list, which arrives later as a
 * SpaceEvent. The listeners change shared state: spaceId, selectTags, collectInfo, products and
 * resources. When the next button is tapped, the validator runs, onValidationSucceeded applies
 * further checks, and buildParams turns that state into "materialVo.*" request parameters. The
 * create result comes back as a MaterialEvent, which copies the share text, posts a list-change
 * TaskEvent and finishes the activity.
 */
package com.dordaria.app.ui.release;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dordaria.app.App;
import com.dordaria.app.R;
import com.dordaria.app.base.EditVerfyActivity;
import com.dordaria.app.util.AppConstants;
import com.dordaria.app.util.AppPreferencesUtil;
import com.dordaria.app.util.ClipboardUtils;
import com.dordaria.app.util.Utils;
import com.bumptech.glide.Glide;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.pedant.SweetAlert.CommonAlertDialog;
import com.sdk.bean.resource.Related;
import com.sdk.bean.resource.SignUp;
import com.sdk.bean.resource.Space;
import com.sdk.bean.resource.Tag;
import com.sdk.event.resource.MaterialEvent;
import com.sdk.event.resource.SpaceEvent;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发布链接文章
 */

@Route(path = "/activity/releaseLinkA")
public class ReleaseLinkActivity extends EditVerfyActivity {

    /**
     * Chips for every fetched tag, filled by initDefault; the ll_tag_more row shows or hides it.
     */
    @BindView(R.id.fl_labels)
    TagFlowLayout flLabels;
    @BindView(R.id.tv_hint_tips)
    TextView tvHintTips;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.ll_collect_info)
    LinearLayout llCollectInfo;
    /**
     * Text for the sign-up button, preset to "我要报名"; if left empty, buildParams sends that same
     * default as materialVo.buttonName.
     */
    @BindView(R.id.et_btn_desc)
    ClearEditText etBtnDesc;
    /**
     * When checked, it hides the config section and sends showReference=1, and buildParams then
     * skips the form items, showMini, sync and buttonName parameters.
     */
    @BindView(R.id.cb_open_origin)
    CheckBox cbOpenOrigin;
    @BindView(R.id.ll_config)
    LinearLayout llConfig;
    @BindView(R.id.ll_hint)
    LinearLayout llHint;
    @BindView(R.id.tv_copy)
    TextView tvCopy;
    @BindView(R.id.btn_next)
    Button btnNext;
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
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.tv_right)
    IconFontTextView tvRight;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    /**
     * Shows the field-collection section and decides whether checkCollect and the
     * materialVo.formItem parameter apply at all.
     */
    @BindView(R.id.cb_signup)
    CheckBox cbSignup;
    /**
     * Share text, sent as materialVo.recommendTxt and copied to the clipboard after a successful
     * create; its length is shown in tvCount.
     */
    @BindView(R.id.et_share_content)
    EditText etShareContent;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.ll_tag)
    LinearLayout llTag;
    @BindView(R.id.ll_product)
    LinearLayout llProduct;
    @BindView(R.id.rl_link_product)
    RelativeLayout rlLinkProduct;
    @BindView(R.id.ll_resource)
    LinearLayout llResource;
    @BindView(R.id.rl_link_resource)
    RelativeLayout rlLinkResource;
    @BindView(R.id.ll_classify)
    LinearLayout llClassify;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.hsv_resource)
    HorizontalScrollView hsvResource;
    @BindView(R.id.tv_link_product)
    TextView tvLinkProduct;
    @BindView(R.id.tv_link_resource)
    TextView tvLinkResource;
    @BindView(R.id.ll_collect)
    LinearLayout llCollect;
    @BindView(R.id.ll_tag_more)
    LinearLayout llTagMore;
    @BindView(R.id.ll_advanced)
    LinearLayout llAdvanced;
    @BindView(R.id.cb_recommend_miniapp)
    CheckBox cbRecommendMiniapp;
    @BindView(R.id.cb_share2_subcompany)
    CheckBox cbShare2Subcompany;
    /**
     * Filled by initCategory with one radio button per space item, each button's view id set from
     * the item id.
     */
    @BindView(R.id.rg_main)
    RadioGroup rgMain;

    /**
     * Checked first by the Saripaar validator, which shows "请输入链接" when the field is empty; the
     * URL format checks come later, in onValidationSucceeded.
     */
    @Order(1)
    @NotEmpty(message = "请输入链接")
    @BindView(R.id.et_link)
    EditText etLink;
    @BindView(R.id.tv_last_config)
    TextView tvLastConfig;
    @BindView(R.id.ll_share2_subcompany)
    LinearLayout llShare2Subcompany;

    /**
     * Request code that onActivityResult handles by finishing this activity when a non-cancelled
     * result carries data.
     */
    private static final int REQUEST_CODE_REWARD = 17;
    /**
     * Request code shared by the product picker and the article picker; the returned "type" extra
     * tells onActivityResult which list to fill.
     */
    private static final int REQUEST_EDIT_LINK = 801;

    /**
     * Material type sent as materialVo.type. The local variable named type in onActivityResult is
     * a separate value and does not change this field.
     */
    private int type = Resource.ARTICLE.getValue();
    /**
     * Selected category id; 0 means none is selected. Radio clicks set it, and it is sent both in
     * the parameters and in the TaskEvent posted after a create.
     */
    private long spaceId = 0L;
    /**
     * Sign-up fields in display order. initTask renders them, and the edit dialogs reach items by
     * their position in this list.
     */
    private List<SignUp> collectInfo = new ArrayList<>();
    /**
     * Related products picked in the product picker; their ids come before the article ids in
     * materialVo.relatedMaterialIds.
     */
    private List<Related> products = new ArrayList<>();
    /**
     * Related articles picked in the article picker; their ids follow the product ids in the
     * related-id string.
     */
    private List<Related> resources = new ArrayList<>();
    /**
     * Tags the user toggled on. contains and remove rely on Tag equality, so a tag counts as
     * selected only if it compares equal to an element of this list.
     */
    List<Tag> selectTags = new ArrayList<>();

    /**
     * Order matters here: the views must be bound before initView and the title-bar setup touch
     * them. The tag request is sent last, and its answer is handled in the SpaceEvent subscriber.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_link);
        ButterKnife.bind(this);
        setTitle(tvTitle, "发文章");
        onBack(llLeft);
        initView();
        onNext(llRight, tvRightText, "教程");
        getService().getSpaceManager().tagAllList();

        // Shows the link help dialog only the first time, then stores the flag under a preference
        // key formatted with the article type value, so later launches skip the dialog.
        if (!(boolean) AppPreferencesUtil.get(this, String.format(AppConstants.RELEASE, Resource.ARTICLE.getValue()), false)) {
            alertHelpDialog(R.drawable.ic_dialog_link);
            AppPreferencesUtil.put(this, String.format(AppConstants.RELEASE, Resource.ARTICLE.getValue()), true);
        }


        // While the share text has more lines than maxLines, the parent is told not to intercept,
        // so the EditText scrolls itself; on ACTION_UP the parent may intercept again. Returning
        // false lets the EditText still handle the touch normally.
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
    }

    /**
     * Registers the field listeners, presets the button label and builds the category buttons
     * once, during onCreate.
     */
    private void initView() {
        etShareContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Updates the counter on every edit, for example "35/200" after 35 characters. It
                // only displays the length.
                tvCount.setText(String.valueOf(s.toString().length()) + "/200");

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etBtnDesc.setText("我要报名");
        // Categories are built only when a space exists and its company list is non-empty;
        // otherwise the category section keeps its layout visibility.
        if (App.getInstance().getSpace() != null && !CollectionUtil.isEmpty(App.getInstance().getSpace().getCompany())) {
            initCategory(App.getInstance().getSpace().getCompany());
        }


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

        // The button label follows the mode: checked shows "发布" (publish) and unchecked shows
        // "下一步" (next). Both labels still lead through the validator to the same create call.
        cbOpenOrigin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    llConfig.setVisibility(View.GONE);
                    btnNext.setText("发布");
                } else {
                    btnNext.setText("下一步");
                    llConfig.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    // 内容行数超过最大行数时才需要自身滚动
    private boolean canVerticalScroll(EditText editText) {
        // For example, 8 lines with maxLines 5 returns true, so the touch listener keeps scrolling
        // inside the field.
        return editText.getLineCount() > editText.getMaxLines();
    }

    /**
     * The title-bar right button labelled "教程" (tutorial) shows the link help dialog again, on top
     * of the base class's handling.
     */
    @Override
    public void onclickNext() {
        super.onclickNext();
        alertHelpDialog(R.drawable.ic_dialog_link);
    }

    /**
     * Dismisses any progress dialog first. On FETCH_TAG_SUCCESS, an empty tag list hides the tag
     * row; otherwise the row is shown and the chips are built from the fetched tags.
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
            default:
                break;
        }

    }

    /**
     * Reacts only while isActive is set. On success it copies the share text for pasting into
     * WeChat, hides the keyboard, returns RESULT_OK, posts LIST_CHANGE with the chosen spaceId and
     * finishes. A failure only shows the server message, so the user can retry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(MaterialEvent event) {
        disProgressDialog();
        if (isActive) {
            switch (event.getEvent()) {
                case CREATE_SUCCESS:
                    showToast("创建成功");
                    ClipboardUtils.copyTextToBoard(mContext, etShareContent.getText().toString(), "微信分享文案已复制到剪贴板 请在微信中长按粘贴文本");
                    hideSoftInput();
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
     * Only ERROR_CODE_350 is handled here: the progress dialog is closed and the message is shown
     * as a long toast.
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
     * Rebuilds the radio group from the space items. Items whose id is not positive get a listener
     * but are never added to the group, so they never appear.
     */
    private void initCategory(final List<Space.Item> msgs) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (!CollectionUtil.isEmpty(msgs)) {
            rgMain.removeAllViews();
            for (int i = 0; i < msgs.size(); i++) {
                final Space.Item bean = msgs.get(i);
                RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.radiobutton, rgMain, false);
                // The item id, converted to int, becomes the view id; later clicks read spaceId
                // back from v.getId(), so that view id is the category id that gets sent.
                radioButton.setId(Long.valueOf(bean.id).intValue());
                radioButton.setText(bean.name);
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int margin = Utils.dip2px(mContext, 5f);
                params.setMargins(margin, margin / 2, margin, margin / 2);
                if (bean.getId() > 0) {
                    rgMain.addView(radioButton, params);
                }

                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Makes each button a toggle. For example, clicking id 12 sets spaceId to
                        // 12, and clicking 12 again clears the check and resets spaceId to 0.
                        if (spaceId == v.getId()) {
                            rgMain.clearCheck();
                            spaceId = 0L;
                        } else {
                            spaceId = v.getId();
                        }

                    }
                });

            }

            // Nothing starts checked. The whole section is hidden when no item had a positive id.
            rgMain.clearCheck();
            if (rgMain.getChildCount() > 0) {
                llClassify.setVisibility(View.VISIBLE);
            } else {
                llClassify.setVisibility(View.GONE);
            }

        }
    }

    /**
     * btn_next only starts validation; the publishing itself happens in onValidationSucceeded. The
     * other cases add form fields, open the pickers, toggle the tag chips or copy the console URL.
     */
    @OnClick({R.id.btn_next, R.id.tv_add, R.id.rl_link_product, R.id.rl_link_resource, R.id.tv_copy, R.id.ll_tag_more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                validator.validate();
                break;
            case R.id.tv_add:
                showBottomDialog(new String[]{"单行文本", "多行文本", "手机号"}, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chosen row index plus one gives the field type. For example, index 0
                        // gives 1 (single line), 1 gives 2 (multi-line) and 2 gives 3 (phone).
                        final int type = (Integer) v.getTag() + 1;
                        if (type == 3) {
                            // A phone field has a fixed name and placeholder and only asks whether
                            // it is required: cancel ("非必填") stores required=0, and confirm ("必填")
                            // stores required=1.
                            new CommonAlertDialog(ReleaseLinkActivity.this, 3).setTitleText("手机号是否必填？")
                                    .setConfirmText("必填")
                                    .setCancelText("非必填")
                                    .setCancelClickListener(new CommonAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(CommonAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                            SignUp bean = new SignUp();
                                            bean.name = "手机号";
                                            bean.value = "请输入手机号";
                                            bean.type = 3;
                                            bean.required = 0;
                                            collectInfo.add(bean);
                                            initTask(collectInfo);
                                        }
                                    }).setConfirmClickListener(new CommonAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(CommonAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                    SignUp bean = new SignUp();
                                    bean.name = "手机号";
                                    bean.value = "请输入手机号";
                                    bean.type = 3;
                                    bean.required = 1;
                                    collectInfo.add(bean);
                                    initTask(collectInfo);
                                }
                            }).show();
                        } else {
                            // For text fields the user enters a name and a placeholder. An empty
                            // name shows a toast and adds nothing, and the new item keeps the type
                            // chosen in the bottom sheet.
                            new MaterialDialog.Builder(mContext)
                                    .customView(R.layout.dialog_input_item, true)
                                    .title("采集用户信息")
                                    .positiveText("确定")
                                    .negativeColor(getResources().getColor(R.color.text_gray))
                                    .negativeText("取消")
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            TextView nameT = dialog.findViewById(R.id.et_name);
                                            TextView valueT = dialog.findViewById(R.id.et_value);
                                            CheckBox cbRequired = dialog.findViewById(R.id.cb_required);
                                            SignUp bean = new SignUp();
                                            bean.name = nameT.getText().toString();
                                            if (TextUtils.isEmpty(bean.name)) {
                                                showToast("信息收集名称不能为空");
                                                return;
                                            }
                                            bean.value = valueT.getText().toString();
                                            bean.type = type;
                                            bean.required = cbRequired.isChecked() ? 1 : 0;
                                            collectInfo.add(bean);
                                            initTask(collectInfo);
                                        }
                                    }).show();
                        }
                        // The bottom sheet closes as soon as the follow-up dialog is opened, not
                        // when that dialog is answered.
                        dismissBottomDialog();


                    }
                }, null);


                break;

            case R.id.rl_link_product:
                // Opens the shared resource picker for products. The result comes back on
                // REQUEST_EDIT_LINK and fills the products list.
                ARouter.getInstance().build("/activity/resourceAllA").withInt("dealType", 2).withInt("type", Resource.PRODUCT.getValue()).withInt("isPrivate", 0).navigation(ReleaseLinkActivity.this, REQUEST_EDIT_LINK);
                break;

            case R.id.rl_link_resource:
                // Same picker with the article type, so the returned list replaces resources.
                ARouter.getInstance().build("/activity/resourceAllA").withInt("dealType", 2).withInt("type", Resource.ARTICLE.getValue()).withInt("isPrivate", 0).navigation(ReleaseLinkActivity.this, REQUEST_EDIT_LINK);
                break;
            case R.id.ll_tag_more:
                flLabels.setVisibility(flLabels.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.tv_copy:
                // Copies the console URL only when the user has one; otherwise the tap does
                // nothing.
                if (!TextUtils.isEmpty(user.getPcConsoleUrl())) {
                    ClipboardUtils.copyTextToBoard(mContext, user.getPcConsoleUrl(), "链接已复制");
                }
                break;

        }
    }

    /**
     * Collects the form state into string parameters for the create call. Any exception is
     * swallowed, so the caller may receive a partial map instead of an error.
     */
    private Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        try {
            if (!CollectionUtil.isEmpty(selectTags)) {
                List<String> tagIds = new ArrayList<>();
                try {
                    for (int i = 0; i < selectTags.size(); i++) {
                        tagIds.add(String.valueOf(selectTags.get(i).getId()));
                    }
                } catch (Exception e) {
                }
                // Tag ids are joined with commas, for example tags 4 and 9 give "4,9"; removeLast
                // strips a trailing comma if one is present.
                params.put("materialVo.tagIds", StringUtil.removeLast(StringUtil.join(tagIds, ","), ","));
            }
            params.put("materialVo.type", String.valueOf(type));
            params.put("materialVo.resourceUrl", etLink.getText().toString());
            params.put("materialVo.spaceId", String.valueOf(spaceId));
            params.put("materialVo.recommendTxt", etShareContent.getText().toString());
            // Always sent as 1.
            params.put("materialVo.publicStatus", String.valueOf(1));

            params.put("materialVo.showReference", cbOpenOrigin.isChecked() ? "1" : "0");
            // Form items, mini-program display, sync to subcompanies and the button label are sent
            // only when the original article is not opened directly.
            if (!cbOpenOrigin.isChecked()) {
                if (cbSignup.isChecked()) {
                    // Each field becomes a JSON object. The field's value is sent under the key
                    // "placeholder", because it is the hint text shown to people signing up.
                    if (!CollectionUtil.isEmpty(collectInfo)) {
                        JSONArray array = new JSONArray();
                        try {
                            for (SignUp data : collectInfo) {
                                JSONObject object = new JSONObject();
                                object.put("required", data.required);
                                object.put("name", data.name);
                                object.put("placeholder", data.value);
                                object.put("type", data.type);
                                array.put(object);
                            }

                        } catch (Exception e) {
                        }
                        params.put("materialVo.formItem", array.toString());
                    }

                }

                params.put("materialVo.showMini", cbRecommendMiniapp.isChecked() ? "1" : "0");
                params.put("materialVo.sync", cbShare2Subcompany.isChecked() ? "1" : "0");

                if (TextUtils.isEmpty(etBtnDesc.getText().toString())) {
                    params.put("materialVo.buttonName", "我要报名");
                } else {
                    params.put("materialVo.buttonName", etBtnDesc.getText().toString());
                }
            }

            // Product ids come first, then article ids, for example products [3] and articles [7,
            // 8] give "3,7,8". No comma follows the last id, so removeLast leaves the string as it
            // is.
            if (!CollectionUtil.isEmpty(products) || !CollectionUtil.isEmpty(resources)) {
                List<Related> relateds = new ArrayList<>();
                if (!CollectionUtil.isEmpty(products)) {
                    relateds.addAll(products);
                }
                if (!CollectionUtil.isEmpty(resources)) {
                    relateds.addAll(resources);
                }
                StringBuilder sb = new StringBuilder();
                if (!CollectionUtil.isEmpty(relateds)) {
                    for (int i = 0; i < relateds.size(); i++) {
                        sb.append(relateds.get(i).getId());
                        if (i < relateds.size() - 1) {
                            sb.append(",");
                        }
                    }
                }
                params.put("materialVo.relatedMaterialIds", StringUtil.removeLast(sb.toString(), ","));
            }

        } catch (Exception e) {

        }


        return params;
    }

    /**
     * Rebuilds all field rows from the list. Every caller passes collectInfo, so the index each
     * row captures matches that list until the next rebuild.
     */
    private void initTask(List<SignUp> tasks) {
        llCollectInfo.removeAllViews();
        if (!CollectionUtil.isEmpty(tasks)) {
            for (int i = 0; i < tasks.size(); i++) {
                if (tasks.size() - 1 < i) {
                    return;
                }
                final int finalI = i;
                SignUp task = tasks.get(i);
                if (task != null) {
                    final View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_add_item, null);
                    TextView tvRequired = itemView.findViewById(R.id.tv_required);
                    TextView tvName = itemView.findViewById(R.id.tv_name);
                    TextView tvValue = itemView.findViewById(R.id.tv_value);
                    ImageView ivEdit = itemView.findViewById(R.id.iv_edit);
                    ImageView ivDelete = itemView.findViewById(R.id.iv_delete);
                    // The required marker is shown only when required is exactly 1.
                    if (task.getRequired() == 1) {
                        tvRequired.setVisibility(View.VISIBLE);
                    } else {
                        tvRequired.setVisibility(View.GONE);
                    }
                    tvName.setText(task.getName());
                    tvValue.setText(task.getValue());
                    ivEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Editing a phone field only asks again whether it is required.
                            // Editing another field reopens the input dialog, and the field type
                            // never changes.
                            if (task.getType() == 3) {
                                new CommonAlertDialog(ReleaseLinkActivity.this, 3).setTitleText("手机号是否必填？")
                                        .setConfirmText("必填")
                                        .setCancelText("非必填")
                                        .setCancelClickListener(new CommonAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(CommonAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();
                                                SignUp bean = collectInfo.get(finalI);
                                                bean.name = "手机号";
                                                bean.value = "请输入手机号";
                                                bean.type = 3;
                                                bean.required = 0;
                                                initTask(collectInfo);
                                            }
                                        }).setConfirmClickListener(new CommonAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(CommonAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                        SignUp bean = collectInfo.get(finalI);
                                        bean.name = "手机号";
                                        bean.value = "请输入手机号";
                                        bean.type = 3;
                                        bean.required = 1;
                                        initTask(collectInfo);
                                    }
                                }).show();

                            } else {
                                MaterialDialog dialog = new MaterialDialog.Builder(mContext)
                                        .customView(R.layout.dialog_input_item, true)
                                        .title("采集用户信息")
                                        .positiveText("确定")
                                        .negativeColor(getResources().getColor(R.color.text_gray))
                                        .negativeText("取消")
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                                TextView nameT = dialog.findViewById(R.id.et_name);
                                                TextView valueT = dialog.findViewById(R.id.et_value);
                                                CheckBox cbRequired = dialog.findViewById(R.id.cb_required);
                                                SignUp bean = collectInfo.get(finalI);
                                                // A blank name leaves the item unchanged and shows a
                                                // toast.
                                                if (TextUtils.isEmpty(nameT.getText())) {
                                                    showToast("信息收集名称不能为空");
                                                    return;
                                                }
                                                bean.name = nameT.getText().toString();
                                                bean.value = valueT.getText().toString();
                                                bean.required = cbRequired.isChecked() ? 1 : 0;
                                                initTask(collectInfo);
                                            }
                                        }).show();
                                ((TextView) dialog.findViewById(R.id.et_name)).setText(task.name);
                                ((TextView) dialog.findViewById(R.id.et_value)).setText(task.value);
                                ((CheckBox) dialog.findViewById(R.id.cb_required)).setChecked(task.required == 1);
                            }
                        }
                    });
                    ivDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The item is removed by identity, not by index, and the rows are then
                            // rebuilt.
                            llCollectInfo.removeView(itemView);
                            tasks.remove(task);
                            // 重新渲染，使其余条目的下标与列表保持一致
                            initTask(tasks);
                        }
                    });
                    llCollectInfo.addView(itemView);
                }
            }
        }
    }

    /**
     * The link must start with "http", so "https" also passes, and it must contain "mp.weixin".
     * Field names are checked before the link, so a blank field name is reported first.
     */
    @Override
    public void onValidationSucceeded() {
        super.onValidationSucceeded();
        if (!checkCollect()) {
            showToast("信息收集名称有空，请检查");
            return;
        }
        if (!etLink.getText().toString().startsWith("http")) {
            showToast("请输入正确的文章链接");
            return;
        }
        if (!etLink.getText().toString().contains("mp.weixin")) {
            showToast("请输入微信公众号链接");
            return;
        }

        // A progress dialog stays up until a MaterialEvent or ErrorEvent 350 dismisses it.
        Map<String, String> map = buildParams();


        if (cbOpenOrigin.isChecked()) {
            showProgressDialog(mContext, "", true, null);
            getService().getMaterialManager().create(map);
        } else {
            showProgressDialog(mContext, "", true, null);
            getService().getMaterialManager().create(map);
        }
    }

    /**
     * Returns false on the first field with a blank name. It returns true when sign-up is off or
     * no fields exist, because buildParams sends no form items in those cases.
     */
    private boolean checkCollect() {
        if (cbSignup.isChecked()) {
            if (!CollectionUtil.isEmpty(collectInfo)) {
                for (SignUp bean : collectInfo) {
                    if (TextUtils.isEmpty(bean.getName())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * A cancelled result or missing data is ignored entirely, including the call to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_CANCELED && data != null) {
            if (requestCode == REQUEST_CODE_REWARD) {
                finish();
            }
            if (requestCode == REQUEST_EDIT_LINK) {
                // The "type" extra tells which picker answered, and 0 is used when it is absent. A
                // non-empty "materials" list replaces the stored list; an empty one keeps the old
                // selection but still redraws it.
                int type = data.getIntExtra("type", 0);
                if (type == Resource.PRODUCT.getValue()) {
                    List<Related> materials = (List<Related>) data.getSerializableExtra("materials");
                    if (!CollectionUtil.isEmpty(materials)) {
                        products.clear();
                        products.addAll(materials);
                    }
                    initResource(llProduct, products);

                } else if (type == Resource.ARTICLE.getValue()) {
                    List<Related> materials = (List<Related>) data.getSerializableExtra("materials");
                    if (!CollectionUtil.isEmpty(materials)) {
                        resources.clear();
                        resources.addAll(materials);
                    }
                    initResource(llResource, resources);
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Draws one row per non-null item, with the cover loaded by Glide and the title shown.
     * Deleting a row removes it from the same list object that buildParams later reads, so that id
     * is no longer sent.
     */
    private void initResource(final LinearLayout layout, final List<Related> materials) {
        layout.removeAllViews();
        if (!CollectionUtil.isEmpty(materials)) {
            for (int i = 0; i < materials.size(); i++) {
                if (materials.size() - 1 < i) {
                    return;
                }
                final Related material = materials.get(i);
                if (material != null) {
                    final View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_add_resource, null);
                    ImageView ivPic = itemView.findViewById(R.id.iv_pic);
                    TextView tvName = itemView.findViewById(R.id.tv_name);
                    ImageView ivDelete = itemView.findViewById(R.id.iv_delete);
                    Glide.with(mContext).load(material.getCover()).into(ivPic);
                    tvName.setText(material.getTitle());
                    ivDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            layout.removeView(itemView);
                            materials.remove(material);
                        }
                    });
                    layout.addView(itemView);
                }
            }
        }
    }


    /**
     * Sets a new adapter over all labels. Chips whose tag is in selectTags get the blue border and
     * white text, and the others get the gray style.
     */
    private void initDefault(final List<Tag> labels) {
        final LayoutInflater mInflater = LayoutInflater.from(this);
        flLabels.setAdapter(new TagAdapter<Tag>(labels) {
            @Override
            public View getView(FlowLayout parent, int position, Tag tag) {
                final FrameLayout frameLayout = (FrameLayout) mInflater.inflate(R.layout.label, flLabels, false);
                final TextView name = frameLayout.findViewById(R.id.tv_name);

                if (selectTags.contains(tag)) {
                    name.setBackground(getResources().getDrawable(R.drawable.shape_circle_blue_border));
                    name.setTextColor(getResources().getColor(R.color.white));
                } else {
                    name.setBackground(getResources().getDrawable(R.drawable.shape_circle_gray_border));
                    name.setTextColor(getResources().getColor(R.color.text_dark));
                }
                IconFontTextView delete = frameLayout.findViewById(R.id.tv_delete);
                IconFontTextView add = frameLayout.findViewById(R.id.tv_add);
                delete.setVisibility(View.GONE);
                name.setText(labels.get(position).getName());
                name.setTag(labels.get(position));

                name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Toggles the tag in selectTags, restyles this chip, then calls
                        // initDefault again so every chip is redrawn from the current selection.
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
                return frameLayout;
            }
        });
    }
}
