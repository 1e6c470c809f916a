/*
 * Barcode scanner screen. The camera runs only while the preview surface exists and the screen is
 * resumed. surfaceCreated and onResume can both open it, and onPause and surfaceDestroyed can both
 * release it; hasSurface and the null check on camera keep these calls from clashing. Each preview
 * frame goes to decode, which tries it as shot and then turned a quarter. On a hit, decode
 * releases the camera, sets the result and finishes.
 */
package com.priridex.app.ui.activity.zxing.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.priridex.app.R;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.util.DLog;

/**
 * 扫码：相机预览帧交给 zxing 解码。二维码返回结果码 101，其他条码返回 100，内容在 extra "result"；
 * 返回键不带结果（RESULT_CANCELED）。
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    TextView titleTv;
    RelativeLayout leftBtn;
    SurfaceView surfaceView;
    private Camera camera;
    /**
     * Set by the surface callbacks. onResume reads it because on a first start the surface may not
     * exist yet; in that case surfaceCreated opens the camera.
     */
    private boolean hasSurface;
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    public void initView() {
        titleTv = (TextView) findViewById(R.id.middle_text);
        leftBtn = (RelativeLayout) findViewById(R.id.left_btn);
        surfaceView = (SurfaceView) findViewById(R.id.capture_preview_view);
    }

    @Override
    public void initData() {
        titleTv.setText("扫一扫");
    }

    @Override
    public void initListeners() {
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_capture);
        super.onCreate(savedInstanceState);
        initStatusBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasSurface) {
            openCamera(surfaceView.getHolder());
        }
    }

    @Override
    protected void onPause() {
        // Released before super.onPause, so the camera is not held while the screen is paused.
        closeCamera();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        closeCamera();
    }

    private void openCamera(SurfaceHolder holder) {
        // surfaceCreated and onResume can both reach here for the same start, so a second call
        // returns without opening the camera again.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            // Turns the on-screen preview a quarter to match the portrait screen; the bytes passed
            // to onPreviewFrame stay unturned.
            camera.setDisplayOrientation(90);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            DLog.e(TAG, "打开相机失败," + e.getMessage());
            // Releases whatever the failed open left held before the screen closes.
            closeCamera();
            showToast("无法打开相机");
            finish();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared before stopping and releasing, so no frame reaches decode
            // after the camera is gone.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        decode(data, size.width, size.height);
    }

    /**
     * Decodes one NV21 preview frame (its luminance plane), as it comes and then turned a quarter
     * as the portrait preview shows it, so a bar code held across the screen reads too. A code
     * found ends the screen with its result; a frame without one leaves the preview running.
     */
    void decode(byte[] data, int width, int height) {
        Result result = decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
        if (result == null) {
            // Turns the frame a quarter clockwise: source pixel (x, y) lands at row x, column
            // height - 1 - y of an image that is height wide. With width 4 and height 2, pixel (0,
            // 0) goes to index 0 * 2 + 2 - 1 - 0 = 1, the end of the first row.
            byte[] turned = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    turned[x * height + height - 1 - y] = data[y * width + x];
                }
            }
            // Width and height are swapped here to match the turned array.
            result = decode(new PlanarYUVLuminanceSource(turned, height, width, 0, 0, height, width, false));
        }
        if (result != null) {
            // The camera is released at once, so no later frame is decoded again while the screen
            // closes.
            closeCamera();
            Intent intent = new Intent();
            intent.putExtra("result", result.getText());
            setResult(result.getBarcodeFormat() == BarcodeFormat.QR_CODE ? 101 : 100, intent);
            finish();
        }
    }

    /**
     * Tries the hybrid binarizer first and, only if that finds nothing, the global histogram one
     * on the same source; null means neither found a code. The finally resets the shared reader
     * after every call, however it ended.
     */
    private Result decode(LuminanceSource source) {
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            try {
                return reader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
            } catch (ReaderException e2) {
                return null;
            }
        } finally {
            reader.reset();
        }
    }
}
