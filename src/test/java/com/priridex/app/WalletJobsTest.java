/*
 * Exercises the wallet screens through their UI, with the server behind them. Each test logs in
 * with its own number and reaches a page from the "me" tab or from the charge flow. It then checks
 * what the page shows and what the server recorded. pay() runs the payment library's activity
 * directly and hands its result back to the page, and records() reads the server's recharge list
 * to confirm what a payment left behind. pullUp() feeds raw touch events so that the list's own
 * load-more logic fires, and createRecharges() seeds orders with alternating channels and rising
 * amounts for the paging test.
 */
package com.priridex.app;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pingplusplus.android.PaymentActivity;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APIRechargeList;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.ui.activity.main.ChargeBeginActivity;
import com.priridex.app.ui.activity.main.MainNewActivity;
import com.priridex.app.ui.activity.myself.AccountRechargeActivity;
import com.priridex.app.ui.activity.myself.AccountRechargeNewActivity;
import com.priridex.app.ui.activity.myself.CouponsListActivity;
import com.priridex.app.ui.activity.myself.RechargeProtocolActivity;
import com.priridex.app.ui.activity.myself.RechargeRecordActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Charge_Start_Failed;
import com.priridex.app.ui.dialogFragments.Dialog_Pay_Choice;
import com.priridex.app.ui.views.pullrefreshview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet: recharge, recharge from a low-balance prompt, recharge records, coupons. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    /** The "me" tab with the account loaded, then one of its rows clicked, and the screen it opens. */
    private static <T extends Activity> T fromMeTab(MainNewActivity main, int row) throws Exception {
        // fourth_image switches the main screen to the tab that holds the account rows.
        main.findViewById(R.id.fourth_image).performClick();
        TextView balance = (TextView) main.findViewById(R.id.my_balance_tv);
        // A balance text ending in 元 marks the account as loaded, and only then is a row clicked.
        AppHost.runUntil(() -> balance.getText().toString().endsWith("元"));
        main.findViewById(row).performClick();
        return AppHost.follow(main);
    }

    /** The view of the dialog the activity shows under the tag, once it is up. */
    private static View dialogView(android.support.v4.app.FragmentActivity activity, String tag) throws Exception {
        // Both the fragment and its view are awaited, since a dialog fragment can be found by its
        // tag before its view exists.
        AppHost.runUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && activity.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** The payment activity the page started for a result (the manifest's alias), run, its answer handed back. */
    private static void pay(Activity page) throws Exception {
        Intent[] next = new Intent[1];
        AppHost.runUntil(() -> {
            // Each call takes the next recorded start; starts with a negative request code asked
            // for no result and are skipped.
            ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
            if (started != null && started.requestCode >= 0) next[0] = started.intent;
            return next[0] != null;
        });
        Intent intent = next[0];
        // The intent names a manifest alias, so the alias's targetActivity is what is compared
        // with PaymentActivity, not the component name.
        assertEquals(PaymentActivity.class.getName(), page.getPackageManager()
                .getActivityInfo(intent.getComponent(), 0).targetActivity);
        // setup() runs create, start and resume, and the payment activity must already be
        // finishing with a result afterwards.
        Activity payment = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        assertTrue(payment.isFinishing());
        // receiveResult delivers the payment activity's code and data to the page's
        // onActivityResult under the original intent.
        shadowOf(page).receiveResult(intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
    }

    /** A finger dragging the list up past its end and letting go: the next page. */
    static void pullUp(PullToRefreshListView list) throws Exception {
        ListView rows = list.getRefreshableView();
        // Selecting the last row scrolls to the end, and the wait holds until no further downward
        // scroll is possible.
        rows.setSelection(rows.getCount() - 1);
        AppHost.runUntil(() -> !rows.canScrollVertically(1));
        long t = android.os.SystemClock.uptimeMillis();
        // Down at y 300, moves to 250 and then 50, up at 50: a 250-pixel upward drag at x 100,
        // spread over 150 ms.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {300, 250, 50, 50};
        for (int i = 0; i < actions.length; i++) {
            // The events go to the wrapper, not to the inner ListView, so the pull-to-refresh view
            // sees the drag.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0));
        }
    }

    /** Recharge orders of the logged-in user made on the server (as earlier visits to the page made them). */
    private static void createRecharges(int count) throws Exception {
        // For a count of 11 the amounts are 10 to 110. Odd i uses channel "3" and even i uses
        // channel "0", so orders 1 and 11 are channel 3 and order 2 is channel 0.
        for (int i = 1; i <= count; i++) {
            ResponseData[] answer = new ResponseData[1];
            Map<String, String> params = new HashMap<>();
            params.put("channel", i % 2 == 0 ? "0" : "3");
            params.put("amount", String.valueOf(i * 10));
            GLRequestApi.getInstance().createRecharge(r -> answer[0] = r, null, params);
            // Waiting after each request keeps the orders created in the order of i.
            AppHost.runUntil(() -> answer[0] != null);
        }
    }

    /** The recharge records of the logged-in user, as the server lists them. */
    private static APIRechargeList records() throws Exception {
        ResponseData[] answer = new ResponseData[1];
        Map<String, String> params = new HashMap<>();
        // Only the first page of ten is read, and the tests look at entry 0, the newest.
        params.put("current_page", "1");
        params.put("page_size", "10");
        GLRequestApi.getInstance().listRecharges(r -> answer[0] = r, null, params);
        AppHost.runUntil(() -> answer[0] != null);
        return answer[0].parseData(APIRechargeList.class);
    }

    @Test
    public void rechargeFromTheMeTabShowsTiersBonusAgreementAndReportsTheUnpaidResult() throws Exception {
        AccountRechargeNewActivity page = fromMeTab(AppHost.launchLoggedIn("13900000151"), R.id.my_account_container);
        GridView tiers = (GridView) page.findViewById(R.id.money_gv);
        // The adapter is set only once the tiers arrive from the server.
        AppHost.runUntil(() -> tiers.getAdapter() != null);
        assertEquals("充值满100元送10元，满200元送30元，满500元送100元",
                ((TextView) page.findViewById(R.id.discount_info_tv)).getText().toString());
        // Three tiers plus a last "other amount" cell at position 3.
        assertEquals(4, tiers.getAdapter().getCount());
        assertEquals("其他金额", ((TextView) tiers.getAdapter().getView(3, null, tiers).findViewById(R.id.discount_item_money)).getText().toString());
        // + 10.00 is the bonus of the lowest tier in the info text.
        assertEquals("+ 10.00", ((TextView) page.findViewById(R.id.discount_tv)).getText().toString());

        page.findViewById(R.id.recharge_agreement).performClick();
        RechargeProtocolActivity agreement = AppHost.follow(page);
        TextView text = (TextView) agreement.findViewById(R.id.protocol_tv);
        AppHost.runUntil(() -> text.getText().toString().startsWith("充值协议\n1. "));

        // Position 3 selects the free amount, and performItemClick with a null view is enough to
        // fire the listener.
        tiers.performItemClick(null, 3, 3);
        ((EditText) page.findViewById(R.id.input_money_et)).setText("250");
        TextView bonus = (TextView) page.findViewById(R.id.discount_tv);
        // 250 is at least 200 and below 500, so the 200 tier's bonus of 30 applies.
        AppHost.runUntil(() -> "+ 30.00".equals(bonus.getText().toString()));

        page.findViewById(R.id.discount_recharge_btn).performClick();
        // The pay-choice dialog must be confirmed before the payment activity starts.
        dialogView(page, Dialog_Pay_Choice.TAG).findViewById(R.id.pay_btn).performClick();
        pay(page);
        assertTrue(page.isFinishing());
        // The server updates the record only after the page reports the result, so the newest
        // record is polled until its state_id reaches -1.
        AppHost.runUntil(() -> records().recharge_history.get(0).state_id == -1);
        // The newest record holds the 250 that was typed, not a tier amount, and 0.001 allows for
        // floating-point rounding.
        assertEquals(250, records().recharge_history.get(0).money, 0.001);
    }

    @Test
    public void rechargeFromTheChargeScreensLowBalancePromptCreatesTheChargeAndReportsIt() throws Exception {
        MainNewActivity main = AppHost.launchLoggedIn("13900000152");
        main.findViewById(R.id.bottom_scan).performClick();
        // A start must have been recorded; the for-result record read next is the one that gets
        // answered.
        assertNotNull(shadowOf(main).getNextStartedActivity());
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        // Answers the scan with result code 101 and barcode 1010101 in the "result" extra.
        shadowOf(main).receiveResult(scan.intent, 101, new Intent().putExtra("result", "1010101"));
        ChargeBeginActivity begin = AppHost.follow(main);
        begin.findViewById(R.id.auto_way_radio).performClick();
        begin.findViewById(R.id.begin_charge_btn).performClick();
        // With this account's balance at 0.00元, starting the charge brings up the failure dialog
        // and its instant-recharge button.
        dialogView(begin, Dialog_Charge_Start_Failed.TAG).findViewById(R.id.instant_recharge_btn).performClick();

        AccountRechargeActivity page = AppHost.follow(begin);
        TextView balance = (TextView) page.findViewById(R.id.balance_money);
        AppHost.runUntil(() -> "0.00元".equals(balance.getText().toString()));
        ((EditText) page.findViewById(R.id.input_money)).setText("50");
        // zhifubao_container picks the pay way, and the server record later shows pay_type_id 0
        // for it.
        page.findViewById(R.id.zhifubao_container).performClick();
        page.findViewById(R.id.recharge_btn).performClick();
        pay(page);
        assertTrue(page.isFinishing());
        AppHost.runUntil(() -> records().recharge_history.get(0).state_id == -1);
        assertEquals(0, records().recharge_history.get(0).pay_type_id);
        assertEquals(50, records().recharge_history.get(0).money, 0.001);
    }

    @Test
    public void rechargeRecordsListPayWayTimeAmountAndStateAPageAtATime() throws Exception {
        MainNewActivity main = AppHost.launchLoggedIn("13900000153");
        createRecharges(11);
        AccountRechargeNewActivity account = fromMeTab(main, R.id.my_account_container);
        account.findViewById(R.id.recharge_record_ll).performClick();
        RechargeRecordActivity records = AppHost.follow(account);
        PullToRefreshListView list = (PullToRefreshListView) records.findViewById(R.id.recharge_record_list);
        ListView rows = list.getRefreshableView();
        // Ten rows means the first page has loaded.
        AppHost.runUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 10);
        View newest = rows.getAdapter().getView(0, null, rows);
        // Row 0 is order 11: amount 110, odd, so channel 3.
        assertEquals("微信支付", text(newest, R.id.recharge_style));
        assertEquals("110.00元", text(newest, R.id.recharge_amount));
        assertEquals("创建", text(newest, R.id.recharge_state));
        assertTrue(text(newest, R.id.recharge_date).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // The drag loads the second page, which holds the one remaining order.
        pullUp(list);
        AppHost.runUntil(() -> rows.getAdapter().getCount() == 11);
        // Row 10 is order 1: amount 10, channel 3.
        View oldest = rows.getAdapter().getView(10, null, rows);
        assertEquals("微信支付", text(oldest, R.id.recharge_style));
        assertEquals("10.00元", text(oldest, R.id.recharge_amount));
        // Row 9 is order 2, with channel 0 and a different pay-way label.
        assertEquals("支付宝支付", text(rows.getAdapter().getView(9, null, rows), R.id.recharge_style));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void couponsListTheValidOnesThenTheExpiredOnes() throws Exception {
        CouponsListActivity coupons = fromMeTab(AppHost.launchLoggedIn("13900000154"), R.id.my_coupon_ll);
        PullToRefreshListView list = (PullToRefreshListView) coupons.findViewById(R.id.list_view);
        ListView rows = list.getRefreshableView();
        // Two valid coupons are listed, and pull-load is off, so there is no further page to load.
        AppHost.runUntil(() -> rows.getAdapter().getCount() == 2);
        assertEquals("新用户充电券", text(rows.getAdapter().getView(0, null, rows), R.id.coupon_item_name));
        assertEquals("满20.00元可用", text(rows.getAdapter().getView(0, null, rows), R.id.coupon_item_need));
        assertFalse(list.isPullLoadEnabled());

        // The switch button shows the expired coupons instead, and only one is listed.
        coupons.findViewById(R.id.switch_coupon_btn).performClick();
        AppHost.runUntil(() -> rows.getAdapter().getCount() == 1);
        assertEquals("春节充电券", text(rows.getAdapter().getView(0, null, rows), R.id.coupon_item_name));
        assertEquals("¥8.00", text(rows.getAdapter().getView(0, null, rows), R.id.coupon_item_money));
        // The switch button stays enabled after switching.
        assertTrue(coupons.findViewById(R.id.switch_coupon_btn).isEnabled());
    }

    @Test
    public void anAmountOverTheLimitIsRefusedBeforeAnyPayment() throws Exception {
        AccountRechargeNewActivity page = fromMeTab(AppHost.launchLoggedIn("13900000155"), R.id.account_recharge_container);
        GridView tiers = (GridView) page.findViewById(R.id.money_gv);
        AppHost.runUntil(() -> tiers.getAdapter() != null);
        // Position 3 is the free-amount cell.
        tiers.performItemClick(null, 3, 3);
        ((EditText) page.findViewById(R.id.input_money_et)).setText("1000000");
        page.findViewById(R.id.discount_recharge_btn).performClick();
        // 1000000 is above the 999,999.99 cap named in the toast, so the page stops at this check.
        assertEquals("充值金额最高为999,999.99元,请重新输入!", ShadowToast.getTextOfLatestToast());
        // No pay-choice dialog is shown, and the page stays open.
        assertEquals(null, page.getSupportFragmentManager().findFragmentByTag(Dialog_Pay_Choice.TAG));
        assertFalse(page.isFinishing());
    }
}
