// Stand-in for AMap's com.amap.api.maps.MapView (the AMap SDK is not served, and its tile renderer is not here):
// a plain view owning an AMap. It draws a blank map ground with the markers and the user's position,
// pans the camera on a drag, zooms with its +/- buttons, and turns a tap into a marker click or a map click.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LinearLayout zoomControls;
    private float downX, downY;
    private CameraPosition downCamera;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(0xffeae6dc);
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * onCreate, onResume, onPause and onSaveInstanceState do nothing in this stub, so forwarding
     * them changes nothing here. AMap's own MapView needs these lifecycle calls from the host to
     * create, run, pause and save the map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.setMyLocationEnabled(false);
    }

    int mapWidth() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    int mapHeight() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    void showZoomControls(boolean show) {
        if (zoomControls == null) {
            zoomControls = new LinearLayout(getContext());
            zoomControls.setOrientation(LinearLayout.VERTICAL);
            zoomControls.addView(zoomButton("+", 1));
            zoomControls.addView(zoomButton("-", -1));
            addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.RIGHT | Gravity.BOTTOM));
        }
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    private Button zoomButton(String text, final int step) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.moveCamera(new CameraUpdate(null, step));
            }
        });
        return button;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = map.getProjection();
        for (Marker marker : map.markers) {
            Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap(getContext());
            Point p = projection.toScreenLocation(marker.getPosition());
            if (icon != null) {
                canvas.drawBitmap(icon, p.x - marker.getAnchorU() * icon.getWidth(),
                        p.y - marker.getAnchorV() * icon.getHeight(), null);
            } else {
                paint.setColor(0xffe53935);
                canvas.drawCircle(p.x, p.y, 12, paint);
            }
        }
        if (map.myLocation != null) {
            Point p = projection.toScreenLocation(new com.amap.api.maps.model.LatLng(
                    map.myLocation.getLatitude(), map.myLocation.getLongitude()));
            Bitmap icon = map.myLocationStyle.icon == null ? null : map.myLocationStyle.icon.getBitmap(getContext());
            if (icon != null) {
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight() / 2f, null);
            } else {
                paint.setColor(map.myLocationStyle.strokeColor);
                canvas.drawCircle(p.x, p.y, 10, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a one-finger drag or tap is handled. This stub has no pinch zoom, rotation or tilt
        // gesture, all of which AMap's map offers, and it never reads the gesture flags kept in
        // UiSettings.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downCamera = map.getCameraPosition();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX, dy = event.getY() - downY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                dragging |= Math.abs(dx) > slop || Math.abs(dy) > slop;
                boolean up = event.getAction() == MotionEvent.ACTION_UP;
                if (dragging) {
                    // The ground follows the finger: the new centre is what sat under (centre - drag).
                    Projection from = new Projection(downCamera, mapWidth(), mapHeight());
                    map.setCamera(new CameraPosition(from.fromScreenLocation(new Point(
                            (int) (mapWidth() / 2 - dx), (int) (mapHeight() / 2 - dy))),
                            downCamera.zoom, downCamera.tilt, downCamera.bearing), up);
                } else if (up) {
                    tap(event.getX(), event.getY());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The topmost marker whose image holds the point gets the click; else the map does. */
    private void tap(float x, float y) {
        Projection projection = map.getProjection();
        List<Marker> markers = new ArrayList<>(map.markers);
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap(getContext());
            int w = icon == null ? 24 : icon.getWidth(), h = icon == null ? 24 : icon.getHeight();
            Point p = projection.toScreenLocation(marker.getPosition());
            float left = p.x - marker.getAnchorU() * w, top = p.y - marker.getAnchorV() * h;
            if (x >= left && x <= left + w && y >= top && y <= top + h) {
                if (map.markerClickListener != null) {
                    map.markerClickListener.onMarkerClick(marker);
                }
                return;
            }
        }
        if (map.mapClickListener != null) {
            map.mapClickListener.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
        }
    }
}
