/*
 * Runs the account recharge screen: it fetches the recharge page (balance, promotion text, policy
 * id and fixed amount tiers), shows the tiers in a grid with a trailing free-entry tier, and lets
 * the user pay. Typed amounts are cleaned in a text watcher and, after an 800 ms pause, sent to
 * the server to learn any bonus. Pressing recharge validates the amount and opens a pay-method
 * dialog; the chosen channel is used to request a charge that is handed to a payment activity,
 * whose result is reported back. policyId, amount, payMoney and orderNo carry state between these
 * asynchronous steps.
 */
package com.priridex.app.ui.activity.myself;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.priridex.app.R;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APIDiscount;
import com.priridex.app.business.data.APIDiscountInfo;
import com.priridex.app.business.data.APIGetCharge;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.business.datamaster.DiscountButton;
import com.priridex.app.business.manage.eventmanage.GLEventFactory;
import com.priridex.app.ui.adapters.DiscountAdapter;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Pay_Choice;
import com.priridex.app.ui.dialogFragments.Dialog_Pay_Choice2;
import com.priridex.app.ui.views.MarqueeTextView;
import com.priridex.app.util.DLog;
import com.priridex.app.util.DataFormatUtil;
import com.priridex.app.util.DialogFactory;
import com.priridex.app.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 新版充值页面
 */

