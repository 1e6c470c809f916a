/*
 * Screen for resetting a forgotten password: the user enters an account name, a new password, a
 * phone number and an SMS code, asks the server to send that code, then submits all four values.
 * The generated injector binds the views in onCreate, and initData attaches all input behaviour.
 * Requesting a code starts a per-second countdown driven by handler messages in handleMessage,
 * sharing remainingSeconds and requestCount with the click handler. Result codes from the reset
 * call go to the matching inline error label, and success closes the screen.
 */
package com.priridex.app.ui.activity.startup;

import android.content.Context;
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

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    TextView middleText;
    //手机号
    protected ClearEditTextView phoneEdit;

    //用户名
    protected ClearEditTextView nameEdit;//用户账户

    protected ClearEditTextView passwordEdit;//密码

    protected TextView errorVerifyCode;//验证码错误提示

    protected TextView errorName;
    protected TextView errorPassword;
    protected TextView errorPhone;
    protected EditText verifyCodeEdit;
    protected Button verifyCodeButton;

    //短信验证码间隔时间
    private final int codeIntervalSeconds = 1 * 60;

    /**
     * Counts code requests the server accepted with code 0. It is raised only in the response
     * callback, so it lags behind clicks while a request is in flight, and once it reaches 5
     * further requests are refused.
     */
    private int requestCount = 0;
    //点击两次发送的统计
    private boolean moreThanTwiceReported = false;

    protected Button commitButton;

    /**
     * Used as a case label in handleMessage, so it must stay a final field initialised with a
     * constant.
     */
    private final int countdownMessageId = 1;

    /**
     * Seconds left in the current countdown, set by the verify button click and decremented once
     * per tick in handleMessage.
     */
    private AtomicInteger remainingSeconds = new AtomicInteger();


    public static void start(Context context) {
        context.startActivity(new Intent(context, ForgetPasswordActivity.class));
    }

    /**
     * 请求服务器发送验证码
     */
    private void requestVerifyCode() {
        MobclickAgent.onEvent(this, "priridex_modify_phone_validate");

        showLoadingDialog(0, "");

        HashMap<String, String> paramMap = new HashMap<>();
        // The phone text is sent as entered; the click handler has already checked it with
        // FormatUtil.isMobile.
        paramMap.put("mobile", phoneEdit.getText().toString());

        // Each response clears the loading dialog. Code 0 counts the request, code -1 stops the
        // countdown so the user can retry at once, and any other code only dismisses the dialog
        // while the countdown keeps running.
        GLRequestApi.getInstance().validateForgetPwd(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData responseData) {
                dismissLoadingDialog();

                if (responseData.code == 0) {
                    incrementRequestCount();//验证了才会把变量加1
                    showToast(responseData.message);

                } else if (responseData.code == -1) {//验证失败
                    resetVerifyCodeButton();
                    showToast(responseData.message);

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissLoadingDialog();
                // A network failure leaves the countdown started by the click running.
                showVolleyError(volleyError);
            }
        }, paramMap);

    }

    private int incrementRequestCount() {
        return ++requestCount;
    }

    private void resetVerifyCodeButton() {
        // Dropping queued ticks first keeps handleMessage from overwriting the restored label on
        // its next tick.
        handler.removeMessages(countdownMessageId);
        verifyCodeButton.setText("重新获取");
        verifyCodeButton.setEnabled(true);
        verifyCodeButton.setBackgroundResource(R.drawable.selector_yellow1_and_yellow2);
    }

    private int getRequestCount() {
        return requestCount;
    }

    /**
     * Sends the four field values as entered; the commit button calls this only after
     * validateInputs passes.
     */
    private void submitReset() {

        MobclickAgent.onEvent(this, "priridex_forget_password");

        showLoadingDialog(0, "");

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("new_password", passwordEdit.getText().toString());
        paramMap.put("user_name", nameEdit.getText().toString());
        paramMap.put("verification_code", verifyCodeEdit.getText().toString());
        paramMap.put("mobile", phoneEdit.getText().toString());

        // Code 0 closes the screen, -1 only shows a toast, -14 or -15 mark the code field, -17 the
        // name and -18 the phone; any other code just dismisses the dialog.
        GLRequestApi.getInstance().forgetPassword(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData responseData) {
                dismissLoadingDialog();

                if (responseData.code == 0) {//密码重置成功
                    showToast(responseData.message);

                    finish();

                } else if (responseData.code == -1) {//修改失败
                    showToast(responseData.message);

                } else if (responseData.code == -14 || responseData.code == -15) {
                    errorVerifyCode.setText(responseData.message);

                } else if (responseData.code == -17) {
                    errorName.setText(responseData.message);

                } else if (responseData.code == -18) {
                    errorPhone.setText(responseData.message);

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissLoadingDialog();
                showVolleyError(volleyError);
            }
        }, paramMap);

    }


    /**
     * Checks the fields in the order name, password, phone, code and stops at the first failure,
     * so one submit sets at most one error label; the password check enforces only a minimum of 6
     * characters.
     */
    private boolean validateInputs() {

        if (!FormatUtil.isUserName(nameEdit.getText().toString())) {
            errorName.setText("字母开头，6~18位可使用字母、数字、下划线");
            return false;
        }
        if (TextUtils.isEmpty(passwordEdit.getText()) || passwordEdit.getText().toString().length() < 6) {
            errorPassword.setText("6~16个字符，区分大小写");
            return false;
        }

        if (!FormatUtil.isMobile(phoneEdit.getText().toString())) {
            errorPhone.setText("11位数字");
            return false;
        }
        if (TextUtils.isEmpty(verifyCodeEdit.getText())) {
            errorVerifyCode.setText("验证码错误");
            return false;
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the views injected before super.onCreate, so the bound fields are
        // already non-null if the base class calls initData or other hooks during its own
        // onCreate.
        setContentView(R.layout.ac_forget_password);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        middleText.setText("忘记密码");
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 提交
                if (validateInputs()) {
                    submitReset();
                }

            }
        });


        // Each field's watcher clears its error label once the text becomes valid, and the paired
        // focus listener sets it again when focus leaves an invalid field; neither runs
        // validateInputs.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (FormatUtil.isUserName(s.toString())) {
                    errorName.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        nameEdit.setOnClearEditFocusChangedListener(new ClearEditTextView.ClearEditOnFocusListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                if (!hasFocus && !FormatUtil.isUserName(nameEdit.getText().toString())) {
                    errorName.setText("字母开头，6~18位可使用字母、数字、下划线");
                }
            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() >= 6) {
                    errorPassword.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passwordEdit.setOnClearEditFocusChangedListener(new ClearEditTextView.ClearEditOnFocusListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                if (!hasFocus && passwordEdit.getText().length() < 6) {
                    errorPassword.setText("6~16个字符，区分大小写");
                }
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (FormatUtil.isMobile(s.toString())) {
                    errorPhone.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        phoneEdit.setOnClearEditFocusChangedListener(new ClearEditTextView.ClearEditOnFocusListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                if (!hasFocus && !FormatUtil.isMobile(phoneEdit.getText().toString())) {
                    errorPhone.setText("11位数字");
                }
            }
        });

        verifyCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the code error, even one that leaves the field empty.
                errorVerifyCode.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        verifyCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (FormatUtil.isMobile(phoneEdit.getText().toString())) {
                    // The analytics event fires at most once per screen instance, on the first
                    // click after two accepted requests.
                    if (getRequestCount() >= 2 && !moreThanTwiceReported) {
                        moreThanTwiceReported = true;
                        MobclickAgent.onEvent(ForgetPasswordActivity.this, "click_code_more_than_twice");
                    }

                    if (getRequestCount() >= 5) {
                        showToast("您请求过多，拒绝请求！");

                    } else {

                        requestVerifyCode();

                        // The wait is (requestCount + 1) × 60 seconds: 60 on the first request,
                        // 120 after one accepted request and 300 after four. requestCount is read
                        // before this request's own response arrives.
                        remainingSeconds.set((requestCount + 1) * codeIntervalSeconds);

                        // Removing any queued tick before sending a new one keeps a single
                        // countdown chain; two chains would decrement twice per second.
                        if (handler.hasMessages(countdownMessageId)) {
                            handler.removeMessages(countdownMessageId);
                        }
                        // The first tick runs at once and decrements before displaying, so a
                        // 60-second wait first shows 59s.
                        handler.sendEmptyMessage(countdownMessageId);
                    }

                } else {
                    errorPhone.setText("11位数字");
                }

            }
        });
    }

    @Override
    public void initListeners() {

    }

    /**
     * Target of the back-button click wired by the injector; it closes the screen.
     */
    void goBack() {
        finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case countdownMessageId:
                // The value is decremented and then tested, so when it reaches 0 the button is
                // restored instead of showing 0s, and no further tick is queued.
                int remaining = remainingSeconds.decrementAndGet();
                if (remaining > 0) {
                    verifyCodeButton.setText(remaining + "s");
                    verifyCodeButton.setEnabled(false);
                    verifyCodeButton.setBackgroundResource(R.drawable.bg_grayd9_5_corner);

                    // Each tick schedules the next one a second later, so the chain ends only at
                    // zero or when resetVerifyCodeButton removes pending messages.
                    handler.sendEmptyMessageDelayed(countdownMessageId, 1000L);
                } else {

                    resetVerifyCodeButton();
                }
                break;
            default:
                break;
        }

        return super.handleMessage(msg);
    }

    @Override
    public void onClick(View v) {

    }
}
