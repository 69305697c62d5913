/*
 * Adding the top gap to item 0 only keeps every gap single; for example, space 16 with three items
 * leaves 16 above the first item, between each pair and below the last.
 */
package com.example.kulangxiaoyu.step;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 条目之间的间距：每条下方留 space，第一条上方也留 space
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space;
        }
    }
}
