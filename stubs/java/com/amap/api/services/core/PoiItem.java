// Stand-in for com.amap.api.services.core.PoiItem (AMap search SDK): one place; the fields AMap's
// place database fills are empty unless given.
package com.amap.api.services.core;

public class PoiItem {
    private final String poiId;
    private final LatLonPoint latLonPoint;
    private final String title;
    private final String snippet;

    public PoiItem(String poiId, LatLonPoint latLonPoint, String title, String snippet) {
        this.poiId = poiId;
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getAdName() {
        return "";
    }

    public String getAdCode() {
        return "";
    }

    public String getCityName() {
        return "";
    }

    public String getProvinceName() {
        return "";
    }

    public String getBusinessArea() {
        return "";
    }

    public String getDirection() {
        return "";
    }

    public String getTel() {
        return "";
    }

    public int getDistance() {
        return -1;
    }
}
