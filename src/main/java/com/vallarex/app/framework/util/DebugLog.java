package com.vallarex.app.framework.util;

import android.util.Log;

/**
 * Log lines of the download code (written from its callers; the class was missing).
 */
public class DebugLog {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, Throwable error) {
        Log.e(tag, String.valueOf(error.getMessage()), error);
    }
}
