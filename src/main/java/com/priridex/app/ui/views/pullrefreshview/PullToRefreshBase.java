/*
 * Wraps a scrolling child in a FrameLayout with a header strip at the top and a footer hint at the
 * bottom, both triggerOffset high and hidden behind the child. onInterceptTouchEvent records where
 * a touch starts and claims the gesture once it passes the touch slop at the top or end of the
 * child. After that, onTouchEvent moves the child by half the finger distance to uncover the
 * header or footer. Releasing past triggerOffset sets pullRefreshing or pullLoading, pins the
 * child and calls the listener. The owner's complete call clears the flag and reset moves the
 * child back.
 */
package com.priridex.app.ui.views.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds a scrolling view (the refreshable view). Pulling it down at its top past the trigger
 * distance calls onPullDownToRefresh; pulling it up at its end calls onPullUpToRefresh, only while
 * pull load is enabled and there is more data. Neither starts while a load runs; the owner ends
 * them with onPullDownRefreshComplete / onPullUpRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Drag modes held in dragMode while a gesture is claimed.
     */
    private static final int NONE = 0, PULL_DOWN = 1, PULL_UP = 2;

    private final T refreshableView;
    private final LinearLayout headerView;
    private final TextView headerHint;
    private final TextView lastUpdatedText;
    private final TextView footerHint;
    /**
     * Minimum finger travel in pixels before a vertical drag is claimed; smaller moves stay with
     * the child.
     */
    private final int touchSlop;
    /**
     * Pull distance needed to start a refresh or load, also the height of the header and footer
     * and the offset the child is pinned at while one runs.
     */
    private final int triggerOffset;
    private OnRefreshListener<T> refreshListener;
    private boolean pullLoadEnabled;
    private boolean hasMoreData = true;
    /**
     * While either flag is set, gestures are not intercepted and reset() does nothing, so the
     * header or footer stays shown until the matching complete call.
     */
    private boolean pullRefreshing, pullLoading;
    private int dragMode = NONE;
    /**
     * Y of the last ACTION_DOWN; every move offset is measured from it.
     */
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60dp in pixels, e.g. 180 px at density 3.
        triggerOffset = (int) (60 * getResources().getDisplayMetrics().density);

        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.setGravity(Gravity.CENTER);
        // INVISIBLE rather than GONE keeps the header laid out at full height, so it is ready the
        // moment the child moves down.
        headerView.setVisibility(INVISIBLE);
        headerHint = new TextView(context);
        lastUpdatedText = new TextView(context);
        lastUpdatedText.setVisibility(GONE);
        headerView.addView(headerHint);
        headerView.addView(lastUpdatedText);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, triggerOffset, Gravity.TOP));

        footerHint = new TextView(context);
        footerHint.setGravity(Gravity.CENTER);
        footerHint.setVisibility(INVISIBLE);
        addView(footerHint, new LayoutParams(LayoutParams.MATCH_PARENT, triggerOffset, Gravity.BOTTOM));

        // Added last so it is drawn over the header and footer, which show only in the gap left
        // when it is translated.
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its first row at the top. */
    protected boolean isReadyForPullDown() {
        // Being unable to scroll further up means the first row is at the top.
        return !refreshableView.canScrollVertically(-1);
    }

    /** True when the refreshable view shows its last row at the bottom. */
    protected boolean isReadyForPullUp() {
        return !refreshableView.canScrollVertically(1);
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        this.pullLoadEnabled = pullLoadEnabled;
    }

    public boolean isPullLoadEnabled() {
        return pullLoadEnabled;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdatedText.setText(label);
        // Null or empty hides the second line so the header centres only the hint.
        lastUpdatedText.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
    }

    public boolean isPullRefreshing() {
        return pullRefreshing;
    }

    public boolean isPullLoading() {
        return pullLoading;
    }

    /**
     * Starts a pull-down refresh after delayMillis, as if the user had pulled.
     */
    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        // Runs on the UI thread after the delay; if a refresh or load is running by then,
        // startPullDown returns without doing anything.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startPullDown();
            }
        }, delayMillis);
    }

    public void onPullDownRefreshComplete() {
        // The flag must be cleared before reset(), which returns early while either flag is set.
        pullRefreshing = false;
        reset();
    }

    public void onPullUpRefreshComplete() {
        pullLoading = false;
        reset();
    }

    private void startPullDown() {
        if (pullRefreshing || pullLoading) {
            return;
        }
        pullRefreshing = true;
        // Pins the child a full triggerOffset down so the whole header shows during the refresh.
        showHeader("正在刷新...", triggerOffset);
        if (refreshListener != null) {
            refreshListener.onPullDownToRefresh(this);
        }
    }

    private void startPullUp() {
        // Reached only from a released PULL_UP drag, and drags are never claimed while either flag
        // is set.
        pullLoading = true;
        // A negative offset moves the child up, uncovering the footer at the bottom.
        showFooter("正在加载...", -triggerOffset);
        if (refreshListener != null) {
            refreshListener.onPullUpToRefresh(this);
        }
    }

    private void showHeader(String hint, float offset) {
        headerHint.setText(hint);
        headerView.setVisibility(VISIBLE);
        refreshableView.setTranslationY(offset);
    }

    private void showFooter(String hint, float offset) {
        footerHint.setText(hint);
        footerHint.setVisibility(VISIBLE);
        refreshableView.setTranslationY(offset);
    }

    private void reset() {
        if (pullRefreshing || pullLoading) {
            return;
        }
        headerView.setVisibility(INVISIBLE);
        footerHint.setVisibility(INVISIBLE);
        refreshableView.setTranslationY(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While work runs, touches go straight to the child and dragMode is left as it is.
        if (pullRefreshing || pullLoading) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch forgets any earlier drag mode.
                downY = ev.getY();
                dragMode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // dy > 0 means the finger moved down. E.g. with touchSlop 24, a move of 30 px at
                // the top claims PULL_DOWN. Later moves are not checked here again, because
                // returning true sends them to onTouchEvent.
                if (dy > touchSlop && isReadyForPullDown()) {
                    dragMode = PULL_DOWN;
                } else if (dy < -touchSlop && pullLoadEnabled && hasMoreData && isReadyForPullUp()) {
                    dragMode = PULL_UP;
                }
                break;
            default:
                break;
        }
        // Returning true takes the gesture: the child receives ACTION_CANCEL and the rest of the
        // events go to onTouchEvent.
        return dragMode != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragMode == NONE) {
            return super.onTouchEvent(ev);
        }
        // Half the finger distance gives a resisting feel. E.g. a 300 px pull gives offset 150;
        // with triggerOffset 120 that shows the release hint and starts a refresh on ACTION_UP.
        float offset = (ev.getY() - downY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragMode == PULL_DOWN) {
                    // Math.max keeps the child from moving above its rest position if the finger
                    // goes back above downY.
                    showHeader(offset >= triggerOffset ? "松开刷新" : "下拉可以刷新", Math.max(0, offset));
                } else {
                    showFooter(-offset >= triggerOffset ? "松开加载" : "上拉可以加载更多", Math.min(0, offset));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The mode is copied so dragMode can be cleared first, leaving the next gesture to
                // start from NONE.
                int mode = dragMode;
                dragMode = NONE;
                // A cancelled gesture never starts work; it only springs back.
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (released && mode == PULL_DOWN && offset >= triggerOffset) {
                    startPullDown();
                } else if (released && mode == PULL_UP && -offset >= triggerOffset) {
                    startPullUp();
                } else {
                    reset();
                }
                return true;
            default:
                // Other actions, such as extra pointers, are consumed so the drag continues.
                return true;
        }
    }
}
