/*
 * Lets the user publish a video material: upload a video, optionally upload a cover, choose a
 * space, tags and linked products or articles, add sign-up form fields, then submit. A video comes
 * from CameraActivity or the EasyPhotos album, and a cover comes from TakePhoto with cropping.
 * Each upload is asynchronous, and its UploadFileEvent writes videoUrl or cover, so an upload has
 * to finish before onValidationSucceeded accepts the submit. The fields spaceId, selectTags,
 * collectInfo, products and resources are filled by UI callbacks and read by buildParams. The
 * result of the create call comes back as a MaterialEvent.
 */
package com.dordaria.app.ui.release;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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

import androidx.core.app.ActivityCompat;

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
import com.dordaria.app.util.Logger;
import com.dordaria.app.util.MyLog;
import com.dordaria.app.util.Utils;
import com.dordaria.app.videorecord.CameraActivity;
import com.dordaria.app.widget.GlideEngine;
import com.dordaria.app.widget.GlideRoundTransformation;
import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.lk.playvideolibrary.NiceVideoPlayerManager;
import com.maning.mndialoglibrary.MProgressBarDialog;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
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

@Route(path = "/activity/ReleaseVideoA")
public class ReleaseVideoActivity extends EditVerfyActivity implements TakePhoto.TakeResultListener, InvokeListener {

	/**
	 * When a result with this code comes back OK, onActivityResult finishes the screen; nothing in
	 * this class launches with this code.
	 */
	private static final int REQUEST_CODE_REWARD = 17;
	/**
	 * Request code for CameraActivity; its OK result carries the recorded file path under
	 * "intent_extra_video_path", and that file is uploaded as the video.
	 */
	public static final int REQUEST_CODE_VIDEO = 18;
	/**
	 * Handled like REQUEST_CODE_VIDEO, except the path is read from the "videoPath" extra.
	 */
	public static final int REQUEST_CODE_VIDEO_PIC = 19;
	/**
	 * Both the product picker and the article picker use this code; onActivityResult tells them
	 * apart by the "type" extra.
	 */
	private static final int REQUEST_EDIT_LINK = 801;

