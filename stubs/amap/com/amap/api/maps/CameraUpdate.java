// Stand-in for AMap's com.amap.api.maps.CameraUpdate (the AMap SDK is not served): a camera move,
// to a given position or by a zoom step.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;
    final float zoomBy;

    CameraUpdate(CameraPosition position, float zoomBy) {
        this.position = position;
        this.zoomBy = zoomBy;
    }

    CameraPosition applyTo(CameraPosition current) {
        if (position != null) {
            return position;
        }
        float zoom = Math.max(AMap.MIN_ZOOM, Math.min(AMap.MAX_ZOOM, current.zoom + zoomBy));
        return new CameraPosition(current.target, zoom, current.tilt, current.bearing);
    }
}
