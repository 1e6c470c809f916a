/*
 * Drives the time picker of WheelDialogManager with drags. Four hours, 8 to 11, each with minutes
 * 0, 15, 30 and 45, are shown from positions {0, 0}. The hour and minute wheels are dragged by
 * whole rows, and the confirm button hands the hour, minute and both positions to the listener,
 * which stores them in chosen.
 */
package com.priridex.app.ui.views;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.priridex.app.R;
import com.priridex.app.ui.views.wheelmanage.bean.Time;
import com.priridex.app.ui.views.wheelmanage.manager.WheelDialogManager;
import com.priridex.app.ui.views.wheelmanage.view.wheelitem.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelDialogManagerTest {

    private static void dragUpRows(WheelView wheel, int rows) {
        // One row is taken as 36 dp, converted to pixels with the screen density; dragging up by
        // rows × row moves the wheel forward by that many entries.
        float row = 36 * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 300 - rows * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 300 - rows * row, 0));
    }

    @Test
    public void draggedWheelsGiveTheChosenHourAndMinute() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Time> times = new ArrayList<Time>();
        for (int h = 8; h <= 11; h++) {
            Time time = new Time();
            time.name = "" + h;
            time.unit1 = "+";
            time.unit2 = "时";
            time.minutes = new ArrayList<Time.Minute>();
            for (int m = 0; m < 60; m += 15) {
                // Minute is an inner class, so each one is created on its Time with time.new.
                Time.Minute minute = time.new Minute();
                minute.name = "" + m;
                time.minutes.add(minute);
            }
            times.add(time);
        }
        final int[] chosen = new int[4];
        WheelDialogManager.OnTimeWheelClickListener record = new WheelDialogManager.OnTimeWheelClickListener() {
            @Override
            public void onTimeSelected(int hour, int minute, int hourPosition, int minutePosition) {
                chosen[0] = hour;
                chosen[1] = minute;
                chosen[2] = hourPosition;
                chosen[3] = minutePosition;
            }
        };
        WheelDialogManager.getInstance().showTimePicker(activity, times, new int[]{0, 0}, record);
        Dialog dialog = ShadowDialog.getLatestDialog();

        // Two rows up from position 0 reach the third hour, 10, at position 2.
        dragUpRows((WheelView) dialog.findViewById(R.id.wheelcity_country), 2);
        // One row up on the minute wheel reaches 15, the second entry, at position 1.
        dragUpRows((WheelView) dialog.findViewById(R.id.wheelcity_city), 1);
        dialog.findViewById(R.id.btn_pos).performClick();

        // The order is hour, minute, hour position, minute position.
        assertArrayEquals(new int[]{10, 15, 2, 1}, chosen);

        // A second picker at the first hour, confirmed as shown, gives that hour.
        WheelDialogManager.getInstance().showTimePicker(activity, times, new int[]{0, 0}, record);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        // All four slots are overwritten, so nothing from the earlier 10, 15, 2, 1 remains.
        assertArrayEquals(new int[]{8, 0, 0, 0}, chosen);
    }
}
