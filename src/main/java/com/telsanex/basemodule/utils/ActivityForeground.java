/*
 * Compares an activity's component with the top activity of the most recent running task.
 */
package com.telsanex.basemodule.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Tells whether an activity is the one on top of the screen.
 */
public class ActivityForeground {

    public static boolean isForeground(Activity activity) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Only the most recent task is requested; on newer Android versions the platform may
        // return just the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty()
                && activity.getComponentName().equals(tasks.get(0).topActivity);
    }
}
