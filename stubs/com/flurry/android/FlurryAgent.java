// Stand-in for Flurry's analytics agent (an analytics service, not rebuilt): logs what it is told.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Each method here only writes its call to Log under the FlurryAgent tag, whereas the real agent
 * sends the data to Flurry.
 */
public class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    public static void onStartSession(Context context, String apiKey) {
        Log.d(TAG, "onStartSession " + apiKey);
    }

    public static void onEndSession(Context context) {
        Log.d(TAG, "onEndSession");
    }

    public static void setUserId(String userId) {
        Log.d(TAG, "setUserId " + userId);
    }

    public static void setAge(int age) {
        Log.d(TAG, "setAge " + age);
    }

    public static void setGender(byte gender) {
        Log.d(TAG, "setGender " + gender);
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.d(TAG, "logEvent " + eventId + " " + parameters);
    }
}
