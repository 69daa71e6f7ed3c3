/*
 * Binds the views of EnterSurveyActivity's layout to the activity's fields and routes two
 * clickable views to its onViewClicked method, then undoes all of it on unbind. The constructor
 * looks up every view by id under a root view and stores it in the matching target field; a
 * missing view or one of the wrong type throws there, so a layout change shows up as soon as
 * binding runs. The two views with click handlers are also kept in this object, because unbind
 * needs them to detach their listeners after the target's fields have been cleared. unbind works
 * once per binding, and a second call throws.
 */
package com.dordaria.app.ui.survey;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordaria.app.R;
import com.ui.widget.IconFontTextView;

public class EnterSurveyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null and checks it first, which is
   * how a second unbind is caught.
   */
  private EnterSurveyActivity target;

  /**
   * Kept separately from target.btnNext so that unbind can still reach the view to remove its
   * listener.
   */
  private View btnNextView;

  /**
   * The only reference to this view anywhere in the binding, because the target has no field for
   * it; unbind needs it to detach the listener.
   */
  private View ivBodySwitchView;

  public EnterSurveyActivity_ViewBinding(EnterSurveyActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's whole
    // hierarchy can be found.
    this(target, target.getWindow().getDecorView());
  }

  public EnterSurveyActivity_ViewBinding(final EnterSurveyActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an IllegalStateException that quotes the description string if the id is
    // absent under source or the view cannot be cast to the given class.
    target.tvLeftText = Utils.findRequiredViewAsType(source, R.id.tv_left_text, "field 'tvLeftText'", TextView.class);
    target.llLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", IconFontTextView.class);
    target.tvRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
    target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", LinearLayout.class);
    target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'rlTitleBar'", RelativeLayout.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", LinearLayout.class);
    target.llStep = Utils.findRequiredViewAsType(source, R.id.ll_step, "field 'llStep'", LinearLayout.class);
    target.ivSurveyTop = Utils.findRequiredViewAsType(source, R.id.iv_survey_top, "field 'ivSurveyTop'", ImageView.class);
    target.rbCoat = Utils.findRequiredViewAsType(source, R.id.rb_coat, "field 'rbCoat'", RadioButton.class);
    target.rbPants = Utils.findRequiredViewAsType(source, R.id.rb_pants, "field 'rbPants'", RadioButton.class);
    target.rbUnderwear = Utils.findRequiredViewAsType(source, R.id.rb_underwear, "field 'rbUnderwear'", RadioButton.class);
    target.rgType = Utils.findRequiredViewAsType(source, R.id.rg_type, "field 'rgType'", RadioGroup.class);
    target.etData11 = Utils.findRequiredViewAsType(source, R.id.et_data1_1, "field 'etData11'", EditText.class);
    target.etData12 = Utils.findRequiredViewAsType(source, R.id.et_data1_2, "field 'etData12'", EditText.class);
    target.etData13 = Utils.findRequiredViewAsType(source, R.id.et_data1_3, "field 'etData13'", EditText.class);
    target.etData14 = Utils.findRequiredViewAsType(source, R.id.et_data1_4, "field 'etData14'", EditText.class);
    target.etData15 = Utils.findRequiredViewAsType(source, R.id.et_data1_5, "field 'etData15'", EditText.class);
    target.etData16 = Utils.findRequiredViewAsType(source, R.id.et_data1_6, "field 'etData16'", EditText.class);
    target.etData17 = Utils.findRequiredViewAsType(source, R.id.et_data1_7, "field 'etData17'", EditText.class);
    target.etData18 = Utils.findRequiredViewAsType(source, R.id.et_data1_8, "field 'etData18'", EditText.class);
    target.llCoat = Utils.findRequiredViewAsType(source, R.id.ll_coat, "field 'llCoat'", LinearLayout.class);
    target.etData21 = Utils.findRequiredViewAsType(source, R.id.et_data2_1, "field 'etData21'", EditText.class);
    target.etData22 = Utils.findRequiredViewAsType(source, R.id.et_data2_2, "field 'etData22'", EditText.class);
    target.etData23 = Utils.findRequiredViewAsType(source, R.id.et_data2_3, "field 'etData23'", EditText.class);
    target.etData24 = Utils.findRequiredViewAsType(source, R.id.et_data2_4, "field 'etData24'", EditText.class);
    target.etData25 = Utils.findRequiredViewAsType(source, R.id.et_data2_5, "field 'etData25'", EditText.class);
    target.etData26 = Utils.findRequiredViewAsType(source, R.id.et_data2_6, "field 'etData26'", EditText.class);
    target.llPants = Utils.findRequiredViewAsType(source, R.id.ll_pants, "field 'llPants'", LinearLayout.class);
    target.llUnderwear = Utils.findRequiredViewAsType(source, R.id.ll_underwear, "field 'llUnderwear'", LinearLayout.class);
    // This view needs both a field and a listener, so the lookup and the cast are split to keep
    // the uncast View for the listener and for unbind.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    // The debouncing listener ignores further clicks that arrive before a pending click has been
    // dispatched, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners call the same method, and the activity can only tell the buttons apart by
        // the view passed in.
        target.onViewClicked(p0);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", LinearLayout.class);
    // This id is bound only for its click handler; nothing is assigned on the target.
    view = Utils.findRequiredView(source, R.id.iv_body_switch, "method 'onViewClicked'");
    ivBodySwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EnterSurveyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding counts as released even if a later step throws.
    this.target = null;

    target.tvLeftText = null;
    target.llLeft = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.tvRightText = null;
    target.llRight = null;
    target.rlTitleBar = null;
    target.titlebar = null;
    target.llStep = null;
    target.ivSurveyTop = null;
    target.rbCoat = null;
    target.rbPants = null;
    target.rbUnderwear = null;
    target.rgType = null;
    target.etData11 = null;
    target.etData12 = null;
    target.etData13 = null;
    target.etData14 = null;
    target.etData15 = null;
    target.etData16 = null;
    target.etData17 = null;
    target.etData18 = null;
    target.llCoat = null;
    target.etData21 = null;
    target.etData22 = null;
    target.etData23 = null;
    target.etData24 = null;
    target.etData25 = null;
    target.etData26 = null;
    target.llPants = null;
    target.llUnderwear = null;
    target.btnNext = null;
    target.llBottom = null;
    target.rlRoot = null;

    // The anonymous listeners capture target, so leaving them on the views would keep the activity
    // reachable through its own view tree.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    ivBodySwitchView.setOnClickListener(null);
    ivBodySwitchView = null;
  }
}
