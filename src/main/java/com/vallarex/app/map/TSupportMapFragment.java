/*
 * Hosts a Tencent MapView inflated from the fragment layout and forwards the start, resume, pause,
 * stop and destroy callbacks to it so the map follows the fragment's lifecycle. getMap can only
 * work after onCreateView has set mapView.
 */
package com.vallarex.app.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.vallarex.app.R;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;

public class TSupportMapFragment extends Fragment {
    /**
     * Set in onCreateView; the lifecycle forwards below depend on it.
     */
    protected MapView mapView = null;

    private TencentMap map;

    /**
     * Caches the map from the view on first use but applies style 1 on every call.
     */
    public TencentMap getMap()
    {
        if(map == null)
            map = mapView.getMap();
        map.setMapStyle(1);
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // Inflated with a null parent, so the container's layout parameters are not applied to the
        // root.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.fragment_map_pag, null);
        mapView = (MapView) layout.findViewById(R.id.mapView);
        return layout;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }
    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }
}
