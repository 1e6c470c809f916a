/*
 * Checks that BuProcessor keeps a login across a simulated process restart. setUp and every
 * restart null the singleton's static instance field by reflection, then build, init and
 * loadSettings a new one, so anything read afterwards must come from stored settings rather than
 * from the old object.
 */
package com.priridex.app.business;

import android.app.Application;

import com.priridex.app.business.datamaster.LoginUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuProcessorLoginTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Robolectric does not reset static fields between tests, so this also clears a singleton
        // left behind by an earlier test.
        restartProcessor();
    }

    /** A new process: the singleton is made again and keeps only what was stored. */
    private BuProcessor restartProcessor() throws Exception {
        Field instance = BuProcessor.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        BuProcessor processor = BuProcessor.getInstance();
        processor.init(app);
        processor.loadSettings();
        return processor;
    }

    @Test
    public void loginUserSurvivesReload() throws Exception {
        LoginUser user = new LoginUser();
        user.session_id = "s-42";
        user.phone = "13800000000";
        BuProcessor.getInstance().setLoginUser(user);

        // The restart drops the in-memory user, so both fields only match if setLoginUser wrote
        // them where loadSettings reads them back.
        LoginUser loaded = restartProcessor().getLoginUser();

        assertEquals("s-42", loaded.session_id);
        assertEquals("13800000000", loaded.phone);
    }

    @Test
    public void blankLoginUserWhenNothingStored() {
        // Robolectric gives each test fresh app storage, so with nothing stored getLoginUser is
        // expected to hand back an empty LoginUser rather than null.
        LoginUser loaded = BuProcessor.getInstance().getLoginUser();

        assertNotNull(loaded);
        assertNull(loaded.session_id);
    }
}
