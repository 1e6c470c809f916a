package com.priridex.app.util.shareHelper;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Turns a bitmap into the PNG bytes WeChat takes as a message thumbnail.
 */
public class WXUtil {
    /**
     * When recycle is true the bitmap is recycled after it is compressed, so the caller must not
     * draw it again.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
