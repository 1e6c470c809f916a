/*
 * Screen for binding a new phone number: the user enters a number, asks for an SMS code, types it
 * in and submits both. The code button checks the number format and counts successful requests. It
 * sends a usage event once from the second successful request on, and refuses any further requests
 * after five. Each accepted request starts a countdown on the inherited handler, which ticks once
 * a second through handleMessage and re-enables the button at zero. On a successful submit the
 * activity returns result code 1091 to its caller and closes, while error codes from the server
 * are shown under the matching field.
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

/**
 * 绑定新手机号
 */
public class ModifyPhoneSecondActivity extends BaseActivity {

    TextView middleText;

    TextView mTvErrorPhone;
    ClearEditTextView mCetPhone;

    TextView mTvErrorVerifyCode;
    EditText mEtVerifyCode; //如果是修改为新手机号，输入新手机号对应的验证码
    Button mBtVerifyCode;
    Button mBtNext;

    /**
     * Base countdown length in seconds. The wait after a request is this value times (requestCount
     * + 1).
     */
    private final int countdownSeconds = 60;
    /**
     * Counts only requests the server answered with code 0. It drives both the analytics threshold
     * and the five-request refusal.
     */
    private int requestCount = 0;
    /**
     * Ensures the frequent-request analytics event is sent at most once per activity instance.
     */
    private boolean frequentRequestReported = false;
    private final int countdownMessageWhat = 0x01;
    /**
     * Seconds left on the verify-code button. handleMessage decrements it on each tick.
     */
    private AtomicInteger countdownRemaining = new AtomicInteger();

    @Override
    public void initView() {

    }

