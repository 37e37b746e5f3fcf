/*
 * Adapts the Tencent location SDK to the map's LocationSource so the map's location layer receives
 * fixes. activate stores the map's listener and asks for updates every 1000 ms at request level 3,
 * and deactivate cancels them. Each successful fix is copied into an android Location and passed
 * on, and in mode 0 the refresh callback also runs.
 */
package com.vallarex.app.map;

import android.content.Context;
import android.location.Location;

import com.vallarex.app.listener.RefreshListener2;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.tencentmap.mapsdk.maps.LocationSource;

public class TencentLocationSource implements LocationSource, TencentLocationListener {

    private OnLocationChangedListener listener;
    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;
    /**
     * Mode 0, the default, triggers the refresh callback on each fix; any other value suppresses
     * it.
     */
    private int locationMode = 0;
    private RefreshListener2 callback;

    public TencentLocationSource(Context context, RefreshListener2 callback) {
        locationManager = TencentLocationManager.getInstance(context);
        locationRequest = TencentLocationRequest.create();
        locationRequest.setRequestLevel(3);
        locationRequest.setInterval(1000);
        this.callback = callback;
    }

    public void setLocationMode(int locationMode) {
        this.locationMode = locationMode;
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The listener must be stored before updates are requested so the first fix has somewhere
        // to go.
        this.listener = onLocationChangedListener;
        locationRequest.setRequestLevel(3);
        locationManager.requestLocationUpdates(locationRequest, this);
    }

    @Override
    public void deactivate() {
        locationManager.removeUpdates(this);
        // Clearing the listener makes any fix that arrives after removal get dropped by the null
        // check.
        listener = null;
    }

    @Override

    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // Failed fixes are ignored, so the map keeps its last position.
        if (error == TencentLocation.ERROR_OK && listener != null) {
            // Only provider, latitude, longitude, accuracy and bearing are copied; other fields
            // stay at Location defaults.
            Location location = new Location(tencentLocation.getProvider());
            location.setLatitude(tencentLocation.getLatitude());
            location.setLongitude(tencentLocation.getLongitude());
            location.setAccuracy(tencentLocation.getAccuracy());
            location.setBearing(tencentLocation.getBearing());
            listener.onLocationChanged(location);
            if(locationMode==0&&callback!=null)
                callback.onRefresh();
        }
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }


}
