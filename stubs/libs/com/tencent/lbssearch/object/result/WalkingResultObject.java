// Stand-in for com.tencent.lbssearch.object.result.WalkingResultObject (Tencent search SDK): a
// walking route answer; distance in metres, duration in minutes.
package com.tencent.lbssearch.object.result;

import java.util.List;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class WalkingResultObject {
    public int status;
    public String message;
    public Result result;

    public static class Result {
        public List<Route> routes;
    }

    public static class Route {
        public String mode = "WALKING";
        public float distance;
        public float duration;
        public List<LatLng> polyline;
    }
}
