package com.priridex.app.ui.activity.myPile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.priridex.app.R;
import com.priridex.app.business.BuProcessor;
import com.priridex.app.business.db.PileInfo;
import com.priridex.app.business.db.PileInfoDao;
import com.priridex.app.business.db.PileOrderDao;
import com.priridex.app.business.manage.eventmanage.GLEvent;
import com.priridex.app.business.manage.eventmanage.GLEventFactory;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Cancel_Subscribe_Success;
import com.priridex.app.ui.dialogFragments.Dialog_Charge_Finish;
import com.priridex.app.util.DLog;
import com.priridex.app.util.DataFormatUtil;
import com.priridex.app.util.DialogFactory;
import com.priridex.app.util.StringUtil;
import com.priridex.bluetoolslibrary.constants.InterfaceCode;
import com.priridex.bluetoolslibrary.response.CQueryChargeDetailResponse;
import com.priridex.bluetoolslibrary.response.CStopChargeResponse;
import com.priridex.bluetoolslibrary.response.Response;
import com.priridex.bluetoolslibrary.service.BleMsgService;
import com.priridex.bluetoolslibrary.task.Callback;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Live view of a charge in progress. It polls charge detail over BLE every 15 s, animates the
 * progress bar every second and lets the user stop the charge.
 */
public class PileChargingActivity extends BaseActivity implements View.OnClickListener {
    RelativeLayout leftRl;
    TextView pileName;
    TextView pileNumber;
    TextView pilePower;
    TextView boardTv;
    TextView moneyTv;
    ProgressBar progressBar;
    TextView chargeTime;
    RelativeLayout chargeTimeRl;
    TextView currentTv;
    TextView volTv;
    Button stopChargeBtn;

