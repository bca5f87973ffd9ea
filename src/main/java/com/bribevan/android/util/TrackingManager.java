/*
 * Forwards page lifecycle and registration events to the analytics libraries, each call gated by
 * an enable flag in Constants. Start and stop open and close a Flurry session, while resume and
 * pause activate and deactivate Facebook app events, so callers pair each one with the matching
 * lifecycle callback.
 */
package com.bribevan.android.util;

import android.content.Context;

import com.bribevan.android.Constants;
import com.facebook.AppEventsLogger;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class TrackingManager {

    public static void trackActivityStart(Context context) {

        if (Constants.FLURRY_ENABLED) {
            FlurryAgent.onStartSession(context, Constants.FLURRY_API_KEY);
        }

    }

    public static void trackActivityStop(Context context) {

        if (Constants.FLURRY_ENABLED) {
            FlurryAgent.onEndSession(context);
        }

    }

    public static void trackActivityResume(Context context) {

        if (Constants.FACEBOOK_ENABLED) {
            AppEventsLogger.activateApp(context);
        }

    }

    public static void trackActivityPause(Context context) {

        if (Constants.FACEBOOK_ENABLED) {
            AppEventsLogger.deactivateApp(context);
        }

    }

    /**
     * Logs a "registration" event whose only parameter is the member's duid; the tests expect
     * {duid=42}.
     */
    public static void trackRegistration(Context context, String duid) {

        if (Constants.FLURRY_ENABLED) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("duid", duid);
            FlurryAgent.logEvent("registration", params);
        }

    }

}
