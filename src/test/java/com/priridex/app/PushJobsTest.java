/*
 * Drives push messages end to end under Robolectric. A test logs in and may lock a pile to get a
 * real order number. It then sets whether the app looks foregrounded, feeds a JSON payload to the
 * push library and taps the single notification that results. The message type (0 to 3) and the
 * foreground flag together decide which chain of screens is asserted. The helpers share no state,
 * and each one waits on the main looper through AppHost until the server's answer or the expected
 * screen appears. The last test counts client-id binds on the server across resumes, an id change
 * and a logout.
 */
package com.priridex.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import org.robolectric.shadows.ShadowInstrumentation;

import com.igexin.sdk.PushManager;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APILock;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.notification.AlertDialogActivity;
import com.priridex.app.notification.PowerOffDialogActivity;
import com.priridex.app.ui.activity.main.MainNewActivity;
import com.priridex.app.ui.activity.main.PayActivity;
import com.priridex.app.ui.activity.main.SiteSubscribeActivity;
import com.priridex.app.ui.activity.myself.SettingsActivity;
import com.priridex.app.ui.activity.startup.LoginActivity;
import com.priridex.app.ui.activity.startup.WelcomeActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Balance_Not_Enough2;
import com.priridex.app.ui.dialogFragments.Dialog_Power_Off;
import com.priridex.app.ui.dialogFragments.Dialog_Yes_No;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pushes from the push service (stubs/getui) shown as notifications and opened when tapped, and the
 * push client id bound to the account, on an app started from the launcher against stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    /**
     * Every test logs in with this number, so the server's bind count and client id are read back
     * under the same key.
     */
    private static final String MOBILE = "13900000017";

    /**
     * Runs before each test so the server can answer before any screen is launched.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** What the system reports as the top activity: this app's main screen, or the home screen. */
    private static void appInForeground(boolean foreground) {
        // setTasks replaces the reported task list with this one task, and its top activity is
        // what marks the app as foreground or background.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = foreground ? new ComponentName(app(), MainNewActivity.class)
                : new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    /** A pile locked for the logged-in user: the order a push names. */
    private static String lockPile() throws Exception {
        final ResponseData[] answer = new ResponseData[1];
        HashMap<String, String> params = new HashMap<>();
        params.put("barcode", "1010101");
        // The callback writes into a one-slot array because a lambda may only capture effectively
        // final locals.
        GLRequestApi.getInstance().lockPile(r -> answer[0] = r, null, params);
        // Waits until the callback has stored the answer, so parseData never runs on a null slot.
        AppHost.runUntil(() -> answer[0] != null);
        // This order number is what later payloads carry as order_no, and what PayActivity must
        // end up receiving.
        return answer[0].parseData(APILock.class).order_no;
    }

    /** The push service hands the message on; the one notification it makes is tapped. */
    private static Activity pushAndTap(String json) throws Exception {
        // The payload reaches the push library as UTF-8 bytes, and deliver must report it as
        // accepted.
        assertTrue(PushManager.deliver(app(), json.getBytes("UTF-8")));
        // Idling the main looper lets the receiver run and post its notification before
        // notifications are counted.
        ShadowLooper.idleMainLooper();
        List<Notification> shown = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Exactly one notification is required, so a receiver that posts two for one message fails
        // here.
        assertEquals(1, shown.size());
        // What the receiver itself opened at once is left aside: the tapped notification is followed.
        while (shadowOf(app()).getNextStartedActivity() != null) {
        }
        // The saved intent inside the notification's pending intent is what a tap would fire, and
        // AppHost.start launches it.
        return AppHost.start(shadowOf(shown.get(0).contentIntent).getSavedIntent());
    }

    private static <T extends DialogFragment> T dialog(final FragmentActivity activity, final String tag) throws Exception {
        // Dialogs are added after the activity starts, so the helper waits until a fragment exists
        // under the tag.
        AppHost.runUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        // The cast is unchecked: the caller's type parameter picks the class, and a wrong one
        // fails only where the result is used.
        @SuppressWarnings("unchecked")
        T dialog = (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog;
    }

    /** Lets the app take in the server's answers (half a second of the main looper). */
    private static void settle() throws Exception {
        // Wall-clock time bounds the wait, so runUntil keeps turning the main looper until half a
        // second has passed.
        final long until = System.currentTimeMillis() + 500;
        AppHost.runUntil(() -> System.currentTimeMillis() > until);
    }

    @Test
    public void chargeFullTappedInBackgroundOpensPayThroughWelcomeAndMain() throws Exception {
        AppHost.launchLoggedIn(MOBILE);
        String order = lockPile();
        // With the launcher on top, the tap is routed through WelcomeActivity first.
        appInForeground(false);
        Activity welcome = pushAndTap("{\"type\":0,\"order_no\":\"" + order + "\",\"content\":\"充电已满\"}");
        assertTrue(welcome instanceof WelcomeActivity);
        // Welcome leads to Main and Main forwards to Pay, and each hop is taken with
        // AppHost.follow.
        MainNewActivity main = AppHost.follow(welcome);
        PayActivity pay = AppHost.follow(main);
        // The order from lockPile must reach PayActivity unchanged under order_id_key.
        assertEquals(order, pay.getIntent().getStringExtra("order_id_key"));
    }

    @Test
    public void siteAvailableTappedInForegroundOpensBooking() throws Exception {
        AppHost.launchLoggedIn(MOBILE);
        // In the foreground, the tap opens the target screen directly, without WelcomeActivity.
        appInForeground(true);
        final Activity booking = pushAndTap("{\"type\":1,\"site_id\":\"101\"}");
        assertTrue(booking instanceof SiteSubscribeActivity);
        // The site name appears only after the screen has loaded site 101 from the server, so the
        // test waits instead of asserting at once.
        AppHost.runUntil(() -> "人民广场充电站".equals(
                ((TextView) booking.findViewById(R.id.site_name_tv)).getText().toString()));
    }

    @Test
    public void balanceLowInForegroundStopsTheRemindersOnTheServer() throws Exception {
        AppHost.launchLoggedIn(MOBILE);
        final String order = lockPile();
        appInForeground(true);
        final Activity alert = pushAndTap("{\"type\":2,\"order_no\":\"" + order + "\",\"content\":\"余额不足\"}");
        assertTrue(alert instanceof AlertDialogActivity);
        Dialog_Balance_Not_Enough2 dialog = dialog((FragmentActivity) alert, Dialog_Balance_Not_Enough2.TAG);
        // Clicking cancel-charging in the low-balance dialog is what makes the server stop
        // reminding for this order.
        dialog.getDialog().findViewById(R.id.cancle_charging_btn).performClick();
        // Both conditions must hold: the server flags the order, and the alert activity closes
        // itself.
        AppHost.runUntil(() -> StubServer.noRemind(order) && alert.isFinishing());
    }

    @Test
    public void powerOffTappedInBackgroundOffersPayNowThroughWelcomeAndMain() throws Exception {
        AppHost.launchLoggedIn(MOBILE);
        String order = lockPile();
        appInForeground(false);
        Activity welcome = pushAndTap("{\"type\":3,\"order_no\":\"" + order + "\",\"content\":\"已停止充电\"}");
        MainNewActivity main = AppHost.follow(welcome);
        // Type 3 in the background makes Main forward to the power-off dialog activity, not
        // straight to Pay as type 0 does.
        PowerOffDialogActivity powerOff = AppHost.follow(main);
        Dialog_Power_Off dialog = dialog(powerOff, Dialog_Power_Off.TAG);
        // The pay button leads from the power-off dialog to PayActivity with the same order.
        dialog.getDialog().findViewById(R.id.pay_btn).performClick();
        PayActivity pay = AppHost.follow(powerOff);
        assertEquals(order, pay.getIntent().getStringExtra("order_id_key"));
    }

    @Test
    public void emptyPushPayloadShowsNothing() throws Exception {
        MainNewActivity main = AppHost.launchLoggedIn(MOBILE);
        // An empty payload is still accepted by deliver, and the app must then ignore it.
        assertTrue(PushManager.deliver(app(), new byte[0]));
        ShadowLooper.idleMainLooper();
        // Nothing is posted, nothing is started, and the main screen stays open.
        assertEquals(0, shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).size());
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    @Test
    public void clientIdBoundOnResumeOnceThenAfterANewIdAndAfterALogout() throws Exception {
        final MainNewActivity main = AppHost.launchLoggedIn(MOBILE);
        // Launching and resuming main binds the client id, and the wait ends at the first bind.
        AppHost.runUntil(() -> StubServer.binds(MOBILE) == 1);
        assertEquals(PushManager.getInstance().getClientid(app()), StubServer.cid(MOBILE));
        // Gives any extra bind time to happen, so the next count is not read too early.
        settle();

        Instrumentation host = ShadowInstrumentation.getInstrumentation();
        host.callActivityOnPause(main);
        host.callActivityOnResume(main);
        settle();
        // A pause and resume with an unchanged client id must not bind again.
        assertEquals(1, StubServer.binds(MOBILE));

        // the push service gives this device a new client id
        app().getSharedPreferences("getui_push", Context.MODE_PRIVATE).edit().putString("clientid", "cid17new").commit();
        // Once the stored client id has changed, the next resume binds again with the new id,
        // making the second bind.
        host.callActivityOnPause(main);
        host.callActivityOnResume(main);
        AppHost.runUntil(() -> StubServer.binds(MOBILE) == 2);
        assertEquals("cid17new", StubServer.cid(MOBILE));

        // Logout goes through settings and a yes/no confirmation, where the right button confirms.
        main.findViewById(R.id.user_settings_container).performClick();
        SettingsActivity settings = AppHost.follow(main);
        settings.findViewById(R.id.logout_btn).performClick();
        Dialog_Yes_No confirm = dialog(settings, Dialog_Yes_No.TAG);
        confirm.getDialog().findViewById(R.id.dialog_right_btn).performClick();
        assertTrue(AppHost.follow(settings) instanceof LoginActivity);

        // Logging in again after the logout binds a third time, even though the client id has not
        // changed since the second bind.
        AppHost.launchLoggedIn(MOBILE);
        AppHost.runUntil(() -> StubServer.binds(MOBILE) == 3);
    }
}
