/*
 * Lets the user choose how a locked charging order should run (fill automatically, for a set time,
 * up to an amount of money or up to an amount of energy) and asks the server to start it. onCreate
 * inflates and injects the views and builds the hour/minute wheel data. initListeners reads the
 * APILock from the intent and loads the site detail, which bindSiteInfo shows and SiteDetailCache
 * keeps for toggleKeep. The four mode rows behave as one exclusive choice through
 * onCheckedChanged. beginCharge validates the active row and stores opType, limitData and
 * needValidate, and startCharge sends them; every retry dialog resends those stored fields.
 */
package com.priridex.app.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priridex.app.R;
import com.priridex.app.business.BuProcessor;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APIChargeDetail;
import com.priridex.app.business.data.APILock;
import com.priridex.app.business.data.APIMineInfo;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.business.datamaster.SiteDetail;
import com.priridex.app.business.manage.eventmanage.GLEvent;
import com.priridex.app.globe.PileInterfaceEnum;
import com.priridex.app.globe.PilePatternEnum;
import com.priridex.app.ui.activity.myself.AccountRechargeActivity;
import com.priridex.app.ui.activity.myself.SettingsActivity;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Balance_Not_Enough;
import com.priridex.app.ui.dialogFragments.Dialog_Charge_Start_Failed;
import com.priridex.app.ui.dialogFragments.Dialog_Yes_No;
import com.priridex.app.ui.views.wheelmanage.bean.Time;
import com.priridex.app.ui.views.wheelmanage.manager.WheelDialogManager;
import com.priridex.app.util.DLog;
import com.priridex.app.util.DataFormatUtil;
import com.priridex.app.util.DialogFactory;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class ChargeBeginActivity extends BaseActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * View fields are package-private so the generated ViewInjector can assign them in onCreate
     * and null them in reset.
     */
    TextView mMiddleTv;
    LinearLayout mContentRoot;
    RelativeLayout mLeftBtn;
    TextView mSiteNameTv;
    TextView mSiteAddressTv;
    LinearLayout mKeepLinear;
    ImageView mKeepIv;
    TextView mPriceTv;
    TextView mServicePriceTv;
    ImageView mChargeIv;
    TextView mChargeTv;
    TextView mPileTv;

    /* Layout of auto charging mode */
    LinearLayout mAutoLL;
    /**
     * Holds the auto-fill radio; clearCheck on it unchecks auto mode when another mode is picked.
     */
    RadioGroup mAutoContainer;
    RadioButton mAutoRadio;
    TextView mAutoTv;
    ImageView mArrow1;

    /* Layout of time charging mode */
    LinearLayout mTimeLL;
    RadioGroup mTimeWayContaienr;
    RadioButton mTimeWayRadio;
    TextView mTimeWayTv;
    LinearLayout mTimeContainer;
    TextView chargeTimeTv;
    /**
     * Time presets are split over radioGroup1 (half hour, one hour) and radioGroup2 (two, four
     * hours). onCheckedChanged clears the other group so only one preset stays checked across both
     * rows.
     */
    RadioGroup radioGroup1;
    RadioGroup radioGroup2;
    RadioButton radioHalf;
    RadioButton radioOne;
    RadioButton radioTwo;
    RadioButton radioFour;
    ImageView mArrow2;

    /* Layout of payment charging mode */
    LinearLayout mMoneyLL;
    RadioGroup mMoneyWayContainer;
    RadioButton mMoneyWayRadio;
    TextView mMoneyWayTv;
    LinearLayout mMoneyContainer;
    /**
     * Money presets: radioGroup3 holds the 5 and 10 buttons and radioGroup4 the 20 and 30 buttons,
     * going by which group each preset clears in onCheckedChanged.
     */
    RadioGroup radioGroup3;
    RadioGroup radioGroup4;
    RadioButton radioMoney1;
    RadioButton radioMoney2;
    RadioButton radioMoney3;
    RadioButton radioMoney4;
    /**
     * Shown only when bindSiteInfo sees payMode 1; it holds the personal and enterprise choices,
     * which onClick keeps mutually exclusive.
     */
    LinearLayout payTypeLl;
    LinearLayout personalLl;
    CheckBox personalCheck;
    LinearLayout enterpriseLl;
    CheckBox enterpriseCheck;

    /* Layout of degrees charging mode */
    EditText degreesEt;
    ImageView mArrow3;
    LinearLayout mDegreesLL;
    RadioGroup mDegreesWayContainer;
    RadioButton mDegreesWayRadio;
    TextView mDegreesWayTv;
    LinearLayout mDegreesContainer;
    /**
     * Degree presets: radioGroup5 holds the 10 and 30 buttons and radioGroup6 the 50 and 80
     * buttons, cleared against each other like the money groups.
     */
    RadioGroup radioGroup5;
    RadioGroup radioGroup6;
    RadioButton radioDegrees1;
    RadioButton radioDegrees2;
    RadioButton radioDegrees3;
    RadioButton radioDegrees4;

    /* Charge button */
    Button chargeBtn;

    /* Balance */
    TextView mBalanceTv;
    /**
     * Indicator for the use-balance toggle. The money text watcher and every money preset set it
     * back to the plain circle, so it shows circle_on only straight after a balance tap.
     */
    ImageView mChargeBalanceIv;
    EditText moneyEt;
    LinearLayout mChargeBalance;

    /* 站点 id，必须 */
    private String siteId;
    /* 站点详情，必须 */
    private SiteDetail siteDetail;
    /* 订单 id，必须 */
    private String orderNo;

    /* 充电方式 */
    private String opType;
    /* 限制信息(秒数或金额或电量) */
    private String limitData;
    /* need_validate 参数,取值[0 否 1是] */
    private String needValidate;
    /* 充电时间(秒) */
    private int chargeSeconds;

    /**
     * Trimmed moneyEt text captured in beginCharge just before it is parsed.
     */
    private String moneyInput;

    private String degreesInput;

    /**
     * Starts as lockInfo.is_corporate_user; 1 shows the payment-type row. beginCharge overwrites
     * it with 0 for personal or 1 for enterprise, and startCharge sends it as is_corporate_order.
     */
    private int payMode;

    /**
     * Filled only from a -33 start response; its can_start goes to the balance dialog when payMode
     * is not 1.
     */
    private APIChargeDetail chargeDetail;

    /**
     * Hours and minutes last picked on the wheel; beginCharge turns them into seconds, for example
     * 1 and 30 give 5400. resetTimeMode puts both back to 0.
     */
    private int chargeHours = 0;
    private int chargeMinutes = 0;

    /**
     * Trimmed text of chargeTimeTv. beginCharge compares it with the placeholder to tell whether a
     * time has been picked.
     */
    private String selectedTimeText;
    /**
     * Balance text shown after loadBalance succeeds and copied into moneyEt by the balance row; it
     * stays "0.00" until then.
     */
    private String balance = "0.00";
    /**
     * Set to false after the first successful balance load, so selecting money mode again does not
     * refetch. After a recharge the shown balance is not reloaded while this page stays open.
     */
    private boolean needLoadBalance = true;
    /**
     * State of the balance toggle: true means the next tap fills moneyEt with the balance. A money
     * preset sets it back to true.
     */
    private boolean useBalance = true;

    private WheelDialogManager wheelManager;
    /**
     * Wheel data: 12 hour entries, 0 to 11, each with 13 minute entries built by initChargeTimes.
     */
    private ArrayList<Time> timeList;
    /**
     * Wheel positions as [hourPosition, minutePosition]. Minute entries are index times 5, so
     * index 6 is 30 minutes and the default selection is 0 hours 30 minutes.
     */
    private int[] timeSelection = new int[2];
    /**
     * Lock result passed in the intent; it supplies site id, order number, pay mode, prices and
     * pile description.
     */
    APILock lockInfo;


    /**
     * Site detail request for a logged-in user, chosen in initListeners when a session id exists.
     * Codes 20 and 21 open the session-expired dialog, 0 stores, caches and shows the detail, -1
     * shows the server message. Other codes only dismiss the loading dialog.
     */
    private void loadSiteDetail(final String siteId) {
        /* Umeng analytics */
        MobclickAgent.onEvent(this, "priridex_site_detail");

        /* Show progress dialog */
        showLoadingDialog(0, "");

        HashMap<String, String> params = new HashMap<>();
        params.put("site_id", siteId);
        GLRequestApi.getInstance()
                .getSiteDetailWithSession(
                        new Response.Listener<ResponseData>() {
                            @Override
                            public void onResponse(ResponseData response) {
                                dismissLoadingDialog();
                                if (response.code == 20 || response.code == 21) {
                                    SettingsActivity.showSessionExpiredDialog(ChargeBeginActivity.this, response.message);
                                } else if (response.code == 0) {
                                    response.parseData(SiteDetail.class);
                                    // The detail must reach SiteDetailCache here, because
                                    // toggleKeep and setSiteKept read the favourite state from the
                                    // cache, not from this field.
                                    siteDetail = (SiteDetail) response.parsedData;
                                    /* Update cache */
                                    SiteDetailCache.getInstance().putSiteDetail(siteId, siteDetail);
                                    bindSiteInfo();
                                } else if (response.code == -1) {
                                    showToast(response.message);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                dismissLoadingDialog();
                                showVolleyError(error);
                            }
                        },
                        params);
    }

    /**
     * Shows the insufficient-balance dialog for a -33 start response. canStart is passed through
     * to the dialog unchanged. Continue resends the start with validation off, and recharge opens
     * the recharge screen without closing this one.
     */
    private void showBalanceNotEnoughDialog(String message, int canStart) {
        Bundle messageArgs = new Bundle();
        messageArgs.putString("reason", message);
        messageArgs.putInt("can_start", canStart);
        Dialog_Balance_Not_Enough balanceDlg = Dialog_Balance_Not_Enough.newInstance(messageArgs);
        balanceDlg.setCancelChargingListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        balanceDlg.setContinueChargingListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // needValidate is stored in the field, not just passed, so a retry from another
                // dialog after this one also goes out with validation off until beginCharge sets
                // it back to "1".
                needValidate = "0";
                startCharge(orderNo, opType, limitData, needValidate);
            }
        });
        balanceDlg.setInstantRechargeListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openRecharge();
            }
        });
        balanceDlg.setOkChargingListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // A response can arrive after the user has left, so the fragment is only shown while the
        // activity is not finishing.
        if (!isFinishing()) {
            DialogFactory.showDialogFragment(getSupportFragmentManager(), balanceDlg,
                    Dialog_Charge_Start_Failed.TAG);
        }
    }

    /**
     * Same handling as loadSiteDetail but through getSiteDetail, which carries no session.
     * initListeners picks it when the login user has an empty session_id.
     */
    private void loadSiteDetailPublic(final String siteId) {
        /* Umeng analytics */
        MobclickAgent.onEvent(this, "priridex_site_detail");

        /* Show progress dialog */
        showLoadingDialog(0, "");

        HashMap<String, String> params = new HashMap<>();
        params.put("site_id", siteId);
        GLRequestApi.getInstance()
                .getSiteDetail(
                        new Response.Listener<ResponseData>() {
                            @Override
                            public void onResponse(ResponseData response) {
                                dismissLoadingDialog();
                                if (response.code == 20 || response.code == 21) {
                                    SettingsActivity.showSessionExpiredDialog(ChargeBeginActivity.this, response.message);
                                } else if (response.code == 0) {
                                    response.parseData(SiteDetail.class);
                                    siteDetail = (SiteDetail) response.parsedData;
                                    /* Update cache */
                                    SiteDetailCache.getInstance().putSiteDetail(siteId, siteDetail);
                                    bindSiteInfo();
                                } else if (response.code == -1) {
                                    showToast(response.message);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                dismissLoadingDialog();
                                showVolleyError(error);
                            }
                        },
                        params);
    }

    /**
     * Yes/no dialog for a -32 start response; confirming finishes this screen, and cancel only
     * closes the dialog.
     */
    private void showExitConfirmDialog(String message) {
        /* Show dialog */
        Bundle messageArgs = new Bundle();
        messageArgs.putString("title", message);
        messageArgs.putString("titleText", "提示");
        messageArgs.putString("leftText", "取消");
        messageArgs.putString("rightText", "确定");
        messageArgs.putString("content", message);
        Dialog_Yes_No balanceDlg = Dialog_Yes_No.newInstance(messageArgs);
        balanceDlg.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (!isFinishing()) {
            DialogFactory.showDialogFragment(getSupportFragmentManager(), balanceDlg,
                    Dialog_Yes_No.TAG);
        }
    }

    /**
     * Yes/no dialog for a -21 start response; confirming resends the start with the stored order,
     * mode, limit and validation values.
     */
    private void showRetryChargeDialog(String message) {
        /* Show dialog */
        Bundle messageArgs = new Bundle();
        messageArgs.putString("title", message);
        messageArgs.putString("titleText", "提示");
        messageArgs.putString("leftText", "取消");
        messageArgs.putString("rightText", "确定");
        messageArgs.putString("content", message);
        Dialog_Yes_No balanceDlg = Dialog_Yes_No.newInstance(messageArgs);
        balanceDlg.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCharge(orderNo, opType, limitData, needValidate);
            }
        });
        if (!isFinishing()) {
            DialogFactory.showDialogFragment(getSupportFragmentManager(), balanceDlg,
                    Dialog_Yes_No.TAG);
        }
    }

    /**
     * Dialog for a -1 start response. Retry resends the same stored request; choose-other clicks
     * the back control, which finishes this screen through closePage.
     */
    private void showChargeFailedDialog(String message) {
        /* Show dialog */
        Bundle arguments = new Bundle();
        arguments.putString("reason", message);
        Dialog_Charge_Start_Failed failedDlg = Dialog_Charge_Start_Failed.newInstance(arguments);
        failedDlg.setRetryListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startCharge(orderNo, opType, limitData, needValidate);
            }
        });
        failedDlg.setChooseOtherListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mLeftBtn.performClick();
            }
        });
        if (!isFinishing()) {
            DialogFactory.showDialogFragment(getSupportFragmentManager(), failedDlg,
                    Dialog_Charge_Start_Failed.TAG);
        }
    }

    /**
     * The screen finishes after starting ChargingActivity, so back from the charging screen does
     * not return here. The order number travels under the "order_id_key" extra.
     */
    private void openChargingPage(String orderNo) {
        Intent intent = new Intent(ChargeBeginActivity.this, ChargingActivity.class);
        intent.putExtra("order_id_key", orderNo);
        startActivity(intent);
        finish();
    }

    /**
     * Builds the wheel data: hours 0 to 11, each with minutes 0, 5, 10 … 60, for example j = 12
     * gives "60". It then preselects minute index 6, which is 30.
     */
    private void initChargeTimes() {
        timeList = new ArrayList<>();
        for (int i = 0; i <= 11; ++i) {
            Time time = new Time();
            time.unit1 = " 小时 ";
            time.unit2 = " 分钟 ";
            time.name = i + "";
            time.minutes = new ArrayList<>();
            for (int j = 0; j <= 12; ++j) {
                Time.Minute minute = time.new Minute();
                minute.name = (j * 5) + "";
                time.minutes.add(minute);
            }
            timeList.add(time);
        }
        timeSelection[1] = 6;
    }

    /**
     * Unhooks this activity from mMoneyWayRadio while clearing its group. The money_way_radio case
     * in onCheckedChanged ignores isChecked, so unchecking with the listener attached would rerun
     * the other modes' resets and reopen the money layout.
     */
    private void resetMoneyMode() {
        mMoneyLL.setBackgroundColor(getResources().getColor(R.color.bg_white));
        mMoneyWayRadio.setOnCheckedChangeListener(null);
        mMoneyWayContainer.clearCheck();
        radioGroup3.clearCheck();
        radioGroup4.clearCheck();
        mMoneyWayRadio.setOnCheckedChangeListener(this);
        /* Reset money et */
        moneyEt.setHint("请输入充电金额");
    }

    /**
     * Same pattern as resetMoneyMode for the degrees row: the listener is detached so clearing the
     * radio does not re-enter the degrees_way_radio case.
     */
    private void resetDegreesMode() {
        mDegreesLL.setBackgroundColor(getResources().getColor(R.color.bg_white));
        mDegreesWayRadio.setOnCheckedChangeListener(null);
        mDegreesWayContainer.clearCheck();
        radioGroup5.clearCheck();
        radioGroup6.clearCheck();
        mDegreesWayRadio.setOnCheckedChangeListener(this);
        /* Reset degrees et */
        degreesEt.setHint("请输入充电度数");
    }

    /**
     * Same pattern for the auto row, which has no sub-options to clear.
     */
    private void resetAutoMode() {
        mAutoLL.setBackgroundColor(getResources().getColor(R.color.bg_white));
        mAutoRadio.setOnCheckedChangeListener(null);
        mAutoContainer.clearCheck();
        mAutoRadio.setOnCheckedChangeListener(this);
    }

    /**
     * Besides unchecking the row, it puts back the placeholder text, the 0h30 wheel position and
     * zero hours and minutes. A later switch back to time mode then starts from nothing picked,
     * and beginCharge sees the placeholder.
     */
    private void resetTimeMode() {
        mTimeLL.setBackgroundColor(getResources().getColor(R.color.bg_white));
        /* 重新设置充电时间 */
        chargeTimeTv.setText("请选择充电时长");
        timeSelection[1] = 6;
        timeSelection[0] = 0;

        chargeHours = 0;
        chargeMinutes = 0;

        mTimeWayRadio.setOnCheckedChangeListener(null);
        mTimeWayContaienr.clearCheck();
        mTimeWayRadio.setOnCheckedChangeListener(this);
    }

    /**
     * Opens the hour/minute wheel at timeSelection. The callback saves both positions so the next
     * opening starts at the last choice, and it saves the hour and minute values that beginCharge
     * converts to seconds.
     */
    private void showTimeWheel() {
        wheelManager = WheelDialogManager.getInstance();
        wheelManager.showTimePicker(ChargeBeginActivity.this, timeList, timeSelection,
                new WheelDialogManager.OnTimeWheelClickListener() {
                    @Override
                    public void onTimeSelected(int hour, int minute, int hourPosition,
                            int minutePosition) {
                        timeSelection[0] = hourPosition;
                        timeSelection[1] = minutePosition;
                        chargeHours = hour;
                        chargeMinutes = minute;
                        // Logs the picked duration in seconds, for example 2 hours 15 minutes
                        // gives 2*3600 + 15*60 = 8100.
                        DLog.e("时间：", chargeHours * 60 * 60 + chargeMinutes * 60 + "");
                        chargeTimeTv.setText(chargeHours + "小时" + chargeMinutes + "分钟");
                    }
                });
    }

    /**
     * 加载余额
     */
    private void loadBalance() {
        /* Show progress dialog */
        showLoadingDialog(0, "");

        // The balance request sends no parameters. Its error listener only dismisses the loading
        // dialog without showing the error, unlike the other requests here.
        HashMap<String, String> params = new HashMap<>();
        GLRequestApi.getInstance()
                .getRechargeBalance(
                        new Response.Listener<ResponseData>() {
                            @Override
                            public void onResponse(ResponseData response) {
                                dismissLoadingDialog();
                                if (response.code == 20 || response.code == 21) {
                                    SettingsActivity.showSessionExpiredDialog(ChargeBeginActivity.this, response.message);
                                } else if (response.code == 0) {
                                    // Only a code 0 reply clears the flag, so after a failure the
                                    // next selection of money mode tries again.
                                    needLoadBalance = false;
                                    response.parseData(APIMineInfo.class);
                                    APIMineInfo myInfo = (APIMineInfo) response.parsedData;

                                    // Whatever calcMoneyPoint returns for precision 2 becomes the
                                    // text copied into moneyEt by the balance row.
                                    balance = DataFormatUtil.calcMoneyPoint(2, myInfo.money);

                                    mBalanceTv.setText("余额:" + balance + "元");
                                } else if (response.code == -1) {
                                    showToast(response.message);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                dismissLoadingDialog();
                            }
                        },
                        params);
    }

    /**
     * Fills the header from siteDetail and lockInfo. With no detail the content is made INVISIBLE.
     * payMode 1 shows the payment-type row with enterprise preselected, and 0 hides it. With
     * lockInfo null the price and pile rows keep their layout text.
     */
    private void bindSiteInfo() {
        if (siteDetail == null) {
            mContentRoot.setVisibility(View.INVISIBLE);
        } else {
            mContentRoot.setVisibility(View.VISIBLE);
            updateKeepIcon();
            if (payMode == 1) {
                payTypeLl.setVisibility(View.VISIBLE);
                enterpriseCheck.setChecked(true);
            } else if (payMode == 0) {
                payTypeLl.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(siteDetail.site_name)) {
                mSiteNameTv.setText(siteDetail.site_name);
            }
            if (!TextUtils.isEmpty(siteDetail.address)) {
                mSiteAddressTv.setText(siteDetail.address);
            }
            if (lockInfo != null) {
                mPriceTv.setText(DataFormatUtil.calcMoneyPoint(2, lockInfo.price) + "元/度");
                // service_price_type 0 prices the service per order ("元/单"); any other value
                // prices it per kWh ("元/度").
                if (lockInfo.service_price_type == 0) {
                    mServicePriceTv.setText(DataFormatUtil.calcMoneyPoint(2, lockInfo.service_price) + "元/单");

                } else {
                    mServicePriceTv.setText(DataFormatUtil.calcMoneyPoint(2, lockInfo.service_price) + "元/度");
                }
                String interfaceType = "";
                // Only an exact match with the Standard code string is labelled Standard; every
                // other value, including an empty one, is labelled UnStandard.
                if (lockInfo.pile_interface.equals(PileInterfaceEnum.Standard.getCodeStr())) {
                    interfaceType = PileInterfaceEnum.Standard.getName();
                } else {
                    interfaceType = PileInterfaceEnum.UnStandard.getName();
                }

                // Only QUICK gets the quick icon and label; any other pattern value is shown as
                // slow charging.
                if (lockInfo.pile_pattern == PilePatternEnum.QUICK.getValue()) {
                    mChargeIv.setBackgroundResource(R.drawable.icon_quick);
                    mChargeTv.setText(interfaceType + " " + "快充");
                } else {
                    mChargeIv.setBackgroundResource(R.drawable.icon_slow);
                    mChargeTv.setText(interfaceType + " " + "慢充");
                }
                if (lockInfo.pile_name == null || lockInfo.pile_name.isEmpty()) {
                    mPileTv.setText(R.string.null_count);
                } else {
                    mPileTv.setText(lockInfo.pile_name);
                }
            }
        }
    }

    /**
     * Opens account recharge without finishing, so returning comes back to this order. The balance
     * is not refetched once needLoadBalance is false.
     */
    private void openRecharge() {
        Intent intent = new Intent(ChargeBeginActivity.this, AccountRechargeActivity.class);
        startActivity(intent);
    }

    /**
     * Star icon follows siteDetail.is_store: 0 is off, any other value is on.
     */
    private void updateKeepIcon() {
        if (siteDetail.is_store == 0) {
            mKeepIv.setBackgroundResource(R.drawable.icon_star_off);
        } else {
            mKeepIv.setBackgroundResource(R.drawable.icon_star_on);
        }
    }

    /**
     * Nothing to build here; the views come from injection in onCreate.
     */
    @Override
    public void initView() {
    }

    /**
     * Sends a favourite change; opType "1" adds it and anything else removes it, matching the
     * cache write below. The parameter shadows the charge opType field, which this call never
     * touches. The keep row is disabled until either listener runs, so a second tap cannot send a
     * competing request.
     */
    public void setSiteKept(final String siteId, final String opType) {
        /* Umeng analytics */
        MobclickAgent.onEvent(this, "priridex_site_store_save");

        /* Disable click */
        mKeepLinear.setClickable(false);

        HashMap<String, String> params = new HashMap<>();
        params.put("site_id", siteId);
        params.put("op_type", opType);
        GLRequestApi.getInstance()
                .saveSiteStore(
                        new Response.Listener<ResponseData>() {
                            @Override
                            public void onResponse(ResponseData response) {
                                /* Enable onclick */
                                mKeepLinear.setClickable(true);
                                if (response.code == 20 || response.code == 21) {
                                    SettingsActivity.showSessionExpiredDialog(ChargeBeginActivity.this, response.message);
                                } else if (response.code == 0) {
                                    /* Update cache */
                                    showToast(response.message);
                                    // The cached detail's is_store is updated only after the
                                    // server confirms. The next toggleKeep therefore sends the
                                    // opposite operation.
                                    if (opType.equals("1")) {
                                        SiteDetailCache.getInstance().getSiteDetail(ChargeBeginActivity.this.siteId)
                                                .is_store = 1;
                                    } else {
                                        SiteDetailCache.getInstance().getSiteDetail(ChargeBeginActivity.this.siteId)
                                                .is_store = 0;
                                    }
                                    updateKeepIcon();
                                } else if (response.code == -1) {
                                    showToast(response.message);
                                }
                            }
                        },
                        new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                /* Enable onclick */
                                mKeepLinear.setClickable(true);
                                showVolleyError(error);
                            }
                        },
                        params);
    }

    /**
     * Posts the start request for the locked order with mode, limit, validation flag and payMode
     * as is_corporate_order. 0 opens the charging page; -21, -1, -32 and -33 each open their own
     * dialog, and 20 or 21 ends the session. Any other code only dismisses the loading dialog.
     */
    public void startCharge(String orderNo, String opType, String limitData, String needValidate) {
        /* Umeng analytics */
        MobclickAgent.onEvent(this, "priridex_charge_start");
        showLoadingDialog(0, "");

        HashMap<String, String> params = new HashMap<>();
        params.put("order_no", orderNo);
        params.put("op_type", opType);
        params.put("limit_data", limitData);
        params.put("need_validate", needValidate);
        params.put("is_corporate_order", payMode + "");
        GLRequestApi.getInstance()
                .startCharge(
                        new Response.Listener<ResponseData>() {
                            @Override
                            public void onResponse(ResponseData response) {
                                dismissLoadingDialog();
                                if (response.code == 20 || response.code == 21) {
                                    SettingsActivity.showSessionExpiredDialog(ChargeBeginActivity.this, response.message);
                                } else if (response.code == 0) {
                                    showToast(response.message);
                                    // The charging page gets the orderNo field, not the parameter;
                                    // every caller here passes that same field.
                                    openChargingPage(ChargeBeginActivity.this.orderNo);
                                } else if (response.code == -21) {
                                    showRetryChargeDialog(response.message);
                                } else if (response.code == -1) {
                                    showChargeFailedDialog(response.message);
                                } else if (response.code == -32) {
                                    showExitConfirmDialog(response.message);

                                } else if (response.code == -33) {
                                    response.parseData(APIChargeDetail.class);
                                    chargeDetail = (APIChargeDetail) response.parsedData;
                                    // With payMode 1 the dialog gets a fixed can_start of 10
                                    // instead of the value in chargeDetail.
                                    if (payMode == 1) {

                                        showBalanceNotEnoughDialog(response.message, 10);
                                    } else {

                                        showBalanceNotEnoughDialog(response.message, chargeDetail.can_start);
                                    }
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                dismissLoadingDialog();
                                showVolleyError(error);
                            }
                        },
                        params, 60);
    }

    /**
     * Wires the controls: each mode label forwards taps to its radio with performClick, so tapping
     * the text goes through onCheckedChanged like tapping the radio.
     */
    @Override
    public void initData() {
        personalLl.setOnClickListener(this);
        enterpriseLl.setOnClickListener(this);
        mAutoRadio.setOnCheckedChangeListener(this);
        mAutoTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mAutoRadio.performClick();
            }
        });
        mTimeWayRadio.setOnCheckedChangeListener(this);
        radioHalf.setOnCheckedChangeListener(this);
        radioOne.setOnCheckedChangeListener(this);
        radioTwo.setOnCheckedChangeListener(this);
        radioFour.setOnCheckedChangeListener(this);
        mTimeWayTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTimeWayRadio.performClick();
            }
        });
        // First tap clears the money presets, copies the balance into moneyEt and lights the
        // indicator. The indicator is set after setText because the text watcher resets it to the
        // plain circle. A second tap only restores the hint and plain icon; the text already
        // copied stays.
        mChargeBalance.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (useBalance) {
                    radioGroup3.clearCheck();
                    radioGroup4.clearCheck();
                    moneyEt.setText(balance);
                    mChargeBalanceIv.setBackground(getResources().getDrawable(R.drawable.circle_on));
                } else {
                    moneyEt.setHint("请输入充电金额");
                    mChargeBalanceIv.setBackground(getResources().getDrawable(R.drawable.circle));
                }
                useBalance = !useBalance;
            }
        });
        chargeTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeWheel();
            }
        });
        radioMoney1.setOnCheckedChangeListener(this);
        radioMoney2.setOnCheckedChangeListener(this);
        radioMoney3.setOnCheckedChangeListener(this);
        radioMoney4.setOnCheckedChangeListener(this);
        mMoneyWayRadio.setOnCheckedChangeListener(this);
        mMoneyWayTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mMoneyWayRadio.performClick();
            }
        });
        // Normalises the amount as it is typed. Each setText here fires this watcher again with
        // the corrected text, so every rule reruns on the new value.
        moneyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mChargeBalanceIv.setBackground(getResources().getDrawable(R.drawable.circle));
                radioGroup3.clearCheck();
                radioGroup4.clearCheck();
                if (s.toString().contains(".")) {
                    // Keeps at most two decimals: "12.345" has 6 - 1 - 2 = 3 digits after the
                    // point, so it is cut to subSequence(0, 5), "12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        moneyEt.setText(s);
                        moneyEt.setSelection(s.length());
                    }
                }

                // A lone "." becomes "0." and the cursor goes after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    moneyEt.setText(s);
                    moneyEt.setSelection(2);
                }

                // A leading zero may only be followed by a point: "05" becomes "0", while "0.5" is
                // left alone.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        moneyEt.setText(s.subSequence(0, 1));
                        moneyEt.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mDegreesWayRadio.setOnCheckedChangeListener(this);
        radioDegrees1.setOnCheckedChangeListener(this);
        radioDegrees2.setOnCheckedChangeListener(this);
        radioDegrees3.setOnCheckedChangeListener(this);
        radioDegrees4.setOnCheckedChangeListener(this);
        mDegreesWayTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDegreesWayRadio.performClick();
            }
        });
        // Applies the same decimal, lone-point and leading-zero rules to the energy input; unlike
        // the money watcher it does not touch the balance indicator.
        degreesEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                radioGroup5.clearCheck();
                radioGroup6.clearCheck();
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        degreesEt.setText(s);
                        degreesEt.setSelection(s.length());
                    }
                }

                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    degreesEt.setText(s);
                    degreesEt.setSelection(2);
                }

                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        degreesEt.setText(s.subSequence(0, 1));
                        degreesEt.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Reads the order context. A missing bundle or lock only shows a toast and returns, leaving
     * the content hidden as onCreate set it. An empty site id or order number also finishes the
     * screen. A non-empty session id picks the logged-in request, otherwise the public one.
     */
    @Override
    public void initListeners() {

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            showToast("参数错误");
            return;
        }
        lockInfo = (APILock) bundle.getSerializable("lock_result_key");
        if (lockInfo == null) {
            showToast("锁定数据为空");
            return;
        }

        // payMode is set before any site load so bindSiteInfo can decide whether to show the
        // payment-type row.
        payMode = lockInfo.is_corporate_user;

        /* Get site id from lock data */
        siteId = String.valueOf(lockInfo.site_id);
        if (TextUtils.isEmpty(siteId)) {
            showToast("id 不能为空");
            finish();
            return;
        }

        /* Get order id from lock data */
        orderNo = lockInfo.order_no;
        if (TextUtils.isEmpty(orderNo)) {
            showToast("订单 id 不能为空");
            finish();
            return;
        }

        /* Initialize views */
        mMiddleTv.setText("充电");

        /* Load site info */
        if (TextUtils.isEmpty(BuProcessor.getInstance().getLoginUser().session_id)) {
            /* Not login */
            loadSiteDetailPublic(siteId);
        } else {
            /* Logged in */
            loadSiteDetail(siteId);
        }
    }

    /**
     * Sends the opposite of the cached favourite state: is_store 1 sends "0", anything else sends
     * "1". It needs a cached detail for siteId, which exists only after a successful site load.
     */
    void toggleKeep() {
        String opType = SiteDetailCache.getInstance().getSiteDetail(siteId).is_store == 1 ? "0" : "1";
        setSiteKept(siteId, opType);
    }

    void closePage() {
        finish();
    }

    /**
     * Opens the full site detail with read_cache false, so that screen does not use the cached
     * copy.
     */
    void openSiteDetail() {
        Intent intent = new Intent(ChargeBeginActivity.this, NewSiteDetailActivity.class);
        intent.putExtra("site_id_key", siteId);
        intent.putExtra("read_cache", false);
        startActivity(intent);
    }

    /**
     * Validates the chosen mode, stores opType, limitData and needValidate in fields for later
     * retries, and calls startCharge. Each path sets needValidate back to "1", undoing a "0" left
     * by the balance dialog.
     */
    void beginCharge() {
        // A corporate user must pick a payment type; anyone else is forced to personal (0). The
        // checked box then decides: personal gives 0, enterprise gives 1.
        if (payMode == 1) {
            if (!personalCheck.isChecked() && !enterpriseCheck.isChecked()) {
                showToast("请选择支付方式");
                return;
            }
        } else {
            payMode = 0;
        }

        if (personalCheck.isChecked()) {
            payMode = 0;
        } else if (enterpriseCheck.isChecked()) {
            payMode = 1;
        }
        if (!mAutoRadio.isChecked() && !mTimeWayRadio.isChecked() && !mMoneyWayRadio.isChecked()
                && !mDegreesWayRadio.isChecked()) {
            showToast("请选择充电方式");
            return;
        }

        if (mAutoRadio.isChecked()) {
            /**
             * 自动充满，限制数据传0
             */
            opType = "2";
            limitData = "0";
            needValidate = "1";
            startCharge(orderNo, opType, limitData, needValidate);
        } else if (mTimeWayRadio.isChecked()) {
            selectedTimeText = chargeTimeTv.getText().toString().trim();
            // The placeholder text means nothing has been picked yet; a wheel choice of 0 hours 0
            // minutes passes this check but gives chargeSeconds 0 and is refused below.
            if ("请选择充电时长".equals(selectedTimeText)) {
                showToast("请选择充电时长!");
            } else {
                chargeSeconds = chargeHours * 60 * 60 + chargeMinutes * 60;
                if (chargeSeconds == 0) {
                    showToast("充电时间不能小于或等于0分钟,请重新选择!");
                } else {
                    opType = "1";
                    limitData = chargeSeconds + "";
                    needValidate = "1";
                    startCharge(orderNo, opType, limitData, needValidate);
                }
            }
        } else if (mMoneyWayRadio.isChecked()) {
            moneyInput = moneyEt.getText().toString().trim();
            if (moneyInput.length() < 1) {
                showToast("请输入或选择充电金额!");
            } else {
                // Amounts must lie in (0, 999.99]. limitData is the Double's string form, so a
                // typed "5" is sent as "5.0".
                Double money = Double.parseDouble(moneyInput);
                if (money <= 0) {
                    showToast("充电金额不能小于或等于0,请重新输入或选择!");
                } else if (money > 999.99) {
                    showToast("充电金额最高为999.99元,请重新输入或选择!");
                } else {
                    opType = "0";
                    limitData = money + "";
                    needValidate = "1";
                    startCharge(orderNo, opType, limitData, needValidate);
                }
            }
        } else {
            // Reaching this branch means the degrees radio is the checked one, since the guard
            // above returned when none of the four was checked.
            degreesInput = degreesEt.getText().toString().trim();
            if (degreesInput.length() < 1) {
                showToast("请输入或选择充电度数");
            } else {
                Double degrees = Double.parseDouble(degreesInput);
                if (degrees <= 0) {
                    showToast("充电度数不能小于或等于0,请重新输入或选择!");
                } else if (degrees > 999.99) {
                    showToast("充电度数最高为999.99度,请重新输入或选择!");
                } else {
                    opType = "3";
                    limitData = degrees + "";
                    needValidate = "1";
                    startCharge(orderNo, opType, limitData, needValidate);
                }
            }
        }
    }

    /**
     * Handles every radio registered in initData. Mode radios reset the other three rows and show
     * only their own options, whatever isChecked is; preset radios keep their split groups
     * exclusive and copy a preset into the matching input.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.auto_way_radio:
                /* Auto radio checked */
                resetTimeMode();
                resetMoneyMode();
                resetDegreesMode();
                /* Set layout background color */
                mAutoLL.setBackgroundColor(getResources().getColor(R.color.bg_blue_fa));
                /* Hide other mode containers */
                mMoneyContainer.setVisibility(View.GONE);

                mTimeContainer.setVisibility(View.GONE);

                mDegreesContainer.setVisibility(View.GONE);
                break;

            // Choosing time mode opens the wheel at once, so a duration is normally picked right
            // after the mode.
            case R.id.time_way_radio:
                /* Reset other radio items */
                resetAutoMode();
                resetMoneyMode();
                resetDegreesMode();
                /* Set layout background color */
                mTimeLL.setBackgroundColor(getResources().getColor(R.color.bg_blue_fa));
                /* Hide other mode containers */
                mMoneyContainer.setVisibility(View.GONE);

                mDegreesContainer.setVisibility(View.GONE);
                /* Set visible */
                mTimeContainer.setVisibility(View.VISIBLE);
                showTimeWheel();
                break;

            // Time presets only keep the two preset groups exclusive; the duration sent to the
            // server comes from chargeHours and chargeMinutes set by the wheel.
            case R.id.half_hour_radio:
                /* Change check status */
                radioGroup2.clearCheck();
                break;

            case R.id.one_hour_radio:
                /* Change check status */
                radioGroup2.clearCheck();
                break;

            case R.id.two_hour_radio:
                /* Reset control */
                radioGroup1.clearCheck();
                break;

            case R.id.four_hour_radio:
                /* Reset control */
                radioGroup1.clearCheck();
                break;

            case R.id.money_way_radio:
                /* Reset other radio items */
                resetAutoMode();
                resetTimeMode();
                resetDegreesMode();
                /* Set layout background color */
                mMoneyLL.setBackgroundColor(getResources().getColor(R.color.bg_blue_fa));
                /* Hide other mode containers */
                mTimeContainer.setVisibility(View.GONE);

                mDegreesContainer.setVisibility(View.GONE);

                /* Set visible */
                mMoneyContainer.setVisibility(View.VISIBLE);
                // The balance is fetched on the first money selection only; see needLoadBalance.
                if (needLoadBalance) {
                    loadBalance();
                }
                break;

            // Runs on both check and uncheck, so clearing a preset group also turns the balance
            // toggle back to its first state. Only a check writes the amount: 5 here, then 10, 20
            // and 30 for the other three.
            case R.id.money1_radio:
                mChargeBalanceIv.setBackground(getResources().getDrawable(R.drawable.circle));
                useBalance = true;
                if (isChecked) {
                    /* Change et */
                    moneyEt.setText("5");
                    radioGroup4.clearCheck();
                }
                break;

            case R.id.money2_radio:
                mChargeBalanceIv.setBackground(getResources().getDrawable(R.drawable.circle));
                useBalance = true;
                if (isChecked) {
                    /* Change et */
                    moneyEt.setText("10");
                    radioGroup4.clearCheck();
                }
                break;

            case R.id.money3_radio:
                mChargeBalanceIv.setBackground(getResources().getDrawable(R.drawable.circle));
                useBalance = true;
                if (isChecked) {
                    /* Change et */
                    moneyEt.setText("20");
                    radioGroup3.clearCheck();
                }
                break;

            case R.id.money4_radio:
                mChargeBalanceIv.setBackground(getResources().getDrawable(R.drawable.circle));
                useBalance = true;
                if (isChecked) {
                    /* Change et */
                    moneyEt.setText("30");
                    radioGroup3.clearCheck();
                }
                break;

            case R.id.degrees_way_radio:
                /* Reset other radio items */
                resetAutoMode();
                resetTimeMode();
                resetMoneyMode();
                /* Set layout background color */
                mDegreesLL.setBackgroundColor(getResources().getColor(R.color.bg_blue_fa));
                /* Hide other mode containers */
                mTimeContainer.setVisibility(View.GONE);

                mMoneyContainer.setVisibility(View.GONE);
                /* Set visible */
                mDegreesContainer.setVisibility(View.VISIBLE);
                break;

            // Degree presets write 10, 30, 50 or 80 into the energy input when checked and clear
            // the opposite group.
            case R.id.degrees1_radio:
                if (isChecked) {
                    /* Reset et */
                    degreesEt.setText("10");
                    radioGroup6.clearCheck();
                }
                break;

            case R.id.degrees2_radio:
                if (isChecked) {
                    /* Reset et */
                    degreesEt.setText("30");
                    radioGroup6.clearCheck();
                }
                break;

            case R.id.degrees3_radio:
                if (isChecked) {
                    /* Change et */
                    degreesEt.setText("50");
                    radioGroup5.clearCheck();
                }
                break;

            case R.id.degrees4_radio:
                if (isChecked) {
                    /* Change et */
                    degreesEt.setText("80");
                    radioGroup5.clearCheck();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Personal and enterprise rows work as a pair of mutually exclusive checkboxes; beginCharge
     * reads them to set payMode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_ll:
                personalCheck.setChecked(true);
                enterpriseCheck.setChecked(false);
                break;
            case R.id.enterprise_ll:
                personalCheck.setChecked(false);
                enterpriseCheck.setChecked(true);
                break;
            default:
                break;
        }
    }

    /**
     * The layout is set and views injected before super.onCreate, so anything the base class runs
     * there already sees the fields. Content stays GONE until bindSiteInfo shows it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ac_charge_layout);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mContentRoot.setVisibility(View.GONE);
        initChargeTimes();
        initStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register in onCreate, so a finished screen no longer gets
        // GLEvent callbacks.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Two command values close this screen; every other command is only logged.
     */
    @Override
    public void onEventMainThread(GLEvent eventArgs) {
        DLog.e(TAG, eventArgs.toString());
        switch (eventArgs.command) {
            case 19204:
                finish();
                break;
            case 19206:
                finish();
                break;
            default:
                break;
        }
    }
}
