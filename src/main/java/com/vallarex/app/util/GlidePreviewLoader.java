package com.vallarex.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

/**
 * Each load method reports to the preview callback only through a Glide request listener that
 * returns false. Loading into the image view is therefore left to Glide.
 */
public class GlidePreviewLoader implements com.previewlibrary.b.a_2 {

    @Override
    public void a(@NonNull Context context) {
        // Acts on the Glide instance obtained from the given context.
        com.bumptech.glide.e.c(context).b();
    }

    @Override
    public void b(@NonNull Fragment fragment) {
        // Goes through the request manager tied to this fragment, the same one the two load
        // methods below use.
        com.bumptech.glide.e.v(fragment).onStop();
    }

    @Override
    public void c(@NonNull Fragment fragment, @NonNull String uri, ImageView imageView, @NonNull final com.previewlibrary.b.b_2 callback) {
        // The request is built from the uri and always given the same placeholder resource before
        // the listener is attached.
        com.bumptech.glide.e.v(fragment).l()
                .z0(uri)
                .g(com.bumptech.glide.load.engine.h.d)
                .j(2131230900)
                .h()
                .x0(new com.bumptech.glide.request.e<com.bumptech.glide.load.k.f.c_2>() {
                    @Override
                    public boolean a(@Nullable GlideException e, Object model, com.bumptech.glide.request.i.h<com.bumptech.glide.load.k.f.c_2> target, boolean isFirstResource) {
                        // The failure is reported with null and the GlideException is not passed
                        // on.
                        callback.a(null);
                        return false;
                    }

                    @Override
                    public boolean b(com.bumptech.glide.load.k.f.c_2 resource, Object model, com.bumptech.glide.request.i.h<com.bumptech.glide.load.k.f.c_2> target, DataSource dataSource, boolean isFirstResource) {
                        callback.b();
                        return false;
                    }
                })
                .v0(imageView);
    }

    @Override
    public void d(@NonNull Fragment fragment, @NonNull String uri, final ImageView imageView, @NonNull final com.previewlibrary.b.b_2 callback) {
        // The same callback flow as the method above, but the request yields a Bitmap and sets
        // fewer options.
        com.bumptech.glide.e.v(fragment)
                .f()
                .z0(uri)
                .j(2131230900)
                .x0(new com.bumptech.glide.request.e<Bitmap>() {
                    @Override
                    public boolean a(@Nullable GlideException e, Object model, com.bumptech.glide.request.i.h<Bitmap> target, boolean isFirstResource) {
                        callback.a(null);
                        return false;
                    }

                    @Override
                    public boolean b(Bitmap resource, Object model, com.bumptech.glide.request.i.h<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        callback.b();
                        return false;
                    }
                })
                .v0(imageView);
    }
}
