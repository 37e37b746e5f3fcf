// Stand-in for com.previewlibrary.enitity.IThumbViewInfo (ZoomPreviewPicture preview library, not
// served by any registry; the package name is spelled as the library spells it): one picture to preview.
package com.previewlibrary.enitity;

import android.graphics.Rect;
import android.os.Parcelable;

public interface IThumbViewInfo extends Parcelable {
    String getUrl();

    Rect getBounds();
}
