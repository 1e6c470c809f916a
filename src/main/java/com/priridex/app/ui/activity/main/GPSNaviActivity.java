/*
 * Shows the station named in the Intent on an AMap map together with the user's live position, and
 * writes the straight-line distance between them. The map drives locating: initListeners turns on
 * my-location, and the map then calls activate with its listener. activate starts one
 * AMapLocationClient, whose fixes arrive in onLocationChanged; each is passed to the map's dot and
 * turned into kilometres. deactivate stops and frees the client and drops the listener. Lifecycle
 * calls are forwarded to the MapView.
 */
package com.priridex.app.ui.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.priridex.app.R;
import com.priridex.app.ui.base.BaseActivity;
import com.priridex.app.util.DLog;
import com.priridex.app.util.DataFormatUtil;

/**
 * 站内导航：地图上显示用户位置与电站（extras stationLat / stationLng），并显示两者的直线距离。
 */
public class GPSNaviActivity extends BaseActivity implements LocationSource, AMapLocationListener {

    TextView titleTv;
    RelativeLayout leftBtn;
    TextView distanceTv;
    MapView mapView;
    private AMap aMap;
    private LatLng stationLatLng;
    private AMapLocationClient locationClient;
    private OnLocationChangedListener locationChangedListener;

    @Override
    public void initView() {
        titleTv = (TextView) findViewById(R.id.middle_text);
        leftBtn = (RelativeLayout) findViewById(R.id.left_btn);
        distanceTv = (TextView) findViewById(R.id.gps_distance_tv);
        mapView = (MapView) findViewById(R.id.gps_map_view);
    }

    @Override
    public void initData() {
        titleTv.setText("导航");
        // Missing extras default to 0, so the marker lands at latitude 0, longitude 0 instead of
        // failing.
        stationLatLng = new LatLng(getIntent().getDoubleExtra("stationLat", 0),
                getIntent().getDoubleExtra("stationLng", 0));
        aMap = mapView.getMap();
        aMap.addMarker(new MarkerOptions().position(stationLatLng));
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(stationLatLng, 14f, 0, 0)));
        // Set before setMyLocationEnabled runs in initListeners, so the map already has this
        // source when locating is switched on.
        aMap.setLocationSource(this);
    }

    @Override
    public void initListeners() {
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        aMap.setMyLocationEnabled(true);
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        locationChangedListener = listener;
        // A second activate only swaps the listener and keeps the running client.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getApplicationContext());
            AMapLocationClientOption locationOption = new AMapLocationClientOption();
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationClient.setLocationListener(this);
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null listener means the map has deactivated this source, so fixes that arrive after
        // that are ignored.
        if (locationChangedListener == null || amapLocation == null) {
            return;
        }
        // A non-zero error code is a failed fix; the text keeps the last distance shown.
        if (amapLocation.getErrorCode() != 0) {
            DLog.e(TAG, "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo());
            return;
        }
        locationChangedListener.onLocationChanged(amapLocation);
        float meters = AMapUtils.calculateLineDistance(
                new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()), stationLatLng);
        // Meters divided by 1000 give kilometres; for example, 2500 m becomes 2.5 before it is
        // formatted with 2.
        distanceTv.setText("距电站" + DataFormatUtil.calcMoneyPoint(2, meters / 1000d) + "km");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_gps_navi);
        super.onCreate(savedInstanceState);
        // mapView is read right after super.onCreate, so the base class must already have run
        // initView; the MapView must get onCreate before it draws.
        mapView.onCreate(savedInstanceState);
        initStatusBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView needs resume, pause and save forwarded from the activity.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Turning the map off also deactivates its location source, which stops the client.
        mapView.onDestroy();
    }
}
