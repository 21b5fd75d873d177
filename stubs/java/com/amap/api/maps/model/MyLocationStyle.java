// Stand-in for com.amap.api.maps.model.MyLocationStyle (AMap SDK): how the own-position dot looks.
package com.amap.api.maps.model;

public class MyLocationStyle {
    private BitmapDescriptor icon;
    private int strokeColor;
    private int radiusFillColor;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }
}
