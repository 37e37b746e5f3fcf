package com.vallarex.app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Written for the missing util.GlideRoundTransform: a Glide transformation that rounds the
 * corners of a picture (all four, or the top two), radius in dp (5 when not given).
 */
public class GlideRoundTransform extends BitmapTransformation {
    public enum CornerType {ALL, TOP}

    private final float radius;
    private final CornerType cornerType;

    public GlideRoundTransform(Context context, CornerType cornerType) {
        this(context, cornerType, 5);
    }

    public GlideRoundTransform(Context context, CornerType cornerType, int dp) {
        this.cornerType = cornerType;
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        RectF rect = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (cornerType == CornerType.TOP) {
            // square the bottom corners again
            canvas.drawRect(0f, rect.bottom - radius, rect.right, rect.bottom, paint);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("GlideRoundTransform" + cornerType + radius).getBytes());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).cornerType == cornerType
                && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ("GlideRoundTransform" + cornerType + radius).hashCode();
    }
}
