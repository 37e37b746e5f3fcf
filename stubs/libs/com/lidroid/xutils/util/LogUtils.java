// Stand-in for com.lidroid.xutils.util.LogUtils (xUtils 2, not served by any registry): logs under
// the tag "xUtils".
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "xUtils";

    public static void d(String content) {
        Log.d(TAG, content);
    }

    public static void e(String content) {
        Log.e(TAG, content);
    }
}
