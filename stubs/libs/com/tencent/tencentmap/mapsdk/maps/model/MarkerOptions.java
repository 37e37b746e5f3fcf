// Stand-in for com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions (Tencent map SDK): the
// position and icon of a marker to add.
package com.tencent.tencentmap.mapsdk.maps.model;

public class MarkerOptions {
    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions(LatLng position) {
        this.position = position;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /** Icons are never drawn here, so loading fast or not changes nothing. */
    public MarkerOptions fastLoad(boolean fastLoad) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
