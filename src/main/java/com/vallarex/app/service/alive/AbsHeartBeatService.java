package com.vallarex.app.service.alive;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.vallarex.app.DaemonAidl;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Written for the missing AbsHeartBeatService (HeartBeatService extends it): a kept-alive service
 * that calls start() when it starts, then onHeartBeat() every getInterval() seconds after
 * getInitialDelay() seconds, and stop() when it is destroyed. Its binder is the DaemonAidl stub,
 * through which a bound client asks it to keep alive or restart.
 */
public abstract class AbsHeartBeatService extends Service {

    private ScheduledExecutorService timer;

    public abstract void start();

    public abstract void stop();

    public abstract long getInitialDelay();

    public abstract long getInterval();

    public abstract void onHeartBeat();

    @Override
    public void onCreate() {
        super.onCreate();
        start();
        startHeartBeat();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startHeartBeat();
        return START_STICKY;
    }

    private synchronized void startHeartBeat() {
        if (timer != null) {
            return;
        }
        timer = Executors.newSingleThreadScheduledExecutor();
        timer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                onHeartBeat();
            }
        }, getInitialDelay(), getInterval(), TimeUnit.SECONDS);
    }

    private synchronized void stopHeartBeat() {
        if (timer != null) {
            timer.shutdownNow();
            timer = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new DaemonAidl.Stub() {
            @Override
            public void keepAlive() {
                startHeartBeat();
            }

            @Override
            public void restart() {
                stopHeartBeat();
                startHeartBeat();
            }
        };
    }

    @Override
    public void onDestroy() {
        stopHeartBeat();
        stop();
        super.onDestroy();
    }
}
