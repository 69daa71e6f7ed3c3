/*
 * Shows one level of the team's department tree and its members, driven by team-manager requests
 * whose answers arrive as EventBus events on the main thread. onResume asks for the departments
 * under levelId. The list answer fixes current, shows the sub-departments and asks for current's
 * members, and the member answer appends them after the department rows. Create, rename and delete
 * go through small input dialogs, and their success starts a sync whose answer runs the same list
 * path again. Each handler does nothing while isActive is false.
 */
package com.dordaria.app.ui.department;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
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
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sdk.bean.team.Department;
import com.sdk.bean.team.Employee;
import com.sdk.event.department.DepartmentEvent;
import com.sdk.event.department.EmployeeEvent;
import com.sdk.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 成员管理
 * One level of the department tree: the sub-departments of a department, then its members. A
 * department row opens the next level, a long press renames or deletes it; a member row opens the
 * member's page. The search row opens the member search. The bottom buttons add a sub-department or
 * a member to the department shown.
 */
public class DepartmentActivity extends BaseActivity {

    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Holds a mixed list of Department and Employee objects, which convert tells apart by type.
     */
    private DepartmentAdapter mAdapter;
    /**
     * The "department" extra: null at the top level.
     */
    private Department department;
    /**
     * The department whose sub-departments and members are shown: the extra, or at the top level
     * the team's single root department (null when the top has several or none).
     */
    private Department current;
    /**
     * The department rows of the last list answer, kept so the member answer can rebuild the full
     * list with departments first. It is never null, because the list answer turns null into an
     * empty list.
     */
    private List<Department> departments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department);
        ButterKnife.bind(this);

        department = (Department) getIntent().getSerializableExtra("department");
        setTitle(tvTitle, department == null ? "成员管理" : department.getName());
        onBack(llLeft);

        rvList.setLayoutManager(new LinearLayoutManager(this));
        // Puts a 1dp gap between rows.
        rvList.addItemDecoration(new LinearLayoutSpacesItemDecoration(Utils.dip2px(this, 1)));
        mAdapter = new DepartmentAdapter();
        rvList.setAdapter(mAdapter);
    }

    /**
     * Reloads on every return, since a nested level or the member page may have changed the tree.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // levelId is null at the top level. The answer comes back as a DepartmentEvent.
        getService().getTeamManager().departments(levelId());
    }

    /**
     * This is the id of the department the screen was opened for, used to fetch and re-sync the
     * level. It is null at the top.
     */
    private Long levelId() {
        return department == null ? null : department.getId();
    }

    /**
     * Members are listed, and new departments and members created, under this id. It differs from
     * levelId only at the top with a single root. It is null before the first list answer, and at
     * a top level with several roots or none.
     */
    private Long currentId() {
        return current == null ? null : current.getId();
    }

    @OnClick({R.id.tv_search, R.id.tv_add_department, R.id.tv_add_member})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                startActivity(new Intent(mContext, EmployeeSearchActivity.class));
                break;
            case R.id.tv_add_department:
                // The EditText is made before the dialog so the OK callback can read what was
                // typed.
                final EditText name = input("部门名称", "", InputType.TYPE_CLASS_TEXT);
                showInputDialog("添加部门", () -> {
                    showProgressDialog(mContext, "", true, null);
                    // currentId() is read when OK is pressed, not when the dialog opens, so it
                    // uses the level from the latest list answer.
                    getService().getTeamManager().departmentCreate(currentId(), name.getText().toString().trim());
                }, name);
                break;
            case R.id.tv_add_member:
                final EditText memberName = input("姓名", "", InputType.TYPE_CLASS_TEXT);
                final EditText mobile = input("手机号", "", InputType.TYPE_CLASS_PHONE);
                showInputDialog("添加成员", () -> {
                    showProgressDialog(mContext, "", true, null);
                    // Name and mobile are trimmed. The member goes into current, and the
                    // EmployeeEvent answer refreshes the member rows.
                    getService().getTeamManager().cardCreate(memberName.getText().toString().trim(),
                            mobile.getText().toString().trim(), null, currentId(), false);
                }, memberName, mobile);
                break;
        }
    }

    /**
     * Offers rename or delete for a department row. Both start a request whose DepartmentEvent
     * answer hides the progress dialog.
     */
    private void editDepartment(final Department item) {
        showBottomDialog(new String[]{"重命名", "删除"}, v -> {
            dismissBottomDialog();
            // A tag of 0 opens the rename dialog, prefilled with the current name; any other tag
            // asks the user to confirm deletion.
            if ((int) v.getTag() == 0) {
                final EditText name = input("部门名称", item.getName(), InputType.TYPE_CLASS_TEXT);
                showInputDialog("重命名", () -> {
                    showProgressDialog(mContext, "", true, null);
                    getService().getTeamManager().departmentEdit(item.getId(), name.getText().toString().trim());
                }, name);
            } else {
                alertContentDialog(this, 0, "提示", "确定要删除部门“" + item.getName() + "”吗?", "确定", "取消", dialog -> {
                    dialog.dismissWithAnimation();
                    showProgressDialog(mContext, "", true, null);
                    getService().getTeamManager().departmentDelete(item.getId());
                });
            }
        }, item.getName());
    }

    /**
     * Builds one form field with a hint, starting text and keyboard type. The caller keeps the
     * reference to read the field in its OK callback.
     */
    private EditText input(String hint, String text, int inputType) {
        EditText editText = new EditText(this);
        editText.setHint(hint);
        editText.setText(text);
        editText.setInputType(inputType);
        return editText;
    }

    /**
     * Stacks the given fields vertically in an AlertDialog: OK runs onOk, and cancel only closes
     * the dialog. The side padding from dip2px(20) is halved for the top, e.g. 60 gives 30, and
     * the bottom gets none.
     */
    private void showInputDialog(String title, Runnable onOk, EditText... fields) {
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        int padding = Utils.dip2px(this, 20);
        form.setPadding(padding, padding / 2, padding, 0);
        for (EditText field : fields) {
            form.addView(field);
        }
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(form)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton("确定", (dialog, which) -> onOk.run())
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(DepartmentEvent event) {
        // Nothing is done while isActive is false; the next onResume fetches the level again.
        if (!isActive) {
            return;
        }
        switch (event.getEvent()) {
            case FETCH_DEPARTMENT_LIST_SUCCESS:
            case SYNC_DEPARTMENT_LIST_SUCCESS:
                List<Department> list = event.getDepartments();
                // At the top a single root stands for the team: its sub-departments and members
                // are shown, as in the department picker.
                if (department == null && list.size() == 1) {
                    current = list.get(0);
                    list = current.getSubDepartments();
                } else {
                    // Deeper levels, and a top level with several roots or none, show the list as
                    // given, so current equals department.
                    current = department;
                }
                // A root without sub-departments gives null here, which becomes an empty list.
                departments = list == null ? new ArrayList<>() : list;
                // Department rows show at once. The adapter gets a copy, so departments stays the
                // department rows alone for the member merge.
                mAdapter.setNewData(new ArrayList<>(departments));
                // The member request goes out only once current is known, so its answer can be
                // matched against currentId().
                getService().getTeamManager().employees(currentId(), "");
                break;
            case FETCH_EMPLOYEE_SUCCESS:
                // Objects.equals also matches two null ids, the top level with several roots. An
                // answer for another department is ignored: with current 7, an answer for 9 leaves
                // the list unchanged.
                if (Objects.equals(event.getDepartmentId(), currentId())) {
                    List<Object> rows = new ArrayList<>(departments);
                    if (!CollectionUtil.isEmpty(event.getEmployees())) {
                        rows.addAll(event.getEmployees());
                    }
                    mAdapter.setNewData(rows);
                }
                break;
            case DEPARTEMENT_CREATE_SUCCESS:
            case DEPARTEMENT_EDIT_SUCCESS:
            case DEPARTEMENT_DELETE_SUCCESS:
                disProgressDialog();
                showToast("操作成功");
                // Re-syncs the level this screen was opened for. The SYNC_DEPARTMENT_LIST_SUCCESS
                // answer rebuilds current, the rows and the members.
                getService().getTeamManager().syncDepartments(levelId());
                break;
            // FETCH_EMPLOYEE_FAILED is left alone, as in the screens beside this one: the SDK also
            // posts it after a success when keeping the members in the local database fails.
            case FETCH_DEPARTMENT_LIST_FAILED:
            case SYNC_FETCH_DEPARTMENT_LIST_FAILED:
            case DEPARTEMENT_CREATE_FAILED:
            case DEPARTEMENT_EDIT_FAILED:
            case DEPARTEMENT_DELETE_FAILED:
                // Hides the progress dialog and shows the event's message.
                disProgressDialog();
                showToast(event.getMsg());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EmployeeEvent event) {
        if (!isActive) {
            return;
        }
        switch (event.getEvent()) {
            case CREATE_SUCCESS:
                disProgressDialog();
                showToast("添加成功");
                // A new member changes only the members, so only they are fetched again. The
                // answer goes through FETCH_EMPLOYEE_SUCCESS.
                getService().getTeamManager().employees(currentId(), "");
                break;
            case CREATE_FAILED:
                disProgressDialog();
                showToast(event.getMsg());
                break;
        }
    }

    /**
     * Department rows first, then member rows.
     */
    class DepartmentAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

        DepartmentAdapter() {
            // Starts with no rows; they arrive through setNewData.
            super(R.layout.item_department, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object object) {
            // Row views are recycled between the two kinds, so each branch sets the name,
            // description, picture and both listeners.
            ImageView pic = helper.getView(R.id.iv_pic);
            if (object instanceof Department) {
                final Department item = (Department) object;
                helper.setText(R.id.tv_name, item.getName());
                helper.setText(R.id.tv_desc, "");
                pic.setImageResource(R.drawable.ic_department);
                helper.getView(R.id.rl_content).setOnClickListener(v ->
                        startActivity(new Intent(mContext, DepartmentActivity.class).putExtra("department", item)));
                helper.getView(R.id.rl_content).setOnLongClickListener(v -> {
                    editDepartment(item);
                    return true;
                });
            } else {
                final Employee item = (Employee) object;
                helper.setText(R.id.tv_name, item.getName());
                helper.setText(R.id.tv_desc, item.getMobile());
                // Glide is not started for an activity that is finishing.
                if (!((Activity) mContext).isFinishing()) {
                    Glide.with(mContext).load(item.getLogo()).transform(new GlideCircleTransform(mContext))
                            .placeholder(R.drawable.default_my_avatar).into(pic);
                }
                helper.getView(R.id.rl_content).setOnClickListener(v ->
                        ARouter.getInstance().build("/activity/EmployInfoEditA").withObject("card", item).navigation());
                // Clears a long-press handler left by a department row that used this view before.
                helper.getView(R.id.rl_content).setOnLongClickListener(null);
            }
        }
    }
}
