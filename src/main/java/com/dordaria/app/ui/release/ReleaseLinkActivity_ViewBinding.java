/*
 * Binds the views of the release-link screen's layout to fields of ReleaseLinkActivity, wires
 * click handling, and releases both on request. Construction looks up each required view by
 * resource id under a root view, casts it to the field's declared type and assigns it to the
 * activity. Six of the views also get a debouncing click listener that forwards to the activity's
 * single onClick method. The binding keeps its own references to those six views so that unbind
 * can detach their listeners after it has nulled the activity's fields.
 */
package com.dordaria.app.ui.release;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordaria.app.R;
import com.ui.widget.IconFontTextView;
import com.ui.widget.text.ClearEditText;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * target stays non-null from construction until unbind, and its null state is what marks the
 * binding as spent.
 */
public class ReleaseLinkActivity_ViewBinding implements Unbinder {
  private ReleaseLinkActivity target;

  /**
   * Kept apart from the activity's fields because unbind nulls those first and still needs these
   * views to remove their listeners.
   */
  private View tvCopyView;
  private View rlLinkProductView;
  private View rlLinkResourceView;
  private View tvAddView;
  private View btnNextView;
  private View llTagMoreView;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set. If
   * a required id is not in the hierarchy yet, the lookup throws instead of leaving the field
   * null.
   */
  public ReleaseLinkActivity_ViewBinding(ReleaseLinkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any view under source can serve as the root. Lookups run in order, and the first missing id or
   * wrong widget class aborts with an IllegalStateException; fields assigned before that point
   * stay set on the target.
   */
  public ReleaseLinkActivity_ViewBinding(final ReleaseLinkActivity target, View source) {
    this.target = target;

    // The quoted description only feeds the exception message when the id is missing or the view
    // has another class. It does not affect the lookup.
    target.etLink = Utils.findRequiredViewAsType(source, R.id.et_link, "field 'etLink'", EditText.class);
    target.tvLeftText = Utils.findRequiredViewAsType(source, R.id.tv_left_text, "field 'tvLeftText'", TextView.class);
    target.llLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", IconFontTextView.class);
    target.tvRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
    target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", LinearLayout.class);
    target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'rlTitleBar'", RelativeLayout.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", LinearLayout.class);
    target.tvHintTips = Utils.findRequiredViewAsType(source, R.id.tv_hint_tips, "field 'tvHintTips'", TextView.class);
    // Fetched untyped first so the same instance can be cast into the field and also stored for
    // later listener removal.
    View view = Utils.findRequiredView(source, R.id.tv_copy, "field 'tvCopy' and method 'onClick'");
    target.tvCopy = Utils.castView(view, R.id.tv_copy, "field 'tvCopy'", TextView.class);
    tvCopyView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // cleared on the main thread. The anonymous listener captures target, so the view keeps the
    // activity reachable until unbind detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every wired view calls the same onClick with itself as p0, so the activity must tell the
        // six sources apart by the view or its id.
        target.onClick(p0);
      }
    });
    target.llHint = Utils.findRequiredViewAsType(source, R.id.ll_hint, "field 'llHint'", LinearLayout.class);
    target.cbOpenOrigin = Utils.findRequiredViewAsType(source, R.id.cb_open_origin, "field 'cbOpenOrigin'", CheckBox.class);
    target.rgMain = Utils.findRequiredViewAsType(source, R.id.rg_main, "field 'rgMain'", RadioGroup.class);
    target.hsvResource = Utils.findRequiredViewAsType(source, R.id.hsv_resource, "field 'hsvResource'", HorizontalScrollView.class);
    target.llClassify = Utils.findRequiredViewAsType(source, R.id.ll_classify, "field 'llClassify'", LinearLayout.class);
    target.tvLinkProduct = Utils.findRequiredViewAsType(source, R.id.tv_link_product, "field 'tvLinkProduct'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_link_product, "field 'rlLinkProduct' and method 'onClick'");
    target.rlLinkProduct = Utils.castView(view, R.id.rl_link_product, "field 'rlLinkProduct'", RelativeLayout.class);
    rlLinkProductView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llProduct = Utils.findRequiredViewAsType(source, R.id.ll_product, "field 'llProduct'", LinearLayout.class);
    target.tvLinkResource = Utils.findRequiredViewAsType(source, R.id.tv_link_resource, "field 'tvLinkResource'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_link_resource, "field 'rlLinkResource' and method 'onClick'");
    target.rlLinkResource = Utils.castView(view, R.id.rl_link_resource, "field 'rlLinkResource'", RelativeLayout.class);
    rlLinkResourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llResource = Utils.findRequiredViewAsType(source, R.id.ll_resource, "field 'llResource'", LinearLayout.class);
    target.tvLastConfig = Utils.findRequiredViewAsType(source, R.id.tv_last_config, "field 'tvLastConfig'", TextView.class);
    target.cbSignup = Utils.findRequiredViewAsType(source, R.id.cb_signup, "field 'cbSignup'", CheckBox.class);
    target.llCollectInfo = Utils.findRequiredViewAsType(source, R.id.ll_collect_info, "field 'llCollectInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onClick'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    tvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etBtnDesc = Utils.findRequiredViewAsType(source, R.id.et_btn_desc, "field 'etBtnDesc'", ClearEditText.class);
    target.llCollect = Utils.findRequiredViewAsType(source, R.id.ll_collect, "field 'llCollect'", LinearLayout.class);
    target.cbRecommendMiniapp = Utils.findRequiredViewAsType(source, R.id.cb_recommend_miniapp, "field 'cbRecommendMiniapp'", CheckBox.class);
    target.cbShare2Subcompany = Utils.findRequiredViewAsType(source, R.id.cb_share2_subcompany, "field 'cbShare2Subcompany'", CheckBox.class);
    target.llShare2Subcompany = Utils.findRequiredViewAsType(source, R.id.ll_share2_subcompany, "field 'llShare2Subcompany'", LinearLayout.class);
    target.llAdvanced = Utils.findRequiredViewAsType(source, R.id.ll_advanced, "field 'llAdvanced'", LinearLayout.class);
    target.llConfig = Utils.findRequiredViewAsType(source, R.id.ll_config, "field 'llConfig'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_tag_more, "field 'llTagMore' and method 'onClick'");
    target.llTagMore = Utils.castView(view, R.id.ll_tag_more, "field 'llTagMore'", LinearLayout.class);
    llTagMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // castView accepts TagFlowLayout or any subclass; any other class in the layout throws here.
    target.flLabels = Utils.findRequiredViewAsType(source, R.id.fl_labels, "field 'flLabels'", TagFlowLayout.class);
    target.llTag = Utils.findRequiredViewAsType(source, R.id.ll_tag, "field 'llTag'", LinearLayout.class);
    target.etShareContent = Utils.findRequiredViewAsType(source, R.id.et_share_content, "field 'etShareContent'", EditText.class);
    // Reaching the end of the constructor means every field assigned above is non-null.
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
  }

  @Override
  public void unbind() {
    ReleaseLinkActivity target = this.target;
    // A second call fails fast instead of repeating the resets.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity code that reads these fields after unbind gets null.
    target.etLink = null;
    target.tvLeftText = null;
    target.llLeft = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.tvRightText = null;
    target.llRight = null;
    target.rlTitleBar = null;
    target.titlebar = null;
    target.tvHintTips = null;
    target.tvCopy = null;
    target.llHint = null;
    target.cbOpenOrigin = null;
    target.rgMain = null;
    target.hsvResource = null;
    target.llClassify = null;
    target.tvLinkProduct = null;
    target.rlLinkProduct = null;
    target.llProduct = null;
    target.tvLinkResource = null;
    target.rlLinkResource = null;
    target.llResource = null;
    target.tvLastConfig = null;
    target.cbSignup = null;
    target.llCollectInfo = null;
    target.tvAdd = null;
    target.etBtnDesc = null;
    target.llCollect = null;
    target.cbRecommendMiniapp = null;
    target.cbShare2Subcompany = null;
    target.llShare2Subcompany = null;
    target.llAdvanced = null;
    target.llConfig = null;
    target.btnNext = null;
    target.llBottom = null;
    target.llTagMore = null;
    target.flLabels = null;
    target.llTag = null;
    target.etShareContent = null;
    target.tvCount = null;

    // Listeners are removed through the binding's own references because target.tvCopy and the
    // others were already nulled above.
    tvCopyView.setOnClickListener(null);
    tvCopyView = null;
    rlLinkProductView.setOnClickListener(null);
    rlLinkProductView = null;
    rlLinkResourceView.setOnClickListener(null);
    rlLinkResourceView = null;
    tvAddView.setOnClickListener(null);
    tvAddView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    llTagMoreView.setOnClickListener(null);
    llTagMoreView = null;
  }
}
