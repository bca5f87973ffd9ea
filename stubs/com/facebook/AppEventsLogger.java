// Stand-in for Facebook's app events (an analytics service, not rebuilt): logs what it is told.
package com.facebook;

import android.content.Context;
import android.util.Log;

/**
 * Only logs; the real calls report app activation and deactivation to Facebook.
 */
public class AppEventsLogger {

    public static void activateApp(Context context) {
        Log.d("AppEventsLogger", "activateApp " + context.getPackageName());
    }

    public static void deactivateApp(Context context) {
        Log.d("AppEventsLogger", "deactivateApp " + context.getPackageName());
    }
}
