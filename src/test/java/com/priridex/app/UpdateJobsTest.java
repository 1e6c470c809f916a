/*
 * Checks the update path. When the server's version code is raised to 2, a later start shows an
 * update dialog. Accepting it starts UpdateService while WelcomeActivity moves on to main, and the
 * service is then driven by hand. The first download ends with the file removed and no installer,
 * because nothing gives the file and the app a matching signature. After the installed app and the
 * archive path are given the same signature, a second start command ends in an installer intent.
 * The start intent is kept in a field between the helper and the test.
 */
package com.priridex.app;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;

import com.priridex.app.notification.UpdateService;
import com.priridex.app.ui.activity.main.MainNewActivity;
import com.priridex.app.ui.dialogFragments.Dialog_Yes_No;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update offered at the start (WelcomeActivity's dialog, UpdateService's download from
 * stubs/server), and the main screen of a first run without login.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {
    /**
     * The account that is logged in before the update is offered.
     */
    private static final String MOBILE = "13900000018";

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    /** A later start while the server offers version 2: "更新" starts the download service. */
    private Intent start;

    /**
     * Logs in first so that the next launch is a returning start, then raises the version and
     * launches again.
     */
    private UpdateService acceptTheUpdate() throws Exception {
        AppHost.launchLoggedIn(MOBILE);
        StubServer.setVersionCode(2);
        final Activity welcome = AppHost.launch();
        // The dialog is added only after the version check answers, so the test waits for it.
        AppHost.runUntil(() -> ((FragmentActivity) welcome).getSupportFragmentManager()
                .findFragmentByTag(Dialog_Yes_No.TAG) != null);
        Dialog_Yes_No dialog = (Dialog_Yes_No) ((FragmentActivity) welcome).getSupportFragmentManager()
                .findFragmentByTag(Dialog_Yes_No.TAG);
        assertEquals("有新版本2.0", ((android.widget.TextView) dialog.getDialog().findViewById(R.id.dialog_content_tv)).getText().toString());
        // The right button accepts the update.
        dialog.getDialog().findViewById(R.id.dialog_right_btn).performClick();
        // The service intent is kept in start so that the test can send a second start command
        // with it.
        start = shadowOf(welcome).getNextStartedService();
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
        // Accepting also moves the app on to the main screen.
        assertTrue(shadowOf(welcome).getNextStartedActivity().getComponent().getClassName()
                .equals(MainNewActivity.class.getName()));
        // create() does not call onStartCommand, so the test calls it directly with start id 1.
        UpdateService service = Robolectric.buildService(UpdateService.class, start).create().get();
        service.onStartCommand(start, 0, 1);
        // A progress notification must be up right after the first command.
        assertNotNull("progress notification", notifications().getNotification(UpdateService.NOTIFICATION_ID));
        return service;
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static File downloaded() {
        // Both the download's own checks and the package manager's archive answer use this path.
        return new File(Environment.getExternalStorageDirectory(), "charge_download/app.apk");
    }

    @Test
    public void updateIsDownloadedAndHandedToTheInstallerOnlyWhenThisAppSignedAlike() throws Exception {
        final UpdateService service = acceptTheUpdate();
        // The notification is cancelled once the download has ended.
        AppHost.runUntil(() -> notifications().getNotification(UpdateService.NOTIFICATION_ID) == null);
        // No signatures are set yet, so the file is not matched to this app and no installer is
        // started.
        assertFalse("a file that is not this app is deleted", downloaded().exists());
        assertNull(shadowOf(service).getNextStartedActivity());

        // what the package manager reads from the archive and from the installed app: the same signer
        String app = RuntimeEnvironment.getApplication().getPackageName();
        // The same Signature object goes to both the installed package and the archive, so the two
        // compare equal.
        Signature sign = new Signature("3082017a30820123a003020102");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.getInternalMutablePackageInfo(app).signatures = new Signature[]{sign};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app;
        archive.signatures = new Signature[]{sign};
        // Archive info is registered by path, so it answers for the file that the next download
        // writes there.
        pm.setPackageArchiveInfo(downloaded().getAbsolutePath(), archive);

        // Start id 2 runs the download again, now that the signatures match.
        service.onStartCommand(start, 0, 2);
        final Intent[] installer = new Intent[1];
        // Polls the service's started activities and stops at the first one, the installer.
        AppHost.runUntil(() -> (installer[0] = shadowOf(service).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        assertEquals(Uri.fromFile(downloaded()), installer[0].getData());
        // The archive handed over must hold data, not an empty file.
        assertTrue(downloaded().length() > 0);
    }
}
