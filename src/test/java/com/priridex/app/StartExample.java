/*
 * Runs the app's start screens under Robolectric with native graphics so that screenshots can be
 * saved. A first run with an empty user walks from WelcomeActivity through the last guide page to
 * the main screen. A later run logs straight in to main. Each step waits on the main looper
 * through AppHost before asserting and saving its screenshot.
 */
package com.priridex.app;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.priridex.app.business.BuProcessor;
import com.priridex.app.business.datamaster.LoginUser;
import com.priridex.app.ui.activity.main.MainNewActivity;
import com.priridex.app.ui.activity.startup.WelcomeActivity;
import com.priridex.app.ui.activity.startup.guide.GuideActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Yes_No;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The app's start, as the host runs it: the launcher activity, the guide on a first run, the main
 * screen with its map tab; a screenshot of each under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    @Test
    public void firstRunWalksTheGuideToTheMainScreen() throws Exception {
        // An empty LoginUser is set before the launch, and WelcomeActivity then goes to the guide.
        BuProcessor.getInstance().setLoginUser(new LoginUser()); // a fresh install holds no user
        Activity welcome = AppHost.launch();
        assertTrue(welcome instanceof WelcomeActivity);
        AppHost.screenshot(welcome, "welcome");

        GuideActivity guide = AppHost.follow(welcome);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_view_pager);
        // Item 3 is the fourth page, the one where the begin button is shown.
        pager.setCurrentItem(3);
        final View[] begin = new View[1];
        // The pager keeps several page views as children at once, so every child is searched and
        // the visible begin button is kept.
        AppHost.runUntil(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View button = pager.getChildAt(i).findViewById(R.id.begin_to_use);
                if (button.getVisibility() == View.VISIBLE) begin[0] = button;
            }
            return begin[0] != null;
        });
        AppHost.screenshot(guide, "guide");
        begin[0].performClick();
        // The guide's result is handed back to WelcomeActivity, which then moves on to the main
        // screen.
        AppHost.returnResult(welcome, guide);
        MainNewActivity main = AppHost.follow(welcome);
        // One second of wall-clock time on the looper gives a session-expired dialog time to
        // appear before its absence is asserted.
        final long until = System.currentTimeMillis() + 1000;
        AppHost.runUntil(() -> System.currentTimeMillis() > until);
        assertNull(main.getSupportFragmentManager().findFragmentByTag(Dialog_Yes_No.TAG)); // no session to expire
        assertFalse(main.isFinishing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.map).getVisibility());
        AppHost.screenshot(main, "main");
    }

    @Test
    public void laterRunWithASessionChecksForAnUpdateThenOpensMain() throws Exception {
        // Only the returned main screen is captured; this test makes no further assertion.
        MainNewActivity main = AppHost.launchLoggedIn("13900000001");
        AppHost.screenshot(main, "main-later-run");
    }
}
