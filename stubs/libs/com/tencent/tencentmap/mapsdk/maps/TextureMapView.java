// Stand-in for com.tencent.tencentmap.mapsdk.maps.TextureMapView (Tencent map SDK): the MapView
// that lives in lists.
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.util.AttributeSet;

public class TextureMapView extends MapView {
    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
