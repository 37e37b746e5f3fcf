// Stand-in for com.tencent.lbssearch.object.param.RoutePlanningParam (Tencent search SDK): the two
// ends of a route.
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public abstract class RoutePlanningParam {
    protected LatLng from;
    protected LatLng to;

    public RoutePlanningParam from(LatLng from) {
        this.from = from;
        return this;
    }

    public RoutePlanningParam to(LatLng to) {
        this.to = to;
        return this;
    }

    public LatLng getFrom() {
        return from;
    }

    public LatLng getTo() {
        return to;
    }
}
