/*
 * Intercepts a vertical drag once it passes the touch slop at the target's top or bottom scroll
 * limit. onTouchEvent then moves the target by half the finger travel and shows a header or footer
 * label behind it. Releasing past triggerOffset calls setRefreshing or setLoadingMore, which pins
 * the target at triggerOffset; any other ending snaps it back through reset. While either
 * operation runs, no new drag is intercepted. dragMode and downY carry state from
 * onInterceptTouchEvent to onTouchEvent.
 */
package com.priridex.swiptolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.priridex.app.R;

/**
 * Wraps a scrolling child with the id swipe_target. Pulling it down at its top past the trigger
 * distance refreshes (OnRefreshListener); pulling it up at its end loads more
 * (OnLoadMoreListener), while load more is enabled. The owner ends either with
 * setRefreshing(false) / setLoadingMore(false).
 */
public class SwipeToLoadLayout extends FrameLayout {
    /**
     * Values of dragMode, recording which gesture owns the current touch sequence.
     */
    private static final int NONE = 0, REFRESH = 1, LOAD_MORE = 2;

    private View target;
    private final TextView headerView;
    private final TextView footerView;
    private final int touchSlop;
    private final int triggerOffset;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled = true;
    private boolean refreshing, loadingMore;
    private int dragMode = NONE;
    private float downY;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 64dp converted to pixels, for example 128 px at density 2; it is also the label height,
        // so a pinned target uncovers exactly one label.
        triggerOffset = (int) (64 * getResources().getDisplayMetrics().density);
        // The labels are made after triggerOffset is assigned, because makeLabel uses it as their
        // height.
        headerView = makeLabel(context, Gravity.TOP);
        footerView = makeLabel(context, Gravity.BOTTOM);
    }

    private TextView makeLabel(Context context, int gravity) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setVisibility(INVISIBLE);
        label.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, triggerOffset, gravity));
        return label;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Falls back to the first child when no child has the id swipe_target; this runs before
        // the labels are added, so the fallback cannot pick a label.
        target = findViewById(R.id.swipe_target);
        if (target == null && getChildCount() > 0) {
            target = getChildAt(0);
        }
        // Behind the target, so they show only where the target has moved away.
        addView(headerView, 0);
        // Both labels go to index 0, so the order becomes footer, header, target, and both labels
        // draw beneath the target.
        addView(footerView, 0);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /** true shows the header and calls onRefresh; false ends the refresh. */
    public void setRefreshing(boolean refreshing) {
        // Setting the current value again does nothing, so onRefresh fires once per refresh.
        if (this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;
        if (refreshing) {
            // Moves the target down by triggerOffset, which uncovers the header.
            show(headerView, "正在刷新...", triggerOffset);
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        } else {
            // reset does nothing while a load more is still running.
            reset();
        }
    }

    /** true shows the footer and calls onLoadMore; false ends the load. */
    public void setLoadingMore(boolean loadingMore) {
        if (this.loadingMore == loadingMore) {
            return;
        }
        this.loadingMore = loadingMore;
        if (loadingMore) {
            // A negative offset moves the target up, which uncovers the footer.
            show(footerView, "正在加载...", -triggerOffset);
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        } else {
            reset();
        }
    }

    private void show(TextView label, String text, float offset) {
        label.setText(text);
        label.setVisibility(VISIBLE);
        if (target != null) {
            target.setTranslationY(offset);
        }
    }

    private void reset() {
        // Labels and target stay where they are until both refreshing and loadingMore are false.
        if (refreshing || loadingMore) {
            return;
        }
        headerView.setVisibility(INVISIBLE);
        footerView.setVisibility(INVISIBLE);
        if (target != null) {
            target.setTranslationY(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no target, or while an operation runs, touches pass through to the children.
        if (target == null || refreshing || loadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts with no mode, clearing whatever the previous gesture left.
                downY = ev.getY();
                dragMode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // canScrollVertically(-1) is false when the target is at its top; with a slop of
                // 16, a dy of 20 starts a refresh drag, while dy 10 does nothing yet.
                if (dy > touchSlop && !target.canScrollVertically(-1)) {
                    dragMode = REFRESH;
                } else if (dy < -touchSlop && loadMoreEnabled && !target.canScrollVertically(1)) {
                    dragMode = LOAD_MORE;
                }
                break;
            default:
                break;
        }
        // Once a mode is set, returning true takes the rest of the gesture away from the target
        // and routes it to onTouchEvent.
        return dragMode != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragMode == NONE) {
            return super.onTouchEvent(ev);
        }
        // Half the finger travel is applied, so triggering takes twice triggerOffset of movement:
        // with triggerOffset 128 px, a 256 px pull.
        float offset = (ev.getY() - downY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragMode == REFRESH) {
                    // Clamped at 0, so dragging back above the starting point does not move the
                    // target upward.
                    show(headerView, offset >= triggerOffset ? "释放立即刷新" : "下拉刷新", Math.max(0, offset));
                } else {
                    // Clamped at 0 the other way, so dragging back below the start does not push
                    // the target downward.
                    show(footerView, -offset >= triggerOffset ? "释放立即加载" : "上拉加载更多", Math.min(0, offset));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The mode is saved and cleared first, so the next gesture starts from NONE
                // whatever the listeners do.
                int mode = dragMode;
                dragMode = NONE;
                // A cancel never starts an operation, even past the trigger distance.
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (released && mode == REFRESH && offset >= triggerOffset) {
                    // setRefreshing moves the target from its drag position to exactly
                    // triggerOffset.
                    setRefreshing(true);
                } else if (released && mode == LOAD_MORE && -offset >= triggerOffset) {
                    setLoadingMore(true);
                } else {
                    // Short pulls and cancels hide the labels and return the target to 0.
                    reset();
                }
                return true;
            default:
                return true;
        }
    }
}
