package com.vallarex.app.util;

import android.content.Context;

import com.vallarex.app.activity.BaseActivity;
import com.vallarex.app.listener.TwoListSelectListener;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Stand-in for the missing util.OneClickLoginManager, the carrier's one-click login (a device
 * service that cannot run here): starting it, or granting its permission, opens the phone-number
 * login with the same fromAction.
 */
public class OneClickLoginManager {
    private static OneClickLoginManager instance;
    private WeakReference<BaseActivity> activityRef;
    private String fromAction;
    private final TwoListSelectListener permissionCallback = new TwoListSelectListener() {
        @Override
        public void onTwoListsSelected(List<String> grantedList, List<String> deniedList, int requestCode) {
            BaseActivity current = activityRef != null ? activityRef.get() : null;
            if (current != null && !current.isFinishing() && !current.isDestroyed()) {
                LoginNavigator.startLoginPhone(current, fromAction);
            }
        }
    };

    public static synchronized OneClickLoginManager getInstance(Context context) {
        if (instance == null) {
            instance = new OneClickLoginManager();
        }
        return instance;
    }

    public void start(BaseActivity activity, String fromAction) {
        this.activityRef = new WeakReference<>(activity);
        this.fromAction = fromAction;
        LoginNavigator.startLoginPhone(activity, fromAction);
    }

    public TwoListSelectListener getPermissionCallback() {
        return permissionCallback;
    }
}
