/*
 * Shows one space's materials as a two-column grid of cards and pages through them with a flowId
 * cursor. refresh and loadMore only send requests to the material manager. Results come back as
 * MaterialEvent on the main thread, where refresh results replace the list and load-more results
 * append to it; the shared refreshLayout is finished there. A ShareEvent carrying share info opens
 * ShareUtil's share panel with this fragment as listener, and the panel calls back one of the
 * three click methods to build the share link. A TaskEvent LIST_CHANGE for this space, or for any
 * space when spaceId is 0, reloads the first page.
 */
package com.dordaria.app.fragment.store;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dordaria.app.R;
import com.dordaria.app.base.BaseFragment;
import com.dordaria.app.ui.media.NewPicActivity;
import com.dordaria.app.util.AppConstants;
import com.dordaria.app.util.ClipboardUtils;
import com.dordaria.app.util.ShareUtil;
import com.dordaria.app.util.Utils;
import com.dordaria.app.widget.CenterAlignImageSpan;
import com.dordaria.app.widget.GridSpacingItemDecoration;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.sdk.bean.resource.Material;
import com.sdk.bean.resource.ShareInfo;
import com.sdk.event.resource.MaterialEvent;
import com.sdk.event.resource.ShareEvent;
import com.sdk.event.task.TaskEvent;
import com.sdk.type.EnumUtil;
import com.sdk.type.Resource;
import com.sdk.utils.CollectionUtil;
import com.sdk.utils.StringUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsListFragment extends BaseFragment implements ShareUtil.ClickListener {


    Unbinder unbinder;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    @BindView(R.id.ll_nologin)
    LinearLayout llNologin;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;

    /**
     * Holds Material rows; it is created in initData, so it stays null until the view exists.
     */
    private BaseQuickAdapter mAdapter;
    /**
     * Taken from the arguments in onActivityCreated and sent with every list request; results
     * whose tab differs from it are ignored.
     */
    private long spaceId = 0;
    private String qrcode;
    /**
     * The filter and the search text are read only when a request is built, so a change takes
     * effect on the next refresh or loadMore.
     */
    private String materialType = "";
    private String searchName = "";
    private int pageSize = 20;
    /**
     * Replaced by whichever refresh or loadMore call came last; the MaterialEvent handler finishes
     * it when it is non-null.
     */
    private RefreshLayout refreshLayout;
    private SHARE_MEDIA shareMedia = SHARE_MEDIA.WEIXIN;
    private int success = 0;
    private int fail = 0;
    private int temp = 0;
    private ShareInfo shareInfo;
    /**
     * Read by the ShareEvent handler and by the three share callbacks; the share panel opens only
     * when this and the share info are both non-null.
     */
    private Material material;


    private IWXAPI api;

    /**
     * spaceId goes into the fragment arguments under "spaceId", so it is still there after the
     * fragment is recreated.
     */
    public static GoodsListFragment newInstance(long spaceId) {
        GoodsListFragment fragment = new GoodsListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("spaceId", spaceId);
        fragment.setArguments(bundle);
        return fragment;
    }


    public void setFilter(String type) {
        materialType = type;
    }

    public void setSearch(String name) {
        searchName = name;
    }

    public String getFilter() {
        return materialType;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views bound here stay valid until onDestroyView unbinds them.
        View view = inflater.inflate(R.layout.fragment_recyclerview_material, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData uses rvList, so it has to run after ButterKnife.bind in onCreateView.
        initData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        api = WXAPIFactory.createWXAPI(getActivity(), AppConstants.WECHAT_APPID, false);
        // spaceId must be read before the refresh below, or the first request would go out with
        // the default 0.
        if (getArguments() != null) {
            spaceId = getArguments().getLong("spaceId");
        }
        // refreshLayout is still null here unless a caller set it earlier, so the event handler
        // skips finishing it for this first load.
        refresh(refreshLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void initData() {
        rvList.setNestedScrollingEnabled(true);
        //创建Adapter
        mAdapter = new ResourceAdapter(R.layout.item_goods_grid);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is passed whole to the detail route under the key "material".
                Material material = (Material) adapter.getItem(position);
                ARouter.getInstance().build("/activity/ResourceDetailA").withObject("material", material).navigation();
            }
        });
        rvList.setAdapter(mAdapter);
        //创建样式
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);//每行两列
        // With a span count of 2 and a span size of 1, every item fills one column and each row
        // holds two items.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {//每个item占一列
            @Override
            public int getSpanSize(int position) {

                return 1;
            }
        });
        //将manager放入recyclerView中
        rvList.setLayoutManager(manager);
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                        if (lastItemPosition >= 1) {
                            if (isUpPull) {
                            } else {
                            }
                        }
                        if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                            if (isUpPull) {
                            } else {
                            }
                        }

                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the content moved toward later items.
                isUpPull = dy > 0;

            }
        });
    }

    /**
     * Both fields are written only by the scroll listener above.
     */
    boolean isUpPull = false;
    int lastItemPosition = 0;

    /**
     * When logged in, the first page is requested with a null cursor and pageSize items. Otherwise
     * materialTanke(0, 0L) is requested without a progress dialog, and its result arrives as
     * FETCH_TANKE_LIST_SUCCESS.
     */
    public void refresh(final RefreshLayout refreshlayout) {
        refreshLayout = refreshlayout;
        if (loginUser != null) {
            // The dialog is closed by disProgressDialog in the MaterialEvent handler, which runs
            // whatever the result was.
            showProgressDialog(mContext, "", true, null);
            getService().getMaterialManager().list(searchName, spaceId, materialType, null, pageSize);
        } else {
            getService().getMaterialManager().materialTanke(0, 0L);
        }
    }

    /**
     * The next page is requested with the flowId of the adapter's last item as the cursor. Nothing
     * is requested when logged out or when that item is null, and the load-more ends at once.
     */
    public void loadMore(final RefreshLayout refreshlayout) {
        refreshLayout = refreshlayout;
        // The ball-pulse footer is set again on every load-more call.
        refreshlayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        if (loginUser != null) {
            // The flowId of the current last row is the paging cursor. For example, with 20 rows
            // loaded, the flowId of row 19 asks the server for the items after it.
            Material material = (Material) mAdapter.getItem(mAdapter.getItemCount() - 1);
            if (material != null) {
                getService().getMaterialManager().list(searchName, spaceId, materialType, material.getFlowId(), pageSize);
                return;
            }
        }
        // No event will arrive in this case, so the load-more is ended here so the footer does not
        // keep spinning.
        refreshlayout.finishLoadMore();
    }

    /**
     * A refresh replaces the list even with null or empty data, which clears the grid. A load-more
     * appends only when size > 0, so an empty page leaves the rows as they are.
     */
    private void setData(boolean isRefresh, List data) {
        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
    }

    /**
     * btn_ok only opens the login route; the list is reloaded later through events or a new
     * refresh.
     */
    @OnClick(R.id.btn_ok)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                ARouter.getInstance().build("/activity/loginA").navigation();
                break;
        }
    }

    /**
     * 自定义分享
     */
    @Override
    public void customeClick(ShareInfo shareInfo, Material object) {
        ShareUtil shareUtil = new ShareUtil(getActivity());
        // The branch is chosen by the type of the material field, not by the object parameter.
        switch (EnumUtil.getResourceTypeEnumByType(material.getType())) {
            case PRODUCT:
            case SERVICE:
            case ARTICLE:
            case VIDEO:
                if (shareInfo != null) {
                    // Opens the poster preview with the recommend text, the POSTER post type and
                    // the passed material. Nothing happens when shareInfo is null.
                    ARouter.getInstance().build("/activity/PosterPreviewA").withString("recommendTxt", shareInfo.getRecommendTxt()).withInt("postType", Resource.POSTER.getValue()).withObject("material", object).navigation();
                }
                break;
            case BROCHURE:
            case FILE:
            case COMPANY_SOLUTION:
                // Each related id is followed by a comma, so ids 12 and 34 give "12,34,", which is
                // then passed through StringUtil.removeLast with ",".
                StringBuilder relatedMaterialIds = new StringBuilder();
                if (!CollectionUtil.isEmpty(material.getRelatedMaterials())) {
                    for (Material.RelatedMaterial relatedMaterial : material.getRelatedMaterials()) {
                        relatedMaterialIds.append(relatedMaterial.getId()).append(",");
                    }
                }
                String shareVersion = AppConstants.shareVersion;
                String params = String.format("&version=%s&relatedMaterialIds=%s", shareVersion, StringUtil.removeLast(relatedMaterialIds.toString(), ","));
                StringBuilder query = new StringBuilder();
                // The link is shareH5Url, then "&showCard=…&slient=…", then the version and
                // related-id parameters. It is appended as query text, so shareH5Url is expected
                // to already hold a "?".
                query.append(shareInfo.getShareH5Url())
                        .append(String.format("&showCard=%d&slient=%d", shareInfo.getShowCard(), shareInfo.getSlient()))
                        .append(params);
                // For these file-like types the link is copied to the clipboard and the toast text
                // is shown, instead of sharing it.
                ClipboardUtils.copyTextToBoard(getActivity(), query.toString(), "链接已复制");

                break;
        }

    }

    /**
     * 分享到微信
     */
    @Override
    public void weixinClick(ShareInfo shareInfo, Material object) {
        ShareUtil shareUtil = new ShareUtil(getActivity());
        // The related-id list and the params string are built the same way as in customeClick.
        StringBuilder relatedMaterialIds = new StringBuilder();
        if (!CollectionUtil.isEmpty(material.getRelatedMaterials())) {
            for (Material.RelatedMaterial relatedMaterial : material.getRelatedMaterials()) {
                relatedMaterialIds.append(relatedMaterial.getId()).append(",");
            }
        }
        String shareVersion = AppConstants.shareVersion;
        String params = String.format("&version=%s&relatedMaterialIds=%s", shareVersion, StringUtil.removeLast(relatedMaterialIds.toString(), ","));
        // Both type groups build the same link and share it to WEIXIN with shareInfo's title,
        // recommend text and cover. A type outside these cases shares nothing.
        switch (EnumUtil.getResourceTypeEnumByType(material.getType())) {
            case PRODUCT:
            case SERVICE:
            case ARTICLE:
            case VIDEO:
                StringBuilder query = new StringBuilder();
                query.append(shareInfo.getShareH5Url())
                        .append(String.format("&showCard=%d&slient=%d", shareInfo.getShowCard(), shareInfo.getSlient()))
                        .append(params);
                shareUtil.shareToPlatform(query.toString(), shareInfo.getTitle(), shareInfo.getRecommendTxt(), SHARE_MEDIA.WEIXIN, shareInfo.getCover());
                break;
            case BROCHURE:
            case FILE:
            case COMPANY_SOLUTION:
                StringBuilder query2 = new StringBuilder();
                query2.append(shareInfo.getShareH5Url())
                        .append(String.format("&showCard=%d&slient=%d", shareInfo.getShowCard(), shareInfo.getSlient()))
                        .append(params);
                shareUtil.shareToPlatform(query2.toString(), shareInfo.getTitle(), shareInfo.getRecommendTxt(), SHARE_MEDIA.WEIXIN, shareInfo.getCover());
                break;
        }

    }

    /**
     * 分享到朋友圈
     */
    @Override
    public void weixinCircleClick(ShareInfo shareInfo, Material object) {
        ShareUtil shareUtil = new ShareUtil(getActivity());
        String shareVersion = AppConstants.shareVersion;
        StringBuilder relatedMaterialIds = new StringBuilder();
        if (!CollectionUtil.isEmpty(material.getRelatedMaterials())) {
            for (Material.RelatedMaterial relatedMaterial : material.getRelatedMaterials()) {
                relatedMaterialIds.append(relatedMaterial.getId()).append(",");
            }
        }
        String params = String.format("&version=%s&relatedMaterialIds=%s", shareVersion, StringUtil.removeLast(relatedMaterialIds.toString(), ","));
        switch (EnumUtil.getResourceTypeEnumByType(material.getType())) {
            case PRODUCT:
            case SERVICE:
            case ARTICLE:
            case VIDEO:
                StringBuilder query = new StringBuilder();
                query.append(shareInfo.getShareH5Url())
                        .append(String.format("&showCard=%d&slient=%d", shareInfo.getShowCard(), shareInfo.getSlient()))
                        .append(params);
                // Same link as weixinClick; only the target is the WeChat moments platform.
                shareUtil.shareToPlatform(query.toString(), shareInfo.getTitle(), shareInfo.getRecommendTxt(), SHARE_MEDIA.WEIXIN_CIRCLE, shareInfo.getCover());

                break;
            case BROCHURE:
            case FILE:
            case COMPANY_SOLUTION:
                StringBuilder query2 = new StringBuilder();
                query2.append(shareInfo.getShareH5Url())
                        .append(String.format("&showCard=%d&slient=%d", shareInfo.getShowCard(), shareInfo.getSlient()))
                        .append(params);
                shareUtil.shareToPlatform(query2.toString(), shareInfo.getTitle(), shareInfo.getRecommendTxt(), SHARE_MEDIA.WEIXIN_CIRCLE, shareInfo.getCover());
                break;
        }

    }


    /**
     * Shows image URLs in a three-column grid with 10dp spacing, using the given list for both the
     * adapter and the data.
     */
    private void initPics(final RecyclerView rvList, List<String> images, Material material) {
        PicAdapter picAdapter = new PicAdapter(R.layout.item_iv, images, material);
        picAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        rvList.setAdapter(picAdapter);
        final int spacingInPixels = Utils.dip2px(mContext, 10);
        rvList.setLayoutManager(new GridLayoutManager(mContext, 3));
        // A spacing decoration is added only when the list has none, or when the one at index 0 is
        // null, so repeated calls do not stack spacing.
        if (rvList.getItemDecorationCount() > 0) {
            if (rvList.getItemDecorationAt(0) == null) {
                rvList.addItemDecoration(new GridSpacingItemDecoration(3, spacingInPixels, false));
            }
        } else {
            rvList.addItemDecoration(new GridSpacingItemDecoration(3, spacingInPixels, false));
        }
        picAdapter.setNewData(images);
    }


    /**
     * The images list is kept in full so that a tap can open the whole gallery at the tapped URL.
     */
    class PicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        List<String> images = new ArrayList<>();
        Material resource;

        public PicAdapter(int layoutResId, List<String> images, Material material) {
            // The adapter starts with no data; initPics fills it afterwards with setNewData.
            super(layoutResId, null);
            this.images = images;
            this.resource = material;
        }

        @Override
        protected void convert(BaseViewHolder helper, final String item) {
            // Each thumbnail is a square of a third of the screen width minus 110dp. For example,
            // a 1080px screen at density 3 loses 330px, leaving 750, so each image is 250px.
            int width = Utils.getDisplayWidth(getActivity()) - Utils.dip2px(mContext, 110);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width / 3, width / 3);

            helper.getView(R.id.iv_pic).setLayoutParams(params);

            // mContext is cast to Activity, so this adapter expects an Activity context. Loading
            // is skipped while that activity is finishing.
            if (!((Activity) mContext).isFinishing()) {
                Glide.with(mContext).load(item).into((ImageView) helper.getView(R.id.iv_pic));
            }
            helper.getView(R.id.iv_pic).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!CollectionUtil.isEmpty(images)) {
                        // The cast requires the list passed in to be an ArrayList at runtime.
                        NewPicActivity.invoke(mContext, item, true, (ArrayList<String>) images);
                    }

                }
            });
        }

    }

    /**
     * Binds one Material card in the main grid: a square cover, the ordinary price, a
     * struck-through market price, and the title with an icon in front.
     */
    class ResourceAdapter extends BaseQuickAdapter<Material, BaseViewHolder> {
        public ResourceAdapter(int layoutResId) {
            super(layoutResId, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, final Material item) {
            // The bottom bar and the view-count icon are hidden on every card.
            helper.getView(R.id.rl_bottom).setVisibility(View.GONE);
            // The cover is a square of half of the screen width minus 60dp. For example, 1080px at
            // density 3 gives (1080 − 180) / 2 = 450px.
            int width = Utils.getDisplayWidth(getActivity()) - Utils.dip2px(mContext, 60);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 2, width / 2);
            helper.getView(R.id.riv_pic).setLayoutParams(params);
            helper.getView(R.id.tv_view_icon).setVisibility(View.GONE);
            TextView tvName = helper.getView(R.id.tv_name);
            // Utils.cent2Y converts the cent values from the Material; only the market price gets
            // a "￥" prefix here.
            helper.setText(R.id.tv_price, String.format("%s", Utils.cent2Y(item.getOrdinaryPrice())));
            helper.setText(R.id.tv_market_price, "￥" + Utils.cent2Y(item.getMarketPrice()));
            ((TextView) helper.getView(R.id.tv_market_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            ((TextView) helper.getView(R.id.tv_market_price)).getPaint().setAntiAlias(true);
            // As in PicAdapter, the cover is not loaded while the activity is finishing.
            if (!((Activity) mContext).isFinishing()) {
                Glide.with(mContext).load(item.getCover()).into((ImageView) helper.getView(R.id.riv_pic));
            }
            // The title gets two leading spaces. The image span covers only index 0, so the icon
            // replaces the first space and the second keeps a gap before the text.
            SpannableString ss = new SpannableString("  " + item.getTitle());
            Drawable drawable = getResources().getDrawable(R.drawable.ic_add_article);
            drawable.setBounds(0, 0, Utils.dip2px(getActivity(), 14), Utils.dip2px(getActivity(), 14));
            // The icon is drawn at 14dp square by the bounds set above.
            ss.setSpan(new CenterAlignImageSpan(drawable), 0, 1, 1);
            // 12px of extra space is added between lines, with the line-height multiplier left at
            // 1.
            tvName.setLineSpacing(12, 1);
            tvName.setLetterSpacing(0.04f);
            tvName.setText(ss);


        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder exists only after onCreateView; unbinding here releases the bound views when
        // the view is torn down.
        unbinder.unbind();
    }


    /**
     * Every MaterialEvent closes the dialog and finishes both refresh and load-more first,
     * whatever its kind and tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(final MaterialEvent event) {
        disProgressDialog();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        switch (event.getEvent()) {
            case FETCH_LIST_MORE_SUCCESS:
                // Several instances can be subscribed at once, so only a page whose tab matches
                // this spaceId is applied. When the page is empty, a toast is shown and the rows
                // are kept.
                if (event.getTab() == spaceId) {
                    List data = event.getMaterialsList();
                    if (CollectionUtil.isEmpty(data)) {
                        showToast("没有数据了");
                    } else {
                        setData(false, data);
                    }
                }
                break;
            case FETCH_LIST_SUCCESS:
                if (event.getTab() == spaceId) {
                    // An empty first page shows the no-data layout in place of the grid. setData
                    // still runs, so the old rows are cleared.
                    if (CollectionUtil.isEmpty(event.getMaterialsList())) {
                        llNodata.setVisibility(View.VISIBLE);
                        rvList.setVisibility(View.GONE);
                        tvNodata.setText(getResources().getText(R.string.nodata));
                    } else {
                        rvList.setVisibility(View.VISIBLE);
                        llNodata.setVisibility(View.GONE);

                    }
                    setData(true, event.getMaterialsList());
                }
                break;
            // This result is the logged-out list. It is not filtered by tab, so every instance
            // applies it.
            case FETCH_TANKE_LIST_SUCCESS:
                // An empty list here shows the login prompt and hides the no-data layout.
                if (CollectionUtil.isEmpty(event.getMaterialsList())) {
                    tvNodata.setText(getResources().getText(R.string.nodata));
                    llNodata.setVisibility(View.GONE);
                    llNologin.setVisibility(View.VISIBLE);
                } else {
                    rvList.setVisibility(View.VISIBLE);
                    llNodata.setVisibility(View.GONE);
                }
                setData(true, event.getMaterialsList());
                break;
            // Only a toast is shown; the rows and the no-data views are left as they are.
            case FETCH_LIST_FAILED:
                showToast(event.getMsg());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results return before reaching the superclass.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ShareEvent event) {
        // Share results are handled only while isActive is set.
        if (isActive) {
            disProgressDialog();
            ShareUtil shareUtil;
            switch (event.getEvent()) {
                case FETCH_DATA_SUCCESS:
                    shareUtil = new ShareUtil(getActivity());
                    shareInfo = event.getShareInfo();
                    // A handleStatus of 1 stops the share with a toast before the material is
                    // checked.
                    if (shareInfo != null && shareInfo.getHandleStatus() == 1) {
                        showToast("素材正在处理中，请稍后再试");
                        return;
                    }
                    //自己的分享链接
                    if (shareInfo != null && material != null) {
                        // This fragment receives the panel's choice through customeClick,
                        // weixinClick or weixinCircleClick.
                        shareUtil.setClickListener(this);
                        shareUtil.share2(shareInfo, material);
                    }
                    break;
                case FETCH_DATA_FAILED:
                    showToast(event.getMsg());
                    break;
            }

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(TaskEvent event) {
        switch (event.getEvent()) {
            case LIST_CHANGE:
                // A spaceId of 0 reloads on a list change for any space. The call reuses the last
                // refreshLayout, which may be null.
                if (event.getSpaceId() == spaceId || spaceId == 0)
                    refresh(refreshLayout);
                break;
        }
    }
}
