/*
 * Shows the user's subordinate teams as a paged list under a header that holds the company name,
 * the team count, an empty-state view and up to three pending applications. refresh() sends two
 * subTeamList requests, and the replies come back as TeamEvent posts to onDataSynEvent on the main
 * thread. There a status of zero or below fills the pending rows, and any other status replaces
 * the list and advances paging through setData. Approve, reject, disable and enable actions each
 * ask for confirmation, show a progress dialog and call the team manager, and their success events
 * run refresh() again. The page field is shared by refresh, loadMore and setData, so a pull-up
 * asks for the next page only after setData has handled the previous reply.
 */
package com.dordaria.app.ui.department;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dordaria.app.R;
import com.dordaria.app.base.BaseActivity;
import com.bumptech.glide.Glide;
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

@Route(path = "/activity/CompanyListA")
public class CompanyListActivity extends BaseActivity {

    @BindView(R.id.btn_invite)
    Button btnInvite;
    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.tv_right)
    IconFontTextView tvRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.rl_title_bar)
    RelativeLayout rlTitleBar;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.btn_add)
    Button btnAdd;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.tv_left_text)
    TextView tvLeftText;
    @BindView(R.id.titlebar)
    LinearLayout titlebar;


    /**
     * Holds the team rows; the audit header view is added to it as a header, so it scrolls above
     * the rows.
     */
    private BaseQuickAdapter mAdapter;

    /**
     * Next page to request: refresh() sets it to 1 and every setData call adds one, so after the
     * first list reply loadMore asks for page 2.
     */
    private int page;
    /**
     * These header views live inside the inflated header, not the activity layout, so they are
     * null until initView has run.
     */
    private LinearLayout ll_nodata;
    private LinearLayout ll_audit_header;
    private TextView tv_more;
    private TextView tv_company_count;
    private TextView tv_company;
    /**
     * Request code for the add-team screen; onActivityResult matches it to refresh the list when
     * that screen returns.
     */
    private static final int REQUEST_CODE_COMPANY_ADD = 289;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind so the bound views exist, and initView
        // must run before refresh() so the adapter and header views are ready when replies arrive.
        setContentView(R.layout.activity_department_list);
        ButterKnife.bind(this);
        setTitle(tvTitle, "下级团队");
        onBack(llLeft);
        initView();


        refresh();
    }

    private void initView() {
        mAdapter = new CompanyAdapter();
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        rvList.setAdapter(mAdapter);

        // Inflated with the list's parent only for layout params and not attached, because the
        // adapter attaches it as its header.
        View headerView = getLayoutInflater().inflate(R.layout.team_audit_header, (ViewGroup) rvList.getParent(), false);
        ll_nodata = headerView.findViewById(R.id.ll_nodata);
        ll_audit_header = headerView.findViewById(R.id.ll_audit_header);
        tv_more = headerView.findViewById(R.id.tv_more);


        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/activity/AuditDepartmentListA").navigation();
            }
        });

        tv_company = headerView.findViewById(R.id.tv_company);
        // The company name comes from the base class's user object and is set once here; later
        // refreshes do not update it.
        tv_company.setText(user.getCompanyName());
        tv_company_count = headerView.findViewById(R.id.tv_company_count);
        mAdapter.addHeaderView(headerView);



        // A pull-down runs refresh() and a pull-up runs loadMore(); onDataSynEvent stops both
        // spinners when the next TeamEvent arrives.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                CompanyListActivity.this.refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                CompanyListActivity.this.loadMore();
            }
        });

    }


    private void refresh() {
        // The two requests differ only in their second argument, and onDataSynEvent tells the
        // replies apart by status: zero or below feeds the pending header, anything else the main
        // list.
        page = 1;
        getService().getTeamManager().subTeamList(page, 0, "");
        getService().getTeamManager().subTeamList(page, 1, "");
    }

    /**
     * Uses page as setData left it and does not change it, so if no rows come back the same page
     * is requested on the next pull-up.
     */
    private void loadMore() {
        getService().getTeamManager().subTeamList(page, 1, "");
    }

    private void setData(boolean isRefresh, List data) {
        // Incremented even for an empty list. Example: refresh sets 1, the list reply makes it 2,
        // a load-more reply with ten rows is appended and makes it 3; an empty load-more reply
        // never reaches setData, so it stays 3.
        page++;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            // A refresh always replaces the rows, even with an empty list, which drops any pages
            // appended before.
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }

    }


    /**
     * Binds item_company rows: company name, creator's name and mobile, logo, and a toggle whose
     * label, color and action follow the item's forbid status.
     */
    class CompanyAdapter extends BaseQuickAdapter<CompanyList.Element, BaseViewHolder> {

        public CompanyAdapter() {
            super(R.layout.item_company, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, CompanyList.Element item) {

            helper.setText(R.id.tv_name, item.getName());
            helper.setText(R.id.tv_user, item.getCreateCardInfo().getName());
            helper.setText(R.id.tv_mobile, item.getCreateCardInfo().getMobile());
            // Clearing the image when there is no logo keeps a recycled row from showing the
            // previous item's logo.
            if (!TextUtils.isEmpty(item.getLogo())) {
                Glide.with(mContext)
                        .load(item.getLogo())
                        .into((ImageView) helper.getView(R.id.iv_avatar));
            } else {
                Glide.with(mContext).clear((ImageView) helper.getView(R.id.iv_avatar));
            }

            // Forbid status 0 shows the disable action in gray; any other value shows the enable
            // action in the main color.
            if (item.getForbidStatus() == 0) {
                helper.setText(R.id.tv_ok, "禁用");
                ((TextView) helper.getView(R.id.tv_ok)).setTextColor(getResources().getColor(R.color.text_gray));
            } else {
                helper.setText(R.id.tv_ok, "解除禁用");
                ((TextView) helper.getView(R.id.tv_ok)).setTextColor(getResources().getColor(R.color.main_color));

            }


            // Set again on every bind, replacing the listener from the row's previous item.
            // Disable sends teamStatus with -1 and enable with 1; the row only changes after the
            // success event runs refresh().
            helper.getView(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getForbidStatus() == 0) {
                        alertContentDialog(CompanyListActivity.this, 0, "提示", "确定要禁用该用户吗?", "确定", "取消",
                                new CommonAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(CommonAlertDialog commonAlertDialog) {
                                        showProgressDialog(mContext, "", true, null);
                                        commonAlertDialog.dismissWithAnimation();
                                        getService().getTeamManager().teamStatus(item.getId(), -1);
                                    }
                                });
                    } else {
                        alertContentDialog(CompanyListActivity.this, 0, "提示", "确定要解除禁用该用户吗?", "确定", "取消",
                                new CommonAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(CommonAlertDialog commonAlertDialog) {
                                        showProgressDialog(mContext, "", true, null);
                                        commonAlertDialog.dismissWithAnimation();
                                        getService().getTeamManager().teamStatus(item.getId(), 1);
                                    }
                                });
                    }

                }
            });

        }
    }


    /**
     * The progress dialog and both spinners are stopped before the isActive check, so they end on
     * every TeamEvent, while list data is applied only when the activity is active.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(TeamEvent event) {
        disProgressDialog();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        if (!isActive) return;
        switch (event.getEvent()) {
            case FETCH_SUB_TEAM_SUCCESS:
                // A null status skips this branch and is handled like a positive one, as a
                // main-list reply.
                if (event.getStatus() != null && event.getStatus() <= 0) {
                    if (event.getCompanyList() != null && !CollectionUtil.isEmpty(event.getCompanyList().getElements())) {
                        ll_audit_header.setVisibility(View.VISIBLE);
                        // initHeader rebuilds the pending rows; with no pending elements the whole
                        // pending section is hidden.
                        initHeader(event.getCompanyList().getElements());
                    } else {
                        ll_audit_header.setVisibility(View.GONE);
                    }

                } else {
                    if (event.getCompanyList() != null) {
                        // Shows the reply's total count, not the rows loaded so far, e.g. 35 while
                        // only the first page of rows is shown.
                        tv_company_count.setText(String.format("共有%d个下级团队", event.getCompanyList().getTotalCount()));
                        setData(true, event.getCompanyList().getElements());
                        if (CollectionUtil.isEmpty(event.getCompanyList().getElements())) {
                            ll_nodata.setVisibility(View.VISIBLE);
                        } else {
                            ll_nodata.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ll_nodata.setVisibility(View.VISIBLE);
                    }

                }

                break;
            // A null or empty load-more reply only shows a toast and skips setData, so page is
            // unchanged.
            case FETCH_SUB_TEAM_MORE_SUCCESS:
                if (event.getCompanyList() != null && !CollectionUtil.isEmpty(event.getCompanyList().getElements())) {
                    setData(false, event.getCompanyList().getElements());
                } else {
                    showToast("没有更多数据了");
                }
                break;
            case FETCH_SUB_TEAM_FAILED:
                showToast(event.getMsg());
                break;
            case APPROVE_TEAM_SUCCESS:
            case REJECT_TEAM_SUCCESS:
            case ABLE_TEAM_SUCCESS:
            case DISABLE_TEAM_SUCCESS:
                // All four action successes reload both the pending rows and the list through
                // refresh(), which goes back to page 1 and drops appended pages.
                showToast("处理成功");
                refresh();
                break;
            case APPROVE_FAILED:
            case ABLE_FAILED:
                showToast(event.getMsg());
                break;
        }

    }

    private void initHeader(List<CompanyList.Element> elements) {
        // Old rows are removed first so repeated replies do not stack rows.
        ll_audit_header.removeAllViews();
        int position = 0;

        for (int i = 0; i < elements.size(); i++) {
            if (elements.size() - 1 < i) {
                return;
            }

            final CompanyList.Element e = elements.get(i);
            if (e != null) {

                // position counts rows actually added, and null elements are skipped without
                // counting, so at most three rows appear. Example: five elements with the second
                // null gives rows for the first, third and fourth, then returns at the fifth.
                if (position > 2) {
                    return;
                }

                View view = LayoutInflater.from(mContext).inflate(R.layout.item_audit, null);
                ImageView avatar = view.findViewById(R.id.iv_avatar);
                TextView name = view.findViewById(R.id.tv_name);
                TextView mobile = view.findViewById(R.id.tv_mobile);
                TextView time = view.findViewById(R.id.tv_time);
                TextView reject = view.findViewById(R.id.tv_reject);
                TextView ok = view.findViewById(R.id.tv_ok);
                ll_audit_header.addView(view);
                avatar.setVisibility(View.GONE);

                name.setText(e.getCreateCardInfo().getName());
                mobile.setText(e.getName());
                time.setText(DateUtil.dateToString(e.createOn, DateUtil.DatePattern.ONLY_MINUTE));

                reject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertContentDialog(CompanyListActivity.this, 0, "提示", "确认拒绝该申请", "确定", "取消",
                                new CommonAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(CommonAlertDialog commonAlertDialog) {
                                        showProgressDialog(mContext, "", true, null);
                                        // Reject sends approveTeam with 0 and accept with 1; the
                                        // progress dialog is shown before the request and the
                                        // confirmation is dismissed after it.
                                        getService().getTeamManager().approveTeam(e.getId(), 0);
                                        commonAlertDialog.dismissWithAnimation();
                                    }
                                });
                    }
                });

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertContentDialog(CompanyListActivity.this, 0, "提示", "确认通过申请", "确定", "取消",
                                new CommonAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(CommonAlertDialog commonAlertDialog) {
                                        showProgressDialog(mContext, "", true, null);
                                        getService().getTeamManager().approveTeam(e.getId(), 1);
                                        commonAlertDialog.dismissWithAnimation();
                                    }
                                });
                    }
                });

                position++;
            }
        }

    }

    /**
     * Invite opens the invite screen with type 1, search opens CompanySearchActivity, and add
     * opens the add screen for a result under REQUEST_CODE_COMPANY_ADD.
     */
    @OnClick({R.id.btn_add, R.id.btn_invite, R.id.ll_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_invite://邀请
                ARouter.getInstance().build("/activity/InviteEmployeeA").withInt("type", 1).navigation();
                break;
            case R.id.ll_search:
                startActivity(new Intent(mContext, CompanySearchActivity.class));
                break;
            case R.id.btn_add://添加下属
                ARouter.getInstance().build("/activity/CompanyAddA").navigation(this, REQUEST_CODE_COMPANY_ADD);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A zero request code or a null Intent returns before super is called, so an add screen
        // that finishes without data does not refresh the list; resultCode is not checked.
        if (requestCode == 0 || data == null) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_COMPANY_ADD:
                refresh();
                break;

        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
