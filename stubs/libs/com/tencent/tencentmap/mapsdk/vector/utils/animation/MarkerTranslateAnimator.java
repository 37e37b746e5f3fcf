// Stand-in for com.tencent.tencentmap.mapsdk.vector.utils.animation.MarkerTranslateAnimator
// (Tencent map SDK): moves a marker along points; here it ends at the last point when the duration
// is over.
package com.tencent.tencentmap.mapsdk.vector.utils.animation;

import android.os.Handler;
import android.os.Looper;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

public class MarkerTranslateAnimator {
    private final Marker marker;
    private final long duration;
    private final LatLng[] points;

    public MarkerTranslateAnimator(Marker marker, long duration, LatLng[] points) {
        this.marker = marker;
        this.duration = duration;
        this.points = points;
    }

    public void startAnimation() {
        if (points == null || points.length == 0) {
            return;
        }
        final LatLng end = points[points.length - 1];
        new Handler(Looper.getMainLooper()).postDelayed(() -> marker.setPosition(end), duration);
    }
}
