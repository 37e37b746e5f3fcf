/*
 * Broadcast receiver that logs the action of each non-null intent it gets, then calls
 * AliveKeeper.keepAlive on every broadcast, even a null intent.
 */
package com.vallarex.app.service.alive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class DaemonReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			Log.d("---> DaemonReceiver", "onReceive() action: " + intent.getAction());
		}
		AliveKeeper.keepAlive();
	}
}
