// Stand-in for com.amap.api.maps.UiSettings (AMap SDK): which map controls are on.
package com.amap.api.maps;

/**
 * Only kept; the SDK draws these controls.
 */
public class UiSettings {
    private boolean scaleControlsEnabled;
    private boolean myLocationButtonEnabled;
    private boolean zoomControlsEnabled = true;

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
