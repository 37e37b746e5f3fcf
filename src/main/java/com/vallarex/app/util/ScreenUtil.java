/*
 * Converts between dp, px and sp with the display metrics, reads status bar and navigation bar
 * heights from Android's framework dimension resources, and caches screen width and height in two
 * static fields. getNavigationBarHeight first asks hasSoftNavigationBar, which compares the real
 * display size with the usable size, and then loads the bar dimension for the current orientation
 * through getSystemDimen. getEstimatedNavigationHeight depends on the cached height and fills it
 * from the application instance through initScreenSize while it is still zero.
 */
package com.vallarex.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.vallarex.app.VallarexApp;

/**
 * 屏幕工具
 */
public class ScreenUtil {

    /**
     * Set only by initScreenSize; both fields stay 0 until it has run.
     */
    public static int screenWidth = 0;//屏幕宽度
    public static int screenHeight = 0;//屏幕高度

    public static int dpToPx(float dpValue) {
        final float scale = VallarexApp.getAppContext().getResources().getDisplayMetrics().density;//获取当前手机的像素密度
        // Adding 0.5 before truncating rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f); // 四舍五入取整
    }

    private static int getSystemDimen(Context context, String dimenName) {
        int resourceId = 0;
        int dimenValue = 0;
        try {
            //获取尺寸的资源Id
            resourceId = context.getResources().getIdentifier(dimenName,
                    "dimen", "android");
            // getIdentifier returns 0 when the framework defines no dimen of that name, so the
            // result stays 0.
            if (resourceId > 0) {
                dimenValue = context.getResources().getDimensionPixelSize(
                        resourceId);
                float targetDensity = Resources.getSystem().getDisplayMetrics().density;
                float currentDensity = context.getResources().getDisplayMetrics().density;
                // Rescales from the context's density to the system density: 63 px with context
                // density 3.0 and system density 2.625 gives round(55.125) = 55; equal densities
                // leave the value unchanged.
                dimenValue = Math.round(dimenValue * targetDensity / currentDensity);
            }
        } catch (Resources.NotFoundException e) {
            dimenValue = 0;
        }
        return dimenValue;
    }

    /**
     * 获取底部导航栏高度
     * @param context 需为 Activity
     * @return 导航栏高度，无导航栏时为 0
     */
    public static int getNavigationBarHeight(Context context) {
        int rid = 0;
        boolean isPortrait = (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // The cast throws ClassCastException when the context is not an Activity, for example
            // an application context.
            if (hasSoftNavigationBar((Activity) context)) {
                rid = getSystemDimen(context,
                        isPortrait ? "navigation_bar_height"
                                : "navigation_bar_height_landscape");
            }
        }

        return rid;
    }

    public static int getEstimatedNavigationHeight() {
        try {
            if(screenHeight==0) {
                initScreenSize(VallarexApp.getInstance());
            }
        }catch(Exception e){
            Log.e("getNavigationHeight",String.valueOf(e.getMessage()));
        }
        // 7% of the cached height, e.g. 2400 px gives 168; if initialization failed and the height
        // is still 0, the result is 0.
        return Math.round(screenHeight*0.07f);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimen(context, "status_bar_height");
    }

    /*
     * 判断是否存在虚拟导航栏：真实尺寸大于可用尺寸时视为存在
     */
    private static boolean hasSoftNavigationBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // A nonzero "force_fsg_nav_bar" global setting is taken to mean no soft bar, and
                // the size comparison is skipped.
                if (Settings.Global.getInt(activity.getContentResolver(),
                        "force_fsg_nav_bar", 0) != 0) {
                    return false;
                }
            }
        }
        Display d = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        // Below API 17 the real metrics keep their zero defaults, so both differences are negative
        // and the method returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            d.getRealMetrics(realDisplayMetrics);
        }
        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;
        // A shortfall in either dimension counts, which also covers a bar placed at the side in
        // landscape.
        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

    public static int pxToSp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Same rounding as dpToPx, but with the font-scaled density: 42 px at scaledDensity 3.0
        // gives 14 sp.
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 初始化屏幕参数，高宽
     * @param context
     */
    public static void initScreenSize(Context context){
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;//获取当前手机的宽像素
        screenHeight = dm.heightPixels;

        int screenDensity = dm.densityDpi;
        float scaledDensity = dm.density;
    }
}