    private PileOrderDao pileOrderDao;
    /**
     * Step index for the progress animation. Only handleMessage reads or changes it.
     */
    private AtomicInteger progressCounter = new AtomicInteger(0);
    /**
     * Both loops share one handler, so these two what codes must stay distinct.
     */
    private final int progressWhat = 0;
    private final int queryWhat = 1;

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        leftRl.setOnClickListener(this);
        stopChargeBtn.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        pileOrderDao = new PileOrderDao(this);
        // The pile record is looked up under key "1", the same key PileMangerActivity writes the
        // serial and auto-connect flag to.
        PileInfo info = new PileInfoDao(this).queryPileInfo(1 + "");
        pileName.setText(info.getPileName());
        pileNumber.setText(info.getPileSn());
        if (!StringUtil.isEmpty(info.getPilePower())) {
            pilePower.setText(info.getPilePower() + " kW");
        } else {
            pilePower.setText("暂无");
        }
    }

    private void requestChargeDetail() {
        Log.i(TAG, "== requestChargingDetailSimple ==");
        BleMsgService.queryChargeDetail(new Callback() {
            @Override
            public void onSuccess(Response response) {
                Log.i("t", response.toString());
                CQueryChargeDetailResponse cQueryChargeDetailResponse
                        = (CQueryChargeDetailResponse) response;
                showChargeDetail(cQueryChargeDetailResponse);
            }

            @Override
            public void onFail(Response response) {
                Log.i("t", response.toString());
            }
        }, InterfaceCode.I_1, BuProcessor.getInstance().getLoginUser().phone);
    }

    private void showChargeDetail(CQueryChargeDetailResponse response) {
        boardTv.setText(DataFormatUtil.calcMoneyPoint(2, response.getChargeQty()));
        moneyTv.setVisibility(View.GONE);
        moneyTv.setText("(已经消费" + DataFormatUtil.calcMoneyPoint(2, 20.563) + "元)");
        chargeTime.setVisibility(View.GONE);
        chargeTimeRl.setVisibility(View.GONE);
        chargeTime.setText("预计充电" + 30 + "分钟");
        // Zero readings are skipped, so the last non-zero current or voltage stays on screen.
        if (response.getCurrent() != 0) {
            currentTv.setText(DataFormatUtil.calcMoneyPoint(2, response.getCurrent()) + "A");
        }
        if (response.getVoltage() != 0) {
            volTv.setText(DataFormatUtil.calcMoneyPoint(2, response.getVoltage()) + "V");
        }
    }

    private void showStopDialog() {
        Dialog_Charge_Finish quitDialog = Dialog_Charge_Finish.newInstance(new Bundle());
        quitDialog.setFinishListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog(0, "");
                // This handler is created on the main thread, so the runnable runs there. The
                // loading dialog covers the 500 ms delay and is dismissed as soon as stopCharge()
                // returns.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopCharge();
                        dismissLoadingDialog();
                    }
                }, 500);
            }
        });
        // The fragment is not shown while the activity is finishing.
        if (!isFinishing()) {
            DialogFactory.showDialogFragment(getSupportFragmentManager(),
                    quitDialog, Dialog_Cancel_Subscribe_Success.TAG);
        }
    }

    public void stopCharge() {
        Callback callback = new Callback() {
            @Override
            public void onSuccess(Response response) {
                DLog.e(TAG, "Stop  onSuccess" + response.toString());
                CStopChargeResponse cStopChargeResponse
                        = (CStopChargeResponse) response;
                // The order is marked with status "2" before leaving. The details screen opens
                // with fromCharging set, and this screen finishes so Back does not return to it.
                pileOrderDao.updateOrderStatus(cStopChargeResponse.getOrderNo(), "2");
                Intent i = new Intent(PileChargingActivity.this,
                        PileOrderDetailsActivity.class);
                i.putExtra("fromCharging", true);
                startActivity(i);
                finish();

            }

            @Override
            public void onFail(Response response) {
                DLog.e(TAG, "Stop  onFail=====" + response.toString());
                showToast("结束充电失败" + response.getMessage());
            }
        };
        BleMsgService.stopCharge(callback, InterfaceCode.I_1,
                BuProcessor.getInstance().getLoginUser().phone);

    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case progressWhat:
                // getAndIncrement returns the old value. Counter values 0,1,2,3,4 give progress
                // 31,54,77,100,123, and after 4 the counter is reset to 0.
                int andIncrement = progressCounter.getAndIncrement();
                if (andIncrement > 3) {
                    progressCounter.set(0);
                }
                progressBar.setProgress(31 + andIncrement * 23);
                // Each message reschedules itself, and only the removal in onStop ends the loop.
                handler.sendEmptyMessageDelayed(progressWhat, 1000);
                break;
            case queryWhat:
                requestChargeDetail();
                // The query loop reschedules itself every 15 s in the same way.
                handler.sendEmptyMessageDelayed(queryWhat, 15 * 1000);
                break;
            default:
                break;
        }
        return super.handleMessage(message);
    }

    @Override
    public void onBackPressed() {
        // Only the back key posts event 19206. The left button in onClick just finishes.
        super.onBackPressed();
        finishWithEvent();
    }

    private void finishWithEvent() {
        EventBus.getDefault().c(GLEventFactory.createEventWithArgs(19206, 0));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.stop_pile_charge_btn:
                showStopDialog();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the views injected before super.onCreate, ahead of any code that
        // reads the view fields.
        setContentView(R.layout.ac_pile_charging);
        ButterKnife.a(this);
        super.onCreate(savedInstanceState);
        setStatusBarTint(getResources().getColor(R.color.tint_color2));
        EventBus.getDefault().a(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().b(this);
    }


    @Override
    public void onEventMainThread(GLEvent event) {
        DLog.e(TAG, event.toString());
        switch (event.command) {
            // Command 19204 closes this screen.
            case 19204:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pending messages are cleared first, so returning to the screen restarts each loop once
        // instead of running two in parallel.
        if (handler.hasMessages(progressWhat)) {
            handler.removeMessages(progressWhat);
        }
        handler.sendEmptyMessage(progressWhat);
        if (handler.hasMessages(queryWhat)) {
            handler.removeMessages(queryWhat);
        }
        handler.sendEmptyMessage(queryWhat);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both loops stop while the screen is not visible, and onResume restarts them.
        if (handler.hasMessages(progressWhat)) {
            handler.removeMessages(progressWhat);
        }
        if (handler.hasMessages(queryWhat)) {
            handler.removeMessages(queryWhat);
        }
    }
}
