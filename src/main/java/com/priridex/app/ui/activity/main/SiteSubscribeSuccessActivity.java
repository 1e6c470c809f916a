/*
 * Shows one booking order fetched by its order number and lets the user pay the booking fee, scan
 * a pile code to lock it, navigate to the site, open site details or cancel. initListeners reads
 * the order id and loadSubscribeDetail fetches it, and refreshView turns the result into visible
 * containers and a per-second countdown driven by handler messages. Two message loops share the
 * countdown counter and the paid flag: the tick loop counts down and cancels the booking once it
 * runs out, while the stop loop shows a payment-success state for a few seconds before handing
 * back to the tick loop. Payment runs from balance request to choice dialog to payBooking, then
 * either reloads directly or goes through the external payment screen, whose result returns in
 * onActivityResult.
 */
package com.priridex.app.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pingplusplus.android.PaymentActivity;
import com.priridex.app.R;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APIGetCharge;
import com.priridex.app.business.data.APILock;
import com.priridex.app.business.data.APIMineInfo;
import com.priridex.app.business.data.APISubscribeDetail;
import com.priridex.app.business.data.APIUnPaid;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.business.datamaster.SiteDetail;
import com.priridex.app.business.dataslave.AppStr2Int;
import com.priridex.app.business.manage.eventmanage.GLEvent;
import com.priridex.app.business.manage.eventmanage.GLEventFactory;
import com.priridex.app.globe.PaywayEnum;
import com.priridex.app.globe.PilePatternEnum;
import com.priridex.app.globe.SubscribeStatusEnum;
import com.priridex.app.ui.activity.myself.SettingsActivity;
import com.priridex.app.ui.activity.zxing.activity.CaptureActivity;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Cancel_Subscribe_Success;
import com.priridex.app.ui.dialogFragments.Dialog_Pay_Choice2;
import com.priridex.app.ui.dialogFragments.Dialog_Yes_No;
import com.priridex.app.ui.dialogFragments.MapDialog;
import com.priridex.app.util.BarCodeUtil;
import com.priridex.app.util.DLog;
import com.priridex.app.util.DataFormatUtil;
import com.priridex.app.util.DialogFactory;
import com.priridex.app.util.MapHelper.MapHelper;
import com.priridex.app.util.QuickAndSlowUtil;
import com.priridex.app.util.TimeUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 预约成功页
 */
public class SiteSubscribeSuccessActivity extends BaseActivity implements Dialog_Pay_Choice2.IBeginPay, MapDialog.DialogMapListener {

    /**
     * The fields from middleText to slowAndQuickContainer are package-private so the view injector
     * can assign them in onCreate and null them in its reset.
     */
    TextView middleText;
    TextView rightText;
    LinearLayout contentRoot; // 主容器
    LinearLayout resultContainer; // 结果容器,把这个显示出来即可
    ImageView subscribeResultIcon; // 结果图标
    TextView subscribeResultText; // 结果文字
    LinearLayout toPayContainer; // 支付容器
    TextView payTimeCountText; // 支付时间
    TextView payTimeMoneyText; // 支付预约费
    LinearLayout toLockContainer; // 锁定容器
    TextView timeCountText; // 锁定时间
    TextView subHourText; // 小时数
    ImageView subWayIcon; // 充电图标
    TextView subWayText; // 充电方式
    TextView subOrderIdText; // 预约单号
    TextView siteNameText; // 站点名称
    TextView siteAddressText; // 站点地址
    LinearLayout slowAndQuickContainer; // 充电桩个数容器

    /**
     * Holds the dialog built in showPayChoice, which reports the chosen channel back through
     * onPaySelected.
     */
    Dialog_Pay_Choice2 payChoiceDialog; // 选择支付对话框

    /**
     * Remaining seconds of the booking, seeded from left_time in refreshView. It loses one per
     * tick, or one per payment-success check, and reaches -1 on the last tick.
     */
    private AtomicInteger countdown = new AtomicInteger(0);

    // 是否来自列表页
    private boolean fromList = false;


    private final int initialValue = 1;
    /**
     * Snapshot of left_time taken when the counter is seeded; checkPayCompleted subtracts the live
     * counter from it to know how long the success state has been shown.
     */
    private int leftTime; // 时间开始的时候是个定值
    /**
     * With a value of 5, the success state lasts five checks and is skipped entirely when fewer
     * than six seconds remain.
     */
    private final int thresholdSeconds = 5; // 时间阀值，单位秒

