/*
 * Binds the nine views BossFragment uses and routes clicks on tv_rank to BossFragment.onClick;
 * unbind nulls those nine fields and removes that listener. A missing id or a view of another
 * class makes the constructor throw an IllegalStateException naming the field.
 */
package com.dordaria.app.fragment.report;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordaria.app.R;
import com.coder.jerry.underlineradiobtnlib.UnderLineRadioBtn;

public class BossFragment_ViewBinding implements Unbinder {
  private BossFragment target;

  /**
   * Kept so unbind can still remove the listener after nulling target.tvRank.
   */
  private View tvRankView;

  public BossFragment_ViewBinding(final BossFragment target, View source) {
    this.target = target;

    target.rlAuditing = Utils.findRequiredViewAsType(source, R.id.rl_auditing, "field 'rlAuditing'", RelativeLayout.class);
    target.rb1 = Utils.findRequiredViewAsType(source, R.id.rb_1, "field 'rb1'", UnderLineRadioBtn.class);
    target.rb2 = Utils.findRequiredViewAsType(source, R.id.rb_2, "field 'rb2'", UnderLineRadioBtn.class);
    target.rb3 = Utils.findRequiredViewAsType(source, R.id.rb_3, "field 'rb3'", UnderLineRadioBtn.class);
    target.rgMain = Utils.findRequiredViewAsType(source, R.id.rg_main, "field 'rgMain'", RadioGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_rank, "field 'tvRank' and method 'onClick'");
    target.tvRank = Utils.castView(view, R.id.tv_rank, "field 'tvRank'", TextView.class);
    tvRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the final constructor parameter, so it keeps working after this.target is nulled
        // until the listener is removed.
        target.onClick(p0);
      }
    });
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.flContent2 = Utils.findRequiredViewAsType(source, R.id.fl_content2, "field 'flContent2'", FrameLayout.class);
    target.rb4 = Utils.findRequiredViewAsType(source, R.id.rb_4, "field 'rb4'", UnderLineRadioBtn.class);
  }

  @Override
  public void unbind() {
    BossFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlAuditing = null;
    target.rb1 = null;
    target.rb2 = null;
    target.rb3 = null;
    target.rgMain = null;
    target.tvRank = null;
    target.llContent = null;
    target.flContent2 = null;
    target.rb4 = null;

    // Detaching drops the listener's hold on the fragment, so the view no longer keeps it
    // reachable.
    tvRankView.setOnClickListener(null);
    tvRankView = null;
  }
}
