/*
 * Builds a full-screen picture pager in code: an index line above a ViewPager2 whose adapter gives
 * each picture its own ImageView, filled by Glide. The list from the Intent is read once and
 * shared by the adapter, the page callback and the start position. The page callback keeps the
 * index line up to date.
 */
package com.dordaria.app.ui.media;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.dordaria.app.base.BaseActivity;

import java.util.ArrayList;

/**
 * Shows pictures (URLs or local paths) one a page, starting at the current one; with showIndex a
 * "position/count" line tells where the page is.
 */
public class NewPicActivity extends BaseActivity {

    private static final String CURRENT = "current";
    private static final String SHOW_INDEX = "showIndex";
    private static final String IMAGES = "images";

    public static void invoke(Context context, String current, boolean showIndex, ArrayList<String> images) {
        Intent intent = new Intent(context, NewPicActivity.class);
        intent.putExtra(CURRENT, current);
        intent.putExtra(SHOW_INDEX, showIndex);
        intent.putStringArrayListExtra(IMAGES, images);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "images" extra becomes an empty list, so the pager shows no pages instead of
        // failing on null.
        final ArrayList<String> images = getIntent().getStringArrayListExtra(IMAGES) == null
                ? new ArrayList<>() : getIntent().getStringArrayListExtra(IMAGES);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final TextView index = new TextView(this);
        ViewPager2 pager = new ViewPager2(this);
        root.addView(index);
        // A height of 0 with weight 1 makes the pager take all the height the index line leaves.
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView image = new ImageView(parent.getContext());
                image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // This is an empty anonymous subclass, since RecyclerView.ViewHolder is abstract.
                // The ImageView itself is the item view.
                return new RecyclerView.ViewHolder(image) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Items are recycled, so each bind loads its own picture into the reused
                // ImageView.
                Glide.with(NewPicActivity.this).load(images.get(position)).into((ImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                return images.size();
            }
        });
        final boolean showIndex = getIntent().getBooleanExtra(SHOW_INDEX, false);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The third of five pictures, for example, reads "3/5". Without showIndex the line
                // stays empty.
                index.setText(showIndex ? (position + 1) + "/" + images.size() : "");
            }
        });
        // indexOf gives -1 when "current" is missing or not in the list, and max turns that into
        // the first page. Passing false jumps there without scrolling past the other pages.
        pager.setCurrentItem(Math.max(0, images.indexOf(getIntent().getStringExtra(CURRENT))), false);
    }
}
