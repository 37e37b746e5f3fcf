package com.vallarex.app.service.push;

import android.content.Context;
import android.util.Log;

import com.mixpush.core.MixPushMessage;
import com.mixpush.core.MixPushPassThroughReceiver;
import com.mixpush.core.MixPushPlatform;
import com.vallarex.app.util.LiveEventPoster;

/**
 * Written for the missing PushPassThroughReceiver (StartActivity hands it to the push client):
 * a pass-through push carries a system message (MessageInfoBean JSON) as its payload; it is posted
 * on the "app_system.message" bus with passTag as fromAction, where MainActivity rings, shows a tip
 * and passes order messages on.
 */
public class PushPassThroughReceiver extends MixPushPassThroughReceiver {

    public static String passTag = "mixpush.passThrough";

    @Override
    public void onRegisterSucceed(Context context, MixPushPlatform platform) {
        Log.d("PushPassThroughReceiver", "registered " + platform.getPlatformName());
    }

    @Override
    public void onReceiveMessage(Context context, MixPushMessage message) {
        if (message != null && message.getPayload() != null) {
            LiveEventPoster.postAppSystemMessage(message.getPayload(), passTag);
        }
    }
}
