// Stand-in for AMap's com.amap.api.maps.Projection (the AMap SDK is not served): a simple linear projection
// around the camera target at the view's centre, scaled like a 256-pixel tile world at the camera's zoom.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class Projection {
    private final CameraPosition camera;
    private final int centerX, centerY;
    private final double lngPerPx, latPerPx;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        centerX = width / 2;
        centerY = height / 2;
        lngPerPx = 360.0 / (256.0 * Math.pow(2, camera.zoom));
        latPerPx = lngPerPx * Math.cos(Math.toRadians(camera.target.latitude));
    }

    public Point toScreenLocation(LatLng latLng) {
        return new Point((int) Math.round(centerX + (latLng.longitude - camera.target.longitude) / lngPerPx),
                (int) Math.round(centerY - (latLng.latitude - camera.target.latitude) / latPerPx));
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(camera.target.latitude - (point.y - centerY) * latPerPx,
                camera.target.longitude + (point.x - centerX) * lngPerPx);
    }
}
