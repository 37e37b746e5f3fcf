package com.vallarex.app.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Written for the missing util.AppManager (helper.AppManager is the same class under another
 * name): the stack of open screens. BaseActivity pushes each screen on create and removes it on
 * destroy, so the splash and the main screen can close screens by class or all at once.
 */
public class AppManager {
    private static AppManager instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishActivityOfClass(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    public void finishAllActivities() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
