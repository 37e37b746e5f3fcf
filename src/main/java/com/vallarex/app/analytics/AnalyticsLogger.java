package com.vallarex.app.analytics;

import android.util.Log;

/**
 * The screens' page analytics (written from its callers; the class was missing): no analytics
 * service is on the class path, so a page view goes to the log and an error to the app's
 * analytics.log.PageAnalytics.
 */
public class AnalyticsLogger {

    public static class PageAnalytics {

        public static void trackPage(int pageId) {
            Log.i("PageAnalytics", "page " + pageId);
        }

        /** A page view of the article screens: their version, the page they were opened from. */
        public static void logPage(String version, String referPage, Object item, Object extra) {
            Log.i("PageAnalytics", "page " + version + " from " + referPage);
        }

        public static void reportError(String message) {
            com.vallarex.app.analytics.log.PageAnalytics.logError(message);
        }
    }
}
