// Stand-in for com.previewlibrary.loader.IZoomMediaLoader (preview library, not served by any
// registry): the image loader the app plugs in (here Glide, in the app's GlidePreviewLoader).
package com.previewlibrary.loader;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

public interface IZoomMediaLoader {
    void displayImage(Fragment context, String path, ImageView imageView, MySimpleTarget simpleTarget);

    void displayGifImage(Fragment context, String path, ImageView imageView, MySimpleTarget simpleTarget);

    void onStop(Fragment context);

    void clearMemory(Context c);
}
