/*
 * Binds the dashboard fragment's views by id and sends clicks on the five clickable views to its
 * onViewClicked method. The constructor looks each view up in the inflated source, assigns it to
 * the fragment field, and keeps each clickable view in its own field so unbind can detach its
 * listener. unbind then nulls every fragment field and removes the listeners. Only one unbind call
 * succeeds; a second one throws IllegalStateException.
 */
package com.dordaria.app.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordaria.app.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.stx.xhb.xbanner.XBanner;
import com.ui.widget.IconFontTextView;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

public class DashboardFragment_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind, which is how a second unbind is detected.
   */
  private DashboardFragment target;

  /**
   * The five click views are held only so unbind can remove their listeners.
   */
  private View companyClickView;
  private View inviteTeamClickView;
  private View copyClickView;
  private View inviteMemberClickView;
  private View userClickView;

  public DashboardFragment_ViewBinding(final DashboardFragment target, View source) {
    this.target = target;

    // A required lookup fails at once if the id is missing from the layout or has the wrong type,
    // with the field name in the message.
    target.ivUnread = Utils.findRequiredViewAsType(source, R.id.iv_unread, "field 'ivUnread'", ImageView.class);
    View view;
    // The same view serves both as the flCompany field and as the source of clicks, so it is
    // looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.fl_company, "field 'flCompany' and method 'onViewClicked'");
    target.flCompany = Utils.castView(view, R.id.fl_company, "field 'flCompany'", FrameLayout.class);
    companyClickView = view;
    // ButterKnife's debouncing listener ignores a repeat click that arrives before the first one
    // is handled, so a double tap does not navigate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
    target.rlAuditing = Utils.findRequiredViewAsType(source, R.id.rl_auditing, "field 'rlAuditing'", RelativeLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", XBanner.class);
    target.tvCloseBanner = Utils.findRequiredViewAsType(source, R.id.tv_close_banner, "field 'tvCloseBanner'", IconFontTextView.class);
    target.flBanner = Utils.findRequiredViewAsType(source, R.id.fl_banner, "field 'flBanner'", FrameLayout.class);
    target.myAvatar = Utils.findRequiredViewAsType(source, R.id.my_avatar, "field 'myAvatar'", RadiusImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_invite_team, "field 'llInviteTeam' and method 'onViewClicked'");
    target.llInviteTeam = Utils.castView(view, R.id.ll_invite_team, "field 'llInviteTeam'", LinearLayout.class);
    inviteTeamClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRole = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'tvRole'", TextView.class);
    target.tvTeamNo = Utils.findRequiredViewAsType(source, R.id.tv_team_no, "field 'tvTeamNo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_copy, "field 'tvCopy' and method 'onViewClicked'");
    target.tvCopy = Utils.castView(view, R.id.tv_copy, "field 'tvCopy'", TextView.class);
    copyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llTeam = Utils.findRequiredViewAsType(source, R.id.ll_team, "field 'llTeam'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvInviteTeam = Utils.findRequiredViewAsType(source, R.id.tv_invite_team, "field 'tvInviteTeam'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_invite_member, "field 'llInviteMember' and method 'onViewClicked'");
    target.llInviteMember = Utils.castView(view, R.id.ll_invite_member, "field 'llInviteMember'", LinearLayout.class);
    inviteMemberClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user, "field 'llUser' and method 'onViewClicked'");
    target.llUser = Utils.castView(view, R.id.ll_user, "field 'llUser'", LinearLayout.class);
    userClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rcvImg = Utils.findRequiredViewAsType(source, R.id.rcv_img, "field 'rcvImg'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DashboardFragment target = this.target;
    // Guards against a second unbind, since the fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the work below, so any later call hits the guard above.
    this.target = null;

    // Nulling the fields lets the destroyed view hierarchy be freed while the fragment object
    // lives on.
    target.ivUnread = null;
    target.flCompany = null;
    target.tvCompanyName = null;
    target.rlAuditing = null;
    target.banner = null;
    target.tvCloseBanner = null;
    target.flBanner = null;
    target.myAvatar = null;
    target.tvUserName = null;
    target.llInviteTeam = null;
    target.tvRole = null;
    target.tvTeamNo = null;
    target.tvCopy = null;
    target.llTeam = null;
    target.refreshLayout = null;
    target.tvInviteTeam = null;
    target.llInviteMember = null;
    target.llUser = null;
    target.rcvImg = null;

    // Each listener holds the fragment through target, so removing them also releases that
    // reference from the views.
    companyClickView.setOnClickListener(null);
    companyClickView = null;
    inviteTeamClickView.setOnClickListener(null);
    inviteTeamClickView = null;
    copyClickView.setOnClickListener(null);
    copyClickView = null;
    inviteMemberClickView.setOnClickListener(null);
    inviteMemberClickView = null;
    userClickView.setOnClickListener(null);
    userClickView = null;
  }
}
