/*
 * Lists the team's materials a page at a time and returns a pick to the caller. list sends a
 * request, and the MaterialEvent answer either replaces the rows or appends the next page.
 * Pull-to-refresh restarts from the first page, and load-more continues after the last row's
 * flowId. In multi-pick, selected is the shared state: onPick toggles entries, the adapter draws
 * checkboxes from it and onclickNext sends it back.
 */
package com.dordaria.app.ui.release;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dordaria.app.R;
import com.dordaria.app.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sdk.bean.resource.Material;
import com.sdk.bean.resource.Related;
import com.sdk.event.resource.MaterialEvent;
import com.sdk.utils.CollectionUtil;
import com.sdk.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择素材: the team's materials of the "type" given (0: all). With "dealType" 4 a tap answers that
 * material ("id", "name", "type"); with 2 taps tick several, starting from the "relateds" passed
 * (JSON, as withObject sends them), and 确定 answers "type" (the one given), "materials" (the ticked
 * Related) and "ids" ("1,2,"). "isPrivate" (always 0) has no filter in the list call.
 */
@Route(path = "/activity/resourceAllA")
public class ResourceAllActivity extends BaseActivity {

    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    private int dealType;
    private int type;
    private final ArrayList<Related> selected = new ArrayList<>();
    private BaseQuickAdapter<Material, BaseViewHolder> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_all);
        ButterKnife.bind(this);
        // Without a "dealType" extra the screen picks a single material; only 2 ticks several.
        dealType = getIntent().getIntExtra("dealType", 4);
        type = getIntent().getIntExtra("type", 0);
        List<Related> relateds = JsonUtil.jsonToList(getIntent().getStringExtra("relateds"), Related.class);
        // A null result leaves the selection empty.
        if (relateds != null) {
            selected.addAll(relateds);
        }
        setTitle(tvTitle, "选择素材");
        onBack(llLeft);
        // Only multi-pick needs the confirm button; a single pick finishes on the tap.
        if (dealType == 2) {
            onNext(llRight, tvRightText, "确定");
        }

        mAdapter = new MaterialAdapter();
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        rvList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> onPick(mAdapter.getItem(position), position));
        refreshLayout.setOnRefreshListener(layout -> list(null));
        refreshLayout.setOnLoadMoreListener(layout -> {
            // The last row's flowId is the cursor for the next page. With no rows, getItem gives
            // null and the first page is asked for again.
            Material last = mAdapter.getItem(mAdapter.getItemCount() - 1);
            list(last == null ? null : last.getFlowId());
        });
        list(null);
    }

    /** A page of 20 after the material with that flowId (null: the first page). */
    private void list(Long lastFlowId) {
        // Type 0 sends an empty filter for all types, and any other value sends its number, e.g. 3
        // as "3". Each page holds 20 rows.
        getService().getMaterialManager().list("", 0, type == 0 ? "" : String.valueOf(type), lastFlowId, 20);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(MaterialEvent event) {
        // One handler serves both gestures, so both indicators stop on every answer, failures
        // included.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        switch (event.getEvent()) {
            case FETCH_LIST_SUCCESS:
                // A first page, from the start or a refresh, replaces the rows.
                mAdapter.setNewData(event.getMaterialsList());
                break;
            case FETCH_LIST_MORE_SUCCESS:
                // An empty next page leaves the rows as they are.
                if (!CollectionUtil.isEmpty(event.getMaterialsList())) {
                    mAdapter.addData(event.getMaterialsList());
                }
                break;
            case FETCH_LIST_FAILED:
                showToast(event.getMsg());
                break;
        }
    }

    /**
     * A single pick answers the tapped material's id, its title as "name" and its type, then
     * closes. Multi-pick toggles the material in selected and redraws only that row.
     */
    private void onPick(Material material, int position) {
        if (dealType != 2) {
            setResult(RESULT_OK, new Intent().putExtra("id", material.getId())
                    .putExtra("name", material.getTitle()).putExtra("type", material.getType()));
            finish();
            return;
        }
        int index = indexOf(material.getId());
        // A material that is already ticked gets unticked. Ids decide, so entries passed in
        // through "relateds" match the rows for the same material.
        if (index >= 0) {
            selected.remove(index);
        } else {
            Related related = new Related();
            related.setId(material.getId());
            related.setType(material.getType());
            related.setTitle(material.getTitle());
            related.setCover(cover(material));
            selected.add(related);
        }
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void onclickNext() {
        // Ticked ids 1 and 2, for example, give "1,2," with a trailing comma; an empty selection
        // gives "".
        StringBuilder ids = new StringBuilder();
        for (Related related : selected) {
            ids.append(related.getId()).append(",");
        }
        // type is the one the screen was opened with, not the materials' own types.
        setResult(RESULT_OK, new Intent().putExtra("type", type).putExtra("materials", selected).putExtra("ids", ids.toString()));
        finish();
    }

    /** The cover lists the pictures with commas; a row shows the first. */
    private static String cover(Material material) {
        // "a.jpg,b.jpg", for example, gives "a.jpg", and a null cover stays null.
        return material.getCover() == null ? null : material.getCover().split(",")[0];
    }

    /**
     * A linear search by id; it returns -1 when the material is not ticked.
     */
    private int indexOf(long id) {
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    class MaterialAdapter extends BaseQuickAdapter<Material, BaseViewHolder> {

        MaterialAdapter() {
            super(R.layout.item_resource_all, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, Material item) {
            helper.setText(R.id.tv_name, item.getTitle());
            Glide.with(mContext).load(cover(item)).into((ImageView) helper.getView(R.id.iv_pic));
            CheckBox check = helper.getView(R.id.cb_check);
            // The checkbox shows only in multi-pick, and its state comes from selected, so
            // recycled rows never keep a stale tick.
            check.setVisibility(dealType == 2 ? View.VISIBLE : View.GONE);
            check.setChecked(indexOf(item.getId()) >= 0);
        }
    }
}
