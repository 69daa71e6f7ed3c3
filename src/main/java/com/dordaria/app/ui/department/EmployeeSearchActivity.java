/*
 * Lets the user search employees by typed text and, when the launching intent carries a positive
 * "type" extra, tick employees into a set of ids that is handed back over EventBus. Each text
 * change either clears the list (empty text) or shows a progress dialog and sends an employee
 * query through the team manager. onDataSynEvent then replaces the adapter data with the returned
 * employees and switches between the list and the no-data view. The userIds set is shared by the
 * row checkboxes and the confirm button, which posts FETCH_SEARCH_EMPLOYEE_SUCCESS with that set
 * and closes the screen. With type 0, checkboxes are hidden and tapping a row opens an employee
 * edit route instead.
 */
package com.dordaria.app.ui.department;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dordaria.app.R;
import com.dordaria.app.base.BaseActivity;
import com.dordaria.app.util.Utils;
import com.dordaria.app.widget.GlideCircleTransform;
import com.dordaria.app.widget.LinearLayoutSpacesItemDecoration;
import com.dordaria.app.widget.SideBar;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sdk.bean.team.Employee;
import com.sdk.event.department.DepartmentEvent;
import com.sdk.utils.CollectionUtil;
import com.ui.widget.text.ClearEditText;

import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 员工搜索
 */
public class EmployeeSearchActivity extends BaseActivity {
    @BindView(R.id.rl_root)
    LinearLayout rlRoot;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.side_bar)
    SideBar sideBar;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;

    private BaseQuickAdapter mAdapter;

    /**
     * Ids of the ticked employees; it starts empty or as the set passed in the "userIds" extra, so
     * earlier picks show as ticked, and the checkbox listeners add and remove ids in place.
     */
    private HashSet<Long> userIds = new HashSet<>();//当前自己选择的
    /**
     * Read from the "type" extra, default 0; any positive value turns on selection mode (confirm
     * button and checkboxes shown, row tap toggles the box), while 0 or less means browse mode.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_employee_search);
        ButterKnife.bind(this);
        type = getIntent().getIntExtra("type", 0);
        // The extra replaces the default set as a whole, so the sender must put a HashSet<Long>
        // under this key for the cast to succeed.
        if (getIntent().hasExtra("userIds")) userIds = (HashSet<Long>) getIntent().getSerializableExtra("userIds");

        // initView reads type, so it has to run after the extras are read.
        initView();
    }


    private void initView() {
        if (type > 0) {
            llRight.setVisibility(View.VISIBLE);
        } else {
            llRight.setVisibility(View.GONE);
        }
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.addItemDecoration(new LinearLayoutSpacesItemDecoration(Utils.dip2px(this, 1)));
        mAdapter = new EmployeeAdapter();
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        rvList.setAdapter(mAdapter);
        // Both pull gestures are off; the layout only serves as the container whose visibility is
        // swapped with the no-data view.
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
                // Empty text clears the adapter data in place with no request; the no-data view
                // keeps whatever visibility it had.
                if (TextUtils.isEmpty(s.toString())) {
                    mAdapter.getData().clear();
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Every edit with non-empty text sends a new query and nothing is returned
                    // here; the list changes only when onDataSynEvent gets FETCH_EMPLOYEE_SUCCESS,
                    // and that handler dismisses this dialog.
                    showProgressDialog(mContext, "", true, null);
                    getService().getTeamManager().employees(null, s.toString());
                }
            }
        });
    }


    /**
     * With refresh true the adapter data is replaced even by a null or empty list; with refresh
     * false rows are appended only when the list is non-empty.
     */
    private void setData(boolean refresh, List data) {
        int size = data == null ? 0 : data.size();
        if (refresh) {
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }

        // The view cache is sized to the item count so every row stays cached, e.g. 30 employees
        // give a cache of 30 views.
        rvList.setItemViewCacheSize(mAdapter.getItemCount());

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(final DepartmentEvent event) {
        // The dialog and any refresh state are cleared for every DepartmentEvent, before the
        // isActive check, so a reply that arrives while the screen is inactive still removes the
        // spinner.
        disProgressDialog();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        // Results are applied only while isActive is true; replies at other times are ignored.
        if (isActive) {
            switch (event.getEvent()) {
                case FETCH_EMPLOYEE_SUCCESS:
                    // a reply that arrives after the field was cleared is dropped
                    if (TextUtils.isEmpty(etSearch.getText())) break;
                    // A null or empty result shows the no-data view, and setData below still runs,
                    // so the previous results are cleared too.
                    if (CollectionUtil.isEmpty(event.getEmployees())) {
                        llNodata.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    } else {
                        llNodata.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    }
                    // each search replaces the previous results
                    setData(true, event.getEmployees());
                    break;
            }
        }

    }

    @OnClick({R.id.ll_left, R.id.ll_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.ll_right:
                // Posts the current userIds set itself with the confirm event, then closes.
                EventBus.getDefault().post(new DepartmentEvent(DepartmentEvent.EventType.FETCH_SEARCH_EMPLOYEE_SUCCESS, null, userIds));
                finish();
                break;
        }
    }


    /**
     * Binds Employee items only; any other object leaves the row as it was inflated or recycled.
     */
    class EmployeeAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

        public EmployeeAdapter() {
            super(R.layout.item_select_customer, null);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final Object object) {
            if (object instanceof Employee) {
                final Employee item = (Employee) object;
                helper.getView(R.id.tv_mobile).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_name, item.name);
                helper.setText(R.id.tv_mobile, item.getMobile());


                ((CheckBox) helper.getView(R.id.check_user)).setOnCheckedChangeListener(null);
                // The checked listener was removed just above, so these setChecked calls on a
                // recycled row do not run an older row's listener and change userIds.
                if (userIds.contains(item.id)) {
                    ((CheckBox) helper.getView(R.id.check_user)).setChecked(true);
                    helper.getView(R.id.check_user).setBackgroundResource(R.drawable.ic_selected);
                } else {
                    ((CheckBox) helper.getView(R.id.check_user)).setChecked(false);
                    helper.getView(R.id.check_user).setBackgroundResource(R.drawable.ic_selected_off);
                }
                if (type > 0) {
                    helper.getView(R.id.check_user).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.check_user).setVisibility(View.GONE);
                }

                ((CheckBox) helper.getView(R.id.check_user)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Ticking adds the id and unticking removes it; since userIds is a set,
                        // adding an id that is already there changes nothing.
                        if (isChecked) {
                            userIds.add(item.id);
                            buttonView.setBackgroundResource(R.drawable.ic_selected);
                        } else {
                            userIds.remove(item.id);
                            buttonView.setBackgroundResource(R.drawable.ic_selected_off);
                        }
                    }
                });

                helper.getView(R.id.rl_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // In selection mode a row tap flips the checkbox, which runs the listener
                        // above and updates userIds; in browse mode it navigates and passes the
                        // employee as "card".
                        if(type>0){
                            ((CheckBox) helper.getView(R.id.check_user)).setChecked(!((CheckBox) helper.getView(R.id.check_user)).isChecked());
                        }else{
                            ARouter.getInstance().build("/activity/EmployInfoEditA").withObject("card", item).navigation();
                        }
                    }
                });

                // mContext is cast to Activity here, and the avatar load is skipped once that
                // activity is finishing.
                if (!((Activity) mContext).isFinishing()) {
                    Glide.with(mContext).load(item.logo).transform(new GlideCircleTransform(mContext)).placeholder(R.drawable.default_my_avatar).into((ImageView) helper.getView(R.id.iv_product));
                }
            }

        }
    }


}
