/*
 * Lets the user top up their account balance. On setup, the current balance is fetched from the
 * server and the amount field is filtered as the user types. The user picks weixin or zhifubao
 * through two mutually exclusive checkboxes. Tapping recharge validates the amount, asks the
 * server for a charge, serialises it to JSON and starts the in-package WXPayEntryActivity for a
 * result. When that activity returns, the outcome is reported back to the server and an EventBus
 * event is posted on success.
 */
package com.priridex.app.ui.activity.myself;

import android.content.ComponentName;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.priridex.app.R;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APIGetCharge;
import com.priridex.app.business.data.APIMineInfo;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.business.manage.eventmanage.GLEventFactory;
import com.priridex.app.globe.PaywayEnum;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Pay_Choice2;
import com.priridex.app.util.DataFormatUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class AccountRechargeActivity extends BaseActivity implements View.OnClickListener, Dialog_Pay_Choice2.IBeginPay {

    TextView middleTv;
    TextView balanceMoney;
    EditText inputMoney;
    LinearLayout weixinContainer;
    LinearLayout zhifubaoContainer;
    CheckBox zhifubaoCheck;
    CheckBox weixinCheck;
    Button rechargeBtn;
    /**
     * Holds the payment code from the last recharge tap; it stays unchanged, null at first, when
     * neither box is checked.
     */
    private String payWay;
    /**
     * Set from the recharge response and read later by uploadPayResult, so a recharge must succeed
     * before a result is uploaded.
     */
    private String orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and views are injected before super.onCreate runs, so the fields are
        // non-null by the time the base class's onCreate executes.
        setContentView(R.layout.ac_account_recharge);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        initStatusBar();
    }

    @Override
    public void onPaySelected(String type) {
        showPayChannel(type);
    }

    //支付渠道
    private void showPayChannel(String payWay) {
        // Only the exact string "6" picks the first toast; any other value, including null, picks
        // the second.
        if ("6".equals(payWay)) {
            showToast("余额支付");
        } else {
            showToast("在线支付");
        }
    }

    @Override
    public void initView() {

    }

    /**
     * Running total of amounts sent to recharge; the balance shown on screen comes from
     * loadBalance instead.
     */
    private double balance;

    @Override
    public void initData() {
        rechargeBtn.setOnClickListener(this);
        weixinContainer.setOnClickListener(this);
        zhifubaoContainer.setOnClickListener(this);
        // 微信与支付宝只能选其一
        weixinCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    zhifubaoCheck.setChecked(false);
                }
            }
        });
        zhifubaoCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    weixinCheck.setChecked(false);
                }
            }
        });
        inputMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // 限制输入的小数点后面两位
                if (charSequence.toString().contains(".")) {

                    // Counts the digits after the point. For "12.345", length 6 minus 1 minus
                    // index 2 gives 3, so the text is cut to "12.34". setText fires this watcher
                    // again with the shortened text.
                    if ((charSequence.length() - 1) - (charSequence.toString().indexOf(".")) > 2) {
                        charSequence = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + 3);
                        inputMoney.setText(charSequence);
                        inputMoney.setSelection(charSequence.length());
                    }
                }
                // 以小数点开头时在前面补0
                if (charSequence.toString().trim().substring(0).equals(".")) {
                    // A lone "." becomes "0.", and the cursor is placed after the point at index
                    // 2.
                    charSequence = "0" + charSequence;
                    inputMoney.setText(charSequence);
                    inputMoney.setSelection(2);
                }
                // 以0开头且后面不是小数点时只保留0
                if (charSequence.toString().startsWith("0") && charSequence.toString().trim().length() > 1 && !charSequence.toString().substring(1, 2).equals(".")) {
                    // For "05", the first character is 0 and the second is not a point, so the
                    // text collapses to "0". This stops leading zeros while still allowing "0.5".
                    inputMoney.setText(charSequence.subSequence(0, 1));
                    inputMoney.setSelection(1);
                    return;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }


    @Override
    public void initListeners() {
        middleTv.setText("账户充值");
        loadBalance();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //  微信支付
            case R.id.weixin_container:
                weixinCheck.setChecked(true);
                break;

            //  支付宝支付
            case R.id.zhifubao_container:
                zhifubaoCheck.setChecked(true);
                break;

            //  充值操作
            case R.id.recharge_btn:
                String inputMoneyStr = inputMoney.getText().toString().trim();
                // Empty input is rejected before parsing, because parseDouble would throw on an
                // empty string.
                if (!(inputMoneyStr.length() >= 1)) {
                    showToast("请输入充值金额!");
                    return;
                }
                //  金额合法性校验
                Double doubleValue = Double.parseDouble(inputMoneyStr);
                if (doubleValue <= 0) {
                    showToast("充值金额不能小于或等于0,请重新输入!");
                    return;
                } else if (doubleValue > 999999.99) {
                    showToast("充值金额最高为999,999.99元,请重新输入!");
                } else {
                    // Weixin is checked first, but the checkbox listeners keep at most one box
                    // checked.
                    if (weixinCheck.isChecked()) {
                        payWay = PaywayEnum.WeiXin.getCodeStr();
                    } else if (zhifubaoCheck.isChecked()) {
                        payWay = PaywayEnum.ZhiFuBao.getCodeStr();
                    }
                    recharge(doubleValue, payWay); // 账户余额充值

                }
                break;

            default:
                break;
        }
    }


    private void recharge(double amount, String channel) {
        // The amount is added locally before the request is sent, whatever the server replies.
        balance += amount;
        MobclickAgent.onEvent(this, "priridex_app_recharge_pay");

        showLoadingDialog(0, "");
        HashMap<String, String> map = new HashMap<>();
        map.put("channel", channel);
        // String.valueOf on a double always includes a decimal part. For example, 50 is sent as
        // "50.0".
        map.put("amount", String.valueOf(amount));

        GLRequestApi.getInstance().createRecharge(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData responseData) {
                dismissLoadingDialog();
                // Any non-zero code is reported as a failed payment before the code-specific
                // handling below.
                if (responseData.code != 0) {
                    reportPayFailed();
                }

                if (responseData.code == 20 || responseData.code == 21) {
                    SettingsActivity.showSessionExpiredDialog(AccountRechargeActivity.this, responseData.message);
                } else if (responseData.code == 0) {
                    APIGetCharge apiData = responseData.parseData(APIGetCharge.class);
                    // The order number is kept for uploadPayResult, which runs once the payment
                    // screen returns.
                    orderNo = apiData.order_no;
                    // 将charge对象转为JSON
                    Gson gson = new Gson();
                    String str = gson.toJson(apiData.charge);

                    startWxPay(str);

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
        }, map);
    }

    private final int payRequestCode = 1;

    private void startWxPay(String str) {
        Intent intent = new Intent();
        String packageName = getPackageName();
        ComponentName componentName = new ComponentName(packageName,
                packageName + ".wxapi.WXPayEntryActivity");
        intent.setComponent(componentName);
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", str);
        // The result arrives in onActivityResult under payRequestCode.
        startActivityForResult(intent, payRequestCode);
    }


    private void loadBalance() {
        MobclickAgent.onEvent(this, "priridex_recharge_balance");

        HashMap<String, String> map = new HashMap<>();
        GLRequestApi.getInstance().getRechargeBalance(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData responseData) {
                if (responseData.code == 20 || responseData.code == 21) {
                    SettingsActivity.showSessionExpiredDialog(AccountRechargeActivity.this, responseData.message);
                } else if (responseData.code == 0) {
                    responseData.parseData(APIMineInfo.class);
                    APIMineInfo apiData = (APIMineInfo) responseData.parsedData;

                    // The money value is formatted to two decimal places and shown with the
                    // currency suffix.
                    balanceMoney.setText(DataFormatUtil.calcMoneyPoint(2, apiData.money) + "元");

                } else if (responseData.code == -1) {
                    showToast(responseData.message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }, map);
    }

    private void reportPayFailed() {
        MobclickAgent.onEvent(this, "pay_failed");
    }

    public void uploadPayResult(final String opResult) {
        MobclickAgent.onEvent(this, "priridex_app_pay_result");
        HashMap<String, String> map = new HashMap<>();
        // op_result is "0" for success or "-1" for failure, as sent from onActivityResult;
        // order_type is always "1" from this screen.
        map.put("order_no", orderNo);
        map.put("op_result", opResult);
        map.put("order_type", "1");

        GLRequestApi.getInstance().getPayResult(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData responseData) {
                dismissLoadingDialog();
                if (responseData.code == 20 || responseData.code == 21) {
                    SettingsActivity.showSessionExpiredDialog(AccountRechargeActivity.this, responseData.message);
                } else if (responseData.code == 0) {
                    // A success reply posts event 19301 with argument 0, for whatever subscribers
                    // listen for it.
                    EventBus.getDefault().post(GLEventFactory.createEventWithArgs(19301, 0));
                } else if (responseData.code == -1) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissLoadingDialog();
            }
        }, map);
    }

    void closeActivity() {
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        if (requestCode == payRequestCode && resultCode == RESULT_OK) {
            // Only a RESULT_OK return from payRequestCode reaches this point. A "success" or
            // "fail" result uploads the outcome and then closes the screen. "cancel" and "invalid"
            // leave the screen open so the user can try again.
            String result = data.getExtras().getString("pay_result");
            if (!TextUtils.isEmpty(result)) {
                if (result.equals("success")) {
                    uploadPayResult("0");
                    finish();
                } else if (result.equals("fail")) {
                    uploadPayResult("-1");
                    finish();
                } else if (result.equals("cancel")) {
                } else if (result.equals("invalid")) {

                }
            }
        }
    }

}
