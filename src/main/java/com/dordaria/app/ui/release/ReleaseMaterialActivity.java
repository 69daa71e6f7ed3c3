/*
 * Lets the user compose and publish a nine-grid social post made of share text, up to nine images,
 * an optional QR code, a category and tags. Picked images go into originImages and are copied into
 * dragImages, which backs the grid adapter. Both lists keep the add tile as their last entry, and
 * dragImages may also hold a downloaded QR image just before that tile. The next button uploads
 * every shown image, files the returned URLs by grid index as UPLOAD_COMPETED events arrive, and
 * calls submit once nothing is pending; submit sends buildParams to the material manager. Tag
 * loading, QR generation, uploads and creation report back as EventBus events on the main thread,
 * while QR targets and coordinates come back through onActivityResult.
 */
package com.dordaria.app.ui.release;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.allenliu.versionchecklib.callback.DownloadListener;
import com.allenliu.versionchecklib.core.VersionFileProvider;
import com.allenliu.versionchecklib.v2.net.DownloadMangerV2;
import com.dordaria.app.App;
import com.dordaria.app.R;
import com.dordaria.app.adapter.PostArticleImgAdapter;
import com.dordaria.app.base.BaseActivity;
import com.dordaria.app.download.DownImageUtil;
import com.dordaria.app.download.ImageCallBack;
import com.dordaria.app.listener.OnRecyclerItemClickListener;
import com.dordaria.app.ui.media.NewPicActivity;
import com.dordaria.app.util.AppConstants;
import com.dordaria.app.util.AppPreferencesUtil;
import com.dordaria.app.util.AppUtil;
import com.dordaria.app.util.FileImageUtil;
import com.dordaria.app.util.Logger;
import com.dordaria.app.util.MyLog;
import com.dordaria.app.util.ResourceUtil;
import com.dordaria.app.util.Utils;
import com.dordaria.app.widget.BottomSheetView;
import com.dordaria.app.widget.GlideEngine;
import com.dordaria.app.widget.GridSpacingItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.pedant.SweetAlert.CommonAlertDialog;
import com.pedant.SweetAlert.MaterialAlertDialog;
import com.sdk.bean.Attachment;
import com.sdk.bean.resource.Category;
import com.sdk.bean.resource.Space;
import com.sdk.bean.resource.Tag;
import com.sdk.event.resource.MaterialEvent;
import com.sdk.event.resource.QrcodeEvent;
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

