// Stand-in for AMap's com.amap.api.maps.model.Marker (the AMap SDK is not served): a point the map keeps and draws.
package com.amap.api.maps.model;

import android.view.View;

import java.util.List;

public final class Marker {
    private final MarkerOptions options;
    private final List<Marker> owner;
    private final View mapView;

    /** Made by AMap.addMarker; owner is the map's marker list, mapView the view that draws it. */
    public Marker(MarkerOptions options, List<Marker> owner, View mapView) {
        this.options = options;
        this.owner = owner;
        this.mapView = mapView;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public BitmapDescriptor getIcon() {
        return options.icon;
    }

    public float getAnchorU() {
        return options.anchorU;
    }

    public float getAnchorV() {
        return options.anchorV;
    }

    public void remove() {
        owner.remove(this);
        mapView.invalidate();
    }
}
