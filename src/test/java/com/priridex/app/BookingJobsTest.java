/*
 * Robolectric tests that drive the app's booking flow through its real screens, each launched
 * logged in through AppHost against the server that AppHost.startServer brings up before every
 * test. The helpers build on one another: tapSite finds a site's marker on the map and returns its
 * card, bookingScreen opens the booking screen from that card with a charge pattern and 1.5 hours
 * chosen, and book submits it and waits for the success screen to show an order number.
 * Asynchronous steps are awaited with AppHost.runUntil polling a condition, and each move to a new
 * screen is picked up with AppHost.follow. recharge skips the UI and calls GLRequestApi directly,
 * as the wallet does.
 */
package com.priridex.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.igexin.sdk.PushManager;
import com.pingplusplus.android.PaymentActivity;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APIGetCharge;
import com.priridex.app.business.data.APILock;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.ui.activity.main.ChargeBeginActivity;
import com.priridex.app.ui.activity.main.GPSNaviActivity;
import com.priridex.app.ui.activity.main.MainNewActivity;
import com.priridex.app.ui.activity.main.NewSiteDetailActivity;
import com.priridex.app.ui.activity.main.SiteSubscribeActivity;
import com.priridex.app.ui.activity.main.SiteSubscribeSuccessActivity;
import com.priridex.app.ui.activity.myself.SubscribeListActivity;
import com.priridex.app.ui.activity.zxing.activity.CaptureActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Cancel_Subscribe_Success;
import com.priridex.app.ui.dialogFragments.Dialog_Pay_Choice2;
import com.priridex.app.ui.dialogFragments.Dialog_Site_Detail;
import com.priridex.app.ui.dialogFragments.Dialog_Yes_No;
import com.priridex.app.ui.dialogFragments.MapDialog;
import com.priridex.app.ui.views.pullrefreshview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking a pile, from the launcher, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class BookingJobsTest {

    /**
     * AppHost.startServer runs before each test, so every test below starts with it already up.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    /** Taps the map where the site's marker stands, and waits for its card. */
    static Dialog_Site_Detail tapSite(MainNewActivity main, double lat, double lng) throws Exception {
        MapView map = (MapView) main.findViewById(R.id.map);
        // AMap keeps its markers in a private field, read here by reflection; a non-empty list
        // means the map has placed its markers, so projecting the site's coordinates lands on a
        // drawn marker.
        Field field = AMap.class.getDeclaredField("markers");
        field.setAccessible(true);
        AppHost.runUntil(() -> !((List<?>) field.get(map.getMap())).isEmpty());
        // The site's position in the map view's own pixel coordinates, which may fall outside the
        // view.
        Point p = map.getMap().getProjection().toScreenLocation(new LatLng(lat, lng));
        // x and y are the map's centre, so 2 * x and 2 * y stand for its full width and height in
        // the test below.
        int x = map.getWidth() / 2, y = map.getHeight() / 2;
        // A point within 10 px of any edge, or beyond one, counts as off screen; on a 1080 x 1920
        // map a point at (5, 900) fails the first test.
        if (p.x < 10 || p.y < 10 || p.x > 2 * x - 10 || p.y > 2 * y - 10) {
            // Off the screen: a drag brings the site to the middle, and the map loads its markers anew.
            List<?> before = new ArrayList<>((List<?>) field.get(map.getMap()));
            touch(map, MotionEvent.ACTION_DOWN, x, y);
            // The finger moves from the centre to the site's point mirrored through the centre,
            // shifting the map by (x - p.x, y - p.y); with centre (540, 960) and the site at
            // (1200, 960) it lifts at (-120, 960), a 660 px shift that puts the site at 540.
            touch(map, MotionEvent.ACTION_UP, 2 * x - p.x, 2 * y - p.y);
            // The snapshot taken before the drag lets this wait end only once none of the old
            // markers remain, that is, once the reload has replaced them all.
            AppHost.runUntil(() -> Collections.disjoint(before, (List<?>) field.get(map.getMap())));
            // The drag is taken to have centred the site, so the tap below goes to the map's
            // centre.
            p = new Point(x, y);
        }
        // Down and up at the same point make a tap rather than a drag; it lands 3 px above the
        // projected point.
        touch(map, MotionEvent.ACTION_DOWN, p.x, p.y - 3);
        touch(map, MotionEvent.ACTION_UP, p.x, p.y - 3);
        // The card is shown asynchronously as a dialog fragment, so the fragment is awaited by its
        // tag and then returned.
        AppHost.runUntil(() -> dialog(main, Dialog_Site_Detail.TAG) != null);
        return (Dialog_Site_Detail) dialog(main, Dialog_Site_Detail.TAG);
    }

    /** A touch at the point of the view, given to its window as the screen gives it. */
    static void touch(View view, int action, float x, float y) {
        int[] at = new int[2];
        // getLocationInWindow gives the view's offset in its window; adding it turns view-local
        // coordinates into the window coordinates that Activity.dispatchTouchEvent expects.
        view.getLocationInWindow(at);
        // Down time and event time are both the current uptime, so each event stands alone.
        long t = SystemClock.uptimeMillis();
        ((Activity) view.getContext()).dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + x, at[1] + y, 0));
    }

    static DialogFragment dialog(FragmentActivity a, String tag) {
        // Returns null while no fragment with that tag is attached; callers wait on it with
        // runUntil.
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static String text(Activity a, int id) {
        // Searching from the decor view finds any view in the activity's window by id.
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        // Throws if the id is missing or is not a TextView; an empty text gives the empty string.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The booking screen from the site's card on the map, with a pattern and 1.5 hours chosen. */
    static SiteSubscribeActivity bookingScreen(MainNewActivity main, double lat, double lng, int pattern) throws Exception {
        Dialog_Site_Detail card = tapSite(main, lat, lng);
        card.getView().findViewById(R.id.subscribe_btn).performClick();
        // AppHost.follow returns the activity that main started from the card's button.
        SiteSubscribeActivity book = AppHost.follow(main);
        // The site name stays empty until the site's details have loaded, so choices are made only
        // afterwards.
        AppHost.runUntil(() -> text(book, R.id.site_name_tv).length() > 0);
        // pattern is the id of a radio button such as quick_way_radio or slow_way_radio.
        book.findViewById(pattern).performClick();
        book.findViewById(R.id.one_plus_half_hour_radio).performClick();
        return book;
    }

    /** Books a quick pile for 1.5 hours at People's Square, and waits for the booking to show. */
    static SiteSubscribeSuccessActivity book(MainNewActivity main) throws Exception {
        SiteSubscribeActivity book = bookingScreen(main, 31.2304, 121.4737, R.id.quick_way_radio);
        // The fee line checks the price worked out for the quick pattern at 1.5 hours: 5.00 an
        // hour times 1.5 is 7.50.
        assertEquals("预约费：5.00元/小时x1.5=7.50元", text(book, R.id.subscribe_money_desc));
        book.findViewById(R.id.booking_btn).performClick();
        SiteSubscribeSuccessActivity done = AppHost.follow(book);
        // The order number text gains its B prefix only once the server's answer has been shown.
        AppHost.runUntil(() -> text(done, R.id.subscribe_order_tv).startsWith("预约单号B"));
        return done;
    }

    /** What the wallet does for a paid recharge: the charge, then the payment's success reported. */
    static void recharge(String amount) throws Exception {
        // A one-element array lets the lambda callbacks hand the answer out, since a lambda may
        // only capture effectively final locals.
        final ResponseData[] answer = new ResponseData[1];
        Map<String, String> params = new HashMap<>();
        params.put("channel", "0");
        params.put("amount", amount);
        GLRequestApi.getInstance().createRecharge(r -> answer[0] = r, null, params);
        AppHost.runUntil(() -> answer[0] != null);
        params.clear();
        // The order_no of the recharge just created ties the payment result below to that same
        // recharge.
        params.put("order_no", answer[0].parseData(APIGetCharge.class).order_no);
        params.put("op_result", "0");
        params.put("order_type", "1");
        // Cleared so that the next wait ends on the second answer rather than the first.
        answer[0] = null;
        GLRequestApi.getInstance().getPayResult(r -> answer[0] = r, null, params);
        AppHost.runUntil(() -> answer[0] != null);
    }

    @Test
    public void bookFromSiteCardThenASecondBookingLeadsToTheFirst() throws Exception {
        MainNewActivity main = AppHost.launchLoggedIn("13900000014");
        SiteSubscribeSuccessActivity done = book(main);
        // Right after booking, the section asking for payment is visible with the fee of 7.50 that
        // book checked.
        assertEquals(View.VISIBLE, done.findViewById(R.id.to_pay_container).getVisibility());
        assertEquals("分钟前去支付预约费用7.50元", text(done, R.id.pay_time_after_tv));
        assertEquals("1.5个小时", text(done, R.id.sub_hour_tv));

        // Again, now from the site's detail page: the server refuses a second booking (-13).
        tapSite(main, 31.2304, 121.4737).getView().findViewById(R.id.detail_btn).performClick();
        NewSiteDetailActivity detail = AppHost.follow(main);
        // The start button is enabled only once the detail page has loaded the site.
        AppHost.runUntil(() -> detail.findViewById(R.id.start_subscribe_tv).isEnabled());
        detail.findViewById(R.id.start_subscribe_tv).performClick();
        SiteSubscribeActivity again = AppHost.follow(detail);
        assertEquals("人民广场充电站", text(again, R.id.site_name_tv));
        again.findViewById(R.id.slow_way_radio).performClick();
        again.findViewById(R.id.half_hour_radio).performClick();
        again.findViewById(R.id.booking_btn).performClick();
        AppHost.runUntil(() -> dialog(again, Dialog_Yes_No.TAG) != null);
        // The right button of the refusal dialog leads to the success screen of the booking
        // already held.
        dialog(again, Dialog_Yes_No.TAG).getView().findViewById(R.id.dialog_right_btn).performClick();
        SiteSubscribeSuccessActivity first = AppHost.follow(again);
        // The second success screen shows the same order number as the first, so it is the first
        // booking that opened.
        AppHost.runUntil(() -> text(first, R.id.subscribe_order_tv).equals(text(done, R.id.subscribe_order_tv)));
    }

    @Test
    public void payTheBookingFeeThroughThePaymentThenFromTheBalance() throws Exception {
        MainNewActivity main = AppHost.launchLoggedIn("13900000015");
        // The recharge of 50 puts money in the balance that the second payment below is drawn
        // from.
        recharge("50");
        SiteSubscribeSuccessActivity done = book(main);
        done.findViewById(R.id.pay_container).performClick();
        AppHost.runUntil(() -> dialog(done, Dialog_Pay_Choice2.TAG) != null);
        View choice = dialog(done, Dialog_Pay_Choice2.TAG).getView();
        // Choosing WeChat and paying opens PaymentActivity; returnResult gives its result back to
        // the success screen, which reports the payment as unfinished and keeps the pay section.
        choice.findViewById(R.id.weixin_container).performClick();
        choice.findViewById(R.id.pay_btn).performClick();
        PaymentActivity payment = AppHost.follow(done);
        AppHost.returnResult(done, payment);
        AppHost.runUntil(() -> "未完成支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, done.findViewById(R.id.to_pay_container).getVisibility());

        // As at the end of the last test, idling the main looper lets the click debouncing accept
        // the next click.
        ShadowLooper.idleMainLooper();
        done.findViewById(R.id.pay_container).performClick();
        AppHost.runUntil(() -> dialog(done, Dialog_Pay_Choice2.TAG) != null);
        // With no channel tapped this time the payment goes, as the test's name says, from the
        // balance that recharge filled.
        dialog(done, Dialog_Pay_Choice2.TAG).getView().findViewById(R.id.pay_btn).performClick();
        AppHost.runUntil(() -> "支付成功".equals(text(done, R.id.subscribe_result_tv)));
        assertNotNull(((ImageView) done.findViewById(R.id.subscribe_result_iv)).getDrawable());
        // Once paid, the section for the next step becomes visible.
        AppHost.runUntil(() -> done.findViewById(R.id.to_lock_container).getVisibility() == View.VISIBLE);
    }

    @Test
    public void scanAPileFromTheBookingToStartCharging() throws Exception {
        SiteSubscribeSuccessActivity done = book(AppHost.launchLoggedIn("13900000016"));
        done.findViewById(R.id.sao_ma_container).performClick();
        // Tapping scan starts CaptureActivity; the intent is taken so a result can be answered to
        // it.
        Intent scan = shadowOf(done).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner's answer is fed back as it would return it: request code 101 and the code in
        // the "result" extra.
        shadowOf(done).receiveResult(scan, 101, new Intent().putExtra("result", "1010101"));
        ChargeBeginActivity begin = AppHost.follow(done);
        // ChargeBeginActivity receives the lock answer serialized in its intent under
        // lock_result_key.
        assertEquals("1号快充桩", ((APILock) begin.getIntent().getSerializableExtra("lock_result_key")).pile_name);
    }

    @Test
    public void navigateToTheBookedSite() throws Exception {
        SiteSubscribeSuccessActivity done = book(AppHost.launchLoggedIn("13900000017"));
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        // A package of that name is registered in Robolectric's package manager before the tap, so
        // the app finds it installed when the navigation button is pressed.
        shadowOf(done.getPackageManager()).installPackage(gaode);
        done.findViewById(R.id.daohang_container).performClick();
        AppHost.runUntil(() -> dialog(done, MapDialog.TAG) != null);
        // The voice option of the map dialog opens the app's own GPSNaviActivity.
        dialog(done, MapDialog.TAG).getView().findViewById(R.id.dialog_map_voice).performClick();
        GPSNaviActivity navi = AppHost.follow(done);
        // The booked site's coordinates reach the navigation screen unchanged, checked to within
        // 1e-9.
        assertEquals(31.2304, navi.getIntent().getDoubleExtra("stationLat", 0), 1e-9);
        assertEquals(121.4737, navi.getIntent().getDoubleExtra("stationLng", 0), 1e-9);
    }

    @Test
    public void bookingListFromMeTabOpensBookingAndReloadsAfterCancel() throws Exception {
        MainNewActivity main = AppHost.launchLoggedIn("13900000018");
        // The success screen is finished so that the main screen is on top for the tab taps below.
        book(main).finish();
        main.findViewById(R.id.fourth_image).performClick();
        main.findViewById(R.id.user_reserve_container).performClick();
        SubscribeListActivity list = AppHost.follow(main);
        // getRefreshableView gives the ListView inside the pull-to-refresh wrapper, whose rows are
        // read below.
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.list_view)).getRefreshableView();
        // Rows appear only after the list has loaded from the server.
        AppHost.runUntil(() -> rows.getChildCount() > 0);
        assertEquals("预约中", text(rows.getChildAt(0), R.id.sub_result));
        // Clicking the first row opens the booking's success screen from the list.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        SiteSubscribeSuccessActivity done = AppHost.follow(list);
        AppHost.runUntil(() -> text(done, R.id.subscribe_order_tv).startsWith("预约单号B"));

        done.findViewById(R.id.right_btn).performClick();
        AppHost.runUntil(() -> dialog(done, Dialog_Yes_No.TAG) != null);
        // Confirming the cancel shows a result dialog that repeats the booking's hours and
        // pattern.
        dialog(done, Dialog_Yes_No.TAG).getView().findViewById(R.id.dialog_right_btn).performClick();
        AppHost.runUntil(() -> dialog(done, Dialog_Cancel_Subscribe_Success.TAG) != null);
        View result = dialog(done, Dialog_Cancel_Subscribe_Success.TAG).getView();
        assertEquals("1.5个小时", text(result, R.id.pile_time_value));
        assertEquals("快速充电", text(result, R.id.pile_way_value));
        result.findViewById(R.id.subscribe_cancel_btn).performClick();
        // The result dialog's button finishes the booking screen at once, before any looper
        // idling.
        assertTrue(done.isFinishing());
        // The list, still open behind, reloads after the cancel, so its first row moves to the
        // cancelled state.
        AppHost.runUntil(() -> "预约取消".equals(text(rows.getChildAt(0), R.id.sub_result)));
    }

    @Test
    public void siteAvailablePushForARemindedSiteOpensItsBooking() throws Exception {
        // Another driver holds the only slow pile at Jing'an Temple.
        SiteSubscribeActivity other = bookingScreen(AppHost.launchLoggedIn("13900000019"), 31.2237, 121.4453, R.id.slow_way_radio);
        other.findViewById(R.id.booking_btn).performClick();
        // Following only lets the first user's booking screen finish its move to the success
        // screen.
        AppHost.follow(other);

        MainNewActivity main = AppHost.launchLoggedIn("13900000020");
        SiteSubscribeActivity remind = bookingScreen(main, 31.2237, 121.4453, R.id.slow_way_radio);
        // With no slow pile free, the booking button offers a reminder in place of a booking.
        assertEquals("预约提醒", text(remind, R.id.booking_btn));
        remind.findViewById(R.id.booking_btn).performClick();
        // Asking for the reminder closes the booking screen and shows the toast checked next.
        AppHost.runUntil(remind::isFinishing);
        assertEquals("有空闲桩时将提醒您", ShadowToast.getTextOfLatestToast());

        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = main.getComponentName();
        // The shadow activity manager reports a single running task whose top activity is main.
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // The push payload names site 103 with type 1 and is delivered to main through
        // PushManager.deliver.
        PushManager.deliver(main, "{\"type\":1,\"site_id\":\"103\"}".getBytes("UTF-8"));
        // Idling runs the work the push posts, after which its notification is in the shadow
        // notification manager.
        ShadowLooper.idleMainLooper();
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // The notification's content intent, as saved by its PendingIntent shadow, is started
        // directly as a tap would, and leads to the booking screen for the site.
        SiteSubscribeActivity book = AppHost.start(shadowOf(n.contentIntent).getSavedIntent());
        AppHost.runUntil(() -> text(book, R.id.site_name_tv).equals("静安寺充电站"));
    }

    @Test
    public void bookingWithNothingChosenAsksForThePatternFirst() throws Exception {
        MainNewActivity main = AppHost.launchLoggedIn("13900000021");
        tapSite(main, 31.2304, 121.4737).getView().findViewById(R.id.subscribe_btn).performClick();
        SiteSubscribeActivity book = AppHost.follow(main);
        AppHost.runUntil(() -> text(book, R.id.site_name_tv).length() > 0);
        // Pressing book with neither pattern nor hours chosen only shows a toast; no activity is
        // started.
        book.findViewById(R.id.booking_btn).performClick();
        assertEquals("请选择充电方式", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(book).getNextStartedActivity());
        // The next frame, which lets ButterKnife's click debouncing take clicks again.
        ShadowLooper.idleMainLooper();
    }
}
