package com.vallarex.social;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The app ids of the share and sign-in channels (written from its callers; the class was
 * missing). init reads them from the application's meta-data WX_APPID and QQ_APPID; a missing
 * one stays "".
 */
public class ShareConfig {

    private static Context appContext;
    private static String wxAppId = "";
    private static String qqAppId = "";

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        try {
            ApplicationInfo info = appContext.getPackageManager()
                    .getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                wxAppId = info.metaData.getString("WX_APPID", "");
                qqAppId = info.metaData.getString("QQ_APPID", "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // ids stay ""
        }
    }

    public static Context getContext() {
        return appContext;
    }

    public static String getWxAppId() {
        return wxAppId;
    }

    public static String getQqAppId() {
        return qqAppId;
    }
}
