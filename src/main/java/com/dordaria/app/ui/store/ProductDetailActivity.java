package com.dordaria.app.ui.store;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.allenliu.versionchecklib.callback.Download2Listener;
import com.allenliu.versionchecklib.callback.DownloadListener;
import com.allenliu.versionchecklib.v2.net.DownloadMangerV2;
import com.dordaria.app.App;
import com.dordaria.app.R;
import com.dordaria.app.base.BaseDetailActivity;
import com.dordaria.app.draw.ImageUtil;
import com.dordaria.app.ui.common.WebUrlActivity;
import com.dordaria.app.ui.media.NewPicActivity;
import com.dordaria.app.util.AppConstants;
import com.dordaria.app.util.ClipboardUtils;
import com.dordaria.app.util.FileCacheUtils;
import com.dordaria.app.util.FileImageUtil;
import com.dordaria.app.util.MyLog;
import com.dordaria.app.util.ResourceUtil;
import com.dordaria.app.util.ScreenShotUtils;
import com.dordaria.app.util.ShareUtil;
import com.dordaria.app.util.Utils;
import com.dordaria.app.widget.BottomSheetView;
import com.dordaria.app.widget.GlideRoundTransformation;
import com.dordaria.app.widget.GridSpacingItemDecoration;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pedant.SweetAlert.CommonAlertDialog;
import com.sch.share.WXShareMultiImageHelper;
import com.sdk.bean.Attachment;
import com.sdk.bean.resource.Category;
import com.sdk.bean.resource.Material;
import com.sdk.bean.resource.Related;
import com.sdk.bean.resource.ShareInfo;
import com.sdk.bean.resource.Trader;
import com.sdk.bean.reward.AttainReward;
import com.sdk.bean.reward.TopReward;
import com.sdk.bean.system.Banner;
import com.sdk.bean.team.Team;
import com.sdk.event.resource.MaterialEvent;
import com.sdk.event.resource.QrcodeEvent;
import com.sdk.event.resource.RelativeEvent;
import com.sdk.event.resource.ShareEvent;
import com.sdk.event.task.TaskEvent;
import com.sdk.type.EnumUtil;
import com.sdk.type.Resource;
import com.sdk.utils.CollectionUtil;
import com.sdk.utils.Constants;
import com.sdk.utils.DateUtil;
import com.sdk.utils.JsonUtil;
import com.sdk.utils.StringUtil;
import com.stx.xhb.xbanner.XBanner;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ui.widget.IconFontTextView;
import com.ui.widget.popwindow.DialogHelper;
import com.ui.widget.popwindow.PopupWindowDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xuexiang.xui.adapter.simple.AdapterItem;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ArrayUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
资源详情
 */
