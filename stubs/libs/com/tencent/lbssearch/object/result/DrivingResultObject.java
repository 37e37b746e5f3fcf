// Stand-in for com.tencent.lbssearch.object.result.DrivingResultObject (Tencent search SDK): a
// driving route answer; distance in metres, duration in minutes.
package com.tencent.lbssearch.object.result;

import java.util.List;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class DrivingResultObject {
    public int status;
    public String message;
    public Result result;

    public static class Result {
        public List<Route> routes;
    }

    public static class Route {
        public String mode = "DRIVING";
        public float distance;
        public float duration;
        public List<LatLng> polyline;
    }
}
