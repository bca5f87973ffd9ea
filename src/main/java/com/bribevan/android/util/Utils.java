/*
 * Two device helpers: a check on whether this app's process is in the foreground, and a short
 * vibration.
 */
package com.bribevan.android.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Vibrator;

import java.util.List;

public class Utils {

    /**
     * Tells whether this app's process is the one in the foreground
     */
    public static boolean isAppOnTop(Context context) {

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();

        // getRunningAppProcesses can return null, which is read as not on top.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // A process counts only when its importance is FOREGROUND and its name equals the
                // package name; the push tests change only the importance to switch between the
                // two cases.
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && process.processName.equals(context.getPackageName())) {
                    return true;
                }
            }
        }

        return false;

    }

    public static void vibrateAlert(Context context) {

        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 300 milliseconds.
        vibrator.vibrate(300);

    }

}
