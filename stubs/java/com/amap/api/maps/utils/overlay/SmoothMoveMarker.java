// Stand-in for com.amap.api.maps.utils.overlay.SmoothMoveMarker (AMap SDK): a marker that glides
// along a list of points; with no points set there is nothing to move.
package com.amap.api.maps.utils.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;

public class SmoothMoveMarker {
    private final AMap map;
    private BitmapDescriptor descriptor;
    private int totalDuration;

    public SmoothMoveMarker(AMap map) {
        this.map = map;
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    public void setTotalDuration(int seconds) {
        totalDuration = seconds;
    }

    public void startSmoothMove() {
    }
}