	@BindView(R.id.titlebar)
	LinearLayout titlebar;
	@BindView(R.id.tv_add)
	TextView tvAdd;
	/**
	 * Checked by the validator that btn_next runs; an empty title stops the flow before
	 * onValidationSucceeded is reached.
	 */
	@BindView(R.id.et_title)
	@NotEmpty(message = "标题不能为空")
	EditText etTitle;
	@BindView(R.id.ll_add)
	LinearLayout llAdd;
	@BindView(R.id.rl_video)
	RelativeLayout rlVideo;
	@BindView(R.id.center_start)
	ImageView centerStart;
	@BindView(R.id.rg_main)
	RadioGroup rgMain;
	@BindView(R.id.ll_classify)
	LinearLayout llClassify;
	@BindView(R.id.ll_tag)
	LinearLayout llTag;
	@BindView(R.id.ll_product)
	LinearLayout llProduct;
	@BindView(R.id.rl_link_product)
	RelativeLayout rlLinkProduct;
	@BindView(R.id.tv_link_product)
	TextView tvLinkProduct;
	@BindView(R.id.hsv_resource)
	HorizontalScrollView hsvResource;
	@BindView(R.id.ll_resource)
	LinearLayout llResource;
	@BindView(R.id.tv_link_resource)
	TextView tvLinkResource;
	@BindView(R.id.rl_link_resource)
	RelativeLayout rlLinkResource;
	@BindView(R.id.et_share_content)
	EditText etShareContent;
	@BindView(R.id.tv_count)
	TextView tvCount;
	@BindView(R.id.iv_cover)
	ImageView ivCover;
	@BindView(R.id.tv_upload_cover)
	TextView tvUploadCover;
	@BindView(R.id.ll_upload_cover)
	LinearLayout llUploadCover;
	@BindView(R.id.cb_signup)
	CheckBox cbSignup;
	@BindView(R.id.ll_collect)
	LinearLayout llCollect;
	@BindView(R.id.ll_collect_info)
	LinearLayout llCollectInfo;
	@BindView(R.id.et_btn_desc)
	ClearEditText etBtnDesc;
	@BindView(R.id.tv_last_config)
	TextView tvLastConfig;
	@BindView(R.id.cb_recommend_miniapp)
	CheckBox cbRecommendMiniapp;
	@BindView(R.id.ll_share2_subcompany)
	LinearLayout llShare2Subcompany;
	@BindView(R.id.cb_share2_subcompany)
	CheckBox cbShare2Subcompany;
	@BindView(R.id.ll_advanced)
	LinearLayout llAdvanced;
	@BindView(R.id.ll_bottom)
	LinearLayout llBottom;
	@BindView(R.id.rl_title_bar)
	RelativeLayout rlTitleBar;
	@BindView(R.id.btn_next)
	Button btnNext;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.tv_right_text)
	TextView tvRightText;
	@BindView(R.id.ll_left)
	LinearLayout llLeft;
	@BindView(R.id.tv_right)
	IconFontTextView tvRight;
	@BindView(R.id.ll_right)
	LinearLayout llRight;
	@BindView(R.id.tv_left_text)
	TextView tvLeftText;

	/**
	 * Built again before each upload starts; the UploadFileEvent handler uses the latest instance
	 * to show progress and to dismiss it.
	 */
	private MProgressBarDialog mProgressBarDialog;
	/**
	 * Id of the chosen space, where 0 means none; it is sent as the spaceId param and posted in
	 * the TaskEvent after a successful create.
	 */
	private long spaceId=0;
	/**
	 * Full cover URL, built from attachment domain plus file path; it stays null until a cover
	 * upload completes and is put into params as it is.
	 */
	private String cover;
	/**
	 * Full video URL from the upload; while empty, the preview is hidden and submission is
	 * refused.
	 */
	private String videoUrl;
	@BindView(R.id.fl_labels)
	TagFlowLayout flLabels;
	@BindView(R.id.ll_tag_more)
	LinearLayout llTagMore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set and ButterKnife bound before initView runs, because initView uses
		// the bound views.
		setContentView(R.layout.activity_add_video);
		ARouter.getInstance().inject(this);
		ButterKnife.bind(this);
		// Lets TakePhoto restore a capture or crop that was pending when the activity was
		// recreated.
		getTakePhoto().onCreate(savedInstanceState);
		onBack(llLeft);
		onNext(llRight,tvRightText,"教程");
		setTitle(tvTitle,"发视频");
		initView();

		// The tag list arrives later as a SpaceEvent with FETCH_TAG_SUCCESS, and that event fills
		// the tag cloud.
		getService().getSpaceManager().tagAllList();

		// The help dialog shows once: the preference key built from the video resource value
		// defaults to false and is then set to true, so later visits skip the dialog. The tutorial
		// button can still show it.
		if (!(boolean) AppPreferencesUtil.get(this, String.format(AppConstants.RELEASE, Resource.VIDEO.getValue()), false)) {
			alertHelpDialog(R.drawable.ic_dialog_video);
			AppPreferencesUtil.put(this, String.format(AppConstants.RELEASE, Resource.VIDEO.getValue()), true);
		}
	}

	private void initView() {

		etShareContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Shows the current length over 200, e.g. 37 characters gives "37/200"; this line
				// does not enforce the limit.
				tvCount.setText(String.valueOf(s.toString().length()) + "/200");
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// While the share text has more lines than maxLines, the parent is told not to intercept
		// touches, so the field scrolls itself instead of the page. The block is lifted again on
		// ACTION_UP. Returning false lets the EditText handle the event as usual.
		etShareContent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//触摸的是输入框并且文本内容可以滚动
				if (v.getId() == R.id.et_share_content && canVerticalScroll(etShareContent)) {
					//设置触摸ACTION
					v.getParent().requestDisallowInterceptTouchEvent(true);
					//释放ACTION
					if (event.getAction() == MotionEvent.ACTION_UP) {
						v.getParent().requestDisallowInterceptTouchEvent(false);
					}
				}
				return false;
			}
		});
		etBtnDesc.setText("我要报名");
		// Category buttons are built only when the app's current space has a non-empty company
		// list; otherwise llClassify keeps the visibility set in the layout.
		if(App.getInstance().getSpace()!=null&&!CollectionUtil.isEmpty(App.getInstance().getSpace().getCompany())){
			initCategory(App.getInstance().getSpace().getCompany());
		}

		// Only toggles the collect panel. collectInfo is kept while the box is unchecked, but
		// checkCollect and buildParams ignore it then.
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
	}

	/**
	 * EditText竖直方向是否可以滚动
	 * @param editText	需要判断的EditText
	 * @return  true：可以滚动   false：不可以滚动
	 */
	private boolean canVerticalScroll(EditText editText){
		// Example: 8 lines with maxLines of 5 gives true, so the touch listener keeps the scroll
		// gesture inside the field.
		return editText.getLineCount() > editText.getMaxLines();
	}

	/**
	 * Glide loads the video URL itself as a rounded thumbnail into ivCover. This replaces any
	 * cover image shown there but leaves the cover field unchanged.
	 */
	private void initPlayer() {
		if (!TextUtils.isEmpty(videoUrl)) {
			Glide.with(mContext).load(videoUrl).transform(new GlideRoundTransformation(mContext, 10)).into(ivCover);
		}
		if (TextUtils.isEmpty(videoUrl)) {
			rlVideo.setVisibility(View.GONE);
		} else {
			rlVideo.setVisibility(View.VISIBLE);
			// Tapping the preview opens the player route with the uploaded URL.
			rlVideo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ARouter.getInstance().build("/activity/VideoPlayerA").withString("url", videoUrl).navigation();
				}
			});
		}
	}

	@Override
	public void onclickNext() {
		super.onclickNext();
		// The title bar's tutorial button shows the same help dialog that onCreate shows on first
		// use.
		alertHelpDialog(R.drawable.ic_dialog_video);
	}

	@Override
	public void onValidationSucceeded() {
		super.onValidationSucceeded();
		if (TextUtils.isEmpty(videoUrl)) {
			showToast("请上传视频");
			return;
		}
		if (!checkCollect()) {
			showToast("信息收集名称有空，请检查");
			return;
		}
		Map<String, String> params = buildParams();
		showProgressDialog(mContext, "", true, null);
		getService().getMaterialManager().create(params);
	}
	/**
	 * Returns true when sign-up is off or no fields exist. Otherwise it returns false as soon as
	 * one field has an empty name, e.g. fields named "Name" and "" give false.
	 */
	private boolean checkCollect() {
		if (cbSignup.isChecked() && !CollectionUtil.isEmpty(collectInfo)) {
			for (SignUp info : collectInfo) {
				if (TextUtils.isEmpty(info.getName())) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Rebuilds the row from the given list. The delete button removes both the view and the item
	 * from that same list, so when products or resources is passed, buildParams no longer sends
	 * the removed id.
	 */
	private void initResource(LinearLayout layout, List<Related> materials) {
		layout.removeAllViews();
		if (CollectionUtil.isEmpty(materials)) {
			return;
		}
		for (int i = 0; i < materials.size(); i++) {
			if (materials.size() - 1 < i) {
				return;
			}
			Related material = materials.get(i);
			// Null entries are skipped rather than drawn.
			if (material == null) {
				continue;
			}
			View view = LayoutInflater.from(mContext).inflate(R.layout.layout_add_resource, null);
			ImageView ivPic = view.findViewById(R.id.iv_pic);
			TextView tvName = view.findViewById(R.id.tv_name);
			ImageView ivDelete = view.findViewById(R.id.iv_delete);
			Glide.with(mContext).load(material.getCover()).into(ivPic);
			tvName.setText(material.getTitle());
			ivDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					layout.removeView(view);
					materials.remove(material);
				}
			});
			layout.addView(view);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataSynEvent(SpaceEvent event) {
		// Every SpaceEvent closes the progress dialog; only the tag fetch result changes the UI.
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
		// Events that arrive while the screen is not active are dropped, so finish and the toasts
		// happen only for the visible screen.
		if (!isActive)
			return;
		switch (event.getEvent()) {
			case CREATE_SUCCESS:
				showToast("创建成功！");
				// On success, the caller gets RESULT_OK, lists listening for TaskEvent are told to
				// refresh for this spaceId, and the screen closes. On failure, the server message
				// is shown and the form stays filled so the user can try again.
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
		switch (event.getEvent()) {
			// Of the error events, only code 350 is handled here: the dialog is closed and the
			// message is shown as a long toast.
			case ERROR_CODE_350:
				disProgressDialog();
				showToastLong(event.getMsg());
				break;
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.bind(this).unbind();
	}

	public void initVideoDialog() {
		File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".mp4");
		if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
		Uri.fromFile(file);
		showBottomDialog(new String[]{"拍摄", "手机相册"}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The view tag holds the option index: 0 records a new video, 1 picks one from the
				// album.
				switch ((int) v.getTag()) {
					case 0:
						// 检测是否有相机权限
						int permissionCamera = ActivityCompat.checkSelfPermission(ReleaseVideoActivity.this, Manifest.permission.CAMERA);
						// 检测是否有录音权限
						int permissionRecordAudio = ActivityCompat.checkSelfPermission(ReleaseVideoActivity.this, Manifest.permission.RECORD_AUDIO);
						// Recording needs both CAMERA and RECORD_AUDIO. If either is missing, both
						// are requested with code 100 and the camera does not open, so the user
						// taps again after granting.
						if (permissionCamera != PackageManager.PERMISSION_GRANTED
								|| permissionRecordAudio != PackageManager.PERMISSION_GRANTED) {
							String[] permissions = new String[]{
									Manifest.permission.CAMERA,
									Manifest.permission.RECORD_AUDIO
							};
							ActivityCompat.requestPermissions(
									ReleaseVideoActivity.this,
									permissions,
									100
							);
						} else {
							Intent intent = new Intent(ReleaseVideoActivity.this, CameraActivity.class);
							startActivityForResult(intent, REQUEST_CODE_VIDEO);
						}
						break;
					case 1:
						// The album picker allows a single video between 3 and 30*60 = 1800
						// seconds long.
						EasyPhotos.createAlbum(ReleaseVideoActivity.this, false, false, GlideEngine.getInstance())
								.setFileProviderAuthority("com.tihui.android.fileprovider")
								.setCount(1)
								.filter("video")
								.setPuzzleMenu(false)
								.setVideo(true)
								.setVideoMaxSecond(30 * 60)
								.setVideoMinSecond(3)
								.start(new SelectCallback() {
									@Override
									public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
										// Only the first picked path is uploaded. The progress
										// dialog is created first so that the upload events can
										// update it.
										if (!CollectionUtil.isEmpty(photos)) {
											if (!TextUtils.isEmpty(photos.get(0).path)) {
												mProgressBarDialog = new MProgressBarDialog.Builder(mContext)
														.setStyle(1).build();
												getService().getFileManager().uploadFile(new File(photos.get(0).path), 3, Resource.VIDEO.getValue());
											}
										}
									}
									@Override
									public void onCancel() {

									}
								});
						break;
				}
				// The bottom sheet closes after either choice.
				dismissBottomDialog();
			}
		}, null);
	}

	@OnClick({R.id.ll_add, R.id.btn_next, R.id.tv_add, R.id.ll_upload_cover, R.id.rl_link_product, R.id.rl_link_resource,R.id.ll_tag_more})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.ll_add:
				initVideoDialog();
				break;
			case R.id.btn_next:
				// Submission goes through the validator so that the title check runs before
				// onValidationSucceeded.
				validator.validate();
				break;
			case R.id.ll_tag_more:
				// Shows or hides the tag cloud on each tap.
				flLabels.setVisibility(flLabels.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
				break;
			case R.id.ll_upload_cover:
				hideSoftInput();
				//选择图片
				File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
				if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
				Uri imageUri = Uri.fromFile(file);
				showBottomDialog(new String[]{"拍照", "手机相册"}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch ((int) v.getTag()) {
							case 0:
								getTakePhoto().onPickFromCaptureWithCrop(imageUri, getCropOptions(900, 600));
								break;
							case 1:
								getTakePhoto().onPickFromGalleryWithCrop(imageUri, getCropOptions(900, 600));
								break;
						}
						dismissBottomDialog();
					}
				}, null);
				break;
			case R.id.rl_link_product:
				// Opens the resource picker for products; the picked list returns under
				// REQUEST_EDIT_LINK with type PRODUCT.
				ARouter.getInstance().build("/activity/resourceAllA")
						.withInt("dealType", 2)
						.withInt("type", Resource.PRODUCT.getValue())
						.withInt("isPrivate", 0)
						.navigation(this, REQUEST_EDIT_LINK);
				break;
			case R.id.rl_link_resource:
				// Same picker for articles; the result returns with type ARTICLE and fills
				// resources.
				ARouter.getInstance().build("/activity/resourceAllA")
						.withInt("dealType", 2)
						.withInt("type", Resource.ARTICLE.getValue())
						.withInt("isPrivate", 0)
						.navigation(this, REQUEST_EDIT_LINK);
				break;
			case R.id.tv_add:
				showBottomDialog(new String[]{"单行文本", "多行文本", "手机号"}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Menu index 0, 1, 2 becomes field type 1, 2, 3; type 3 is the phone
						// field.
						int type = (int) v.getTag() + 1;
						if (type == 3) {
							// A phone field gets a fixed name and placeholder; the dialog only
							// chooses required: cancel adds it with 0, confirm with 1.
							new CommonAlertDialog(ReleaseVideoActivity.this, 3).setTitleText("手机号是否必填？").setConfirmText("必填").setCancelText("非必填")
									.setCancelClickListener(new CommonAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(CommonAlertDialog sDialog) {
											sDialog.dismissWithAnimation();
											SignUp sign = new SignUp();
											sign.name = "手机号";
											sign.value = "请输入手机号";
											sign.type = 3;
											sign.required = 0;
											collectInfo.add(sign);
											initTask(collectInfo);
										}
									}).setConfirmClickListener(new CommonAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(CommonAlertDialog sDialog) {
									sDialog.dismissWithAnimation();
									SignUp sign = new SignUp();
									sign.name = "手机号";
									sign.value = "请输入手机号";
									sign.type = 3;
									sign.required = 1;
									collectInfo.add(sign);
									initTask(collectInfo);
								}
							}).show();
						} else {
							// Text fields ask for a name, a placeholder and a required flag. An
							// empty name is rejected with a toast and nothing is added.
							new MaterialDialog.Builder(mContext)
									.customView(R.layout.dialog_input_item, true)
									.title("采集用户信息")
									.positiveText("确定")
									.negativeColor(getResources().getColor(R.color.text_gray))
									.negativeText("取消")
									.onPositive(new MaterialDialog.SingleButtonCallback() {
										@Override
										public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
											TextView name = materialDialog.findViewById(R.id.et_name);
											TextView value = materialDialog.findViewById(R.id.et_value);
											CheckBox required = materialDialog.findViewById(R.id.cb_required);
											SignUp sign = new SignUp();
											sign.name = name.getText().toString();
											if (!TextUtils.isEmpty(sign.name)) {
												sign.value = value.getText().toString();
												sign.type = type;
												sign.required = required.isChecked() ? 1 : 0;
												collectInfo.add(sign);
												initTask(collectInfo);
											} else {
												showToast("信息收集名称不能为空");
											}
										}
									})
									.show();
						}
						// The menu closes at once, while the follow-up dialog stays open.
						dismissBottomDialog();
					}
				}, null);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwarded to TakePhoto first so that capture and crop results reach takeSuccess.
		// getTakePhoto in onCreate already created the instance.
		takePhoto.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results are handled, so a cancelled picker leaves the current state unchanged.
		if (resultCode == RESULT_OK) {
			// Finishes the screen; no case of the switch below matches this code.
			if (requestCode == REQUEST_CODE_REWARD) {
				finish();
			}
			switch (requestCode) {
				case REQUEST_CODE_VIDEO:
					String url = data.getStringExtra("intent_extra_video_path");
					if (!TextUtils.isEmpty(url)) {
						mProgressBarDialog = new MProgressBarDialog.Builder(mContext)
								.setStyle(1).build();
						getService().getFileManager().uploadFile(new File(url), 3, Resource.VIDEO.getValue());
					}
					break;
				case REQUEST_CODE_VIDEO_PIC:
					String videoPath = data.getStringExtra("videoPath");
					if (!TextUtils.isEmpty(videoPath)) {
						mProgressBarDialog = new MProgressBarDialog.Builder(mContext)
								.setStyle(1).build();
						getService().getFileManager().uploadFile(new File(videoPath), 3, Resource.VIDEO.getValue());
					}
					Logger.getLogger(TAG).d("videoPath1:" + videoPath);

					break;

				case REQUEST_EDIT_LINK:
					// The "type" extra defaults to 0, which matches neither branch, so nothing
					// changes. If a list comes back empty, the previous selection is kept but its
					// row is still rebuilt.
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
					break;
			}
		}
	}

	@Override
	public void takeSuccess(TResult result) {
		showImg(result);
	}

	/**
	 * Uploads the first image's original path with 1 as the second argument; the completion
	 * handler stores attachment type 1 as the cover. An empty path shows a toast, and a null or
	 * empty result does nothing.
	 */
	private void showImg(TResult result) {
		if (result != null && !CollectionUtil.isEmpty(result.getImages())) {
			String path = result.getImages().get(0).getOriginalPath();
			if (!TextUtils.isEmpty(path)) {
				mProgressBarDialog = new MProgressBarDialog.Builder(mContext)
						.setStyle(1).build();
				getService().getFileManager().uploadFile(new File(path), 1, Resource.VIDEO.getValue());
			} else {
				showToast("图片不存在，请重试");
			}
		}
	}

	@Override
	public void takeFail(TResult result, String msg) {
		MyLog.getLogger(TAG).d("takeFail:" + msg);
	}

	@Override
	public void takeCancel() {
		MyLog.getLogger(TAG).d("takeCancel:" + getResources().getString(R.string.msg_operation_canceled));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataSynEvent(UploadFileEvent event) {
		// Upload events are ignored while the screen is inactive.
		if (!isActive)
			return;
		switch (event.getEvent()) {
			case UPLOAD_COMPETED:
				mProgressBarDialog.dismiss();
				Attachment attachment = event.getAttachment();
				if (attachment != null) {
					// Attachment type 3 becomes the video URL and refreshes the preview; type 1
					// becomes the cover and is drawn into ivCover.
					if (event.getAttachment().getType() == 3) {
						MyLog.getLogger(TAG).d("attachment.getFileUrl():" + attachment.getFileUrl());
						videoUrl = attachment.getDomain() + attachment.getFileUrl();
						MyLog.getLogger(TAG).d("videoUrl:" + videoUrl);
						initPlayer();
					} else if (event.getAttachment().getType() == 1) {
						cover = attachment.getDomain() + attachment.getFileUrl();
						Glide.with(mContext).load(cover).transform(new GlideRoundTransformation(mContext, 10)).into(ivCover);
					}
				}
				break;
			case UPLOAD_PROGRESS_UPDATED:
				// Progress is shown as a percentage, e.g. 45 becomes the uploading text followed
				// by "45%".
				mProgressBarDialog.showProgress(event.getAttachment().getProgress(), "上传中..." + event.getAttachment().getProgress() + "%", true);
				break;
			case UPLOAD_FAILED:
				// On failure the dialog closes, and videoUrl and cover keep their earlier values.
				mProgressBarDialog.dismiss();
				showToast("上传失败");
				break;
		}
	}

	@Override
	protected void onStop() {
		// The shared video player is released before the activity stops.
		NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
		super.onStop();
	}

	@Override
	public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
		// TakePhoto's permission check. When the answer is WAIT, the call is stored so that
		// onRequestPermissionsResult can resume it once the user responds.
		PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
		if (PermissionManager.TPermissionType.WAIT.equals(type)) {
			this.invokeParam = invokeParam;
		}
		return type;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The answer is passed to PermissionManager together with the stored invokeParam so that
		// TakePhoto can continue or report the refusal.
		PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
	}


	/**
	 * 获取TakePhoto实例
	 */
	public TakePhoto getTakePhoto() {
		// Created lazily as a TakePhotoImpl wrapped by TakePhotoInvocationHandler with this
		// activity as listener, so its calls go through invoke for the permission check.
		if (takePhoto == null) {
			takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
		}
		return takePhoto;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves TakePhoto's state so a pending capture survives recreation.
		takePhoto.onSaveInstanceState(outState);
	}

	/**
	 * Builds one radio button per space item, using the item id as the view id. Items with an id
	 * of 0 or less get a button that is never added. Tapping the checked button again clears it,
	 * e.g. tapping id 12 sets spaceId to 12 and a second tap sets it back to 0. The group is
	 * cleared at the end so nothing is preselected, and the section is hidden when no button was
	 * added.
	 */
	private void initCategory(final List<Space.Item> msgs) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (!CollectionUtil.isEmpty(msgs)) {
			rgMain.removeAllViews();
			for (int i = 0; i < msgs.size(); i++) {
				Space.Item info = msgs.get(i);
				final RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.radiobutton, rgMain, false);
				radioButton.setId(Long.valueOf(info.id).intValue());
				radioButton.setText(info.name);
				RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				int margin = Utils.dip2px(mContext, 5);
				params.setMargins(margin, margin / 2, margin, margin / 2);
				if (info.getId() > 0) {
					rgMain.addView(radioButton, params);
				}
				// 再次点击已选中的空间时取消选择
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
	 * Sign-up form fields, in the order they were added. The edit dialogs change them in place,
	 * and buildParams serialises them only while the sign-up box is checked.
	 */
	private List<SignUp> collectInfo = new ArrayList<>();

	/**
	 * Rebuilds the field rows from the list. The required mark shows only when required is 1;
	 * edits change the same SignUp object and redraw the rows, and delete removes both the row and
	 * the item.
	 */
	private void initTask(List<SignUp> tasks) {
		llCollectInfo.removeAllViews();
		if (CollectionUtil.isEmpty(tasks)) {
			return;
		}
		for (int i = 0; i < tasks.size(); i++) {
			if (tasks.size() - 1 < i) {
				return;
			}
			SignUp task = tasks.get(i);
			if (task == null) {
				continue;
			}
			View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_add_item, null);
			TextView tvRequired = itemView.findViewById(R.id.tv_required);
			TextView tvName = itemView.findViewById(R.id.tv_name);
			TextView tvValue = itemView.findViewById(R.id.tv_value);
			ImageView ivEdit = itemView.findViewById(R.id.iv_edit);
			ImageView ivDelete = itemView.findViewById(R.id.iv_delete);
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
					if (task.getType() == 3) {
						new CommonAlertDialog(ReleaseVideoActivity.this, 3).setTitleText("手机号是否必填？").setConfirmText("必填").setCancelText("非必填")
								.setCancelClickListener(new CommonAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(CommonAlertDialog sDialog) {
										sDialog.dismissWithAnimation();
										// Editing a phone field only changes its required flag;
										// name, placeholder and type are set to the same fixed
										// values.
										SignUp sign = task;
										sign.name = "手机号";
										sign.value = "请输入手机号";
										sign.type = 3;
										sign.required = 0;
										initTask(collectInfo);
									}
								}).setConfirmClickListener(new CommonAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(CommonAlertDialog sDialog) {
								sDialog.dismissWithAnimation();
								SignUp sign = task;
								sign.name = "手机号";
								sign.value = "请输入手机号";
								sign.type = 3;
								sign.required = 1;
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
									public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
										TextView name = materialDialog.findViewById(R.id.et_name);
										TextView value = materialDialog.findViewById(R.id.et_value);
										CheckBox required = materialDialog.findViewById(R.id.cb_required);
										// The field keeps its type; only name, placeholder and
										// required change, and an empty name leaves the field
										// untouched.
										SignUp sign = task;
										if (!TextUtils.isEmpty(name.getText())) {
											sign.name = name.getText().toString();
											sign.value = value.getText().toString();
											sign.required = required.isChecked() ? 1 : 0;
											initTask(collectInfo);
										} else {
											showToast("信息收集名称不能为空");
										}
									}
								})
								.show();
						// The dialog's inputs are filled with the field's current values after
						// show(), so the user edits what is already there.
						TextView name = dialog.findViewById(R.id.et_name);
						TextView value = dialog.findViewById(R.id.et_value);
						CheckBox required = dialog.findViewById(R.id.cb_required);
						name.setText(task.name);
						value.setText(task.value);
						required.setChecked(task.required == 1);
					}
				}
			});
			ivDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					llCollectInfo.removeView(itemView);
					tasks.remove(task);

				}
			});
			llCollectInfo.addView(itemView);
		}
	}

	/**
	 * Linked products and articles. buildParams sends their ids in one list, products first and
	 * articles after.
	 */
	private List<Related> products = new ArrayList<>();
	private List<Related> resources = new ArrayList<>();
	/**
	 * Builds the create request. Tag ids are joined by commas, e.g. tags 4 and 9 give "4,9", and
	 * publicStatus is always "1". An exception in the first block stops the remaining keys of that
	 * block, but the related ids below are still added.
	 */
	private Map<String, String> buildParams() {
		Map<String, String> params = new HashMap<>();
		try {
			if (!CollectionUtil.isEmpty(selectTags)) {
				List<String>  tagList=new ArrayList<>();
				try {
					for(Tag tag:selectTags){
						tagList.add(String.valueOf(tag.getId()));
					}
				} catch (Exception e) {
				}
				// The ids are joined with commas, and StringUtil.removeLast strips any trailing
				// comma.
				params.put("materialVo.tagIds", StringUtil.removeLast(StringUtil.join(tagList,","),","));//标签
			}
			params.put("materialVo.title", etTitle.getText().toString());
			params.put("materialVo.cover", cover);
			params.put("materialVo.type", String.valueOf(Resource.VIDEO.getValue()));
			params.put("materialVo.resourceUrl", videoUrl);
			params.put("materialVo.spaceId", String.valueOf(spaceId));
			params.put("materialVo.recommendTxt", etShareContent.getText().toString());
			params.put("materialVo.publicStatus", String.valueOf(1));
			if (cbSignup.isChecked()) {
				if (!CollectionUtil.isEmpty(collectInfo)) {
					JSONArray array = new JSONArray();
					try {
						for (SignUp info : collectInfo) {
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("required", info.required);
							jsonObject.put("name", info.name);
							jsonObject.put("placeholder", info.value);
							jsonObject.put("type", info.type);
							array.put(jsonObject);
						}
					} catch (Exception e) {
					}
					// Sends a JSON array in which each field becomes an object with required,
					// name, placeholder (taken from value) and type, e.g.
					// [{"required":1,"name":"…","placeholder":"…","type":3}].
					params.put("materialVo.formItem", array.toString());
				}
			}
			params.put("materialVo.showMini", cbRecommendMiniapp.isChecked() ? "1" : "0");
			params.put("materialVo.sync", cbShare2Subcompany.isChecked() ? "1" : "0");
			// An empty button text falls back to the default label that initView sets.
			if (TextUtils.isEmpty(etBtnDesc.getText().toString())) {
				params.put("materialVo.buttonName", "我要报名");
			} else {
				params.put("materialVo.buttonName", etBtnDesc.getText().toString());
			}
		} catch (Exception e) {
		}
		if (!CollectionUtil.isEmpty(products) || !CollectionUtil.isEmpty(resources)) {
			List<Related> materials = new ArrayList<>();
			if (!CollectionUtil.isEmpty(products)) {
				materials.addAll(products);
			}
			if (!CollectionUtil.isEmpty(resources)) {
				materials.addAll(resources);
			}
			StringBuilder builder = new StringBuilder();
			if (!CollectionUtil.isEmpty(materials)) {
				for (int i = 0; i < materials.size(); i++) {
					// Example: products [5] and articles [8, 13] give "5,8,13"; no comma follows
					// the last id.
					builder.append(materials.get(i).getId());
					if (i < materials.size() - 1) {
						builder.append(",");
					}
				}
			}
			params.put("materialVo.relatedMaterialIds", StringUtil.removeLast(builder.toString(), ","));
		}
		return params;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataSynEvent(TaskEvent event) {
		// A TaskEvent with CREATE_SUCCESS posted anywhere also closes this screen.
		switch (event.getEvent()) {
			case CREATE_SUCCESS:
				finish();
				break;
		}
	}

	/**
	 * Tags the user has selected; contains and remove depend on Tag equality.
	 */
	List<Tag> selectTags=new ArrayList<>();
	/**
	 * Draws every tag, with selected ones in blue with white text. A tap toggles the tag in
	 * selectTags and sets a new adapter over the same list to redraw it; selections persist
	 * because selectTags is a field. The delete icon is always hidden.
	 */
	private void initDefault(final List<Tag> tags) {
		final LayoutInflater mInflater = LayoutInflater.from(this);
		flLabels.setAdapter(new TagAdapter<Tag>(tags) {
			@Override
			public View getView(FlowLayout parent, int i, Tag s) {
				FrameLayout flLayout = (FrameLayout) mInflater.inflate(R.layout.label, flLabels, false);
				TextView name = flLayout.findViewById(R.id.tv_name);
				if (selectTags.contains(s)) {
					name.setBackground(getResources().getDrawable(R.drawable.shape_circle_blue_border));
					name.setTextColor(getResources().getColor(R.color.white));
				} else {
					name.setBackground(getResources().getDrawable(R.drawable.shape_circle_gray_border));
					name.setTextColor(getResources().getColor(R.color.text_dark));
				}
				IconFontTextView delete = flLayout.findViewById(R.id.tv_delete);
				IconFontTextView add = flLayout.findViewById(R.id.tv_add);
				delete.setVisibility(View.GONE);
				name.setText(tags.get(i).getName());
				name.setTag(tags.get(i));
				name.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!selectTags.contains(v.getTag())){
							selectTags.add((Tag) v.getTag());
							name.setBackground(getResources().getDrawable(R.drawable.shape_circle_blue_border));
							name.setTextColor(getResources().getColor(R.color.white));
						}else{
							selectTags.remove(v.getTag());
							name.setBackground(getResources().getDrawable(R.drawable.shape_circle_gray_border));
							name.setTextColor(getResources().getColor(R.color.text_dark));
						}
						initDefault(tags);
					}
				});
				return flLayout;
			}
		});
	}
}
