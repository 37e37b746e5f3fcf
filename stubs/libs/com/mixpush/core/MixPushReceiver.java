// Stand-in for com.mixpush.core.MixPushReceiver (MixPush): the app's receiver of notification
// pushes.
package com.mixpush.core;

import android.content.Context;

public abstract class MixPushReceiver {
    public void onRegisterSucceed(Context context, MixPushPlatform platform) {
    }

    public abstract void onNotificationMessageClicked(Context context, MixPushMessage message);

    public void onNotificationMessageArrived(Context context, MixPushMessage message) {
    }
}
