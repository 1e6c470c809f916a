/*
 * Picks a share entry by type from a share payload and hands it to the WeChat share helper. The
 * entry's type code selects the scene: chat session or timeline. Missing data and unknown types
 * end in a failure toast.
 */
package com.priridex.app.util.shareHelper;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.priridex.app.business.data.APIShare;
import com.priridex.app.business.datamaster.ShareInfo;
import com.priridex.app.globe.ShareTypeEnum;

public class ShareHelper {
    /**
     * Scans the list in order and returns the first entry whose type equals the argument, so later
     * duplicates are ignored. Returns null when the payload, its list or any match is absent.
     */
    public static ShareInfo getShareData(APIShare apiShare, String type) {
        ShareInfo result = null;
        if (apiShare != null && apiShare.shareList != null) {
            for (ShareInfo shareInfo : apiShare.shareList) {
                if (shareInfo.type.equals(type)) {
                    result = shareInfo;
                    break;
                }
            }
        }
        return result;
    }

    public static void shareInfo(Activity activity, ShareInfo info) {
        // An entry without a URL cannot be shared, so null info or an empty url gives the failure
        // toast.
        if (info != null && !TextUtils.isEmpty(info.url)) {
            if (ShareTypeEnum.WX_Friend.getCodeStr().equals(info.type)) {
                // Registration must come first, because sendWebPageWx reads the static api set
                // here. The two branches differ only in the scene argument, 0 for chat and 1 for
                // timeline. Both replace empty content with a default text.
                WXShareHelper.registWxApi(activity);
                WXShareHelper.sendWebPageWx(activity, info.url, info.title, TextUtils.isEmpty(info.content) ? "欢迎" : info.content, info.icon, 0);
            } else if (ShareTypeEnum.WX_Circle.getCodeStr().equals(info.type)) {
                WXShareHelper.registWxApi(activity);
                WXShareHelper.sendWebPageWx(activity, info.url, info.title, TextUtils.isEmpty(info.content) ? "欢迎" : info.content, info.icon, 1);
            } else {
                Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
        }

    }
}
