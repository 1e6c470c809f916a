/*
 * Drives the account screens end to end under Robolectric against StubServer, from the launcher
 * through login, registration, password reset, the "me" tab, the profile editors and settings.
 * Each test starts from a fresh server and an empty LoginUser in BuProcessor, then composes the
 * static helpers: openLogin or meTab reach a starting screen, type, leave and clicks act on views,
 * and confirm answers the Dialog_Yes_No that several flows show. Server replies are asynchronous,
 * so every wait goes through AppHost.runUntil, which turns the main looper until a condition
 * holds. AppHost.follow brings up whatever activity the current one started. State shared between
 * steps lives in the BuProcessor singleton, SharePreferenceUtil and the codes and sessions
 * StubServer records per mobile number.
 */
package com.priridex.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.priridex.app.business.BuProcessor;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.business.datamaster.LoginUser;
import com.priridex.app.network.RequestManager;
import com.priridex.app.ui.activity.main.MainNewActivity;
import com.priridex.app.ui.activity.myself.SettingsActivity;
import com.priridex.app.ui.activity.myself.baseInfo.AvatarActivity;
import com.priridex.app.ui.activity.myself.baseInfo.MineBaseInfoActivity;
import com.priridex.app.ui.activity.myself.baseInfo.ModifyNickActivity;
import com.priridex.app.ui.activity.myself.baseInfo.ModifyPasswordActivity;
import com.priridex.app.ui.activity.myself.baseInfo.ModifyPhoneActivity;
import com.priridex.app.ui.activity.myself.baseInfo.ModifyPhoneSecondActivity;
import com.priridex.app.ui.activity.startup.ForgetPasswordActivity;
import com.priridex.app.ui.activity.startup.LoginActivity;
import com.priridex.app.ui.activity.startup.RegisterActivity;
import com.priridex.app.ui.activity.startup.UserAgreement;
import com.priridex.app.ui.dialogFragments.Dialog_Yes_No;
import com.priridex.app.util.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs from the launcher: register, log in both ways, forgotten password, the "me" tab,
 * the profile editors and the settings screen, against stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Restarting the server drops accounts, codes and sessions made by earlier tests, and the
     * empty LoginUser removes any session kept in memory, so every test starts logged out.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        BuProcessor.getInstance().setLoginUser(new LoginUser());
    }

    /** Launcher, main screen without a session, the "me" tab asks to log in, confirm: the login screen. */
    static LoginActivity openLogin() throws Exception {
        // Clearing this flag, as AppHost.launchLoggedIn also does, sends the launcher past the
        // guide straight to the main screen.
        SharePreferenceUtil.getInstance().setBooleanValue(RuntimeEnvironment.getApplication(), "first_open_key", false);
        MainNewActivity main = AppHost.follow(AppHost.launch());
        // Without a session, the "me" tab shows a Dialog_Yes_No instead of the account. Confirming
        // it makes the main screen start LoginActivity, which follow then brings up.
        main.findViewById(R.id.fourth_image).performClick();
        confirm(main);
        return AppHost.follow(main);
    }

    /** Presses the right button of the Dialog_Yes_No the activity shows. */
    static String confirm(FragmentActivity activity) throws Exception {
        // A one-element array lets the lambda store the fragment it finds. The wait needs both a
        // fragment under the tag and its view, because the fragment can be added before its view
        // is created.
        final Dialog_Yes_No[] dialog = new Dialog_Yes_No[1];
        AppHost.runUntil(() -> (dialog[0] = (Dialog_Yes_No) activity.getSupportFragmentManager()
                .findFragmentByTag(Dialog_Yes_No.TAG)) != null && dialog[0].getView() != null);
        // The message is read before the click, so callers can assert it after the dialog is gone.
        // The idle that follows runs the work the button posts, such as starting the next
        // activity.
        String content = ((TextView) dialog[0].getView().findViewById(R.id.dialog_content_tv)).getText().toString();
        dialog[0].getView().findViewById(R.id.dialog_right_btn).performClick();
        ShadowLooper.idleMainLooper();
        return content;
    }

    /**
     * Sets the text directly, as finished input, without simulating key presses.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Moves the focus from one field to another, as a tap on the next field does. */
    static void leave(Activity activity, int from, int to) {
        // The first request gives the field focus so that the second takes it away. The register
        // screen runs a field's checks only when focus leaves it.
        activity.findViewById(from).requestFocus();
        activity.findViewById(to).requestFocus();
    }

    static void waitForCode(String mobile) throws Exception {
        // Code requests go to the server asynchronously. StubServer returns null for a mobile
        // until it has issued that number a code.
        AppHost.runUntil(() -> StubServer.lastCode(mobile) != null);
    }

    /** An account made on the server directly (the register screen has its own test). */
    static void registerOnServer(String name, String password, String mobile) throws Exception {
        // Registration takes two requests: validateRegister has the server issue a code for the
        // mobile, then register sends it. The same map is reused, so the second request also
        // carries the mobile.
        final ResponseData[] answer = new ResponseData[1];
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        GLRequestApi.getInstance().validateRegister(r -> answer[0] = r, null, params);
        AppHost.runUntil(() -> answer[0] != null);
        params.put("user_name", name);
        params.put("password", password);
        params.put("verification_code", StubServer.lastCode(mobile));
        // Resetting the slot stops the second wait from passing at once on the first reply.
        answer[0] = null;
        GLRequestApi.getInstance().register(r -> answer[0] = r, null, params);
        AppHost.runUntil(() -> answer[0] != null);
        // The test requires the server's reply code to be 0 and fails if registration was refused.
        assertEquals(0, answer[0].code);
    }

    /** The user-name tab of the login screen, then the main screen it opens. */
    static MainNewActivity loginByName(LoginActivity login, String name, String password) throws Exception {
        // The login screen opens on another tab, so the user-name tab is selected before its
        // fields are filled.
        login.findViewById(R.id.user_name_btn).performClick();
        type(login, R.id.login_user_name_et, name);
        type(login, R.id.password_et, password);
        login.findViewById(R.id.login_btn).performClick();
        return AppHost.follow(login);
    }

    @Test
    public void registerChecksFieldsTakesTheCodeThenLogsInWithTheNewAccount() throws Exception {
        // Creating this account first means both the name and the phone entered later on the
        // register screen collide with an existing one.
        registerOnServer("taken01", "secret1", "13900000009");
        LoginActivity login = openLogin();
        login.findViewById(R.id.register_tv).performClick();
        RegisterActivity register = AppHost.follow(login);

        // The value starts with a digit, so the local format check fails at once, with no server
        // round trip; hence a plain assert instead of a wait.
        type(register, R.id.cet_reg_name, "1bad");
        leave(register, R.id.cet_reg_name, R.id.cet_reg_password);
        assertEquals("字母开头，6~18位可使用字母、数字、下划线", text(register, R.id.tv_error_name));
        type(register, R.id.cet_reg_name, "taken01");
        leave(register, R.id.cet_reg_name, R.id.cet_reg_password);
        // The duplicate-name check needs the server's answer, so this waits for the error text
        // instead of asserting at once.
        AppHost.runUntil(() -> "用户名已存在".equals(text(register, R.id.tv_error_name)));
        type(register, R.id.cet_reg_name, "driver01");
        type(register, R.id.cet_reg_password, "secret1");
        type(register, R.id.cet_reg_phone, "13900000009");
        leave(register, R.id.cet_reg_phone, R.id.et_verify_code);
        AppHost.runUntil(() -> "该手机号已注册".equals(text(register, R.id.tv_error_phone)));
        type(register, R.id.cet_reg_phone, "13900000002");

        // The idle runs the countdown's first tick, so the button already shows 59s and stays
        // disabled.
        register.findViewById(R.id.bt_verify_code).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("59s", text(register, R.id.bt_verify_code));
        assertFalse(register.findViewById(R.id.bt_verify_code).isEnabled());
        waitForCode("13900000002");
        // Picks a code that surely differs from the one sent: if the server issued 000000 the test
        // types 111111, otherwise 000000.
        type(register, R.id.et_verify_code, "000000".equals(StubServer.lastCode("13900000002")) ? "111111" : "000000");
        register.findViewById(R.id.bt_register).performClick();
        AppHost.runUntil(() -> "验证码错误".equals(text(register, R.id.tv_error_verify_code)));
        type(register, R.id.et_verify_code, StubServer.lastCode("13900000002"));
        register.findViewById(R.id.bt_register).performClick();
        AppHost.runUntil(register::isFinishing);

        // Registration finishing returns to the login screen, which is still live, so the new
        // account logs in from it.
        MainNewActivity main = loginByName(login, "driver01", "secret1");
        assertEquals(StubServer.sessionOf("13900000002"), BuProcessor.getInstance().getLoginUser().session_id);
        assertEquals("driver01", BuProcessor.getInstance().getLoginUser().userName);
    }

    @Test
    public void registerCodeWaitGrowsWithEachSendAndStopsAfterFive() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.register_tv).performClick();
        RegisterActivity register = AppHost.follow(login);
        type(register, R.id.cet_reg_phone, "13900000013");
        TextView code = (TextView) register.findViewById(R.id.bt_verify_code);
        // Each round sends a code and expects a longer wait. For round i the countdown starts at
        // i*60-1 seconds, so round 1 shows 59s and round 3 shows 179s.
        for (int i = 1; i <= 5; i++) {
            final int sent = i;
            code.performClick();
            ShadowLooper.idleMainLooper();
            assertEquals((i * 60 - 1) + "s", code.getText().toString());
            // Robolectric's toast count covers only this test, so after round i exactly i toasts
            // have been shown.
            AppHost.runUntil(() -> ShadowToast.shownToastCount() == sent);
            assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
            // Advancing the clock five seconds past the round's full wait ends the countdown,
            // which must re-enable the button for the next send.
            ShadowLooper.idleMainLooper(i * 60 + 5, TimeUnit.SECONDS);
            assertTrue(code.isEnabled());
        }
        // The fifth code is saved so that, after the refused sixth request, the check below can
        // show the server issued no new one.
        String fifth = StubServer.lastCode("13900000013");
        code.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("您请求过多，拒绝请求！", ShadowToast.getTextOfLatestToast());
        assertEquals("重新获取", code.getText().toString());
        // The pause gives any request already sent time to reach the server before the last code
        // is compared.
        Thread.sleep(300);
        assertEquals(fifth, StubServer.lastCode("13900000013"));
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() throws Exception {
        // The account must exist before its password can be reset; the reset then logs in with the
        // new password only.
        registerOnServer("driver02", "secret1", "13900000004");
        LoginActivity login = openLogin();
        login.findViewById(R.id.forget_pwd_tv).performClick();
        ForgetPasswordActivity forget = AppHost.follow(login);
        type(forget, R.id.cet_reg_name, "driver02");
        type(forget, R.id.cet_reg_password, "newpass9");
        type(forget, R.id.cet_reg_phone, "13900000004");
        forget.findViewById(R.id.bt_verify_code).performClick();
        waitForCode("13900000004");
        type(forget, R.id.et_verify_code, StubServer.lastCode("13900000004"));
        forget.findViewById(R.id.bt_commit).performClick();
        AppHost.runUntil(forget::isFinishing);

        loginByName(login, "driver02", "newpass9");
        assertEquals(StubServer.sessionOf("13900000004"), BuProcessor.getInstance().getLoginUser().session_id);
    }

    @Test
    public void phoneAndCodeLoginKeepsTheSessionAndSendsThePushId() throws Exception {
        LoginActivity login = openLogin();
        View agree = login.findViewById(R.id.agreement_check), button = login.findViewById(R.id.login_btn);
        // The agreement box starts checked: the first click unchecks it and disables login, and
        // the second restores both.
        agree.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(button.isEnabled());
        agree.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(button.isEnabled());

        type(login, R.id.login_phone, "13900000003");
        login.findViewById(R.id.code_btn).performClick();
        ShadowLooper.idleMainLooper();
        // As on the register screen, a send starts a countdown that the idle has already ticked
        // once.
        assertEquals("59s", text(login, R.id.code_btn));
        waitForCode("13900000003");
        type(login, R.id.verify_code, StubServer.lastCode("13900000003"));
        button.performClick();
        MainNewActivity main = AppHost.follow(login);

        String session = BuProcessor.getInstance().getLoginUser().session_id;
        assertEquals(StubServer.sessionOf("13900000003"), session);
        // The login is also kept in shared preferences under "login_user", with the same session
        // as the one in memory.
        LoginUser kept = (LoginUser) SharePreferenceUtil.getInstance().getObjectValue(main, "login_user");
        assertEquals(session, kept.session_id);
        // The server records the push client id sent with the login, and it must match the one
        // PushManager reports on this device.
        assertEquals(PushManager.getInstance().getClientid(main), StubServer.cid("13900000003"));
        main.findViewById(R.id.fourth_image).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.root_container4).getVisibility());
        AppHost.runUntil(() -> "用户0003".equals(text(main, R.id.user_name_tv)));

        // A new process: a new HTTP client without the cookie, the kept login loaded as GlApplication does.
        RequestManager.init(RuntimeEnvironment.getApplication());
        // Reloading settings restores the kept LoginUser into BuProcessor.
        BuProcessor.getInstance().loadSettings();
        MainNewActivity again = AppHost.follow(AppHost.launch());
        again.findViewById(R.id.fourth_image).performClick();
        AppHost.runUntil(() -> "用户0003".equals(text(again, R.id.user_name_tv)));
        // No dialog under this tag means the "me" tab did not ask to log in; the kept session
        // alone was enough.
        assertNull(again.getSupportFragmentManager().findFragmentByTag(Dialog_Yes_No.TAG));
    }

    /** The main screen of a logged-in user with the "me" tab open, its account shown. */
    static MainNewActivity meTab(String mobile) throws Exception {
        // An empty user name means the account has not yet come back from the server; the wait
        // stops once any name is shown.
        MainNewActivity main = AppHost.launchLoggedIn(mobile);
        main.findViewById(R.id.fourth_image).performClick();
        AppHost.runUntil(() -> !text(main, R.id.user_name_tv).isEmpty());
        return main;
    }

    /** Hands the finished activity's result back to its caller, matched by the intent that started it. */
    static void returnTo(Activity caller, Activity finished) {
        // Robolectric does not deliver activity results by itself. Unlike AppHost.returnResult,
        // which uses the last intent follow brought up, this matches by the finished activity's
        // own intent. That lets chained returns work, as when the second phone step returns before
        // the first.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    @Test
    public void meTabShowsTheAccount() throws Exception {
        MainNewActivity main = meTab("13900000005");
        assertEquals("用户0005", text(main, R.id.user_name_tv));
        assertEquals("0.00元", text(main, R.id.my_balance_tv));
        assertEquals("2 张", text(main, R.id.my_coupon_tv));
        assertEquals(View.VISIBLE, main.findViewById(R.id.phone_ll).getVisibility());
        assertEquals("用户0005", BuProcessor.getInstance().getLoginUser().userName);
    }

    @Test
    public void profileChangesNickNameAndAvatarFromTheCamera() throws Exception {
        // Each profile test uses its own mobile number, so its account does not collide with those
        // of other tests.
        MainNewActivity main = meTab("13900000007");
        main.findViewById(R.id.rl_user_base_info).performClick();
        MineBaseInfoActivity base = AppHost.follow(main);
        AppHost.runUntil(() -> "用户0007".equals(text(base, R.id.tv_user_nick_name)));

        base.findViewById(R.id.ll_user_nick_name).performClick();
        ModifyNickActivity nick = AppHost.follow(base);
        assertEquals("用户0007", text(nick, R.id.cet_nickname));
        type(nick, R.id.cet_nickname, "小王");
        nick.findViewById(R.id.bt_update).performClick();
        AppHost.runUntil(nick::isFinishing);
        returnTo(base, nick);
        AppHost.runUntil(() -> "小王".equals(text(base, R.id.tv_user_nick_name)));
        // The new nickname must reach both the profile screen and the "me" tab on the main screen
        // below it.
        AppHost.runUntil(() -> "小王".equals(text(main, R.id.user_name_tv)));

        base.findViewById(R.id.rl_head_imge).performClick();
        AvatarActivity avatar = AppHost.follow(base);
        avatar.findViewById(R.id.bt_change_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_dialog_camera).performClick();
        // The camera is not real: the started intent is inspected, and its output URI receives a
        // JPEG written here. The content resolver opens that URI through AppHost.MediaProvider.
        Intent camera = shadowOf(avatar).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = avatar.getContentResolver().openOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(avatar).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(avatar).getNextStartedActivityForResult().intent;
        // The crop step must receive the file the camera wrote, so a non-empty file shows the
        // photo reached it.
        assertTrue(new File(crop.getData().getPath()).length() > 0);
        // The cropped picture comes back as a bitmap in the "data" extra, which the avatar screen
        // then uploads.
        shadowOf(avatar).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(360, 360, Bitmap.Config.ARGB_8888)));
        AppHost.runUntil(avatar::isFinishing);
        String url = BuProcessor.getInstance().getLoginUser().avatar;
        assertTrue(url, url.startsWith("http://127.0.0.1:8089/img/avatar"));
        // The avatar screen must finish with result code 1601, which the profile screen receives
        // through returnTo.
        assertEquals(1601, shadowOf(avatar).getResultCode());
        returnTo(base, avatar);
        ImageView head = (ImageView) main.findViewById(R.id.mine_head_iv);
        // The head image has changed once its bitmap no longer comes from the default_avatar
        // resource.
        AppHost.runUntil(() -> head.getDrawable() instanceof BitmapDrawable
                && shadowOf(((BitmapDrawable) head.getDrawable()).getBitmap()).getCreatedFromResId() != R.drawable.default_avatar);
    }

    @Test
    public void profileChangesThePhoneInTwoSteps() throws Exception {
        MainNewActivity main = meTab("13900000008");
        main.findViewById(R.id.rl_user_base_info).performClick();
        MineBaseInfoActivity base = AppHost.follow(main);
        AppHost.runUntil(() -> "13900000008".equals(text(base, R.id.tv_user_phone)));
        base.findViewById(R.id.ll_user_phone).performClick();
        ModifyPhoneActivity first = AppHost.follow(base);
        assertEquals("13900000008", text(first, R.id.cet_phone));
        first.findViewById(R.id.bt_verify_code).performClick();
        waitForCode("13900000008");
        // Same choice as on the register screen: a code certain to differ from the one sent, to
        // see the wrong-code error first.
        type(first, R.id.et_verify_code, "000000".equals(StubServer.lastCode("13900000008")) ? "111111" : "000000");
        first.findViewById(R.id.bt_next).performClick();
        AppHost.runUntil(() -> "验证码错误".equals(text(first, R.id.tv_error_phone)));
        type(first, R.id.et_verify_code, StubServer.lastCode("13900000008"));
        first.findViewById(R.id.bt_next).performClick();

        ModifyPhoneSecondActivity second = AppHost.follow(first);
        type(second, R.id.cet_phone, "13900000018");
        second.findViewById(R.id.bt_verify_code).performClick();
        waitForCode("13900000018");
        type(second, R.id.et_verify_code, StubServer.lastCode("13900000018"));
        second.findViewById(R.id.bt_next).performClick();
        AppHost.runUntil(second::isFinishing);
        // Results are handed back innermost first, second to first, then first to the profile
        // screen, matching how the activities were started.
        returnTo(first, second);
        returnTo(base, first);
        AppHost.runUntil(() -> "13900000018".equals(text(base, R.id.tv_user_phone)));
        AppHost.runUntil(() -> "13900000018".equals(text(main, R.id.phone_value)));
        // The server now holds a session under the new number, so the change moved the account
        // there.
        assertTrue(StubServer.sessionOf("13900000018") != null);
    }

    @Test
    public void profileChangesThePasswordMarkingAWrongOldOneThenAsksToLogInAgain() throws Exception {
        registerOnServer("driver03", "secret1", "13900000006");
        MainNewActivity main = meTab("13900000006");
        main.findViewById(R.id.rl_user_base_info).performClick();
        MineBaseInfoActivity base = AppHost.follow(main);
        base.findViewById(R.id.ll_modify_password).performClick();
        ModifyPasswordActivity password = AppHost.follow(base);
        // The wrong old password must be rejected by the server before the correct one is tried.
        type(password, R.id.cet_old_password, "wrong99");
        type(password, R.id.cet_new_password, "newpass9");
        type(password, R.id.cet_confirm_password, "newpass9");
        password.findViewById(R.id.bt_commit).performClick();
        AppHost.runUntil(() -> "原密码错误".equals(text(password, R.id.tv_error_old_password)));
        type(password, R.id.cet_old_password, "secret1");
        password.findViewById(R.id.bt_commit).performClick();
        // Confirming the success dialog clears the session and opens the login screen from the
        // password screen.
        assertEquals("密码修改成功，请重新登录", confirm(password));

        LoginActivity login = AppHost.follow(password);
        assertTrue(password.isFinishing());
        assertNull(BuProcessor.getInstance().getLoginUser().session_id);
        loginByName(login, "driver03", "newpass9");
        assertEquals(StubServer.sessionOf("13900000006"), BuProcessor.getInstance().getLoginUser().session_id);
    }

    static SettingsActivity settings(String mobile) throws Exception {
        MainNewActivity main = meTab(mobile);
        main.findViewById(R.id.user_settings_container).performClick();
        return AppHost.follow(main);
    }

    @Test
    public void settingsSwitchBookingPushShowVersionPhoneAgreementAndUpdate() throws Exception {
        SettingsActivity settings = settings("13900000010");
        // The version is shown at once, while the service phone number needs a server answer and
        // is waited for.
        assertEquals("1.0", text(settings, R.id.version_value));
        AppHost.runUntil(() -> "400-820-8899".equals(text(settings, R.id.call_number)));

        // An empty payload; the assertions expect PushManager.deliver to return false while
        // receiving is off and true once it is back on.
        byte[] push = new byte[0];
        // The switch starts on: the first click turns receiving off, recorded as "0", and the
        // second turns it back on, stored as "1".
        settings.findViewById(R.id.receive_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("0", BuProcessor.getInstance().getReceiveGeMsg());
        assertFalse(PushManager.deliver(settings, push));
        settings.findViewById(R.id.receive_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1", SharePreferenceUtil.getInstance().getStringValue(settings, "receive_ge_msg"));
        assertTrue(PushManager.deliver(settings, push));

        settings.findViewById(R.id.user_protocal_container).performClick();
        UserAgreement agreement = AppHost.follow(settings);
        // The agreement page must load exactly the URL held in the string resource.
        assertEquals(settings.getString(R.string.user_agreement_url),
                shadowOf((WebView) agreement.findViewById(R.id.wv_agreement)).getLastLoadedUrl());

        settings.findViewById(R.id.upgrade_iv).performClick();
        assertEquals("当前已是最新版本", confirm(settings));
    }

    @Test
    public void logoutGoesBackToLoginWithTheSessionCleared() throws Exception {
        SettingsActivity settings = settings("13900000011");
        settings.findViewById(R.id.logout_btn).performClick();
        // Logout goes through a confirmation dialog; only after it is confirmed do the session
        // clear and the login screen open.
        assertEquals("确定退出", confirm(settings));
        LoginActivity login = AppHost.follow(settings);
        assertTrue(settings.isFinishing());
        assertNull(BuProcessor.getInstance().getLoginUser().session_id);
        // The server drops the session asynchronously after the app returns to login, so this
        // waits for it.
        AppHost.runUntil(() -> StubServer.sessionOf("13900000011") == null);
    }

    @Test
    public void anExpiredSessionShowsTheDialogAndLeadsToLogin() throws Exception {
        MainNewActivity main = AppHost.launchLoggedIn("13900000012");
        // A new server starts again from its data file, so the session from the login just made is
        // unknown to it. The next request must then be refused as expired.
        AppHost.startServer();
        main.findViewById(R.id.fourth_image).performClick();
        assertEquals("当前会话已过期，请重新登录", confirm(main));
        LoginActivity login = AppHost.follow(main);
        assertNull(BuProcessor.getInstance().getLoginUser().session_id);
    }

    @Test
    public void invalidMobileIsRefusedBeforeAnyRequest() throws Exception {
        LoginActivity login = openLogin();
        // Seven digits fail the local mobile check, so the request is refused before anything is
        // sent.
        type(login, R.id.login_phone, "1390000");
        login.findViewById(R.id.code_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入正确的手机号!", ShadowToast.getTextOfLatestToast());
        // The pause leaves time for any request to reach the server. No recorded code and a
        // still-enabled button show none was sent and no countdown started.
        Thread.sleep(300);
        assertNull(StubServer.lastCode("1390000"));
        assertTrue(login.findViewById(R.id.code_btn).isEnabled());
    }
}
