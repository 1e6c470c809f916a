/*
 * Runs GLRequestApi calls end to end through RequestManager's Volley queue against StubServer on
 * port 8089. The call helper sends one request, pumps the main looper until a listener fires, and
 * fails the test on any error. Tests then chain calls: the code StubServer recorded for the mobile
 * is fed into login, and that login is what the later account call relies on.
 */
package com.priridex.app.business;

import android.app.Application;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priridex.app.business.data.APILogin;
import com.priridex.app.business.data.APIMineInfo;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.network.RequestManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** GLRequestApi through RequestManager's queue against stubs/server on the base-URL setting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GLRequestApiServerTest {

    /**
     * Matches the shape of the GLRequestApi methods, so they can be passed as method references
     * such as api::login.
     */
    interface Call {
        void send(Response.Listener<ResponseData> l, Response.ErrorListener e, Map<String, String> params);
    }

    @Before
    public void setUp() throws Exception {
        StubServer.start(8089);
        Application app = RuntimeEnvironment.getApplication();
        BuProcessor.getInstance().init(app);
        BuProcessor.getInstance().loadSettings();
        RequestManager.init(app);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** Sends one call and runs the main looper until Volley delivered its answer. */
    private ResponseData call(Call call, String... keyValues) throws InterruptedException {
        final ResponseData[] answer = new ResponseData[1];
        final VolleyError[] error = new VolleyError[1];
        Map<String, String> params = new HashMap<>();
        // Arguments come as key, value pairs, so ("mobile", m) becomes one map entry; an odd count
        // throws ArrayIndexOutOfBoundsException on the missing value.
        for (int i = 0; i < keyValues.length; i += 2) params.put(keyValues[i], keyValues[i + 1]);
        call.send(r -> answer[0] = r, e -> error[0] = e, params);
        // Volley delivers results through the main looper, which Robolectric only runs when idled,
        // so the loop idles it every 10 ms for up to 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        while (answer[0] == null && error[0] == null && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Any error listener call fails here; a timeout leaves both slots null and fails on the
        // next line.
        assertNull(error[0]);
        assertNotNull(answer[0]);
        return answer[0];
    }

    @Test
    public void smsLoginThenAccount() throws Exception {
        GLRequestApi api = GLRequestApi.getInstance();
        String mobile = "13912345678";
        assertEquals(0, call(api::validateLogin, "mobile", mobile).code);

        // StubServer.lastCode gives the code it issued for this mobile during the validateLogin
        // call above.
        ResponseData login = call(api::login, "open_id", mobile, "mobile", mobile,
                "validate_code", StubServer.lastCode(mobile));
        assertEquals(0, login.code);
        assertFalse(login.parseData(APILogin.class).session_id.isEmpty());

        // No parameters are sent, so the account whose mobile comes back can only be found through
        // the login just made.
        ResponseData account = call(api::getMyAccount);
        assertEquals(0, account.code);
        assertEquals(mobile, account.parseData(APIMineInfo.class).mobile);
    }

    @Test
    public void callNeedingLoginWithoutOneAnswers20() throws Exception {
        // Without a prior login the account call is expected to arrive as a normal answer with
        // code 20, since call also asserts that no VolleyError came.
        assertEquals(20, call(GLRequestApi.getInstance()::getMyAccount).code);
    }
}
