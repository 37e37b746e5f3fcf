// Stand-in for com.next.easynavigation.utils.NavigationUtil (EasyNavigationBar, not served by any
// registry): screen size and dp conversion.
package com.next.easynavigation.utils;

import android.content.Context;

public class NavigationUtil {
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
