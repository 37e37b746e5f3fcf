// Stand-in for com.mixpush.core.MixPushClient (MixPush, a push service that can't run here): plain.
// register() gives the device a local registration id on the named platforms and tells the
// receivers; getRegisterId answers on the main thread. No message ever arrives.
package com.mixpush.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class MixPushClient {
    private static final MixPushClient INSTANCE = new MixPushClient();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String deviceId = UUID.randomUUID().toString().replace("-", "");
    private MixPushReceiver pushReceiver;
    private MixPushPassThroughReceiver passThroughReceiver;
    private MixPushPlatform notificationPlatform;
    private MixPushPlatform passThroughPlatform;

    public static MixPushClient getInstance() {
        return INSTANCE;
    }

    public void setPushReceiver(MixPushReceiver receiver) {
        pushReceiver = receiver;
    }

    public void setPassThroughReceiver(MixPushPassThroughReceiver receiver) {
        passThroughReceiver = receiver;
    }

    public void register(final Context context, String defaultPlatform, String passThroughPlatformName) {
        notificationPlatform = new MixPushPlatform(defaultPlatform, defaultPlatform + "-" + deviceId);
        passThroughPlatform = new MixPushPlatform(passThroughPlatformName, passThroughPlatformName + "-pt-" + deviceId);
        handler.post(() -> {
            if (pushReceiver != null) {
                pushReceiver.onRegisterSucceed(context, notificationPlatform);
            }
            if (passThroughReceiver != null) {
                passThroughReceiver.onRegisterSucceed(context, passThroughPlatform);
            }
        });
    }

    public void getRegisterId(Context context, GetRegisterIdCallback callback) {
        getRegisterId(context, callback, false);
    }

    public void getRegisterId(Context context, final GetRegisterIdCallback callback, final boolean isPassThrough) {
        handler.post(() -> callback.callback(isPassThrough ? passThroughPlatform : notificationPlatform));
    }
}