    private String orderId;
    /**
     * Null until the first successful detail response; the click, map and pay handlers that read
     * it assume it has been loaded.
     */
    private APISubscribeDetail subscribeDetail;
    private Dialog_Cancel_Subscribe_Success cancelSuccessDialog;

    /**
     * stopMessageWhat and tickMessageWhat select the two loops in handleMessage; each starter
     * removes both kinds before sending, so only one loop runs at a time.
     */
    private final int stopMessageWhat = 2;

    /**
     * Set after a balance payment or a successful external payment so the next refreshView runs
     * the success watch instead of the plain countdown; checkPayCompleted clears it when the
     * success window ends.
     */
    private boolean paid = false;
    /**
     * Becomes true on the first tick that still had time left, so a booking loaded with zero
     * seconds remaining is never auto-cancelled by the tick loop.
     */
    private boolean finishOnTimeout = false;
    private final int tickMessageWhat = 1;

    /**
     * 显示选择支付对话框
     */
    private void showPayChoice(double balance) {
        // The dialog gets both the balance and the booking fee and reports the chosen channel
        // through the IBeginPay callback, onPaySelected.
        Bundle args = new Bundle();
        args.putDouble("balance", balance);
        args.putDouble("bookingMoney", subscribeDetail.booking_money);
        payChoiceDialog = Dialog_Pay_Choice2.newInstance(args);
        payChoiceDialog.setBeginPayListener(this);
        // A response can arrive after the user has left, so the dialog is not shown once the
        // activity is finishing.
        if (!isFinishing()) {
            DialogFactory.showDialogFragment(getSupportFragmentManager(), payChoiceDialog, Dialog_Pay_Choice2.TAG);
        }
    }