public class AccountRechargeNewActivity extends BaseActivity implements
        View.OnClickListener, Dialog_Pay_Choice.IBeginPay,Dialog_Pay_Choice2.IBeginPay {

    TextView mMiddleTv;
    LinearLayout mRechargeRecord;
    TextView mBalanceMoney;

    LinearLayout mInputMoneyLl;
    EditText mInputMoneyEt;
    TextView mInputMoneyTv;
    TextView mDiscountTv;

    MarqueeTextView mDiscountInfoTv;
    LinearLayout mDiscountInfoLl;
    GridView mMoneyGv;
    Button mRechargeBtn;
    TextView mRechargeAgreement;

    private DiscountAdapter discountAdapter;
    /**
     * Policy id from the recharge page response; while empty, afterTextChanged skips the bonus
     * lookup and requests omit the policy_id parameter.
     */
    private String policyId;
    /**
     * Order number of the last created charge, sent back by reportPayResult.
     */
    private String orderNo;
    /**
     * Validated amount set by submitRecharge and sent as the charge amount in onPaySelected.
     */
    private Double payMoney;//充值金额
    private ArrayList<DiscountButton> discountButtons;
    /**
     * Latest text of the free-entry box, written on every edit and read when the delayed bonus
     * request runs.
     */
    private String amount;

    void onClickLeftBtn() {
        finish();
    }

    /**
     * 充值档位初始选中位置（从1开始计数）
     */
    private final int initialSelection = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.inject, which looks the views up in it, and
        // injection precedes super.onCreate so the fields are already bound when the base class's
        // setup runs.
        setContentView(R.layout.ac_account_recharge_new);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        initStatusBar();
    }

    @Override
    public void initView() {

    }

    @Override
    protected void onDestroy() {
        // Drops any pending delayed bonus request so it cannot fire after the screen is destroyed.
        discountHandler.removeCallbacks(runnable);
        super.onDestroy();
    }



    /**
     * The dialog is told the balance is 0.00 and that this is a recharge; this activity receives
     * the chosen method through onPaySelected, and the dialog is not shown once the activity is
     * finishing.
     */
    private void showPayChoiceDialog(double payMoneyA) {
        Bundle bundle = new Bundle();
        bundle.putDouble("balance", 0.00);
        bundle.putDouble("payMoney", payMoneyA);
        bundle.putBoolean("isRecharge", true);
        Dialog_Pay_Choice dialog = Dialog_Pay_Choice.newInstance(bundle);
        dialog.setBeginPayListener(this);
        if (isFinishing() == false) {
            DialogFactory.showDialogFragment(getSupportFragmentManager(), dialog, Dialog_Pay_Choice.TAG);
        }
    }

    /**
     * 根据选择展示 大客户自己填写金额 还是显示固定的钱数
     */
    private void showDiscountItem(int position) {
        // Fixed tiers show their amount in the read-only text view and any bonus as "+ amount"; a
        // zero bonus leaves the bonus view visible but blank.
        DiscountButton item = (DiscountButton) discountAdapter.getItem(position);
        if (item != null && item instanceof DiscountButton) {
            mInputMoneyTv.setVisibility(View.VISIBLE);
            mInputMoneyTv.setText(""+DataFormatUtil.calcMoneyPoint(2, item.recharge_money));
            mInputMoneyEt.setVisibility(View.GONE);
            if(item.addition_money!=0.00){
                mDiscountTv.setVisibility(View.VISIBLE);
                mDiscountTv.setText("+ "+DataFormatUtil.calcMoneyPoint(2, item.addition_money));
            }else{
                mDiscountTv.setVisibility(View.VISIBLE);
                mDiscountTv.setText("");
            }


            // The last entry is the blank button bindDiscountInfo appends, so this branch swaps to
            // the editable box, focuses it and clears any earlier entry and bonus; with no server
            // tiers, position 0 is already this last entry.
            if (position == discountButtons.size() - 1) {//最后一个为自定义金额,可自主输入充值金额
                mInputMoneyTv.setText("");
                mInputMoneyTv.setVisibility(View.GONE);
                mInputMoneyEt.setVisibility(View.VISIBLE);
                mInputMoneyEt.setEnabled(true);
                mInputMoneyEt.setFocusable(true);
                mInputMoneyEt.setFocusableInTouchMode(true);
                mInputMoneyEt.requestFocus();
                mInputMoneyEt.findFocus();
                mInputMoneyEt.setText(null);

                mDiscountTv.setText(null);
                mInputMoneyEt.setHint("请输入充值金额");
            }

        }
    }

    /**
     * Main-thread handler used to debounce bonus lookups; its pending runnable is cancelled in
     * onItemClick and onDestroy and rescheduled on each qualifying edit.
     */
    private Handler discountHandler = new Handler();

    // 输入停止一段时间后再请求优惠金额
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            requestDiscountBalance();
        }
    };

    private void bindDiscountInfo(APIDiscountInfo info) {
        // Shows the balance to two decimals and hides the promotion strip when there is no
        // promotion text.
        mBalanceMoney.setText(DataFormatUtil.calcMoneyPoint(2, info.recharge_page.balance_money));
        if (StringUtil.isEmpty(info.recharge_page.discount_info)) {
            mDiscountInfoLl.setVisibility(View.GONE);
        } else {
            mDiscountInfoLl.setVisibility(View.VISIBLE);
            mDiscountInfoTv.setText(info.recharge_page.discount_info);
        }

        // The server's list is used directly and gets the blank entry appended, so a page with
        // three tiers yields four grid cells, index 3 being free entry.
        discountButtons = info.recharge_page.buttons;
        // 末尾追加一个自定义金额的按钮
        DiscountButton discountButton = new DiscountButton();
        discountButton.discount_desc = "";
        discountButtons.add(discountButton);

        discountAdapter = new DiscountAdapter(this);
        discountAdapter.setButtons(discountButtons);
        // The grid highlight and the shown amount both use index 0 here, keeping them in step.
        discountAdapter.setSelectedPosition(initialSelection - 1);
        mMoneyGv.setAdapter(discountAdapter);
        // 默认选择第一个
        showDiscountItem(initialSelection - 1);
    }

    private void submitRecharge(String payMoneyA) {
        // An empty amount is refused before parsing; otherwise the value must lie in (0,
        // 999999.99], so "0" or "1000000" shows a toast and no dialog.
        if (payMoneyA.length() < 1) {
            showToast("请输入充值或选择充值金额!");
            return;
        }
        payMoney = Double.parseDouble(payMoneyA);

        if (payMoney <= 0) {
            showToast("充值金额不能小于或等于0,请重新输入!");
            return;
        } else if (payMoney > 999999.99) {
            showToast("充值金额最高为999,999.99元,请重新输入!");
            return;
        }

        showPayChoiceDialog(payMoney);
    }

    private void launchWxPay(String charge) {

        // Starts the app's own .wxapi.WXPayEntryActivity by explicit component, passing the charge
        // JSON as a string extra; request code 1 is what onActivityResult matches.
        Intent intent = new Intent();
        String packageName = getPackageName();
        ComponentName componentName = new ComponentName(packageName,
                packageName + ".wxapi.WXPayEntryActivity");
        intent.setComponent(componentName);
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE",
                charge);
        startActivityForResult(intent, 1);
    }
    //1 获取充值页信息
    private void requestDiscountInfo() {
        MobclickAgent.onEvent(this, "priridex_recharge_page");
        HashMap<String, String> params = new HashMap<>();
        GLRequestApi.getInstance().getRechargePage(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData rsp) {
                // Codes 20 and 21 open the session-expired dialog, 0 parses the page, -1 toasts
                // the server message, and other codes do nothing.
                if (rsp.code == 20 || rsp.code == 21) {
                    SettingsActivity.showSessionExpiredDialog(AccountRechargeNewActivity.this, rsp.message);
                } else if (rsp.code == 0) {
                    rsp.parseData(APIDiscountInfo.class);
                    APIDiscountInfo apiDiscountInfo = ((APIDiscountInfo) rsp.parsedData);
                    // policyId is stored before binding so later bonus and charge requests can
                    // include it.
                    policyId = apiDiscountInfo.recharge_page.policy_id;
                    bindDiscountInfo(apiDiscountInfo);
                } else if (rsp.code == -1) {
                    showToast(rsp.message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showVolleyError(volleyError);
            }
        }, params);
    }

    //2 输入充值后判断是否可享受折扣
    private void requestDiscountBalance() {
        DLog.e(TAG, "请求数据");
        MobclickAgent.onEvent(this, "priridex_recharge_balance");
        HashMap<String, String> params = new HashMap<>();
        if (!StringUtil.isEmpty(policyId)) {
            params.put("policy_id", policyId);
        }
        params.put("amount", amount);
        // Captures the amount this request was made for, so a reply that arrives after further
        // typing can be recognized and discarded.
        final String requestedAmount = amount;
        GLRequestApi.getInstance().addRechargeMoney(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData rsp) {
                if (rsp.code == 20 || rsp.code == 21) {
                    SettingsActivity.showSessionExpiredDialog(AccountRechargeNewActivity.this, rsp.message);
                } else if (rsp.code == 0) {//成功后根据接口返回的额外赠送金额修改界面
                    // Stale replies are dropped: if the activity is finishing, a fixed tier was
                    // chosen meanwhile (the box is hidden), or the text changed since the request,
                    // the bonus view is left alone.
                    if (isFinishing() || mInputMoneyEt.getVisibility() != View.VISIBLE
                            || !requestedAmount.equals(amount)) {
                        return;
                    }
                    rsp.parseData(APIDiscount.class);
                    double additonMoney = ((APIDiscount) rsp.parsedData).additon_money;
                    // A non-zero bonus replaces the hint and is shown; a zero bonus hides the
                    // bonus view.
                    if (additonMoney != 0) {
                        mDiscountTv.setText("+ " + DataFormatUtil.calcMoneyPoint(2, additonMoney));
                        mInputMoneyEt.setHint(null);
                        mDiscountTv.setVisibility(View.VISIBLE);
                    } else {
                        mDiscountTv.setVisibility(View.GONE);
                    }
                } else if (rsp.code == -1) {
                    showToast(rsp.message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, params);
    }


    private void reportPayFailed() {
        MobclickAgent.onEvent(this, "pay_failed");
    }
    //3 选择支付方式后请求支付凭据
    @Override
    public void onPaySelected (String payType){

        MobclickAgent.onEvent(this, "priridex_app_recharge_pay");
        // The loading dialog covers the charge request and is dismissed in both the success and
        // error callbacks.
        showLoadingDialog(0,"");
        HashMap<String, String> params = new HashMap<>();
        if(!StringUtil.isEmpty(policyId)){
            params.put("policy_id", policyId);
        }
        params.put("channel", payType);
        // String.valueOf on a Double gives forms such as "100.0" for an entry of 100.
        params.put("amount", String.valueOf(payMoney));
        GLRequestApi.getInstance().getCharge(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData rsp) {
                dismissLoadingDialog();
                // Every non-zero code, including -51, is counted as a failed payment for analytics
                // before the code-specific handling below.
                if (rsp.code != 0) {
                    reportPayFailed();
                }
                if (rsp.code == 20 || rsp.code == 21) {
                    SettingsActivity.showSessionExpiredDialog(AccountRechargeNewActivity.this, rsp.message);
                } else if (rsp.code == -51) {
                    showToast(rsp.message);
                } else if (rsp.code == 0) {
                    APIGetCharge data = rsp.parseData(APIGetCharge.class);
                    // orderNo is kept for reportPayResult, and the charge object is serialized
                    // back to JSON because the payment activity takes it as a string extra.
                    orderNo = data.order_no;
                    Gson gson = new Gson();
                    launchWxPay(gson.toJson(data.charge));
                } else if (rsp.code == -1) {//失败
                    showToast(rsp.message);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissLoadingDialog();
                showVolleyError(volleyError);
            }
        },params );
    }


    @Override
    public void initData() {
        mRechargeBtn.setOnClickListener(this);
        mRechargeAgreement.setOnClickListener(this);
        mRechargeRecord.setOnClickListener(this);
        mInputMoneyLl.setOnClickListener(this);
        mMoneyGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking any tier cancels a pending bonus lookup from earlier typing, so no
                // request is sent for text the user has left.
                discountHandler.removeCallbacks(runnable);
                showDiscountItem(position);
                // The adapter's highlight is updated and redrawn separately from the amount views,
                // so both calls are needed to keep them in step.
                discountAdapter.setSelectedPosition(position);
                discountAdapter.notifyDataSetChanged();

            }
        });


        mInputMoneyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {


                // 小数点后最多保留两位
                if (charSequence.toString().contains(".")) {
                    // Keeps at most two decimals: for "12.345" the length 6 minus 1 minus the dot
                    // index 2 gives 3, so the text is cut at index 2 + 3, leaving "12.34" with the
                    // cursor at the end. setText re-runs this watcher on the shortened text.
                    if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
                        charSequence = charSequence.toString().subSequence(0,
                                charSequence.toString().indexOf(".") + 3);
                        mInputMoneyEt.setText(charSequence);
                        mInputMoneyEt.setSelection(charSequence.length());
                    }
                }
                // 以小数点开头时补0
                if (charSequence.toString().trim().substring(0).equals(".")) {
                    charSequence = "0" + charSequence;
                    mInputMoneyEt.setText(charSequence);
                    mInputMoneyEt.setSelection(2);
                }

                // 以0开头时后面只能跟小数点
                if (charSequence.toString().startsWith("0")
                        && charSequence.toString().trim().length() > 1) {
                    // After a leading zero only a dot may follow: "05" is cut back to "0", while
                    // "0.5" is left as is.
                    if (!charSequence.toString().substring(1, 2).equals(".")) {
                        mInputMoneyEt.setText(charSequence.subSequence(0, 1));
                        mInputMoneyEt.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit clears the shown bonus until the delayed lookup answers.
                mDiscountTv.setText("");
                mDiscountTv.setVisibility(View.GONE);
                amount = editable.toString();
                if(!StringUtil.isEmpty(policyId)){
                    if(!StringUtil.isEmpty(amount)){
                        if(runnable!=null){
                            discountHandler.removeCallbacks(runnable);
                        }
                        // Each non-empty edit cancels the previous lookup and schedules a new one
                        // 800 ms later, so typing "250" quickly sends one request for "250";
                        // nothing is sent without a policy id or with an empty box.
                        discountHandler.postDelayed(runnable, 800);
                    }else{
                        DLog.e(TAG, "输入金额"+amount);
                    }
                }
            }



        });
    }

    /**
     * op_result is "0" for success and "-1" for failure as passed from onActivityResult;
     * order_type is always "1" here.
     */
    public void reportPayResult(String op_result) {
        MobclickAgent.onEvent(this, "priridex_app_pay_result");
        HashMap<String, String> params = new HashMap<>();
        params.put("order_no", orderNo);
        params.put("op_result", op_result);
        params.put("order_type", "1");
        GLRequestApi.getInstance().getPayResult(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData rsp) {
                dismissLoadingDialog();
                if (rsp.code == 20 || rsp.code == 21) {
                    SettingsActivity.showSessionExpiredDialog(AccountRechargeNewActivity.this, rsp.message);
                } else if (rsp.code == 0) {
                    // On code 0 an event is posted on the default EventBus for its subscribers; -1
                    // and unlisted codes do nothing further.
                    EventBus.getDefault().post(GLEventFactory.createEventWithArgs(19301, 0));
                } else if (rsp.code == -1) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissLoadingDialog();
            }
        }, params);

    }


    @Override
    public void initListeners() {
        mMiddleTv.setText("我的账户");
        // The agreement line is rendered from HTML so the agreement title shows in a different
        // colour; tapping it opens the protocol screen through onClick.
        mRechargeAgreement.setText(Html.fromHtml("点击确认充值，即表示您已同意<font color='#9cc93a'>《充值协议》</font>"));
        // When it succeeds, the page request fills the balance, promotions and tiers through
        // bindDiscountInfo.
        requestDiscountInfo();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                // 返回值: "success" / "fail" / "cancel" / "invalid"
                if (!TextUtils.isEmpty(result)) {
                    // Only success and fail are reported to the server and close the screen;
                    // cancel and invalid leave the user here to try again.
                    if (result.equals("success")) {
                        reportPayResult("0");
                        finish();
                    } else if (result.equals("fail")) {
                        reportPayResult("-1");
                        finish();
                    } else if (result.equals("cancel")) {
                    } else if (result.equals("invalid")) {
                    }
                }

            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_record_ll:
                Intent intent = new Intent(this, RechargeRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.input_money_ll:
                // Tapping anywhere on the input row focuses the box and, if the input method
                // manager is active, forces the soft keyboard open.
                if (!mInputMoneyEt.isFocused()) {
                    mInputMoneyEt.requestFocus();
                }
                InputMethodManager inputManager = (InputMethodManager) mInputMoneyEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager.isActive()) {
                    inputManager.showSoftInput(mInputMoneyEt, InputMethodManager.SHOW_FORCED);
                }
                break;

            case R.id.discount_recharge_btn:
                // The amount comes from the read-only text when a fixed tier is shown (box hidden)
                // and from the editable box otherwise; this local name shadows the payMoney field.
                String payMoney = (mInputMoneyEt.getVisibility() == View.GONE) ? mInputMoneyTv.getText().toString().trim(): mInputMoneyEt.getText().toString().trim();
                submitRecharge(payMoney);
                break;
            case R.id.recharge_agreement:
                Intent intent2 = new Intent(this, RechargeProtocolActivity.class);
                // The protocol screen receives the current policy id, which may still be null if
                // the page request has not succeeded.
                intent2.putExtra("policy_id", policyId);
                startActivity(intent2);
                break;


        }
    }
}
