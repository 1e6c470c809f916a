// Stand-in for AMap's com.amap.api.services.core.PoiItem (the AMap search SDK is not served): one place found.
package com.amap.api.services.core;

public class PoiItem {
    private final String poiId;
    private final LatLonPoint point;
    private final String title;
    private final String cityName;

    /**
     * The fourth argument is the city here, the snippet in AMap's PoiItem.
     */
    public PoiItem(String poiId, LatLonPoint point, String title, String cityName) {
        this.poiId = poiId;
        this.point = point;
        this.title = title;
        this.cityName = cityName;
    }

    public String getTitle() {
        return title;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getCityName() {
        return cityName;
    }

    @Override
    public String toString() {
        return poiId + " " + title;
    }
}
