package com.seldera.adapter;

/**
 * Callbacks for row drag and swipe. Positions are adapter indexes.
 */
public interface RecyclerViewAction {
    void onViewMoved(int oldPosition, int targetPosition);

    /*
    *  Action when item swiped.
    * */
    void onViewSwiped(int position);
}
