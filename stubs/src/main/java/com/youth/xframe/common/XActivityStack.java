// Stand-in for XFrame (com.youth.xframe, library not served here): the open activities, newest last.
package com.youth.xframe.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class XActivityStack {
    private static final XActivityStack INSTANCE = new XActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    private XActivityStack() {
    }

    public static XActivityStack getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Removes this very activity (not the top one).
     */
    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The newest activity that is not finishing, or null.
     */
    public Activity topActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) {
                return activities.get(i);
            }
        }
        return null;
    }

    /**
     * Finishes every open activity. The process itself is left running.
     */
    public void appExit() {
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
