package com.priridex.app;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.android.volley.RequestQueue;
import com.priridex.app.business.BuProcessor;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APILogin;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.business.datamaster.LoginUser;
import com.priridex.app.network.RequestManager;
import com.priridex.app.ui.activity.main.MainNewActivity;
import com.priridex.app.util.SharePreferenceUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for the tests: the backend stand-in in this JVM, the launcher intent from the
 * manifest (with the phone's media store), each activity an activity starts brought up in turn, the
 * main looper run while the app waits for the server, and screenshots under target/screens/.
 */
public final class AppHost {

    /** The intent that follow brought up last. */
    private static Intent lastStarted;

    private AppHost() {
    }

    /** The request queue of the test before: answers still on their way must not reach this one. */
    private static RequestQueue lastQueue;

    /** A fresh backend stand-in: its state starts again from its data file. */
    public static void startServer() throws Exception {
        if (lastQueue != null && lastQueue != RequestManager.getRequestQueue()) {
            lastQueue.cancelAll(request -> true);
            lastQueue.stop();
        }
        lastQueue = RequestManager.getRequestQueue();
        // ButterKnife's click debounce is one static flag, re-enabled by a post to the looper of the test before.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        StubServer.stop();
        StubServer.start(8089);
    }

    /**
     * The phone's media store, which the framework asks to scan a camera's file:// output for an app
     * targeting below SDK 30 (the camera then gets the content URI): each scanned file gets a content
     * URI by its index, which opens that file.
     */
    public static class MediaProvider extends ContentProvider {
        private final List<File> files = new ArrayList<>();

        @Override public Bundle call(String method, String arg, Bundle extras) {
            files.add(new File(arg));
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/" + files.size()));
            return out;
        }

        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(files.get(Integer.parseInt(uri.getLastPathSegment()) - 1),
                    ParcelFileDescriptor.parseMode(mode));
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    /** The manifest's MAIN/LAUNCHER activity, brought up as the launcher would (on a phone with its media store). */
    public static Activity launch() {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        return start(main);
    }

    /** Brings up the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            // The host is a phone with a status bar, which Robolectric's default display lacks.
            Class<?> systemUi = Class.forName("org.robolectric.shadows.SystemUi");
            Method display = systemUi.getMethod("systemUiForDefaultDisplay");
            Method behave = systemUi.getMethod("setStatusBarBehavior",
                    Class.forName("org.robolectric.shadows.SystemUi$StatusBarBehavior"));
            Field standard = systemUi.getField("STANDARD_STATUS_BAR");
            display.setAccessible(true);
            behave.setAccessible(true);
            standard.setAccessible(true);
            behave.invoke(display.invoke(null), standard.get(null));
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, with time going on, until the condition holds (at most 20 s). */
    public static void runUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** Waits for the activity to start another one, and brings that one up. */
    public static <T extends Activity> T follow(final Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(next[0].getComponent());
        lastStarted = next[0];
        return start(next[0]);
    }

    /** Hands the result of the finished activity back to the one that started it for a result. */
    public static void returnResult(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(lastStarted, shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /**
     * A user logged in with the SMS code the server sent, kept as LoginActivity keeps it (the shared
     * HTTP client holds the server's login cookie); then the launcher, past the guide, to the main screen.
     */
    public static MainNewActivity launchLoggedIn(String mobile) throws Exception {
        final ResponseData[] answer = new ResponseData[1];
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        GLRequestApi.getInstance().validateLogin(r -> answer[0] = r, null, params);
        runUntil(() -> answer[0] != null);
        params.put("open_id", mobile);
        params.put("validate_code", StubServer.lastCode(mobile));
        answer[0] = null;
        GLRequestApi.getInstance().login(r -> answer[0] = r, null, params);
        runUntil(() -> answer[0] != null);
        APILogin login = answer[0].parseData(APILogin.class);
        LoginUser user = new LoginUser();
        user.session_id = login.session_id;
        user.phone = mobile;
        user.avatar = login.avatar;
        BuProcessor.getInstance().setLoginUser(user);
        SharePreferenceUtil.getInstance().setBooleanValue(RuntimeEnvironment.getApplication(), "first_open_key", false);
        return follow(launch());
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static void screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
