package com.priridex.app.globe;

import com.amap.api.maps.model.LatLng;

/**
 * App-wide constants. SHANGHAI (People's Square) is where the map starts before the first location
 * fix, and the pile filter's first centre.
 */
public class Constant {
    public static final LatLng SHANGHAI = new LatLng(31.2304, 121.4737);
}
