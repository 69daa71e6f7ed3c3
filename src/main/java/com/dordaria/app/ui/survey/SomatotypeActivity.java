/*
 * Shows the user's submitted forms as a paged list with pull-to-refresh and load-more, and opens a
 * detail route when a row is tapped. onCreate binds the views, sets up the adapter and listeners,
 * then asks the data manager for page 1. Results do not come back from that call. They arrive
 * later as a FormEvent on the main thread, and onDataSynEvent stops the refresh indicators and
 * then either replaces the list or appends to it. The page field is shared by refresh, loadMore
 * and setData: refresh resets it to 1, and setData advances it each time a non-empty page is
 * shown.
 */
package com.dordaria.app.ui.survey;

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
 * ARouter opens this screen by this path.
 */
@Route(path = "/activity/SomatotypeA")
public class SomatotypeActivity extends BaseActivity {

    @BindView(R.id.tv_left_text)
    TextView tvLeftText;
    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    IconFontTextView tvRight;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.rl_title_bar)
    RelativeLayout rlTitleBar;
    @BindView(R.id.titlebar)
    LinearLayout titlebar;
    @BindView(R.id.tv_sort)
    TextView tvSort;
    @BindView(R.id.ll_sort)
    LinearLayout llSort;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.ll_sort_content)
    LinearLayout llSortContent;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;

    private BaseQuickAdapter mAdapter;
    /**
     * Next page number to request; a refresh sets it to 1 and setData increments it after each
     * page is applied.
     */
    private int page;
    private static final int PAY_CHARGE_CODE = 0x11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recyclerview);
        // Has to run before setTitle and onBack, which use the bound tvTitle and llLeft.
        ButterKnife.bind(this);
        setTitle(tvTitle, "体型数据");
        onBack(llLeft);

        initView();
        // Called after initView so the adapter and listeners exist before any result event can be
        // handled.
        refresh();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(final FormEvent event) {
        // Both indicators are stopped on every event, success or failure, so a spinner never stays
        // up after a reply.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }

        switch (event.getEvent()) {
            case FETCH_LIST_SUCCESS: {
                // Page 1 means the reply to a refresh, so the list is replaced; an empty first
                // page swaps the list for the no-data view and leaves page at 1.
                if (event.getPage() == 1) {
                    if (event.getForm() == null || CollectionUtil.isEmpty(event.getForm().getElements())) {
                        llNodata.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                        return;
                    }

                    setData(true, event.getForm().getElements());
                    llNodata.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                } else {
                    // An empty later page appends nothing and does not advance page; after pages 1
                    // and 2 have loaded, page is 3, and the next load-more asks for page 3 again.
                    if (event.getForm() == null || CollectionUtil.isEmpty(event.getForm().getElements())) {
                        return;
                    }
                    setData(false, event.getForm().getElements());
                }
            }
            break;
            case FETCH_LIST_FAILED: {
                // On failure page is unchanged, so the next load-more retries the same page.
                showToast(event.getMsg());
            }
            break;
        }
    }

    private void initView() {
        mAdapter = new MessageAdapter();
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        rvList.setAdapter(mAdapter);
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
                // The element's formItem goes to the detail screen as the "formItem" extra.
                Form.Element element = (Form.Element) adapter.getItem(position);
                String formItem = element.getFormItem();
                ARouter.getInstance().build("/activity/CollectItemA")
                        .withString("formItem", formItem)
                        .navigation();
            }
        });
    }

    private void refresh() {
        // Resetting to 1 makes the reply arrive with page 1, so the handler replaces the list
        // instead of appending to it.
        page = 1;
        getService().getDataManager().myFormList(page);
    }

    private void loadMore() {
        // Requests the current page, which setData has already moved past the last page applied.
        getService().getDataManager().myFormList(page);
    }

    private void setData(boolean isRefresh, List data) {
        // Advances even on refresh, so a successful refresh leaves page at 2 and the next
        // load-more asks for page 2.
        page++;
        final int size = data == null ? 0 : data.size();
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
            // Starts with no data; the first successful page 1 event fills it through setNewData.
            super(R.layout.item_form_item, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, Form.Element item) {
            helper.setText(R.id.tv_name, item.getCustomName());
            // Creation time is formatted with the minute-precision pattern.
            helper.setText(R.id.tv_time, DateUtil.dateToString(item.getCreateOn(), DateUtil.DatePattern.ONLY_MINUTE));
            // The description names the material the form was submitted through.
            helper.setText(R.id.tv_desc, String.format("通过《%s》提交的表单", item.getMaterialName()));
            // No image request is made when the avatar URL is null or empty; a recycled row's
            // avatar is cleared then.
            if (!TextUtils.isEmpty(item.getCustomAvatar())) {
                Glide.with(mContext)
                        .load(item.getCustomAvatar())
                        .transform(new GlideCircleTransform(mContext))
                        .into((ImageView) helper.getView(R.id.iv_avatar));
            } else {
                Glide.with(mContext).clear((ImageView) helper.getView(R.id.iv_avatar));
            }
        }
    }

}
