/*
 * Shows the analysis screen for one material: a header with its title, space name, publisher and
 * relative creation time, then summary counts and a paged list of per-member share, view and
 * collect numbers. refresh and loadMore send requests through the report manager. The answers come
 * back as ActionEvent on the main thread to onDataSynEvent, which updates the radio-button labels,
 * stores topData and feeds the adapter through setData. The field page is shared by refresh,
 * loadMore and setData, and material must be set through setType before the view is created,
 * because initData and every request read it.
 */
package com.dordaria.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dordaria.app.R;
import com.dordaria.app.base.BaseFragment;
import com.dordaria.app.util.Utils;
import com.dordaria.app.widget.LinearLayoutSpacesItemDecoration;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sdk.bean.report.TeamAction;
import com.sdk.bean.resource.Material;
import com.sdk.bean.tianyan.TopData;
import com.sdk.event.report.ActionEvent;
import com.sdk.type.Resource;
import com.sdk.utils.CollectionUtil;
import com.sdk.utils.DateUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 数据分析
 */

public class ResourceCompanyAnalysisFragment extends BaseFragment {
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;

    /**
     * Next page number to request: refresh sets it to 1, and each successful list answer advances
     * it in setData.
     */
    private int page = 1;

    private int type = 0;
    private int orderBy = 1;
    /**
     * Passed as the sort argument of every list request; nothing in this class changes it.
     */
    private String sort = "desc";

