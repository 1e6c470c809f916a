// Stand-in for AMap's com.amap.api.location.AMapLocationClient (the AMap location SDK is not served, and these
// machines have no positioning device): reports the position a setting gives, with its city and address,
// to its listener on the main looper, every option interval until stopped.
// The setting: system property "amap.location" = "lat,lng,city,address"; default Shanghai, People's Square;
// a setting without a readable position gives a failed fix (error code 10).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    public static final String SETTING = "amap.location";
    private static final String DEFAULT_POSITION = "31.2304,121.4737,上海市,上海市黄浦区人民大道200号";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            handler.postDelayed(this, option.getInterval());
            if (listener != null) {
                listener.onLocationChanged(currentLocation());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation currentLocation() {
        String[] parts = System.getProperty(SETTING, DEFAULT_POSITION).split(",", 4);
        AMapLocation location = new AMapLocation("lbs");
        try {
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
        } catch (RuntimeException e) {
            // A setting that holds no position reads as a failed fix.
            location.errorCode = 10;
            location.errorInfo = "no position in setting " + SETTING;
        }
        location.setCity(parts.length > 2 ? parts[2].trim() : "");
        location.setAddress(parts.length > 3 ? parts[3].trim() : "");
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
