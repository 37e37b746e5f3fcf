/*
 * Supplies the keep-alive base class with a concrete heartbeat service. Start and stop only write
 * log lines, the first beat is requested with no initial delay, the interval value is 10, and each
 * beat does nothing.
 */
package com.vallarex.app.service;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vallarex.app.service.alive.AbsHeartBeatService;

public class HeartBeatService extends AbsHeartBeatService {

    private static Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void start() {
        Log.d("---> HeartBeatService", "onStartService()");
    }

    @Override
    public void stop() {
        Log.e("---> HeartBeatService", "onStopService()");
    }

    @Override
    public long getInitialDelay() {
        return 0L;
    }

    @Override
    public long getInterval() {
        return 10L;
    }

    @Override
    public void onHeartBeat() {

    }
}
