// Stand-in for com.tencent.tencentmap.mapsdk.maps.LocationSource (Tencent map SDK): what feeds the
// map the user's own position.
package com.tencent.tencentmap.mapsdk.maps;

import android.location.Location;

public interface LocationSource {
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