@Route(path = "/activity/ResourceDetailA")
public class ProductDetailActivity extends BaseDetailActivity implements ShareUtil.ClickListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_title_bar)
    RelativeLayout rlTitleBar;
    @BindView(R.id.titlebar)
    LinearLayout titlebar;
    @BindView(R.id.banner)
    XBanner banner;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_product_name)
    TextView tvProductName;
    @BindView(R.id.tv_product_user)
    TextView tvProductUser;
    @BindView(R.id.tv_product_time)
    TextView tvProductTime;
    @BindView(R.id.ll_trader)
    LinearLayout llTrader;
    @BindView(R.id.tv_origin_price)
    TextView tvOriginPrice;
    @BindView(R.id.tv_trader_user)
    TextView tvTraderUser;
    @BindView(R.id.tv_trader_mobile)
    TextView tvTraderMobile;
    @BindView(R.id.ll_mobile)
    LinearLayout llMobile;
    @BindView(R.id.ll_product)
    LinearLayout llProduct;

    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.iv_pic)
    ImageView ivPic;

    @BindView(R.id.iv_video)
    ImageView ivVideo;
    /**
     * Id of the material to load. It is taken from the "id" intent extra only when that extra is
     * positive, so it stays 0 otherwise; the "type" extra is read only in that same case.
     */
    long id;
    int type;
    @BindView(R.id.ll_web)
    LinearLayout llWeb;
    @BindView(R.id.btn_share)
    Button btnShare;
    @BindView(R.id.rl_qrcode_type)
    RelativeLayout rlQrcodeType;
    @BindView(R.id.cb_switch)
    CheckBox cbSwitch;
    @BindView(R.id.iv_qrcode_arrow)
    ImageView ivQrcodeArrow;
    @BindView(R.id.ll_qrcode_content)
    LinearLayout llQrcodeContent;
    @BindView(R.id.riv_qrcode)
    RadiusImageView rivQrcode;
    @BindView(R.id.rl_qrcode_value)
    RelativeLayout rlQrcodeValue;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_copy)
    TextView tvCopy;
    @BindView(R.id.ll_tip)
    LinearLayout llTip;
    @BindView(R.id.tv_material_name)
    TextView tvMaterialName;
    @BindView(R.id.ll_qrcode)
    LinearLayout llQrcode;
    @BindView(R.id.et_recommend)
    EditText etRecommend;
    @BindView(R.id.ll_hint)
    LinearLayout llHint;
    @BindView(R.id.tv_qrcode_value)
    TextView tvQrcodeValue;
    @BindView(R.id.tv_qrcode_type)
    TextView tvQrcodeType;
    @BindView(R.id.tv_reward)
    TextView tvReward;
    @BindView(R.id.ll_forward_reward)
    LinearLayout llForwardReward;
    @BindView(R.id.tv_deadline_time)
    TextView tvDeadlineTime;
    @BindView(R.id.ll_recommend)
    LinearLayout llRecommend;
    @BindView(R.id.rcv_img)
    RecyclerView rcvImg;
    @BindView(R.id.ll_9pic)
    LinearLayout ll9pic;
    /**
     * Grid adapter for the nine-picture list. initPics replaces it each time the picture list
     * changes, and its highlighted position marks the picture that gets the QR code. Calls to
     * setPosition assume initPics has already created it.
     */
    private PicAdapter mAdapter;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.ll_price)
    LinearLayout llPrice;
    @BindView(R.id.ll_reward_more)
    LinearLayout llRewardMore;
    @BindView(R.id.fl_banner)
    FrameLayout flBanner;
    @BindView(R.id.fl_pic)
    FrameLayout flPic;
    @BindView(R.id.ll_pic)
    LinearLayout llPic;
    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.tv_left_text)
    TextView tvLeftText;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.cb_product)
    CheckBox cbProduct;
    @BindView(R.id.cb_resource)
    CheckBox cbResource;
    @BindView(R.id.ll_edit_product)
    LinearLayout llEditProduct;
    @BindView(R.id.ll_edit_resource)
    LinearLayout llEditResource;
    @BindView(R.id.ll_poster_title)
    LinearLayout llPosterTitle;
    @BindView(R.id.ll_relate)
    LinearLayout llRelate;
    @BindView(R.id.ll_relate_product)
    LinearLayout llRelateProduct;
    @BindView(R.id.ll_relate_resource)
    LinearLayout llRelateResource;
    @BindView(R.id.ll_reward)
    LinearLayout llReward;
    @BindView(R.id.ll_reward_info)
    LinearLayout llRewardInfo;
    @BindView(R.id.ll_video)
    LinearLayout llVideo;
    @BindView(R.id.rv_product)
    RecyclerView rvProduct;
    @BindView(R.id.rv_resource)
    RecyclerView rvResource;
    @BindView(R.id.tv_edit_relative_product)
    TextView tvEditRelativeProduct;
    @BindView(R.id.tv_file_more)
    TextView tvFileMore;
    @BindView(R.id.tv_hint_tips)
    TextView tvHintTips;
    @BindView(R.id.tv_material_tag)
    TextView tvMaterialTag;
    @BindView(R.id.tv_material_tag1)
    TextView tvMaterialTag1;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.tv_qrcode_label)
    TextView tvQrcodeLabel;
    @BindView(R.id.tv_qrcode_location)
    TextView tvQrcodeLocation;
    @BindView(R.id.tv_relative_product)
    TextView tvRelativeProduct;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_time1)
    TextView tvTime1;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_user)
    TextView tvUser;
    @BindView(R.id.tv_user1)
    TextView tvUser1;
    @BindView(R.id.webView)
    WebView webView;


    /**
     * Created in initData or onActivityResult only when the matching list is non-empty, so setData
     * must not be called for a list whose adapter was never built.
     */
    private BaseQuickAdapter mProductAdapter;
    private BaseQuickAdapter mResourceAdapter;

    /**
     * Filled only by a ShareEvent with FETCH_DATA_SUCCESS, which follows the forward-info request
     * made after the detail loads. Until then the share button does nothing.
     */
    private ShareInfo shareInfo;
    /**
     * URL of the QR image. GET_QRCODE_SUCCESS sets it; for a nine-picture post with a separate QR
     * picture, initData first sets it to that picture's URL. It stays as it was when QR generation
     * fails.
     */
    private String qrcode;
    private int qrcodeIndex = 1;
    /**
     * 0 stands for the mini-program card QR (the first grid entry in showSimpleBottomSheetGrid).
     * Any other value is a Resource value; genQrcode receives it together with targetId.
     */
    private int qrcodeTargetType = 0;
    /**
     * Id of the business object the QR points at. 0 means none chosen, and the switch listeners
     * fall back to the card QR only while it is 0 or below.
     */
    private Long targetId = 0L;

    /**
     * The headline in tvReward comes from the first attain reward, or from the first top reward
     * when there are no attain rewards. Every reward then gets a row in ll unless its rendered
     * text equals the headline, which keeps the first reward from appearing twice. Example: attain
     * rewards (10 views, 5 points) and (20, 8). The headline shows the first; row 0 matches the
     * headline and is skipped; row 1 uses the "reward again" wording and is added, so ll ends with
     * one child. Both lists are iterated without null checks, so callers must pass non-null lists.
     */
    private void initReward(LinearLayout ll, List<AttainReward> attainRewards, List<TopReward> topRewards) {
        // Clears rows from a previous load, because initData runs again after every refresh.
        ll.removeAllViews();
        if(!CollectionUtil.isEmpty(attainRewards)) {
            AttainReward reward = attainRewards.get(0);
            String desc = "达到<font color='#F94A00'><b>%d</b></font>个客户浏览，奖励<font color='#F94A00'><b>%d</b></font>积分";
            tvReward.setText(Html.fromHtml(String.format(desc, reward.getAttainCnt(), reward.getScore())));
        } else if(!CollectionUtil.isEmpty(topRewards)){
            TopReward reward = topRewards.get(0);
            String desc = "";
            // topType 2 selects the forwarding-count ranking wording. Any other value uses the
            // viewer-count ranking wording. Both have the placeholders start, end and score.
            if(reward.getTopType() == 2) {
                desc = "转发次数排名<font color='#F94A00'><b>Top%d-Top%d</b></font> 奖励<font color='#F94A00'><b>%d</b></font>积分";
            } else {
                desc = "浏览人数排名<font color='#F94A00'><b>Top%d-Top%d</b></font> 奖励<font color='#F94A00'><b>%d</b></font>积分";
            }
            tvReward.setText(Html.fromHtml(String.format(desc, reward.getStart(), reward.getEnd(), reward.getScore())));
        }
        for(int i=0;i<attainRewards.size();i++) {
            AttainReward reward = attainRewards.get(i);
            View rewardView = LayoutInflater.from(mContext).inflate(R.layout.item_forward_reward, null);
            TextView tvDesc = rewardView.findViewById(R.id.tv_desc);
            String desc = "达到<font color='#F94A00'><b>%d</b></font>个客户浏览，奖励<font color='#F94A00'><b>%d</b></font>积分";
            // From the second attain reward on, the text says the score is added again, so the
            // rows read as tiers on top of the earlier ones.
            if(i>0) {
                desc = "达到<font color='#F94A00'><b>%d</b></font>个客户浏览，再奖励<font color='#F94A00'><b>%d</b></font>积分";
            }
            tvDesc.setText(Html.fromHtml(String.format(desc, reward.getAttainCnt(), reward.getScore())));
            // Compares rendered plain text rather than objects, so the row is skipped only when
            // its wording and numbers exactly match the headline.
            if(!tvReward.getText().toString().equals(tvDesc.getText().toString())) {
                ll.addView(rewardView);
            }
        }
        for(int i=0;i<topRewards.size();i++) {
            TopReward reward = topRewards.get(i);
            View rewardView = LayoutInflater.from(mContext).inflate(R.layout.item_forward_reward, null);
            String desc = "";
            if(reward.getTopType() == 2) {
                desc = "转发次数排名<font color='#F94A00'><b>Top%d-Top%d</b></font> 奖励<font color='#F94A00'><b>%d</b></font>积分";
            } else {
                desc = "浏览人数排名<font color='#F94A00'><b>Top%d-Top%d</b></font> 奖励<font color='#F94A00'><b>%d</b></font>积分";
            }
            TextView tvDesc = rewardView.findViewById(R.id.tv_desc);
            tvDesc.setText(Html.fromHtml(String.format(desc, reward.getStart(), reward.getEnd(), reward.getScore())));
            if(!tvReward.getText().toString().equals(tvDesc.getText().toString())) {
                ll.addView(rewardView);
            }
        }
    }

    /**
     * WeChat API handle. The share dialogs call openWXApp on it after saving pictures.
     */
    private IWXAPI api;
    /**
     * Request codes told apart in onActivityResult: QR position editor (18), QR target picker
     * (546) and related-material editor (545).
     */
    private static final int REQUEST_MODIFY_QRCODE = 18;
    private static final int REQUEST_QRCODE_LINK = 546;
    private static final int REQUEST_EDIT_LINK = 545;
    /**
     * Material being shown. onCreate uses its id if it is already set, and otherwise uses the
     * intent id. FETCH_DETAIL_SUCCESS replaces it with the server copy. Many click and share paths
     * dereference it without a check, so they expect the detail to have loaded.
     */
    Material material;
    /**
     * menuTexts and menuIcons are rebuilt together in onclickNext and must stay the same length,
     * because showContextMenu pairs them by index.
     */
    private List<AdapterItem> menuItems = new ArrayList<>();
    private List<String> menuTexts = new ArrayList<>();
    private List<Integer> menuIcons = new ArrayList<>();

    /**
     * Window y position of tvMore, captured once after the first layout in initView. applyDim
     * starts its overlay 50dp below it.
     */
    private int tvMoreY = 0;
    /**
     * Kept as a field, so the token and platform headers stay in the map for every later initWeb
     * call.
     */
    Map<String, String> extraHeaders = new HashMap<>();

    /**
     * showContextMenu dispatches on a label's index in this array, not on its position in the
     * menu. Changing the order or the text of an entry changes which case runs. A label missing
     * from the array gives -1 and nothing happens. Example: a menu of [数据, 文件信息, 删除] has 删除 at
     * menu position 2, but it resolves to index 6, the delete case.
     */
    private static final String[] keys = new String[]{"数据", "取消推荐", "推荐到小程序", "取消转发奖励", "设置转发奖励", "编辑", "删除", "下载文件", "同步到下级", "取消同步", "文件信息"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_resource_detail);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        // id and type stay at their defaults unless a positive id was passed.
        if (getIntent().getLongExtra("id", 0L) > 0) {
            id = getIntent().getLongExtra("id", 0L);
            type = getIntent().getIntExtra("type", 0);
        }
        api = WXAPIFactory.createWXAPI(mContext, AppConstants.WECHAT_APPID, false);
        // Logged-in users load through detail and get a progress dialog. Anonymous users load
        // through detailTK without one. Both use the injected material's id when present.
        if (loginUser != null) {
            showProgressDialog(mContext, "", true, null);
            if (material != null) {
                getService().getMaterialManager().detail(material.getId());
            } else {
                getService().getMaterialManager().detail(id);
            }
        } else {
            getService().getMaterialManager().detailTK(material != null ? material.getId() : id);
        }
        onBack(llLeft);
        setTitle(tvTitle, "详情");
        onNext(llRight, tvRight, R.string.ellipsis);
        // Only sets default visibility. The type-specific layout waits for the detail event.
        initView();
    }

    /**
     * Requests the detail again for the current material, and does nothing when material is still
     * null. The answer comes back through the MaterialEvent handler, which runs initData again.
     */
    public void refresh() {
        if (loginUser != null) {
            if (material != null) {
                getService().getMaterialManager().detail(material.getId());
            }
        } else {
            if (material != null) {
                getService().getMaterialManager().detailTK(material.getId());
            }
        }
    }

    @Override
    public void onclickNext() {
        super.onclickNext();
        if(loginUser != null) {
            if (material != null) {
                menuTexts.clear();
                menuIcons.clear();
                menuItems.clear();
                menuTexts.add("数据");
                menuIcons.add(R.string.eye2);
                AdapterItem adapterItem = new AdapterItem("数据");
                menuItems.add(adapterItem);
                if (material.getType() == Resource.FILE.getValue()) {
                    menuTexts.add("文件信息");
                    menuIcons.add(R.string.message);
                    adapterItem = new AdapterItem("文件信息");
                    menuItems.add(adapterItem);
                }
                Team team = App.getInstance().getTeam(user);
                if (team != null && material.getCompanyId() == team.getId()) {
                    // A positive sync value means the material is already synced down, so the
                    // entry offered is cancel-sync; otherwise the entry is sync-to-lower-level.
                    // The RelativeEvent handler flips this value after the server answers.
                    if (material.getSync() > 0) {
                        menuTexts.add("取消同步");
                        menuIcons.add(R.string.sync_status);
                        adapterItem = new AdapterItem("取消同步");
                        menuItems.add(adapterItem);
                    } else {
                        menuTexts.add("同步到下级");
                        menuIcons.add(R.string.sync_status);
                        adapterItem = new AdapterItem("同步到下级");
                        menuItems.add(adapterItem);
                    }
                }
                // Stores the id of the first related task with setType 2 (the forward-reward
                // task), which case 3 of the menu cancels. If tasks exist but none has setType 2,
                // rewardsId keeps its previous value; it is set to 0 only when there are no
                // related tasks.
                if (!CollectionUtil.isEmpty(material.getRelatedTasks())) {
                    for (Material.RelatedTask task : material.getRelatedTasks()) {
                        if (task.getSetType() == 2) {
                            rewardsId = task.getId();
                            break;
                        }
                    }
                } else {
                    rewardsId = 0;
                }
                if (user.isAdmin() || user.publishPermission) {
                    menuTexts.add("删除");
                    menuIcons.add(R.string.delete2);
                    adapterItem = new AdapterItem("删除");
                    menuItems.add(adapterItem);
                }
            }
        } else {
            menuTexts.clear();
            menuIcons.clear();
            menuItems.clear();
            menuTexts.add("数据");
            menuIcons.add(R.string.line_chart);
            AdapterItem adapterItem = new AdapterItem("数据");
            menuItems.add(adapterItem);
        }
        // The icon Integer array is sized by menuTexts, which works because both lists grow
        // together. toPrimitive unboxes it for the popup API.
        showContextMenu(menuTexts.toArray(new String[menuTexts.size()]), ArrayUtils.toPrimitive(menuIcons.toArray(new Integer[menuTexts.size()])));
    }

    /**
     * Task id passed to cancelTask. 0 when the material has no related tasks.
     */
    private long rewardsId = 0;

    /**
     * labels and icons are parallel: icons[i] is the icon for labels[i].
     */
    public void showContextMenu(final CharSequence[] labels, final int[] icons) {
        // The popup is a right-anchored dialog. Its empty dismiss and show listeners have no
        // effect.
        final PopupWindowDialog dialog = DialogHelper.getPopDialogRight(mContext);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }
        });
        dialog.setItemsWithoutChk(labels, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes before the action runs, so confirm dialogs and navigation open
                // over the page rather than over the menu.
                dialog.dismiss();
                // Looks up the tapped label's text in keys. The switch cases are key indices, not
                // menu positions.
                switch (Arrays.asList(keys).indexOf(labels[position].toString())) {
                    case 0:
                        // The data entry is shown to anonymous users too, and this branch sends
                        // them to login instead of analysis.
                        if(loginUser != null) {
                            ARouter.getInstance().build("/activity/ResourceAnalysisA").withObject("material", material).navigation();
                        } else {
                            ARouter.getInstance().build("/activity/loginA").navigation();
                        }
                        break;
                    case 1:
                        showProgressDialog(mContext, "", true, null);
                        getService().getMaterialManager().materialCancelRecommend(material.getType(), String.valueOf(material.getId()));
                        break;
                    case 2:
                        showProgressDialog(mContext, "", true, null);
                        getService().getMaterialManager().materialRecommend(material.getType(), String.valueOf(material.getId()));
                        break;
                    case 6:
                        // Deletes only after confirmation. The outcome comes back as
                        // DELETE_SUCCESS, which posts LIST_CHANGE and finishes, or as
                        // DELETE_FAILED, which shows a toast.
                        alertContentDialog(ProductDetailActivity.this, 0, "提示", "是否立即删除？", "确定", "取消", new CommonAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog sweetAlertDialog) {
                                showProgressDialog(mContext, "", true, null);
                                getService().getMaterialManager().delete(material.id, -1);
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                        break;
                    case 3:
                        // 取消转发奖励
                        alertContentDialog(ProductDetailActivity.this, 0, "提示", "确定取消转发奖励?", "确定", "取消", new CommonAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog sweetAlertDialog) {
                                showProgressDialog(mContext, "", true, null);
                                // Uses the rewardsId found in onclickNext. CANCEL_SUCCESS in the
                                // TaskEvent handler then refreshes the page.
                                getService().getTaskManager().cancelTask(rewardsId);
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                        break;
                    case 7:
                        // Opens the file viewer only when a download URL exists. The local path is
                        // the temp directory plus the file name. The request code 17 equals
                        // REQUEST_CODE_REWARD, so a non-cancelled result with data from the viewer
                        // runs that branch of onActivityResult.
                        if(!TextUtils.isEmpty(material.getDownloadUrl())) {
                            ARouter.getInstance().build("/activity/ShowFileActivity")
                                    .withString("local",AppConstants.FILE_DIR_TEMP + material.getFileName())
                                    .withString("url",material.getDownloadUrl())
                                    .navigation(ProductDetailActivity.this, 17);
                        }
                        break;
                    case 8:
                        alertContentDialog(ProductDetailActivity.this, 0, "提示", "是否同步到下级？", "确定", "取消", new CommonAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog sweetAlertDialog) {
                                showProgressDialog(mContext, "", true, null);
                                // Value 1 asks the server to sync the material down, and the
                                // cancel case sends 0. The RelativeEvent handler updates
                                // material.sync afterwards.
                                getService().getMaterialManager().materialSyncStatus(material.id, 1);
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                        break;
                    case 9:
                        alertContentDialog(ProductDetailActivity.this, 0, "提示", "取消同步？", "确定", "取消", new CommonAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog sweetAlertDialog) {
                                showProgressDialog(mContext, "", true, null);
                                getService().getMaterialManager().materialSyncStatus(material.id, 0);
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                        break;
                    case 10:
                        // Shows name, time and size of the material's file; that method returns
                        // early when material is null.
                        showFileInfoBottomSheet();
                        break;
                }
            }
        }, icons);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With TOP|RIGHT gravity, lp.x is the distance from the right edge and lp.y the distance
        // from the top.
        dialogWindow.setGravity(Gravity.TOP | Gravity.RIGHT);
        lp.x = Utils.dip2px(mContext, 15f); // 新位置X坐标
        lp.y = Utils.dip2px(mContext, 40f); // 新位置Y坐标
        lp.width = Utils.dip2px(mContext, 130f); // 宽度
        // Height is 44dp per row plus 5dp. Example: three labels give dip2px(132) + dip2px(5)
        // pixels.
        lp.height = Utils.dip2px(mContext, 44 * labels.length) + Utils.dip2px(mContext, 5f); // 高度
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    @OnClick({R.id.btn_share, R.id.ll_edit_product, R.id.ll_edit_resource, R.id.tv_more, R.id.ll_reward, R.id.ll_mobile, R.id.tv_copy, R.id.iv_pic,
            R.id.rl_qrcode_type, R.id.rl_qrcode_value, R.id.iv_help_desc, R.id.tv_qrcode_location})
    public void OnClick(View view) {
        // Every click target on the page requires a login, so anonymous users go to login
        // whichever view they tap.
        if (loginUser == null) {
            ARouter.getInstance().build("/activity/loginA").navigation();
            return;
        }
        // A new ShareUtil is made per click. Only the share button uses it, registering this
        // activity as its click listener.
        ShareUtil shareUtil = new ShareUtil(this);
        switch (view.getId()) {
            case R.id.iv_pic:
                if (cbSwitch.isChecked()) {
                    // Under REQUEST_MODIFY_QRCODE, the position picked in the template
                    // editor returns as rawX/rawY in onActivityResult. The current xy is passed so
                    // the editor starts from the existing position.
                    ARouter.getInstance().build("/activity/PosterTemplateCustomA").withString("imageUrl", material.getResourceUrl()).withFloat("rawX", xy[0]).withFloat("rawY", xy[1]).navigation(this, REQUEST_MODIFY_QRCODE);
                } else {
                    // With the QR switch off, tapping the poster opens the full-screen viewer with
                    // that single picture.
                    ArrayList<String> list = new ArrayList<>();
                    list.add(material.getResourceUrl());
                    NewPicActivity.invoke(mContext, material.getResourceUrl(), true, list);
                }
                break;
            case R.id.iv_help_desc:
                alertHelpDialog(0, "关于扫码数", "当前只能统计发布素材时通过云帆APP添加的二维码的客户扫码数。");
                break;
            case R.id.btn_share:
                // A handleStatus of 1 on the share info means the material is still being
                // processed, so sharing is refused with a toast.
                if (shareInfo != null && shareInfo.getHandleStatus() == 1) {
                    showToast("素材正在处理中，请稍后再试");
                    return;
                }
                if (shareInfo != null && material != null) {
                    shareUtil.setClickListener(this);
                    // Copies the edited recommendation text into shareInfo before sharing. The
                    // channel the user picks comes back through weixinClick, weixinCircleClick or
                    // customeClick, since this activity is the registered listener.
                    shareInfo.setRecommendTxt(etRecommend.getText().toString());
                    shareUtil.share2(shareInfo, material);
                }
                break;
            case R.id.tv_qrcode_location:
                // The location picker applies only to nine-picture posts and is ignored for every
                // other type.
                if (material == null || material.getType() != Resource.CIRCLE_FRIEND.getValue()) {
                    return;
                }
                String[] texts = new String[]{"在首图插入二维码", "在尾图插入二维码", "独立添加二维码图"};
                showBottomDialog(texts, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tapped option's index is read from the view's tag. Options 0, 1 and
                        // 2 map to qrcodeIndexType 0, 1 and -1, which shareAction reads.
                        int position = (int) v.getTag();
                        tvQrcodeLocation.setText(texts[position]);
                        if (position == 0) {
                            if (!TextUtils.isEmpty(material.cover)) {
                                List<String> list = new ArrayList<>();
                                // Rebuilds the grid from the cover list. When the saved post has a
                                // separate QR picture (qrcodePosType 2), that picture is removed;
                                // qrcodeIdx is 1-based. Example: cover "a,b,q" with qrcodeIdx 3
                                // becomes [a, b].
                                list.addAll(Arrays.asList(material.cover.split(",")));
                                // 去掉独立添加的二维码图
                                if (material.getQrcodePosType() == 2) {
                                    list.remove(material.getQrcodeIdx() - 1);
                                }
                                initPics(rcvImg, list, material);
                            }
                            mAdapter.setPosition(0);
                            qrcodeIndexType = 0;
                        } else if (position == 1) {
                            if (!TextUtils.isEmpty(material.cover)) {
                                List<String> list = new ArrayList<>();
                                list.addAll(Arrays.asList(material.cover.split(",")));
                                if (material.getQrcodePosType() == 2) {
                                    list.remove(material.getQrcodeIdx() - 1);
                                }
                                initPics(rcvImg, list, material);
                            }
                            // Highlights the last picture of the rebuilt list. Example: [a, b]
                            // gives item count 2, so position 1 (b).
                            mAdapter.setPosition(mAdapter.getItemCount() - 1);
                            qrcodeIndexType = 1;
                        } else if (position == 2) {
                            if (!TextUtils.isEmpty(material.cover)) {
                                List<String> list = new ArrayList<>();
                                list.addAll(Arrays.asList(material.cover.split(",")));
                                if (material.getQrcodePosType() == 2) {
                                    list.remove(material.getQrcodeIdx() - 1);
                                }
                                // In separate mode the current QR URL is appended as its own last
                                // picture, and no picture is highlighted (-1).
                                list.add(qrcode);
                                initPics(rcvImg, list, material);
                            }
                            mAdapter.setPosition(-1);
                            qrcodeIndexType = -1;
                        }
                        dismissBottomDialog();
                    }
                }, null);
                break;
            // 选择类型
            case R.id.rl_qrcode_type:
                // Opens the grid of QR target types. Choosing anything other than the card also
                // opens the target picker.
                showSimpleBottomSheetGrid();
                break;
            // 选择具体业务
            case R.id.rl_qrcode_value:
                // Reopens the target picker for the current type. The answer arrives under
                // REQUEST_QRCODE_LINK.
                ARouter.getInstance().build("/activity/resourceAllA")
                        .withInt("dealType", 4).withInt("type", qrcodeTargetType).withInt("isPrivate", 0)
                        .navigation(ProductDetailActivity.this, REQUEST_QRCODE_LINK);
                break;
            case R.id.tv_copy:
                ClipboardUtils.copyTextToBoard(mContext, etRecommend.getText().toString(), "已复制");
                break;
            case R.id.ll_mobile:
                alertContentDialog(ProductDetailActivity.this, 0, "提示", "拨打电话: " + tvTraderMobile.getText().toString(), "确定", "取消", new CommonAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog sweetAlertDialog) {
                        try {
                            // ACTION_DIAL only opens the dialer with the number filled in. A
                            // failure to start it, for example when no dialer exists, is caught
                            // and printed.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tvTraderMobile.getText().toString()));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        sweetAlertDialog.dismissWithAnimation();
                    }
                });
                break;
            case R.id.ll_reward:
            case R.id.tv_more:
                // The reward row and the "more" label both toggle the extra reward rows that
                // initReward added.
                llRewardMore.setVisibility(llRewardMore.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.ll_edit_product:
                // Turns the current related products into Related beans for the editor. dealType 2
                // with type PRODUCT tells onActivityResult which list the returned ids belong to.
                List<Related> relateds = new ArrayList<>();
                if (!CollectionUtil.isEmpty(products)) {
                    for (Material.RelatedMaterial m : products) {
                        Related related = new Related();
                        related.setId(m.id);
                        related.setType(m.getType());
                        related.setTitle(m.getTitle());
                        related.setCover(m.getCover());
                        relateds.add(related);
                    }
                }
                ARouter.getInstance().build("/activity/resourceAllA")
                        .withInt("dealType", 2).withObject("relateds", relateds).withInt("type", Resource.PRODUCT.getValue())
                        .withObject("material", material).withInt("isPrivate", 0)
                        .navigation(ProductDetailActivity.this, REQUEST_EDIT_LINK);
                break;
            case R.id.ll_edit_resource:
                // The local relateds declared in the product case is reused here; this.materials
                // is the field holding the related non-product materials.
                relateds = new ArrayList<>();
                if (!CollectionUtil.isEmpty(this.materials)) {
                    for (Material.RelatedMaterial m : this.materials) {
                        Related related = new Related();
                        related.setId(m.id);
                        related.setType(m.getType());
                        related.setTitle(m.getTitle());
                        related.setCover(m.getCover());
                        relateds.add(related);
                    }
                }
                // Same editor with type ARTICLE. onActivityResult uses the returned type to update
                // resourceIds and materials instead of the product side.
                ARouter.getInstance().build("/activity/resourceAllA")
                        .withInt("dealType", 2).withObject("relateds", relateds).withInt("type", Resource.ARTICLE.getValue())
                        .withObject("material", material).withInt("isPrivate", 0)
                        .navigation(ProductDetailActivity.this, REQUEST_EDIT_LINK);
                break;
        }
    }

    /**
     * Configures the WebView before loading. The token and platform headers are sent only when a
     * user exists and a token is set; otherwise the URL loads without extra headers.
     */
    private void initWeb(String url) {
        setWebView(pb, webView);
        initWebViewConfig(webView);
        if (user != null && !TextUtils.isEmpty(Constants.token)) {
            extraHeaders.put("token", Constants.token);
            extraHeaders.put("platform", "android");
            webView.loadUrl(url, extraHeaders);
        } else {
            webView.loadUrl(url);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ShareEvent event) {
        if (!isActive) {
            return;
        }
        switch (event.getEvent()) {
            case FETCH_DATA_SUCCESS:
                // Only the success case is handled. Until it arrives shareInfo stays null and the
                // share button does nothing.
                shareInfo = event.getShareInfo();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(MaterialEvent event) {
        if (!isActive) {
            return;
        }
        // Every MaterialEvent dismisses the progress dialog, including event kinds that no case
        // below handles.
        disProgressDialog();
        switch (event.getEvent()) {
            case FETCH_DETAIL_SUCCESS:
                // Each successful detail load, including those from refresh, replaces material and
                // runs initData again.
                material = event.getMaterial();
                // handleStatus 1 means the server is still preparing the content. The page shows a
                // toast (one text for articles, another for other types) and closes, since nothing
                // can be rendered yet.
                if(material.getHandleStatus() == 1) {
                    if(material.getType() == Resource.ARTICLE.getValue()) {
                        showToast("文章正在抓取中，请稍后重试");
                    } else {
                        showToast("文章格式转化中，请稍后重试");
                    }
                    finish();
                } else {
                    // Asks for the share info (answered by a ShareEvent) before building the page,
                    // so sharing becomes possible once both have returned.
                    getService().getMaterialManager().materialGetForwardInfo(material.getId());
                    initData();
                }
                break;
            case FETCH_DETAIL_FAILED:
                showToast(event.getMsg());
                break;
            case DELETE_SUCCESS:
                showToast("删除成功");
                // Posts LIST_CHANGE with the material's space id so list screens subscribed to
                // TaskEvent can reload after the deletion.
                EventBus.getDefault().post(new TaskEvent(TaskEvent.EventType.LIST_CHANGE, null, material.getSpaceId()));
                finish();
                break;
            case DELETE_FAILED:
                showToast(event.getMsg());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(TaskEvent event) {
        if (!isActive) {
            return;
        }
        disProgressDialog();
        switch (event.getEvent()) {
            // After a cancel, list screens are told to reload and this page refreshes, so the
            // reward section disappears once the detail returns. If this activity is itself
            // subscribed, the LIST_CHANGE it posts also reaches this method, dismisses the
            // progress dialog and matches no case.
            case CANCEL_SUCCESS:
                showToast("操作成功");
                EventBus.getDefault().post(new TaskEvent(TaskEvent.EventType.LIST_CHANGE, null, material.getSpaceId()));
                refresh();
                break;
            case CANCEL_FAILED:
                showToast(event.getMsg());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(RelativeEvent event) {
        if (!isActive) {
            return;
        }
        disProgressDialog();
        switch (event.getEvent()) {
            case SYNC_STATUS_SUCCESS:
                // A status above 1 clears the local sync flag and any other status sets it, so the
                // next overflow menu offers the opposite action without a reload.
                if(event.getStatus() > 1) {
                    material.setSync(0);
                } else {
                    material.setSync(1);
                }
                break;
            case SYNC_STATUS_FAILED:
                showToast(event.getMsg());
                break;
        }
    }
    
    private void initView() {
        // Reads tvMore's window position after the first layout pass, when coordinates are valid,
        // and removes the listener so the value is taken once.
        tvMore.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] point = new int[2];
                tvMore.getLocationInWindow(point);
                int[] myPoint = new int[2];
                tvMore.getLocationOnScreen(myPoint);
                tvMore.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                tvMoreY = point[1];
            }
        });
        llTitle.setVisibility(View.VISIBLE);
        llWeb.setVisibility(View.GONE);
        llProduct.setVisibility(View.GONE);
        llPic.setVisibility(View.GONE);
        // Detaches the relation checkbox listeners so the setChecked calls in initData do not fire
        // them on first load; initData attaches new listeners after setting the state.
        cbResource.setOnCheckedChangeListener(null);
        cbProduct.setOnCheckedChangeListener(null);
    }

    private void initData() {
        if (material != null) {
            // The QR arrow is hidden by default. Only the nine-picture branch shows it again.
            ivQrcodeArrow.setVisibility(View.GONE);
            setTitle(tvTitle, EnumUtil.getResourceTypeEnumByType(material.getType()).getName() + "详情");
            // The space name goes into both header variants: the plain title row and the poster
            // title row, which the poster branch shows instead.
            if (!TextUtils.isEmpty(material.getSpaceName())) {
                tvMaterialTag.setText(material.getSpaceName());
                tvMaterialTag.setVisibility(View.VISIBLE);
                tvMaterialTag1.setText(material.getSpaceName());
                tvMaterialTag1.setVisibility(View.VISIBLE);
            } else {
                tvMaterialTag.setVisibility(View.GONE);
                tvMaterialTag1.setVisibility(View.GONE);
            }
            // Splits related materials into product/service ids and all other ids, each as a comma
            // list. removeLast drops the trailing comma. Example: product 5, article 7 and service
            // 9 give productIds "5,9" and resourceIds "7".
            StringBuilder product = new StringBuilder();
            StringBuilder resource = new StringBuilder();
            if (!CollectionUtil.isEmpty(material.getRelatedMaterials())) {
                for (Material.RelatedMaterial m : material.getRelatedMaterials()) {
                    if (m.getType() == Resource.PRODUCT.getValue() || m.getType() == Resource.SERVICE.getValue()) {
                        product.append(m.getId()).append(",");
                    } else {
                        resource.append(m.getId()).append(",");
                    }
                }
            }
            productIds = StringUtil.removeLast(product.toString(), ",");
            resourceIds = StringUtil.removeLast(resource.toString(), ",");
            // The checkbox state comes from the material's flags, where 1 means checked. The share
            // links include a group's ids only when its box is checked.
            cbResource.setChecked(material.getShowRelatedMaterial() == 1);
            cbProduct.setChecked(material.getShowRelatedServiceAndProduct() == 1);
            // A checked box shows the related list and its edit button; an unchecked one hides
            // both.
            cbResource.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        rvResource.setVisibility(View.VISIBLE);
                        llEditResource.setVisibility(View.VISIBLE);
                    } else {
                        rvResource.setVisibility(View.GONE);
                        llEditResource.setVisibility(View.GONE);
                    }
                    List<String> list = new ArrayList<>();
                    if(!TextUtils.isEmpty(productIds)) {
                        list.add(productIds);
                    }
                    if(!TextUtils.isEmpty(resourceIds)) {
                        list.add(resourceIds);
                    }
                }
            });
            cbProduct.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        rvProduct.setVisibility(View.VISIBLE);
                        llEditProduct.setVisibility(View.VISIBLE);
                    } else {
                        rvProduct.setVisibility(View.GONE);
                        llEditProduct.setVisibility(View.GONE);
                    }
                    List<String> list = new ArrayList<>();
                    if(!TextUtils.isEmpty(productIds)) {
                        list.add(productIds);
                    }
                    if(!TextUtils.isEmpty(resourceIds)) {
                        list.add(resourceIds);
                    }
                }
            });
            // The user and time pairs are set twice: the first for the plain title row, the second
            // for the poster title row.
            tvUser.setText(material.getCardName());
            tvTime.setText(DateUtil.dateToString(material.createOn, DateUtil.DatePattern.ONLY_MONTH_SEC));
            tvUser1.setText(material.getCardName());
            tvTime1.setText(DateUtil.dateToString(material.createOn, DateUtil.DatePattern.ONLY_MONTH_SEC));
            tvMaterialName.setText(material.getTitle());
            // The reward panel stays hidden unless a related task with setType 2 is found below.
            llForwardReward.setVisibility(View.GONE);
            llRecommend.setVisibility(View.VISIBLE);
            // Server text replaces the edit box only when non-empty, so an empty value keeps
            // whatever the box already holds.
            if (!TextUtils.isEmpty(material.getRecommendTxt())) {
                etRecommend.setText(material.getRecommendTxt());
            }
            
            // Tasks with setType 2 fill the forward-reward panel with their deadline. The reward
            // rows are built only when isAttain is true and at least one reward list is non-empty.
            // Every other task is counted for the hint, and relateTaskId ends as the id of the
            // last one counted.
            if(!CollectionUtil.isEmpty(material.getRelatedTasks())) {
                int count = 0;
                long relateTaskId = 0;
                for(Material.RelatedTask task : material.getRelatedTasks()) {
                    if(task.getSetType() == 2) {
                        llForwardReward.setVisibility(View.VISIBLE);
                        tvDeadlineTime.setText("截止时间：" + DateUtil.dateToString(task.getEndTime(), DateUtil.DatePattern.ONLY_MINUTE));
                        if(task.isAttain()) {
                            if(!CollectionUtil.isEmpty(task.getAttainRewards()) || !CollectionUtil.isEmpty(task.getTopRewards())) {
                                initReward(llRewardMore, task.getAttainRewards(), task.getTopRewards());
                            }
                            // tvMore appears only when initReward left extra rows. Example: a
                            // single attain reward matches the headline, gets no row, and tvMore
                            // stays hidden.
                            if (llRewardMore.getChildCount() > 0) {
                                tvMore.setVisibility(View.VISIBLE);
                            } else {
                                tvMore.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        relateTaskId = task.getId();
                        count ++;
                    }
                }
                if(count > 0) {
                    llHint.setVisibility(View.VISIBLE);
                    tvHintTips.setText(String.format("当前素材关联了%d个任务，点我查看任务详情～", count));
                    // With several related tasks the hint opens the task list. With exactly one it
                    // opens that task's analysis, using the id copied into a final local for the
                    // listener.
                    if(count > 1) {
                        llHint.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ARouter.getInstance().build("/activity/TaskA").navigation();
                            }
                        });
                    } else {
                        long finalRelateTaskId = relateTaskId;
                        llHint.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ARouter.getInstance().build("/activity/TaskAnalysisA").withLong("taskId", finalRelateTaskId).navigation();
                            }
                        });
                    }
                } else {
                    llHint.setVisibility(View.GONE);
                }
            }
            if (!CollectionUtil.isEmpty(material.getRelatedMaterials())) {
                // Rebuilds both lists from the server copy. The adapters are recreated only for
                // non-empty lists, so an emptied group keeps its previous adapter contents.
                products.clear();
                materials.clear();
                for (Material.RelatedMaterial m : material.getRelatedMaterials()) {
                    if (m.getType() == Resource.PRODUCT.getValue() || m.getType() == Resource.SERVICE.getValue()) {
                        products.add(m);
                    } else {
                        materials.add(m);
                    }
                }
                if (!CollectionUtil.isEmpty(products)) {
                    mProductAdapter = new ProductAdapter();
                    mProductAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
                    rvProduct.setLayoutManager(new LinearLayoutManager(mContext));
                    rvProduct.setAdapter(mProductAdapter);
                    rvProduct.setVisibility(View.VISIBLE);
                    setData(products, true);
                }
                if (!CollectionUtil.isEmpty(materials)) {
                    mResourceAdapter = new ResourceAdapter();
                    mResourceAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
                    rvResource.setLayoutManager(new LinearLayoutManager(mContext));
                    rvResource.setAdapter(mResourceAdapter);
                    rvResource.setVisibility(View.VISIBLE);
                    setData(materials, false);
                }
            }
            // The web area is sized to the display height minus 60dp for the document-like types
            // (file, brochure, solution), which show nothing but the web content.
            LinearLayout.LayoutParams webviewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getDisplayHeight(mContext) - Utils.dip2px(mContext, 60));
            switch (EnumUtil.getResourceTypeEnumByType(material.type)) {
                case VIDEO:
                    llVideo.setVisibility(View.VISIBLE);
                    // Videos show their cover image, and tapping it opens the player with the
                    // resource URL.
                    Glide.with(mContext).load(material.getCover()).into(ivVideo);
                    llVideo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ARouter.getInstance().build("/activity/VideoPlayerA").withString("url", material.getResourceUrl()).navigation();
                        }
                    });
                    break;
                case PRODUCT:
                case SERVICE:
                    llTitle.setVisibility(View.GONE);
                    llProduct.setVisibility(View.VISIBLE);
                    llWeb.setVisibility(View.VISIBLE);
                    initWeb(material.getDetailUrl());
                    // isInterview 1 shows the negotiable-price label. Otherwise the market price,
                    // stored in cents, is shown as yuan through cent2Y.
                    if (material.getIsInterview() == 1) {
                        tvPrice.setText("面议");
                    } else {
                        tvPrice.setText("￥" + Utils.cent2Y(material.getMarketPrice()));
                    }
                    // The ordinary price appears struck through only when positive, so a zero or
                    // negative value hides the line.
                    if (material.getOrdinaryPrice() > 0) {
                        tvOriginPrice.setVisibility(View.VISIBLE);
                        tvOriginPrice.setText("￥" + Utils.cent2Y(material.getOrdinaryPrice()));
                        tvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    } else {
                        tvOriginPrice.setVisibility(View.GONE);
                    }
                    tvProductName.setText("" + material.getTitle());
                    tvProductUser.setText(material.getCardName() + "发布于");
                    tvProductTime.setText(DateUtil.dateToString(material.createOn, DateUtil.DatePattern.ONLY_MINUTE));
                    llTrader.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(material.getBusinessInfo())) {
                        // The business info is a JSON string. The trader row is shown only when it
                        // parses to a non-null Trader, so bad JSON leaves the row hidden.
                        Trader trader = JsonUtil.jsonToObject(material.getBusinessInfo(), Trader.class);
                        if (trader != null) {
                            llTrader.setVisibility(View.VISIBLE);
                            tvTraderUser.setText(trader.getName());
                            tvTraderMobile.setText(trader.getMobile());
                        }

                    }
                    if (!TextUtils.isEmpty(material.cover)) {
                        // Each comma-separated cover URL becomes one banner page and is also the
                        // URL the page opens when tapped.
                        String[] bannerUrl = material.cover.split(",");
                        List<Banner> banners = new ArrayList<>();
                        for (String url : bannerUrl) {
                            Banner banner = new Banner();
                            banner.setBannerImage(url);
                            banner.setTargetObjUrl(url);
                            banners.add(banner);
                        }
                        initBanner(banners);
                        flBanner.setVisibility(View.VISIBLE);
                    } else {
                        flBanner.setVisibility(View.GONE);
                    }
                    break;
                case POSTER:
                    llQrcodeContent.setVisibility(View.VISIBLE);
                    llTitle.setVisibility(View.GONE);
                    llPosterTitle.setVisibility(View.VISIBLE);
                    // Turning the switch on shows the QR overlay. If no target has been chosen
                    // (targetId 0 or less), it falls back to the user's mini-program card and
                    // loads that QR image.
                    cbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                llTip.setVisibility(View.VISIBLE);
                                rivQrcode.setVisibility(View.VISIBLE);
                                llQrcode.setVisibility(View.VISIBLE);
                                if (targetId <= 0) {
                                    qrcodeTargetType = 0;
                                    targetId = 0L;
                                    tvQrcodeType.setText("小程序名片");
                                    Glide.with(mContext).load(user.getWeappQrCode()).into(rivQrcode);
                                }
                            } else {
                                llTip.setVisibility(View.GONE);
                                rivQrcode.setVisibility(View.GONE);
                                llQrcode.setVisibility(View.GONE);
                            }
                        }
                    });
                    llRelate.setVisibility(View.GONE);
                    llPic.setVisibility(View.VISIBLE);
                    if (material.getHasQrcode() == 1) {
                        if (!TextUtils.isEmpty(material.getCoordinate())) {
                            // Stored coordinates are in poster pixels and are scaled by display
                            // width over poster width. Example: poster width 750 on a 1080 px
                            // screen gives a ratio of 1.44, so "100,200" becomes margins of 144
                            // and 288. The overlay is displayWidth / 4.6875, or 230 px on that
                            // screen.
                            float ratio = (float) Utils.getDisplayWidth(mContext) / material.getPosterWidth();
                            String[] coordinate = material.getCoordinate().split(",");
                            xy[0] = Float.parseFloat(coordinate[0]);
                            xy[1] = Float.parseFloat(coordinate[1]);
                            qrcodeW = Utils.getDisplayWidth(mContext) / 4.6875f;
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) qrcodeW, (int) qrcodeW);
                            params.leftMargin = (int) (xy[0] * ratio);
                            params.topMargin = (int) (xy[1] * ratio);
                            rivQrcode.setLayoutParams(params);
                        }
                        rivQrcode.setVisibility(View.VISIBLE);
                        // setChecked(true) fires the listener above while targetId still holds its
                        // old value, which is 0 on first load, so the card QR loads first. The
                        // stored target is then read and genQrcode is asked for the real QR, which
                        // replaces the image when GET_QRCODE_SUCCESS arrives.
                        cbSwitch.setChecked(true);
                        targetId = material.getQrcodeTargetId();
                        qrcodeTargetType = material.getQrcodeTargetType();
                        getService().getMaterialManager().genQrcode(qrcodeTargetType, targetId, material.getType(), material.getId());
                        if (qrcodeTargetType == 0) {
                            tvQrcodeType.setText("小程序名片");
                        } else {
                            // A non-card target also shows the row with the target's title and its
                            // type name.
                            rlQrcodeValue.setVisibility(View.VISIBLE);
                            tvQrcodeValue.setText(material.getTargetTitle());
                            tvQrcodeType.setText(EnumUtil.getResourceTypeEnumByType(qrcodeTargetType).getName());
                        }
                    } else {
                        cbSwitch.setChecked(false);
                        rivQrcode.setVisibility(View.GONE);
                    }
                    // The poster is loaded as a bitmap capped at screen size and set directly on
                    // ivPic, which sits under the QR overlay.
                    Glide.with(mContext).asBitmap()
                            .load(material.getResourceUrl())
                            .override(Utils.getDisplayWidth(mContext), Utils.getDisplayHeight(mContext))
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    ivPic.setImageBitmap(resource);
                                }
                            });
                    break;
                case ARTICLE:
                    // Articles with reference 1 hide the related section. Other articles keep it.
                    if(material.getReference() == 1) {
                        llRelate.setVisibility(View.GONE);
                    }
                    llWeb.setVisibility(View.VISIBLE);
                    initWeb(material.getDetailUrl());
                    break;
                case FILE:
                    tvFileMore.setVisibility(View.VISIBLE);
                    llWeb.setLayoutParams(webviewParams);
                    webView.setLayoutParams(webviewParams);
                    llWeb.setVisibility(View.VISIBLE);
                    llRelate.setVisibility(View.GONE);
                    // Files load their preview URL rather than the detail URL, and tvFileMore
                    // opens the same preview in a separate web page.
                    initWeb(material.getFilePreviewUrl());
                    tvFileMore.setVisibility(View.VISIBLE);
                    tvFileMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebUrlActivity.invoke(mContext, material.getFilePreviewUrl(), "");
                        }
                    });
                    break;
                case BROCHURE:
                case COMPANY_SOLUTION:
                    llWeb.setLayoutParams(webviewParams);
                    webView.setLayoutParams(webviewParams);
                    llWeb.setVisibility(View.VISIBLE);
                    llRelate.setVisibility(View.GONE);
                    initWeb(material.getDetailUrl());
                    break;
                case CIRCLE_FRIEND:
                    ivQrcodeArrow.setVisibility(View.VISIBLE);
                    tvMaterialName.setVisibility(View.GONE);
                    llQrcodeContent.setVisibility(View.VISIBLE);
                    // Same switch as for posters, except no QR image is loaded here. For this type
                    // the QR is merged into a picture only when sharing.
                    cbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                llQrcode.setVisibility(View.VISIBLE);
                                if (targetId <= 0) {
                                    tvQrcodeType.setText("小程序名片");
                                    qrcodeTargetType = 0;
                                    targetId = 0L;
                                }
                            } else {
                                llQrcode.setVisibility(View.GONE);
                            }
                        }
                    });
                    if (material.getHasQrcode() == 1) {
                        // The coordinates are kept unscaled in xy. mergeBitmap later draws the QR
                        // at those pixel values on the downloaded picture.
                        if (!TextUtils.isEmpty(material.getCoordinate())) {
                            String[] coordinate = material.getCoordinate().split(",");
                            xy[0] = Float.parseFloat(coordinate[0]);
                            xy[1] = Float.parseFloat(coordinate[1]);
                        }
                        cbSwitch.setChecked(true);
                        targetId = material.getQrcodeTargetId();
                        qrcodeTargetType = material.getQrcodeTargetType();
                        getService().getMaterialManager().genQrcode(qrcodeTargetType, targetId, material.getType(), material.getId());
                        if (qrcodeTargetType == 0) {
                            tvQrcodeType.setText("小程序名片");
                        } else {
                            rlQrcodeValue.setVisibility(View.VISIBLE);
                            tvQrcodeValue.setText(material.getTargetTitle());
                            tvQrcodeType.setText(EnumUtil.getResourceTypeEnumByType(qrcodeTargetType).getName());
                        }
                    } else {
                        cbSwitch.setChecked(false);
                        rivQrcode.setVisibility(View.GONE);
                    }
                    llRelate.setVisibility(View.GONE);
                    ll9pic.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(material.cover)) {
                        List<String> list = new ArrayList<>();
                        list.addAll(Arrays.asList(material.cover.split(",")));
                        // The full cover list, including any separate QR picture, fills the grid
                        // first. The saved position type then decides the highlight and
                        // qrcodeIndexType.
                        initPics(rcvImg, list, material);
                        // 0: 首图, 1: 尾图, 2: 独立二维码图
                        switch (material.getQrcodePosType()) {
                            case 0:
                                tvQrcodeLocation.setText("在首图插入二维码");
                                mAdapter.setPosition(0);
                                qrcodeIndexType = 0;
                                break;
                            case 1:
                                tvQrcodeLocation.setText("在尾图插入二维码");
                                // The last picture is highlighted. Example: four covers highlight
                                // position 3.
                                mAdapter.setPosition(list.size() - 1);
                                qrcodeIndexType = 1;
                                break;
                            case 2:
                                tvQrcodeLocation.setText("独立添加二维码图");
                                // qrcodeIdx is 1-based, so the separate QR picture is
                                // list.get(qrcodeIdx - 1). It is used as qrcode until a generated
                                // URL arrives.
                                qrcode = list.get(material.getQrcodeIdx() - 1);
                                mAdapter.setPosition(-1);
                                qrcodeIndexType = -1;
                                break;
                        }
                    }
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(QrcodeEvent event) {
        if (!isActive) {
            return;
        }
        switch (event.getEvent()) {
            case GET_QRCODE_SUCCESS:
                // The URL is kept for sharing and shown in the overlay. On failure the event is
                // only logged, and qrcode keeps its previous value.
                qrcode = event.getQrcodeUrl();
                Glide.with(mContext).load(qrcode).into(rivQrcode);
                break;
            case GET_QRCODE_FAILED:
                MyLog.getLogger("GET_QRCODE_FAILED").d("二维码获取失败 e= " + event.getMsg());
                break;
        }
    }

    /**
     * Pushes a non-empty list into the adapter chosen by isProduct. Null or empty input is
     * ignored, so the adapter keeps its old rows.
     */
    private void setData(List data, boolean isProduct) {
        int size = data == null ? 0 : data.size();
        if (size > 0) {
            if (isProduct) {
                mProductAdapter.setNewData(data);
            }
            if (!isProduct) {
                mResourceAdapter.setNewData(data);
            }
        }
    }

    /**
     * 0 puts the QR into the first picture, 1 into the last picture, and -1 adds it as a separate
     * picture. shareAction and PicAdapter read it.
     */
    private int qrcodeIndexType = 0;
    /**
     * Same value as the request code used when opening the file viewer from the menu.
     */
    private static final int REQUEST_CODE_REWARD = 17;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or data-less results are dropped, and super is
        // skipped for them too.
        if (resultCode == Activity.RESULT_CANCELED || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_EDIT_LINK:
                // The editor returns the type it was opened with, so each block below updates only
                // its own side.
                int type = data.getIntExtra("type", 0);
                if (type == Resource.PRODUCT.getValue() && !TextUtils.isEmpty(data.getStringExtra("ids"))) {
                    List<Related> lists = (List<Related>) data.getSerializableExtra("materials");
                    // Ids come back with a trailing comma, which removeLast drops, for example
                    // "3,4," becomes "3,4". The list and adapter are rebuilt only when the
                    // returned materials are non-empty; otherwise just the id string changes.
                    productIds = StringUtil.removeLast(data.getStringExtra("ids"), ",");
                    if (!CollectionUtil.isEmpty(lists)) {
                        products.clear();
                        for (Related r : lists) {
                            Material.RelatedMaterial relatedMaterial = new Material.RelatedMaterial();
                            relatedMaterial.setId(r.getId());
                            relatedMaterial.setType(r.getType());
                            relatedMaterial.setTitle(r.getTitle());
                            relatedMaterial.setCover(r.getCover());
                            products.add(relatedMaterial);
                        }
                        if (!CollectionUtil.isEmpty(products)) {
                            mProductAdapter = new ProductAdapter();
                            mProductAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
                            rvProduct.setLayoutManager(new LinearLayoutManager(mContext));
                            rvProduct.setAdapter(mProductAdapter);
                            rvProduct.setVisibility(View.VISIBLE);
                            setData(products, true);
                        }
                    }
                }
                if (type == Resource.ARTICLE.getValue() && !TextUtils.isEmpty(data.getStringExtra("ids"))) {
                    resourceIds = StringUtil.removeLast(data.getStringExtra("ids"), ",");
                    List<Related> lists = (List<Related>) data.getSerializableExtra("materials");
                    if (!CollectionUtil.isEmpty(lists)) {
                        materials.clear();
                        for (Related r : lists) {
                            Material.RelatedMaterial relatedMaterial = new Material.RelatedMaterial();
                            relatedMaterial.setId(r.getId());
                            relatedMaterial.setType(r.getType());
                            relatedMaterial.setTitle(r.getTitle());
                            relatedMaterial.setCover(r.getCover());
                            materials.add(relatedMaterial);
                        }
                        if (!CollectionUtil.isEmpty(materials)) {
                            mResourceAdapter = new ResourceAdapter();
                            mResourceAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
                            rvResource.setLayoutManager(new LinearLayoutManager(mContext));
                            rvResource.setAdapter(mResourceAdapter);
                            rvResource.setVisibility(View.VISIBLE);
                            setData(materials, false);
                        }
                    }
                }
                List<String> list = new ArrayList<>();
                if(!TextUtils.isEmpty(productIds)) {
                    list.add(productIds);
                }
                if(!TextUtils.isEmpty(resourceIds)) {
                    list.add(resourceIds);
                }
                break;
            case REQUEST_QRCODE_LINK:
                // A picked target (id above 0) sets the type and title; the card QR is shown until
                // the new one is generated. No pick resets to the card. genQrcode runs in both
                // cases, and its answer replaces qrcode.
                String targetTitle = data.getStringExtra("name");
                targetId = data.getLongExtra("id", 0L);
                int targetType = data.getIntExtra("type", 0);
                if (targetId > 0) {
                    qrcodeTargetType = targetType;
                    tvQrcodeValue.setText(targetTitle);
                    tvQrcodeType.setText(EnumUtil.getResourceTypeEnumByType(qrcodeTargetType).getName());
                    qrcodeTargetType = targetType;
                    Glide.with(mContext).load(user.getWeappQrCode()).into(rivQrcode);
                } else {
                    targetId = 0L;
                    qrcodeTargetType = 0;
                }
                getService().getMaterialManager().genQrcode(qrcodeTargetType, targetId, material.getType(), material.getId());
                break;
            case REQUEST_MODIFY_QRCODE:
                // The editor's position is taken only when either coordinate is positive, so (0,
                // 0) keeps the old one. Only posters move the preview overlay, using the same
                // scale as initData; nine-picture posts just keep xy for mergeBitmap.
                if (data.getFloatExtra("rawX", 0) > 0 || data.getFloatExtra("rawY", 0) > 0) {
                    xy[0] = data.getFloatExtra("rawX", 0);
                    xy[1] = data.getFloatExtra("rawY", 0);
                    float ratio = (float) Utils.getDisplayWidth(mContext) / material.getPosterWidth();
                    qrcodeW = Utils.getDisplayWidth(mContext) / 4.6875f;
                    if (material.getType() == Resource.POSTER.getValue()) {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) qrcodeW, (int) qrcodeW);
                        params.leftMargin = (int) (xy[0] * ratio);
                        params.topMargin = (int) (xy[1] * ratio);
                        rivQrcode.setLayoutParams(params);
                    }
                }
                break;
            case REQUEST_CODE_REWARD:
                // Reloads the detail and tells list screens to reload too.
                refresh();
                EventBus.getDefault().post(new TaskEvent(TaskEvent.EventType.LIST_CHANGE, null, material.getSpaceId()));
                break;
        }
        // Runs after the handling above, and only for results that passed the cancel and null
        // check at the top.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initPics(RecyclerView rvList, List<String> list, Material resource) {
        // A new adapter per call; the same list object serves as its click gallery and, through
        // setNewData, as its rows.
        mAdapter = new PicAdapter(R.layout.item_iv, list, resource);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        rvList.setAdapter(mAdapter);
        int spacingInPixels = Utils.dip2px(mContext, 10);
        // A three-column grid with 10dp spacing. The decoration is added only when none exists, so
        // repeated calls do not stack spacing.
        rvList.setLayoutManager(new GridLayoutManager(mContext, 3));
        if (rvList.getItemDecorationCount() > 0) {
            if (rvList.getItemDecorationAt(0) == null) {
                rvList.addItemDecoration(new GridSpacingItemDecoration(3, spacingInPixels, false));
            }
        } else {
            rvList.addItemDecoration(new GridSpacingItemDecoration(3, spacingInPixels, false));
        }
        mAdapter.setNewData(list);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 图片点击由 PicAdapter 中的 iv_pic 处理
            }
        });
    }

    @Override
    public void weixinClick(ShareInfo info, Material material) {
        ClipboardUtils.copyTextToBoard(mContext, info.getRecommendTxt(), "微信分享文案已复制");
        ShareUtil shareUtil = new ShareUtil(this);
        List<String> list = new ArrayList<>();
        if(cbProduct.isChecked()) {
            if(!TextUtils.isEmpty(productIds)) {
                list.add(productIds);
            }
        }
        if(cbResource.isChecked()) {
            if(!TextUtils.isEmpty(resourceIds)) {
                list.add(resourceIds);
            }
        }
        String relationStr = String.format("&version=%s&relatedMaterialIds=%s", AppConstants.shareVersion, StringUtil.join(list, ","));
        switch (EnumUtil.getResourceTypeEnumByType(this.material.getType())) {
            case PRODUCT:
            case SERVICE:
            case BROCHURE:
            case COMPANY_SOLUTION:
            case FILE:
                shareUtil.shareToPlatform(info.getShareH5Url() + String.format("&showCard=%d&slient=%d", info.getShowCard(), info.getSlient()) + relationStr, info.getTitle(), info.getRecommendTxt(), SHARE_MEDIA.WEIXIN, info.getCover());
                break;
            case VIDEO:
                shareUtil.shareToPlatform(info.getShareH5Url() + String.format("&showCard=%d&slient=%d", info.getShowCard(), info.getSlient()) + relationStr, info.getTitle(), info.getRecommendTxt(), SHARE_MEDIA.WEIXIN, info.getCover());
                break;
            case ARTICLE:
                shareUtil.shareToPlatform(info.getShareH5Url() + String.format("&showCard=%d&slient=%d", info.getShowCard(), info.getSlient()) + relationStr, info.getTitle(), info.getRecommendTxt(), SHARE_MEDIA.WEIXIN, info.getCover());
                break;
            case POSTER:
            case CIRCLE_FRIEND:
                this.shareMedia = SHARE_MEDIA.WEIXIN;
                shareAction();
                break;
        }
    }

    @Override
    public void weixinCircleClick(ShareInfo info, Material material) {
        ClipboardUtils.copyTextToBoard(mContext, info.getRecommendTxt(), "微信分享文案已复制");
        ShareUtil shareUtil = new ShareUtil(this);
        List<String> list = new ArrayList<>();
        if(cbProduct.isChecked()) {
            if(!TextUtils.isEmpty(productIds)) {
                list.add(productIds);
            }
        }
        if(cbResource.isChecked()) {
            if(!TextUtils.isEmpty(resourceIds)) {
                list.add(resourceIds);
            }
        }
        String relationStr = String.format("&version=%s&relatedMaterialIds=%s", AppConstants.shareVersion, StringUtil.join(list, ","));
        switch (EnumUtil.getResourceTypeEnumByType(this.material.getType())) {
            case PRODUCT:
            case SERVICE:
            case BROCHURE:
            case COMPANY_SOLUTION:
            case FILE:
                shareUtil.shareToPlatform(info.getShareH5Url() + String.format("&showCard=%d&slient=%d", info.getShowCard(), info.getSlient()) + relationStr, info.getTitle(), info.getRecommendTxt(), SHARE_MEDIA.WEIXIN_CIRCLE, info.getCover());
                break;
            case VIDEO:
                shareUtil.shareToPlatform(info.getShareH5Url() + String.format("&showCard=%d&slient=%d", info.getShowCard(), info.getSlient()) + relationStr, info.getTitle(), info.getRecommendTxt(), SHARE_MEDIA.WEIXIN_CIRCLE, info.getCover());
                break;
            case ARTICLE:
                shareUtil.shareToPlatform(info.getShareH5Url() + String.format("&showCard=%d&slient=%d", info.getShowCard(), info.getSlient()) + relationStr, info.getTitle(), info.getRecommendTxt(), SHARE_MEDIA.WEIXIN_CIRCLE, info.getCover());
                break;
            case POSTER:
            case CIRCLE_FRIEND:
                this.shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                shareAction();
                break;
        }
    }

    /**
     * File slots filled by the latest downloadMaterial call, in the order of its attachments.
     */
    List<File> result;

    @Override
    public void customeClick(ShareInfo shareInfo, Material material) {
        ClipboardUtils.copyTextToBoard(mContext, shareInfo.getRecommendTxt(), "微信分享文案已复制");
        ShareUtil shareUtil = new ShareUtil(this);
        switch (EnumUtil.getResourceTypeEnumByType(this.material.getType())) {
            case VIDEO:
            case PRODUCT:
            case SERVICE:
            case ARTICLE:
                if (shareInfo != null) {
                    ARouter.getInstance().build("/activity/PosterPreviewA")
                            .withString("recommendTxt", shareInfo.getRecommendTxt())
                            .withInt("postType", Resource.POSTER.getValue())
                            .withObject("material", material)
                            .navigation();
                }
                break;
            case BROCHURE:
            case COMPANY_SOLUTION:  
            case FILE:
                List<String> list = new ArrayList<>();
                if(cbProduct.isChecked()) {
                    if(!TextUtils.isEmpty(productIds)) {
                        list.add(productIds);
                    }
                }
                if(cbResource.isChecked()) {
                    if(!TextUtils.isEmpty(resourceIds)) {
                        list.add(resourceIds);
                    }
                }
                String relationStr = String.format("&version=%s&relatedMaterialIds=%s", AppConstants.shareVersion, StringUtil.join(list, ","));
                ClipboardUtils.copyTextToBoard(mContext, shareInfo.getShareH5Url() + String.format("&showCard=%d&slient=%d", shareInfo.getShowCard(), shareInfo.getSlient()) + relationStr, "链接已复制");
                break;                
            case POSTER:
            case CIRCLE_FRIEND:
                this.shareMedia = SHARE_MEDIA.MORE;
                shareAction();
                break;
        }

    }

    // 海报与九图素材的分享/保存
    private void shareAction() {
        final ShareUtil shareUtil = new ShareUtil(this);
        // Posters share a render of the poster view to WeChat or Moments, and any other shareMedia
        // saves that render. Nine-picture posts split on picture count: one picture takes the
        // single-download path, several take the multi-download path.
        switch (EnumUtil.getResourceTypeEnumByType(material.getType())) {
            case POSTER:
                if (shareMedia == SHARE_MEDIA.WEIXIN) {
                    shareImage(SHARE_MEDIA.WEIXIN);
                } else if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    shareImage(SHARE_MEDIA.WEIXIN_CIRCLE);
                } else {
                    saveImage();
                }
                break;
            case CIRCLE_FRIEND:
                if (material != null && !TextUtils.isEmpty(material.cover)) {
                    final List<String> list = new ArrayList<>();
                    list.addAll(Arrays.asList(material.cover.split(",")));
                    if (list.size() > 0) {
                        if (list.size() == 1) {
                            // 单张图片：合成二维码后分享，或与二维码图一起分享
                            final String fileName = "image_" + System.currentTimeMillis() + ".jpg";
                            final String fileDir = AppConstants.FILE_PICTURES_TANKER;
                            File dirFile = new File(fileDir);
                            if (!dirFile.exists()) {
                                dirFile.mkdirs();
                            }
                            DownloadMangerV2.download(list.get(0), fileDir, fileName, new DownloadListener() {
                                @Override
                                public void onCheckerDownloadSuccess(final File file) {
                                    // With the switch on, a QR target of first or last picture and
                                    // a known QR URL, the QR is merged into the only picture and
                                    // the result is shared. With the switch on in any other case,
                                    // the QR is downloaded and sent beside the picture. With the
                                    // switch off, the picture is shared as is, or only a toast is
                                    // shown for MORE.
                                    if (cbSwitch.isChecked()) {
                                        if (qrcodeIndexType != -1 && !TextUtils.isEmpty(qrcode)) {
                                            FileImageUtil.insertImage(ProductDetailActivity.this, fileDir + fileName);
                                            // The downloaded picture is decoded within
                                            // display-size bounds. The QR is loaded at 60dp square
                                            // and mergeBitmap shrinks or enlarges it.
                                            final Bitmap bgsrc = ImageUtil.getImageBitmap(file.getAbsolutePath(), Utils.getDisplayWidth(mContext), Utils.getDisplayHeight(mContext));
                                            Glide.with(mContext).asBitmap()
                                                    .load(qrcode)
                                                    .override(Utils.dip2px(mContext, 60), Utils.dip2px(mContext, 60))
                                                    .into(new SimpleTarget<Bitmap>() {
                                                        @Override
                                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                            Bitmap bitmap = mergeBitmap(bgsrc, resource);
                                                            String name = "海报_" + DateUtil.dateToString(System.currentTimeMillis(), DateUtil.DatePattern.TIMESTAMP) + ".jpg";
                                                            String path = saveBitmapToSdCard(mContext, bitmap, name);
                                                            // saveBitmapToSdCard returns "" when nothing was
                                                            // written, and new File("") does not exist, so that
                                                            // case shows the failure toast. For MORE the merged
                                                            // picture is saved and nothing is shared.
                                                            if (new File(path).exists()) {
                                                                if (shareMedia == SHARE_MEDIA.WEIXIN) {
                                                                    shareUtil.shareToPlatform(new File(path), SHARE_MEDIA.WEIXIN);
                                                                } else if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                                                    shareUtil.shareToPlatform(new File(path), SHARE_MEDIA.WEIXIN_CIRCLE);
                                                                }
                                                            } else {
                                                                showToast("图片处理失败");
                                                            }
                                                        }
                                                    });
                                        } else {
                                            final String qrcodeName = "qrcode" + System.currentTimeMillis() + ".jpg";
                                            final String qrcodeDir = AppConstants.FILE_PICTURES_TANKER;
                                            File qrcodeDirFile = new File(qrcodeDir);
                                            if (!qrcodeDirFile.exists()) {
                                                qrcodeDirFile.mkdirs();
                                            }
                                            DownloadMangerV2.download(qrcode, qrcodeDir, qrcodeName, new DownloadListener() {
                                                @Override
                                                public void onCheckerDownloadSuccess(File qrCodeFile) {
                                                    List<File> files = new ArrayList<>();
                                                    FileImageUtil.insertImage(ProductDetailActivity.this, qrcodeDir + qrcodeName);
                                                    switch (shareMedia) {
                                                        case WEIXIN:
                                                            // Sends the picture and then the QR as two images in
                                                            // one WeChat session share.
                                                            files.add(file);
                                                            files.add(qrCodeFile);
                                                            if (!CollectionUtil.isEmpty(files)) {
                                                                WXShareMultiImageHelper.shareToSession(ProductDetailActivity.this, files.toArray(new File[files.size()]));
                                                            }
                                                            break;
                                                        case WEIXIN_CIRCLE:
                                                            alertContentDialog(ProductDetailActivity.this, 0, "去朋友圈分享", "<font color=\"#F14A3D\">✓ </font>文案已复制,直接粘贴<br><font color=\"#F14A3D\">✓ </font>素材保存成功", "打开微信", "取消", new CommonAlertDialog.OnSweetClickListener() {
                                                                @Override
                                                                public void onClick(CommonAlertDialog sweetAlertDialog) {
                                                                    sweetAlertDialog.dismissWithAnimation();
                                                                    api.openWXApp();
                                                                }
                                                            });
                                                            break;
                                                        default:
                                                            alertContentDialog(ProductDetailActivity.this, 0, "保存成功", "<font color=\"#F14A3D\">✓ </font>文案已复制,直接粘贴<br><font color=\"#F14A3D\">✓ </font>素材保存成功", "去微信分享", "确定", new CommonAlertDialog.OnSweetClickListener() {
                                                                @Override
                                                                public void onClick(CommonAlertDialog sweetAlertDialog) {
                                                                    sweetAlertDialog.dismissWithAnimation();
                                                                    api.openWXApp();
                                                                }
                                                            });
                                                            break;
                                                    }
                                                }

                                                @Override
                                                public void onCheckerDownloadFail() {
                                                    disProgressDialog();
                                                    if (shareMedia == SHARE_MEDIA.WEIXIN) {
                                                        shareUtil.shareToPlatform(file, SHARE_MEDIA.WEIXIN);
                                                    } else if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                                        shareUtil.shareToPlatform(file, SHARE_MEDIA.WEIXIN_CIRCLE);
                                                    } else {
                                                        showToast("保存成功");
                                                    }
                                                }

                                                @Override
                                                public void onCheckerDownloading(int process) {

                                                }

                                                @Override
                                                public void onCheckerStartDownload() {

                                                }
                                            });
                                        }
                                    } else if (shareMedia == SHARE_MEDIA.WEIXIN) {
                                        shareUtil.shareToPlatform(file, SHARE_MEDIA.WEIXIN);
                                    } else if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                        shareUtil.shareToPlatform(file, SHARE_MEDIA.WEIXIN_CIRCLE);
                                    } else {
                                        showToast("保存成功");
                                    }
                                }

                                @Override
                                public void onCheckerDownloadFail() {
                                    disProgressDialog();
                                }

                                @Override
                                public void onCheckerDownloading(int process) {

                                }

                                @Override
                                public void onCheckerStartDownload() {

                                }
                            });
                        } else {
                            List<Attachment> attachments = new ArrayList<>();
                            // In first or last mode with a QR, a separate QR picture saved earlier
                            // is removed, and the first picture (mode 0) or last picture (mode 1)
                            // is downloaded and merged with the QR in the background. The merged
                            // file's path lands in qrcodeImage when done.
                            if (qrcodeIndexType != -1 && cbSwitch.isChecked() && !TextUtils.isEmpty(qrcode)) {
                                if (material.getQrcodePosType() == 2) {
                                    list.remove(material.getQrcodeIdx() - 1);
                                }
                                // 需要插入二维码的首图或尾图
                                String url = list.get(0);
                                if (qrcodeIndexType == 1) {
                                    url = list.get(list.size() - 1);
                                }
                                String saveName = UUID.randomUUID().toString() + ".jpg";
                                String saveDir = AppConstants.FILE_PICTURES_TANKER;
                                File dirFile = new File(saveDir);
                                if (!dirFile.exists()) {
                                    dirFile.mkdirs();
                                }
                                DownloadMangerV2.download(url, saveDir, saveName, new DownloadListener() {
                                    @Override
                                    public void onCheckerDownloadSuccess(File file) {
                                        final Bitmap bgsrc = ImageUtil.getImageBitmap(file.getAbsolutePath(), Utils.getDisplayWidth(mContext), Utils.getDisplayHeight(mContext));
                                        Glide.with(mContext).asBitmap()
                                                .load(qrcode)
                                                .override(Utils.dip2px(mContext, 60), Utils.dip2px(mContext, 60))
                                                .into(new SimpleTarget<Bitmap>() {
                                                    @Override
                                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                        Bitmap bitmap = mergeBitmap(bgsrc, resource);
                                                        if (bitmap.getHeight() < Utils.dipToPX(mContext, 80)) {
                                                            showToast("图片尺寸太小，添加二维码失败");
                                                        }
                                                        String name = "海报_" + DateUtil.dateToString(System.currentTimeMillis(), DateUtil.DatePattern.TIMESTAMP) + ".jpg";
                                                        // qrcodeImage is read in the WEIXIN branch below
                                                        // only after the other downloads finish and a
                                                        // further 2 seconds pass, so the merged file is
                                                        // shared only if this callback has written it by
                                                        // then.
                                                        qrcodeImage = saveBitmapToSdCard(mContext, bitmap, name);
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onCheckerDownloadFail() {

                                    }

                                    @Override
                                    public void onCheckerDownloading(int process) {

                                    }

                                    @Override
                                    public void onCheckerStartDownload() {

                                    }
                                });
                                // Every picture except the one getting the QR is queued. Example:
                                // [a, b, c] in mode 1 queues a and b, and the merged c is appended
                                // at share time. If removing the QR picture leaves one picture,
                                // nothing is queued and the share step below is skipped.
                                if (list.size() > 1) {
                                    for (int i = 0; i < list.size(); i++) {
                                        Attachment attachment = new Attachment();
                                        attachment.setFileUrl(list.get(i));
                                        attachment.setType(1);
                                        if (qrcodeIndexType == 0) {
                                            if (i != 0) {
                                                attachments.add(attachment);
                                            }
                                        } else if (qrcodeIndexType == 1 && i != list.size() - 1) {
                                            attachments.add(attachment);
                                        }
                                    }
                                }
                            } else {
                                // Without an inserted QR all pictures are queued. In separate mode
                                // the saved QR picture is swapped for the current QR URL at the
                                // end. Example: cover [a, b, q] with qrcodeIdx 3 queues a, b,
                                // qrcode.
                                for (int i = 0; i < list.size(); i++) {
                                    Attachment attachment = new Attachment();
                                    attachment.setFileUrl(list.get(i));
                                    attachment.setType(1);
                                    attachments.add(attachment);
                                }
                                if (qrcodeIndexType == -1 && cbSwitch.isChecked() && !TextUtils.isEmpty(qrcode)) {
                                    if (material.getQrcodePosType() == 2) {
                                        attachments.remove(material.getQrcodeIdx() - 1);
                                    }
                                    Attachment attachment = new Attachment();
                                    attachment.setFileUrl(qrcode);
                                    attachment.setType(1);
                                    attachments.add(attachment);
                                }
                            }
                            if (!CollectionUtil.isEmpty(attachments)) {
                                downloadMaterial(attachments, new OnDownloadedListener() {
                                    @Override
                                    public void onFinish(final List<File> files) {
                                        // downloadMaterial's callback may run off the UI thread,
                                        // so dialogs and sharing are posted to it.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                switch (shareMedia) {
                                                    case WEIXIN: {
                                                        List<File> shareFiles = new ArrayList<>();
                                                        // Puts the merged picture first in mode 0 and last
                                                        // in mode 1, which keeps the grid's order in the
                                                        // shared set.
                                                        if (qrcodeIndexType != -1 && cbSwitch.isChecked() && !TextUtils.isEmpty(qrcodeImage)) {
                                                            if (qrcodeIndexType == 0) {
                                                                shareFiles.add(new File(qrcodeImage));
                                                                shareFiles.addAll(files);
                                                            } else if (qrcodeIndexType == 1) {
                                                                shareFiles.addAll(files);
                                                                shareFiles.add(new File(qrcodeImage));
                                                            }
                                                        } else {
                                                            shareFiles.addAll(files);
                                                        }
                                                        // A failed download left its slot null; only the pictures that arrived go.
                                                        shareFiles.removeAll(Collections.singleton(null));
                                                        if (!CollectionUtil.isEmpty(shareFiles)) {
                                                            WXShareMultiImageHelper.shareToSession(ProductDetailActivity.this, shareFiles.toArray(new File[shareFiles.size()]));
                                                        }
                                                        break;
                                                    }
                                                    // Moments cannot take several pictures here, so the
                                                    // saved pictures plus copied text are followed by a
                                                    // prompt to open WeChat.
                                                    case WEIXIN_CIRCLE:
                                                        alertContentDialog(ProductDetailActivity.this, 0, "图片已保存", "<font color=\"#F14A3D\">✓ </font>文案已复制,直接粘贴<br><font color=\"#F14A3D\">✓ </font>素材保存成功", "打开微信分享", "取消", new CommonAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(CommonAlertDialog sweetAlertDialog) {
                                                                sweetAlertDialog.dismissWithAnimation();
                                                                api.openWXApp();
                                                            }
                                                        });
                                                        break;
                                                    default:
                                                        alertContentDialog(ProductDetailActivity.this, 0, "保存成功", "<font color=\"#F14A3D\">✓ </font>文案已复制,直接粘贴<br><font color=\"#F14A3D\">✓ </font>素材保存成功", "去微信分享", "确定", new CommonAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(CommonAlertDialog sweetAlertDialog) {
                                                                sweetAlertDialog.dismissWithAnimation();
                                                                api.openWXApp();
                                                            }
                                                        });
                                                        break;
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    }
                }
                break;
        }
    }

    public interface OnDownloadedListener {
        /**
         * Receives one slot per attachment, in attachment order, with null where a download
         * failed.
         */
        public void onFinish(List<File> result);
    }

    /**
     * Counters of finished downloads, shared by all callbacks of one downloadMaterial call and
     * reset at its start.
     */
    private int success = 0, fail = 0;

    /**
     * Starts one download per attachment and returns the slot list at once, still full of nulls.
     * Type 3 saves as .mp4 in the video folder, type 1 as .jpg in the pictures folder, and other
     * types get an empty folder and name. When successes plus failures reach the list size,
     * onFinish is posted 2 seconds later. Example: three attachments where the second fails give
     * [f0, null, f2]. An empty list never calls onFinish.
     */
    public List<File> downloadMaterial(final List<Attachment> list, final OnDownloadedListener listener) {
        result = Arrays.asList(new File[list.size()]);
        success = 0;
        fail = 0;
        if (!CollectionUtil.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                String path = list.get(i).getFileUrl();
                String saveDir = "";
                String fileName = "";
                if (list.get(i).getType() == 3) {
                    fileName = UUID.randomUUID().toString() + ".mp4";
                    saveDir = AppConstants.FILE_DIR_VIDEO;
                } else if (list.get(i).getType() == 1) {
                    fileName = UUID.randomUUID().toString() + ".jpg";
                    saveDir = AppConstants.FILE_PICTURES_TANKER;
                }
                File file = new File(saveDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
                final String dir = saveDir;
                final String name = fileName;

                DownloadMangerV2.download(i, path, saveDir, fileName, new Download2Listener() {
                    @Override
                    public void onCheckerDownloadSuccess(File file, int which) {
                        FileImageUtil.insertImage(ProductDetailActivity.this, dir + name);
                        // The download index "which" keeps each file in its attachment's slot
                        // whatever order the downloads finish in.
                        result.set(which, file);
                        success++;
                        if (success + fail >= list.size()) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onFinish(result);
                                }
                            }, 2000);
                        }
                    }

                    @Override
                    public void onCheckerDownloadFail() {
                        // The failure callback has no index, so the failed slot stays null and
                        // only the count moves on.
                        fail++;
                        if (success + fail >= list.size()) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onFinish(result);
                                }
                            }, 2000);
                        }
                    }

                    @Override
                    public void onCheckerStartDownload() {

                    }

                    @Override
                    public void onCheckerDownloading(int process) {

                    }
                });
            }
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super so its resources are released while the activity
        // still exists.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Backing lists for the related-product and related-resource adapters. The delete buttons
     * remove from them in place and rebuild the matching id string.
     */
    List<Material.RelatedMaterial> products = new ArrayList<>();
    List<Material.RelatedMaterial> materials = new ArrayList<>();

    /**
     * Adds a black overlay over the root view from 50dp below tvMore down to the bottom. Alpha is
     * 255 times dimAmount, for example 0.5 gives 127. clearDim removes every overlay drawable on
     * that root, not only this one.
     */
    public void applyDim(float dimAmount) {
        ViewGroup parent = (ViewGroup) getWindow().getDecorView().getRootView();
        Drawable dim = new ColorDrawable(Color.BLACK);
        dim.setBounds(0, tvMoreY + Utils.dip2px(mContext, 50), parent.getWidth(), parent.getHeight());
        dim.setAlpha((int) (255 * dimAmount));
        ViewGroupOverlay overlay = parent.getOverlay();
        overlay.add(dim);
    }

    public void clearDim() {
        ViewGroup parent = (ViewGroup) getWindow().getDecorView().getRootView();
        ViewGroupOverlay overlay = parent.getOverlay();
        overlay.clear();
    }

    private void initBanner(final List<Banner> banners) {
        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                String url = ((Banner) model).getTargetObjUrl();
                if (!url.startsWith("http")) {
                    url = AppConstants.SERVER_H5 + url;
                }
                WebUrlActivity.invoke(mContext, url, "");
            }
        });
        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                Banner bannerEntity = (Banner) model;
                Glide.with(mContext)
                        .load(bannerEntity.getBannerImage())
                        .placeholder(R.drawable.default_img)
                        .error(R.drawable.default_img)
                        .into((ImageView) view);
            }
        });
        banner.setBannerData(R.layout.layout_imageview_crop, banners);
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
    }

    /**
     * Set by the share callbacks just before shareAction. The async download callbacks read it
     * when they run, so the value at that moment is what decides the action.
     */
    private SHARE_MEDIA shareMedia = SHARE_MEDIA.WEIXIN;

    class ProductAdapter extends BaseQuickAdapter<Material.RelatedMaterial, BaseViewHolder> {

        public ProductAdapter() {
            super(R.layout.item_product_list, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, final Material.RelatedMaterial product) {
            if (product != null) {
                if (product.getIsInterview() > 0) {
                    helper.setText(R.id.tv_price, "面议");
                } else {
                    helper.setText(R.id.tv_price, "￥" + Utils.cent2Y(product.getMarketPrice()));
                }
                helper.setText(R.id.tv_name, product.getTitle());
                if (!TextUtils.isEmpty(product.cover)) {
                    if(product.getCover().contains(",")) {
                        Glide.with(mContext).load(product.cover.split(",")[0]).into((ImageView) helper.getView(R.id.iv_pic));
                    } else {
                        Glide.with(mContext).load(product.cover).into((ImageView) helper.getView(R.id.iv_pic));
                    }
                }
            }
            helper.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing a product rebuilds productIds from the remaining ids, which the
                    // share links read. Example: ids 5 and 9, remove 5, leaves "9".
                    products.remove(product);
                    productIds = StringUtil.join(products.stream().map(m -> String.valueOf(m.getId())).collect(Collectors.toList()), ",");
                    notifyDataSetChanged();
                }
            });
        }
    }

    class ResourceAdapter extends BaseQuickAdapter<Material.RelatedMaterial, BaseViewHolder> {

        public ResourceAdapter() {
            super(R.layout.item_resource_list, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, final Material.RelatedMaterial item) {
            if (item != null) {
                helper.setText(R.id.tv_name, item.getTitle());
                helper.setText(R.id.tv_time, DateUtil.dateToString(item.getCreateOn(), DateUtil.DatePattern.ONLY_MONTH_SEC));
                // File, brochure and solution items show a fixed PDF icon. Other items load their
                // cover with rounded corners, but only while the activity is not finishing.
                if (item.getType() == Resource.FILE.getValue() || item.getType() == Resource.BROCHURE.getValue() || item.getType() == Resource.COMPANY_SOLUTION.getValue()) {
                    ((ImageView) helper.getView(R.id.iv_pic)).setImageResource(R.drawable.ic_pdf);
                } else {
                    if (!((Activity) mContext).isFinishing()) {
                        Glide.with(mContext).load(item.getCover())
                                .transform(new GlideRoundTransformation(mContext, 4))
                                .placeholder(R.drawable.ic_pic_loading)
                                .into((ImageView) helper.getView(R.id.iv_pic));
                    }
                }
            }
            helper.getView(R.id.iv_delete).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    materials.remove(item);
                    // Same as the product delete, for resourceIds.
                    resourceIds = StringUtil.join(materials.stream().map(m -> String.valueOf(m.getId())).collect(Collectors.toList()), ",");
                    notifyDataSetChanged();
                }
            });
        }
    }

    class PicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        List<String> images = new ArrayList<>();
        Material resource;
        /**
         * Adapter position of the highlighted picture, which shows the cover overlay. -1
         * highlights none.
         */
        int position = 0;

        public PicAdapter(int layoutResId, List<String> pics, Material resource) {
            super(layoutResId, null);
            this.images = pics;
            this.resource = resource;
        }

        public PicAdapter(int layoutResId, List<String> pics, Material resource, int position) {
            super(layoutResId, null);
            this.images = pics;
            this.resource = resource;
            this.position = position;
        }

        public void setPosition(int position) {
            this.position = position;
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder helper, final String item) {
            // Cells are one third of the display width minus 40dp, set as a square on iv_pic.
            int width = (Utils.getDisplayWidth(mContext) - Utils.dip2px(mContext, 40));
            if (helper.getAdapterPosition() == position) {
                helper.getView(R.id.ll_upload_cover).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.ll_upload_cover).setVisibility(View.GONE);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(width / 3, width / 3);
            helper.getView(R.id.iv_pic).setLayoutParams(params1);
            if (!((Activity) mContext).isFinishing()) {
                Glide.with(mContext).load(item).into((ImageView) helper.getView(R.id.iv_pic));
            }
            helper.getView(R.id.iv_pic).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CollectionUtil.isEmpty(images)) {
                        // Tapping the highlighted picture in first or last mode opens the QR
                        // position editor with that picture and the current xy. Any other tap
                        // opens the viewer over the whole list.
                        if (qrcodeIndexType != -1 && helper.getAdapterPosition() == position) {
                            // 去编辑二维码位置
                            ARouter.getInstance().build("/activity/PosterTemplateCustomA").withString("imageUrl", item).withFloat("rawX", xy[0]).withFloat("rawY", xy[1]).navigation(ProductDetailActivity.this, REQUEST_MODIFY_QRCODE);
                        } else {
                            NewPicActivity.invoke(mContext, item, true, (ArrayList) images);
                        }
                    }
                }
            });
        }
    }

    @BindView(R.id.tv_right)
    IconFontTextView tvRight;

    /**
     * Renders the poster frame (image plus QR overlay) at its current size and saves it as a
     * timestamped JPEG.
     */
    public void saveImage() {
        String name = "海报_" + DateUtil.dateToString(System.currentTimeMillis(), DateUtil.DatePattern.TIMESTAMP) + ".jpg";
        Bitmap cacheBitmap = ScreenShotUtils.loadBitmapFromView(flPic, flPic.getWidth(), flPic.getHeight());
        ScreenShotUtils.saveBitmapToSdCard(mContext, cacheBitmap, name);
    }

    /**
     * Path of the picture with the QR merged in. It stays "" until a merge in shareAction saves
     * one.
     */
    String qrcodeImage = "";

    public void shareImage(final SHARE_MEDIA shareMedia) {
        Utils.getTakePhonePath();
        long time = System.currentTimeMillis();

        // A height-to-width ratio above 2 counts as a long poster and is rendered at full display
        // width and proportional height rather than from the view cache. Example: 750 by 2000 is
        // 2.67, so on a 1080 px screen the render is 2880 px tall.
        float ratio = (float) material.getPosterHeight() / material.getPosterWidth();
        if (ratio > 2) {
            // 长图
            int width = Utils.getDisplayWidth(mContext);
            int height = (int) (width * ratio);
            Bitmap cacheBitmap = ScreenShotUtils.loadBitmapFromView(flPic, width, height);
            ShareUtil shareUtil = new ShareUtil(this);
            shareUtil.shareToPlatform(cacheBitmap, shareMedia);
        } else {
            Bitmap cacheBitmap = ScreenShotUtils.getCacheBitmapFromView(flPic);
            ShareUtil shareUtil = new ShareUtil(this);
            shareUtil.shareToPlatform(cacheBitmap, shareMedia);
        }
    }

    /**
     * QR top-left position. For posters it is in poster pixels and is scaled only for the preview
     * layout; mergeBitmap uses it unscaled. (0, 0) counts as unset.
     */
    float[] xy = new float[2];
    private float qrcodeW;

    /**
     * Draws src onto a new ARGB copy, then draws a circular QR at xy if set. Otherwise the QR goes
     * 20dp from the left edge and 20dp above the bottom. Example: a 1920 px tall picture at
     * density 3 with a 180 px circle puts its top at 1920 - 60 - 180 = 1680. The QR bitmap and the
     * circle are recycled here; the caller owns the result.
     */
    public Bitmap mergeBitmap(Bitmap src, Bitmap qrcode) {
        Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        //将大图片画在上面
        canvas.drawBitmap(src, 0, 0, null);
        Bitmap cirleBitmap = getCirleBitmap(bitmap, qrcode);
        qrcodeW = Utils.getDisplayWidth(mContext) / 4.6875f;
        if (xy[0] > 0 || xy[1] > 0) {
            //再次将小图片画在屏幕上
            canvas.drawBitmap(cirleBitmap, xy[0], xy[1], null);
        } else {
            float left = Utils.dip2px(mContext, 20);
            float top = src.getHeight() - Utils.dip2px(mContext, 20) - cirleBitmap.getHeight();
            //再次将小图片画在屏幕上
            canvas.drawBitmap(cirleBitmap, left, top, null);
        }

        canvas.save();
        canvas.restore();
        qrcode.recycle();
        cirleBitmap.recycle();
        return bitmap;
    }

    //获取裁剪后的圆形图片  
    public Bitmap getCirleBitmap(Bitmap bg, Bitmap bitmap) {
        int diameter = Math.min(bitmap.getWidth(), bitmap.getHeight());
        if (bg.getWidth() > Utils.getDisplayWidth(mContext)) {
            float ratio = (float) bg.getWidth() / Utils.getDisplayWidth(mContext);
            diameter = (int) (diameter * ratio);
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        //创建一个diameter*diameter的空白画布  
        final Bitmap outBitmap = Bitmap.createBitmap(diameter, diameter
                , Bitmap.Config.ARGB_8888);
        //把创建的空白画布转换成画布  
        Canvas canvas = new Canvas(outBitmap);

        BitmapShader mBitmapShader = new BitmapShader(ImageUtil.resizeImage(bitmap, diameter, diameter),
                Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        paint.setShader(mBitmapShader);

        canvas.drawCircle(diameter / 2, diameter / 2, diameter / 2, paint);
        return outBitmap;
    }

    /**
     * Returns the absolute path only when external storage is mounted and the JPEG was written at
     * quality 100. It returns "" when the file already exists, storage is not mounted, or writing
     * throws. mkdir creates only the last folder level.
     */
    public String saveBitmapToSdCard(Context context, Bitmap mybitmap, String picName) {
        String path = AppConstants.FILE_PICTURES_TANKER;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();//如果不存在就新建一个
        }
        File myPic = new File(path + picName);
        String filePath = "";
        if (!myPic.exists()) {
            try {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    final FileOutputStream fos = new FileOutputStream(myPic);
                    mybitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    filePath = myPic.getAbsolutePath();
                } else {
                    Toast.makeText(context, "不能读取到SD卡", Toast.LENGTH_SHORT).show();
                }

                FileImageUtil.insertImage(context, myPic.getAbsolutePath());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return filePath;
    }

    private void showSimpleBottomSheetGrid() {
        List<Category> categories = new ArrayList<>();
        // Lists every resource type except poster and nine-picture as a possible QR target. The
        // card entry with id and type 0 is inserted at index 0, which the click handler relies on.
        for (Resource resource : Resource.values()) {
            if (resource.getValue() != Resource.POSTER.getValue() && resource.getValue() != Resource.CIRCLE_FRIEND.getValue()) {
                Category category = new Category();
                category.setName(resource.getName());
                category.setId(resource.getValue());
                category.setType(resource.getValue());
                categories.add(category);
            }
        }
        Category category = new Category();
        category.setName("小程序名片");
        category.setId(0);
        category.setType(0);
        categories.add(0, category);
        BottomSheetView bottomSheetView = new BottomSheetView(mContext, R.layout.layout_recyclerview);
        bottomSheetView.setCancelable(true);
        bottomSheetView.setCanceledOnTouchOutside(true);
        bottomSheetView.setTitle("");
        bottomSheetView.show();
        RecyclerView rvList = bottomSheetView.findViewById(R.id.rv_list);
        initCategoryLink(rvList, categories, bottomSheetView);
    }

    private void initCategoryLink(RecyclerView rvList, List<Category> data, Dialog dialog) {
        CategoryAdapter mAdapterCategory = new CategoryAdapter(R.layout.item_category_vertical, data);
        mAdapterCategory.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        rvList.setAdapter(mAdapterCategory);
        int spacingInPixels = Utils.dip2px(mContext, 10);
        rvList.setLayoutManager(new GridLayoutManager(mContext, 4));
        if (rvList.getItemDecorationCount() > 0) {
            if (rvList.getItemDecorationAt(0) == null) {
                rvList.addItemDecoration(new GridSpacingItemDecoration(4, spacingInPixels, false));
            }
        } else {
            rvList.addItemDecoration(new GridSpacingItemDecoration(4, spacingInPixels, false));
        }
        mAdapterCategory.setNewData(data);
        mAdapterCategory.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                tvQrcodeType.setText(data.get(position).getName());
                // Position 0 is the card: the target is cleared and the value row hidden. Any
                // other entry stores its type and opens the target picker at once. A cancelled
                // pick skips onActivityResult's handling, so the type stays set while targetId
                // keeps its old value.
                if (position > 0) {
                    qrcodeTargetType = data.get(position).getType();
                    rlQrcodeValue.setVisibility(View.VISIBLE);
                    ARouter.getInstance().build("/activity/resourceAllA").withInt("dealType", 4).withInt("type", qrcodeTargetType).withInt("isPrivate", 0).navigation(ProductDetailActivity.this, REQUEST_QRCODE_LINK);
                } else {
                    qrcodeTargetType = 0;
                    targetId = 0L;
                    rlQrcodeValue.setVisibility(View.GONE);
                }
                // The sheet closes after every pick, including when the picker opens.
                dialog.dismiss();
            }
        });
    }

    class CategoryAdapter extends BaseQuickAdapter<Category, BaseViewHolder> {

        List<Category> categories = new ArrayList<>();

        public CategoryAdapter(int layoutResId, List<Category> data) {
            super(layoutResId, null);
            this.categories = data;
        }

        @Override
        protected void convert(BaseViewHolder helper, final Category category) {
            // The icon is chosen by category type through ResourceUtil, so the card entry (type 0)
            // needs a matching icon there.
            helper.setText(R.id.tv_cate_name, category.getName());
            ((ImageView) helper.getView(R.id.iv_cate_pic)).setImageResource(ResourceUtil.getIcon(category.getType()));
        }
    }

    /**
     * Comma-joined ids with no trailing comma. They are null until initData runs; the editor
     * results and the delete buttons update them, and the share links read them.
     */
    private String productIds;
    private String resourceIds;

    private void showFileInfoBottomSheet() {
        if (material == null) {
            return;
        }
        BottomSheetView bottomSheetView = new BottomSheetView(mContext, R.layout.layout_file_info_bottom);
        bottomSheetView.setCancelable(true);
        bottomSheetView.setCanceledOnTouchOutside(true);
        bottomSheetView.setTitle("");
        bottomSheetView.show();
        TextView tvFileName = bottomSheetView.findViewById(R.id.tv_file_name);
        TextView tvFileTime = bottomSheetView.findViewById(R.id.tv_file_time);
        TextView tvFileSize = bottomSheetView.findViewById(R.id.tv_file_size);
        tvFileName.setText("文件名称: " + material.getFileName());
        tvFileTime.setText("更新时间: " + DateUtil.dateToString(material.getCreateOn(), DateUtil.DatePattern.ONLY_MINUTE));
        // The size is turned into a string and parsed as a double before formatting, and the time
        // shown as the update time is the creation time.
        tvFileSize.setText("文件大小: " + FileCacheUtils.getFormatSize(Double.parseDouble(material.getFileSize() + "")));
    }

}
