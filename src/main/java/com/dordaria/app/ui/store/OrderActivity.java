/*
 * Shows the user's submitted forms in a paged, pull-to-refresh list. Loading is asynchronous:
 * refresh and loadMore ask the data manager for a page, and the results arrive as a FormEvent on
 * the main thread in onDataSynEvent. That handler stops the spinners and either shows the no-data
 * view or passes the elements to setData. setData advances the shared page counter, so the next
 * load asks for the following page. Tapping a row opens the form item screen for that row's
 * formItem.
 */
package com.dordaria.app.ui.store;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.dordaria.app.widget.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sdk.bean.resource.Form;
import com.sdk.event.resource.FormEvent;
import com.sdk.utils.CollectionUtil;
import com.sdk.utils.DateUtil;
import com.ui.widget.IconFontTextView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的订单页
 */
@Route(path = "/activity/OrderA")
public class OrderActivity extends BaseActivity {

    private static final int PAY_CHARGE_CODE = 0x11;

    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tv_right)
    IconFontTextView tvRight;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.titlebar)
    LinearLayout titlebar;

    @BindView(R.id.ll_sort)
    LinearLayout llSort;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;
    @BindView(R.id.tv_sort)
    TextView tvSort;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;


    private BaseQuickAdapter mAdapter;
    @BindView(R.id.rl_title_bar)
    RelativeLayout rlTitleBar;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.ll_sort_content)
    LinearLayout llSortContent;
    @BindView(R.id.tv_left_text)
    TextView tvLeftText;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;

    /**
     * Next page number to request. refresh sets it to 1, and setData raises it after each page
     * that delivers elements.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview);
        ButterKnife.bind(this);
        setTitle(tvTitle, "订单管理");
        onBack(llLeft);

        initView();
        refresh();
    }


    /**
     * 数据同步event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(final FormEvent event) {

        // Both indicators are stopped whatever the event, because either a pull-to-refresh or a
        // load-more may have started the request. The null check covers the case where the views
        // are not bound.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();

        }

        switch (event.getEvent()) {
            case FETCH_LIST_SUCCESS:
                // Page 1 is a refresh result and replaces the whole list. When it has no elements,
                // the no-data view replaces the list.
                if (event.getPage() == 1) {
                    if (event.getForm() == null || CollectionUtil.isEmpty(event.getForm().getElements())) {
                        llNodata.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                        break;
                    }
                    setData(true, event.getForm().getElements());

                    llNodata.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);

                } else {
                    // A later page is appended only when it has elements. An empty later page
                    // leaves page unchanged, so the next load-more asks for that same page again.
                    if (!(event.getForm() == null || CollectionUtil.isEmpty(event.getForm().getElements()))) {
                        setData(false, event.getForm().getElements());
                    }
                }
                break;
            case FETCH_LIST_FAILED:
                showToast(event.getMsg());
                break;
        }
    }

    private void initView() {
        // The adapter starts with no data. Rows come only from setData once an event arrives.
        mAdapter = new MessageAdapter();
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        rvList.setAdapter(mAdapter);


        // The listeners only send requests. The list changes later, when onDataSynEvent receives
        // the result.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each item is assumed to be a Form.Element, matching the adapter's type. Its
                // formItem string is passed as the "formItem" extra.
                String formItem = ((Form.Element) adapter.getItem(position)).getFormItem();
                ARouter.getInstance().build("/activity/CollectItemA").withString("formItem", formItem).navigation();
            }
        });

    }

    /**
     * The request result is not returned here. It comes back through onDataSynEvent, which stops
     * the refresh spinner.
     */
    private void refresh() {
        page = 1;
        getService().getDataManager().myFormList(page);
    }

    /**
     * This reuses the current page, which setData has already moved past the last loaded page. For
     * example, after the first page loads, page is 2.
     */
    private void loadMore() {
        getService().getDataManager().myFormList(page);
    }


    /**
     * Trace: refresh sets page to 1, and a successful result raises it to 2. loadMore then
     * requests 2, and its success raises it to 3. A refresh replaces the adapter data. A load-more
     * adds only non-empty lists.
     */
    private void setData(boolean isRefresh, List data) {
        page++;
        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
    }

    class MessageAdapter extends BaseQuickAdapter<Form.Element, BaseViewHolder> {


        public MessageAdapter() {
            super(R.layout.item_form_item, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, Form.Element item) {
            helper.setText(R.id.tv_name, item.getCustomName());
            // The creation time is formatted with the minute-precision pattern.
            helper.setText(R.id.tv_time, DateUtil.dateToString(item.getCreateOn(), DateUtil.DatePattern.ONLY_MINUTE));
            // The description wraps the material name in the template "submitted via 《…》".
            helper.setText(R.id.tv_desc, String.format("通过《%s》提交的表单", item.getMaterialName()));

            // The avatar is loaded only when a URL is present; otherwise a recycled row's avatar is cleared.
            if (!TextUtils.isEmpty(item.getCustomAvatar())) {
                Glide.with(mContext).load(item.getCustomAvatar())
                        .transform(new GlideCircleTransform(mContext)).into((ImageView) helper.getView(R.id.iv_avatar));
            } else {
                Glide.with(mContext).clear((ImageView) helper.getView(R.id.iv_avatar));
            }
        }
    }

}
