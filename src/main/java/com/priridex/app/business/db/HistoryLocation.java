/*
 * Serializable value for one search-history entry: a place name, latitude, longitude and city
 * name, all passed to the constructor. HistoryLocationDao writes the getters into the name, lat,
 * lng and city columns and rebuilds these objects from them. There is no no-argument constructor,
 * so every instance starts with all four values supplied.
 */
package com.priridex.app.business.db;

import java.io.Serializable;

public class HistoryLocation implements Serializable {
    private String locationName;
    private double latitude;
    private double longitude;
    private String cityName;


    public HistoryLocation(String locationName, double latitude, double longitude, String cityName) {
        this.locationName = locationName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.cityName = cityName;
    }


    public String getCity() {
        return cityName;
    }

    public double getLat() {
        return latitude;
    }

    public double getLng() {
        return longitude;
    }

    public String getName() {
        return locationName;
    }

    public void setCity(String cityName) {
        this.cityName = cityName;
    }

    public void setLat(double latitude) {
        this.latitude = latitude;
    }

    public void setLng(double longitude) {
        this.longitude = longitude;
    }

    public void setName(String locationName) {
        this.locationName = locationName;
    }
}
