/*
 * Finds the running Application by reflection on the framework's ActivityThread and caches it in a
 * static field, so code without a Context can reach it. get creates a throwaway instance only
 * while the field is null, and its constructor fills the field as a side effect.
 */
package com.vallarex.app.framework.net;

import android.annotation.SuppressLint;
import android.app.Application;

import java.lang.reflect.Method;

public class OkApplication {
    @SuppressLint("StaticFieldLeak")
    private static Application application;

    private OkApplication() {
        try {
            Class<?> act = Class.forName("android.app.ActivityThread");
            if (act == null)
                return;
            Method currentActivityThread = act.getMethod("currentActivityThread");
            if (currentActivityThread == null)
                return;
            currentActivityThread.setAccessible(true);
            Object ct = currentActivityThread.invoke(null);
            Method getApplication = ct.getClass().getMethod("getApplication");
            if (getApplication == null)
                return;
            application = (Application) getApplication.invoke(ct);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static Application get() {
        if (application == null) {
            synchronized (OkApplication.class) {
                if (application == null) {
                    new OkApplication();
                }
            }
        }
        return application;
    }
}
