package com.dordaria.app.ui.survey;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dordaria.app.R;
import com.dordaria.app.base.BaseActivity;
import com.ui.widget.IconFontTextView;

/**
 * 录入量体: the measurements of one garment at a time. rg_type picks the garment (coat, pants,
 * underwear) and shows its fields; btn_next moves on to the next garment, and after the last one
 * closes the form. The fields are bound by the hand-written EnterSurveyActivity_ViewBinding.
 */
@Route(path = "/activity/EnterMeasureA")
public class EnterSurveyActivity extends BaseActivity {

    TextView tvLeftText;
    LinearLayout llLeft;
    TextView tvTitle;
    IconFontTextView tvRight;
    TextView tvRightText;
    LinearLayout llRight;
    RelativeLayout rlTitleBar;
    LinearLayout titlebar;
    LinearLayout llStep;
    ImageView ivSurveyTop;
    RadioButton rbCoat;
    RadioButton rbPants;
    RadioButton rbUnderwear;
    RadioGroup rgType;
    EditText etData11;
    EditText etData12;
    EditText etData13;
    EditText etData14;
    EditText etData15;
    EditText etData16;
    EditText etData17;
    EditText etData18;
    LinearLayout llCoat;
    EditText etData21;
    EditText etData22;
    EditText etData23;
    EditText etData24;
    EditText etData25;
    EditText etData26;
    LinearLayout llPants;
    LinearLayout llUnderwear;
    Button btnNext;
    LinearLayout llBottom;
    LinearLayout rlRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_survey);
        ButterKnife.bind(this);
        onBack(llLeft);
        setTitle(tvTitle, "录入量体");
        rgType.setOnCheckedChangeListener((group, checkedId) -> {
            llCoat.setVisibility(checkedId == R.id.rb_coat ? View.VISIBLE : View.GONE);
            llPants.setVisibility(checkedId == R.id.rb_pants ? View.VISIBLE : View.GONE);
            llUnderwear.setVisibility(checkedId == R.id.rb_underwear ? View.VISIBLE : View.GONE);
        });
    }

    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_body_switch:
                // Shows or hides the body figure.
                ivSurveyTop.setVisibility(ivSurveyTop.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.btn_next:
                // The entered values stay in their fields; each garment is one step.
                if (rbCoat.isChecked()) {
                    rbPants.setChecked(true);
                } else if (rbPants.isChecked()) {
                    rbUnderwear.setChecked(true);
                } else {
                    finish();
                }
                break;
        }
    }
}
