// Stand-in for com.tencent.tencentmap.mapsdk.maps.TencentMap (Tencent map SDK, a renderer that
// can't run here): draws nothing; keeps the markers, the camera, the location source and the
// lines and listeners the app sets, and tells the camera listener of each move.
package com.tencent.tencentmap.mapsdk.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

public class TencentMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinished(CameraPosition cameraPosition);
    }

    private final List<Marker> markers = new ArrayList<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.908823, 116.397470), 10f);
    private OnCameraChangeListener onCameraChangeListener;
    private LocationSource locationSource;
    private MyLocationStyle myLocationStyle;
    private Location myLocation;
    private int mapStyle;
    private float minZoomLevel = 3;
    private float maxZoomLevel = 20;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapStyle(int style) {
        mapStyle = style;
    }

    public void setBuilding3dEffectEnable(boolean enable) {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    /** Keeps the line; nothing is drawn here. */
    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
    }

    /** The lines added to the map. */
    public List<PolylineOptions> getPolylines() {
        return new ArrayList<>(polylines);
    }

    /** The markers on the map now. */
    public List<Marker> getScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition p = update.position;
        float zoom = Math.max(minZoomLevel, Math.min(maxZoomLevel, p.zoom));
        cameraPosition = new CameraPosition(p.target != null ? p.target : cameraPosition.target, zoom);
        final CameraPosition moved = cameraPosition;
        handler.post(() -> {
            if (onCameraChangeListener != null) {
                onCameraChangeListener.onCameraChange(moved);
                onCameraChangeListener.onCameraChangeFinished(moved);
            }
        });
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setMinZoomLevel(int level) {
        minZoomLevel = level;
    }

    public void setMaxZoomLevel(int level) {
        maxZoomLevel = level;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    /** Turns on the user's own position, fed by the location source. */
    public void setMyLocationEnabled(boolean enabled) {
        if (locationSource == null) {
            return;
        }
        if (enabled) {
            locationSource.activate(location -> myLocation = location);
        } else {
            locationSource.deactivate();
        }
    }

    public Location getMyLocation() {
        return myLocation;
    }
}
