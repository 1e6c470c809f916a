// Stand-in for AMap's com.amap.api.maps.LocationSource (the AMap SDK is not served): what feeds the map
// the user's position once my-location is enabled.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
