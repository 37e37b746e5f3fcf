package com.vallarex.app.framework.util;

import android.content.Context;

/**
 * How long automatically downloaded items are kept (written from its caller DownloadManager; the
 * class was missing): the "cacheExpiry" setting in milliseconds, 7 days unless set; 0 or less
 * keeps them.
 */
public class CacheExpiryUtils {

    public static long getCacheExpiry(Context context) {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE)
                .getLong("cacheExpiry", 7L * 24 * 60 * 60 * 1000);
    }
}
