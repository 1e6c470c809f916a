/*
 * Lets the user start charging a pile over Bluetooth, either at once (auto) or after a chosen
 * delay (timed). Pile details are read from the local database and shown. The user picks a mode
 * with two radio buttons that the code keeps mutually exclusive by hand. submitCharge validates
 * the choice, then checkPileStatus queries the pile's interface status. Only a
 * connected-but-not-charging status leads to startCharge, whose success stores an OrderInfo and
 * then opens the charging screen (auto) or closes (timed).
 */
package com.priridex.app.ui.activity.myPile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.priridex.app.R;
import com.priridex.app.business.BuProcessor;
import com.priridex.app.business.datamaster.PileFilter;
import com.priridex.app.business.db.OrderInfo;
import com.priridex.app.business.db.PileInfo;
import com.priridex.app.business.db.PileInfoDao;
import com.priridex.app.business.db.PileOrderDao;
import com.priridex.app.business.manage.eventmanage.GLEvent;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.views.wheelmanage.bean.Time;
import com.priridex.app.ui.views.wheelmanage.manager.WheelDialogManager;
import com.priridex.app.util.DLog;
import com.priridex.app.util.StringUtil;
import com.priridex.bluetoolslibrary.constants.ChargeType;
import com.priridex.bluetoolslibrary.constants.InterfaceCode;
import com.priridex.bluetoolslibrary.constants.PileInterfaceStatus;
import com.priridex.bluetoolslibrary.response.CQueryPileInterfaceStatusResponse;
import com.priridex.bluetoolslibrary.response.CStartChargeResponse;
import com.priridex.bluetoolslibrary.response.Response;
import com.priridex.bluetoolslibrary.service.BleMsgService;
import com.priridex.bluetoolslibrary.task.Callback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PileChargeBeginActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    TextView mMiddleTv;
    RelativeLayout mLeftRl;

    TextView mChargePileName;
    TextView mChargePileNumber;
    TextView mChargePilePower;
    TextView mChargePileCurrent;
    TextView mChargePilevoltage;
    TextView mStartCharge;

    LinearLayout mAutoLL;
    RadioGroup mAutoContainer;
    RadioButton mAutoRadio;
    TextView mAutoTv;


    LinearLayout mTimeLL;
    LinearLayout mTimeContainer;
    RadioGroup mTimeWayContaienr;
    RadioButton mTimeWayRadio;
    TextView mTimeWayTv;
    TextView mChargeTime;

    private WheelDialogManager wheelDialogManager;
    private int[] wheelIndexes = new int[2];// 0:第一转轮 1：第二转轮 坐标
    private ArrayList<Time> timeList;
    /**
     * Hour and minute last confirmed in the picker; resetTimedWay sets both back to 0, and
     * submitCharge turns them into the delay in minutes.
     */
    private int selectedHour = 0;
    private int selectedMinute = 0;

    private PileOrderDao pileOrderDao;

    private PileInfo pileInfo;
    /**
     * Delay sent with a timed start, for example hour 2 and minute 15 give 2 * 60 + 15 = 135.
     */
    private int totalMinutes;

    private String startTimeText;

    private ChargeType chargeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the views injected before super.onCreate, so the injected fields
        // are already bound when the base class's onCreate runs.
        setContentView(R.layout.ac_pile_begin_charge);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        initStatusBar();
        // Registration is paired with the unregister in onDestroy; without it onEventMainThread
        // would never be called.
        EventBus.getDefault().register(this);
        initTimeList();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        mLeftRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Each mode sits in its own RadioGroup, so choosing one does not uncheck the other;
        // onCheckedChanged does that by resetting the opposite mode.
        mAutoRadio.setOnCheckedChangeListener(this);

        mAutoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label only forwards the tap to the radio, so tapping the text and tapping
                // the button follow the same path.
                mAutoRadio.performClick();
            }
        });

        mTimeWayRadio.setOnCheckedChangeListener(this);

        mTimeWayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTimeWayRadio.performClick();
            }
        });

        mChargeTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimePicker();
            }
        });

        mStartCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitCharge();
            }
        });
    }

    @Override
    public void initListeners() {
        mMiddleTv.setText("充电");
        // loadPileInfo also creates pileOrderDao, which startCharge needs when a start succeeds.
        loadPileInfo();
    }

    private void showPileInfo(PileInfo pileInfo) {

        mChargePileName.setText(pileInfo.getPileName());
        mChargePileNumber.setText(pileInfo.getPileNumber());
        // An empty value shows a placeholder instead of a bare unit such as " kW".
        if (!StringUtil.isEmpty(pileInfo.getPilePower())) {
            mChargePilePower.setText(pileInfo.getPilePower() + " kW");
        } else {
            mChargePilePower.setText("暂无");
        }

        if (!StringUtil.isEmpty(pileInfo.getPileCurrent())) {
            mChargePileCurrent.setText(pileInfo.getPileCurrent() + " A");
        } else {
            mChargePileCurrent.setText("暂无");
        }
        if (!StringUtil.isEmpty(pileInfo.getPileVoltage())) {
            mChargePilevoltage.setText(pileInfo.getPileVoltage() + " V");
        } else {
            mChargePilevoltage.setText("暂无");
        }

    }

    /**
     * Queries the pile's interface status and only continues to startCharge when the pile reports
     * it is connected but not charging. Any status not named in the chain just dismisses the
     * dialog with no message.
     */
    private void checkPileStatus(final ChargeType chargeType, final int minutes) {
        showLoadingDialog(0, "");
        BleMsgService.queryPileInterfaceStatus(new Callback() {
            @Override
            public void onSuccess(Response response) {
                dismissLoadingDialog();
                Log.e(TAG, "onSuccess  response Code === " + response.toString());
                CQueryPileInterfaceStatusResponse queryPileInterfaceStatusResponse = (CQueryPileInterfaceStatusResponse) response;
                // Each known blocking status shows its own message and stops here.
                if (queryPileInterfaceStatusResponse.getPileInterfaceStatus() == PileInterfaceStatus.PILE_IDLE) {
                    showToast("车与充电桩未连接，请连接");
                } else if (queryPileInterfaceStatusResponse.getPileInterfaceStatus() == PileInterfaceStatus.PILE_CONNECT_ERROR) {
                    showToast("车与充电桩连接错误，请重新连接");
                } else if (queryPileInterfaceStatusResponse.getPileInterfaceStatus() == PileInterfaceStatus.PILE_ORDER) {
                    showToast("当前电桩正在预约中，无法充电");
                } else if (queryPileInterfaceStatusResponse.getPileInterfaceStatus() == PileInterfaceStatus.PILE_NOT_REGISTER) {
                    showToast("当前电桩未注册");
                } else if (queryPileInterfaceStatusResponse.getPileInterfaceStatus() == PileInterfaceStatus.PILE_CONNECT_NOT_CHARGE) {
                    // The dialog was dismissed when this callback began, so it is shown again to
                    // cover the 500 ms delay and the start request; startCharge's callbacks
                    // dismiss it.
                    showLoadingDialog(0, "");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startCharge(chargeType, minutes);
                        }
                    }, 500);
                }
            }

            @Override
            public void onFail(Response response) {
                dismissLoadingDialog();
                // The failure text comes from the response itself, unlike startCharge, which shows
                // a fixed message.
                showToast(response.getMessage());
                Log.e(TAG, "  onFail response Code === " + response.getResponseCode());
            }
        }, InterfaceCode.I_1);

    }


    /**
     * Sends the start command with the logged-in user's phone, the charge type, the current time
     * and the delay in minutes, where 0 means an immediate auto start.
     */
    private void startCharge(final ChargeType chargeType, final int minutes) {
        BleMsgService.startCharge(new Callback() {
            @Override
            public void onSuccess(Response response) {
                dismissLoadingDialog();
                CStartChargeResponse startChargeResponse = (CStartChargeResponse) response;
                OrderInfo orderInfo = new OrderInfo();
                orderInfo.setOrderNo(startChargeResponse.getOrderNo());
                // A delay of 0 only happens on the auto path, because submitCharge rejects a timed
                // total of 0.
                if (minutes == 0) {
                    orderInfo.setSiteName("1");//自动
                } else {
                    orderInfo.setSiteName("3");//定时
                }
                orderInfo.setStartTime(System.currentTimeMillis());
                orderInfo.setPileId(PileFilter.getInstance().getPileName());
                orderInfo.setPileNumber("16");
                orderInfo.setPileSn("1");
                orderInfo.setPileName(PileFilter.getInstance().getCurrentBleAddress());
                // The order is stored before leaving the screen, so both the auto and timed
                // branches keep a record.
                pileOrderDao.insertOrderInfo(orderInfo);
                // An auto start goes straight to the charging screen; a timed start has not begun
                // charging yet, so the screen just closes.
                if (minutes == 0) {
                    gotoCharging();
                } else {
                    finish();
                }


            }

            @Override
            public void onFail(Response response) {
                dismissLoadingDialog();
                showToast("开启充电失败,请稍后重试");
                Log.e(TAG, "onFail response === " + response.getResponseCode());
            }
        }, InterfaceCode.I_1, BuProcessor.getInstance().getLoginUser().phone, chargeType,
                System.currentTimeMillis(), minutes);
    }

    /**
     * Builds the picker data: 12 hour entries (0 to 11), each with 13 minute entries from 0 to 60
     * in steps of 5.
     */
    private void initTimeList() {
        timeList = new ArrayList<>();
        for (int i = 0; i <= 11; i++) {
            Time time = new Time();
            time.unit1 = " 小时 ";
            time.unit2 = " 分钟 ";
            time.name = i + "";
            time.minutes = new ArrayList<>();
            // The loop includes 60, so 11 hours plus 60 minutes gives the largest total, 720
            // minutes.
            for (int j = 0; j <= 60; j = j + 5) {
                Time.Minute minute = time.new Minute();
                minute.name = j + "";
                time.minutes.add(minute);
            }
            timeList.add(time);
        }
        // Minute index 6 is the entry "30", so the picker first opens at 0 hours 30 minutes.
        wheelIndexes[1] = 6;
    }


    private void showTimePicker() {
        wheelDialogManager = WheelDialogManager.getInstance();
        // wheelIndexes is passed in so that a reopened picker starts at the last confirmed
        // positions.
        wheelDialogManager.showTimePicker(PileChargeBeginActivity.this, timeList, wheelIndexes,
                new WheelDialogManager.OnTimeWheelClickListener() {
                    @Override
                    public void onTimeSelected(int hour, int min, int temppositionone, int temppositiontwo) {
                        // The wheel positions are saved separately from the hour and minute values
                        // so the next showTimePicker can restore them.
                        wheelIndexes[0] = temppositionone;
                        wheelIndexes[1] = temppositiontwo;
                        selectedHour = hour;
                        selectedMinute = min;
                        DLog.e("时间：", "" + (selectedHour * 60 + selectedMinute));
                        // This text replaces the placeholder that submitCharge checks for to tell
                        // whether a time was chosen.
                        mChargeTime.setText(selectedHour + "小时" + selectedMinute + "分钟");
                    }
                });
    }

    private void loadPileInfo() {
        pileOrderDao = new PileOrderDao(this);
        pileInfo = new PileInfoDao(this).queryPileInfo("1");
        showPileInfo(pileInfo);
    }

    /**
     * Validates the chosen mode before any Bluetooth request. The auto path waits 500 ms under a
     * loading dialog and then checks the pile with a delay of 0; the timed path needs a chosen,
     * non-zero time.
     */
    private void submitCharge() {
        if (!mAutoRadio.isChecked() && !mTimeWayRadio.isChecked()) {
            showToast("请选择充电方式");
        } else if (mAutoRadio.isChecked()) {
            chargeType = ChargeType.AUTO;
            showLoadingDialog(0, "");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkPileStatus(chargeType, 0);
                }
            }, 500);
        } else if (mTimeWayRadio.isChecked()) {
            chargeType = ChargeType.AUTO;
            startTimeText = mChargeTime.getText().toString().trim();
            // The label still holding the placeholder set by resetTimedWay means no time was
            // confirmed in the picker.
            if ("请选择充电开始时间".equals(startTimeText)) {
                showToast("请选择充电开始时间!");
            } else {
                totalMinutes = selectedHour * 60 + selectedMinute;
                // Only 0 hours 0 minutes gives 0, since the hour and minute values start at 0.
                if (totalMinutes == 0){
                    showToast("设置充电开始时间不能小于或等于0分钟,请重新选择!");
                } else {
                    checkPileStatus(chargeType, totalMinutes);
                }
            }
        }
    }

    private void gotoCharging() {
        startActivity(new Intent(PileChargeBeginActivity.this, PileChargingActivity.class));
        finish();
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.pile_auto_way_radio:

                resetTimedWay();
                mAutoLL.setBackgroundColor(getResources().getColor(R.color.bg_blue_fa));
                mTimeContainer.setVisibility(View.GONE);
                break;

            case R.id.timed_way_radio:
                resetAutoWay();
                mTimeLL.setBackgroundColor(getResources().getColor(R.color.bg_blue_fa));
                mTimeContainer.setVisibility(View.VISIBLE);
                // Choosing the timed mode opens the picker at once, so a time can be picked
                // without a second tap.
                showTimePicker();
                break;
        }
    }

    private void resetAutoWay() {

        mAutoLL.setBackgroundColor(getResources().getColor(R.color.bg_white));
        // Detached so that clearCheck does not call onCheckedChanged again and reset the timed
        // mode the user just chose.
        mAutoRadio.setOnCheckedChangeListener(null);
        mAutoContainer.clearCheck();
        mAutoRadio.setOnCheckedChangeListener(PileChargeBeginActivity.this);

    }

    private void resetTimedWay() {

        mTimeLL.setBackgroundColor(getResources().getColor(R.color.bg_white));
        mChargeTime.setText("请选择充电开始时间");
        // Restores the same start position that initTimeList sets, so a reopened picker shows 0
        // hours 30 minutes again.
        wheelIndexes[1] = 6;
        wheelIndexes[0] = 0;
        selectedHour = 0;
        selectedMinute = 0;
        // Detached for the same reason as in resetAutoWay: clearing the group must not trigger the
        // auto branch again.
        mTimeWayRadio.setOnCheckedChangeListener(null);
        mTimeWayContaienr.clearCheck();
        mTimeWayRadio.setOnCheckedChangeListener(PileChargeBeginActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onEventMainThread(GLEvent event) {
        DLog.e(TAG, event.toString());
        switch (event.command) {
            case 19204:
                finish();
                break;
            case 19206:
                finish();
                break;
        }
    }
}
