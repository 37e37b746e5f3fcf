/*
 * Produces one bitmap for a share request. If the content has image URLs, Glide downloads the
 * first one asynchronously; otherwise the content's drawable resource is decoded synchronously.
 * loadShareImage stores the context and content in fields that the Glide callbacks read later, so
 * one loader should serve one request at a time. The callback may run at once on the calling
 * thread or later, when Glide delivers the result.
 */
package com.vallarex.social.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.vallarex.social.model.ShareContent;

import java.util.List;

public class ShareImageLoader {
    private Context context;
    /**
     * Kept in a field rather than only captured, so onLoadFailed can check it and clear it.
     */
    private BitmapCallback callback;
    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }
    private ShareContent content;
    private void loadBitmap(final String url, BitmapCallback callback) {
        this.callback = callback;

        Glide.with(context).asBitmap().load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (ShareImageLoader.this.callback != null) {
                            ShareImageLoader.this.callback.onBitmapLoaded(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (ShareImageLoader.this.callback != null) {
                            if (!url.startsWith("drawable://")){
                                // fall back to the content's drawable resource, decoded directly
                                ShareImageLoader.this.callback.onBitmapLoaded(ResourceImageSaver.decodeResource(context, content.getImageResId()));
                                return;
                            }else{
                                ShareImageLoader.this.callback.onBitmapLoaded(null);
                            }

                        }
                        ShareImageLoader.this.callback = null;
                    }
                });
    }

    public void loadShareImage(Context context,final ShareContent content, 	BitmapCallback callback) {
        this.context = context;
        this.content = content;
        List<String> imageUrls = content.getImageUrls();
        // Only the first URL is ever loaded. A null or empty list takes the resource path, and
        // that decode can also yield null.
        if (imageUrls != null && imageUrls.size() > 0) {
            loadBitmap(imageUrls.get(0), callback);
        } else {
            Bitmap bitmap = ResourceImageSaver.decodeResource(context, content.getImageResId());
            callback.onBitmapLoaded(bitmap);
        }
    }
}
