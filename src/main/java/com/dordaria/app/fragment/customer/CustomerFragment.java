/*
 * Shows a list of customers in a RecyclerView and pages through them. Each load asks the customer
 * manager for one page. The answer comes back later as a CustomerEvent on the main thread, and
 * that event either replaces the list or appends to it. Pull-to-refresh asks for page 1, and
 * load-more asks for the page after the last one received. The page field links those requests to
 * the results that arrive.
 */
package com.dordaria.app.fragment.customer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordaria.app.R;
import com.dordaria.app.base.BaseFragment;
import com.dordaria.app.widget.GlideCircleTransform;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sdk.bean.customer.Customer;
import com.sdk.event.customer.CustomerEvent;
import com.sdk.utils.CollectionUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 客户 tab: the team's customers (CustomerManager.getCustomer), pulled to refresh, paged on load-more.
 */
public class CustomerFragment extends BaseFragment {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;

    private Unbinder unbinder;
    private CustomerAdapter adapter;
    /**
     * Last page received. It starts at 1, is reset to 1 by a first-page result and is moved to the
     * event's current page by a non-empty load-more result. Sending a request never changes it, so
     * a load-more that fails or comes back empty asks for the same page again.
     */
    private int page = 1;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer, container, false);
        unbinder = ButterKnife.bind(this, view);
        adapter = new CustomerAdapter();
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        rvList.setAdapter(adapter);
        // Refresh always asks for page 1, and load-more asks for the page after the last one
        // received: after page 2 has arrived, load-more asks for page 3.
        refreshLayout.setOnRefreshListener(layout -> load(1));
        refreshLayout.setOnLoadMoreListener(layout -> load(page + 1));
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs the first load once the activity exists, because the result arrives later through
        // onDataSynEvent.
        load(1);
    }

    /**
     * The parameter hides the field of the same name, so this call leaves the stored page as it
     * is. The other arguments are passed as they stand.
     */
    private void load(int page) {
        getService().getCustomerManager().getCustomer(0, "", page, "desc");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(CustomerEvent event) {
        // Stops both spinners on every event, whichever of them started the request, including on
        // failure.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        switch (event.getEvent()) {
            case FETCH_LIST_SUCCESS:
                // A fresh first page resets the counter, so the next load-more asks for page 2.
                page = 1;
                adapter.setNewData(event.getCustomerList().getElements());
                // Only a first-page result shows or hides the empty view. Results from load-more
                // never change it.
                llNodata.setVisibility(CollectionUtil.isEmpty(adapter.getData()) ? View.VISIBLE : View.GONE);
                break;
            case FETCH_LIST_MORE_SUCCESS:
                // An empty page leaves both the list and the page counter untouched.
                if (!CollectionUtil.isEmpty(event.getCustomerList().getElements())) {
                    page = event.getCustomerList().getCurPage();
                    adapter.addData(event.getCustomerList().getElements());
                }
                break;
            case FETCH_LIST_FAILED:
                showToast(event.getMsg());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings, because the bound view fields point at a view that is
        // now destroyed.
        unbinder.unbind();
    }

    class CustomerAdapter extends BaseQuickAdapter<Customer, BaseViewHolder> {

        CustomerAdapter() {
            // Passing null data means the adapter starts empty until the first setNewData call.
            super(R.layout.item_customer, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, Customer customer) {
            helper.setText(R.id.tv_name, customer.getName());
            helper.setText(R.id.tv_mobile, customer.getMobile());
            // Glide shows the placeholder while the avatar loads and crops the image to a circle
            // with GlideCircleTransform.
            Glide.with(mContext).load(customer.getAvatar()).placeholder(R.drawable.default_customer_avatar)
                    .transform(new GlideCircleTransform(mContext)).into((ImageView) helper.getView(R.id.iv_avatar));
        }
    }
}
