// Stand-in for com.amap.api.maps.AMap (AMap SDK, native map renderer). Nothing is drawn: the map
// keeps its markers, camera and own-position source as set, and reports camera moves to its
// listener on the main thread the way the SDK does.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10);
    private OnCameraChangeListener cameraChangeListener;
    /**
     * Stored but never called, so taps on the view reach no map-click listener, while the SDK
     * reports each tap on the map.
     */
    private OnMapClickListener mapClickListener;
    private LocationSource locationSource;
    private boolean myLocationActive;
    private Location myLocation;
    /**
     * Style and type are only kept, so no own-position dot is drawn, unlike the SDK.
     */
    private MyLocationStyle myLocationStyle;
    private int myLocationType;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    /**
     * The camera jumps at once and the callback always gets onFinish, never onCancel; in the SDK
     * the animation runs over time and a later camera move cancels it.
     */
    public void animateCamera(CameraUpdate update, final CancelableCallback callback) {
        camera = update.applyTo(camera);
        final CameraPosition position = camera;
        final OnCameraChangeListener listener = cameraChangeListener;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCameraChange(position);
                    listener.onCameraChangeFinish(position);
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setLocationSource(LocationSource source) {
        if (myLocationActive && locationSource != null) {
            locationSource.deactivate();
            myLocationActive = false;
        }
        locationSource = source;
    }

    /** Turning it on activates the location source, which then reports the own position. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && !myLocationActive && locationSource != null) {
            myLocationActive = true;
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    myLocation = location;
                }
            });
        } else if (!enabled && myLocationActive) {
            myLocationActive = false;
            locationSource.deactivate();
        }
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    /** The map view as it is drawn (no map tiles; status 0: not rendered). */
    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onMapScreenShot(bitmap);
                listener.onMapScreenShot(bitmap, 0);
            }
        });
    }
}
