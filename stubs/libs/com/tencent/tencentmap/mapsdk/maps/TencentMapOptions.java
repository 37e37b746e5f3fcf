// Stand-in for com.tencent.tencentmap.mapsdk.maps.TencentMapOptions (Tencent map SDK).
package com.tencent.tencentmap.mapsdk.maps;

public class TencentMapOptions {
    private String customAssetsPath;

    public TencentMapOptions setCustomAssetsPath(String path) {
        customAssetsPath = path;
        return this;
    }
}
