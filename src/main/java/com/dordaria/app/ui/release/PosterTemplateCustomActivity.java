package com.dordaria.app.ui.release;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dordaria.app.R;
import com.dordaria.app.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 二维码位置: the "imageUrl" picture with the QR mark at "rawX"/"rawY" (its top-left corner in the
 * picture's pixels, as the callers keep it); a tap moves the mark there and 确定 answers "rawX"/"rawY".
 */
@Route(path = "/activity/PosterTemplateCustomA")
public class PosterTemplateCustomActivity extends BaseActivity {

    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.fl_poster)
    FrameLayout flPoster;
    @BindView(R.id.iv_poster)
    ImageView ivPoster;
    @BindView(R.id.v_qrcode)
    View vQrcode;

    private float rawX;
    private float rawY;
    /** The picture's width in its own pixels; 0 until it is shown. */
    private int posterWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster_template_custom);
        ButterKnife.bind(this);
        rawX = getIntent().getFloatExtra("rawX", 0);
        rawY = getIntent().getFloatExtra("rawY", 0);
        setTitle(tvTitle, "二维码位置");
        onBack(llLeft);
        onNext(llRight, tvRightText, "确定");

        Glide.with(this).asBitmap().load(getIntent().getStringExtra("imageUrl")).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                ivPoster.setImageBitmap(resource);
                posterWidth = resource.getWidth();
                placeMark();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                ivPoster.setImageDrawable(placeholder);
            }
        });
        // A cached picture arrives before fl_poster has its width: the mark is placed again once it has.
        flPoster.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (posterWidth > 0 && right - left != oldRight - oldLeft) {
                v.post(this::placeMark);
            }
        });
        flPoster.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && posterWidth > 0) {
                rawX = event.getX() * posterWidth / flPoster.getWidth();
                rawY = event.getY() * posterWidth / flPoster.getWidth();
                placeMark();
            }
            return true;
        });
    }

    /** The mark at rawX/rawY scaled to the screen, a 4.6875th of the width wide as the detail screen draws the QR. */
    private void placeMark() {
        float ratio = (float) flPoster.getWidth() / posterWidth;
        int size = (int) (flPoster.getWidth() / 4.6875f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.leftMargin = (int) (rawX * ratio);
        params.topMargin = (int) (rawY * ratio);
        vQrcode.setLayoutParams(params);
    }

    @Override
    public void onclickNext() {
        setResult(RESULT_OK, new Intent().putExtra("rawX", rawX).putExtra("rawY", rawY));
        finish();
    }
}
