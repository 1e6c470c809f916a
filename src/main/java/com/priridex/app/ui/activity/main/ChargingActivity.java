/*
 * Shows a live charging session for one order whose number arrives in the launching intent. A full
 * detail request fills the screen once, then a handler loop polls a lighter detail request every
 * 30 seconds. Each poll refreshes the readings, or leaves for payment or the order detail when the
 * server reports state 2 or 3. A java.util.Timer ticks once a second on the UI thread, counting
 * elapsed time up and remaining time down from the first response. onResume starts the handler
 * loops and the wave animation, onStop removes them, and onDestroy stops the timer and unregisters
 * from EventBus.
 */
package com.priridex.app.ui.activity.main;

import android.content.Intent;
import android.graphics.Color;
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
import com.priridex.app.R;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APIChargeDetail;
import com.priridex.app.business.data.APIChargeDetailSimple;
import com.priridex.app.business.data.APIStopCharging;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.business.datamaster.SiteDetail;
import com.priridex.app.business.manage.eventmanage.GLEvent;
import com.priridex.app.business.manage.eventmanage.GLEventFactory;
import com.priridex.app.globe.PileInterfaceEnum;
import com.priridex.app.globe.PilePatternEnum;
import com.priridex.app.ui.activity.myself.SettingsActivity;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Cancel_Subscribe_Success;
import com.priridex.app.ui.dialogFragments.Dialog_Charge_Finish;
import com.priridex.app.util.DLog;
import com.priridex.app.util.DataFormatUtil;
import com.priridex.app.util.DialogFactory;
import com.priridex.app.util.QuickAndSlowUtil;
import com.priridex.common.widget.WaveHelper;
import com.priridex.common.widget.WaveView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

public class ChargingActivity extends BaseActivity {

    // Views are bound by ChargingActivity$$ViewInjector
    LinearLayout chargingContentRoot;
    TextView siteNameTv;
    TextView siteAddressTv;
    ImageView keepIv;
    LinearLayout keepLinear;
    LinearLayout slowAndQuickContainer;
    TextView boardTv;
    TextView moneyTv;
    TextView siteIdTv;
    TextView chargeWayTv;
    TextView currentTv;
    TextView volTv;
    WaveView waveView;
    TextView currentPw;
    TextView chargeTime;
    TextView chargeRemainTime;
    TextView tvSoc;
    TextView middleText;

    /**
     * Order number read in initListeners. It is sent as order_no in every request and forwarded to
     * the pay screen and, on the polling path, to the order detail screen.
     */
    private String orderId;

    /**
     * Set only by the full detail response. onKeepClick, onDetailClick and updateStoreIcon read
     * it, so they need that response to have arrived.
     */
    private APIChargeDetail chargeDetail;

    /**
     * Replaced by each 30-second poll response; only bindChargeDetailSimple reads it.
     */
    private APIChargeDetailSimple chargeDetailSimple;

    private WaveHelper waveHelper;
    /**
     * Border level and colour handed to waveView.setBorder in onCreate.
     */
    private int waveColor = Color.parseColor("#44FFFFFF");
    private int waveLevel = 0;
    /**
     * True only when the first detail reported a non-zero remain_time. Each timer tick checks it
     * before updating the countdown text.
     */
    private boolean hasRemainTime = false;
    private Timer timer;
    private TimerTask tickTask;
    /**
     * Seconds shown in chargeTime, seeded from open_time and incremented by every tick on the UI
     * thread. bindChargeDetail also treats a value of 0 as "timer not started yet".
     */
    private int elapsedSeconds;
    /**
     * Counts down once per tick and stops at 0.
     */
    private int remainSeconds = 0;
    private AtomicInteger tickCount = new AtomicInteger(0);