@Route(path = "/activity/ReleaseMaterialA")
public class ReleaseMaterialActivity extends BaseActivity {
    /**
     * Request code for the poster template editor, opened from the QR-bearing image; its result
     * carries rawX and rawY.
     */
    private static final int REQUEST_MODIFY_QRCODE = 18;
    /**
     * Under this request code, any result that is not cancelled and has data makes
     * onActivityResult finish the screen.
     */
    private static final int REQUEST_CODE_REWARD = 17;
    /**
     * Request code for the resource picker; its result supplies the name, id and type of the QR
     * target.
     */
    private static final int REQUEST_EDIT_LINK = 787;
    /**
     * ButterKnife assigns all bound views in onCreate's bind call, so they are null until then and
     * initView must run after it.
     */
    @BindView(R.id.tv_qrcode_label)
    TextView tvQrcodeLabel;
    @BindView(R.id.iv_help_desc)
    ImageView ivHelpDesc;
    @BindView(R.id.iv_qrcode_arrow)
    ImageView ivQrcodeArrow;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.tv_right)
    IconFontTextView tvRight;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_left_text)
    TextView tvLeftText;
    @BindView(R.id.titlebar)
    LinearLayout titlebar;
    @BindView(R.id.rl_title_bar)
    RelativeLayout rlTitleBar;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_share_content)
    EditText etShareContent;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.rcv_img)
    RecyclerView rcvImg;
    @BindView(R.id.tv_qrcode_type)
    TextView tvQrcodeType;
    @BindView(R.id.tv_qrcode_value)
    TextView tvQrcodeValue;
    @BindView(R.id.cb_share2_subcompany)
    CheckBox cbShare2Subcompany;
    @BindView(R.id.ll_share2_subcompany)
    LinearLayout llShare2Subcompany;
    @BindView(R.id.rg_main)
    RadioGroup rgMain;
    @BindView(R.id.hsv_resource)
    HorizontalScrollView hsvResource;
    @BindView(R.id.ll_classify)
    LinearLayout llClassify;
    @BindView(R.id.fl_labels)
    TagFlowLayout flLabels;
    @BindView(R.id.ll_tag)
    LinearLayout llTag;
    @BindView(R.id.cb_switch)
    CheckBox cbSwitch;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.rl_qrcode_type)
    RelativeLayout rlQrcodeType;
    @BindView(R.id.rl_qrcode_value)
    RelativeLayout rlQrcodeValue;
    @BindView(R.id.tv_qrcode_location)
    TextView tvQrcodeLocation;
    @BindView(R.id.ll_qrcode)
    LinearLayout llQrcode;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.ll_tag_more)
    LinearLayout llTagMore;
    @BindView(R.id.btn_next)
    Button btnNext;

    long id;
    /**
     * Adapter over dragImages, created in initRcv; the switch listener and the grid handlers use
     * it only on user actions, after onCreate has run initRcv.
     */
    private PostArticleImgAdapter postArticleImgAdapter;
    /**
     * Nine picked images plus the add tile make 10 entries, which is why the add-tile check
     * compares size > IMAGE_SIZE.
     */
    public final int IMAGE_SIZE = 9;//最大图片显示数
    /**
     * Picked local paths in pick order, always ending with the add tile path from initData; each
     * new pick is inserted just before that tile.
     */
    private List<String> originImages = new ArrayList<>();
    /**
     * What the grid shows: a copy of originImages, plus the downloaded QR image before the tile in
     * separate-QR mode. Every reset rebuilds it from originImages, which drops that QR image.
     */
    private List<String> dragImages = new ArrayList<>();
    /**
     * Uploaded URLs by grid index. onViewClicked sizes it with nulls, the UPLOAD_COMPETED handler
     * fills one slot per upload, and buildParams joins it into the cover parameter.
     */
    private List<String> uploadUrls = new ArrayList<>();
    /**
     * Local paths whose uploads have not finished; entries are removed as uploads complete, and an
     * empty map is the signal to submit.
     */
    private Map<String, Integer> uploadStatus = new HashMap<>();
    /**
     * Downloader whose success callback, set in onCreate, saves each image to the gallery and
     * counts down.
     */
    DownImageUtil mDownImageUtil;
    /**
     * QR image URL, filled by a GET_QRCODE_SUCCESS event or from the user's mini program code, and
     * downloaded when the QR is placed in its own image.
     */
    private String qrcode;
    /**
     * Width and height of the QR-bearing image, as read in buildParams.
     */
    private Pair<Integer, Integer> pair;
    /**
     * Material type sent as materialVo.type; onActivityResult's local variable named type shadows
     * it and leaves it unchanged.
     */
    private int type = Resource.CIRCLE_FRIEND.getValue();
    /**
     * Downloads still outstanding for the gallery save; the success callback decrements it and
     * acts once it reaches zero or below.
     */
    private int count = 0;
    /**
     * Id of the chosen category radio button, 0 when none is chosen; tapping the checked button
     * again resets it to 0.
     */
    private long spaceId = 0;
    /**
     * Resource type of the QR target; 0 stands for the mini program card entry at the top of the
     * type sheet.
     */
    private int qrcodeTargetType = 0;
    /**
     * Id of the chosen QR target. A value of 0 or less means none was picked, which the next
     * button rejects for non-card types whose value label still reads as unassigned.
     */
    private Long targetId = 0L;
    /**
     * Where the QR goes: 0 means the first image, 1 the last picked image and -1 its own image;
     * buildParams sends -1 as position type 2.
     */
    private int qrcodeIndexType = 0;
    /**
     * One-based grid position of the QR-bearing image, read back as dragImages.get(qrcodeIndex -
     * 1). Example: three picks plus the tile give originImages size 4, so choosing the last image
     * sets it to 3.
     */
    private int qrcodeIndex = 1;
    /**
     * Coordinates returned by the poster editor. They are passed to the editor again when it is
     * reopened, and sent as materialVo.coordinate when either is positive.
     */
    private float rawX, rawY;

    /**
     * The order matters: bind comes before initView so the views exist, and initData comes before
     * initRcv so the adapter starts with the add tile in dragImages.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_material);
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        setTitle(tvTitle, "发九宫格");
        onNext(llRight, tvRightText, "教程");
        onBack(llLeft);
        mDownImageUtil = new DownImageUtil(mContext);
        initView();
        initData();
        initRcv();
        // Requests all tags; the result comes back as a FETCH_TAG_SUCCESS SpaceEvent, which shows
        // and fills the tag row.
        getService().getSpaceManager().tagAllList();
        mDownImageUtil.setImageCallBack(new ImageCallBack() {
            @Override
            public void onSuccess(String result) {
                // Each finished download is inserted into the device gallery before the counter
                // drops.
                FileImageUtil.insertImage(ReleaseMaterialActivity.this, result);
                count--;

                // Only the last outstanding download closes the progress dialog and shows the
                // guide dialog. With count at 0, the first success already gets here, because
                // count drops to -1.
                if (count <= 0) {
                    disProgressDialog();
                    alertDescDialog(ReleaseMaterialActivity.this, null, "朋友圈话术转发攻略", "立即打开微信", null,
                            new MaterialAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(MaterialAlertDialog commonAlertDialog) {
                                    commonAlertDialog.dismissWithAnimation();

                                    // Resolves the launch intent for the messaging app package
                                    // named here, then starts a launcher intent for its component
                                    // in a new task and closes this screen.
                                    Intent i = getPackageManager()
                                            .getLaunchIntentForPackage("com.tencent.mm");
                                    Intent intent = new Intent(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setComponent(i.getComponent());
                                    startActivity(intent);
                                    finish();

                                }
                            });
                }
            }

            @Override
            public void onFailed() {

            }
        });
        initView();
        // The help picture appears only on the first visit: a preferences flag, keyed by RELEASE
        // formatted with the CIRCLE_FRIEND value, is set right after it is shown.
        if (!(boolean) AppPreferencesUtil.get(this, String.format(AppConstants.RELEASE, Resource.CIRCLE_FRIEND.getValue()), false)) {
            alertHelpDialog(R.drawable.ic_dialog_9pic);
            AppPreferencesUtil.put(this, String.format(AppConstants.RELEASE, Resource.CIRCLE_FRIEND.getValue()), true);

        }


    }

    /**
     * The title bar's right action, labelled as a tutorial in onCreate, shows the same help
     * picture again.
     */
    @Override
    public void onclickNext() {
        super.onclickNext();
        alertHelpDialog(R.drawable.ic_dialog_9pic);
    }

    private void initView() {
        // Copies the content length into the counter as "n/200" on every edit.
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

        // Lets the text box scroll its own overflowing content inside a scrolling parent. While
        // the lines exceed the limit, the parent is told not to intercept, and on ACTION_UP it is
        // allowed to again. Returning false keeps the EditText's normal touch handling.
        etShareContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (view.getId() == R.id.et_share_content) {
                    // 内容超出最大行数时由输入框自己处理滑动
                    if (canVerticalScroll(etShareContent)) {
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });

        // Categories come from the current space's company list; nothing is built when there is no
        // space or the list is empty.
        if (App.getInstance().getSpace() != null && !CollectionUtil
                .isEmpty(App.getInstance().getSpace().getCompany())) {
            initCategory(App.getInstance().getSpace().getCompany());
        }

        cbSwitch.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Both halves reduce to dragImages.size() < 2, meaning only the add tile is
                    // present. The switch is then unchecked again, which calls this listener with
                    // false and runs the reset branch.
                    if ((cbSwitch.isChecked() && dragImages.size() < 2) ||
                            (!cbSwitch.isChecked() && dragImages.size() < 2)) {
                        showToast("请添加图片");
                        buttonView.setChecked(false);
                        return;
                    }
                    tvTip.setVisibility(View.VISIBLE);
                    llQrcode.setVisibility(View.VISIBLE);

                    // With no picked target, the type label goes back to the mini program card and
                    // the type to 0.
                    if (targetId <= 0) {
                        tvQrcodeType.setText("小程序名片");
                        qrcodeTargetType = 0;
                    }
                    // Turning the switch on starts with the QR in the first image and drops any
                    // separate QR image.
                    if (!CollectionUtil.isEmpty(dragImages)
                            && !CollectionUtil.isEmpty(originImages)) {

                        dragImages.clear();
                        dragImages.addAll(originImages);
                        postArticleImgAdapter.setPosition(0);
                        qrcodeIndexType = 0;
                        qrcodeIndex = 1;
                    }

                } else {
                    tvTip.setVisibility(View.GONE);
                    llQrcode.setVisibility(View.GONE);
                    // A separate QR code image leaves with the switch.
                    dragImages.clear();
                    dragImages.addAll(originImages);
                    postArticleImgAdapter.setPosition(-1);
                }
            }
        });
    }

    /**
     * True once the text has more lines than its maximum, i.e. when it has to scroll.
     */
    private boolean canVerticalScroll(EditText editText) {
        if (editText.getLineCount() > editText.getMaxLines()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The add tile is an android.resource URI for the plus drawable; onViewClicked skips exactly
     * this path when uploading.
     */
    private void initData() {
        plusPath = "android.resource://" + AppUtil.getPackageName(mContext) + "/drawable/" + R.drawable.plus_icon_bg;
        originImages.add(plusPath);
        dragImages.addAll(originImages);
    }

    /**
     * Path of the add tile, set in initData.
     */
    private String plusPath;

    /**
     * Builds a three-column staggered grid over dragImages. The item touch listener sends taps on
     * the add tile to the pickers, taps on the QR-bearing image to the poster editor, and taps on
     * other images to a preview.
     */
    private void initRcv() {

        postArticleImgAdapter = new PostArticleImgAdapter(mContext, dragImages, "上传图片", IMAGE_SIZE);
        rcvImg.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        rcvImg.setAdapter(postArticleImgAdapter);
        View header = getLayoutInflater().inflate(R.layout.layout_operation_header, (ViewGroup) rcvImg.getParent(), false);
        rcvImg.addOnItemTouchListener(new OnRecyclerItemClickListener(rcvImg) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Each tap creates a timestamped file path under FILE_DCIM, creates its parent
                // directories and stores a URI for the file in imageUri.
                File file = new File(AppConstants.FILE_DCIM + "/" + System.currentTimeMillis() + ".jpg");
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                // From API 24 on, file URIs cannot be shared with other apps, so a content URI is
                // made through the versionProvider authority.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //通过FileProvider创建一个content类型的Uri
                    imageUri = VersionFileProvider.getUriForFile(ReleaseMaterialActivity.this, mContext.getPackageName() + ".versionProvider", file);
                } else {
                    imageUri = Uri.fromFile(file);
                }
                // The add tile is recognised by the plus_icon_string text appearing in its path.
                if (dragImages.get(vh.getAdapterPosition()).contains(getString(R.string.plus_icon_string))) {
                    // Nine picks plus the tile give size 10, which is over IMAGE_SIZE, so the tile
                    // then only explains the limit.
                    if (dragImages.size() > IMAGE_SIZE) {
                        alertContentDialog(ReleaseMaterialActivity.this, 0, "温馨提示", "已经添加了9张图，无法再增加了～", "确定", "", new CommonAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog commonAlertDialog) {
                                commonAlertDialog.dismissWithAnimation();
                            }
                        });

                    } else {

                        showBottomDialog(new String[]{"拍照", "手机相册",}, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The bottom sheet puts each option's index in its view tag: 0 is
                                // the camera and 1 the album.
                                int position = (int) v.getTag();
                                int imageWidth = (Utils.getDisplayWidth(mContext) -
                                        2 * Utils.dip2px(mContext, 40)) / 3;
                                switch (position) {
                                    case 0:
                                        EasyPhotos.createCamera(ReleaseMaterialActivity.this, false)
                                                .setFileProviderAuthority("com.tihui.android.fileprovider")
                                                .start(new SelectCallback() {
                                                    @Override
                                                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                                                        if (!CollectionUtil.isEmpty(photos)) {
                                                            String url = photos.get(0).path;
                                                            // The photo goes just before the add tile in both
                                                            // lists, so the tile stays last.
                                                            originImages.add(originImages.size() - 1, url);
                                                            dragImages.add(dragImages.size() - 1, url);
                                                            postArticleImgAdapter.notifyDataSetChanged();
                                                        }
                                                    }

                                                    @Override
                                                    public void onCancel() {
                                                        showToast("拍照失败");
                                                    }
                                                });
                                        break;
                                    case 1:
                                        // The album allows IMAGE_SIZE - dragImages.size() + 1 more
                                        // picks; for example, three picks plus the tile give 9 - 4
                                        // + 1 = 6, which reaches nine.
                                        EasyPhotos.createAlbum(ReleaseMaterialActivity.this, false, false, GlideEngine.getInstance())
                                                .setFileProviderAuthority("com.tihui.android.fileprovider")
                                                .setPuzzleMenu(false)
                                                .setMinWidth(500)
                                                .setMinHeight(500)
                                                .setCount(IMAGE_SIZE - dragImages.size() + 1)
                                                .start(new SelectCallback() {
                                                    @Override
                                                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                                                        if (!CollectionUtil.isEmpty(photos)) {
                                                            // Photos are inserted in the order the album returns
                                                            // them, each one before the tile.
                                                            for (Photo photo : photos) {
                                                                String url = photo.path;
                                                                originImages.add(originImages.size() - 1, url);
                                                                dragImages.add(dragImages.size() - 1, url);

                                                            }
                                                            postArticleImgAdapter.notifyDataSetChanged();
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
                    }
                } else {
                    // A tap opens the poster editor only when the switch is on and the tapped
                    // entry carries the QR: index 0 in first mode, or originImages.size() - 2 (the
                    // last pick) in last mode. In separate mode qrcodeIndexType is -1, so taps
                    // fall through to the preview.
                    if (cbSwitch.isChecked() && qrcodeIndexType != -1 &&
                            ((qrcodeIndexType == 0 && vh.getAdapterPosition() == 0)
                                    || (qrcodeIndexType == 1 && vh.getAdapterPosition() == originImages.size() - 2))) {
                        ARouter.getInstance().build("/activity/PosterTemplateCustomA")
                                .withString("imageUrl", originImages.get(vh.getAdapterPosition()))
                                .withFloat("rawX", rawX)
                                .withFloat("rawY", rawY)
                                .navigation(ReleaseMaterialActivity.this, REQUEST_MODIFY_QRCODE);
                    } else {
                        // Any other non-empty entry opens in the picture viewer with a one-item
                        // URL list.
                        if (!TextUtils.isEmpty(dragImages.get(vh.getAdapterPosition()))) {
                            ArrayList<String> urls = new ArrayList<>();
                            urls.add(dragImages.get(vh.getAdapterPosition()));
                            NewPicActivity.invoke(mContext,dragImages.get(vh.getAdapterPosition()), true, urls);
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(final RecyclerView.ViewHolder vh) {
                // A long press deletes any entry except the add tile and, while the switch is on,
                // the QR-bearing entry at qrcodeIndex - 1.
                if (!cbSwitch.isChecked()
                        || (cbSwitch.isChecked() && vh.getLayoutPosition() != qrcodeIndex - 1)) {
                    if (vh.getLayoutPosition() != dragImages.size() - 1) {
                        alertContentDialog(ReleaseMaterialActivity.this, 0, "提示", "确定删除当前图片?",
                                "确定", "取消", new CommonAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(CommonAlertDialog commonAlertDialog) {
                                        // The shown entry is removed, and the same path from
                                        // originImages (a separate QR code image is only in
                                        // dragImages), so the lists stay aligned.
                                        originImages.remove(dragImages.remove(vh.getLayoutPosition()));
                                        postArticleImgAdapter.notifyDataSetChanged();
                                        commonAlertDialog.dismissWithAnimation();
                                    }
                                });
                    }
                }
            }
        });


    }


    /**
     * 提交发布素材
     */
    public void submit() {
        // Shows progress and sends the form; the result returns as a MaterialEvent.
        Map<String, String> params = buildParams();
        showProgressDialog(mContext, "", true, null);
        getService().getMaterialManager().create(params);
    }

    @OnClick({R.id.btn_next, R.id.iv_help_desc, R.id.ll_tag_more, R.id.rl_qrcode_type, R.id.rl_qrcode_value, R.id.tv_qrcode_location})
    public void onViewClicked(final View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Checks run in order: share text first, then at least one image, then a target
                // for non-card QR types.
                if (TextUtils.isEmpty(etShareContent.getText().toString())) {
                    showToast("请添加分享文案");
                    return;
                }

                if ((cbSwitch.isChecked() && dragImages.size() < 2) ||
                        (!cbSwitch.isChecked() && dragImages.size() < 2)) {
                    showToast("请添加图片");
                    return;
                }

                // The target check applies only when the type label is not the mini program card
                // and the value label still reads as unassigned.
                if (cbSwitch.isChecked() && !tvQrcodeType.getText().toString().equals("小程序名片") && tvQrcodeValue.getText().toString().equals("未指定")) {
                    if (targetId == null || targetId <= 0) {
                        showToast("请选择指定内容");
                        return;
                    }
                }


                // Starts one upload per shown image except the add tile, passing its grid index i
                // so the result can be put back into uploadUrls.
                if (!CollectionUtil.isEmpty(dragImages) && dragImages.size() > 0) {
                    List<String> uploadImages = new ArrayList<>();
                    for (int i = 0; i < dragImages.size(); i++) {
                        String path = dragImages.get(i);
                        if (path.equals(plusPath)) {
                            continue;
                        } else {
                            uploadStatus.put(path, 0);
                            getService().getFileManager().uploadFile(new File(path), 1,
                                    Resource.CIRCLE_FRIEND.getValue(), i);
                            uploadImages.add(path);
                        }
                    }
                    showProgressDialog(mContext, "", true, null);
                    // With nothing pending, submit runs at once; otherwise the UPLOAD_COMPETED
                    // handler calls it when the last upload ends.
                    if (CollectionUtil.isEmpty(uploadStatus)) {
                        submit();
                    }
                    if (!CollectionUtil.isEmpty(uploadImages)) {
                        // A fixed-size list of nulls with one slot per uploaded image. Because the
                        // add tile is last, indices 0 to n-1 match the grid positions sent with
                        // the uploads.
                        uploadUrls = Arrays.asList(new String[uploadImages.size()]);
                    }
                } else {
                    submit();
                }
                break;
            case R.id.iv_help_desc:
                alertHelpDialog(0, "关于扫码数", "当前只能统计发布素材时通过体慧APP添加的二维码的客户扫码数。");

                break;

            case R.id.rl_qrcode_type:
                // Opens the QR type sheet; picking a resource type there also opens the resource
                // picker.
                showSimpleBottomSheetGrid();
                break;
            case R.id.rl_qrcode_value:
                // Opens the resource picker for the current QR type; the choice returns under
                // REQUEST_EDIT_LINK.
                ARouter.getInstance().build("/activity/resourceAllA")
                        .withInt("dealType", 4)
                        .withInt("type", qrcodeTargetType)
                        .withInt("isPrivate", 0)
                        .navigation(ReleaseMaterialActivity.this, REQUEST_EDIT_LINK);
                break;
            case R.id.tv_qrcode_location:
                // Choosing a location only applies while the QR switch is on.
                if (!cbSwitch.isChecked()) {
                    return;
                }
                final String[] locationLabels = {"在首图插入二维码", "在尾图插入二维码", "独立添加二维码图"};
                showBottomDialog(locationLabels, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();

                        switch (position) {
                            // First image: the grid is restored from originImages and the QR goes
                            // at index 0, one-based position 1.
                            case 0:
                                dragImages.clear();
                                dragImages.addAll(originImages);
                                postArticleImgAdapter.setPosition(0);
                                qrcodeIndexType = 0;
                                qrcodeIndex = 1;
                                break;
                            case 1:
                                dragImages.clear();
                                dragImages.addAll(originImages);
                                // Last pick: with three picks originImages has size 4, so the
                                // adapter marks index 2 and qrcodeIndex becomes 3.
                                postArticleImgAdapter.setPosition(originImages.size() - 2);
                                qrcodeIndexType = 1;
                                qrcodeIndex = originImages.size() - 1;
                                break;
                            case 2:

                                // Nine picks plus the tile give size 10, which leaves no room for
                                // a separate QR image.
                                if (!CollectionUtil.isEmpty(originImages) && originImages.size() > IMAGE_SIZE) {
                                    dismissBottomDialog();
                                    alertContentDialog(ReleaseMaterialActivity.this, 0,
                                            "温馨提示", "已经添加了9张图，无法再独立添加二维码图，\n请长按删除一张图片再添加～", "确定", "",
                                            new CommonAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(CommonAlertDialog commonAlertDialog) {
                                                    commonAlertDialog.dismissWithAnimation();
                                                }
                                            });
                                    return;
                                }
                                // Falls back to the user's mini program code when no generated QR
                                // URL has arrived.
                                if (TextUtils.isEmpty(qrcode)) {
                                    qrcode = user.getWeappQrCode();
                                }
                                if (!TextUtils.isEmpty(qrcode)) {
                                    dragImages.clear();
                                    dragImages.addAll(originImages);
                                    String fileName = "qrcode" + System.currentTimeMillis() + ".jpg";
                                    String filePath = AppConstants.FILE_PICTURES_TANKER;
                                    File file = new File(filePath);
                                    if (!file.exists()) {
                                        file.mkdirs();
                                    }
                                    // The download finishes later; the QR file is then inserted
                                    // before the add tile and qrcodeIndex points at it. Example:
                                    // three picks plus the tile become five entries, so
                                    // qrcodeIndex is 4.
                                    DownloadMangerV2.download(qrcode, filePath, fileName, new DownloadListener() {
                                        @Override
                                        public void onCheckerDownloadSuccess(File qrCodeFile) {
                                            dragImages.add(dragImages.size() - 1, qrCodeFile.getAbsolutePath());
                                            qrcodeIndex = dragImages.size() - 1;
                                            postArticleImgAdapter.notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onCheckerDownloadFail() {

                                        }

                                        @Override
                                        public void onCheckerDownloading(int progress) {

                                        }

                                        @Override
                                        public void onCheckerStartDownload() {

                                        }
                                    });
                                }
                                // These lines run at once, before the download ends, so separate
                                // mode is set even if no image arrives.
                                postArticleImgAdapter.setPosition(-1);
                                qrcodeIndexType = -1;
                                break;

                        }
                        // Reached for every option except the full-grid case, which returned
                        // above.
                        tvQrcodeLocation.setText(locationLabels[position]);
                        dismissBottomDialog();

                    }
                }, null);
                break;
            case R.id.ll_tag_more:
                // Shows or hides the tag row each time it is tapped.
                flLabels.setVisibility(flLabels.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
        }
    }


    /**
     * Every SpaceEvent closes the progress dialog; only FETCH_TAG_SUCCESS changes the tag row.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(MaterialEvent event) {
        disProgressDialog();
        // Events that arrive while the screen is inactive are ignored here, although the dialog
        // has already been closed.
        if (!isActive) return;
        switch (event.getEvent()) {
            case CREATE_SUCCESS:
                showToast("创建成功！");
                setResult(RESULT_OK, new Intent());
                // Posts a LIST_CHANGE TaskEvent carrying the chosen category id before the screen
                // closes.
                EventBus.getDefault().post(new TaskEvent(TaskEvent.EventType.LIST_CHANGE, null, spaceId));
                finish();
                break;
            case CREATE_FAILED:
                showToast(event.getMsg());
                break;
        }
    }


    /**
     * Only error code 350 is handled, by closing progress and showing its message.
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
     * The generated QR URL is kept for a later separate QR image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(QrcodeEvent event) {
        if (!isActive) return;
        switch (event.getEvent()) {
            case GET_QRCODE_SUCCESS:
                qrcode = event.getQrcodeUrl();
                break;
            case GET_QRCODE_FAILED:
                MyLog.getLogger("GET_QRCODE_FAILED").d("二维码获取失败 e= " + event.getMsg());
                break;
        }
    }


    /**
     * Collects upload results; each completed upload fills its slot and clears its pending entry,
     * and a failure stops the progress display.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(UploadFileEvent event) {
        if (!isActive) return;
        switch (event.getEvent()) {
            case UPLOAD_COMPETED:
                Attachment attachment = event.getAttachment();
                if (attachment != null) {
                    // Only paths still pending are recorded; the attachment's index is the grid
                    // index that was passed to uploadFile.
                    if (uploadStatus.containsKey(attachment.getLocalFilePath())) {
                        uploadUrls.set(attachment.getIndex(), attachment.getDomain() + attachment.getFileUrl());
                        uploadStatus.remove(attachment.getLocalFilePath());
                    }


                    // Both branches submit once the pending map is empty, so the last completion
                    // triggers creation.
                    if (qrcodeIndexType < 0) {
                        if (CollectionUtil.isEmpty(uploadStatus)) {
                            submit();
                        }
                    } else {
                        if (CollectionUtil.isEmpty(uploadStatus)) {
                            submit();
                        }

                    }
                }
                break;
            // The failed path stays in uploadStatus, so no submit follows from this round of
            // uploads.
            case UPLOAD_FAILED:
                disProgressDialog();
                showToast("图片上传失败");
                Logger.getLogger(TAG).e("image url upload failed");
                break;
        }
    }

    /**
     * Set on each grid tap to the URI of a fresh timestamped file.
     */
    Uri imageUri = null;

    /**
     * Results that are cancelled or carry no data are ignored for every request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_CANCELED || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_EDIT_LINK:
                String name = data.getStringExtra("name");
                // These locals shadow the fields id and type; only qrcodeTargetType and targetId
                // are updated.
                long id = data.getLongExtra("id", 0);
                int type = data.getIntExtra("type", 0);
                if (id > 0) {
                    tvQrcodeValue.setText(name);
                    tvQrcodeType.setText(EnumUtil.getResourceTypeEnumByType(type).getName());
                    qrcodeTargetType = type;
                    targetId = id;
                    // Requests a QR for the chosen target, passing the same type and id for both
                    // argument pairs; the URL comes back in a QrcodeEvent.
                    getService().getMaterialManager().genQrcode(qrcodeTargetType, targetId, qrcodeTargetType, targetId);

                }

                break;
            case REQUEST_MODIFY_QRCODE:
                // A result with both coordinates at 0 keeps the earlier position.
                if (data.getFloatExtra("rawX", 0) > 0 || data.getFloatExtra("rawY", 0) > 0) {
                    rawX = data.getFloatExtra("rawX", 0);
                    rawY = data.getFloatExtra("rawY", 0);
                }
                break;
            case REQUEST_CODE_REWARD:
                finish();
                break;
        }


        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Shows a confirm-only dialog with a title and an optional top image. The close icon is looked
     * up after show, once the dialog's views exist, and dismisses the dialog.
     */
    public void alertDescDialog(Activity context, Drawable topImage, String title,
                                String confirmText, String cancelText, MaterialAlertDialog.OnSweetClickListener confirmClickListener) {
        final MaterialAlertDialog alertDialog = new MaterialAlertDialog(context, 3);
        alertDialog.setTitleText(title).setTopImage(topImage)
                .setCancelText(cancelText)
                .setConfirmText(confirmText)
                .showCancelButton(false)
                .setCancelClickListener(null)
                .setConfirmClickListener(confirmClickListener);
        if (alertDialog != null && !alertDialog.isShowing()) {
            alertDialog.show();
        }
        ImageView ivClose = alertDialog.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismissWithAnimation();
            }
        });
    }


    /**
     * Builds one radio button per category with a positive id and uses that id as the view id, so
     * a click can store it in spaceId. Tapping the checked button again clears the group and sets
     * spaceId to 0. Nothing starts checked, and the row hides when no button was added.
     */
    private void initCategory(final List<Space.Item> msgs) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (!CollectionUtil.isEmpty(msgs)) {
            rgMain.removeAllViews();
            for (int i = 0; i < msgs.size(); i++) {
                Space.Item item = msgs.get(i);
                RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.radiobutton, rgMain, false);
                radioButton.setId((int) item.id);
                radioButton.setText(item.name);
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                int margin = Utils.dip2px(mContext, 5);
                layoutParams.setMargins(margin, margin / 2, margin, margin / 2);
                if (item.getId() > 0) {
                    rgMain.addView(radioButton, layoutParams);
                }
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
            rgMain.clearCheck();
            if (rgMain.getChildCount() > 0) {
                llClassify.setVisibility(View.VISIBLE);
            } else {
                llClassify.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Tags chosen in the flow layout; their ids become materialVo.tagIds.
     */
    List<Tag> selectTags = new ArrayList<>();

    /**
     * Builds the form map for creation. The cover is the uploaded URLs joined by commas, e.g. [a,
     * b] gives "a,b," trimmed to "a,b". Exceptions are caught, and the map built up to that point
     * is returned.
     */
    private Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        StringBuilder builder = new StringBuilder();
        for (String item : uploadUrls) {
            builder.append(item).append(",");
        }
        try {
            if (!CollectionUtil.isEmpty(selectTags)) {
                List<String> tagIds = new ArrayList<>();
                try {
                    for (Tag t : selectTags) {
                        tagIds.add(String.valueOf(t.getId()));
                    }
                } catch (Exception e) {
                }
                // Tag ids are joined with commas and the trailing separator is trimmed.
                params.put("materialVo.tagIds", StringUtil.removeLast(StringUtil.join(tagIds, ","), ","));
            }
            params.put("materialVo.type", String.valueOf(type));
            params.put("materialVo.spaceId", String.valueOf(spaceId));
            params.put("materialVo.recommendTxt", etShareContent.getText().toString());
            params.put("materialVo.publicStatus", String.valueOf(1));
            params.put("materialVo.hasQrcode", String.valueOf(cbSwitch.isChecked() ? 1 : 0));
            params.put("materialVo.sync", cbShare2Subcompany.isChecked() ? "1" : "0");
            params.put("materialVo.cover", StringUtil.removeLast(builder.toString(), ","));
            if (cbSwitch.isChecked()) {
                params.put("materialVo.qrcodeTargetId", String.valueOf(targetId));
                params.put("materialVo.qrcodeTargetType", String.valueOf(qrcodeTargetType));
                params.put("materialVo.qrcodeIdx", String.valueOf(qrcodeIndex));

                // A separate QR image is sent as position type 2; otherwise 0 means first and 1
                // means last.
                if (qrcodeIndexType < 0) {
                    params.put("materialVo.qrcodePosType", String.valueOf(2));
                } else {
                    params.put("materialVo.qrcodePosType", String.valueOf(qrcodeIndexType));
                }
                if (rawX > 0 || rawY > 0) {
                    params.put("materialVo.coordinate", rawX + "," + rawY);
                }
                // Reads the size of the QR-bearing image at its one-based index.
                pair = Utils.getImageWidthHeight(dragImages.get(qrcodeIndex - 1));
                if (pair != null) {
                    params.put("materialVo.posterWidth", String.valueOf(pair.first));
                    params.put("materialVo.posterHeight", String.valueOf(pair.second));
                }
            }
        } catch (Exception ex) {
        }
        return params;
    }


    /**
     * Offers every resource type except POSTER and CIRCLE_FRIEND in a bottom sheet grid. A mini
     * program card entry with id and type 0 is added at index 0.
     */
    private void showSimpleBottomSheetGrid() {
        List<Category> lists = new ArrayList<>();
        Resource[] resources = Resource.values();
        for (Resource resource : resources) {
            if (resource.getValue() == Resource.POSTER.getValue()
                    || resource.getValue() == Resource.CIRCLE_FRIEND.getValue()) {
                continue;
            }

            Category category = new Category();
            category.setName(resource.getName());
            category.setId(resource.getValue());
            category.setType(resource.getValue());
            lists.add(category);
        }
        Category category = new Category();
        category.setName("小程序名片");
        category.setId(0L);
        category.setType(0);
        lists.add(0, category);
        BottomSheetView sheetView = new BottomSheetView(mContext, R.layout.layout_recyclerview);
        sheetView.setCancelable(true);
        sheetView.setCanceledOnTouchOutside(true);
        sheetView.setTitle("");
        sheetView.show();
        RecyclerView recyclerView = sheetView.findViewById(R.id.rv_list);
        initCategoryLink(recyclerView, lists, sheetView);

    }


    /**
     * Shows the types in a four-column grid. Position 0 is the card entry, which sets the type to
     * 0 and hides the value row; any other position sets its type and opens the resource picker.
     * Either way the sheet is dismissed.
     */
    private void initCategoryLink(RecyclerView rv_list, List<Category> categories, Dialog dialog) {

        CategoryAdapter categoryAdapter = new CategoryAdapter(R.layout.item_category_vertical, categories);
        categoryAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        rv_list.setAdapter(categoryAdapter);
        int margin = Utils.dip2px(mContext, 10);
        rv_list.setLayoutManager(new GridLayoutManager(mContext, 4));
        // Spacing is added only when the list has no decoration yet.
        if (rv_list.getItemDecorationCount() > 0) {
            RecyclerView.ItemDecoration itemDecoration = rv_list.getItemDecorationAt(0);
            if (itemDecoration == null) {
                //添加分割线
                rv_list.addItemDecoration(new GridSpacingItemDecoration(4, margin, false));
            }
        } else {
            rv_list.addItemDecoration(new GridSpacingItemDecoration(4, margin, false));
        }

        categoryAdapter.setNewData(categories);
        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                tvQrcodeType.setText(categories.get(position).getName());
                if (position > 0) {
                    qrcodeTargetType = categories.get(position).getType();
                    rlQrcodeValue.setVisibility(View.VISIBLE);
                    ARouter.getInstance().build("/activity/resourceAllA")
                            .withInt("dealType", 4)
                            .withInt("type", qrcodeTargetType)
                            .withInt("isPrivate", 0)
                            .navigation(ReleaseMaterialActivity.this, REQUEST_EDIT_LINK);
                } else {
                    qrcodeTargetType = 0;
                    rlQrcodeValue.setVisibility(View.GONE);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Passes null to the base class; the items arrive through setNewData in initCategoryLink. Each
     * cell shows the name and the icon ResourceUtil gives for the item's type.
     */
    class CategoryAdapter extends BaseQuickAdapter<Category, BaseViewHolder> {
        List<Category> categories = new ArrayList<>();

        public CategoryAdapter(int layoutId, List<Category> data) {
            super(layoutId, null);
            this.categories = data;
        }

        @Override
        protected void convert(BaseViewHolder helper, Category item) {
            helper.setText(R.id.tv_cate_name, item.getName());
            ImageView ivPic = helper.getView(R.id.iv_cate_pic);
            ivPic.setImageResource(ResourceUtil.getIcon(item.getType()));
        }
    }

    /**
     * A CREATE_SUCCESS TaskEvent also closes the screen.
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
     * Fills the tag flow with chips, shown blue when they are in selectTags and grey otherwise. A
     * click toggles the tag in selectTags, which relies on Tag's equals, and calls initDefault
     * again so a new adapter redraws every chip from selectTags.
     */
    private void initDefault(final List<Tag> labels) {

        LayoutInflater mInflater = LayoutInflater.from(this);
        flLabels.setAdapter(new TagAdapter<Tag>(labels) {

            @Override
            public View getView(FlowLayout parent, int position, Tag s) {
                FrameLayout frameLayout = (FrameLayout) mInflater.inflate(R.layout.label, flLabels, false);
                final TextView name = frameLayout.findViewById(R.id.tv_name);

                if (selectTags.contains(s)) {
                    name.setBackground(getResources().getDrawable(R.drawable.shape_circle_blue_border));
                    name.setTextColor(getResources().getColor(R.color.white));

                } else {
                    name.setBackground(getResources().getDrawable(R.drawable.shape_circle_gray_border));
                    name.setTextColor(getResources().getColor(R.color.text_dark));

                }
                IconFontTextView delete = frameLayout.findViewById(R.id.tv_delete);
                IconFontTextView add = frameLayout.findViewById(R.id.tv_add);
                // Only the add icon can remain visible; the delete icon is hidden for every chip.
                delete.setVisibility(View.GONE);

                name.setText(labels.get(position).getName());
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
                return frameLayout;
            }

        });
    }
}
