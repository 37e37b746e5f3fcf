package com.vallarex.app.util;

import android.content.Context;

import com.vallarex.app.activity.BaseActivity;
import com.vallarex.app.listener.TwoListSelectListener;

import java.util.List;

/**
 * Stand-in for the missing util.OneClickLoginManager, the carrier's one-click login (a device
 * service that cannot run here): starting it, or granting its permission, opens the phone-number
 * login with the same fromAction.
 */
public class OneClickLoginManager {
    private static OneClickLoginManager instance;
    private BaseActivity activity;
    private String fromAction;
    private final TwoListSelectListener permissionCallback = new TwoListSelectListener() {
        @Override
        public void onTwoListsSelected(List<String> grantedList, List<String> deniedList, int requestCode) {
            if (activity != null) {
                LoginNavigator.startLoginPhone(activity, fromAction);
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
        this.activity = activity;
        this.fromAction = fromAction;
        LoginNavigator.startLoginPhone(activity, fromAction);
    }

    public TwoListSelectListener getPermissionCallback() {
        return permissionCallback;
    }
}
