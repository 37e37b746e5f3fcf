package com.vallarex.app.analytics.log;

import android.util.Log;

/**
 * The app's page analytics (written from its callers; the class was missing): no analytics
 * service is on the class path, so an error report goes to the log.
 */
public class PageAnalytics {

    private static final String TAG = "PageAnalytics";

    public static void logError(String message) {
        Log.e(TAG, message);
    }
}
