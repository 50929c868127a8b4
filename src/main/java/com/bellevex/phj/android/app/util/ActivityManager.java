package com.bellevex.phj.android.app.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live activities in the order they were created.
 */
public class ActivityManager {
    private static ActivityManager instance;
    private final List<Activity> activities = new ArrayList<>();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        if (instance == null)
            instance = new ActivityManager();
        return instance;
    }

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    public void popActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The live activity of that class name, or null when none is open.
     */
    public Activity getActivityByName(String className) {
        for (Activity activity : activities) {
            if (activity.getClass().getName().equals(className))
                return activity;
        }
        return null;
    }

    public void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
