// Stand-in for com.amap.api.maps.model.MarkerOptions (AMap SDK).
package com.amap.api.maps.model;

public class MarkerOptions {
    LatLng position;
    String title;
    String snippet;
    boolean visible = true;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }
}
