/*
 * Shows the team's dynamic feed from the SDK's report manager in a pull-to-refresh list. Requests
 * go out when the activity is created, on refresh (page 1) and on load more (the page after the
 * last one shown); results come back as DataEvent on the default EventBus. The page reported by
 * the server decides whether a result replaces the list or is appended, and page keeps that value
 * for the next load more.
 */
package com.dordaria.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dordaria.app.R;
import com.dordaria.app.base.BaseFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sdk.bean.report.Dynamic;
import com.sdk.event.report.DataEvent;
import com.sdk.utils.DateUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 动态: the team's recent actions, newest first, a page at a time.
 */
public class DynamicFragment extends BaseFragment {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private Unbinder unbinder;
    private DynamicAdapter mAdapter;
    /** The last page shown. */
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dynamic, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new DynamicAdapter();
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        rvList.setAdapter(mAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getService().getReportManager().dynamic(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the page after the last one received, not the last one asked for, so a
                // failed load more is retried with the same page.
                getService().getReportManager().dynamic(page + 1);
            }
        });
        getService().getReportManager().dynamic(1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView, since the fragment can outlive its view.
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(DataEvent event) {
        // Results that arrive while the fragment is paused are dropped, and the refresh and
        // load-more indicators are not stopped for them.
        if (!isActive) {
            return;
        }
        // Both indicators are stopped, whichever gesture started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Other DataEvent kinds are ignored; only the indicators are stopped.
        switch (event.getEvent()) {
            case FETCH_DYNAMIC_SUCCESS:
                Dynamic dynamic = event.getDynamic();
                page = dynamic.getCurPage();
                // Example: after pages 1 and 2, a refresh returns curPage 1 and replaces the list;
                // a load more returns curPage 3, which is appended, and page becomes 3.
                if (page == 1) {
                    mAdapter.setNewData(dynamic.getElements());
                } else {
                    mAdapter.addData(dynamic.getElements());
                }
                break;
            case FETCH_DATA_FAILED:
                showToast(event.getMsg());
                break;
        }
    }

    static class DynamicAdapter extends BaseQuickAdapter<Dynamic.Item, BaseViewHolder> {
        DynamicAdapter() {
            super(R.layout.item_report_row, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, Dynamic.Item item) {
            String action;
            // Any action other than share and view is shown as a received form. For a share of
            // title T by card name N, the row reads N 转发了 《T》.
            switch (item.getAction()) {
                case "share":
                    action = " 转发了 ";
                    break;
                case "view":
                    action = " 的分享被浏览 ";
                    break;
                default:
                    action = " 收到表单 ";
                    break;
            }
            helper.setText(R.id.tv_name, item.getCardName() + action + "《" + item.getMaterialTitle() + "》");
            // The time is shown to the minute.
            helper.setText(R.id.tv_num, DateUtil.dateToString(item.getCreateOn(), DateUtil.DatePattern.ONLY_MINUTE));
        }
    }
}