    /**
     * Started for a result with request code 565, so the caller can match the 1091 result set
     * after a successful change.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ModifyPhoneSecondActivity.class);
        activity.startActivityForResult(intent, 565);
    }

    @Override
    public void initData() {
        // Validation runs in order: phone format first, then a non-empty code. Only the first
        // failing check shows an error.
        mBtNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean mobileFormatFlag = FormatUtil.isMobileNumber(mCetPhone.getText().toString());
                if (false == mobileFormatFlag) {
                    mTvErrorPhone.setText("手机号不正确");
                } else if (TextUtils.isEmpty(mEtVerifyCode.getText())) {
                    mTvErrorVerifyCode.setText("验证码不能为空");
                } else {
                    submitVerifyCode();
                }
            }
        });

        mBtVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean mobileFormatFlag = FormatUtil.isMobileNumber(mCetPhone.getText().toString());
                if (true == mobileFormatFlag) {
                    // From the second successful request onward, the event fires once. Later
                    // clicks skip it because of frequentRequestReported.
                    if (getRequestCount() >= 2) {
                        // 统计频繁发送验证码的手机号的数量
                        if (!frequentRequestReported) {
                            frequentRequestReported = true;
                            MobclickAgent.onEvent(ModifyPhoneSecondActivity.this, "click_code_more_than_twice");
                        }
                    }

                    // Five successful requests block any more in this activity instance. The check
                    // happens before the request is sent.
                    if (getRequestCount() >= 5) {
                        showToast("您请求过多，拒绝请求！");
                    } else {
                        requestVerifyCode();

                        // 启动倒计时，每多请求一次增加60秒
                        countdownRemaining.set(countdownSeconds * (requestCount+1)); // 秒

                        // Any pending tick is dropped first so that two tick chains never run at
                        // once and the countdown does not speed up.
                        if (handler.hasMessages(countdownMessageWhat)) {
                            handler.removeMessages(countdownMessageWhat);
                        }
                        handler.sendEmptyMessage(countdownMessageWhat);
                    }
                } else {
                    mTvErrorPhone.setText("手机号格式不对");
                }
            }
        });


        mCetPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The error text is cleared only once the number becomes valid. An invalid edit
                // leaves any earlier message in place.
                String phoneNum = s.toString();
                boolean mobileFormatFlag = FormatUtil.isMobileNumber(phoneNum);
                if (mobileFormatFlag) {
                    mTvErrorPhone.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEtVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the code clears its error message.
                mTvErrorVerifyCode.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initListeners() {

    }

    void onClickLeftBtn() {
        finish();
    }

    private void requestVerifyCode() {
        MobclickAgent.onEvent(ModifyPhoneSecondActivity.this, "priridex_modify_phone_validate");

        showLoadingDialog(0, "");
        HashMap<String, String> params = new HashMap<String, String>();
        String newPhoneNum = mCetPhone.getText().toString();
        String _mobile = "mobile";
        params.put(_mobile, newPhoneNum);

        GLRequestApi.getInstance().validateMobile(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(final ResponseData response) {
                dismissLoadingDialog();

                // Only code 0 adds to requestCount. Code -1 stops the countdown and re-enables the
                // button. Any other code leaves the countdown running and shows nothing.
                if (0 == response.code) {
                    incrementRequestCount();
                    showToast(response.message);
                } else {
                    if (-1 == response.code) {
                        resetVerifyButton();
                        showToast(response.message);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                showVolleyError(error);
            }
        }, params);
    }

    private void submitVerifyCode() {
        MobclickAgent.onEvent(ModifyPhoneSecondActivity.this, "priridex_check_old_password");

        showLoadingDialog(0, "");
        HashMap<String, String> params = new HashMap<String, String>();
        String phone = mCetPhone.getText().toString();
        String verificationCode = mEtVerifyCode.getText().toString();
        String _mobile = "mobile";
        params.put(_mobile, phone);
        String _verificationCode = "verification_code";
        params.put(_verificationCode, verificationCode);

        GLRequestApi.getInstance().modifyMobile(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(final ResponseData response) {
                dismissLoadingDialog();

                // Success sets result 1091 before finish so the starting activity receives it.
                if (0 == response.code) {
                    showToast(response.message);
                    setResult(1091);
                    finish();
                } else {
                    if (-1 == response.code) {
                        showToast(response.message);
                    } else if (-13 == response.code) {
                        mTvErrorPhone.setText(response.message);
                    } else if (-14 == response.code) {
                        mTvErrorVerifyCode.setText(response.message);
                    } else if (-15 == response.code) {
                        mTvErrorVerifyCode.setText(response.message);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                showVolleyError(error);
            }
        }, params);
    }


    // 请求验证码的次数
    private int incrementRequestCount() {
        requestCount += 1;
        return requestCount;
    }

    private int getRequestCount() {
        return requestCount;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the views are injected before super.onCreate, so the fields are
        // already bound when the base class's creation code runs.
        setContentView(R.layout.ac_modify_phone_second);

        ButterKnife.inject(this);

        super.onCreate(savedInstanceState);

        middleText.setText("更换手机号");
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Each tick first decrements and then checks the value. Starting from 60, the first
            // tick shows "59s", and the tick that reaches 0 restores the button instead of showing
            // "0s". While the value is above 0, the next tick is posted one second later.
            case countdownMessageWhat: {
                int currentRemainingTime = countdownRemaining.decrementAndGet();
                if (currentRemainingTime > 0) {
                    String buttonText = currentRemainingTime + "s";

                    mBtVerifyCode.setText(buttonText);
                    mBtVerifyCode.setEnabled(false);
                    mBtVerifyCode.setBackgroundResource(R.drawable.bg_grayd9_5_corner);
                    handler.sendEmptyMessageDelayed(countdownMessageWhat, 1000);
                } else {
                    resetVerifyButton();
                }
            }

            default:
                break;
        }
        // Every message, including countdown ticks, is then passed to the base class handler.
        return super.handleMessage(msg);
    }

    /**
     * Removes any queued tick so that a stopped countdown cannot resume. It then restores the
     * button text, its enabled state and its active background.
     */
    private void resetVerifyButton() {
        if (handler.hasMessages(countdownMessageWhat)) {
            handler.removeMessages(countdownMessageWhat);
        }

        mBtVerifyCode.setText("重新获取");
        mBtVerifyCode.setEnabled(true);
        mBtVerifyCode.setBackgroundResource(R.drawable.selector_yellow1_and_yellow2);
    }

}
