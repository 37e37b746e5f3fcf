package com.vallarex.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.mixpush.core.MixPushMessage;
import com.vallarex.app.BrowseSupport;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.activity.MainActivity;
import com.vallarex.app.activity.OrderUserInfoActivity;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.service.push.PushNotificationReceiver;
import com.vallarex.app.service.push.PushPassThroughReceiver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The push receivers StartActivity hands to the push client (the stand-in never delivers a
 * message, so the test delivers one as the push SDK would) reach MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {

    private static final String ORDER_MESSAGE =
            "{\"title\":\"订单消息\",\"content\":\"您的订单OA0001已送达\",\"dataType\":9,\"dataId\":\"OA0001\"}";

    @Rule
    public StubBackendRule backend = new StubBackendRule();

    @Test
    public void passThroughPushShowsItsTipInMainActivityAndPassesTheOrderOn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<AppLiveEvent> orders = new ArrayList<>();
        LiveEventBus.get("APP_SYSTEM_ORDER", AppLiveEvent.class).observeForever(orders::add);

        new PushPassThroughReceiver().onReceiveMessage(main, message(ORDER_MESSAGE));

        View screen = main.getWindow().getDecorView();
        BrowseSupport.waitUntil(() -> BrowseSupport.texts(screen).contains("您的订单OA0001已送达"));
        assertTrue(BrowseSupport.texts(screen).contains("订单消息"));
        assertEquals(1, orders.size());
        assertEquals("OA0001", orders.get(0).getBusObject());
        assertEquals(MainActivity.SYSTEM_ORDER_MESSAGE_ACTION, orders.get(0).getFromAction());
    }

    @Test
    public void tappedNotificationOpensMainActivityWhichOpensTheOrder() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(app).clearNextStartedActivities();

        new PushNotificationReceiver().onNotificationMessageClicked(app, message(ORDER_MESSAGE));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

        // The push opens the running MainActivity again (single top): it gets the Intent anew.
        controller.newIntent(opened);
        Intent order = shadowOf(main).getNextStartedActivity();
        assertNotNull("MainActivity routes the message to its screen", order);
        assertEquals(OrderUserInfoActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("OA0001", order.getStringExtra("orderCode"));
    }

    private static MixPushMessage message(String payload) {
        MixPushMessage message = new MixPushMessage();
        message.setPayload(payload);
        return message;
    }
}
