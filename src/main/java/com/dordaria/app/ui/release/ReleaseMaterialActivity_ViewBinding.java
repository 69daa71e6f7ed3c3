/*
 * Binds the views of the release-material screen to fields of ReleaseMaterialActivity and routes
 * six views' clicks to its onViewClicked method, then undoes both in unbind. Each required view is
 * found by id under a root view and cast to its field's type, and any failure throws during
 * construction. The binding keeps separate references to the click-wired views so that unbind can
 * still detach their listeners after the activity's fields are nulled. Construct it after the
 * layout is present, and unbind it once.
 */
package com.dordaria.app.ui.release;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordaria.app.R;
import com.ui.widget.IconFontTextView;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * The target field doubles as the binding's state: non-null means bound, null means unbind has
 * already run.
 */
public class ReleaseMaterialActivity_ViewBinding implements Unbinder {
    private ReleaseMaterialActivity target;

    /**
     * Private copies of the clickable views. unbind relies on them because it clears the matching
     * activity fields before removing listeners.
     */
    private View rlQrcodeTypeView;
    private View rlQrcodeValueView;
    private View ivHelpDescView;
    private View btnNextView;
    private View tvQrcodeLocationView;
    private View llTagMoreView;

    /**
     * Binds against the window's decor view, which only contains the screen's views once the
     * activity has set its content view.
     */
    public ReleaseMaterialActivity_ViewBinding(ReleaseMaterialActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * source may be any root that contains every listed id. A missing id or a view of an
     * unexpected class throws IllegalStateException, and assignments made before it remain on the
     * target.
     */
    public ReleaseMaterialActivity_ViewBinding(final ReleaseMaterialActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType combines lookup and cast. The description string appears only in
        // the failure message.
        target.tvLeftText =
                Utils.findRequiredViewAsType(source, R.id.tv_left_text, "field 'tvLeftText'", TextView.class);
        target.llLeft =
                Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
        target.tvTitle =
                Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvRight =
                Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", IconFontTextView.class);
        target.tvRightText =
                Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
        target.llRight =
                Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", LinearLayout.class);
        target.rlTitleBar =
                Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'rlTitleBar'", RelativeLayout.class);
        target.titlebar =
                Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", LinearLayout.class);
        target.etTitle =
                Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
        target.llClassify =
                Utils.findRequiredViewAsType(source, R.id.ll_classify, "field 'llClassify'", LinearLayout.class);
        target.rgMain =
                Utils.findRequiredViewAsType(source, R.id.rg_main, "field 'rgMain'", RadioGroup.class);
        target.hsvResource =
                Utils.findRequiredViewAsType(source, R.id.hsv_resource, "field 'hsvResource'", HorizontalScrollView.class);
        target.cbSwitch =
                Utils.findRequiredViewAsType(source, R.id.cb_switch, "field 'cbSwitch'", CheckBox.class);
        target.tvQrcodeType =
                Utils.findRequiredViewAsType(source, R.id.tv_qrcode_type, "field 'tvQrcodeType'", TextView.class);
        // For click targets, the untyped view is fetched once and reused for the cast, the stored
        // reference and the listener, so all three refer to the same instance.
        View view = Utils.findRequiredView(source, R.id.rl_qrcode_type, "field 'rlQrcodeType' and method 'onViewClicked'");
        target.rlQrcodeType =
                Utils.castView(view, R.id.rl_qrcode_type, "field 'rlQrcodeType'", RelativeLayout.class);
        rlQrcodeTypeView = view;
        // Rapid repeat clicks are suppressed by the debouncing listener before they reach the
        // activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All six wired views share onViewClicked and pass themselves as p0, so the
                // activity distinguishes rlQrcodeType, rlQrcodeValue, ivHelpDesc, btnNext,
                // tvQrcodeLocation and llTagMore by view or id.
                target.onViewClicked(p0);
            }
        });

        target.tvQrcodeValue = Utils.findRequiredViewAsType(source, R.id.tv_qrcode_value, "field 'tvQrcodeValue'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_qrcode_value, "field 'rlQrcodeValue' and method 'onViewClicked'");
        target.rlQrcodeValue = Utils.castView(view, R.id.rl_qrcode_value, "field 'rlQrcodeValue'", RelativeLayout.class);
        rlQrcodeValueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llQrcode = Utils.findRequiredViewAsType(source, R.id.ll_qrcode, "field 'llQrcode'", LinearLayout.class);
        // rcvImg must be an androidx RecyclerView or a subclass. A widget from another
        // RecyclerView package fails the cast.
        target.rcvImg = Utils.findRequiredViewAsType(source, R.id.rcv_img, "field 'rcvImg'", RecyclerView.class);

        view = Utils.findRequiredView(source, R.id.iv_help_desc, "field 'ivHelpDesc' and method 'onViewClicked'");
        target.ivHelpDesc = Utils.castView(view, R.id.iv_help_desc, "field 'ivHelpDesc'", ImageView.class);
        ivHelpDescView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.tvQrcodeLabel = Utils.findRequiredViewAsType(source, R.id.tv_qrcode_label, "field 'tvQrcodeLabel'", TextView.class);


        // The local view variable is reassigned here; the earlier views are already saved in their
        // own fields, so nothing is lost.
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        btnNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);

        view = Utils.findRequiredView(source, R.id.tv_qrcode_location, "field 'tvQrcodeLocation' and method 'onViewClicked'");
        target.tvQrcodeLocation = Utils.castView(view, R.id.tv_qrcode_location, "field 'tvQrcodeLocation'", TextView.class);
        tvQrcodeLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivQrcodeArrow = Utils.findRequiredViewAsType(source, R.id.iv_qrcode_arrow, "field 'ivQrcodeArrow'", ImageView.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
        target.cbShare2Subcompany = Utils.findRequiredViewAsType(source, R.id.cb_share2_subcompany, "field 'cbShare2Subcompany'", CheckBox.class);
        target.llShare2Subcompany = Utils.findRequiredViewAsType(source, R.id.ll_share2_subcompany, "field 'llShare2Subcompany'", LinearLayout.class);
        // The last click target bound; its reference is the final one unbind clears.
        view = Utils.findRequiredView(source, R.id.ll_tag_more, "field 'llTagMore' and method 'onViewClicked'");
        target.llTagMore = Utils.castView(view, R.id.ll_tag_more, "field 'llTagMore'", LinearLayout.class);
        llTagMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.flLabels = Utils.findRequiredViewAsType(source, R.id.fl_labels, "field 'flLabels'", TagFlowLayout.class);
        target.llTag = Utils.findRequiredViewAsType(source, R.id.ll_tag, "field 'llTag'", LinearLayout.class);
        target.etShareContent = Utils.findRequiredViewAsType(source, R.id.et_share_content, "field 'etShareContent'", EditText.class);
        // Completing this lookup means every field assigned by the constructor is non-null.
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    }

    @Override
    public void unbind() {
        ReleaseMaterialActivity target = this.target;
        // A repeated call throws instead of silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the resets below, so the guard above trips on any later call.
        this.target = null;

        // Code in the activity that touches these fields after unbind sees null.
        target.tvLeftText = null;
        target.llLeft = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.tvRightText = null;
        target.llRight = null;
        target.rlTitleBar = null;
        target.titlebar = null;
        target.etTitle = null;
        target.llClassify = null;
        target.rgMain = null;
        target.hsvResource = null;
        target.cbSwitch = null;
        target.tvQrcodeType = null;
        target.rlQrcodeType = null;
        target.tvQrcodeValue = null;
        target.rlQrcodeValue = null;
        target.llQrcode = null;
        target.rcvImg = null;
        target.ivHelpDesc = null;
        target.tvQrcodeLabel = null;
        target.btnNext = null;
        target.llBottom = null;
        target.tvQrcodeLocation = null;
        target.ivQrcodeArrow = null;
        target.tvTip = null;
        target.cbShare2Subcompany = null;
        target.llShare2Subcompany = null;
        target.llTagMore = null;
        target.flLabels = null;
        target.llTag = null;
        target.etShareContent = null;
        target.tvCount = null;

        // The stored references are used because the activity fields such as rlQrcodeType were
        // nulled above. Setting the listener to null drops the anonymous class that captured the
        // activity.
        rlQrcodeTypeView.setOnClickListener(null);
        rlQrcodeTypeView = null;
        rlQrcodeValueView.setOnClickListener(null);
        rlQrcodeValueView = null;
        ivHelpDescView.setOnClickListener(null);
        ivHelpDescView = null;
        btnNextView.setOnClickListener(null);
        btnNextView = null;
        tvQrcodeLocationView.setOnClickListener(null);
        tvQrcodeLocationView = null;
        llTagMoreView.setOnClickListener(null);
        llTagMoreView = null;
    }
}
