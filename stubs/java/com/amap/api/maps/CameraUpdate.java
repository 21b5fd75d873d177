// Stand-in for com.amap.api.maps.CameraUpdate (AMap SDK): a change of the map camera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class CameraUpdate {
    /** New target, or null to keep the current one. */
    final LatLng target;
    /** New zoom, or NaN to keep the current one. */
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition applyTo(CameraPosition current) {
        return new CameraPosition(target != null ? target : current.target, Float.isNaN(zoom) ? current.zoom : zoom);
    }
}
