// Stand-in for com.amap.api.maps.CameraUpdateFactory (AMap SDK).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }

    /** Centres the camera on the bounds; the zoom stays (nothing is drawn to fit). */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        LatLng center = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
        return new CameraUpdate(center, Float.NaN);
    }
}
