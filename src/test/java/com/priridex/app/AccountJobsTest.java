package com.priridex.app;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.priridex.app.business.BuProcessor;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.business.datamaster.LoginUser;
import com.priridex.app.ui.activity.main.MainNewActivity;
import com.priridex.app.ui.activity.startup.LoginActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Yes_No;
import com.priridex.app.util.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The account jobs from the launcher: register, log in both ways, forgotten password, the "me" tab,
 * the profile editors and the settings screen, against stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        BuProcessor.getInstance().setLoginUser(new LoginUser());
    }

    /** Launcher, main screen without a session, the "me" tab asks to log in, confirm: the login screen. */
    static LoginActivity openLogin() throws Exception {
        SharePreferenceUtil.getInstance().setBooleanValue(RuntimeEnvironment.getApplication(), "first_open_key", false);
        MainNewActivity main = AppHost.follow(AppHost.launch());
        main.findViewById(R.id.fourth_image).performClick();
        confirm(main);
        return AppHost.follow(main);
    }

    /** Presses the right button of the Dialog_Yes_No the activity shows. */
    static String confirm(FragmentActivity activity) throws Exception {
        final Dialog_Yes_No[] dialog = new Dialog_Yes_No[1];
        AppHost.runUntil(() -> (dialog[0] = (Dialog_Yes_No) activity.getSupportFragmentManager()
                .findFragmentByTag(Dialog_Yes_No.TAG)) != null && dialog[0].getView() != null);
        String content = ((TextView) dialog[0].getView().findViewById(R.id.dialog_content_tv)).getText().toString();
        dialog[0].getView().findViewById(R.id.dialog_right_btn).performClick();
        ShadowLooper.idleMainLooper();
        return content;
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Moves the focus from one field to another, as a tap on the next field does. */
    static void leave(Activity activity, int from, int to) {
        activity.findViewById(from).requestFocus();
        activity.findViewById(to).requestFocus();
    }

    static void waitForCode(String mobile) throws Exception {
        AppHost.runUntil(() -> StubServer.lastCode(mobile) != null);
    }

    /** An account made on the server directly (the register screen has its own test). */
    static void registerOnServer(String name, String password, String mobile) throws Exception {
        final ResponseData[] answer = new ResponseData[1];
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        GLRequestApi.getInstance().validateRegister(r -> answer[0] = r, null, params);
        AppHost.runUntil(() -> answer[0] != null);
        params.put("user_name", name);
        params.put("password", password);
        params.put("verification_code", StubServer.lastCode(mobile));
        answer[0] = null;
        GLRequestApi.getInstance().register(r -> answer[0] = r, null, params);
        AppHost.runUntil(() -> answer[0] != null);
        assertEquals(0, answer[0].code);
    }

    /** The user-name tab of the login screen, then the main screen it opens. */
    static MainNewActivity loginByName(LoginActivity login, String name, String password) throws Exception {
        login.findViewById(R.id.user_name_btn).performClick();
        type(login, R.id.login_user_name_et, name);
        type(login, R.id.password_et, password);
        login.findViewById(R.id.login_btn).performClick();
        return AppHost.follow(login);
    }

    @Test
    public void phoneAndCodeLoginKeepsTheSessionAndSendsThePushId() throws Exception {
        LoginActivity login = openLogin();
        View agree = login.findViewById(R.id.agreement_check), button = login.findViewById(R.id.login_btn);
        agree.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(button.isEnabled());
        agree.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(button.isEnabled());

        type(login, R.id.login_phone, "13900000003");
        login.findViewById(R.id.code_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("59s", text(login, R.id.code_btn));
        waitForCode("13900000003");
        type(login, R.id.verify_code, StubServer.lastCode("13900000003"));
        button.performClick();
        MainNewActivity main = AppHost.follow(login);

        String session = BuProcessor.getInstance().getLoginUser().session_id;
        assertEquals(StubServer.sessionOf("13900000003"), session);
        assertEquals(com.igexin.sdk.PushManager.getInstance().getClientid(main), StubServer.cidOf("13900000003"));
        main.findViewById(R.id.fourth_image).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.root_container4).getVisibility());
        AppHost.runUntil(() -> "13900000003".equals(text(main, R.id.phone_value)));
    }

    @Test
    public void invalidMobileIsRefusedBeforeAnyRequest() throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.login_phone, "1390000");
        login.findViewById(R.id.code_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入正确的手机号!", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        assertNull(StubServer.lastCode("1390000"));
        assertTrue(login.findViewById(R.id.code_btn).isEnabled());
    }
}
