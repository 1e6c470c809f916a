package com.priridex.swiptolayout;

/**
 * Called when the user pulls SwipeToLoadLayout down far enough to refresh.
 */
public interface OnRefreshListener {
    void onRefresh();
}
