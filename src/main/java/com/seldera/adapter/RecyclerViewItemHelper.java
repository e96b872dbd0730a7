package com.seldera.adapter;

import android.content.Context;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ItemTouchHelper callback for a RecyclerViewAction adapter: a row dragged up or down after a long
 * press, and a row swiped to either side (unless swiping is turned off), are passed on as
 * onViewMoved and onViewSwiped with adapter positions.
 */
public class RecyclerViewItemHelper extends ItemTouchHelper.Callback {

    private final RecyclerViewAction mAction;
    private boolean mSwipeEnable = true;

    /**
     * The context is not needed for drag and swipe.
     */
    public RecyclerViewItemHelper(Context context, RecyclerViewAction action) {
        mAction = action;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        mSwipeEnable = swipeEnable;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return mSwipeEnable;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = mSwipeEnable ? ItemTouchHelper.START | ItemTouchHelper.END : 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        mAction.onViewMoved(viewHolder.getBindingAdapterPosition(), target.getBindingAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        mAction.onViewSwiped(viewHolder.getBindingAdapterPosition());
    }
}
