// Stand-in for AMap's com.amap.api.maps.model.MyLocationStyle (the AMap SDK is not served): how the map marks
// the user's own position (icon, accuracy circle colours).
package com.amap.api.maps.model;

public final class MyLocationStyle {
    public BitmapDescriptor icon;
    public int strokeColor = 0xff3a8fd8, fillColor = 0x403a8fd8;
    public float strokeWidth = 1f;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        fillColor = color;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }
}
