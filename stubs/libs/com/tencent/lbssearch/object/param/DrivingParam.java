// Stand-in for com.tencent.lbssearch.object.param.DrivingParam (Tencent search SDK): a driving
// route request with its road type and policy.
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class DrivingParam extends RoutePlanningParam {
    public enum RoadType { DEF, ON_MAIN_ROAD, ON_SIDE_ROAD, ON_MAIN_ROAD_BELOW_BRIDGE }

    public enum Policy { LEAST_TIME, LEAST_FEE, LEAST_DISTANCE, REAL_TRAFFIC, TRIP }

    private RoadType roadType = RoadType.DEF;
    private Policy policy = Policy.LEAST_TIME;

    public DrivingParam() {
    }

    public DrivingParam(LatLng from, LatLng to) {
        this.from = from;
        this.to = to;
    }

    public DrivingParam roadType(RoadType roadType) {
        this.roadType = roadType;
        return this;
    }

    public DrivingParam policy(Policy policy) {
        this.policy = policy;
        return this;
    }
}
