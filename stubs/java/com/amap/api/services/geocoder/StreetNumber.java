// Stand-in for com.amap.api.services.geocoder.StreetNumber (AMap search SDK).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class StreetNumber {
    private final LatLonPoint latLonPoint;

    StreetNumber(LatLonPoint latLonPoint) {
        this.latLonPoint = latLonPoint;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
