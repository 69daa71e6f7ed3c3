/*
 * Connects each view in the board report layout to a field of BossBoardReportFragment and hooks
 * one view's clicks to the fragment. The constructor does every lookup at once against the given
 * root view, so the fragment's view fields are usable only after this object is built. unbind
 * reverses that by nulling the same fields and detaching the click listener. The object holds the
 * fragment in target and the clickable view in tvMoreView, and unbind depends on both, so it can
 * succeed only once per binding.
 */
package com.dordaria.app.fragment.report;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordaria.app.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tikeyc.tandroidechartlibrary.TEChartWebView;

public class BossBoardReportFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; unbind treats a null value as a second call and
   * throws.
   */
  private BossBoardReportFragment target;

  /**
   * Kept apart from target.tvMore because unbind nulls the fragment's field first and still needs
   * this view afterwards to remove its listener.
   */
  private View tvMoreView;

  /**
   * Every lookup is required: if an id is missing under source, or the view found is not of the
   * stated class, ButterKnife throws an IllegalStateException naming the field from the quoted
   * description. The exception stops the constructor at that field, so fields after it stay unset.
   */
  public BossBoardReportFragment_ViewBinding(final BossBoardReportFragment target, View source) {
    this.target = target;

    target.rbAll = Utils.findRequiredViewAsType(source, R.id.rb_all, "field 'rbAll'", RadioButton.class);
    target.rbYesterday = Utils.findRequiredViewAsType(source, R.id.rb_yesterday, "field 'rbYesterday'", RadioButton.class);
    target.rbSeven = Utils.findRequiredViewAsType(source, R.id.rb_seven, "field 'rbSeven'", RadioButton.class);
    target.rbMonth = Utils.findRequiredViewAsType(source, R.id.rb_month, "field 'rbMonth'", RadioButton.class);
    target.tvData1Trend = Utils.findRequiredViewAsType(source, R.id.tv_data1_trend, "field 'tvData1Trend'", TextView.class);
    target.tvData1Value = Utils.findRequiredViewAsType(source, R.id.tv_data1_value, "field 'tvData1Value'", TextView.class);
    target.tvData2Trend = Utils.findRequiredViewAsType(source, R.id.tv_data2_trend, "field 'tvData2Trend'", TextView.class);
    target.tvData2Value = Utils.findRequiredViewAsType(source, R.id.tv_data2_value, "field 'tvData2Value'", TextView.class);
    target.tvData3Trend = Utils.findRequiredViewAsType(source, R.id.tv_data3_trend, "field 'tvData3Trend'", TextView.class);
    target.tvData3Value = Utils.findRequiredViewAsType(source, R.id.tv_data3_value, "field 'tvData3Value'", TextView.class);
    target.tvData4Trend = Utils.findRequiredViewAsType(source, R.id.tv_data4_trend, "field 'tvData4Trend'", TextView.class);
    target.tvData4Value = Utils.findRequiredViewAsType(source, R.id.tv_data4_value, "field 'tvData4Value'", TextView.class);
    // Trend and value pairs exist for numbers 1 to 6 and for 8; there is no pair numbered 7 among
    // these ids.
    target.tvData5Trend = Utils.findRequiredViewAsType(source, R.id.tv_data5_trend, "field 'tvData5Trend'", TextView.class);
    target.tvData5Value = Utils.findRequiredViewAsType(source, R.id.tv_data5_value, "field 'tvData5Value'", TextView.class);
    target.tvData6Trend = Utils.findRequiredViewAsType(source, R.id.tv_data6_trend, "field 'tvData6Trend'", TextView.class);
    target.tvData6Value = Utils.findRequiredViewAsType(source, R.id.tv_data6_value, "field 'tvData6Value'", TextView.class);
    target.tvData8Trend = Utils.findRequiredViewAsType(source, R.id.tv_data8_trend, "field 'tvData8Trend'", TextView.class);
    target.tvData8Value = Utils.findRequiredViewAsType(source, R.id.tv_data8_value, "field 'tvData8Value'", TextView.class);
    target.pieChartWebView = Utils.findRequiredViewAsType(source, R.id.pieChartWebView, "field 'pieChartWebView'", TEChartWebView.class);
    target.tvView = Utils.findRequiredViewAsType(source, R.id.tv_view, "field 'tvView'", TextView.class);
    target.lineChartWebViewView = Utils.findRequiredViewAsType(source, R.id.lineChartWebView_view, "field 'lineChartWebViewView'", TEChartWebView.class);
    target.tvActive = Utils.findRequiredViewAsType(source, R.id.tv_active, "field 'tvActive'", TextView.class);
    target.lineChartWebViewActive = Utils.findRequiredViewAsType(source, R.id.lineChartWebView_active, "field 'lineChartWebViewActive'", TEChartWebView.class);
    target.rgMain = Utils.findRequiredViewAsType(source, R.id.rg_main, "field 'rgMain'", RadioGroup.class);
    target.llModelData = Utils.findRequiredViewAsType(source, R.id.ll_model_data, "field 'llModelData'", LinearLayout.class);
    target.llPie = Utils.findRequiredViewAsType(source, R.id.ll_pie, "field 'llPie'", LinearLayout.class);
    target.llViewLine = Utils.findRequiredViewAsType(source, R.id.ll_view_line, "field 'llViewLine'", LinearLayout.class);
    target.llActiveLine = Utils.findRequiredViewAsType(source, R.id.ll_active_line, "field 'llActiveLine'", LinearLayout.class);
    target.tvData1 = Utils.findRequiredViewAsType(source, R.id.tv_data1, "field 'tvData1'", TextView.class);
    target.tvData2 = Utils.findRequiredViewAsType(source, R.id.tv_data2, "field 'tvData2'", TextView.class);
    target.tvData3 = Utils.findRequiredViewAsType(source, R.id.tv_data3, "field 'tvData3'", TextView.class);
    target.tvData4 = Utils.findRequiredViewAsType(source, R.id.tv_data4, "field 'tvData4'", TextView.class);
    target.tvData5 = Utils.findRequiredViewAsType(source, R.id.tv_data5, "field 'tvData5'", TextView.class);
    target.tvData6 = Utils.findRequiredViewAsType(source, R.id.tv_data6, "field 'tvData6'", TextView.class);
    target.tvData8 = Utils.findRequiredViewAsType(source, R.id.tv_data8, "field 'tvData8'", TextView.class);
    target.llZixun = Utils.findRequiredViewAsType(source, R.id.ll_zixun, "field 'llZixun'", LinearLayout.class);
    // tvMore is the only view here that both fills a field and takes a click handler, so it is
    // looked up as a plain View first and then cast to TextView for the field.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onClick'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    tvMoreView = view;
    // The debouncing listener ignores a click that comes before the previous debounced click has
    // been released on the next main-thread pass, then hands the clicked view to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target here is the final constructor parameter, not the field, so this call still
        // reaches the fragment after unbind has nulled this.target; unbind stops it only by
        // removing the listener.
        target.onClick(p0);
      }
    });
    target.rvMaterial = Utils.findRequiredViewAsType(source, R.id.rv_material, "field 'rvMaterial'", RecyclerView.class);
    target.llCardList = Utils.findRequiredViewAsType(source, R.id.ll_card_list, "field 'llCardList'", LinearLayout.class);
    target.llPieNodata = Utils.findRequiredViewAsType(source, R.id.ll_pie_nodata, "field 'llPieNodata'", LinearLayout.class);
    target.llLineNodata = Utils.findRequiredViewAsType(source, R.id.ll_line_nodata, "field 'llLineNodata'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvDataHint = Utils.findRequiredViewAsType(source, R.id.tv_data_hint, "field 'tvDataHint'", TextView.class);
  }

  /**
   * Nulls every bound field so the fragment no longer points at views of a destroyed layout, then
   * detaches the one click listener.
   */
  @Override
  public void unbind() {
    BossBoardReportFragment target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbAll = null;
    target.rbYesterday = null;
    target.rbSeven = null;
    target.rbMonth = null;
    target.tvData1Trend = null;
    target.tvData1Value = null;
    target.tvData2Trend = null;
    target.tvData2Value = null;
    target.tvData3Trend = null;
    target.tvData3Value = null;
    target.tvData4Trend = null;
    target.tvData4Value = null;
    target.tvData5Trend = null;
    target.tvData5Value = null;
    target.tvData6Trend = null;
    target.tvData6Value = null;
    target.tvData8Trend = null;
    target.tvData8Value = null;
    target.pieChartWebView = null;
    target.tvView = null;
    target.lineChartWebViewView = null;
    target.tvActive = null;
    target.lineChartWebViewActive = null;
    target.rgMain = null;
    target.llModelData = null;
    target.llPie = null;
    target.llViewLine = null;
    target.llActiveLine = null;
    target.tvData1 = null;
    target.tvData2 = null;
    target.tvData3 = null;
    target.tvData4 = null;
    target.tvData5 = null;
    target.tvData6 = null;
    target.tvData8 = null;
    target.llZixun = null;
    target.tvMore = null;
    target.rvMaterial = null;
    target.llCardList = null;
    target.llPieNodata = null;
    target.llLineNodata = null;
    target.refreshLayout = null;
    target.tvDataHint = null;

    // The anonymous listener captured the fragment, so leaving it attached would keep the fragment
    // reachable from this view.
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
  }
}
