/*
 * Searches subordinate teams as the user types. Each non-empty change in the field shows a
 * progress dialog and calls subTeamList with fixed arguments and the text; emptying the field
 * clears the rows without a request. Replies arrive as TeamEvent posts on the main thread in
 * onDataSynEvent, which replaces the rows and toggles the empty-state view. Rows bind as in the
 * team list, and a successful enable or disable re-runs the search with the current text.
 */
package com.dordaria.app.ui.department;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dordaria.app.R;
import com.dordaria.app.base.BaseActivity;
import com.dordaria.app.util.Utils;
import com.dordaria.app.widget.LinearLayoutSpacesItemDecoration;
import com.dordaria.app.widget.SideBar;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pedant.SweetAlert.CommonAlertDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sdk.bean.team.CompanyList;
import com.sdk.event.department.TeamEvent;
import com.sdk.utils.CollectionUtil;
import com.ui.widget.text.ClearEditText;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CompanySearchActivity extends BaseActivity {
    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;

    @BindView(R.id.side_bar)
    SideBar sideBar;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;
    @BindView(R.id.rl_root)
    LinearLayout rlRoot;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Rows are replaced by each search reply and cleared in place when the field is emptied.
     */
    private BaseQuickAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_employee_search);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        llRight.setVisibility(View.GONE);

        rvList.setLayoutManager(new LinearLayoutManager(this));
        // Adds 1dp of spacing between rows, converted to pixels for this screen's density.
        rvList.addItemDecoration(new LinearLayoutSpacesItemDecoration(Utils.dip2px(CompanySearchActivity.this, 1)));
        mAdapter = new CompanyAdapter();
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        rvList.setAdapter(mAdapter);

        // Both gestures are off, so rows come only from the text watcher and from re-runs after a
        // status change.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing edits the adapter's list in place and notifies it; a reply still on its
                // way is then dropped by onDataSynEvent, which ignores results while the field is
                // empty.
                if (TextUtils.isEmpty(s.toString())) {
                    mAdapter.getData().clear();
                    mAdapter.notifyDataSetChanged();
                } else {
                    showProgressDialog(mContext, "", true, null);
                    // One request per text change; each shows a progress dialog that the next
                    // TeamEvent dismisses.
                    getService().getTeamManager().subTeamList(1, 1000, 1, s.toString());
                }

            }
        });

    }


    private void setData(boolean isRefresh, List data) {
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }

        // The view cache follows the current item count, e.g. 40 results allow 40 cached views, so
        // scrolled-off rows can be reused without being rebound.
        rvList.setItemViewCacheSize(mAdapter.getItemCount());

    }


    /**
     * Binds item_company rows: company name, creator's name and mobile, logo, and a toggle whose
     * label and action follow the forbid status.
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


            if (item.getForbidStatus() == 0) {
                helper.setText(R.id.tv_ok, "禁用");
                ((TextView) helper.getView(R.id.tv_ok)).setTextColor(getResources().getColor(R.color.text_gray));
            } else {
                helper.setText(R.id.tv_ok, "解除禁用");
                ((TextView) helper.getView(R.id.tv_ok)).setTextColor(getResources().getColor(R.color.main_color));

            }


            // Re-read at click time: status 0 sends teamStatus with -1 to disable, any other value
            // sends 1 to enable; the row changes only after the search re-runs.
            helper.getView(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getForbidStatus() == 0) {
                        alertContentDialog(CompanySearchActivity.this, 0, "提示", "确定要禁用该用户吗?", "确定", "取消",
                                new CommonAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(CommonAlertDialog commonAlertDialog) {
                                        showProgressDialog(mContext, "", true, null);
                                        commonAlertDialog.dismissWithAnimation();
                                        getService().getTeamManager().teamStatus(item.getId(), -1);
                                    }
                                });
                    } else {
                        alertContentDialog(CompanySearchActivity.this, 0, "提示", "确定要解除禁用该用户吗?", "确定", "取消",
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


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(TeamEvent event) {
        // Every TeamEvent dismisses the progress dialog and stops the spinners, whichever request
        // it answers.
        disProgressDialog();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        switch (event.getEvent()) {
            case FETCH_SUB_TEAM_SUCCESS:
                // The status is not checked here. A null company list, or a reply that arrives
                // after the field was cleared, leaves the rows and the empty state as they are.
                if (event.getCompanyList() != null && !TextUtils.isEmpty(etSearch.getText())) {
                    setData(true, event.getCompanyList().getElements());
                    if (CollectionUtil.isEmpty(event.getCompanyList().getElements())) {
                        llNodata.setVisibility(View.VISIBLE);
                    } else {
                        llNodata.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Appends when rows come back; otherwise only a toast is shown.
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
            // Re-runs the search with whatever the field holds now; if it was emptied meanwhile,
            // the reply is dropped by the empty-text check above.
            case ABLE_TEAM_SUCCESS:
            case DISABLE_TEAM_SUCCESS:
                showToast("处理成功");
                getService().getTeamManager().subTeamList(1, 1000, 1, etSearch.getText().toString());
                break;
            case ABLE_FAILED:
                showToast(event.getMsg());
                break;

        }
    }


    /**
     * The left title area closes the search screen.
     */
    @OnClick(R.id.ll_left)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                finish();
                break;
        }
    }
}
