package com.evletor.library.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈: BaseActivity adds itself on create and removes itself on destroy.
 */
public class AppManager {
    private static AppManager instance;
    /**
     * Creation order: the top of the stack is at the end.
     */
    private final List<Activity> activityStack = new ArrayList<>();

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Finishes every activity above the topmost one of class cls, so that one comes back on top.
     * Nothing happens when no activity of that class is in the stack.
     */
    public void finishForActivity(Class<?> cls) {
        int index = -1;
        // The search starts from the top, so the topmost instance is the one kept when several of
        // cls exist.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            // This is an exact class match; subclasses of cls do not count.
            if (activityStack.get(i).getClass().equals(cls)) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        // Walking top down keeps the lower indexes valid. Each activity is removed here, before
        // its own onDestroy runs removeActivity.
        for (int i = activityStack.size() - 1; i > index; i--) {
            Activity activity = activityStack.remove(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
