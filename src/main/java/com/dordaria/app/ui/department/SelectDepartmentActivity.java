/*
 * Shows one level of a department tree so the user can pick a department. Started without a
 * "department" extra it requests the department list; with one it lists that department's
 * sub-departments at once and requests its employees. Tapping a row that has sub-departments
 * starts another instance of this screen one level down. Ticking a row's checkbox posts
 * DEPARTEMENT_SELECT carrying that department, and every instance whose onDataSynEvent receives it
 * finishes, closing the stacked levels. Department list replies are applied in onDataSynEvent only
 * while the screen is active.
 */
package com.dordaria.app.ui.department;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordaria.app.R;
import com.dordaria.app.base.BaseActivity;
import com.dordaria.app.util.Utils;
import com.dordaria.app.widget.GlideCircleTransform;
import com.dordaria.app.widget.LinearLayoutSpacesItemDecoration;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sdk.bean.team.Department;
import com.sdk.bean.team.Employee;
import com.sdk.event.department.DepartmentEvent;
import com.sdk.utils.CollectionUtil;
import com.ui.widget.IconFontTextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 选择部门
 */
public class SelectDepartmentActivity extends BaseActivity {

    @BindView(R.id.rl_root)
    LinearLayout rlRoot;
    @BindView(R.id.titlebar)
    LinearLayout titlebar;
    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tv_left_text)
    TextView tvLeftText;
    @BindView(R.id.tv_search)
    TextView tvSearch;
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
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.cb_select_customer)
    CheckBox cbSelectCustomer;
    @BindView(R.id.tv_select_label)
    TextView tvSelectLabel;
    @BindView(R.id.rl_select)
    RelativeLayout rlSelect;
    @BindView(R.id.ll_header)
    LinearLayout llHeader;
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
     * The node whose children are listed; null means the top level.
     */
    private Department department;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_department);
        ButterKnife.bind(this);

        // Absent extra leaves this null, which makes refresh request the top-level list.
        department = (Department) getIntent().getSerializableExtra("department");

        // initView creates the adapter, so it must run before refresh fills it.
        initView();
        setTitle(tvTitle, "选择部门");
		onBack(llLeft);
        llHeader.setVisibility(View.GONE);

        tvSelectLabel.setText("全选");

        // The dialog is dismissed in onDataSynEvent, but only while the screen is active.
        showProgressDialog(mContext, "", true, null);
        refresh();
    }

    @Override
    public void onclickNext() {
        super.onclickNext();
    }


    private void initView() {

        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.addItemDecoration(new LinearLayoutSpacesItemDecoration(Utils.dip2px(this, 1)));
        mAdapter = new DepartmentAdapter();
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        rvList.setAdapter(mAdapter);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        // The footer is inflated with rvList's parent for layout params but not attached to it,
        // then added as an adapter footer with its no-data block visible, so it shows below
        // whatever rows are listed.
        View view = getLayoutInflater().inflate(R.layout.layout_nodata_footer, (ViewGroup) rvList.getParent(), false);
        mAdapter.addFooterView(view);
        view.findViewById(R.id.ll_nodata).setVisibility(View.VISIBLE);
        cbSelectCustomer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (Object item : mAdapter.getData()) {
                    if (item instanceof Department) {
                    } else if (item instanceof Employee) {
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void refresh() {
        // With a department, its sub-departments are shown straight from the passed object without
        // waiting; if it has none, the list and the no-data view are left unchanged.
        if (department != null) {
            if (!CollectionUtil.isEmpty(department.subDepartments)) {
                setData(true, department.subDepartments);
                llNodata.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            }
            getService().getTeamManager().employees(department.id, "");
        } else {
            // Top-level mode: the list is filled only when FETCH_DEPARTMENT_LIST_SUCCESS arrives.
            getService().getTeamManager().departments(null);
        }
    }

    /**
     * Replaces the data when refresh is true, otherwise appends non-empty lists, then sizes the
     * view cache to the item count.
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

        rvList.setItemViewCacheSize(mAdapter.getItemCount());

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(final DepartmentEvent event) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        // This check runs before the isActive check, so instances behind the visible one also
        // finish when a department is picked at any level.
        switch (event.getEvent()) {
            case DEPARTEMENT_SELECT:
                finish();
                break;

        }
        // Unlike the select event, the dialog is dismissed and list replies are applied only while
        // isActive is true.
        if (isActive) {
            disProgressDialog();
            switch (event.getEvent()) {

                case FETCH_DEPARTMENT_LIST_SUCCESS:
                    if (CollectionUtil.isEmpty(event.getDepartments())) {
                        llNodata.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    } else {
                        llNodata.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        // A single root is skipped and its children are listed instead, e.g. a
                        // reply of one department with three sub-departments shows those three
                        // rows.
                        if (event.getDepartments().size() == 1) {
                            setData(true, event.getDepartments().get(0).subDepartments);
                        } else {
                            setData(true, event.getDepartments());
                        }
                    }
                    break;
                case FETCH_DEPARTMENT_LIST_FAILED:
                    // On failure the message is shown as a toast and the current list stays as it
                    // is.
                    showToast(event.getMsg());
                    break;


            }
        }

    }

    /**
     * Binds Department items, with the row checkbox acting as a pick button.
     */
    class DepartmentAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

        public DepartmentAdapter() {
            super(R.layout.item_select_customer, null);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final Object object) {
            if (object instanceof Department) {
                final Department item = (Department) object;
                helper.setText(R.id.tv_name, item.name);

                ((CheckBox) helper.getView(R.id.check_user)).setChecked(false);
                // Each bind shows the box unchecked with the "off" background, and no selection is
                // stored in this class.
                helper.getView(R.id.check_user).setVisibility(View.VISIBLE);
                helper.getView(R.id.check_user).setBackgroundResource(R.drawable.ic_selected_off);
                ((CheckBox) helper.getView(R.id.check_user)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The picked department travels in the event, and the handler in this
                        // class reacts by finishing the screen.
                        EventBus.getDefault().post(new DepartmentEvent(DepartmentEvent.EventType.DEPARTEMENT_SELECT, "", item));
                    }
                });

                helper.getView(R.id.rl_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rows without sub-departments do nothing on tap; other rows open a new
                        // instance of this screen with the item passed as the "department" extra.
                        if (!CollectionUtil.isEmpty(item.getSubDepartments())) {
                            Intent intent = new Intent(mContext, SelectDepartmentActivity.class);
                            intent.putExtra("department", item);
                            startActivity(intent);
                        }
                    }
                });


                // The icon load is skipped once the hosting activity is finishing.
                if (!((Activity) mContext).isFinishing()) {
                    Glide.with(mContext).load("").transform(new GlideCircleTransform(mContext)).
                            placeholder(R.drawable.ic_my_member).into((ImageView) helper.getView(R.id.iv_product));
                }
            }

        }
    }
}
