// Stand-in for com.kongzue.dialog.interfaces.OnNotificationClickListener (Kongzue Dialog v3, not
// served by any registry; the served DialogX has another package): a tap on a notification.
package com.kongzue.dialog.interfaces;

public interface OnNotificationClickListener {
    void onClick();
}
