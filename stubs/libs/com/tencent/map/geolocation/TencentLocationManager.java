// Stand-in for com.tencent.map.geolocation.TencentLocationManager (Tencent location SDK, a device
// service that can't run here): each requestLocationUpdates answers once, on the main thread, with
// the position the system properties give:
//   tencent.location = "latitude,longitude"   (unset: the fix fails with ERROR_UNKNOWN)
//   tencent.location.city / .district / .town  (the names a geocoded fix carries)
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class TencentLocationManager {
    private static TencentLocationManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<TencentLocationListener> listeners = new HashSet<>();

    private TencentLocationManager() {
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    /** Returns 0: the request was taken. */
    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        listeners.add(listener);
        handler.post(() -> {
            if (!listeners.contains(listener)) {
                return;
            }
            Fix fix = Fix.fromSettings();
            if (fix == null) {
                listener.onLocationChanged(null, TencentLocation.ERROR_UNKNOWN, "no location set");
            } else {
                listener.onLocationChanged(fix, TencentLocation.ERROR_OK, "OK");
            }
        });
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        listeners.remove(listener);
    }

    private static final class Fix implements TencentLocation {
        private final double latitude;
        private final double longitude;

        private Fix(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        static Fix fromSettings() {
            String value = System.getProperty("tencent.location");
            if (value == null || !value.contains(",")) {
                return null;
            }
            String[] parts = value.split(",");
            try {
                return new Fix(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
            } catch (NumberFormatException e) {
                return null;
            }
        }

        @Override
        public String getProvider() {
            return "gps";
        }

        @Override
        public double getLatitude() {
            return latitude;
        }

        @Override
        public double getLongitude() {
            return longitude;
        }

        @Override
        public float getAccuracy() {
            return 10f;
        }

        @Override
        public float getBearing() {
            return 0f;
        }

        @Override
        public String getCity() {
            return System.getProperty("tencent.location.city", "");
        }

        @Override
        public String getDistrict() {
            return System.getProperty("tencent.location.district", "");
        }

        @Override
        public String getTown() {
            return System.getProperty("tencent.location.town", "");
        }
    }
}
