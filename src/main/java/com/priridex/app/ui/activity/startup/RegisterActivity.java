/*
 * A registration screen that gathers a user name, password, phone number and SMS verification
 * code, checks them, and submits them to the server through GLRequestApi. The four error TextViews
 * hold state shared by every path: focus-loss checks and server replies fill them, text listeners
 * clear them, and validateInput only passes when they are empty. Asking for a code starts a
 * countdown on the base-class handler, driven by handleMessage. Each successful request makes the
 * next countdown longer, and requests stop once five have succeeded. Views are injected before
 * super.onCreate and before the title is set, because the fields are null until injection.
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
import android.widget.CheckBox;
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

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    TextView middleText;

    protected Button registerButton;
    protected ClearEditTextView phoneEdit;
    protected ClearEditTextView nameEdit;
    protected ClearEditTextView passwordEdit;

    protected TextView verifyCodeError;
    protected TextView nameError;
    protected TextView passwordError;
    protected TextView phoneError;
    protected EditText verifyCodeEdit;

    protected Button verifyCodeButton;

    CheckBox agreementCheck;

    /**
     * Starts the screen with no extras, and works from any Context.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, RegisterActivity.class);
        context.startActivity(starter);
    }

    /**
     * Asks the server whether the name can be registered. Only code -1 writes the server's message
     * into nameError, and any other code leaves the label as it is. Transport failures go to
     * showVolleyError and change no label.
     */
    private void checkUserName(String userName){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_name", userName);
        GLRequestApi.getInstance().validateRegisterUsername(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData data) {
                if (data.code == -1) {
                    nameError.setText(data.message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showVolleyError(volleyError);
            }
        }, map);
    }

    /**
     * Does the same for the phone number. A code of -1 puts the server's message into phoneError,
     * and validateInput does not read that label, though onClick does.
     */
    private void checkMobileAvailable(String mobile) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("mobile", mobile);
        GLRequestApi.getInstance().validateRegisterMobile(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData data) {
                if (data.code == -1) {
                    phoneError.setText(data.message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showVolleyError(volleyError);
            }
        }, map);
    }

    /**
     * Sends the four fields exactly as typed, with no trimming. The loading dialog is dismissed on
     * both the reply and the error path. Code 0 finishes the activity, which returns to whatever
     * launched it. -11 and -12 go to nameError, -13 goes to phoneError, and -14 and -15 go to
     * verifyCodeError. Any other code only closes the dialog.
     */
    private void submitRegister() {
        MobclickAgent.onEvent(this,"priridex_user_register");
        showLoadingDialog(0, "");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_name", nameEdit.getText().toString());
        map.put("password", passwordEdit.getText().toString());
        map.put("mobile", phoneEdit.getText().toString());
        map.put("verification_code", verifyCodeEdit.getText().toString());
        GLRequestApi.getInstance().register(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData data) {
                dismissLoadingDialog();
                if (data.code == 0) {
                    showToast("注册成功，返回登录");
                    RegisterActivity.this.finish();
                } else if (data.code == -11
                    || data.code == -12) {
                    nameError.setText(data.message);
                } else if (data.code == -13) {
                    phoneError.setText(data.message);
                } else if (data.code == -14
                    || data.code == -15) {
                    verifyCodeError.setText(data.message);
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

    /**
     * The countdown has already been started in onClick by the time this reply arrives. Code 0
     * counts the request, which lengthens the next countdown and feeds the limits in onClick. Code
     * -1 stops the countdown at once through resetVerifyCodeButton.
     */
    private void requestVerifyCode() {
        MobclickAgent.onEvent(this,"priridex_user_register_validate");
        showLoadingDialog(0, "");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("mobile", phoneEdit.getText().toString());
        GLRequestApi.getInstance().validateRegister(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData data) {
                dismissLoadingDialog();
                if (data.code == 0) {
                    incrementRequestCount();
                    showToast(data.message);
                } else if (data.code == -1) {
                    resetVerifyCodeButton();
                    showToast(data.message);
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

    /**
     * Pending countdown messages are removed first. Otherwise a queued message would overwrite the
     * label with a number and disable the button again.
     */
    private void resetVerifyCodeButton() {
        handler.removeMessages(countdownMessageWhat);
        verifyCodeButton.setText("重新获取");
        verifyCodeButton.setEnabled(true);
        verifyCodeButton.setBackgroundResource(R.drawable.selector_yellow1_and_yellow2);
    }

    /**
     * Unit for the countdown length, which is (requestCount + 1) * countdownSeconds seconds.
     */
    private final int countdownSeconds = 60;
    /**
     * Counts only requests the server accepted with code 0. Failed or rejected requests are not
     * counted.
     */
    private int requestCount = 0;
    /**
     * Makes the analytics event fire at most once for each instance of the screen.
     */
    private boolean warnedRepeatedCode = false;  //是否警告过多次点击获取验证码

    private int getRequestCount() {
        return requestCount;
    }

    private int incrementRequestCount() {
        return ++requestCount;
    }

    /**
     * Checks name, then password, then phone, then code, and stops at the first one that fails,
     * writing only that error. Only when all four pass are the name, password and code error
     * labels checked; phoneError is not read here. For example, a well-formed name that the server
     * rejected leaves its message in nameError, so the method returns false without writing new
     * text. The password rule enforces only the 6-character minimum.
     */
    private boolean validateInput() {
        boolean valid = false;
        if (!FormatUtil.isValidUserName(nameEdit.getText().toString())) {
            nameError.setText("字母开头，6-18位可使用字母、数字、下划线");
        } else if (TextUtils.isEmpty(passwordEdit.getText()) || passwordEdit.getText().toString().length() < 6) {
            passwordError.setText("6-16个字符，区分大小写");
        } else if (!FormatUtil.isPhoneNumber(phoneEdit.getText().toString())) {
            phoneError.setText("11位数字");
        } else if (TextUtils.isEmpty(verifyCodeEdit.getText())) {
            verifyCodeError.setText("验证码错误");
        } else if (TextUtils.isEmpty(nameError.getText())
            && TextUtils.isEmpty(passwordError.getText())
            && TextUtils.isEmpty(verifyCodeError.getText())) {
            valid = true;
        }
        return valid;
    }

    @Override
    public void initView() {

    }

    /**
     * Wires both buttons and the field listeners. Each field clears its error under its own rule:
     * the name and code clear on any edit, the password only once it reaches 6 characters, and the
     * phone only while the text is a valid number.
     */
    @Override
    public void initData() {
        // Both buttons go to onClick, which tells them apart by view id.
        registerButton.setOnClickListener(this);
        verifyCodeButton.setOnClickListener(this);

        nameEdit.setOnClearEditTextChangedListener(new ClearEditTextView.ClearEditOnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nameError.setText("");
            }
        });

        nameEdit.setOnClearEditFocusChangedListener(new ClearEditTextView.ClearEditOnFocusListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                // Acts only when focus leaves the field. The local format check runs first, so a
                // malformed name never reaches the server.
                if (!hasFocus) {
                    if (!FormatUtil.isValidUserName(nameEdit.getText().toString())) {
                        nameError.setText("字母开头，6~18位可使用字母、数字、下划线");
                    } else {
                        checkUserName(nameEdit.getText().toString());
                    }
                }
            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // While the input is shorter than 6 characters, the old message stays visible.
                if (charSequence.length() >= 6) {
                    passwordError.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        passwordEdit.setOnClearEditFocusChangedListener(new ClearEditTextView.ClearEditOnFocusListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                if (!hasFocus) {
                    // Only the minimum length is checked when focus leaves.
                    if (passwordEdit.getText().length() < 6) {
                        passwordError.setText("6~16个字符，区分大小写");
                    }
                }
            }
        });

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = s.toString();
                // Any edit that still passes FormatUtil.isPhoneNumber clears the label, including
                // a server rejection. The server check only runs again on the next focus loss.
                if (FormatUtil.isPhoneNumber(phone)) {
                    phoneError.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        phoneEdit.setOnClearEditFocusChangedListener(new ClearEditTextView.ClearEditOnFocusListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                // A valid number is then checked with the server, so a server rejection can also
                // fill phoneError.
                if (!hasFocus) {
                    String phone = phoneEdit.getText().toString();
                    if (!FormatUtil.isPhoneNumber(phone)) {
                        phoneError.setText("11位数字");
                    } else {
                        checkMobileAvailable(phoneEdit.getText().toString());
                    }
                }
            }
        });

        verifyCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears any code error, including one from a register reply, as soon as the code
                // changes.
                verifyCodeError.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
    }

    @Override
    public void initListeners() {

    }

    /**
     * Called from the injector's left-button listener.
     */
    void back() {
        finish();
    }

    /**
     * Called from the injector each time the check box is clicked. Until the first click, the
     * button keeps whatever state the layout gives it.
     */
    void updateAgreementButton() {
        if (agreementCheck.isChecked()) {
            registerButton.setEnabled(true);
            registerButton.setBackgroundResource(R.drawable.button_green_pressed);
        } else {
            registerButton.setEnabled(false);
            registerButton.setBackgroundResource(R.drawable.button_gray_no_press);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ac_register);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);

        middleText.setText("注册");
    }

    /**
     * Shared message code for onClick, handleMessage and resetVerifyCodeButton. It must stay final
     * with a constant initializer to be usable as a switch label.
     */
    private final int countdownMessageWhat = 1;
    /**
     * Seconds left in the current countdown. onClick sets it before posting the first message.
     */
    private AtomicInteger countdownRemaining = new AtomicInteger();

    /**
     * Each countdown message takes one off the count, shows the rest and posts itself again after
     * 1000 ms. At zero it restores the button. With 60 set, the first message shows "59s" at once,
     * and the 60th message, about 59 s later, resets the button.
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case countdownMessageWhat:
                int remaining = countdownRemaining.decrementAndGet();
                if (remaining > 0) {
                    verifyCodeButton.setText(remaining + "s");
                    verifyCodeButton.setEnabled(false);
                    verifyCodeButton.setBackgroundResource(R.drawable.bg_grayd9_5_corner);
                    handler.sendEmptyMessageDelayed(countdownMessageWhat, 1000);
                } else {
                    resetVerifyCodeButton();
                }
                break;
        }

        // Every message, countdown or not, is still passed on to the base class.
        return super.handleMessage(message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_register:
                if (validateInput()) {
                    submitRegister();
                }
                break;
            case R.id.bt_verify_code:
                // The phone format is checked locally before any limit or request. A bad number
                // only gets an error text.
                if (FormatUtil.isPhoneNumber(phoneEdit.getText().toString())) {
                    // Two counted requests are enough to trigger the analytics event, and the flag
                    // stops it from repeating.
                    if (getRequestCount() >= 2 && !warnedRepeatedCode) {
                        warnedRepeatedCode = true;
                        MobclickAgent.onEvent(this, "click_code_more_than_twice");
                    }

                    // After five accepted requests, break leaves the switch, so no request is sent
                    // and no countdown starts.
                    if (getRequestCount() >= 5) {
                        showToast("您请求过多，拒绝请求！");
                        break;
                    }
                    // A phone error still showing, such as a server rejection, blocks the request
                    // until an edit clears it.
                    if (TextUtils.isEmpty(phoneError.getText())) {
                        requestVerifyCode();
                        // The length uses the count from before this reply: 60 s for the first
                        // request, 120 s after one success, and at most 300 s, since a count of 5
                        // is stopped above.
                        countdownRemaining.set((requestCount + 1) * countdownSeconds);
                        // Removing pending messages before posting keeps a single chain running.
                        // Two chains would take two seconds off the count each second.
                        if (handler.hasMessages(countdownMessageWhat)) {
                            handler.removeMessages(countdownMessageWhat);
                        }
                        handler.sendEmptyMessage(countdownMessageWhat);
                    }
                } else {
                    phoneError.setText("11位数字");
                }
                break;
        }
    }
}