    /**
     * 显示去支付对话框
     */
    private void showPayDialog(final String orderNo, String content) {

        // Used when locking is refused because an earlier order is unpaid; confirming opens
        // PayActivity for that unpaid order number, not for this booking.
        Bundle args = new Bundle();
        args.putString("titleText", "提示");
        args.putString("leftText", "取消");
        args.putString("rightText", "现在去支付");
        args.putString("content", content);

        Dialog_Yes_No payDialog = Dialog_Yes_No.newInstance(args);
        payDialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPayActivity(orderNo);
            }
        });
        if (!isFinishing()) {
            DialogFactory.showDialogFragment(getSupportFragmentManager(), payDialog, Dialog_Yes_No.TAG);
        }
    }

    /**
     * Used when locking is refused because a charging order is still running; confirming opens
     * ChargingActivity for that order.
     */
    private void showViewOrderDialog(final String orderNo, final String siteId, String content) {
        Bundle args = new Bundle();
        args.putString("titleText", "提示");
        args.putString("leftText", "取消");
        args.putString("rightText", "查看");
        args.putString("content", content);

        Dialog_Yes_No payDialog = Dialog_Yes_No.newInstance(args);
        payDialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转至充电页
                openCharging(orderNo);
            }
        });
        if (!isFinishing()) {
            DialogFactory.showDialogFragment(getSupportFragmentManager(), payDialog, Dialog_Yes_No.TAG);
        }
    }

    private void showCancelSuccess(String message) {
        // keep_time holds seconds as a string, so 7200 gives 2.0 and "2.0个小时". When parsing fails,
        // the int 0 is promoted to float by the conditional, so the text becomes "0.0个小时".
        AppStr2Int result = DataFormatUtil.String2IntTrans(subscribeDetail.keep_time);
        String time = String.valueOf(result.isSuccess() ? result.getIntResult() / 3600.0f : 0) + "个小时";
        String way = PilePatternEnum.QUICK.getValue() == subscribeDetail.pile_pattern ? "快速充电" : "慢速充电";

        Bundle args = new Bundle();
        args.putString("result", message);
        args.putString("name", subscribeDetail.site_name);
        args.putString("time", time);
        args.putString("way", way);

        // The cancel listener finishes the activity, since after a successful cancel there is no
        // booking left to show.
        cancelSuccessDialog = Dialog_Cancel_Subscribe_Success.newInstance(args);
        cancelSuccessDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (!isFinishing()) {
            DialogFactory.showDialogFragment(getSupportFragmentManager(), cancelSuccessDialog, Dialog_Cancel_Subscribe_Success.TAG);
        }
    }

    /**
     * Fetches the booking by order number and is the only place subscribeDetail is replaced. Every
     * payment path ends here so the screen picks up the server's pay and time state.
     */
    private void loadSubscribeDetail(String orderId) {

        MobclickAgent.onEvent(this, "priridex_booking_detail");

        showLoading("");

        HashMap<String, String> params = new HashMap<>();
        params.put("booking_order_no", orderId);

        GLRequestApi.getInstance().getBookingDetail(new Response.Listener<ResponseData>() { // 成功
                    @Override
                    public void onResponse(ResponseData response) {
                        dismissLoadingDialog();
                        // Codes 20 and 21 mean the session expired and are handled before the
                        // switch. A code other than 0 and -1 only dismisses the loading dialog.
                        if (response.code == 20 || response.code == 21) {
                            // session 过期
                            SettingsActivity.showSessionExpiredDialog(SiteSubscribeSuccessActivity.this, response.message);
                        } else {
                            switch (response.code) {
                                case 0:
                                    response.parseData(APISubscribeDetail.class);
                                    subscribeDetail = (APISubscribeDetail) response.parsedData;
                                    // Event commands 19207 and 19301 go out on EventBus to any
                                    // subscribers before the view is rebuilt from the new detail.
                                    EventBus.getDefault().post(GLEventFactory.createEventWithArgs(19207, 0));
                                    EventBus.getDefault().post(GLEventFactory.createEventWithArgs(19301, 0));
                                    refreshView();
                                    break;
                                case -1:
                                    showToast(response.message);
                                    break;
                            }
                        }
                    }
                }, new Response.ErrorListener() { // 失败
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissLoadingDialog();
                        showVolleyError(error);
                    }
                }, params
        );
    }

    private void showMapChooser() {
        // If none of the three checked map packages is installed, a toast replaces the chooser;
        // otherwise the choice returns in onMapAppSelected.
        if (!MapDialog.isAppInstalled(this, "com.baidu.BaiduMap") && !MapDialog.isAppInstalled(this, "com.tencent.map") && !MapDialog.isAppInstalled(this, "com.autonavi.minimap")) {
            showToast(getResources().getString(R.string.no_map_app));
            return;
        }

        MapDialog mapDialog = MapDialog.newInstance();
        mapDialog.setMapListener(this);
        DialogFactory.showDialogFragment(getSupportFragmentManager(), mapDialog, MapDialog.TAG);
    }

    private void lockByBarcode(String barcode) {
        MobclickAgent.onEvent(this, "priridex_lock");

        showLoading("");

        HashMap<String, String> params = new HashMap<>();

        params.put("barcode", barcode);

        GLRequestApi.getInstance().lockPile(
                new Response.Listener<ResponseData>() { // 成功
                    @Override
                    public void onResponse(ResponseData response) {
                        dismissLoadingDialog();
                        // The lock failure is counted for every non-zero code, including the
                        // session-expired ones, before the code is dispatched.
                        if (response.code != 0) {
                            reportLockFailed();
                        }
                        if (response.code == 20 || response.code == 21) {
                            // session 过期
                            SettingsActivity.showSessionExpiredDialog(SiteSubscribeSuccessActivity.this, response.message);
                        } else {
                            switch (response.code) {
                                case 0:
                                    response.parseData(APILock.class);
                                    APILock lockResult = (APILock) response.parsedData;
                                    // On success the lock result travels as a Serializable extra
                                    // to ChargeBeginActivity.
                                    openChargeBegin(lockResult);
                                    break;
                                case -1:
                                    showToast(response.message);
                                    break;
                                case -11: // 有订单未支付
                                    response.parseData(APIUnPaid.class);
                                    APIUnPaid unPaid = (APIUnPaid) response.parsedData;
                                    showPayDialog(unPaid.order_no, response.message);
                                    break;
                                case -12: // 主动充电订单未结束
                                    response.parseData(APIUnPaid.class);
                                    APIUnPaid unPaid2 = (APIUnPaid) response.parsedData;
                                    showViewOrderDialog(unPaid2.order_no, unPaid2.site_id, response.message);
                                    break;
                            }
                        }
                    }
                }, new Response.ErrorListener() { // 错误
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissLoadingDialog();
                        showVolleyError(error);
                    }
                }, params
        );
    }

    void onNavigateClick() {
        showMapChooser();
    }

    void onTwoCodeClick() {
        openScanner();
    }

    void onPayClick() {
        // Paying starts by fetching the balance so the choice dialog can offer it; the chain is
        // loadBalance, showPayChoice, onPaySelected, payBooking.
        loadBalance();
    }

    private void loadBalance() {

        MobclickAgent.onEvent(this, "priridex_recharge_balance");
        showLoadingDialog(0, "");

        HashMap<String, String> params = new HashMap<>();

        GLRequestApi.getInstance().getRechargeBalance(new Response.Listener<ResponseData>() { // 成功
                    @Override
                    public void onResponse(ResponseData response) {
                        dismissLoadingDialog();
                        if (response.code == 20 || response.code == 21) {
                            // session 过期
                            SettingsActivity.showSessionExpiredDialog(SiteSubscribeSuccessActivity.this, response.message);
                        } else {
                            switch (response.code) {
                                case 0:
                                    response.parseData(APIMineInfo.class);
                                    APIMineInfo myInfo = (APIMineInfo) response.parsedData;
                                    showPayChoice(myInfo.money);
                                    break;
                                case -1:
                                    showToast(response.message);
                                    break;
                            }
                        }
                    }
                }, new Response.ErrorListener() { // 失败
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissLoadingDialog();
                        showVolleyError(error);
                    }
                }, params
        );
    }

    /**
     * Reports the outcome from the payment screen as "0" or "-1". The detail is reloaded in both
     * the success and error callbacks, so the screen resyncs however this call ends.
     */
    public void reportPayResult(String result) {
        MobclickAgent.onEvent(this, "priridex_app_pay_result");

        HashMap<String, String> params = new HashMap<>();
        params.put("order_no", orderId);
        params.put("op_result", result);

        GLRequestApi.getInstance().getPayResult(new Response.Listener<ResponseData>() {
                    @Override
                    public void onResponse(ResponseData response) {
                       loadSubscribeDetail(orderId);
                    }
                }, new Response.ErrorListener() { // 错误
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadSubscribeDetail(orderId);
                    }
                }, params
        );
    }

    /**
     * Switches to the stop-message loop used after a payment and drops any pending tick so the
     * normal countdown does not run beside it. The first check runs at once.
     */
    private void startTimeoutWatch() {
        if (handler.hasMessages(tickMessageWhat)) {
            handler.removeMessages(tickMessageWhat);
        }
        if (handler.hasMessages(stopMessageWhat)) {
            handler.removeMessages(stopMessageWhat);
        }
        handler.sendEmptyMessage(stopMessageWhat);
    }

    // 刷新视图
    private void refreshView() {

        // With no detail there is nothing to show, so the content stays hidden.
        if (subscribeDetail == null) {
            contentRoot.setVisibility(View.INVISIBLE);
            return;
        }

        // 立刻隐藏所有容器，后面会智能判断决定显示
        toPayContainer.setVisibility(View.GONE);
        // All three containers are hidden first so each state branch only has to turn on the one
        // it needs.
        toLockContainer.setVisibility(View.GONE);
        resultContainer.setVisibility(View.GONE);

        // 根据预约状态分布显示
        int stateId = subscribeDetail.state_id;

        if (stateId == SubscribeStatusEnum.Cancel.getCode()) {
            rightText.setVisibility(View.INVISIBLE);
            subscribeResultIcon.setImageResource(R.drawable.subscribe_failed2);
            subscribeResultText.setText(SubscribeStatusEnum.Cancel.getName());
            resultContainer.setVisibility(View.VISIBLE);
        } else if (stateId == SubscribeStatusEnum.Doing.getCode()) {
            rightText.setVisibility(View.VISIBLE);
            // 显示支付或锁定倒计时
            if (subscribeDetail.pay_state_id == 0 && subscribeDetail.booking_money > 0) {
                // An unpaid booking with a positive fee shows the payment countdown; a paid or
                // free one shows the lock countdown.
                toPayContainer.setVisibility(View.VISIBLE);
            } else {
                toLockContainer.setVisibility(View.VISIBLE);
            }

            // Each refresh in the Doing state reseeds the counter from the server's left_time, so
            // a reload after payment restarts from the server value rather than the local count.
            leftTime = subscribeDetail.left_time;
            countdown.set(leftTime);
            if (paid) {
                // After a payment the success watch runs first; otherwise the buttons are set and
                // the tick loop starts right away.
                startTimeoutWatch();
            } else {
                refreshStateButtons();
                startCountdown();
            }
            // Shows the seeded value at once, before the first tick decrements it.
            updateCountdownText();
        } else if (stateId == SubscribeStatusEnum.Success.getCode()) {
            rightText.setVisibility(View.INVISIBLE);
            resultContainer.setVisibility(View.VISIBLE);
        }

        contentRoot.setVisibility(View.VISIBLE);

        AppStr2Int result = DataFormatUtil.String2IntTrans(subscribeDetail.keep_time);
        if (result.isSuccess()) {
            // Seconds become hours as a double, so 5400 gives "1.5个小时". If parsing fails, the
            // previous text is left as it was.
            subHourText.setText(String.valueOf(result.getIntResult() / 3600.0) + "个小时");
        }

        if (subscribeDetail.pile_pattern == PilePatternEnum.QUICK.getValue()) {
            subWayIcon.setBackgroundResource(R.drawable.icon_quick);
            subWayText.setText("快速充电");
        } else {
            subWayIcon.setBackgroundResource(R.drawable.icon_slow);
            subWayText.setText("慢速充电");
        }

        subOrderIdText.setText("预约单号" + subscribeDetail.booking_order_no);
        if (!TextUtils.isEmpty(subscribeDetail.site_name)) {
            siteNameText.setText(subscribeDetail.site_name);
        }

        if (!TextUtils.isEmpty(subscribeDetail.address)) {
            siteAddressText.setText(subscribeDetail.address);
        }

        // 显示充电桩个数
        SiteDetail detail = new SiteDetail();
        // The pile counts and prices are copied into a SiteDetail because QuickAndSlowUtil builds
        // its rows from that type.
        detail.ava_qty = subscribeDetail.ava_qty;
        detail.total_qty = subscribeDetail.total_qty;
        detail.quick_ava_qty = subscribeDetail.quick_ava_qty;
        detail.quick_total_qty = subscribeDetail.quick_total_qty;
        detail.price_data = subscribeDetail.price_data;

        // refreshView can run many times on the same container, so the old rows are cleared before
        // setViews builds new ones.
        slowAndQuickContainer.removeAllViews();

        // 生成充电桩布局
        QuickAndSlowUtil.getInstance().setViews(getApplicationContext(), detail, slowAndQuickContainer, R.color.white);
    }


    /**
     * Mirror of startTimeoutWatch: clears both loops, then sends the first tick immediately.
     */
    private void startCountdown() {
        if (handler.hasMessages(stopMessageWhat)) {
            handler.removeMessages(stopMessageWhat);
        }
        if (handler.hasMessages(tickMessageWhat)) {
            handler.removeMessages(tickMessageWhat);
        }
        handler.sendEmptyMessage(tickMessageWhat);
    }

    // 每触发一次此函数，就标识着已经经过了1秒
    private void checkPayCompleted() {
        // Example with leftTime 600: checks at 600 to 596 pass (600 minus count stays below 5),
        // show the success state and step the count down to 595. At 595 the difference is 5, so
        // paid turns false, and the next stop message starts the tick loop from 595. A leftTime of
        // 5 or less fails at once.
        if ((countdown.get() > thresholdSeconds) && ((leftTime - countdown.get()) < thresholdSeconds)) { // 支付成功
            toPayContainer.setVisibility(View.GONE);
            toLockContainer.setVisibility(View.GONE);
            subscribeResultText.setText("支付成功");
            resultContainer.setVisibility(View.VISIBLE);
            paid = true;
            // The stop loop's only decrement happens here, so the counter does not move after the
            // window closes until the tick loop takes over.
            countdown.getAndDecrement();
        } else {
            paid = false;
        }
    }

    /**
     * Runs on every tick, so the success container shown by checkPayCompleted is hidden as soon as
     * the tick loop starts. Unlike refreshView, it leaves the right button and result icon alone.
     */
    private void refreshStateButtons() {
        toPayContainer.setVisibility(View.GONE);
        toLockContainer.setVisibility(View.GONE);
        resultContainer.setVisibility(View.GONE);

        // 根据预约状态分布显示
        int stateId = subscribeDetail.state_id;

        if (stateId == SubscribeStatusEnum.Cancel.getCode()) {
            subscribeResultText.setText(SubscribeStatusEnum.Cancel.getName());
            resultContainer.setVisibility(View.VISIBLE);
        } else if (stateId == SubscribeStatusEnum.Doing.getCode()) {
            // 显示支付或锁定倒计时
            if (subscribeDetail.pay_state_id == 0 && subscribeDetail.booking_money > 0) {
                toPayContainer.setVisibility(View.VISIBLE);
            } else {
                toLockContainer.setVisibility(View.VISIBLE);
            }
        } else if (stateId == SubscribeStatusEnum.Success.getCode()) {
            subscribeResultText.setText(SubscribeStatusEnum.Success.getName());
            resultContainer.setVisibility(View.VISIBLE);
        }
    }

    private void updateCountdownText() {
        int count = countdown.get();
        // Uses the same unpaid-and-positive-fee test as the container choice, so the count lands
        // in whichever container is visible.
        if (subscribeDetail.pay_state_id == 0 && subscribeDetail.booking_money > 0) {
            String countTime = TimeUtil.secToTime2(count);
            payTimeCountText.setText(countTime);
            StringBuilder builder = new StringBuilder();
            // The fee is formatted to two decimal places by calcMoneyPoint before "元" is appended.
            builder.append("分钟前去支付预约费用").append(DataFormatUtil.calcMoneyPoint(2, subscribeDetail.booking_money)).append("元");
            payTimeMoneyText.setText(builder.toString());
        } else {
            timeCountText.setText(TimeUtil.secToTime2(count));
        }
    }

    /**
     * A user-started cancel goes through unsubscribe, which checks the response code; the timeout
     * path uses cancelBooking instead.
     */
    private void showCancelConfirm() {
        Bundle args = new Bundle();
        args.putString("titleText", "提示");
        args.putString("leftText", "取消");
        args.putString("rightText", "确定");
        args.putString("content", "取消预约");

        Dialog_Yes_No unsubscribeDialog = Dialog_Yes_No.newInstance(args);
        unsubscribeDialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unsubscribe(orderId);
            }
        });
        if (!isFinishing()) {
            DialogFactory.showDialogFragment(getSupportFragmentManager(), unsubscribeDialog, Dialog_Yes_No.TAG);
        }
    }

    // 报告支付失败
    private void reportPayFailed() {
        MobclickAgent.onEvent(this, "booking_pay_failed");
    }

    private void openCharging(String orderId) {
        Intent intent = new Intent(this, ChargingActivity.class);
        intent.putExtra("order_id_key", orderId); // 订单 id,用于获取充电中状态
        startActivity(intent);
    }

    public void openSiteDetail(String siteId) {
        Intent intent = new Intent(this, NewSiteDetailActivity.class);
        // The site page gets show_sub_btn true only when this screen was opened from the list.
        if (fromList) {
            intent.putExtra("show_sub_btn", true);
        } else {
            intent.putExtra("show_sub_btn", false);
        }
        // read_cache is false so the site page loads fresh data.
        intent.putExtra("read_cache", false); // 不该读缓存
        intent.putExtra("site_id_key", siteId);
        startActivity(intent);
    }

    public void openPayActivity(String orderId) {
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("order_id_key", orderId);
        startActivity(intent);
    }

    public void openChargeBegin(APILock lockResult) {
        Intent intent = new Intent(this, ChargeBeginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("lock_result_key", lockResult);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void openScanner() {
        Intent intent = new Intent(getApplicationContext(), CaptureActivity.class);
        // Request code 99 is matched in onActivityResult to read the scanned code.
        startActivityForResult(intent, 99);
    }

    private void reportLockFailed() {
        MobclickAgent.onEvent(this, "priridex_lock_failed");
    }

    /**
     * Called only from the tick loop once the countdown has run out after having time left.
     */
    private void cancelSubscribe() {
        cancelBooking(orderId);
    }

    /**
     * Sends the cancel request. On code 0 it posts event 19211 and shows the success dialog, whose
     * close finishes the activity; on -1 it shows the server message.
     */
    public void unsubscribe(String orderId) {

        MobclickAgent.onEvent(this, "priridex_pile_unsubscribe");
        showLoadingDialog(0, "");

        HashMap<String, String> params = new HashMap<>();

        params.put("booking_order_no", orderId);

        GLRequestApi.getInstance().unsubscribePile(new Response.Listener<ResponseData>() { // 成功
                    @Override
                    public void onResponse(ResponseData response) {
                        dismissLoadingDialog();
                        if (response.code == 20 || response.code == 21) {
                            // session 过期
                            SettingsActivity.showSessionExpiredDialog(SiteSubscribeSuccessActivity.this, response.message);
                        } else {
                            switch (response.code) {
                                case 0:
                                    EventBus.getDefault().post(GLEventFactory.createEventWithArgs(19211, 0));
                                    showCancelSuccess(response.message);
                                    break;
                                case -1:
                                    showToast(response.message);
                                    break;
                            }
                        }
                    }
                }, new Response.ErrorListener() { // 失败
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissLoadingDialog();
                        showVolleyError(error);
                    }
                }, params
        );
    }

    /**
     * Uses the same cancel request as unsubscribe, but posts 19211 and finishes on any server
     * response without checking its code. Only a network error keeps the activity open.
     */
    public void cancelBooking(String orderId) {

        MobclickAgent.onEvent(this, "priridex_pile_unsubscribe");
        showLoadingDialog(0, "");

        HashMap<String, String> params = new HashMap<>();
        params.put("booking_order_no", orderId);

        GLRequestApi.getInstance().unsubscribePile(
                new Response.Listener<ResponseData>() { // 成功
                    @Override
                    public void onResponse(ResponseData response) {
                        dismissLoadingDialog();

                        EventBus.getDefault().post(GLEventFactory.createEventWithArgs(19211, 0));
                        finish();
                    }
                }, new Response.ErrorListener() { // 失败
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissLoadingDialog();
                        showVolleyError(error);
                    }
                }, params
        );
    }

    // 实现倒计时效果
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Example with left_time 3: the screen shows 3. Ticks then read 3, 2 and 1, display 2,
            // 1 and 0, and reschedule. The fourth tick reads 0, displays -1 through secToTime2
            // and, since time had remained, cancels the booking.
            case tickMessageWhat:

                // getAndDecrement returns the value before the decrement, so the rescheduling test
                // uses the count that was showing.
                int count = countdown.getAndDecrement();
                refreshStateButtons();
                updateCountdownText();

                if (count > 0) {
                    finishOnTimeout = true; // 只有倒数计时了才允许取消订单
                    handler.sendEmptyMessageDelayed(tickMessageWhat, 1000);
                } else {
                    if (finishOnTimeout) {
                        cancelSubscribe();
                    }
                }
                break;
            case stopMessageWhat:
                // While paid holds, this reschedules itself every second. Once checkPayCompleted
                // clears paid, the next message hands over to startCountdown.
                if (paid) {
                    checkPayCompleted();
                    handler.sendEmptyMessageDelayed(stopMessageWhat, 1000);
                } else {
                    startCountdown();
                }
                break;
        }
        // Both message kinds are also passed on to the base class handler.
        return super.handleMessage(msg);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListeners() {
        // Sets the title and right button text; the injected views must already exist when this
        // runs.
        middleText.setText("预约");
        rightText.setText("取消预约");

        orderId = getIntent().getStringExtra("order_id_key");
        // Without an order id there is nothing to load, so the activity closes straight away.
        if (TextUtils.isEmpty(orderId)) {
            showToast("id 不能为空");
            finish();
            return;
        }
        fromList = getIntent().getBooleanExtra("from_list_key", false);
        // Content stays hidden until refreshView has a detail to show.
        contentRoot.setVisibility(View.INVISIBLE);
        loadSubscribeDetail(orderId);
    }

    @Override
    public void initData() {

    }

    void onDetailClick() {
        // site_id is sent to the site page as a string.
        openSiteDetail(String.valueOf(subscribeDetail.site_id));
    }

    void onBackClick() {
        finish();
    }

    void onCancelBookingClick() {
        showCancelConfirm();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode 标识请求者
        // resultCode 标识数据处理状态
        // 二维码以及二维码之外的条码
        if (requestCode == 99 && (resultCode == 101 || resultCode == 100)) {
            String barcode = data.getStringExtra("result");
            DLog.e(TAG, barcode);
            lockByBarcode(resultCode == 100 ? BarCodeUtil.getLidFromBarcode(barcode) : barcode);
        }

        // Request code 1 is the payment screen opened by launchPaymentActivity.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // 支付页面返回处理
                String result = data.getExtras().getString("pay_result");
                // Results other than "success" and "fail" leave the screen unchanged.
                if(!TextUtils.isEmpty(result)) {
                    if (result.equals("success")) {
                        // 支付成功后，更新 UI 显示“支付成功”
                        paid = true;
                        reportPayResult("0");
                    } else if(result.equals("fail")) {
                        showToast(data.getExtras().getString("error_msg")); // 错误信息
                        reportPayResult("-1");
                    }
                }
            } else {
                // Any non-OK result, such as backing out of the payment screen, reloads the
                // detail.
                loadSubscribeDetail(orderId);
            }
        }
    }

    private void launchPaymentActivity(String charge) {
        Intent intent = new Intent(this, PaymentActivity.class);
        // The payment activity receives the charge as a JSON string under its own extra key and
        // returns its result under request code 1.
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ac_site_subscribe_success);
        // Injection runs before super.onCreate, so the bound fields are already set when the base
        // class's onCreate runs.
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so events reach onEventMainThread only
        // while the activity exists.
        EventBus.getDefault().register(this);
        initStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEventMainThread(GLEvent event) {
        DLog.e(TAG, event.toString());
        // Event commands 19204 and 19206 both close this screen.
        switch (event.command) {
            case 19204:
                finish();
                break;
            case 19206:
                finish();
                break;
        }
    }

    @Override
    public void onMapAppSelected(int which) {
        // Index 0 opens the in-app navigation screen; indexes 1 to 3 are passed to
        // MapHelper.mapInfo as the external map choice.
        switch (which) {
            case 0:
                Intent intent = new Intent(this, GPSNaviActivity.class);
                intent.putExtra("stationLat", subscribeDetail.gd_latitude);
                intent.putExtra("stationLng", subscribeDetail.gd_longitude);
                startActivity(intent);
                break;
            case 1:
                MapHelper.mapInfo(this, subscribeDetail.gd_latitude, subscribeDetail.gd_longitude, subscribeDetail.address,1);
                break;
            case 2:
                MapHelper.mapInfo(this, subscribeDetail.gd_latitude, subscribeDetail.gd_longitude, subscribeDetail.address,2);
                break;
            case 3:
                MapHelper.mapInfo(this, subscribeDetail.gd_latitude, subscribeDetail.gd_longitude, subscribeDetail.address,3);
                break;
        }
    }

    @Override
    public void onPaySelected(String choice) {
        payBooking(choice);
    }

    /**
     * Pays this booking's order number through the chosen channel. reportPayFailed is counted for
     * any non-zero code before dispatch.
     */
    public void payBooking(final String choice) {

        MobclickAgent.onEvent(this, "priridex_app_booking_pay");
        showLoadingDialog(0, "");

        HashMap<String, String> params = new HashMap<>();
        params.put("order_no", subscribeDetail.booking_order_no);
        params.put("channel", choice);

        GLRequestApi.getInstance().payBooking(new Response.Listener<ResponseData>() {
                    @Override
                    public void onResponse(ResponseData response) {
                        dismissLoadingDialog();
                        if (response.code != 0) {
                            reportPayFailed();
                        }

                        if (response.code == 20 || response.code == 21) {
                            // session 过期
                            SettingsActivity.showSessionExpiredDialog(SiteSubscribeSuccessActivity.this, response.message);
                        } else {
                            switch (response.code) {
                                case 0:
                                    // A balance payment completes on the server, so it only sets
                                    // paid and reloads, which starts the success watch.
                                    if (PaywayEnum.Balance.getCodeStr().equals(choice)) { // 使用余额付款
                                        paid = true;
                                        loadSubscribeDetail(orderId);
                                    } else {
                                        // Other channels return a charge object; here parseData's
                                        // return value is used directly rather than parsedData.
                                        APIGetCharge payResult = response.parseData(APIGetCharge.class);
                                        Gson gson = new Gson();
                                        // The charge is serialized back to JSON because the
                                        // payment activity takes it as a string extra.
                                        launchPaymentActivity(gson.toJson(payResult.charge));
                                    }
                                    break;
                                case -1:
                                    showToast(response.message);
                                    break;
                            }
                        }
                    }
                }, new Response.ErrorListener() { // 错误
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissLoadingDialog();
                        showVolleyError(error);
                    }
                }, params
        );
    }
}
