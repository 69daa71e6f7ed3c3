/*
 * Connects the edit activity's view fields to the views of its layout and routes clicks from five
 * of them to onViewClicked. Each lookup uses ButterKnife's required-view helpers, which fail with
 * a message naming the field when a view is missing or has another type. The clickable views are
 * also kept in fields of this binding, so unbind can detach their listeners after nulling the
 * activity's fields.
 */
package com.dordaria.app.ui.department;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordaria.app.R;
import com.ui.widget.IconFontTextView;
import com.ui.widget.text.ClearEditText;

public class TeamInfoEditActivity_ViewBinding implements Unbinder {
    /**
     * Cleared at the start of unbind; a null here makes a second unbind throw.
     */
    private TeamInfoEditActivity target;

    /**
     * Held only so unbind can remove their click listeners; the activity's own fields are nulled
     * separately.
     */
    private View rlPicView;
    private View ivPicView;
    private View llHintView;
    private View btnOkView;
    private View tvMiniPageView;

    public TeamInfoEditActivity_ViewBinding(TeamInfoEditActivity target) {
        // Without an explicit root, views are looked up from the window's decor view, so
        // setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    public TeamInfoEditActivity_ViewBinding(final TeamInfoEditActivity target, View source) {
        this.target = target;

        // Throws if the id is absent or the view is not of the given class; the quoted text names
        // the field in that error.
        target.tvLeftText = Utils.findRequiredViewAsType(source, R.id.tv_left_text, "field 'tvLeftText'", TextView.class);
        target.llLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", IconFontTextView.class);
        target.tvRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
        target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", LinearLayout.class);
        target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'rlTitleBar'", RelativeLayout.class);
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", LinearLayout.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", ClearEditText.class);
        // Reused for each clickable view: found, cast and stored on the activity, kept in this
        // binding, then given a listener.
        View view;
        view = Utils.findRequiredView(source, R.id.rl_pic, "field 'rlPic' and method 'onViewClicked'");
        target.rlPic = Utils.castView(view, R.id.rl_pic, "field 'rlPic'", RelativeLayout.class);
        rlPicView = view;
        // ButterKnife's debouncing listener ignores a click arriving right after one it has just
        // handled, so a double tap runs the activity's click handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", ClearEditText.class);
        view = Utils.findRequiredView(source, R.id.iv_pic, "field 'ivPic' and method 'onViewClicked'");
        target.ivPic = Utils.castView(view, R.id.iv_pic, "field 'ivPic'", ImageView.class);
        ivPicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvPicHint = Utils.findRequiredViewAsType(source, R.id.tv_pic_hint, "field 'tvPicHint'", TextView.class);
        target.tvEditPic = Utils.findRequiredViewAsType(source, R.id.tv_edit_pic, "field 'tvEditPic'", TextView.class);
        target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", ClearEditText.class);
        target.tvHintTips = Utils.findRequiredViewAsType(source, R.id.tv_hint_tips, "field 'tvHintTips'", TextView.class);
        target.tvCopy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'tvCopy'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_hint, "field 'llHint' and method 'onViewClicked'");
        target.llHint = Utils.castView(view, R.id.ll_hint, "field 'llHint'", LinearLayout.class);
        llHintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvParent = Utils.findRequiredViewAsType(source, R.id.tv_parent, "field 'tvParent'", TextView.class);
        target.tvParentName = Utils.findRequiredViewAsType(source, R.id.tv_parent_name, "field 'tvParentName'", TextView.class);
        // The OK button goes through the same debounced listener, so a fast double tap starts a
        // single validation.
        view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
        target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
        btnOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The mini-page entry is clickable even while hidden; its visibility is set only after the
        // team fetch.
        view = Utils.findRequiredView(source, R.id.tv_mini_page, "field 'tvMiniPage' and method 'onViewClicked'");
        target.tvMiniPage = Utils.castView(view, R.id.tv_mini_page, "field 'tvMiniPage'", TextView.class);
        tvMiniPageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
        target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", LinearLayout.class);
        target.etDescContent = Utils.findRequiredViewAsType(source, R.id.et_desc_content, "field 'etDescContent'", EditText.class);
    }

    @Override
    public void unbind() {
        TeamInfoEditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first means a repeated call fails at the check above before any
        // field is touched again.
        this.target = null;

        target.tvLeftText = null;
        target.llLeft = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.tvRightText = null;
        target.llRight = null;
        target.rlTitleBar = null;
        target.titlebar = null;
        target.etName = null;
        target.rlPic = null;
        target.etAddress = null;
        target.ivPic = null;
        target.tvPicHint = null;
        target.tvEditPic = null;
        target.etNickname = null;
        target.tvHintTips = null;
        target.tvCopy = null;
        target.llHint = null;
        target.tvParent = null;
        target.tvParentName = null;
        target.btnOk = null;
        target.tvMiniPage = null;
        target.llBottom = null;
        target.llParent = null;
        target.etDescContent = null;

        // Detaching listeners stops the views from holding the anonymous listeners, which
        // reference the activity through `target`.
        rlPicView.setOnClickListener(null);
        rlPicView = null;
        ivPicView.setOnClickListener(null);
        ivPicView = null;
        llHintView.setOnClickListener(null);
        llHintView = null;
        btnOkView.setOnClickListener(null);
        btnOkView = null;
        tvMiniPageView.setOnClickListener(null);
        tvMiniPageView = null;
    }
}
