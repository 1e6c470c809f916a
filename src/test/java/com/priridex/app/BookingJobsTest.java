package com.priridex.app;

import android.app.Activity;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APIGetCharge;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.ui.dialogFragments.MapDialog;
import java.util.HashMap;
import java.util.Map;
import android.widget.TextView;

import com.pingplusplus.android.PaymentActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Cancel_Subscribe_Success;
import com.priridex.app.ui.dialogFragments.Dialog_Pay_Choice2;
import com.priridex.app.ui.dialogFragments.Dialog_Yes_No;
import org.robolectric.shadows.ShadowToast;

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
import static org.junit.Assert.assertTrue;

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

    /** Books a quick pile for 1.5 hours at People's Square from its card on the map. */
    static SiteSubscribeSuccessActivity book(MainNewActivity main) throws Exception {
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
        return done;
    }

    @Test
    public void bookQuickPileFromSiteCard() throws Exception {
        SiteSubscribeSuccessActivity done = book(AppHost.launchLoggedIn("13900000014"));
        assertEquals("分钟前去支付预约费用7.50元", text(done, R.id.pay_time_after_tv));
        System.out.println("PAY " + text(done, R.id.pay_time_value_tv));
        assertEquals(View.VISIBLE, done.findViewById(R.id.to_pay_container).getVisibility());
    }

    @Test
    public void payTheBookingFee() throws Exception {
        SiteSubscribeSuccessActivity done = book(AppHost.launchLoggedIn("13900000015"));
        done.findViewById(R.id.pay_container).performClick();
        AppHost.runUntil(() -> dialog(done, Dialog_Pay_Choice2.TAG) != null);
        Dialog_Pay_Choice2 choice = (Dialog_Pay_Choice2) dialog(done, Dialog_Pay_Choice2.TAG);
        choice.getView().findViewById(R.id.pay_btn).performClick();
        PaymentActivity payment = AppHost.follow(done);
        AppHost.returnResult(done, payment);
        AppHost.runUntil(() -> "未完成支付".equals(ShadowToast.getTextOfLatestToast()));
        System.out.println("AFTER FAIL " + done.findViewById(R.id.to_pay_container).getVisibility());
    }

    /** What the wallet does for a paid recharge: the charge, then the payment's success reported. */
    static void recharge(String amount) throws Exception {
        final ResponseData[] answer = new ResponseData[1];
        Map<String, String> params = new HashMap<>();
        params.put("channel", "0");
        params.put("amount", amount);
        GLRequestApi.getInstance().createRecharge(r -> answer[0] = r, null, params);
        AppHost.runUntil(() -> answer[0] != null);
        params.clear();
        params.put("order_no", answer[0].parseData(APIGetCharge.class).order_no);
        params.put("op_result", "0");
        params.put("order_type", "1");
        answer[0] = null;
        GLRequestApi.getInstance().getPayResult(r -> answer[0] = r, null, params);
        AppHost.runUntil(() -> answer[0] != null);
    }

    @Test
    public void payFromBalanceThenScanToCharge() throws Exception {
        MainNewActivity main = AppHost.launchLoggedIn("13900000017");
        recharge("50");
        SiteSubscribeSuccessActivity done = book(main);
        done.findViewById(R.id.pay_container).performClick();
        AppHost.runUntil(() -> dialog(done, Dialog_Pay_Choice2.TAG) != null);
        dialog(done, Dialog_Pay_Choice2.TAG).getView().findViewById(R.id.pay_btn).performClick();
        AppHost.runUntil(() -> done.findViewById(R.id.to_lock_container).getVisibility() == View.VISIBLE || "支付成功".equals(text(done, R.id.subscribe_result_tv)));
        System.out.println("PAID " + text(done, R.id.subscribe_result_tv) + " " + done.findViewById(R.id.result_container).getVisibility()+ " " + text(done, R.id.time_value_tv));
        AppHost.runUntil(() -> done.findViewById(R.id.to_lock_container).getVisibility() == View.VISIBLE);
        System.out.println("LOCK " + text(done, R.id.time_value_tv));
        done.findViewById(R.id.sao_ma_container).performClick();
        Intent scan = org.robolectric.Shadows.shadowOf(done).getNextStartedActivity();
        org.robolectric.Shadows.shadowOf(done).receiveResult(scan, 101, new Intent().putExtra("result", "1010101"));
        Activity begin = AppHost.follow(done);
        System.out.println("BEGIN " + begin);
    }

    @Test
    public void navigateToTheSite() throws Exception {
        SiteSubscribeSuccessActivity done = book(AppHost.launchLoggedIn("13900000018"));
        done.findViewById(R.id.daohang_container).performClick();
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        org.robolectric.Shadows.shadowOf(done.getPackageManager()).installPackage(gaode);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        done.findViewById(R.id.daohang_container).performClick();
        System.out.println("TOAST2 " + ShadowToast.shownToastCount() + ShadowToast.getTextOfLatestToast() + done.getPackageManager().getInstalledPackages(0).get(1).packageName+ done.getSupportFragmentManager().getFragments());
        AppHost.runUntil(() -> dialog(done, MapDialog.TAG) != null);
        dialog(done, MapDialog.TAG).getView().findViewById(R.id.dialog_map_voice).performClick();
        Activity navi = AppHost.follow(done);
        System.out.println("NAVI " + navi + " " + navi.getIntent().getExtras());
    }

    @Test
    public void cancelTheBooking() throws Exception {
        SiteSubscribeSuccessActivity done = book(AppHost.launchLoggedIn("13900000016"));
        done.findViewById(R.id.right_btn).performClick();
        AppHost.runUntil(() -> dialog(done, Dialog_Yes_No.TAG) != null);
        dialog(done, Dialog_Yes_No.TAG).getView().findViewById(R.id.dialog_right_btn).performClick();
        AppHost.runUntil(() -> dialog(done, Dialog_Cancel_Subscribe_Success.TAG) != null);
        View d = dialog(done, Dialog_Cancel_Subscribe_Success.TAG).getView();
        System.out.println("CANCEL " + ((TextView) d.findViewById(R.id.dialog_title_tv)).getText() + ((TextView) d.findViewById(R.id.pile_time_value)).getText() + ((TextView) d.findViewById(R.id.pile_way_value)).getText());
        d.findViewById(R.id.subscribe_cancel_btn).performClick();
        assertTrue(done.isFinishing());
    }

    public void old() throws Exception {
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
