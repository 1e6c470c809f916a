/*
 * Wraps the WeChat SDK to share a web page link with a thumbnail. registWxApi reads the app id
 * from resources, then creates and registers an IWXAPI, storing both in static fields.
 * sendWebPageWx uses that static api, so it must run after registration. It first checks that the
 * app is installed and, for the timeline, that the API is supported. It then builds and sends the
 * message on a new thread.
 */
package com.priridex.app.util.shareHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.priridex.app.R;
import com.priridex.app.util.DLog;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.URL;

public class WXShareHelper {
    public static String APP_ID = "";
    public static IWXAPI api;

    /**
     * Each call overwrites the static APP_ID and api, so the most recent registration is the one
     * later sends use. It returns the same instance it stores.
     */
    public static IWXAPI registWxApi(Context context) {
        APP_ID = context.getResources().getString(R.string.wx_app_id);
        api = WXAPIFactory.createWXAPI(context, APP_ID, false);
        api.registerApp(APP_ID);
        return api;
    }

    /**
     * These values go straight into the request's scene field: 0 for a chat session, 1 for the
     * timeline.
     */
    public final static int SHARE_SCENESESSION = 0;
    public final static int SHARE_SCENETIMELINE = 1;

    public static void sendWebPageWx(final Context context, final String url, final String title,
            final String content, final String iconUrl, final int scene) {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "当前没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only timeline sharing needs the API support check; chat shares skip it.
        if (scene == SHARE_SCENETIMELINE && !api.isWXAppSupportAPI()) {
            Toast.makeText(context, "当前微信版本过低不支持分享朋友圈", Toast.LENGTH_SHORT).show();
            return;
        }

        // Fetching the icon is network I/O, which Android forbids on the main thread, so building
        // and sending run on a fresh thread. Exceptions there are logged and never reach the
        // caller.
        new Thread() {

            @Override
            public void run() {
                try {
                    Bitmap thumb = null;
                    if (!TextUtils.isEmpty(iconUrl)) {
                        URL url = new URL(iconUrl);
                        InputStream in = url.openStream();
                        thumb = BitmapFactory.decodeStream(in);
                        // The thumbnail is forced to 100x100 px whatever the source aspect ratio.
                        thumb = Bitmap.createScaledBitmap(thumb, 100, 100, true);
                        if (thumb == null) {
                            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    WXWebpageObject webpage = new WXWebpageObject();
                    // Here url is the method parameter, the page link. The URL object for the icon
                    // exists only inside the if block above.
                    webpage.webpageUrl = url;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = title;
                    msg.description = content;
                    // With no icon URL, the app's launcher icon serves as the thumbnail.
                    if (thumb == null) {
                        msg.thumbData = WXUtil.bmpToByteArray(
                                BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher)
                                , true);
                    } else {
                        msg.thumbData = WXUtil.bmpToByteArray(thumb, true);
                    }
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds, as a string, gives each request its own
                    // transaction id.
                    req.transaction = System.currentTimeMillis() + "";
                    req.message = msg;
                    // The scene is passed through unchecked; ShareHelper supplies only 0 or 1.
                    req.scene = scene;
                    api.sendReq(req);
                    DLog.e("result", "");
                } catch (Exception e) {
                    DLog.e("WXShareHelper", e.getMessage());
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
