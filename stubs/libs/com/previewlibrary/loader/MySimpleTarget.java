// Stand-in for com.previewlibrary.loader.MySimpleTarget (preview library, not served by any
// registry): what an image loader reports back to the preview page.
package com.previewlibrary.loader;

import android.graphics.drawable.Drawable;

public interface MySimpleTarget {
    void onResourceReady();

    void onLoadFailed(Drawable errorDrawable);
}
