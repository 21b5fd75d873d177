// Stand-in for com.amap.api.location.AMapLocation (AMap location SDK): an android Location plus
// AMap's error code (0 = success) and address fields. Addresses come from AMap's online service,
// so they are empty here.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public static final int LOCATION_SUCCESS = 0;
    /** No position could be had from the device. */
    public static final int ERROR_CODE_FAILURE_LOCATION = 6;
    /** The app lacks the location permission. */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    public static final int LOCATION_TYPE_LAST_LOCATION_CACHE = 9;

    private int errorCode;
    private String errorInfo = "success";
    private int locationType;

    public AMapLocation(Location location) {
        super(location);
        locationType = LOCATION_TYPE_LAST_LOCATION_CACHE;
    }

    public AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getAddress() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getProvince() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    public String getStreet() {
        return "";
    }

    public String getStreetNum() {
        return "";
    }

    public String getPoiName() {
        return "";
    }

    public String getDescription() {
        return "";
    }

    public String getFloor() {
        return "";
    }
}
