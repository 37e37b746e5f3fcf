package com.vallarex.app.service.alive;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Written for the missing AliveKeeper (VallarexApp and DaemonReceiver call it): keepAlive(context,
 * service) remembers the heartbeat service and starts it; keepAlive() (from the daemon broadcast)
 * starts the remembered one again.
 */
public class AliveKeeper {

    private static Context appContext;
    private static Class<? extends AbsHeartBeatService> serviceClass;

    public static void keepAlive(Context context, Class<? extends AbsHeartBeatService> service) {
        appContext = context.getApplicationContext();
        serviceClass = service;
        keepAlive();
    }

    public static void keepAlive() {
        if (appContext == null || serviceClass == null) {
            return;
        }
        try {
            appContext.startService(new Intent(appContext, serviceClass));
        } catch (Exception e) {
            Log.e("---> AliveKeeper", "start " + serviceClass.getName() + ": " + e.getMessage());
        }
    }
}
