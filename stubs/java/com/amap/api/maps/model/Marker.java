// Stand-in for com.amap.api.maps.model.Marker (AMap SDK): keeps what it is given; the map draws
// nothing. A marker made without a picture carries the default marker picture in its icon frames.
package com.amap.api.maps.model;

import java.util.ArrayList;

public class Marker {
    private LatLng position;
    private final String title;
    private final String snippet;
    private final boolean visible;
    private final ArrayList<BitmapDescriptor> icons = new ArrayList<>();
    private int pixelX = -1;
    private int pixelY = -1;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        visible = options.visible;
        icons.add(BitmapDescriptorFactory.defaultMarker());
        icons.add(BitmapDescriptorFactory.defaultMarker());
    }

    public LatLng getPosition() {
        return position;
    }

    /** Pins the marker to a screen pixel of the map view. */
    public void setPositionByPixels(int x, int y) {
        pixelX = x;
        pixelY = y;
    }

    public ArrayList<BitmapDescriptor> getIcons() {
        return icons;
    }

    public void setIcon(BitmapDescriptor icon) {
        icons.clear();
        icons.add(icon);
    }
}
