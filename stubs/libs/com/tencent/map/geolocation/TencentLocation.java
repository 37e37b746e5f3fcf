// Stand-in for com.tencent.map.geolocation.TencentLocation (Tencent location SDK, a device service
// that can't run here): one position fix.
package com.tencent.map.geolocation;

public interface TencentLocation {
    int ERROR_OK = 0;
    int ERROR_NETWORK = 1;
    int ERROR_BAD_JSON = 2;
    int ERROR_WIFI = 4;
    int ERROR_UNKNOWN = 404;

    String getProvider();

    double getLatitude();

    double getLongitude();

    float getAccuracy();

    float getBearing();

    String getCity();

    String getDistrict();

    String getTown();
}
