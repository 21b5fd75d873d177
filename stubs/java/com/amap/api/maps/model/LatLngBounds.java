// Stand-in for com.amap.api.maps.model.LatLngBounds (AMap SDK).
package com.amap.api.maps.model;

public class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }
}
