/*
 * Looks up the widgets of the product release screen in a given root view, stores each in a field
 * of the ReleaseProductActivity passed in, and attaches click handling to eight of them; unbind
 * later undoes all of this. Every one of the eight click listeners forwards to the single
 * target.onViewClicked, so that method must tell the views apart by itself. Each clickable view is
 * also kept in a private field here, because unbind needs it to detach the listener after the
 * activity's own fields have been nulled. Binding must finish before any of those fields is read,
 * and unbind may run only once.
 */
package com.dordaria.app.ui.release;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordaria.app.R;
import com.ui.widget.IconFontTextView;
import com.ui.widget.text.ClearEditText;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * Holds the bound activity and the clickable views from construction until unbind, implementing
 * Butter Knife's Unbinder contract.
 */
public class ReleaseProductActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind reads a null value here as proof that it
   * already ran.
   */
  private ReleaseProductActivity target;

  /**
   * Each of these eight View fields keeps one clickable widget so that unbind can clear its
   * listener; the names are used as they stand.
   */
  private View view2131232446;

  private View view2131231792;

  private View view2131232549;

  private View view2131232551;

  private View view2131232209;

  private View view2131232228;

  private View view2131232895;

  private View view2131231539;

  /**
   * Binds against the window's decor view, so it must be called after the activity's content view
   * has been set; otherwise the required lookups below find nothing and throw.
   */
  public ReleaseProductActivity_ViewBinding(ReleaseProductActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The Butter Knife Utils helpers throw IllegalStateException carrying the quoted field
   * description when a view is absent or of another class. A layout that drops or retypes any of
   * these ids therefore fails here, at bind time, instead of later with a NullPointerException.
   */
  public ReleaseProductActivity_ViewBinding(final ReleaseProductActivity target, View source) {
    this.target = target;

    // Plain lookups with no listener; the last argument is the class the view is cast to, so the
    // layout's widget type must match the field's type, for example IconFontTextView for tvRight.
    target.tvLeftText = Utils.findRequiredViewAsType(source, R.id.tv_left_text, "field 'tvLeftText'", TextView.class);
    target.llLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", IconFontTextView.class);
    target.tvRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
    target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", LinearLayout.class);
    target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'rlTitleBar'", RelativeLayout.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", LinearLayout.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", MultiLineEditText.class);
    target.rcvCover = Utils.findRequiredViewAsType(source, R.id.rcv_cover, "field 'rcvCover'", RecyclerView.class);
    target.rbCustom = Utils.findRequiredViewAsType(source, R.id.rb_custom, "field 'rbCustom'", RadioButton.class);
    target.rbUnCustom = Utils.findRequiredViewAsType(source, R.id.rb_un_custom, "field 'rbUnCustom'", RadioButton.class);
    target.rgCustom = Utils.findRequiredViewAsType(source, R.id.rg_custom, "field 'rgCustom'", RadioGroup.class);
    target.etAgentPrice = Utils.findRequiredViewAsType(source, R.id.et_agent_price, "field 'etAgentPrice'", ClearEditText.class);
    target.etStorePrice = Utils.findRequiredViewAsType(source, R.id.et_store_price, "field 'etStorePrice'", ClearEditText.class);
    target.etRetailPrice = Utils.findRequiredViewAsType(source, R.id.et_retail_price, "field 'etRetailPrice'", ClearEditText.class);
    target.etStuffRate = Utils.findRequiredViewAsType(source, R.id.et_stuff_rate, "field 'etStuffRate'", ClearEditText.class);
    target.cbShare2Platform = Utils.findRequiredViewAsType(source, R.id.cb_share2_platform, "field 'cbShare2Platform'", CheckBox.class);
    target.etOrginalPrice = Utils.findRequiredViewAsType(source, R.id.et_orginal_price, "field 'etOrginalPrice'", ClearEditText.class);
    target.etPlatformRate = Utils.findRequiredViewAsType(source, R.id.et_platform_rate, "field 'etPlatformRate'", ClearEditText.class);
    target.rgMain = Utils.findRequiredViewAsType(source, R.id.rg_main, "field 'rgMain'", RadioGroup.class);
    target.hsvResource = Utils.findRequiredViewAsType(source, R.id.hsv_resource, "field 'hsvResource'", HorizontalScrollView.class);
    // Reused for each clickable view: it holds the found view long enough to cast it into the
    // target field, save it in a private field and attach the listener.
    View view;
    // Clickable views take two steps, a raw lookup and then castView, because the uncast View is
    // what gets stored for unbind while the typed one goes to the activity.
    view = Utils.findRequiredView(source, R.id.ll_classify, "field 'llClassify' and method 'onViewClicked'");
    target.llClassify = Utils.castView(view, R.id.ll_classify, "field 'llClassify'", LinearLayout.class);
    view2131232446 = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has run the
    // re-enable posted after the previous click. That guard is shared by all debouncing listeners,
    // so quick taps on two of these views can yield only one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous class captures the final target parameter, which is why unbind must remove
        // this listener to let go of the activity.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tag_more, "field 'llTagMore' and method 'onViewClicked'");
    target.llTagMore = Utils.castView(view, R.id.ll_tag_more, "field 'llTagMore'", LinearLayout.class);
    view2131231792 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The tag flow layout and the views around it are only read by the activity; nothing here
    // reacts to their events.
    target.flLabels = Utils.findRequiredViewAsType(source, R.id.fl_labels, "field 'flLabels'", TagFlowLayout.class);
    target.llTag = Utils.findRequiredViewAsType(source, R.id.ll_tag, "field 'llTag'", LinearLayout.class);
    target.tvDescLabel = Utils.findRequiredViewAsType(source, R.id.tv_desc_label, "field 'tvDescLabel'", TextView.class);
    target.etProductDesc = Utils.findRequiredViewAsType(source, R.id.et_product_desc, "field 'etProductDesc'", EditText.class);
    target.tvDescCount = Utils.findRequiredViewAsType(source, R.id.tv_desc_count, "field 'tvDescCount'", TextView.class);
    target.rcvImg = Utils.findRequiredViewAsType(source, R.id.rcv_img, "field 'rcvImg'", RecyclerView.class);
    target.etShareContent = Utils.findRequiredViewAsType(source, R.id.et_share_content, "field 'etShareContent'", EditText.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvLinkProduct = Utils.findRequiredViewAsType(source, R.id.tv_link_product, "field 'tvLinkProduct'", TextView.class);
    // The product link row forwards taps to the shared handler, while the text view above it only
    // holds the display label.
    view = Utils.findRequiredView(source, R.id.rl_link_product, "field 'rlLinkProduct' and method 'onViewClicked'");
    target.rlLinkProduct = Utils.castView(view, R.id.rl_link_product, "field 'rlLinkProduct'", RelativeLayout.class);
    view2131232209 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llProduct = Utils.findRequiredViewAsType(source, R.id.ll_product, "field 'llProduct'", LinearLayout.class);
    target.tvLinkResource = Utils.findRequiredViewAsType(source, R.id.tv_link_resource, "field 'tvLinkResource'", TextView.class);
    // Same pattern for the resource link row: the row takes the taps and tvLinkResource only shows
    // the label.
    view = Utils.findRequiredView(source, R.id.rl_link_resource, "field 'rlLinkResource' and method 'onViewClicked'");
    target.rlLinkResource = Utils.castView(view, R.id.rl_link_resource, "field 'rlLinkResource'", RelativeLayout.class);
    view2131232228 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llResource = Utils.findRequiredViewAsType(source, R.id.ll_resource, "field 'llResource'", LinearLayout.class);
    target.tvLastConfig = Utils.findRequiredViewAsType(source, R.id.tv_last_config, "field 'tvLastConfig'", TextView.class);
    target.cbTrader = Utils.findRequiredViewAsType(source, R.id.cb_trader, "field 'cbTrader'", CheckBox.class);
    target.tvTraderUser = Utils.findRequiredViewAsType(source, R.id.tv_trader_user, "field 'tvTraderUser'", TextView.class);
    target.tvTraderMobile = Utils.findRequiredViewAsType(source, R.id.tv_trader_mobile, "field 'tvTraderMobile'", TextView.class);
    // The edit and delete icons for the trader row both go to onViewClicked, which has to branch
    // on the view's id to know which action was asked for.
    view = Utils.findRequiredView(source, R.id.iv_edit_trader, "field 'ivEditTrader' and method 'onViewClicked'");
    target.ivEditTrader = Utils.castView(view, R.id.iv_edit_trader, "field 'ivEditTrader'", ImageView.class);
    view2131232549 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_trader, "field 'ivDeleteTrader' and method 'onViewClicked'");
    target.ivDeleteTrader = Utils.castView(view, R.id.iv_delete_trader, "field 'ivDeleteTrader'", ImageView.class);
    view2131232551 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlTrader = Utils.findRequiredViewAsType(source, R.id.rl_trader, "field 'rlTrader'", RelativeLayout.class);
    target.cbSignup = Utils.findRequiredViewAsType(source, R.id.cb_signup, "field 'cbSignup'", CheckBox.class);
    target.llCollectInfo = Utils.findRequiredViewAsType(source, R.id.ll_collect_info, "field 'llCollectInfo'", LinearLayout.class);
    // tvAdd is a TextView that acts as a button through the same shared handler.
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onViewClicked'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    view2131232895 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llCollect = Utils.findRequiredViewAsType(source, R.id.ll_collect, "field 'llCollect'", LinearLayout.class);
    target.etBtnDesc = Utils.findRequiredViewAsType(source, R.id.et_btn_desc, "field 'etBtnDesc'", ClearEditText.class);
    target.cbRecommendMiniapp = Utils.findRequiredViewAsType(source, R.id.cb_recommend_miniapp, "field 'cbRecommendMiniapp'", CheckBox.class);
    target.cbShare2Subcompany = Utils.findRequiredViewAsType(source, R.id.cb_share2_subcompany, "field 'cbShare2Subcompany'", CheckBox.class);
    target.llShare2Subcompany = Utils.findRequiredViewAsType(source, R.id.ll_share2_subcompany, "field 'llShare2Subcompany'", LinearLayout.class);
    target.llAdvanced = Utils.findRequiredViewAsType(source, R.id.ll_advanced, "field 'llAdvanced'", LinearLayout.class);
    target.nsvRoot = Utils.findRequiredViewAsType(source, R.id.nsv_root, "field 'nsvRoot'", NestedScrollView.class);
    // btnNext is the last clickable view bound here. Any new clickable view added to this
    // constructor needs a matching private field and a matching clear-up in unbind.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    view2131231539 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Trailing lookups for the bottom bar and for the layouts that hold the agent price and
    // platform sharing options.
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.llAgentPrice = Utils.findRequiredViewAsType(source, R.id.ll_agent_price, "field 'llAgentPrice'", LinearLayout.class);
    target.llSharePlatform = Utils.findRequiredViewAsType(source, R.id.ll_share_platform, "field 'llSharePlatform'", LinearLayout.class);
  }

  /**
   * Releases everything the constructor set, in two phases: first the activity's fields, then the
   * listeners on the saved views.
   */
  @Override
  public void unbind() {
    ReleaseProductActivity target = this.target;
    // A second unbind throws instead of passing silently, since target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field loop, so the binding no longer references the activity even if a
    // later step throws.
    this.target = null;

    // Nulling every field lets the activity's views be collected; any of them read after unbind
    // gives null.
    target.tvLeftText = null;
    target.llLeft = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.tvRightText = null;
    target.llRight = null;
    target.rlTitleBar = null;
    target.titlebar = null;
    target.etTitle = null;
    target.rcvCover = null;
    target.rbCustom = null;
    target.rbUnCustom = null;
    target.rgCustom = null;
    target.etAgentPrice = null;
    target.etStorePrice = null;
    target.etRetailPrice = null;
    target.etStuffRate = null;
    target.cbShare2Platform = null;
    target.etOrginalPrice = null;
    target.etPlatformRate = null;
    target.rgMain = null;
    target.hsvResource = null;
    target.llClassify = null;
    target.llTagMore = null;
    target.flLabels = null;
    target.llTag = null;
    target.tvDescLabel = null;
    target.etProductDesc = null;
    target.tvDescCount = null;
    target.rcvImg = null;
    target.etShareContent = null;
    target.tvCount = null;
    target.tvLinkProduct = null;
    target.rlLinkProduct = null;
    target.llProduct = null;
    target.tvLinkResource = null;
    target.rlLinkResource = null;
    target.llResource = null;
    target.tvLastConfig = null;
    target.cbTrader = null;
    target.tvTraderUser = null;
    target.tvTraderMobile = null;
    target.ivEditTrader = null;
    target.ivDeleteTrader = null;
    target.rlTrader = null;
    target.cbSignup = null;
    target.llCollectInfo = null;
    target.tvAdd = null;
    target.llCollect = null;
    target.etBtnDesc = null;
    target.cbRecommendMiniapp = null;
    target.cbShare2Subcompany = null;
    target.llShare2Subcompany = null;
    target.llAdvanced = null;
    target.nsvRoot = null;
    target.btnNext = null;
    target.llBottom = null;
    target.llAgentPrice = null;
    target.llSharePlatform = null;

    // Listeners are removed through the saved View fields because the activity's copies were just
    // nulled; the order differs from binding order, but each of the eight is handled once.
    view2131232446.setOnClickListener(null);
    view2131232446 = null;
    view2131231792.setOnClickListener(null);
    view2131231792 = null;
    view2131232209.setOnClickListener(null);
    view2131232209 = null;
    view2131232228.setOnClickListener(null);
    view2131232228 = null;
    view2131232549.setOnClickListener(null);
    view2131232549 = null;
    view2131232551.setOnClickListener(null);
    view2131232551 = null;
    view2131232895.setOnClickListener(null);
    view2131232895 = null;
    // After this step no field of the binding refers to a view or to the activity.
    view2131231539.setOnClickListener(null);
    view2131231539 = null;
  }
}
