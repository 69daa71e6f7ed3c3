/*
 * Shows the sub-team applications waiting for review in a paged, pull-to-refresh list and lets the
 * user approve or reject each one. Requests go out through getService().getTeamManager(), and
 * results come back as TeamEvent objects on the main thread to onDataSynEvent, which fills the
 * adapter or shows a message. The page field is shared by refresh, loadMore and setData: refresh
 * resets it to 1, and each delivered page advances it. A successful approve or reject reloads the
 * list from page 1.
 */
package com.dordaria.app.ui.department;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dordaria.app.R;
import com.dordaria.app.base.BaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pedant.SweetAlert.CommonAlertDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sdk.bean.team.CompanyList;
import com.sdk.event.department.TeamEvent;
import com.sdk.utils.CollectionUtil;
import com.sdk.utils.DateUtil;
import com.ui.widget.IconFontTextView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 团队审核列表
 */
@Route(path = "/activity/AuditDepartmentListA")
public class AuditDepartmentListActivity extends BaseActivity {


    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tv_left_text)
    TextView tvLeftText;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    IconFontTextView tvRight;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.ll_sort_content)
    LinearLayout llSortContent;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.rl_title_bar)
    RelativeLayout rlTitleBar;
    @BindView(R.id.titlebar)
    LinearLayout titlebar;
    @BindView(R.id.ll_sort)
    LinearLayout llSort;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_sort)
    TextView tvSort;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;

    private BaseQuickAdapter mAdapter;

    /**
     * Next page number to request; it is reset to 1 by refresh and incremented by setData after a
     * page is shown.
     */
    private int page;

    private static final int PAY_CHARGE_CODE = 0x11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        setTitle(tvTitle, "审核列表");
        onBack(llLeft);
        initView();
        // Loads the first page at once, so the list fills without the user pulling down.
        refresh();
    }

    /**
     * Wires the adapter and the pull gestures: pulling down calls refresh and pulling up calls
     * loadMore.
     */
    private void initView() {
        mAdapter = new AuditAdapter();
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        rvList.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMore();
            }
        });
    }

    /**
     * Starts over from page 1; the result arrives later as FETCH_SUB_TEAM_SUCCESS in
     * onDataSynEvent.
     */
    private void refresh() {
        page = 1;
        getService().getTeamManager().subTeamList(page, 0, "");
    }

    /**
     * Sends the same call as refresh with the current page value, so the page number is the only
     * argument that differs between a first-page and a later-page request.
     */
    private void loadMore() {
        getService().getTeamManager().subTeamList(page, 0, "");
    }

    /**
     * Replaces the list when isRefresh is true and appends otherwise, then moves to the next page.
     * For example, after a refresh succeeds page goes from 1 to 2, so the next pull-up asks for
     * page 2 and its success makes page 3.
     */
    private void setData(boolean isRefresh, List data) {
        page++;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            // A null or empty list is passed straight to the adapter here, which clears the rows
            // shown before.
            mAdapter.setNewData(data);
        } else {
            // An empty later page adds nothing, although page has already advanced above.
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(TeamEvent event) {
        // Every event first closes the progress dialog and ends both pull states, because the
        // event does not say which gesture started the request.
        disProgressDialog();
        if(refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        switch (event.getEvent()) {
            case FETCH_SUB_TEAM_SUCCESS:
                // Shows the empty view instead of the list when the first page has no elements;
                // setData still runs below to clear the adapter.
                if (event.getCompanyList() == null || CollectionUtil.isEmpty(event.getCompanyList().getElements())) {
                    llNodata.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                } else {
                    llNodata.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }
                setData(true, event.getCompanyList() == null ? null : event.getCompanyList().getElements());
                break;
            case FETCH_SUB_TEAM_MORE_SUCCESS:
                // An empty later page only shows a toast and skips setData, so page is not
                // advanced and the next pull-up asks for the same page again.
                if (event.getCompanyList() == null || CollectionUtil.isEmpty(event.getCompanyList().getElements())) {
                    showToast("没有更多数据了");
                } else {
                    setData(false, event.getCompanyList().getElements());
                }
                break;
            case FETCH_SUB_TEAM_FAILED:
                showToast(event.getMsg());
                break;
            case APPROVE_TEAM_SUCCESS:
            case REJECT_TEAM_SUCCESS:
                showToast("处理成功");
                // Reloads from page 1 so the handled application is removed from the list.
                refresh();
                break;
            case APPROVE_FAILED:
                showToast(event.getMsg());
                break;
        }
    }

    /**
     * Binds each application row and sends the approve or reject call once the user confirms it in
     * a dialog.
     */
    class AuditAdapter extends BaseQuickAdapter<CompanyList.Element, BaseViewHolder> {

        public AuditAdapter() {
            super(R.layout.item_audit, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, final CompanyList.Element item) {
            // The avatar is hidden, tv_name shows the creator card's name and tv_mobile shows the
            // element's own name.
            helper.getView(R.id.iv_avatar).setVisibility(View.GONE);
            helper.setText(R.id.tv_name, item.getCreateCardInfo().getName());
            helper.setText(R.id.tv_mobile, item.getName());
            helper.setText(R.id.tv_time, DateUtil.dateToString(item.createOn, DateUtil.DatePattern.ONLY_MINUTE));

            helper.getView(R.id.tv_reject).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertContentDialog(AuditDepartmentListActivity.this, 0, "提示", "确认拒绝该申请",
                            "确定", "取消", new CommonAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(CommonAlertDialog sweetAlertDialog) {
                                    // The progress dialog stays open until onDataSynEvent receives
                                    // the matching APPROVE_/REJECT_ event.
                                    showProgressDialog(mContext, "", true, null);
                                    // Second argument 0 is the reject decision; the approve button
                                    // below sends 1 for the same item id.
                                    getService().getTeamManager().approveTeam(item.getId(), 0);
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            });
                }
            });
            helper.getView(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertContentDialog(AuditDepartmentListActivity.this, 0, "提示", "确认通过申请",
                            "确定", "取消", new CommonAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(CommonAlertDialog sweetAlertDialog) {
                                    showProgressDialog(mContext, "", true, null);
                                    getService().getTeamManager().approveTeam(item.getId(), 1);
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            });

                }
            });
        }
    }
}
