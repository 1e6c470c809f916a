/*
 * Checks when PullToRefreshListView calls its refresh listener. setUp attaches a three-row list
 * and counts onPullDownToRefresh and onPullUpToRefresh calls in downs and ups. Programmatic
 * refreshes test the pull-down side, and the synthetic touches of dragUp test the pull-up side.
 */
package com.priridex.app.ui.views;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.priridex.app.ui.views.pullrefreshview.PullToRefreshBase;
import com.priridex.app.ui.views.pullrefreshview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshListViewTest {
    private PullToRefreshListView pullList;
    private int downs, ups;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        pullList = new PullToRefreshListView(activity);
        pullList.getRefreshableView().setAdapter(new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"}));
        pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                downs++;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                ups++;
            }
        });
        activity.setContentView(pullList);
        // The view is attached to the activity and the looper is idled, so it is laid out before
        // any test touches it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void dragUp() {
        long t = SystemClock.uptimeMillis();
        // The finger moves from y 400 to 50, an upward drag of 350 pixels in three moves, and then
        // lifts at 50.
        float[] ys = {400, 350, 250, 50};
        pullList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            pullList.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        pullList.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 50, 0));
    }

    @Test
    public void delayedRefreshRunsOnceUntilCompleted() {
        pullList.doPullRefreshing(true, 300L);
        // The 300 ms delay is waited out, so the first refresh has fired before the second
        // request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        pullList.doPullRefreshing(true, 0L);
        shadowOf(Looper.getMainLooper()).idle();
        // The second request, made while the first is still refreshing, is not counted.
        assertEquals(1, downs);

        pullList.onPullDownRefreshComplete();
        // Only after onPullDownRefreshComplete does a new request reach the listener again, which
        // brings downs to 2.
        pullList.doPullRefreshing(true, 0L);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, downs);
    }

    @Test
    public void pullUpLoadsOnlyWhileEnabledWithMoreData() {
        dragUp();
        // Pull-up loading is off until setPullLoadEnabled, so this drag calls nothing.
        assertEquals(0, ups);

        pullList.setPullLoadEnabled(true);
        dragUp();
        assertEquals(1, ups);

        pullList.onPullUpRefreshComplete();
        // After the first load completes and no more data is reported, the third drag does not
        // load, and ups stays at 1.
        pullList.setHasMoreData(false);
        dragUp();
        assertEquals(1, ups);
    }
}
