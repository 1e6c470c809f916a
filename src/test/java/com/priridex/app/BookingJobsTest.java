package com.priridex.app;

import android.app.Activity;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.priridex.app.ui.activity.main.MainNewActivity;
import com.priridex.app.ui.activity.main.SiteSubscribeActivity;
import com.priridex.app.ui.activity.main.SiteSubscribeSuccessActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Site_Detail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Booking a pile, from the launcher, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class BookingJobsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    /** Taps the map where the site's marker stands, and waits for its card. */
    static Dialog_Site_Detail tapSite(MainNewActivity main, double lat, double lng) throws Exception {
        MapView map = (MapView) main.findViewById(R.id.map);
        java.lang.reflect.Field markers = AMap.class.getDeclaredField("markers");
        markers.setAccessible(true);
        AppHost.runUntil(() -> !((java.util.List<?>) markers.get(map.getMap())).isEmpty());
        Point p = map.getMap().getProjection().toScreenLocation(new LatLng(lat, lng));
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 3, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 3, 0));
        AppHost.runUntil(() -> dialog(main, Dialog_Site_Detail.TAG) != null);
        return (Dialog_Site_Detail) dialog(main, Dialog_Site_Detail.TAG);
    }

    static DialogFragment dialog(FragmentActivity a, String tag) {
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void bookQuickPileFromSiteCard() throws Exception {
        MainNewActivity main = AppHost.launchLoggedIn("13900000014");
        Dialog_Site_Detail card = tapSite(main, 31.2304, 121.4737);
        card.getView().findViewById(R.id.subscribe_btn).performClick();
        SiteSubscribeActivity book = AppHost.follow(main);
        AppHost.runUntil(() -> text(book, R.id.site_name_tv).length() > 0);
        book.findViewById(R.id.quick_way_radio).performClick();
        book.findViewById(R.id.one_plus_half_hour_radio).performClick();
        assertEquals("预约费：5.00元/小时x1.5=7.50元", text(book, R.id.subscribe_money_desc));
        book.findViewById(R.id.booking_btn).performClick();
        SiteSubscribeSuccessActivity done = AppHost.follow(book);
        AppHost.runUntil(() -> text(done, R.id.subscribe_order_tv).startsWith("预约单号B"));
        System.out.println("PAY " + text(done, R.id.pay_time_value_tv) + " " + text(done, R.id.pay_time_after_tv));
    }
}
