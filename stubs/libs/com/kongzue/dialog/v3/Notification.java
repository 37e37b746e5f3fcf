// Stand-in for com.kongzue.dialog.v3.Notification (Kongzue Dialog v3, not served by any registry;
// the served DialogX has another package): shows the title and message as a toast and keeps the
// click listener and duration the caller sets.
package com.kongzue.dialog.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.kongzue.dialog.interfaces.OnNotificationClickListener;

public class Notification {
    public enum DURATION_TIME { SHORT, LONG }

    private final Context context;
    private final String title;
    private final String message;
    private DURATION_TIME durationTime = DURATION_TIME.SHORT;
    private OnNotificationClickListener onNotificationClickListener;

    private Notification(Context context, String title, String message) {
        this.context = context;
        this.title = title;
        this.message = message;
    }

    public static Notification show(Context context, String title, String message, int iconResId) {
        final Notification notification = new Notification(context, title, message);
        new Handler(Looper.getMainLooper()).post(notification::showToast);
        return notification;
    }

    private void showToast() {
        String text = message == null || message.isEmpty() ? title : title + "\n" + message;
        Toast.makeText(context, text, durationTime == DURATION_TIME.LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public Notification setOnNotificationClickListener(OnNotificationClickListener listener) {
        onNotificationClickListener = listener;
        return this;
    }

    public Notification setDurationTime(DURATION_TIME durationTime) {
        this.durationTime = durationTime;
        return this;
    }
}
