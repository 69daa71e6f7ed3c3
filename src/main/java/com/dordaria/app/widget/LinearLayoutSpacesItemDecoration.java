package com.dordaria.app.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A gap of the given pixels between the rows of a vertical list (none after the last row), so
 * the list background shows through as a separator line.
 */
public class LinearLayoutSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public LinearLayoutSpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        if (position != RecyclerView.NO_POSITION && position < count - 1) {
            outRect.bottom = space;
        }
    }
}
