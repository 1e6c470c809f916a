/*
 * Runs the first step of changing the account's phone number. The user enters a number, requests a
 * verification code and types it in, and the server checks the pair before the next step's screen
 * opens. Sending a code starts a countdown, driven by repeated handler messages, that keeps the
 * send button disabled. The countdown gets longer with each code the server confirms, and sending
 * stops after five confirmed codes. When a later screen returns result 1091, this screen passes
 * that result back to its caller and closes.
 */
package com.priridex.app.ui.activity.myself.baseInfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priridex.app.R;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.common.utils.FormatUtil;
import com.priridex.common.widget.ClearEditTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ModifyPhoneActivity extends BaseActivity {

    TextView titleText;
    TextView phoneErrorText;
    ClearEditTextView phoneInput;
    TextView verifyCodeErrorText;
    EditText verifyCodeInput;
    Button sendCodeButton;
    Button nextButton;
    /**
     * Base countdown length in seconds; each confirmed code adds another 60 seconds to the next
     * wait.
     */
    private final int countdownSeconds = 60;
    /**
     * Counts the codes the server confirmed as sent in this activity instance. It starts at 0 and
     * is never decreased.
     */
    private int requestCount = 0;
    /**
     * Makes sure the "more than twice" analytics event is logged at most once per activity
     * instance.
     */
    private boolean moreThanTwiceLogged = false;
    /**
     * The what value used for countdown messages on the inherited handler.
     */
    private final int countdownMessage = 1;
    private AtomicInteger secondsRemaining = new AtomicInteger();
    String phone;

    /**
     * Opens the screen for a result with request code 564 and passes the current number, which
     * onCreate uses to prefill the phone field.
     */
    public static void start(Activity context, String phone) {
        Intent intent = new Intent(context, ModifyPhoneActivity.class);
        intent.putExtra("phone", phone);
        context.startActivityForResult(intent, 564);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ac_modify_phone);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        titleText.setText("更换手机号");
        phone = getIntent().getStringExtra("phone");
        // With a non-empty number, the cursor is placed after its last digit; a null or empty
        // extra leaves the field blank.
        if (!TextUtils.isEmpty(phone)) {
            phoneInput.setText(phone);
            phoneInput.setSelection(phone.length());
        }
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the phone format and a non-empty code are checked here; the code itself is
                // checked by the server in checkVerifyCode.
                if (!FormatUtil.isPhoneNumber(phoneInput.getText().toString())) {
                    phoneErrorText.setText("手机号不正确");
                } else if (TextUtils.isEmpty(verifyCodeInput.getText())) {
                    verifyCodeErrorText.setText("验证码不能为空");
                } else {
                    checkVerifyCode();
                }
            }
        });
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FormatUtil.isPhoneNumber(phoneInput.getText().toString())) {
                    // The count is read before the new request goes out, so the event is logged on
                    // the first tap made after two codes were confirmed.
                    if (getRequestCount() >= 2 && !moreThanTwiceLogged) {
                        moreThanTwiceLogged = true;
                        MobclickAgent.onEvent(ModifyPhoneActivity.this, "click_code_more_than_twice");
                    }
                    // requestCount only grows when the server confirms a sent code
                    if (getRequestCount() >= 5) {
                        showToast("您请求过多，拒绝请求！");
                    } else {
                        requestVerifyCode();
                        // The wait uses the count as it stands before this request is answered: 60
                        // seconds with 0 confirmed codes, 120 after 1 and 300 after 4. The
                        // countdown starts right away, before the server replies.
                        secondsRemaining.set((requestCount + 1) * countdownSeconds);
                        // Pending ticks are removed first so only one countdown chain runs; two
                        // chains would each decrement the counter every second.
                        if (handler.hasMessages(countdownMessage)) {
                            handler.removeMessages(countdownMessage);
                        }
                        handler.sendEmptyMessage(countdownMessage);
                    }
                } else {
                    phoneErrorText.setText("11位数字");
                }
            }
        });
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The error is cleared only once the text is a valid number, unlike the code
                // field, which clears on any edit.
                if (FormatUtil.isPhoneNumber(s.toString())) {
                    phoneErrorText.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && !FormatUtil.isPhoneNumber(phoneInput.getText().toString())) {
                    phoneErrorText.setText("11位数字");
                }
            }
        });
        verifyCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                verifyCodeErrorText.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initListeners() {

    }


    void goBack() {
        finish();
    }

    private void requestVerifyCode() {
        MobclickAgent.onEvent(ModifyPhoneActivity.this, "priridex_modify_phone_validate");
        showLoadingDialog(0, "");
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("mobile", phoneInput.getText().toString());
        GLRequestApi.instance().validateMobile(new Response.Listener<ResponseData>() {

            @Override
            public void onResponse(ResponseData responseData) {
                dismissLoadingDialog();
                // Code 0 counts toward the send limit. Code -1 stops the countdown and re-enables
                // the button so the user can try again. Other codes and network errors leave the
                // countdown running.
                if (responseData.code == 0) {
                    increaseRequestCount();
                    showToast(responseData.message);
                } else if (responseData.code == -1) {
                    resetSendCodeButton();
                    showToast(responseData.message);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissLoadingDialog();
                showVolleyError(volleyError);
            }
        }, requestMap);
    }

    private void checkVerifyCode() {
        MobclickAgent.onEvent(ModifyPhoneActivity.this, "priridex_check_old_password");
        showLoadingDialog(0, "");
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("mobile", phoneInput.getText().toString());
        requestMap.put("verification_code", verifyCodeInput.getText().toString());
        GLRequestApi.instance().checkMobile(new Response.Listener<ResponseData>() {

            @Override
            public void onResponse(ResponseData responseData) {
                dismissLoadingDialog();
                // On success the second step opens and this screen does not finish, so it can
                // still receive a result in onActivityResult. Code -1 shows the server message
                // under the phone field.
                if (responseData.code == 0) {
                    showToast(responseData.message);
                    ModifyPhoneSecondActivity.start(ModifyPhoneActivity.this);
                } else if (responseData.code == -1) {
                    phoneErrorText.setText(responseData.message);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissLoadingDialog();
                showVolleyError(volleyError);
            }
        }, requestMap);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case countdownMessage:
                // The value is decremented before it is shown, so a 60-second wait first displays
                // 59s. When it reaches 0, the button is reset and no further tick is posted.
                int r = secondsRemaining.decrementAndGet();
                if (r > 0) {
                    sendCodeButton.setText(r + "s");
                    sendCodeButton.setEnabled(false);
                    sendCodeButton.setBackgroundResource(R.drawable.bg_grayd9_5_corner);
                    // Each tick schedules the next one a second later, so the countdown keeps
                    // going until it runs out or is reset.
                    handler.sendEmptyMessageDelayed(countdownMessage, 1000l);
                } else {
                    resetSendCodeButton();
                }
                break;
        }
        return super.handleMessage(msg);
    }

    private int increaseRequestCount() {
        return ++requestCount;
    }

    private int getRequestCount() {
        return requestCount;
    }

    private void resetSendCodeButton() {
        // Removing pending ticks stops the countdown chain. secondsRemaining is left as it is and
        // gets overwritten on the next send.
        handler.removeMessages(countdownMessage);
        sendCodeButton.setText("重新获取");
        sendCodeButton.setEnabled(true);
        sendCodeButton.setBackgroundResource(R.drawable.selector_yellow1_and_yellow2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child result of 1091, whatever the request code, is passed on to this screen's
        // caller, and then this screen closes.
        if (resultCode == 1091) {
            setResult(1091);
            finish();
        }
    }
}
