package com.i12320.doctor.config;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the stack of open activities so they can all be closed at once.
 */
public class AppManager {

    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void finishActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            activity.finish();
        }
        activityStack.clear();
    }
}
