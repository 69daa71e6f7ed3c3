/*
 * Sends four material report requests once, when the activity is created, then fills a totals line
 * and three row lists as the matching DataEvents arrive on the main thread. There is no refresh or
 * paging on this screen. Rows are inflated into LinearLayouts that are cleared before each fill.
 * Each type row's name is replaced with the name of the Resource constant whose value equals the
 * item's id.
 */
package com.dordaria.app.fragment.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dordaria.app.R;
import com.dordaria.app.base.BaseFragment;
import com.sdk.bean.report.MaterialNum;
import com.sdk.bean.report.ReportItem;
import com.sdk.event.report.DataEvent;
import com.sdk.type.Resource;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 素材报表: the material figures (totals, by type, by category, per material) of all time.
 * newInstance(0) shows those of the user's own card, newInstance(1) the team's.
 */
public class BossMaterialReportFragment extends BaseFragment {

    @BindView(R.id.tv_material_num)
    TextView tvMaterialNum;
    @BindView(R.id.ll_type_list)
    LinearLayout llTypeList;
    @BindView(R.id.ll_cat_list)
    LinearLayout llCatList;
    @BindView(R.id.ll_material_list)
    LinearLayout llMaterialList;

    private Unbinder unbinder;
    private int type;

    public static BossMaterialReportFragment newInstance(int type) {
        BossMaterialReportFragment fragment = new BossMaterialReportFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, type falls back to 0, which means the user's own card.
        type = getArguments() == null ? 0 : getArguments().getInt("type");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_boss_material_report, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The requests go out only here, so reloading means recreating the fragment. In the two
        // list calls, 0 sits where BossBoardReportFragment passes its day() value, which there
        // means all time.
        getService().getReportManager().materialNum(type, "", "");
        getService().getReportManager().materialTypeList(type, "", "");
        getService().getReportManager().materialCatList(type, 0, "", "");
        getService().getReportManager().materialList(type, 0, "", "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(DataEvent event) {
        // While isActive is false, events are dropped before they touch any view.
        if (!isActive) {
            return;
        }
        switch (event.getEvent()) {
            case FETCH_MATERIAL_NUM_SUCCESS:
                MaterialNum num = event.getMaterialNum();
                // For example, 4 materials, 2 shares, 10 views and 1 collection read "素材4 转发2 浏览10
                // 采集1".
                tvMaterialNum.setText(String.format("素材%d 转发%d 浏览%d 采集%d", num.getMaterialNum(),
                        num.getShareNum(), num.getViewNum(), num.getCollectFormNum()));
                break;
            case FETCH_MATERIAL_TYPE_LIST_SUCCESS:
                // Every Resource constant is checked against each item. A match replaces the
                // server's name, an id with no match keeps it, and if several match, the last one
                // wins.
                for (ReportItem item : event.getItems()) {
                    for (Resource resource : Resource.values()) {
                        if (resource.getValue() == item.getId()) {
                            item.setName(resource.getName());
                        }
                    }
                }
                // Type and category rows are groups, so their names carry the item count.
                showRows(llTypeList, event.getItems(), true);
                break;
            case FETCH_MATERIAL_CAT_LIST_SUCCESS:
                showRows(llCatList, event.getItems(), true);
                break;
            case FETCH_MATERIAL_LIST_SUCCESS:
                // Single materials show the name alone.
                showRows(llMaterialList, event.getItems(), false);
                break;
            case FETCH_DATA_FAILED:
                showToast(event.getMsg());
                break;
        }
    }

    /** One row per item: its name (with its number of materials for a group) and its figures. */
    private void showRows(LinearLayout list, List<ReportItem> items, boolean group) {
        // The list is cleared first, so a repeated event replaces the rows instead of adding more.
        list.removeAllViews();
        for (ReportItem item : items) {
            // For a group named Poster with num 3, the name cell reads "Poster(3)". The figures
            // cell uses the board's shared format.
            View row = LayoutInflater.from(mContext).inflate(R.layout.item_report_row, list, false);
            ((TextView) row.findViewById(R.id.tv_name)).setText(group ? item.getName() + "(" + item.getNum() + ")" : item.getName());
            ((TextView) row.findViewById(R.id.tv_num)).setText(BossBoardReportFragment.figures(item));
            list.addView(row);
        }
    }
}
