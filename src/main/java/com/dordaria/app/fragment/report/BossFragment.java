/*
 * Shows either an audit panel or the content area, chosen from App's current team, and inside the
 * content puts one child screen into fl_content2 for the checked radio button. Views come from
 * R.layout.fragment_data and are bound in onCreateView; onDestroyView releases them. initData runs
 * when rb4 is checked, either from onActivityCreated or from a FETCH_DATA_SUCCESS event. It shows
 * the first child and installs the listener that swaps children. curFragment is the shared state:
 * it records the child last chosen, and while it is null initData has not yet run.
 */
package com.dordaria.app.fragment.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dordaria.app.App;
import com.dordaria.app.R;
import com.dordaria.app.base.BaseFragment;
import com.dordaria.app.fragment.DynamicFragment;
import com.coder.jerry.underlineradiobtnlib.UnderLineRadioBtn;
import com.gyf.immersionbar.ImmersionBar;
import com.sdk.event.card.CardEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BossFragment extends BaseFragment {

    @BindView(R.id.tv_rank)
    TextView tvRank;

    @BindView(R.id.rl_auditing)
    RelativeLayout rlAuditing;

    @BindView(R.id.rb_1)
    UnderLineRadioBtn rb1;

    @BindView(R.id.rb_2)
    UnderLineRadioBtn rb2;

    @BindView(R.id.rb_3)
    UnderLineRadioBtn rb3;

    @BindView(R.id.rb_4)
    UnderLineRadioBtn rb4;

    @BindView(R.id.rg_main)
    RadioGroup rgMain;

    @BindView(R.id.fl_content2)
    FrameLayout flContent2;
    /**
     * Always non-null after initData, which the event handler uses to avoid running initData a
     * second time.
     */
    BaseFragment curFragment;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_data, container, false);
        // Binding has to be done here because onActivityCreated reads rlAuditing, llContent and
        // rb4 right after.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A team that is auditing or has status 0 hides the content, while no team at all (null)
        // shows it. Example: isAuditing false and status 1 shows llContent, and if rb4 is checked,
        // initData runs.
        if (App.getInstance().getTeam() != null && (App.getInstance().getTeam().isAuditing() || App.getInstance().getTeam().getStatus() == 0)) {
            rlAuditing.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.GONE);
        } else {
            rlAuditing.setVisibility(View.GONE);
            llContent.setVisibility(View.VISIBLE);
            if (rb4.isChecked()) {
                initData();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initData() {
        App.getInstance().getTeam();
        // user comes from the base class; without boss permission the rb2 and rb3 tabs are hidden
        // and rb1 gets a fixed label instead.
        if (user.bossPermission) {
            rb2.setVisibility(View.VISIBLE);
            rb3.setVisibility(View.VISIBLE);
        } else {
            rb2.setVisibility(View.GONE);
            rb3.setVisibility(View.GONE);
            rb1.setText("数据");
        }
        // Uses the activity's fragment manager, not a child manager, to fill fl_content2.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        curFragment = new DynamicFragment();
        // When flContent2 is null no transaction is committed, though curFragment has still been
        // set.
        if (flContent2 != null) {
            transaction.replace(R.id.fl_content2, curFragment);
            transaction.commit();
        }

        // Each call to initData sets a new listener on rgMain, replacing any earlier one.
        rgMain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // rb_1 and rb_2 both open BossBoardReportFragment, with 0 and 1; rb_3 opens
                // BossMaterialReportFragment with 0; rb_4 goes back to a new DynamicFragment. Any
                // other id keeps the previous curFragment.
                if (checkedId == R.id.rb_1) {
                    curFragment = BossBoardReportFragment.newInstance(0);
                } else if (checkedId == R.id.rb_2) {
                    curFragment = BossBoardReportFragment.newInstance(1);
                } else if (checkedId == R.id.rb_3) {
                    curFragment = BossMaterialReportFragment.newInstance(0);
                } else if (checkedId == R.id.rb_4) {
                    curFragment = new DynamicFragment();
                }
                if (flContent2 != null) {
                    transaction.replace(R.id.fl_content2, curFragment);
                    transaction.commit();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Called after super so the fields stay set until the view is gone; unbind throws if it
        // runs twice for one binding.
        unbinder.unbind();
    }

    @OnClick({R.id.tv_rank})
    public void onClick(View view) {
        // The binding wires only tv_rank to this handler, so this is the sole branch.
        if (view.getId() == R.id.tv_rank) {
            ARouter.getInstance().build("/activity/MarketingRankA").navigation();
        }
    }

    @Override
    public void initImmersionBar() {
        // statusBarDarkFont(false) asks for light status bar text over the main_color background.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.main_color)
                .init();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onDataSynEvent(CardEvent event) {
        // Events arriving while the fragment is inactive are dropped, so the progress dialog and
        // user state are left as they are.
        if (!isActive) {
            return;
        }
        disProgressDialog();
        switch (event.getEvent()) {
            case FETCH_DATA_SUCCESS:
                // The user is stored both here and on App, so a later initData permission check
                // sees the new value.
                user = event.getUser();
                App.getInstance().setUser(event.getUser());
                // This applies the same audit rule as onActivityCreated. Content shown for the
                // first time (the team was auditing at start) also gets its initData.
                if (App.getInstance().getTeam() != null && (App.getInstance().getTeam().isAuditing() || App.getInstance().getTeam().getStatus() == 0)) {
                    rlAuditing.setVisibility(View.VISIBLE);
                    llContent.setVisibility(View.GONE);
                } else {
                    rlAuditing.setVisibility(View.GONE);
                    llContent.setVisibility(View.VISIBLE);
                    // Example: the first event after an auditing start finds curFragment null and
                    // runs initData; a later event finds it set and skips, so the child and the
                    // tab listener are not reset.
                    if (curFragment == null && rb4.isChecked()) {
                        initData();
                    }
                }
                break;
        }
    }
}
