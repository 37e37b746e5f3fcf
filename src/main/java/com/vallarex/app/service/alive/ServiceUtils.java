/*
 * Static helpers for checks on services and the device. The ActivityManager is cached, and the
 * manufacturer and brand are lowercased once at class load. The helpers report whether a named
 * service class is running, whether the maker is Xiaomi, and a fixed check interval.
 */
package com.vallarex.app.service.alive;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;

public class ServiceUtils {

	private static ActivityManager activityManager;
	private static final String brand;
	private static final String manufacturer;
	static {
		manufacturer = Build.MANUFACTURER.toLowerCase();
		brand = Build.BRAND.toLowerCase();
	}

	public static ActivityManager getActivityManager(Context cxt) {
		// Cached from the first context passed in; later calls reuse it and ignore their own
		// context.
		if (activityManager == null) {
			activityManager = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
		}
		return activityManager;
	}

	public static boolean isServiceRunning(Context ctx, String serviceClassName) {
		if (TextUtils.isEmpty(serviceClassName)) {
			return false;
		}
		// Only up to 100 running services are scanned, so a matching service beyond that count
		// yields false.
		final List<ActivityManager.RunningServiceInfo> services = getActivityManager(ctx).getRunningServices(100);
		for (ActivityManager.RunningServiceInfo si : services) {
			if (si.service.getClassName().equals(serviceClassName)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isXiaomi() {
		return manufacturer.equals("xiaomi");
	}

	/**
	 * 获取自定义检查间隔时间
	 * @return
	 */
	public static long getCheckIntervalMillis(){
		// 30 * 1000 = 30000 milliseconds, that is 30 seconds.
		return 30*1000;
	}
}
