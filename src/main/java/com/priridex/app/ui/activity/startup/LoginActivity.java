/*
 * Runs a login screen with two modes: phone number plus SMS code, or user name plus password.
 * onCreate binds the views through ButterKnife. initData sends taps on the tabs, links and login
 * button to onClick, while the injector wires the code button, checkbox and agreement text to
 * their own methods. Requesting a code starts a countdown that re-posts a handler message every
 * second until resetCodeButton ends it. On a successful login, saveUserAndGoMain stores a
 * LoginUser in BuProcessor, opens the main screen and marks the push cid bound when one was sent.
 */
package com.priridex.app.ui.activity.startup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.igexin.sdk.PushManager;
import com.priridex.app.R;
import com.priridex.app.business.BuProcessor;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APILogin;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.business.datamaster.LoginUser;
import com.priridex.app.business.manage.bindmanage.BindCidMgnt;
import com.priridex.app.ui.activity.main.MainNewActivity;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.util.StringUtil;
import com.priridex.common.utils.FormatUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These fields are package-private so the view injector can assign them. They are null until
     * inject runs and again after reset.
     */
    TextView mLeftText;
    TextView middleText;
    TextView tvagreement;
    EditText phoneEdit;
    EditText codeEdit;
    Button codeBtn;
    CheckBox mCheckBox;
    Button loginBtn;

    Button phoneLoginBtn;
    Button userNameLoginBtn;
    LinearLayout nameLoginLl;
    LinearLayout phoneLoginLl;
    EditText userNameEt;
    EditText passwordEt;
    TextView forgetPwdTv;
    TextView registerTv;
    //获取验证码的等待时间
    private final int codeIntervalSeconds = 60;
    //获取验证码的次数，该次数用于计算等待时长
    private int requestCount = 0;
    /**
     * Makes the "more than twice" analytics event fire at most once per activity instance.
     */
    private boolean moreThanTwiceReported = false;
    //计时器相关
    private final int countdownMessageId = 1;
    // 用于倒数计时
    private AtomicInteger remainingSeconds = new AtomicInteger();

    //个推的cid
    private String clientId;

    /**
     * Left empty because the views are bound by ButterKnife.inject in onCreate.
     */
    @Override
    public void initView() {
    }

    /**
     * The fields must already be bound when this runs, or setOnClickListener fails on null. The
     * code button, checkbox and agreement text get their listeners from the injector instead.
     */
    @Override
    public void initData() {
        phoneLoginBtn.setOnClickListener(this);
        userNameLoginBtn.setOnClickListener(this);
        nameLoginLl.setOnClickListener(this);
        phoneLoginLl.setOnClickListener(this);
        forgetPwdTv.setOnClickListener(this);
        registerTv.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
    }

    /**
     * Starts the screen in phone mode by selecting the phone tab. The back text is hidden.
     */
    @Override
    public void initListeners() {
        mLeftText.setVisibility(View.GONE);
        phoneLoginBtn.setSelected(true);
        userNameLoginBtn.setSelected(false);
    }

    /**
     * requestCount only rises when the server accepts a send, so rejected or failed sends do not
     * count toward the limits below.
     */
    void onCodeButtonClick() {
        String phone = phoneEdit.getText().toString().trim();
        if (!isPhoneValid(phone)) {
            return;
        }

        // 统计“多次点击获取验证码”的事件
        if (getRequestCount() >= 2 && !moreThanTwiceReported) {
            moreThanTwiceReported = true;
            MobclickAgent.onEvent(LoginActivity.this, "click_code_more_than_twice");
        }
        // After five accepted sends, every later request is refused locally.
        if (getRequestCount() >= 5) {
            showToast("您请求过多，拒绝请求！");
            return;
        }
        sendVerifyCode(phone);

        // 加入时间延长策略
        remainingSeconds.set((getRequestCount() + 1) * codeIntervalSeconds);

        // Any pending tick is dropped first so that only one countdown chain runs. Two chains
        // would each decrement, making the countdown fall two seconds per tick.
        if(this.handler.hasMessages(countdownMessageId))
            this.handler.removeMessages(countdownMessageId);
        // 开始计时
        this.handler.sendEmptyMessage(countdownMessageId);
    }

    /**
     * The login button is usable only while the agreement box is checked.
     */
    void updateAgreementState() {
        if (mCheckBox.isChecked()) {
            loginBtn.setEnabled(true);
            loginBtn.setBackgroundResource(R.drawable.button_green_pressed);
        } else {
            loginBtn.setEnabled(false);
            loginBtn.setBackgroundResource(R.drawable.button_gray_no_press);
        }
    }

    void openUserAgreement() {
        Intent intent = new Intent(this, UserAgreement.class);
        startActivity(intent);
    }

    /**
     * The first tick decrements at once, so a 60 s wait shows "59s" immediately and then drops by
     * one each second. When the value reaches 0, resetCodeButton unlocks the phone field and the
     * button.
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case countdownMessageId: {
                int seconds = this.remainingSeconds.decrementAndGet();
                if (seconds > 0) {
                    this.phoneEdit.setEnabled(false);
                    // 更新文本
                    this.codeBtn.setText(seconds + "s");
                    this.codeBtn.setEnabled(false);
                    this.codeBtn.setBackgroundResource(R.drawable.bg_grayd9_5_corner);
                    // 延迟1s递归调用
                    this.handler.sendEmptyMessageDelayed(countdownMessageId, 1000);
                } else {
                    // 倒计时结束
                    this.resetCodeButton();
                }
            }
        }
        // Every message, including countdown ticks, is still passed to the base class.
        return super.handleMessage(message);
    }

    /**
     * Switching tabs clears the inputs of the mode being left, so stale credentials are not sent
     * later.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.phone_btn:
                phoneLoginBtn.setSelected(true);
                userNameLoginBtn.setSelected(false);
                phoneLoginLl.setVisibility(View.VISIBLE);
                nameLoginLl.setVisibility(View.GONE);
                userNameEt.setText(null);
                passwordEt.setText(null);
                break;
            case R.id.user_name_btn:
                phoneLoginBtn.setSelected(false);
                userNameLoginBtn.setSelected(true);
                nameLoginLl.setVisibility(View.VISIBLE);
                phoneLoginLl.setVisibility(View.GONE);
                phoneEdit.setText(null);
                codeEdit.setText(null);
                break;
            case R.id.forget_pwd_tv:
                ForgetPasswordActivity.start(this);
                break;
            case R.id.register_tv:
                RegisterActivity.start(this);
                break;
            // The mode is decided by which input block is visible. If neither is visible, nothing
            // happens.
            case R.id.login_btn:
                if (phoneLoginLl.getVisibility() == View.VISIBLE) {
                    String phone = phoneEdit.getText().toString().trim();
                    if (!isPhoneValid(phone)) {
                        return;
                    }
                    String code = codeEdit.getText().toString();
                    if (!isCodeValid(code)) {
                        return;
                    }

                    loginByPhone(phone, code);
                } else if (nameLoginLl.getVisibility() == View.VISIBLE) {
                    String userName = userNameEt.getText().toString().trim();
                    // Logs whether the trimmed user name passes FormatUtil.b, the same check used
                    // just below.
                    Log.d("username", "checking" + FormatUtil.b(userName));
                    if (!FormatUtil.b(userName)) {
                        showToast("请输入正确的用户名");
                        return;
                    }
                    // The password is not trimmed, unlike the user name, so spaces are sent as
                    // typed.
                    String password = passwordEt.getText().toString();
                    if (StringUtil.isEmpty(password)) {
                        showToast("密码不能为空");
                        return;
                    }
                    loginByUserName(userName, password);
                }
                break;
        }
    }

    /**
     * The views are injected before super.onCreate, so the fields are bound before the base class
     * starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_login);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        this.middleText.setText("登录");
        initStatusBar();
    }

    /**
     * Checks emptiness before format so the user gets the more specific message. A toast is shown
     * on either failure.
     */
    private boolean isPhoneValid(String phone) {
        if (StringUtil.isEmpty(phone)) {
            showToast("请输入手机号!");
            return false;
        } else if (!StringUtil.isMobile(phone)) {
            showToast("请输入正确的手机号!");
            return false;
        }
        return true;
    }

    private boolean isCodeValid(String code) {
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码!");
            return false;
        }
        return true;
    }

    /**
     * Code 0 counts as a successful send. Code -1 stops the countdown so the user can retry. Any
     * other code leaves the countdown running with no toast. A network error dismisses the dialog
     * and resets the button.
     */
    private void sendVerifyCode(String phone) {
        MobclickAgent.onEvent(this, "priridex_user_login_validate");
        showLoadingDialog(0, "");
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        GLRequestApi.getInstance().validateLogin(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                dismissLoadingDialog();
                //请求成功，计数加一
                if (response.code == 0) {
                    increaseRequestCount();
                    showToast(response.message);
                }
                //请求失败，恢复获取按钮
                else if (response.code == -1) {
                    resetCodeButton();
                    showToast(response.message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                resetCodeButton();
                showVolleyError(error);
            }
        }, params);
    }

    /**
     * The phone number is sent both as open_id and as mobile. The code is sent untrimmed.
     */
    private void loginByPhone(String phone, String validateCode) {
        MobclickAgent.onEvent(this, "priridex_user_login");
        showLoadingDialog(0, "");
        final String openId, mobile;
        openId = mobile = phone;
        HashMap<String, String> params = new HashMap<>();
        params.put("open_id", openId);
        params.put("mobile", mobile);
        params.put("validate_code", validateCode);
        // cid is sent only when the push SDK already has one. The value is kept in clientId so
        // saveUserAndGoMain can mark the cid bound after a successful login.
        clientId = PushManager.getInstance().getClientid(getApplicationContext());
        if (!TextUtils.isEmpty(clientId)) {
            params.put("cid", clientId);
        }

        GLRequestApi.getInstance().login(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                dismissLoadingDialog();
                // On code 0 the payload is parsed into APILogin before saving the user. Other
                // codes only show the server message. The loading dialog is dismissed on every
                // path.
                if (response.code == 0) {
                    response.parseData(APILogin.class);
                    APILogin apiLogin = (APILogin) response.parsedData;
                    saveUserAndGoMain(apiLogin, phone, "");
                    showToast(response.message);
                } else {
                    showToast(response.message);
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

    /**
     * Mirrors loginByPhone, with user name and password instead of phone and code. The same cid
     * rule applies.
     */
    private void loginByUserName(final String userName, String password) {
        MobclickAgent.onEvent(this, "priridex_username_login");
        showLoadingDialog(0, "");
        HashMap<String, String> params = new HashMap<>();
        params.put("user_name", userName);
        params.put("password", password);

        clientId = PushManager.getInstance().getClientid(getApplicationContext());
        if (!TextUtils.isEmpty(clientId)) {
            params.put("cid", clientId);
        }

        GLRequestApi.getInstance().usernameLogin(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                dismissLoadingDialog();
                if (response.code == 0) {
                    response.parseData(APILogin.class);
                    APILogin apiLogin = (APILogin) response.parsedData;
                    // The phone is passed as an empty string, so the stored user carries only the
                    // name.
                    saveUserAndGoMain(apiLogin, "", userName);
                    showToast(response.message);
                } else {
                    showToast(response.message);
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

    /**
     * Exactly one of phone and userName is non-empty, depending on which login method calls this.
     * The session id and avatar come from the server response.
     */
    private void saveUserAndGoMain(APILogin apiLogin, String phone , String userName) {
        LoginUser user = new LoginUser();
        user.session_id = apiLogin.session_id;
        user.phone = phone;
        user.userName = userName;
        user.avatar = apiLogin.avatar;
        BuProcessor.getInstance().setLoginUser(user);
        // The main screen is started before the cid flag is set. This activity is not finished
        // here.
        goToMain();
        // Reads the clientId field, which both login methods assign.
        if (!TextUtils.isEmpty(clientId)) {
            BindCidMgnt.getInstance().setCidBound(true);
        }
    }

    private int getRequestCount() {
        return requestCount;
    }

    /**
     * Pre-increments the count and returns the new value. The only caller ignores the return
     * value.
     */
    private int increaseRequestCount() {
        return ++requestCount;
    }

    /**
     * Removing the pending tick stops the countdown chain. remainingSeconds is left as is; the
     * next code request overwrites it.
     */
    private void resetCodeButton() {
        handler.removeMessages(countdownMessageId);
        phoneEdit.setEnabled(true);
        codeBtn.setText("重新获取");
        codeBtn.setEnabled(true);
        codeBtn.setBackgroundResource(R.drawable.selector_yellow1_and_yellow2);
    }

    private void goToMain() {
        Intent intent = new Intent(this, MainNewActivity.class);
        // Passes the need_clear_activities flag to MainNewActivity.
        intent.putExtra("need_clear_activities", true);
        startActivity(intent);
    }
}
