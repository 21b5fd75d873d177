// Stand-in for com.amap.api.maps.LocationSource (AMap SDK): where the map gets the own position.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
