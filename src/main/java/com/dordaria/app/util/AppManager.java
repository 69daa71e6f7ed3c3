package com.dordaria.app.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities, so all of them can be closed at once (on logout or a team switch).
 * Activities add themselves when created and remove themselves when destroyed.
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    private final List<Activity> activities = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every activity still open, newest first, and empties the list. */
    public synchronized void finishAllActivity() {
        List<Activity> open = new ArrayList<>(activities);
        activities.clear();
        for (int i = open.size() - 1; i >= 0; i--) {
            Activity activity = open.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