    /**
     * Splits a second count into zero-padded hours, minutes and seconds, and does not wrap hours
     * at 24. For example, 3725 gives 01:02:05 and 90000 gives 25:00:00. Locale.CHINA fixes the
     * digit style used by format.
     */
    private String formatDuration(int totalSeconds) {
        int h = totalSeconds / 3600;
        int m = (totalSeconds % 3600) / 60;
        int s = totalSeconds % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
    }

    /**
     * Fetches the full order detail once, behind a loading dialog. Code 0 parses the result into
     * chargeDetail and binds the whole screen. Codes 20 and 21 open the session-expired dialog,
     * and -1 toasts the server message. Any other code only closes the dialog.
     */
    @SuppressWarnings("rawtypes")
    private void requestChargeDetail(String orderId) {
        MobclickAgent.onEvent(this, "priridex_charge_detail");

        showLoadingDialog(0, "");

        HashMap<String,String> params = new HashMap<String,String>();
        params.put("order_no", orderId);
        GLRequestApi.getInstance().getChargeDetail(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData responseData) {
                dismissLoadingDialog();

                if (responseData.code == 20 || responseData.code == 21) {
                    SettingsActivity.showSessionExpiredDialog(ChargingActivity.this,
                            responseData.message);
                } else if (responseData.code == 0) {
                    responseData.parseData(APIChargeDetail.class);
                    chargeDetail = (APIChargeDetail) responseData.parsedData;

                    // Binding failures are printed and swallowed, so a bad field leaves the screen
                    // partly filled. If the result parsed to null, bindChargeDetail does nothing
                    // and the content stays invisible.
                    try {
                        bindChargeDetail();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (responseData.code == -1) {
                    showToast(responseData.message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissLoadingDialog();

                showVolleyError(volleyError);
            }
        }, params);
    }

    /**
     * Polling variant of the detail request. It shows no loading dialog and only logs network
     * errors, so the 30-second refresh does not interrupt the screen. The outer try stops an
     * exception here from escaping handleMessage, which would skip the next refreshWhat post and
     * end the polling chain.
     */
    @SuppressWarnings("rawtypes")
    private void requestChargeDetailSimple(String orderId) {
        try {
            MobclickAgent.onEvent(this, "priridex_charge_detail_simple");

            HashMap<String,String> params = new HashMap<String,String>();
            params.put("order_no", orderId);
            GLRequestApi.getInstance().getChargeDetailSimple(new Response.Listener<ResponseData>() {
                @Override
                public void onResponse(ResponseData responseData) {
                    if (responseData.code == 20 || responseData.code == 21) {
                        SettingsActivity.showSessionExpiredDialog(ChargingActivity.this,
                                responseData.message);
                    } else if (responseData.code == 0) {
                        responseData.parseData(APIChargeDetailSimple.class);
                        chargeDetailSimple = (APIChargeDetailSimple) responseData.parsedData;

                        try {
                            bindChargeDetailSimple();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (responseData.code == -1) {
                        showToast(responseData.message);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    DLog.e(TAG, volleyError.getMessage());
                }
            }, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the order detail screen for the given order number and finishes this activity, so
     * going back does not return to the charging screen.
     */
    private void openOrderDetail(String orderId) {
        Intent intent = new Intent(ChargingActivity.this, OrderDetailActivity.class);
        intent.putExtra("order_id_key", orderId);
        startActivity(intent);

        finish();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    /**
     * Reads the order number from the intent. Content stays invisible until the first full detail
     * binds it; bindChargeDetail is what makes it visible again. An empty or missing id shows a
     * toast saying the order id may not be empty, then closes the screen.
     */
    @Override
    public void initListeners() {
        orderId = getIntent().getStringExtra("order_id_key");
        if (!TextUtils.isEmpty(orderId)) {
            chargingContentRoot.setVisibility(View.INVISIBLE);

            requestChargeDetail(orderId);
        } else {
            showToast("订单 id 不能为空");
            finish();
        }
    }

    void onBackClick() {
        notifyAndFinish();
    }

    /**
     * Posts event 19206 with argument 0 on EventBus before closing, so other subscribers are told
     * this screen was left.
     */
    private void notifyAndFinish() {
        EventBus.getDefault().post(GLEventFactory.createEventWithArgs(19206, 0));
        finish();
    }

    /**
     * Opens the site detail for the charging site, passing its id as a string and read_cache
     * false.
     */
    void onDetailClick() {
        Intent intent = new Intent(ChargingActivity.this, NewSiteDetailActivity.class);
        intent.putExtra("site_id_key", String.valueOf(chargeDetail.site_id));
        intent.putExtra("read_cache", false);
        startActivity(intent);
    }

    /**
     * Toggles the favourite state. An is_store of 0 sends op_type "1", and any other value sends
     * "0". The local flag changes only after the server replies with code 0.
     */
    void onKeepClick() {
        if (chargeDetail.is_store == 0) {
            updateSiteStore(String.valueOf(chargeDetail.site_id), "1");
        } else {
            updateSiteStore(String.valueOf(chargeDetail.site_id), "0");
        }
    }

    /**
     * Stop only asks for confirmation; stopCharging runs from the dialog's finish listener.
     */
    void onStopClick() {
        showChargeFinishDialog();
    }

    /**
     * Message codes for the two self-rescheduling loops run on the base handler.
     */
    private static final int tickWhat = 0;
    private static final int refreshWhat = 1;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case tickWhat:
                // tickCount cycles through 0 to 4: when getAndIncrement returns 4, the counter
                // briefly becomes 5 and is reset to 0.
                if (tickCount.getAndIncrement() > 3)
                {
                    tickCount.set(0);

                }

                // Reposts itself every second until onStop removes pending tickWhat messages.
                handler.sendEmptyMessageDelayed(tickWhat, 1000 * 1);

                break;
            case refreshWhat:
                // Call api - charge detail simple
                requestChargeDetailSimple(orderId);

                // Rescheduled right after the request is sent, not when it returns, so polls start
                // every 30 s regardless of response time. Removing refreshWhat in onStop breaks
                // the chain.
                handler.sendEmptyMessageDelayed(refreshWhat, 1000 * 30);

                break;
            default:
                break;
        }

        // Each message is still passed on to the base handling after the local cases.
        return super.handleMessage(msg);
    }

    /**
     * Asks the server to stop charging, behind a loading dialog. On code 0 it toasts the message
     * and then navigates. A parsed state_id of 3 posts event 19204 and opens the order detail for
     * the returned order_no. Anything else, including a null parse result, opens the pay screen.
     */
    @SuppressWarnings("rawtypes")
    public void stopCharging(String orderId) {
        MobclickAgent.onEvent(this, "priridex_charge_stop");

        showLoadingDialog(0, "");

        HashMap<String,String> params = new HashMap<String,String>();
        params.put("order_no", orderId);
        GLRequestApi.getInstance().stopCharge(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData responseData) {
                dismissLoadingDialog();

                if (responseData.code == 20 || responseData.code == 21) {
                    SettingsActivity.showSessionExpiredDialog(ChargingActivity.this,
                            responseData.message);
                } else if (responseData.code == 0) {
                    showToast(responseData.message);

                    responseData.parseData(APIStopCharging.class);
                    APIStopCharging stopCharging = (APIStopCharging) responseData.parsedData;

                    if (stopCharging != null && stopCharging.state_id == 3) {
                        // This activity is registered on EventBus, so the post also reaches its
                        // own onEventMainThread, which finishes it as well.
                        EventBus.getDefault().post(GLEventFactory.createEventWithArgs(19204, 0));

                        // Go to OrderDetailActivity
                        openOrderDetail(stopCharging.order_no);

                    } else {
                        // Go to PayActivity
                        openPayActivity();
                    }
                } else if (responseData.code == -1) {
                    ChargingActivity.this.showToast(responseData.message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissLoadingDialog();

                showVolleyError(volleyError);
            }
        }, params, 60);
    }

    /**
     * Builds the confirmation dialog from an empty bundle. Confirming calls stopCharging with the
     * current orderId. The isFinishing check keeps a fragment from being shown on an activity that
     * is already closing.
     */
    private void showChargeFinishDialog() {
        Bundle bundle = new Bundle();

        Dialog_Charge_Finish dialog = Dialog_Charge_Finish.newInstance(bundle);
        dialog.setFinishListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopCharging(orderId);
            }
        });
        if (!isFinishing()) {
            DialogFactory.showDialogFragment(getSupportFragmentManager(), dialog,
                    Dialog_Cancel_Subscribe_Success.TAG);
        }
    }

    /**
     * Fills every view from chargeDetail and reveals the content. A null chargeDetail leaves the
     * screen untouched and invisible. Missing site name or address keeps whatever text the layout
     * already had.
     */
    private void bindChargeDetail() {
        if (chargeDetail != null) {
            chargingContentRoot.setVisibility(View.VISIBLE);

            // Site name
            if (!TextUtils.isEmpty(chargeDetail.site_name)) {
                siteNameTv.setText(chargeDetail.site_name);
            }

            // Address
            if (!TextUtils.isEmpty(chargeDetail.address)) {
                siteAddressTv.setText(chargeDetail.address);
            }

            updateStoreIcon();

            // Set slow and quick
            SiteDetail siteDetail = new SiteDetail();
            // Copies the availability and price fields into a SiteDetail, because
            // QuickAndSlowUtil.setViews takes that type to render the quick/slow block.
            siteDetail.ava_qty = chargeDetail.ava_qty;
            siteDetail.total_qty = chargeDetail.total_qty;
            siteDetail.quick_ava_qty = chargeDetail.quick_ava_qty;
            siteDetail.quick_total_qty = chargeDetail.quick_total_qty;
            siteDetail.price_data = chargeDetail.price_data;

            QuickAndSlowUtil.getInstance().setViews(getApplicationContext(), siteDetail,
                    slowAndQuickContainer, R.color.white);

            boardTv.setText(DataFormatUtil.calcMoneyPoint(2, chargeDetail.qty));
            // The amount shown is the energy money plus the service money.
            moneyTv.setText(DataFormatUtil.calcMoneyPoint(2, chargeDetail.money + chargeDetail.service_money));

            String pileInterface = "";
            // Any interface code other than Standard's is labelled with the UnStandard name.
            if (chargeDetail.pile_interface == PileInterfaceEnum.Standard.getCode()) {
                pileInterface = PileInterfaceEnum.Standard.getName();
            } else {
                pileInterface = PileInterfaceEnum.UnStandard.getName();
            }

            if (TextUtils.isEmpty(chargeDetail.pile_name)) {
                siteIdTv.setText(R.string.null_count);
            } else {
                siteIdTv.setText(chargeDetail.pile_name + "");
            }

            // Any pattern other than QUICK is labelled slow charge ("慢充").
            if (chargeDetail.pile_pattern == PilePatternEnum.QUICK.getValue()) {
                chargeWayTv.setText(pileInterface + " " + "快充");
            } else {
                chargeWayTv.setText(pileInterface + " " + "慢充");
            }

            currentTv.setText(DataFormatUtil.calcMoneyPoint(2, chargeDetail.current) + "A");
            volTv.setText(DataFormatUtil.calcMoneyPoint(2, chargeDetail.voltage) + "V");

            // Power is current times voltage divided by 1000. For example, 32 A at 220 V gives
            // 7.04 before formatting and the "kW" suffix.
            currentPw.setText(DataFormatUtil.calcMoneyPoint(2, chargeDetail.current * chargeDetail.voltage / 1000.0) + "kW");

            // In the full detail, a soc of 0 is treated as unknown and shown as "--".
            if (chargeDetail.soc != 0) {
                tvSoc.setText(DataFormatUtil.calcMoneyPoint(2, chargeDetail.soc));
            } else {
                tvSoc.setText("--");
            }

            // The timer starts only on the first binding, when both counters are still 0; this
            // keeps a second Timer from running alongside the first. With a remaining time, both
            // the countdown and the elapsed count run. Without one, only the elapsed count runs
            // and the remaining text is fixed at dashes.
            if (chargeDetail.remain_time != 0) {
                if (elapsedSeconds == 0 && remainSeconds == 0) {
                    hasRemainTime = true;
                    elapsedSeconds = chargeDetail.open_time;
                    remainSeconds = chargeDetail.remain_time;

                    startElapsedTimer();
                }
            } else {
                hasRemainTime = false;
                chargeRemainTime.setText("--:--:--");

                if (elapsedSeconds == 0) {
                    elapsedSeconds = chargeDetail.open_time;

                    startElapsedTimer();
                }
            }
        }
    }

    /**
     * Schedules a task with no delay and a 1000 ms period on the Timer's own thread. Each run hops
     * to the UI thread through runOnUiThread, so the counters and TextViews are only touched
     * there. The first tick shows the seed before incrementing: an open_time of 60 shows 00:01:00,
     * then 00:01:01.
     */
    private void startElapsedTimer()
    {
        timer = new Timer();
        tickTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        chargeTime.setText(formatDuration(elapsedSeconds++));
                        if (hasRemainTime) {
                            // The countdown clamps at zero. A remaining 1 shows 00:00:01, then
                            // 00:00:00 on every later tick.
                            chargeRemainTime.setText(formatDuration(remainSeconds > 0 ? remainSeconds-- : 0));
                        }
                    }
                });
            }
        };
        timer.schedule(tickTask, 0, 1000);
    }

    /**
     * Handles each poll result. State 2 opens the pay screen. State 3 posts event 19204 and opens
     * the order detail for this orderId. Any other state refreshes only the meter, money,
     * electrical readings and soc; site info and timers are left alone.
     */
    private void bindChargeDetailSimple() {
        if (chargeDetailSimple != null) {
            if (chargeDetailSimple.state_id == 2) {
                // Go to PayActivity
                openPayActivity();
            } else if (chargeDetailSimple.state_id == 3) {
                EventBus.getDefault().post(GLEventFactory.createEventWithArgs(19204, 0));

                // Go to OrderDetailActivity
                openOrderDetail(orderId);
            } else {
                boardTv.setText(DataFormatUtil.calcMoneyPoint(2, chargeDetailSimple.qty));
                moneyTv.setText(DataFormatUtil.calcMoneyPoint(2, chargeDetailSimple.money + chargeDetailSimple.service_money));

                currentTv.setText(DataFormatUtil.calcMoneyPoint(2, chargeDetailSimple.current) + "A");
                volTv.setText(DataFormatUtil.calcMoneyPoint(2, chargeDetailSimple.voltage) + "V");

                // Same power formula as the full binding, here divided by a float literal.
                currentPw.setText(DataFormatUtil.calcMoneyPoint(2, chargeDetailSimple.current * chargeDetailSimple.voltage / 1000.0f) + "kW");

                // Here -1 marks soc as unknown, while a 0 is printed as a number.
                if (chargeDetailSimple.soc != -1) {
                    tvSoc.setText(DataFormatUtil.calcMoneyPoint(2, chargeDetailSimple.soc));
                } else {
                    tvSoc.setText("--");
                }
            }
        }
    }

    /**
     * Sends the favourite change for a site. keepLinear is made unclickable while the request is
     * in flight and re-enabled on both the response and the error path, so a second toggle cannot
     * start meanwhile. Code 0 mirrors opType into chargeDetail.is_store and redraws the icon;
     * other codes leave the flag as it was.
     */
    @SuppressWarnings("rawtypes")
    public void updateSiteStore(String siteId, final String opType) {
        MobclickAgent.onEvent(this, "priridex_site_store_save");

        keepLinear.setClickable(false);

        HashMap<String,String> params = new HashMap<String,String>();
        params.put("site_id", siteId);
        params.put("op_type", opType);
        GLRequestApi.getInstance().saveSiteStore(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData responseData) {
                keepLinear.setClickable(true);

                if (responseData.code == 20 || responseData.code == 21) {
                    SettingsActivity.showSessionExpiredDialog(ChargingActivity.this,
                            responseData.message);
                } else if (responseData.code == 0) {
                    showToast(responseData.message);

                    // UI Update
                    if (opType.equals("1")) {
                        chargeDetail.is_store = 1;
                    } else {
                        chargeDetail.is_store = 0;
                    }

                    updateStoreIcon();
                } else if (responseData.code == -1) {
                    showToast(responseData.message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                keepLinear.setClickable(true);
                showVolleyError(volleyError);
            }
        }, params);
    }

    /**
     * An is_store of 0 shows the off icon; any other value shows the on icon.
     */
    private void updateStoreIcon() {
        if (chargeDetail.is_store == 0) {
            keepIv.setBackgroundResource(R.mipmap.shoucang_off);
        } else {
            keepIv.setBackgroundResource(R.mipmap.shoucang_on);
        }
    }

    /**
     * Hands this orderId to the pay screen and finishes this one.
     */
    private void openPayActivity() {
        Intent intent = new Intent(ChargingActivity.this, PayActivity.class);
        intent.putExtra("order_id_key", orderId);
        startActivity(intent);

        finish();
    }

    /**
     * System back also runs notifyAndFinish after the default back handling, so event 19206 is
     * posted on this path too.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        notifyAndFinish();
    }

    /**
     * Inflates the layout and injects the views before super.onCreate, then sets the title,
     * registers on EventBus, tints the status bar and creates the wave helper. onResume and onStop
     * use that helper without a null check, so it must exist before they run.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ac_charging_layout);

        ButterKnife.inject(this);

        super.onCreate(savedInstanceState);

        middleText.setText("充电中");
        // Pairs with the unregister in onDestroy; from here on, onEventMainThread receives posted
        // events.
        EventBus.getDefault().register(this);

        // 设置状态栏颜色
        setStatusBarTint(getResources().getColor(R.color.tint_color2));

        waveView.setBorder(waveLevel, waveColor);
        waveHelper = new WaveHelper(waveView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        if (waveHelper != null){
            waveHelper.cancel();
        }

        // Both are assigned together in startElapsedTimer, so they are null only when the timer
        // never started. Cancelling the Timer stops any further ticks from reaching the UI.
        if (tickTask != null && timer != null) {
            if (!tickTask.cancel()) {
                tickTask.cancel();
            }
            timer.cancel();
        }
    }

    /**
     * Every event is logged. Only command 19204 acts, finishing this screen, and that includes
     * posts made by this activity itself.
     */
    @Override
    public void onEventMainThread(GLEvent event) {
        DLog.e(TAG, event.toString());

        switch (event.command) {
            case 19204:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Removing any pending message before sending a new one keeps a single chain of each loop, so
     * repeated resumes do not multiply polling. The refresh also fires immediately on every
     * resume.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (handler.hasMessages(tickWhat)) {
            handler.removeMessages(tickWhat);
        }
        handler.sendEmptyMessage(tickWhat);

        if (handler.hasMessages(refreshWhat)) {
            handler.removeMessages(refreshWhat);
        }
        handler.sendEmptyMessage(refreshWhat);

        waveHelper.start();
    }

    /**
     * Removes both handler chains and stops the wave animation. The one-second Timer keeps running
     * until onDestroy.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (handler.hasMessages(tickWhat)) {
            handler.removeMessages(tickWhat);
        }

        if (handler.hasMessages(refreshWhat)) {
            handler.removeMessages(refreshWhat);
        }

        waveHelper.cancel();
    }
}
