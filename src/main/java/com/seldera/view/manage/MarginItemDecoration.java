package com.seldera.view.manage;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the rows of a vertical list: verticalSpaceHeight pixels above the first row and below
 * every row, and leadingSpace pixels on each row's start side (the right in right-to-left layouts).
 */
public class MarginItemDecoration extends RecyclerView.ItemDecoration {

    private final int verticalSpaceHeight;
    private final int leadingSpace;

    public MarginItemDecoration(int verticalSpaceHeight, int leadingSpace) {
        this.verticalSpaceHeight = verticalSpaceHeight;
        this.leadingSpace = leadingSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = verticalSpaceHeight;
        }
        outRect.bottom = verticalSpaceHeight;
        if (parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            outRect.right = leadingSpace;
        } else {
            outRect.left = leadingSpace;
        }
    }
}
