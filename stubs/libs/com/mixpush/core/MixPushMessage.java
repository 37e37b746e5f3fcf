// Stand-in for com.mixpush.core.MixPushMessage (MixPush): one pushed message; the app reads its
// payload.
package com.mixpush.core;

public class MixPushMessage {
    private String payload;

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
