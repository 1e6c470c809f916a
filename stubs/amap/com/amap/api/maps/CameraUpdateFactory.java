// Stand-in for AMap's com.amap.api.maps.CameraUpdateFactory (the AMap SDK is not served).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdateFactory {

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position, 0);
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(null, 1);
    }
}
