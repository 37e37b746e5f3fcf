/*
 * Callback that receives a TencentLocation from the Tencent geolocation library.
 */
package com.vallarex.app.listener;

import com.tencent.map.geolocation.TencentLocation;

public interface LocationListener {
    void onLocationReceived(TencentLocation location);
}
