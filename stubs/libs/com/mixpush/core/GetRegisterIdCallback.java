// Stand-in for com.mixpush.core.GetRegisterIdCallback (MixPush): receives the registration (null
// when push was never registered).
package com.mixpush.core;

public abstract class GetRegisterIdCallback {
    public abstract void callback(MixPushPlatform platform);
}
