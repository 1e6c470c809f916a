package com.priridex.app;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.APIGetCharge;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.ui.activity.main.ChargeBeginActivity;
import com.priridex.app.ui.activity.main.MainNewActivity;
import com.priridex.app.ui.activity.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Charging at a public pile, paying, and the spending tab, each from the launcher, logged in. */
@RunWith(RobolectricTestRunner.class)
public class ChargingJobsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    @Test
    public void scanningAPileCodeOpensChargeBegin() throws Exception {
        MainNewActivity main = AppHost.launchLoggedIn("13900000131");
        ChargeBeginActivity begin = scan(main, BarcodeFormat.QR_CODE, "1010101");
        AppHost.runUntil(() -> "1号快充桩".equals(text(begin, R.id.pile_id_tv)));
    }

    // ---- helpers

    /** Taps scan on the main screen, shows the camera the code, and brings up what the lock opens. */
    static <T extends Activity> T scan(MainNewActivity main, BarcodeFormat format, String code) throws Exception {
        main.findViewById(R.id.bottom_scan).performClick();
        CaptureActivity capture = AppHost.follow(main);
        SurfaceView preview = (SurfaceView) capture.findViewById(R.id.capture_preview_view);
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
            c.surfaceCreated(preview.getHolder());
        Field f = CaptureActivity.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(capture);
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix m = new MultiFormatWriter().encode(code, format, size.width * 2 / 3, size.height * 2 / 3);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++) {
                int mx = x - (size.width - m.getWidth()) / 2, my = y - (size.height - m.getHeight()) / 2;
                boolean dark = mx >= 0 && my >= 0 && mx < m.getWidth() && my < m.getHeight() && m.get(mx, my);
                frame[y * size.width + x] = (byte) (dark ? 16 : 235);
            }
        shadowOf(camera).invokePreviewCallback(frame);
        AppHost.returnResult(main, capture);
        return AppHost.follow(main);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
