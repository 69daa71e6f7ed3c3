package com.dordaria.app.ui.department;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordaria.app.R;
import com.ui.widget.IconFontTextView;
import com.ui.widget.text.ClearEditText;

/**
 * Binds each annotated field of CompanyAddActivity to its view and routes clicks on the two
 * buttons to onViewClicked. It keeps the activity and both button views so that unbind can null
 * the fields and detach the listeners again.
 */
public class CompanyAddActivity_ViewBinding implements Unbinder {
  private CompanyAddActivity target;

  /**
   * Kept only so unbind can remove the click listener; the activity's btnOk field is set to null
   * separately.
   */
  private View btnOkView;

  private View btnOkNextView;

  /**
   * Looks up views under the window's decor view, so setContentView must already have run, as it
   * does in onCreate before bind.
   */
  public CompanyAddActivity_ViewBinding(CompanyAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CompanyAddActivity_ViewBinding(final CompanyAddActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception when the id is missing or the view has
    // another type; the quoted string names the field in that error.
    target.tvLeftText = Utils.findRequiredViewAsType(source, R.id.tv_left_text, "field 'tvLeftText'", TextView.class);
    target.llLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", IconFontTextView.class);
    target.tvRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
    target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", LinearLayout.class);
    target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'rlTitleBar'", RelativeLayout.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", LinearLayout.class);
    target.tvHintTips = Utils.findRequiredViewAsType(source, R.id.tv_hint_tips, "field 'tvHintTips'", TextView.class);
    target.tvCopy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'tvCopy'", TextView.class);
    target.llHint = Utils.findRequiredViewAsType(source, R.id.ll_hint, "field 'llHint'", LinearLayout.class);
    target.etCompany = Utils.findRequiredViewAsType(source, R.id.et_company, "field 'etCompany'", ClearEditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", ClearEditText.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", ClearEditText.class);
    target.tvParent = Utils.findRequiredViewAsType(source, R.id.tv_parent, "field 'tvParent'", TextView.class);
    View view;
    // Found as a plain View first because the same view serves both the btnOk field and the click
    // binding; the description text covers both for the error message.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    btnOkView = view;
    // ButterKnife's debouncing listener drops clicks that follow too quickly on one another, which
    // keeps a double tap from sending two create requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok_next, "field 'btnOkNext' and method 'onViewClicked'");
    target.btnOkNext = Utils.castView(view, R.id.btn_ok_next, "field 'btnOkNext'", Button.class);
    btnOkNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPcUrl = Utils.findRequiredViewAsType(source, R.id.tv_pc_url, "field 'tvPcUrl'", TextView.class);
  }

  @Override
  public void unbind() {
    CompanyAddActivity target = this.target;
    // A second unbind throws here, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.etCompany = null;
    target.etName = null;
    target.etMobile = null;
    target.tvParent = null;
    target.btnOk = null;
    target.btnOkNext = null;
    target.tvPcUrl = null;

    // Removing the listeners drops the anonymous classes that still reference the activity through
    // their captured target.
    btnOkView.setOnClickListener(null);
    btnOkView = null;
    btnOkNextView.setOnClickListener(null);
    btnOkNextView = null;
  }
}
