// Stand-in for AMap's com.amap.api.maps.UiSettings (the AMap SDK is not served): the map's controls and gestures.
package com.amap.api.maps;

public final class UiSettings {
    private final MapView mapView;
    boolean myLocationButtonEnabled, tiltGesturesEnabled = true, rotateGesturesEnabled = true;

    UiSettings(MapView mapView) {
        this.mapView = mapView;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    /** Shows or hides the +/- zoom buttons on the map. */
    public void setZoomControlsEnabled(boolean enabled) {
        mapView.showZoomControls(enabled);
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }
}
