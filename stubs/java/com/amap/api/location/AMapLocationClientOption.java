// Stand-in for com.amap.api.location.AMapLocationClientOption (AMap location SDK).
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {Battery_Saving, Device_Sensors, Hight_Accuracy}

    /**
     * Never read here; the SDK locates by this mode.
     */
    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private long interval = 2000;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = Math.max(1000, interval);
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
