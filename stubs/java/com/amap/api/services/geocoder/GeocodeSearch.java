// Stand-in for com.amap.api.services.geocoder.GeocodeSearch (AMap search SDK). AMap's address
// service is not reachable here: a reverse geocode answers (on the main thread, code 1000 like the
// service) from the point it is given alone (see RegeocodeAddress).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final OnGeocodeSearchListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onRegeocodeSearched(new RegeocodeResult(query, new RegeocodeAddress(query.getPoint())), 1000);
                }
            }
        });
    }
}
