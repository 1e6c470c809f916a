/*
 * Robolectric tests, in native graphics mode, that drive a logged-in user through scanning a pile,
 * starting, watching and stopping a charge, paying, and the spending tab, against the server
 * AppHost starts before each test. scan renders a real QR or 1-D code with ZXing into a camera
 * preview frame and hands it to CaptureActivity, whose result opens whatever the lock leads to.
 * api calls a GLRequestApi method by name through reflection and asserts code 0; topUp and
 * chargeByApi build on it to set up balances and orders without the UI. StubServer.elapse moves
 * charging time on, and setPileState changes a pile's state between steps.
 */
package com.priridex.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.pingplusplus.android.PaymentActivity;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.ui.activity.main.ChargeBeginActivity;
import com.priridex.app.ui.activity.main.ChargingActivity;
import com.priridex.app.ui.activity.main.MainNewActivity;
import com.priridex.app.ui.activity.main.OrderDetailActivity;
import com.priridex.app.ui.activity.main.PayActivity;
import com.priridex.app.ui.activity.main.SiteSubscribeSuccessActivity;
import com.priridex.app.ui.activity.main.UsableCouponsListActivity;
import com.priridex.app.ui.activity.myself.AccountRechargeActivity;
import com.priridex.app.ui.activity.zxing.activity.CaptureActivity;
import com.priridex.app.ui.views.pullrefreshview.PullToRefreshListView;
import com.priridex.app.ui.views.wheelmanage.view.wheelitem.WheelView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Charging at a public pile, paying, and the spending tab, each from the launcher, logged in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChargingJobsTest {

    @Before
    public void setUp() throws Exception {
        // AppHost.startServer runs before each test, so every test starts with it up.
        AppHost.startServer();
    }

    /** Job 1: a QR code and a printed 1-D code lock their piles; a booking elsewhere is offered instead. */
    @Test
    public void scanningAPileCodeLocksItOrOffersTheBooking() throws Exception {
        MainNewActivity main = AppHost.launchLoggedIn("13900000131");
        // The generic scan returns whatever activity the lock opened, here the charge-begin
        // screen.
        ChargeBeginActivity begin = scan(main, BarcodeFormat.QR_CODE, "1010101");
        AppHost.runUntil(() -> "1号快充桩".equals(text(begin, R.id.pile_id_tv)));
        assertEquals("国标 快充", text(begin, R.id.charge_way_value));
        // A CODE_128 code with a dash is read as the second pile's code.
        ChargeBeginActivity begin2 = scan(main, BarcodeFormat.CODE_128, "1010-102");
        AppHost.runUntil(() -> "2号快充桩".equals(text(begin2, R.id.pile_id_tv)));

        // Once a booking is held through the API, a scan of a pile no longer opens a screen by
        // itself; scan is called with opens false and the offered dialog's right button leads to
        // the booking's success screen.
        api("subscribePile", "site_id", "103", "money", "5", "keep_time", "1800", "pile_pattern", "0");
        scan(main, BarcodeFormat.QR_CODE, "1010101", false);
        clickInDialog(main, "Dialog_Yes_No", R.id.dialog_right_btn);
        assertTrue(AppHost.follow(main) instanceof SiteSubscribeSuccessActivity);
    }

    /** Job 2: too low a balance offers the recharge; an order a newer lock replaced is answered -32; by time from the wheel, the charge starts after the -21 retry. */
    @Test
    public void chargeBeginOffersRechargeThenStartsByTimeFromTheWheel() throws Exception {
        MainNewActivity main = AppHost.launchLoggedIn("13900000132");
        ChargeBeginActivity begin = scan(main, BarcodeFormat.QR_CODE, "1030103");
        AppHost.runUntil(() -> begin.findViewById(R.id.content_root).getVisibility() == View.VISIBLE);
        begin.findViewById(R.id.auto_way_radio).performClick();
        begin.findViewById(R.id.begin_charge_btn).performClick();
        // The new account's balance is too low for an automatic charge, so the failure dialog
        // offers a recharge, which opens AccountRechargeActivity.
        clickInDialog(begin, "Dialog_Charge_Start_Failed", R.id.instant_recharge_btn);
        assertTrue(AppHost.follow(begin) instanceof AccountRechargeActivity);
        // topUp funds the account through the API rather than through the recharge screen.
        topUp("100");

        ChargeBeginActivity again = scan(main, BarcodeFormat.QR_CODE, "1010103");
        AppHost.runUntil(() -> again.findViewById(R.id.content_root).getVisibility() == View.VISIBLE);
        // The first begin screen still holds the older order, which the new lock replaced; its
        // start is refused and the right button of its yes/no dialog finishes it.
        begin.findViewById(R.id.begin_charge_btn).performClick();
        clickInDialog(begin, "Dialog_Yes_No", R.id.dialog_right_btn);
        assertTrue(begin.isFinishing());

        again.findViewById(R.id.time_way_radio).performClick();
        // The time option opens a wheel picker as a plain Dialog, the latest one Robolectric has
        // seen.
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((WheelView) wheel.findViewById(R.id.wheelcity_country)).setCurrentItem(1);
        ((WheelView) wheel.findViewById(R.id.wheelcity_city)).setCurrentItem(6);
        wheel.findViewById(R.id.btn_pos).performClick();
        assertEquals("1小时30分钟", text(again, R.id.charge_time_tv));
        StubServer.setPileState("1010103", "3"); // the pile drops out after the lock: -21, the retry offered
        again.findViewById(R.id.begin_charge_btn).performClick();
        AppHost.runUntil(() -> dialog(again, "Dialog_Yes_No") != null);
        // The pile is put back before the retry is confirmed, so the retry succeeds and the
        // charging screen opens.
        StubServer.setPileState("1010103", "0");
        clickInDialog(again, "Dialog_Yes_No", R.id.dialog_right_btn);
        ChargingActivity charging = AppHost.follow(again);
        // A 1.5 hour limit shows 01:29:xx as soon as the first seconds have passed.
        AppHost.runUntil(() -> text(charging, R.id.charge_remain_time).startsWith("01:29:"));
    }

    /** Job 2, company account: personal money is too low, the company's starts the charge, which is paid from it. */
    @Test
    public void aCompanyAccountChargesAndPaysOnTheCompanyBalance() throws Exception {
        MainNewActivity main = AppHost.launchLoggedIn("13600000001");
        ChargeBeginActivity begin = scan(main, BarcodeFormat.QR_CODE, "1010104");
        AppHost.runUntil(() -> begin.findViewById(R.id.content_root).getVisibility() == View.VISIBLE);
        // For this company account the company balance is ticked by default and the personal one
        // is not.
        assertTrue(((CheckBox) begin.findViewById(R.id.enterprise_check)).isChecked());
        assertFalse(((CheckBox) begin.findViewById(R.id.personal_check)).isChecked());
        // Switching to the personal balance makes the start fail, as the failure dialog shows.
        begin.findViewById(R.id.personal_ll).performClick();
        begin.findViewById(R.id.auto_way_radio).performClick();
        begin.findViewById(R.id.begin_charge_btn).performClick();
        AppHost.runUntil(() -> dialog(begin, "Dialog_Charge_Start_Failed") != null);
        begin.findViewById(R.id.enterprise_ll).performClick();
        begin.findViewById(R.id.begin_charge_btn).performClick();
        ChargingActivity charging = AppHost.follow(begin);
        // 600 seconds of charging pass on the server before the stop.
        StubServer.elapse(600);
        charging.findViewById(R.id.stop_charge_btn).performClick();
        clickInDialog(charging, "Dialog_Cancel_Subscribe_Success", R.id.finish_btn);
        PayActivity pay = AppHost.follow(charging);
        // The pay screen shows the company balance of 500.00 before paying.
        AppHost.runUntil(() -> "500.00元".equals(text(pay, R.id.corporate_money_tv)));
        pay.findViewById(R.id.begin_pay_btn).performClick();
        OrderDetailActivity detail = AppHost.follow(pay);
        AppHost.runUntil(() -> "企业余额".equals(text(detail, R.id.pay_way_tv)));
    }

    /** A harmless mistake the code checks: a money amount over the limit is refused, nothing starts. */
    @Test
    public void moneyOverTheLimitIsRefused() throws Exception {
        MainNewActivity main = AppHost.launchLoggedIn("13900000133");
        ChargeBeginActivity begin = scan(main, BarcodeFormat.QR_CODE, "1010103");
        AppHost.runUntil(() -> begin.findViewById(R.id.content_root).getVisibility() == View.VISIBLE);
        begin.findViewById(R.id.money_way_radio).performClick();
        ((TextView) begin.findViewById(R.id.money_et)).setText("1000");
        begin.findViewById(R.id.begin_charge_btn).performClick();
        assertEquals("充电金额最高为999.99元,请重新输入或选择!", ShadowToast.getTextOfLatestToast());
        // A second of idling lets any delayed work run, so the check that nothing started is not
        // made too early.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(begin).getNextStartedActivity());
    }

    /** Job 3: the charge's figures refresh by polling; stopping it moves to paying. */
    @Test
    public void chargingRefreshesByPollingAndStopLeadsToPaying() throws Exception {
        ChargingActivity charging = startFullCharge("13900000134", "1010101");
        // The voltage, current and power appear only after the first poll of the charge.
        AppHost.runUntil(() -> text(charging, R.id.current_vol).equals("400.00V"));
        assertEquals("150.00A", text(charging, R.id.current_tv));
        assertEquals("60.00kW", text(charging, R.id.current_pw));
        // Right after the start the elapsed time is under ten minutes, in 00:0m:ss form.
        assertTrue(text(charging, R.id.charge_time).matches("00:0\\d:\\d\\d"));
        StubServer.elapse(600);
        // The server clock moves on 600 seconds and the looper runs 30 seconds so the polling
        // timer fires.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        AppHost.runUntil(() -> Double.parseDouble(text(charging, R.id.board_tv)) >= 10);
        // At 10 kWh, for example, the money is 18.00 and the state of charge 20 + 10 / 60 * 100 =
        // 36.67.
        double kwh = Double.parseDouble(text(charging, R.id.board_tv));
        assertEquals(kwh * 1.8, Double.parseDouble(text(charging, R.id.money_tv)), 0.011); // 1.00 + 0.80 a kWh
        assertEquals(20 + kwh / 60 * 100, Double.parseDouble(text(charging, R.id.tv_soc)), 0.011); // 60 kWh battery from 20%

        charging.findViewById(R.id.stop_charge_btn).performClick();
        clickInDialog(charging, "Dialog_Cancel_Subscribe_Success", R.id.finish_btn);
        PayActivity pay = AppHost.follow(charging);
        AppHost.runUntil(() -> pay.findViewById(R.id.pay_content_root).getVisibility() == View.VISIBLE);
    }

    /** Job 4: the bill, a coupon chosen from the usable ones, paid from the balance, then the order detail. */
    @Test
    public void payingWithACouponFromTheBalanceOpensTheOrderDetail() throws Exception {
        // 1800 seconds of charging, which the next line checks came to at least 30 kWh.
        PayActivity pay = chargeAndStop("13900000135", 1800);
        assertTrue(Double.parseDouble(text(pay, R.id.total_elec_value)) >= 30);
        double withFirst = Double.parseDouble(text(pay, R.id.total_fee_tv)); // the first coupon, 5 off
        pay.findViewById(R.id.rl_select_coupon).performClick();
        UsableCouponsListActivity coupons = AppHost.follow(pay);
        ListView list = (ListView) coupons.findViewById(R.id.list_view);
        // Clicking position 1 picks the second usable coupon.
        list.performItemClick(null, 1, 1);
        // returnResult hands the coupon list's result back to the pay screen, which recomputes the
        // total.
        AppHost.returnResult(pay, coupons);
        String total = text(pay, R.id.total_fee_tv);
        // The second coupon takes 5 more off than the first; with the first a total of 49.00
        // becomes 44.00, and the detail shows 10.00 of coupons.
        assertEquals(withFirst - 5, Double.parseDouble(total), 0.001);

        pay.findViewById(R.id.begin_pay_btn).performClick();
        // The pay button with the dialog's default choice pays from the balance, as the order
        // detail then shows.
        clickInDialog(pay, "Dialog_Pay_Choice", R.id.pay_btn);
        OrderDetailActivity detail = AppHost.follow(pay);
        AppHost.runUntil(() -> "余额".equals(text(detail, R.id.pay_way_tv)));
        assertEquals("10.00元", text(detail, R.id.couponfee_tv));
        // The balance line shows exactly the total paid, followed by the currency sign.
        assertEquals(total + "元", text(detail, R.id.balance_tv));
        assertTrue(detail.findViewById(R.id.balance_tv).isShown());
    }

    /** Jobs 4 and 5: WeChat goes to the payment stand-in, whose unpaid answer is reported; the next start offers the order. */
    @Test
    public void anUnpaidWeChatPaymentIsReportedAndOfferedWhenMainOpens() throws Exception {
        PayActivity pay = chargeAndStop("13900000136", 600);
        pay.findViewById(R.id.begin_pay_btn).performClick();
        AppHost.runUntil(() -> dialog(pay, "Dialog_Pay_Choice") != null);
        dialog(pay, "Dialog_Pay_Choice").getView().findViewById(R.id.weixin_container).performClick();
        clickInDialog(pay, "Dialog_Pay_Choice", R.id.pay_btn);
        // The started intent names an activity-alias; resolveAlias points it at the activity the
        // alias stands for so it can be started.
        Intent toPay = nextStarted(pay);
        Activity payment = AppHost.start(resolveAlias(toPay));
        // The payment screen's result code and intent are passed back to the pay screen as if it
        // had returned.
        shadowOf(pay).receiveResult(toPay, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        OrderDetailActivity detail = AppHost.follow(pay);
        // After the unpaid answer the order detail shows no payment way.
        AppHost.runUntil(() -> "无".equals(text(detail, R.id.pay_way_tv)));

        // Launching the app again brings up the main screen, which offers the unpaid order in a
        // yes/no dialog.
        MainNewActivity main = AppHost.follow(AppHost.launch());
        clickInDialog(main, "Dialog_Yes_No", R.id.dialog_right_btn);
        PayActivity again = AppHost.follow(main);
        AppHost.runUntil(() -> again.findViewById(R.id.pay_content_root).getVisibility() == View.VISIBLE);
    }

    /** Job 6: the spending tab lists the orders, each row opens what its state calls for; the receipt shares the app. */
    @Test
    public void spendingTabRowsOpenByStateAndTheReceiptShares() throws Exception {
        MainNewActivity main = AppHost.launchLoggedIn("13900000137");
        // A balance of 200 covers the paid order below.
        topUp("200");
        // This order is locked, started, run 600 seconds, stopped and paid through the API, so the
        // list shows it paid.
        String paid = chargeByApi("1040101", 600);
        api("stopCharge", "order_no", paid);
        api("pay", "order_no", paid, "channel", "6", "amount", "0");
        // The second order is left charging after 60 seconds, so the list shows two orders in
        // different states.
        String running = chargeByApi("1040103", 60);

        main.findViewById(R.id.third_image).performClick();
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.spending_list_view)).getRefreshableView();
        // The adapter is set only after the list loads; the wait ends when it holds both orders.
        AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.performItemClick(null, 0, 0);
        Intent first = nextStarted(main);
        assertEquals(ChargingActivity.class.getName(), first.getComponent().getClassName());
        // The first row is the running order and opens ChargingActivity with its order number
        // under order_id_key.
        assertEquals(running, first.getStringExtra("order_id_key"));
        list.performItemClick(null, 1, 1);
        OrderDetailActivity detail = AppHost.follow(main);
        // The second row is the paid order and opens OrderDetailActivity for it.
        AppHost.runUntil(() -> paid.equals(text(detail, R.id.order_id_tv)));

        detail.findViewById(R.id.share_container).performClick();
        // Cleared before sharing so that the wait below ends only on a request made by this click.
        WXAPIFactory.lastReq = null;
        clickInDialog(detail, "ShareDialog", R.id.dialog_share_wx);
        AppHost.runUntil(() -> WXAPIFactory.lastReq != null);
    }

    // ---- helpers

    static ChargingActivity startFullCharge(String mobile, String barcode) throws Exception {
        MainNewActivity main = AppHost.launchLoggedIn(mobile);
        // 100 is topped up so that the automatic charge does not fail on the balance.
        topUp("100");
        ChargeBeginActivity begin = scan(main, BarcodeFormat.QR_CODE, barcode);
        AppHost.runUntil(() -> begin.findViewById(R.id.content_root).getVisibility() == View.VISIBLE);
        begin.findViewById(R.id.auto_way_radio).performClick();
        begin.findViewById(R.id.begin_charge_btn).performClick();
        return AppHost.follow(begin);
    }

    static PayActivity chargeAndStop(String mobile, double secs) throws Exception {
        ChargingActivity charging = startFullCharge(mobile, "1010101");
        // secs of charging pass on the server before the stop.
        StubServer.elapse(secs);
        charging.findViewById(R.id.stop_charge_btn).performClick();
        clickInDialog(charging, "Dialog_Cancel_Subscribe_Success", R.id.finish_btn);
        PayActivity pay = AppHost.follow(charging);
        AppHost.runUntil(() -> pay.findViewById(R.id.pay_content_root).getVisibility() == View.VISIBLE);
        // the finished charging screen is stopped, as the system stops it, so its polling ends
        new android.app.Instrumentation().callActivityOnStop(charging);
        return pay;
    }

    /** Taps scan on the main screen, shows the camera the code, and brings up what the lock opens. */
    static <T extends Activity> T scan(MainNewActivity main, BarcodeFormat format, String code) throws Exception {
        // Opens the screen the lock leads to and returns it.
        scan(main, format, code, true);
        return AppHost.follow(main);
    }

    static void scan(MainNewActivity main, BarcodeFormat format, String code, boolean opens) throws Exception {
        main.findViewById(R.id.bottom_scan).performClick();
        CaptureActivity capture = AppHost.follow(main);
        SurfaceView preview = (SurfaceView) capture.findViewById(R.id.capture_preview_view);
        // The preview's registered callbacks are told by hand that the surface exists; the camera
        // field is read afterwards.
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
            c.surfaceCreated(preview.getHolder());
        // The scanner keeps its camera in a private field, read by reflection to reach the preview
        // size and the preview callback.
        Field f = CaptureActivity.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(capture);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is drawn two thirds the size of the preview; a 640 x 480 preview gives a 426 x
        // 320 matrix.
        BitMatrix m = new MultiFormatWriter().encode(code, format, size.width * 2 / 3, size.height * 2 / 3);
        // A YUV 4:2:0 frame holds width * height luma bytes followed by half as many chroma bytes;
        // only the luma plane is written and the chroma is left zero.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++) {
                // The offsets centre the matrix in the frame; with 640 x 480 and 426 x 320 they
                // are 107 and 80.
                int mx = x - (size.width - m.getWidth()) / 2, my = y - (size.height - m.getHeight()) / 2;
                boolean dark = mx >= 0 && my >= 0 && mx < m.getWidth() && my < m.getHeight() && m.get(mx, my);
                // 16 and 235 are the black and white ends of video-range luma.
                frame[y * size.width + x] = (byte) (dark ? 16 : 235);
            }
        // The frame goes to the preview callback the scanner registered, so its decoder reads the
        // drawn code.
        shadowOf(camera).invokePreviewCallback(frame);
        // The scanner's result goes back to main, which then locks the pile the code names.
        AppHost.returnResult(main, capture);
    }

    /** Waits for the dialog fragment under tag and clicks one of its views. */
    static void clickInDialog(FragmentActivity a, String tag, int id) throws Exception {
        // The fragment's view exists only some time after the fragment is added, so both are
        // awaited before the click.
        AppHost.runUntil(() -> dialog(a, tag) != null && dialog(a, tag).getView() != null);
        dialog(a, tag).getView().findViewById(id).performClick();
        // Idling runs the work the click posted before the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    static DialogFragment dialog(FragmentActivity a, String tag) {
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static Intent nextStarted(Activity a) throws Exception {
        Intent[] next = new Intent[1];
        // Each call takes one intent off the shadow's queue of started activities, waiting until
        // one is there.
        AppHost.runUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /** An intent naming an activity-alias, pointed at the activity the alias stands for. */
    static Intent resolveAlias(Intent intent) throws Exception {
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        // For an alias, targetActivity names the real activity; otherwise the activity's own name
        // is used.
        return new Intent(intent).setClassName(info.packageName, info.targetActivity != null ? info.targetActivity : info.name);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A backend call as the app makes it (the logged-in user's session), answered code 0. */
    static JSONObject api(String name, String... kv) throws Exception {
        Map<String, String> params = new HashMap<>();
        // Arguments come in key-value pairs; an odd count throws on the missing last value.
        for (int i = 0; i < kv.length; i += 2) params.put(kv[i], kv[i + 1]);
        ResponseData[] answer = new ResponseData[1];
        // Every public method with that name is invoked; those with four parameters get 60 as the
        // fourth, the others only the listener, null and the parameters.
        for (Method m : GLRequestApi.class.getMethods())
            if (m.getName().equals(name)) {
                com.android.volley.Response.Listener<ResponseData> l = r -> answer[0] = r;
                if (m.getParameterTypes().length == 4) m.invoke(GLRequestApi.getInstance(), l, null, params, 60);
                else m.invoke(GLRequestApi.getInstance(), l, null, params);
            }
        AppHost.runUntil(() -> answer[0] != null);
        // A code other than 0 fails the test with the server's message.
        assertEquals(answer[0].message, 0, answer[0].code);
        // An answer with no data gives null, so callers that read a field need data from that
        // call.
        return answer[0].data == null || answer[0].data.isEmpty() ? null : new JSONObject(answer[0].data);
    }

    /** Money into the wallet: a recharge whose payment the billing service confirmed. */
    static void topUp(String amount) throws Exception {
        // The order_no of the recharge created is reported as paid, which puts the amount in the
        // balance.
        String no = api("createRecharge", "channel", "0", "amount", amount).getString("order_no");
        api("getPayResult", "order_no", no, "op_result", "0");
    }

    static String chargeByApi(String barcode, double secs) throws Exception {
        // Locking the pile creates the order whose number the start and the caller use.
        String no = api("lockPile", "barcode", barcode).getString("order_no");
        api("startCharge", "order_no", no, "op_type", "2", "limit_data", "0", "need_validate", "1", "is_corporate_order", "0");
        // secs of charging pass on the server before the order number is returned.
        StubServer.elapse(secs);
        return no;
    }
}
