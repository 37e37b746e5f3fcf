/*
 * Adapts Glide to the image-preview library's media loader interface. With it the previewer can
 * show static images and animated GIFs, pause loading with a fragment's lifecycle, and drop
 * Glide's memory cache. Both display methods tie the request to the given fragment and show a
 * shared error drawable on failure. They only notify the previewer's callback from the request
 * listener.
 */
package com.vallarex.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;
import com.vallarex.app.R;

public class GlidePreviewLoader implements IZoomMediaLoader {

    @Override
    public void clearMemory(@NonNull Context context) {
        Glide.get(context).clearMemory();
    }

    @Override
    public void onStop(@NonNull Fragment fragment) {
        // Pauses the requests owned by this fragment's Glide request manager.
        Glide.with(fragment).onStop();
    }

    @Override
    public void displayGifImage(@NonNull Fragment fragment, @NonNull String uri, ImageView imageView, @NonNull final MySimpleTarget callback) {
        // The decoded GIF resource is kept in the disk cache, and dontAnimate suppresses the
        // transition into the view.
        Glide.with(fragment).asGif()
                .load(uri)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(R.drawable.preview_load_error)
                .dontAnimate()
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        callback.onLoadFailed(null);
                        // Returning false leaves Glide to apply the error drawable to the view.
                        // The callback receives null rather than a drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        callback.onResourceReady();
                        // Returning false lets Glide set the GIF on the target as usual, after the
                        // callback has been told that loading finished.
                        return false;
                    }
                })
                .into(imageView);
    }

    @Override
    public void displayImage(@NonNull Fragment fragment, @NonNull String uri, final ImageView imageView, @NonNull final MySimpleTarget callback) {
        // Static images are decoded to a Bitmap using Glide's default disk caching.
        Glide.with(fragment)
                .asBitmap()
                .load(uri)
                .error(R.drawable.preview_load_error)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        callback.onLoadFailed(null);
                        // As with GIFs, the listener only signals the callback and returns false,
                        // so Glide still draws the result or the error image.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        callback.onResourceReady();
                        return false;
                    }
                })
                .into(imageView);
    }
}
