// Stand-in for com.tencent.lbssearch.TencentSearch (Tencent route and suggestion web service, not
// reachable here): plans a route as the straight line between the two ends; its distance is the
// great-circle distance and its duration that distance at 30 km/h driving or 5 km/h walking
// (minutes). Answers on the main thread; missing ends answer onFailure.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;

import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.DrivingParam;
import com.tencent.lbssearch.object.param.RoutePlanningParam;
import com.tencent.lbssearch.object.result.DrivingResultObject;
import com.tencent.lbssearch.object.result.WalkingResultObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class TencentSearch {
    private static final double EARTH_RADIUS_M = 6371000.0;
    private static final double DRIVING_M_PER_MIN = 30000.0 / 60;
    private static final double WALKING_M_PER_MIN = 5000.0 / 60;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public TencentSearch(Context context) {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void getRoutePlan(RoutePlanningParam param, final HttpResponseListener listener) {
        final LatLng from = param.getFrom();
        final LatLng to = param.getTo();
        if (from == null || to == null) {
            handler.post(() -> listener.onFailure(400, "from and to are required", null));
            return;
        }
        float distance = (float) distance(from, to);
        final Object result;
        if (param instanceof DrivingParam) {
            DrivingResultObject.Route route = new DrivingResultObject.Route();
            route.distance = distance;
            route.duration = (float) Math.ceil(distance / DRIVING_M_PER_MIN);
            route.polyline = new ArrayList<>(Arrays.asList(from, to));
            DrivingResultObject object = new DrivingResultObject();
            object.message = "query ok";
            object.result = new DrivingResultObject.Result();
            object.result.routes = new ArrayList<>(Arrays.asList(route));
            result = object;
        } else {
            WalkingResultObject.Route route = new WalkingResultObject.Route();
            route.distance = distance;
            route.duration = (float) Math.ceil(distance / WALKING_M_PER_MIN);
            route.polyline = new ArrayList<>(Arrays.asList(from, to));
            WalkingResultObject object = new WalkingResultObject();
            object.message = "query ok";
            object.result = new WalkingResultObject.Result();
            object.result.routes = new ArrayList<>(Arrays.asList(route));
            result = object;
        }
        handler.post(() -> listener.onSuccess(0, result));
    }

    /** Great-circle (haversine) distance in metres. */
    static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
