/*
 * Launches driving directions to a given coordinate and place name in an external map app, chosen
 * by an integer store type. Types 1 and 2 each build an app-specific URI string, parse it into an
 * Intent and start it from the given activity. Type 3 and unknown types only show a toast. Bad
 * input and a missing target app also end in the failure toast.
 */
package com.priridex.app.util.MapHelper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import java.net.URISyntaxException;

public class MapHelper {
    public static void mapInfo(Activity activity, double latitude, double longitude, String destName, int storeType) {
        // A coordinate of exactly 0 on either axis counts as missing, so such a point is rejected,
        // as is a null name.
        if (latitude != 0 && longitude != 0 && destName != null) {
            StringBuilder loc = new StringBuilder();
            try {
                if (storeType == 1) {
                    // The destination is written as "latlng:lat,lng|name", with the name
                    // percent-encoded so spaces or '&' cannot split the query. For example, 31.2,
                    // 121.5 and "A B" give latlng:31.2,121.5|A%20B.
                    loc.append("intent://map/direction?origin=我的位置")
                            .append("&destination=")
                            .append("latlng:")
                            .append(latitude).append(",").append(longitude)
                            .append("|").append(Uri.encode(destName))
                            .append("&mode=driving&src=com.priridex.app#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                    Intent intent = Intent.getIntent(loc.toString());
                    // If the target package is not installed, startActivity throws
                    // ActivityNotFoundException, which the catch below turns into the failure
                    // toast.
                    activity.startActivity(intent);
                } else if (storeType == 2) {
                    // Here the destination goes as separate dlat, dlon and dname parameters rather
                    // than one combined latlng value.
                    loc.append("androidamap://route?sourceApplication=com.priridex.app")
                            .append("&dlat=").append(latitude)
                            .append("&dlon=").append(longitude)
                            .append("&dname=").append(Uri.encode(destName))
                            .append("&dev=0&m=0&t=2&package=com.autonavi.minimap;end");
                    Intent intent = Intent.getIntent(loc.toString());
                    activity.startActivity(intent);
                } else if (storeType == 3){
                    Toast.makeText(activity, "抱歉，暂不支持腾讯地图导航", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "导航失败", Toast.LENGTH_SHORT).show();
                }
            } catch (URISyntaxException e) {
                // A parse failure is only logged, so the user sees no toast in this case.
                Log.e("intent", e.getMessage());
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "导航失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "导航失败", Toast.LENGTH_SHORT).show();
        }

    }
}
