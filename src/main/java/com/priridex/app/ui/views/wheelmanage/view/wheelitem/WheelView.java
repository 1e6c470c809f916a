/*
 * Lays out visibleItems rows of fixed height, rebuilt from the adapter around currentItem each
 * time the item or adapter changes. onTouchEvent adds up finger movement in dragOffset. Each whole
 * row height moves the current item by one through setCurrentItem, which clamps the index, tells
 * the listeners and rebuilds the rows. The remainder is applied as a translation of every row. On
 * release, more than half a row moves one more item and the rows snap back. dispatchDraw draws two
 * lines around the middle row.
 */
package com.priridex.app.ui.views.wheelmanage.view.wheelitem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.priridex.app.ui.views.wheelmanage.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel: shows visibleItems rows of its adapter with the current item in the middle
 * (rows past either end are the adapter's empty view). Dragging it by one row height moves the
 * current item by one; every change of the current item is passed to the changing listeners.
 */
public class WheelView extends LinearLayout {
    private WheelViewAdapter viewAdapter;
    /**
     * With an odd count the current item sits exactly in the middle. With 5, the rows show
     * current-2 to current+2.
     */
    private int visibleItems = 5;
    /**
     * Starts at 0. setCurrentItem keeps it inside 0..count-1 whenever the adapter has items.
     */
    private int currentItem;
    /**
     * Called in the order added, synchronously, inside setCurrentItem.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final Paint linePaint = new Paint();
    private float lastY;
    /**
     * Drag distance not yet turned into whole rows. After each move it is less than one row height
     * in size.
     */
    private float dragOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(2);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // Rebuilds so the new count is shown at once.
        rebuild();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        rebuild();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to index, kept inside the adapter's items, and tells the listeners when it changed.
     */
    public void setCurrentItem(int index) {
        // No adapter or an empty one leaves everything unchanged, without a rebuild.
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        // E.g. with 10 items, 12 becomes 9 and -3 becomes 0.
        index = Math.max(0, Math.min(index, count - 1));
        // Listeners hear only real changes; the rows are rebuilt even when the index stays the
        // same.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
        rebuild();
    }

    /** Ends a drag in progress; the wheel rests on its current item. */
    public void stopScrolling() {
        dragOffset = 0;
        // Puts rows back at rest, even if the drag stopped midway through a row.
        setRowsOffset(0);
    }

    private void rebuild() {
        // Every call discards all rows and asks the adapter for fresh views, with no view passed
        // in for reuse.
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        // E.g. currentItem 1 with 5 visible gives rows -1..3; row -1 lies before the first item
        // and gets the empty view.
        int first = currentItem - visibleItems / 2;
        for (int i = first; i < first + visibleItems; i++) {
            View row = i >= 0 && i < viewAdapter.getItemsCount()
                    ? viewAdapter.getItemView(i, null, this) : viewAdapter.getEmptyView(null, this);
            // A null from the adapter becomes a blank view, so the row count and the middle
            // position still hold.
            if (row == null) {
                row = new View(getContext());
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight()));
        }
    }

    private int rowHeight() {
        return (int) (36 * getResources().getDisplayMetrics().density);
    }

    private void setRowsOffset(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly visibleItems rows whatever the parent offers, e.g. 72 px
        // rows at density 2 times 5 gives 360 px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(rowHeight() * visibleItems, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch comes to this view; the row views never receive touches.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops an enclosing scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                dragOffset = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                // The int cast truncates toward zero. With 72 px rows, 150 px gives 2 rows and
                // leaves 6; -80 gives -1 and leaves -8.
                int rows = (int) (dragOffset / rowHeight());
                if (rows != 0) {
                    // The remainder is kept so the rebuilt rows stay under the finger. At either
                    // end the clamp keeps the item, but the offset is still reduced.
                    dragOffset -= rows * rowHeight();
                    // Dragging up brings the following items into the middle.
                    setCurrentItem(currentItem - rows);
                }
                // Rebuilt rows start untranslated, so the leftover offset has to be applied again
                // after every move.
                setRowsOffset(dragOffset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release past half a row counts as one more row in the drag's direction. E.g.
                // with 72 px rows, a 40 px downward remainder moves to the previous item.
                if (Math.abs(dragOffset) > rowHeight() / 2) {
                    setCurrentItem(currentItem - (dragOffset > 0 ? 1 : -1));
                }
                stopScrolling();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Lines above and below the middle row mark the selection.
        int top = rowHeight() * (visibleItems / 2);
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + rowHeight(), getWidth(), top + rowHeight(), linePaint);
    }
}
