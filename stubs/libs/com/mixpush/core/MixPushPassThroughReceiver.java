// Stand-in for com.mixpush.core.MixPushPassThroughReceiver (MixPush): the app's receiver of
// pass-through (data) pushes.
package com.mixpush.core;

import android.content.Context;

public abstract class MixPushPassThroughReceiver {
    public abstract void onRegisterSucceed(Context context, MixPushPlatform platform);

    public abstract void onReceiveMessage(Context context, MixPushMessage message);
}
