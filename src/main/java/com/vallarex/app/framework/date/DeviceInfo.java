package com.vallarex.app.framework.date;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Device and app facts for the requests (written from its callers; the class was missing):
 * manifest meta-data, the app version, a device id kept in the app's preferences, a nonce and the
 * request signature.
 */
public class DeviceInfo {

    /**
     * 读取 AndroidManifest 中 application 的 meta-data; null when it is missing.
     */
    public static Object getMetaData(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData == null ? null : appInfo.metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 设备唯一标识: created once and kept in the app's preferences.
     */
    public static synchronized String getDeviceGuid(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
        String guid = preferences.getString("guid", null);
        if (guid == null) {
            guid = UUID.randomUUID().toString();
            preferences.edit().putString("guid", guid).apply();
        }
        return guid;
    }

    public static String generateNonce() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getVersionName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo == null ? null : packageInfo.versionName;
    }

    public static String getVersionCode(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo == null ? "0" : String.valueOf(packageInfo.versionCode);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 签名: the MD5 (lower case) of the params sorted by name, as "k1=v1&k2=v2".
     */
    public static String signParams(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> param : new TreeMap<>(params).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(param.getKey()).append('=').append(param.getValue());
        }
        try {
            return Md5Util.md5(text.toString(), false);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The answer of the backend. The backend here answers plain JSON, so the text is returned as
     * it came; the app's own response encoding is not decoded (key is that encoding's key).
     */
    public static String unscramble(String text, int key) {
        return text;
    }
}
