package com.priridex.swiptolayout;

/**
 * Called when the user pulls SwipeToLoadLayout up at the end of its list to load more.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
