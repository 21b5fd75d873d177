// Stand-in for com.amap.api.services.geocoder.RegeocodeAddress (AMap search SDK): what is known of
// a point without AMap's address service: its coordinates as the address text, the point itself as
// the street number's point, no district and no places.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RegeocodeAddress {
    private final LatLonPoint point;

    RegeocodeAddress(LatLonPoint point) {
        this.point = point;
    }

    public String getFormatAddress() {
        return point == null ? "" : String.format(Locale.US, "%.6f,%.6f", point.getLatitude(), point.getLongitude());
    }

    public String getDistrict() {
        return "";
    }

    public StreetNumber getStreetNumber() {
        return new StreetNumber(point);
    }

    public List<PoiItem> getPois() {
        return new ArrayList<>();
    }
}
