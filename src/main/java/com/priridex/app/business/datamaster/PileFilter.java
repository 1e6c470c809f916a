/*
 * Holds map filter state and pile connection settings in one lazily created, shared instance that
 * every caller reaches through getInstance. The map fields (center, radius, zoom, pattern,
 * booking, showType) are public and read or written directly. The pile connection details
 * (auto-connect flag, pairing password, name, address, BLE address, auth flag and located
 * coordinates) go through getters and setters. Callers must run init to load the home defaults;
 * resetByBtn restores only showType.
 */
package com.priridex.app.business.datamaster;

import com.amap.api.maps.model.LatLng;
import com.priridex.app.globe.Constant;

public class PileFilter {

    /**
     * The single shared instance, created on first getInstance call and never replaced afterwards.
     */
    private static PileFilter ins;
    public LatLng center;
    public float radius; //单位：米
    public float zoom;
    public int pattern; //直流/交流（枪类型）
    public int booking; //是否可预约
    public int showType;
    private int isAutoConnect;
    private String pilePairingPsw;
    private String pileName;
    private String address;
    private String currentBleAddress;
    /**
     * Starts false until setHasAuth changes it.
     */
    private boolean isHasAuth=false;
    private double locatedLongitude;
    private double locatedLatitude;



    //首页默认设置
    private final int RADIUS_DEFAULT = 1000;
    /**
     * -1 is the value init gives pattern and booking; the same value is used for both.
     */
    private final int PATTERN_DEFAULT = -1;
    private final int BOOKING_DEFAULT = -1;
    /**
     * Instance constants rather than static, so they are read through the shared instance, for
     * example by getZOOM_LOCATED_DEFAULT.
     */
    public final float ZOOM_CITY_DEFAULT = 13f;
    public final float ZOOM_LOCATED_DEFAULT = 14f;

    private PileFilter() {
    }

    public float getZOOM_LOCATED_DEFAULT() {
        return ZOOM_LOCATED_DEFAULT;
    }

    /**
     * The outer null check skips locking once the instance exists; the inner check, done while
     * holding the class lock, stops two threads that both saw null from each creating an object.
     */
    public static PileFilter getInstance() {
        if (ins == null) {
            synchronized (PileFilter.class) {
                if (ins == null) {
                    ins = new PileFilter();
                }
            }
        }
        return ins;
    }
    /**
     * getInstance does not call this, so until it runs center is null and radius, zoom, pattern,
     * booking and showType are 0. Afterwards: center Constant.SHANGHAI, radius 1000, pattern and
     * booking -1, zoom 14 (the located default, not the 13 city default), showType 1.
     */
    public void init(){
        center = Constant.SHANGHAI;
        radius =RADIUS_DEFAULT;
        pattern =PATTERN_DEFAULT;
        booking =BOOKING_DEFAULT;
        zoom = ZOOM_LOCATED_DEFAULT;
        showType = 1;
    }

    public int getIsAutoConnect() {
        return isAutoConnect;
    }

    public void setIsAutoConnect(int isAutoConnect) {
        this.isAutoConnect = isAutoConnect;
    }

    public String getPilePairingPsw() {
        return pilePairingPsw;
    }

    public void setPilePairingPsw(String pilePairingPsw) {
        this.pilePairingPsw = pilePairingPsw;
    }

    public String getPileName() {
        return pileName;
    }

    public void setPileName(String pileName) {
        this.pileName = pileName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCurrentBleAddress() {
        return currentBleAddress;
    }

    public void setCurrentBleAddress(String currentBleAddress) {
        this.currentBleAddress = currentBleAddress;
    }

    public boolean isHasAuth() {
        return isHasAuth;
    }

    public void setHasAuth(boolean hasAuth) {
        isHasAuth = hasAuth;
    }

    public double getLocatedLongitude() {
        return locatedLongitude;
    }

    public void setLocatedLongitude(double locatedLongitude) {
        this.locatedLongitude = locatedLongitude;
    }

    public double getLocatedLatitude() {
        return locatedLatitude;
    }

    public void setLocatedLatitude(double locatedLatitude) {
        this.locatedLatitude = locatedLatitude;
    }

    /**
     * Restores only showType to 1; center, radius, zoom, pattern and booking keep whatever values
     * they had.
     */
    public void resetByBtn(){
        showType=1;
    }

}
