/*
 * A dashboard that sends five report requests for the current type and day range, then fills each
 * section when its DataEvent arrives on the main thread. A refresh runs once at start, again on
 * pull-down and again on each change in rg_main. The five results come back independently and in
 * any order. The top figures fill seven parallel rows of name, value and trend. The model items
 * become a pie chart and the line data becomes two line charts, each given to a TEChartWebView as
 * an ECharts option string. Material items feed a RecyclerView adapter, and card items are
 * inflated as rows into a LinearLayout. figures() formats rows for both this screen and the
 * material report.
 */
package com.dordaria.app.fragment.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dordaria.app.R;
import com.dordaria.app.base.BaseFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sdk.bean.report.DataTop;
import com.sdk.bean.report.LineChart;
import com.sdk.bean.report.ReportItem;
import com.sdk.event.report.DataEvent;
import com.sdk.utils.CollectionUtil;
import com.tikeyc.tandroidechartlibrary.TEChartWebView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 数据看板: the key figures, the pie of the actions, the views and active-member lines, the
 * materials and the cards, for the range checked in rg_main. newInstance(0) shows the user's own
 * figures, newInstance(1) the whole team's.
 */
public class BossBoardReportFragment extends BaseFragment {

    @BindView(R.id.rb_all)
    RadioButton rbAll;
    @BindView(R.id.rb_yesterday)
    RadioButton rbYesterday;
    @BindView(R.id.rb_seven)
    RadioButton rbSeven;
    @BindView(R.id.rb_month)
    RadioButton rbMonth;
    @BindView(R.id.tv_data1_trend)
    TextView tvData1Trend;
    @BindView(R.id.tv_data1_value)
    TextView tvData1Value;
    @BindView(R.id.tv_data2_trend)
    TextView tvData2Trend;
    @BindView(R.id.tv_data2_value)
    TextView tvData2Value;
    @BindView(R.id.tv_data3_trend)
    TextView tvData3Trend;
    @BindView(R.id.tv_data3_value)
    TextView tvData3Value;
    @BindView(R.id.tv_data4_trend)
    TextView tvData4Trend;
    @BindView(R.id.tv_data4_value)
    TextView tvData4Value;
    @BindView(R.id.tv_data5_trend)
    TextView tvData5Trend;
    @BindView(R.id.tv_data5_value)
    TextView tvData5Value;
    @BindView(R.id.tv_data6_trend)
    TextView tvData6Trend;
    @BindView(R.id.tv_data6_value)
    TextView tvData6Value;
    @BindView(R.id.tv_data8_trend)
    TextView tvData8Trend;
    @BindView(R.id.tv_data8_value)
    TextView tvData8Value;
    @BindView(R.id.pieChartWebView)
    TEChartWebView pieChartWebView;
    @BindView(R.id.tv_view)
    TextView tvView;
    @BindView(R.id.lineChartWebView_view)
    TEChartWebView lineChartWebViewView;
    @BindView(R.id.tv_active)
    TextView tvActive;
    @BindView(R.id.lineChartWebView_active)
    TEChartWebView lineChartWebViewActive;
    @BindView(R.id.rg_main)
    RadioGroup rgMain;
    @BindView(R.id.ll_model_data)
    LinearLayout llModelData;
    @BindView(R.id.ll_pie)
    LinearLayout llPie;
    @BindView(R.id.ll_view_line)
    LinearLayout llViewLine;
    @BindView(R.id.ll_active_line)
    LinearLayout llActiveLine;
    @BindView(R.id.tv_data1)
    TextView tvData1;
    @BindView(R.id.tv_data2)
    TextView tvData2;
    @BindView(R.id.tv_data3)
    TextView tvData3;
    @BindView(R.id.tv_data4)
    TextView tvData4;
    @BindView(R.id.tv_data5)
    TextView tvData5;
    @BindView(R.id.tv_data6)
    TextView tvData6;
    @BindView(R.id.tv_data8)
    TextView tvData8;
    @BindView(R.id.ll_zixun)
    LinearLayout llZixun;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.rv_material)
    RecyclerView rvMaterial;
    @BindView(R.id.ll_card_list)
    LinearLayout llCardList;
    @BindView(R.id.ll_pie_nodata)
    LinearLayout llPieNodata;
    @BindView(R.id.ll_line_nodata)
    LinearLayout llLineNodata;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_data_hint)
    TextView tvDataHint;

    private Unbinder unbinder;
    /** Whose figures: 0 the user's own, 1 the team's. */
    private int type;
    private MaterialAdapter materialAdapter;

    /**
     * Stores type in the arguments Bundle, so it survives the fragment being recreated. onCreate
     * reads it back from there.
     */
    public static BossBoardReportFragment newInstance(int type) {
        BossBoardReportFragment fragment = new BossBoardReportFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, for example when the fragment was built with its plain constructor,
        // type falls back to 0, which means the user's own figures.
        type = getArguments() == null ? 0 : getArguments().getInt("type");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_boss_board_report, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter and listeners are set up here, after onCreateView has bound the views,
        // because the refresh() at the end needs rvMaterial and the other views already bound.
        materialAdapter = new MaterialAdapter();
        rvMaterial.setLayoutManager(new LinearLayoutManager(mContext));
        rvMaterial.setAdapter(materialAdapter);
        // Only pull-down is enabled, because none of these sections is paged.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });
        // Any change to the checked range reloads all five sections with the new day value.
        rgMain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                refresh();
            }
        });
        // Initial load of all five sections.
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /** The checked range in days back: 0 all time, 1 yesterday, 7 or 30 days. */
    private int day() {
        // The buttons are checked in this order. If none of the three is checked, for example when
        // rb_all is checked, the result is 0.
        if (rbYesterday.isChecked()) {
            return 1;
        } else if (rbSeven.isChecked()) {
            return 7;
        } else if (rbMonth.isChecked()) {
            return 30;
        }
        return 0;
    }

    private void refresh() {
        // day is read once, so all five requests in one refresh share the same range.
        int day = day();
        // The two empty strings are passed as they stand. dataCardList takes only type and day.
        getService().getReportManager().getTopData(type, day, "", "");
        getService().getReportManager().dataModel(type, day, "", "");
        getService().getReportManager().dataLineChart(type, day, "", "");
        getService().getReportManager().materialList(type, day, "", "");
        getService().getReportManager().dataCardList(type, day);
    }

    @OnClick({R.id.tv_more})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_more) {
            // Opens the full card list through ARouter's path lookup.
            ARouter.getInstance().build("/activity/DataCardListA").navigation();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(DataEvent event) {
        // While isActive is false, events are dropped before they touch any view.
        if (!isActive) {
            return;
        }
        // Whichever of the five responses arrives first stops the pull spinner, so it stops before
        // the other sections are filled.
        refreshLayout.finishRefresh();
        // There is no default branch. Any other event kind still stops the spinner above but
        // changes nothing else.
        switch (event.getEvent()) {
            case FETCH_TOP_SUCCESS:
                showTop(event.getDataTop());
                break;
            case FETCH_MODEL_SUCCESS:
                showPie(event.getItems());
                break;
            case FETCH_LINE_CHART_SUCCESS:
                showLines(event.getLineChart());
                break;
            case FETCH_MATERIAL_LIST_SUCCESS:
                materialAdapter.setNewData(event.getItems());
                break;
            case FETCH_CARD_LIST_SUCCESS:
                showCards(event.getItems());
                break;
            case FETCH_DATA_FAILED:
                showToast(event.getMsg());
                break;
        }
    }

    private void showTop(DataTop top) {
        // The three arrays are parallel: index i holds the label, value and trend of one figure.
        // There is no seventh view set, so slot 6 uses the tv_data8 views.
        TextView[] names = {tvData1, tvData2, tvData3, tvData4, tvData5, tvData6, tvData8};
        TextView[] values = {tvData1Value, tvData2Value, tvData3Value, tvData4Value, tvData5Value, tvData6Value, tvData8Value};
        TextView[] trends = {tvData1Trend, tvData2Trend, tvData3Trend, tvData4Trend, tvData5Trend, tvData6Trend, tvData8Trend};
        // A null start date means the all-time range, which shows 全部数据. Otherwise the hint reads
        // as the start date, 至, then the end date.
        tvDataHint.setText(top.getStartDate() == null ? "全部数据" : top.getStartDate() + " 至 " + top.getEndDate());
        // At most seven slots are filled and any extra items are ignored. Slots past the item
        // count keep the text they had before.
        for (int i = 0; i < names.length && i < top.getItems().size(); i++) {
            DataTop.Item item = top.getItems().get(i);
            names[i].setText(item.getName());
            values[i].setText(String.valueOf(item.getValue()));
            Integer trend = item.getTrend();
            // Trend examples: 5 gives "+5", 0 gives "+0", -3 gives "-3", and null gives "--".
            trends[i].setText(trend == null ? "--" : (trend >= 0 ? "+" + trend : String.valueOf(trend)));
        }
    }

    private void showPie(List<ReportItem> items) {
        // With no items the pie box is swapped for the no-data box, and the chart keeps whatever
        // option it had last.
        if (CollectionUtil.isEmpty(items)) {
            llPie.setVisibility(View.GONE);
            llPieNodata.setVisibility(View.VISIBLE);
            return;
        }
        llPie.setVisibility(View.VISIBLE);
        llPieNodata.setVisibility(View.GONE);
        // One item named A with num 3 produces
        // {"series":[{"type":"pie","data":[{"name":"A","value":3}]}]}.
        JsonArray data = new JsonArray();
        for (ReportItem item : items) {
            JsonObject slice = new JsonObject();
            slice.addProperty("name", item.getName());
            slice.addProperty("value", item.getNum());
            data.add(slice);
        }
        JsonObject series = new JsonObject();
        series.addProperty("type", "pie");
        series.add("data", data);
        // Passing null for the x data leaves out both axes, which a pie chart doesn't use.
        pieChartWebView.setOption(option(null, series));
    }

    private void showLines(LineChart chart) {
        // With no dates, both line boxes are hidden behind one shared no-data box.
        if (CollectionUtil.isEmpty(chart.getDates())) {
            llViewLine.setVisibility(View.GONE);
            llActiveLine.setVisibility(View.GONE);
            llLineNodata.setVisibility(View.VISIBLE);
            return;
        }
        llViewLine.setVisibility(View.VISIBLE);
        llActiveLine.setVisibility(View.VISIBLE);
        llLineNodata.setVisibility(View.GONE);
        tvView.setText(String.format("浏览(%d)", chart.getViewNum()));
        tvActive.setText(String.format("活跃成员(%d)", chart.getActiveNum()));
        // Both charts share the same x dates, and each value list is matched to the dates by
        // position.
        lineChartWebViewView.setOption(lineOption(chart.getDates(), chart.getViewData()));
        lineChartWebViewActive.setOption(lineOption(chart.getDates(), chart.getActiveData()));
    }

    private void showCards(List<ReportItem> cards) {
        // The old rows are cleared first so that a refresh doesn't stack rows. A null list leaves
        // the section empty.
        llCardList.removeAllViews();
        if (cards == null) {
            return;
        }
        for (ReportItem card : cards) {
            // The row is inflated against llCardList to get its layout params but isn't attached
            // there, so addView below adds it exactly once.
            View row = LayoutInflater.from(mContext).inflate(R.layout.item_report_row, llCardList, false);
            ((TextView) row.findViewById(R.id.tv_name)).setText(card.getName());
            ((TextView) row.findViewById(R.id.tv_num)).setText(figures(card));
            llCardList.addView(row);
        }
    }

    /**
     * Package-private and static, so BossMaterialReportFragment formats its rows the same way. For
     * example, 2 shares, 10 views and 1 collection give "转发2 浏览10 采集1".
     */
    static String figures(ReportItem item) {
        return String.format("转发%d 浏览%d 采集%d", item.getShareNum(), item.getViewNum(), item.getCollectFormNum());
    }

    /** An ECharts option with the series (and a category x axis when given). */
    private static String option(JsonArray xData, JsonObject series) {
        // With x data, the result has the shape
        // {"xAxis":{"type":"category","data":[...]},"yAxis":{"type":"value"},"series":[series]}.
        // Without x data, it holds only the series array.
        JsonObject option = new JsonObject();
        if (xData != null) {
            JsonObject xAxis = new JsonObject();
            xAxis.addProperty("type", "category");
            xAxis.add("data", xData);
            option.add("xAxis", xAxis);
            JsonObject yAxis = new JsonObject();
            yAxis.addProperty("type", "value");
            option.add("yAxis", yAxis);
        }
        JsonArray seriesList = new JsonArray();
        seriesList.add(series);
        option.add("series", seriesList);
        return option.toString();
    }

    /**
     * Dates ["d1","d2"] with values [4,7] give x-axis data ["d1","d2"] and line series data [4,7].
     */
    private static String lineOption(List<String> dates, List<Integer> values) {
        JsonArray xData = new JsonArray();
        for (String date : dates) {
            xData.add(date);
        }
        JsonArray data = new JsonArray();
        for (Integer value : values) {
            data.add(value);
        }
        JsonObject series = new JsonObject();
        series.addProperty("type", "line");
        series.add("data", data);
        return option(xData, series);
    }

    class MaterialAdapter extends BaseQuickAdapter<ReportItem, BaseViewHolder> {
        MaterialAdapter() {
            // Null data means the list starts empty until the first FETCH_MATERIAL_LIST_SUCCESS
            // event arrives.
            super(R.layout.item_report_row, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, ReportItem item) {
            helper.setText(R.id.tv_name, item.getName());
            // Uses the same figures text as the card rows.
            helper.setText(R.id.tv_num, figures(item));
        }
    }
}
