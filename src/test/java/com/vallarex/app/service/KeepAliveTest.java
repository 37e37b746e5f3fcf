package com.vallarex.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.robolectric.RuntimeEnvironment;

import com.vallarex.app.DaemonAidl;
import com.vallarex.app.service.alive.DaemonReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.vallarex.app.service.core.DorritroService;
import org.robolectric.android.controller.ServiceController;

/** The app keeps its heartbeat service alive; the daemon broadcast starts it again. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {

    @Test
    public void appStartsTheHeartbeatServiceAndTheDaemonBroadcastStartsItAgain() {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("VallarexApp starts the heartbeat service", started);
        assertEquals(HeartBeatService.class.getName(), started.getComponent().getClassName());
        Intent core = shadowOf(app).getNextStartedService();
        assertNotNull("VallarexApp starts the notice and location service", core);
        assertEquals(DorritroService.class.getName(), core.getComponent().getClassName());

        new DaemonReceiver().onReceive(app, new Intent("daemon"));
        Intent again = shadowOf(app).getNextStartedService();
        assertNotNull("the daemon broadcast starts it again", again);
        assertEquals(HeartBeatService.class.getName(), again.getComponent().getClassName());
    }

    @Test
    public void heartbeatServiceIsStickyAndBindsTheDaemonInterface() throws Exception {
        ServiceController<HeartBeatService> controller = Robolectric.buildService(HeartBeatService.class).create();
        // sticky: the system starts it again after killing it
        assertEquals(Service.START_STICKY, controller.get().onStartCommand(new Intent(), 0, 1));
        IBinder binder = controller.get().onBind(new Intent());
        DaemonAidl daemon = (DaemonAidl) binder.queryLocalInterface("com.vallarex.app.DaemonAidl");
        assertNotNull(daemon);
        daemon.keepAlive();
        daemon.restart();
        controller.destroy();
    }
}