    @BindView(R.id.appbar_layout)
    AppBarLayout appbarLayout;
    @BindView(R.id.tv_material_name)
    TextView tvMaterialName;
    @BindView(R.id.tv_material_tag)
    TextView tvMaterialTag;
    @BindView(R.id.tv_user)
    TextView tvUser;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.rb_forward)
    RadioButton rbForward;
    @BindView(R.id.rb_view)
    RadioButton rbView;
    @BindView(R.id.rb_collect)
    RadioButton rbCollect;
    @BindView(R.id.rg_title)
    RadioGroup rgTitle;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Set only by setType; read by initData, refresh, loadMore and the adapter's row binding.
     */
    private Material material;
    /**
     * Latest summary counts from a FETCH_DATA_COMPANY_TOP_SUCCESS event; it is null until the
     * first one arrives, and row 0 of the list fills its header only after that.
     */
    private TopData topData;

    public static ResourceCompanyAnalysisFragment newInstance() {
        return new ResourceCompanyAnalysisFragment();
    }

    /**
     * Must run before onActivityCreated, since initData then dereferences material without a null
     * check.
     */
    public void setType(int type, Material material) {
        this.type = type;
        this.material = material;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_resource_company_analysis, container, false);
        // The @BindView fields are usable from here until unbinder.unbind() in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both steps run at the activity-created stage, after onCreateView has bound the views
        // they use.
        initView();
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each time the fragment becomes visible to the user, it resets to page 1 and requests
        // fresh counts and list data.
        if (isVisibleToUser)
            refresh();
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void initData() {
        tvMaterialName.setText(material.getTitle());
        if (!TextUtils.isEmpty(material.getSpaceName())) {
            tvMaterialTag.setText(material.getSpaceName());
            tvMaterialTag.setVisibility(View.VISIBLE);
        } else {
            tvMaterialTag.setVisibility(View.GONE);
        }
        // The publisher line is the card name followed by the fixed suffix "发布于", with the
        // formatted creation time in tvTime beside it.
        tvUser.setText(material.getCardName() + "发布于");
        tvTime.setText(DateUtil.formatRelativeDate(material.getCreateOn(), DateUtil.DatePattern.ONLY_MINUTE));
    }

    private void initNum(TopData data) {
        // Fills the three tab labels from the counts; for example, a share count of 12 gives
        // "全员转发(12)".
        rbForward.setText(String.format("全员转发(%d)", data.getShareNum()));
        rbView.setText(String.format("浏览(%d)", data.getViewNum()));
        rbCollect.setText(String.format("信息采集(%d)", data.getCollectFormNum()));
    }

    CustomerAdapter mAdapter;

    private void initView() {
        mAdapter = new CustomerAdapter();
        // Rows fade in with alpha animation as they load.
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        // Converts 1 dp to pixels for the spacing between rows.
        rvList.addItemDecoration(new LinearLayoutSpacesItemDecoration(Utils.dip2px(mContext, 1)));
        rvList.setAdapter(mAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });
    }

    /**
     * Starts two independent requests, the summary counts and list page 1. Their answers can
     * arrive in either order, which is why both the top-data case and the list binding handle
     * topData being set late.
     */
    private void refresh() {
        page = 1;
        getService().getReportManager().resourceCompanyAction(material.getType(),
                material.getId(), "", "");
        getService().getReportManager().resourceCompanyActionList(page, material.getType(),
                material.getId(), "", "", 1, sort);
    }

    /**
     * Reuses page as left by the last setData and also fetches the summary counts again.
     */
    private void loadMore() {
        getService().getReportManager().resourceCompanyAction(material.getType(),
                material.getId(), "", "");
        getService().getReportManager().resourceCompanyActionList(page, material.getType(),
                material.getId(), "", "", 1, sort);
    }

    /**
     * Runs on the main thread for each ActionEvent and returns early when isActive is false, so
     * events that arrive while inactive are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(final ActionEvent event) {
        //非活动状态时收到信息，不做处理
        if (!isActive)
            return;

        // Both indicators are stopped for every event, failures included, so a spinner never keeps
        // running whichever request answered.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        switch (event.getEvent()) {
            case FETCH_DATA_COMPANY_TOP_SUCCESS:
                if (event.getTopData() != null) {
                    topData = event.getTopData();
                    initNum(event.getTopData());
                    // Row 0 carries the totals: bind it again if the list came first.
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case FETCH_DATA_COMPANY_TOP_FAILED:
                showToast(event.getMsg());
                break;
            case FETCH_LIST_COMPANY_SUCCESS:
                // An answer for page 1 is treated as a refresh: it replaces the list and toggles
                // the empty view. Any other page is appended; for example, curPage 3 goes to
                // setData(false, ...).
                if (event.getTeamAction().getCurPage() == 1) {
                    if (CollectionUtil.isEmpty(event.getTeamAction().getElements())) {
                        // With no rows on page 1, the list is hidden and the empty-state text is
                        // shown in its place.
                        llNodata.setVisibility(View.VISIBLE);
                        rvList.setVisibility(View.GONE);
                        tvNodata.setText(getResources().getText(R.string.nodata));
                    } else {
                        llNodata.setVisibility(View.GONE);
                        rvList.setVisibility(View.VISIBLE);
                    }
                    setData(true, event.getTeamAction().getElements());
                } else {
                    setData(false, event.getTeamAction().getElements());
                }
                break;
            case FETCH_LIST_COMPANY_FAILED:
                showToast(event.getMsg());
                break;
        }
    }

    /**
     * Every successful page moves page forward, even an empty one. After refresh sets page to 1 and
     * page 1 arrives, page is 2, so the next loadMore asks for page 2.
     */
    private void setData(boolean isRefresh, List data) {
        // page is advanced before the size check, so an empty later page still moves it; the
        // loadMore after that asks for the following page.
        page++;
        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            if (size <= 0)
                llNodata.setVisibility(View.VISIBLE);
            else
                llNodata.setVisibility(View.GONE);
            // Replaces every row, so stale rows from an earlier refresh do not stay.
            mAdapter.setNewData(data);
        } else {
            // A later page with no rows leaves the adapter unchanged.
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
    }

    /**
     * Inner adapter that reads the fragment's material and topData while binding, so rows reflect
     * whatever those fields hold when a row is bound. It starts with no data, and the list fills
     * it through setData.
     */
    class CustomerAdapter extends BaseQuickAdapter<TeamAction.ElementsBean, BaseViewHolder> {
        public CustomerAdapter() {
            super(R.layout.item_view_company_detail, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, TeamAction.ElementsBean object) {
            // For POSTER and CIRCLE_FRIEND materials, the sign-up column is hidden. Both branches
            // set visibility explicitly, because recycled rows keep the state of their previous
            // binding.
            if (material != null && (material.getType() == Resource.POSTER.getValue() ||
                    material.getType() == Resource.CIRCLE_FRIEND.getValue())) {
                helper.getView(R.id.tv_signup).setVisibility(View.GONE);
                helper.getView(R.id.tv_signup_num).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.tv_signup).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_signup_num).setVisibility(View.VISIBLE);
            }
            // The row at adapter position 0 also shows the header with the totals. Its texts are
            // filled only once the top counts have been stored in topData; if the list arrives
            // first, the top answer binds this row again.
            if (helper.getAdapterPosition() == 0) {
                helper.getView(R.id.ll_title).setVisibility(View.VISIBLE);
                if (topData != null) {
                    ((TextView) helper.getView(R.id.tv_forward)).setText(String.format("转发(%d)", topData.getShareNum()));
                    // For the same two material types, the view column is labelled as a scan count
                    // and a help icon is shown; otherwise it is labelled as browsing.
                    if (material != null && (material.getType() == Resource.POSTER.getValue() ||
                            material.getType() == Resource.CIRCLE_FRIEND.getValue())) {
                        ((TextView) helper.getView(R.id.tv_view)).setText(String.format("扫码(%d)", topData.getViewNum()));
                        helper.getView(R.id.iv_help_desc).setVisibility(View.VISIBLE);

                        // Each binding of row 0 sets a new listener, replacing the one set before.
                        helper.getView(R.id.iv_help_desc).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertHelpDialog(0, "关于扫码数", "当前只能统计发布素材时通过样例APP添加的二维码的客户扫码数。");
                            }
                        });
                    } else {
                        ((TextView) helper.getView(R.id.tv_view)).setText(String.format("浏览(%d)", topData.getViewNum()));
                    }
                    ((TextView) helper.getView(R.id.tv_signup)).setText(String.format("采集(%d)", topData.getCollectFormNum()));
                }
            } else {
                // Other positions hide the header, since a recycled view may have been row 0
                // before.
                helper.getView(R.id.ll_title).setVisibility(View.GONE);
            }
            // Row texts and the avatar are set only for a non-null element; a null one keeps
            // whatever the recycled view showed.
            if (object != null) {
                helper.setText(R.id.tv_title, object.getCardName());
                helper.setText(R.id.tv_forward_num, String.valueOf(object.getShareNum()));
                helper.setText(R.id.tv_view_num, String.valueOf(object.getViewNum()));
                helper.setText(R.id.tv_signup_num, String.valueOf(object.getCollectFormNum()));

                // Glide is tied to the host activity and loads the member's head image into the
                // row's avatar.
                Glide.with(getActivity()).load(object.getCardHeadImage()).into((ImageView) helper.getView(R.id.iv_pic));
            }
        }
    }
}
