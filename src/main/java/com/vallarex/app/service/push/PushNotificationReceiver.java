package com.vallarex.app.service.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mixpush.core.MixPushMessage;
import com.mixpush.core.MixPushReceiver;
import com.vallarex.app.activity.MainActivity;

/**
 * Written for the missing PushNotificationReceiver (StartActivity hands it to the push client):
 * a tapped notification push opens MainActivity with its payload (a MessageInfoBean JSON) as
 * "userNotice" in the "vallarexBundle" extra, which MainActivity.onNewIntent routes to its screen.
 */
public class PushNotificationReceiver extends MixPushReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, MixPushMessage message) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (message != null && message.getPayload() != null) {
            Bundle args = new Bundle();
            args.putString("userNotice", message.getPayload());
            intent.putExtra("vallarexBundle", args);
        }
        context.startActivity(intent);
    }
}
