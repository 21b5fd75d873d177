// Stand-in for com.amap.api.location.AMapLocationClient (AMap location SDK). AMap locates through
// its online service; this reports the position Android's own LocationManager has: the newest last
// known fix of the GPS, network and passive providers. Like the SDK it answers on the main thread,
// once per interval until stopped.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private final LocationManager locationManager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = locate();
            main.postDelayed(this, option.getInterval());
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /** The first answer comes after one interval (the time a fix takes), then one per interval. */
    public void startLocation() {
        main.removeCallbacks(tick);
        started = true;
        main.postDelayed(tick, option.getInterval());
    }

    public void stopLocation() {
        started = false;
        main.removeCallbacks(tick);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        Location best = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            Location l;
            try {
                l = locationManager == null ? null : locationManager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
            } catch (IllegalArgumentException e) {
                l = null; // a provider this device does not have
            }
            if (l != null && (best == null || l.getTime() > best.getTime())) {
                best = l;
            }
        }
        if (best == null) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "定位失败，没有可用的位置");
        }
        return new AMapLocation(best);
    }
}
