/*
 * Robolectric tests of push handling, from the receiver to GCMIntentService. Each test starts
 * logged in as duid 42 with the app in the background. push builds an intent from string extras
 * given in pairs, passes it through GCMBroadcastReceiver, and then runs the started service's
 * onHandleIntent directly. Results are read from notification id 1, the activity its content
 * intent opens, vibration and broadcasts. The cases covered are messages, friend requests, rate
 * popups, custom alerts, and pushes that must produce nothing.
 */
package com.bribevan.android;

import static com.bribevan.android.AppStartTest.context;
import static com.bribevan.android.AppStartTest.seed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;

import com.bribevan.android.activities.SplashscreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The test application, used as the context for the receiver, the service and the system
     * services.
     */
    private Application app;

    @Before
    public void loggedIn() {
        app = (Application) context();
        seed("duid", "42");
        // Starts in the background, so pushes post notifications instead of broadcasting.
        onTop(false);
    }

    private void onTop(boolean foreground) {
        // A single process named after the package; only its importance changes between calls, and
        // that is what Utils.isAppOnTop checks.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND : ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    /** Delivers a push through the manifest's receiver and lets the service it starts handle it. */
    private void push(String... extras) {
        Intent pushed = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // Extras come as key, value pairs, so an even number of arguments is expected.
        for (int i = 0; i < extras.length; i += 2) {
            pushed.putExtra(extras[i], extras[i + 1]);
        }
        // Calls onReceive directly rather than sending a broadcast, then checks that it started
        // GCMIntentService.
        new GCMBroadcastReceiver().onReceive(app, pushed);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
        // onHandleIntent is called on the created service directly, so the push is fully handled
        // before push returns.
        Robolectric.buildService(GCMIntentService.class, started).create().get().onHandleIntent(started);
    }

    private Notification notification() {
        // Reads notification id 1; the result is null when none was posted.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    private Intent opened(Notification notification) {
        // Unwraps the PendingIntent to the Intent it would launch; every notification tested here
        // opens SplashscreenActivity.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashscreenActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void messageNotifiesInBackgroundAndBroadcastsOnTop() {
        // A type 1 message for member 42 from sender 9.
        push("type", "1", "my_duid", "42", "sender", "9");
        Notification notification = notification();
        // With no "title" extra, the notification title is "Crush".
        assertEquals("Crush", shadowOf(notification).getContentTitle());
        assertEquals(app.getString(R.string.alertMessages), shadowOf(notification).getContentText());
        Intent intent = opened(notification);
        assertEquals("messages", intent.getStringExtra("route"));
        assertEquals("9", intent.getStringExtra("sender"));
        // A push received in the background also vibrates the device.
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // With the app on top, the same push posts no notification and broadcasts LIVE_ACTION
        // carrying the sender instead.
        onTop(true);
        push("type", "1", "my_duid", "42", "sender", "9");
        assertNull(notification());
        Intent live = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(GCMIntentService.LIVE_ACTION, live.getAction());
        assertEquals("9", live.getStringExtra("sender"));
    }

    @Test
    public void friendRequestOpensTheRequests() {
        // Type 2 opens the friends route with show_requests set to 1.
        push("type", "2", "my_duid", "42");
        Intent intent = opened(notification());
        assertEquals("friends", intent.getStringExtra("route"));
        assertEquals(1, intent.getIntExtra("show_requests", 0));
    }

    @Test
    public void popupOpensTheSplashScreenWithTheRateDialog() {
        // Type 3 starts the splash page directly, with the string extras turned into int extras.
        push("type", "3", "my_duid", "42", "show_popup", "1", "popup_id", "5");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("show_popup", 0));
        assertEquals(5, intent.getIntExtra("popup_id", 0));

        // Building the splash page with that intent runs PopupManager, which shows the rate
        // dialog.
        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class, intent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the click handler start its activity before that activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Constants.RATE_APP_STORE_LINK, shadowOf(splash).getNextStartedActivity().getDataString());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Constants.RATE_APP_SURVEY_LINK, shadowOf(splash).getNextStartedActivity().getDataString());
    }

    @Test
    public void customAlertNeedsNoLoginAndTakesItsTitleAndRoute() {
        // duid 0 means logged out, yet a type 4 push still posts a notification.
        seed("duid", "0");
        push("type", "4", "title", "Hello", "message", "Hi", "route", "search");
        assertEquals("Hello", shadowOf(notification()).getContentTitle());
        assertEquals("search", opened(notification()).getStringExtra("route"));

        // Without a title the default "Crush" is used, and the route is passed through as given.
        push("type", "4", "message", "Hi", "route", "friends");
        assertEquals("Crush", shadowOf(notification()).getContentTitle());
        assertEquals("friends", opened(notification()).getStringExtra("route"));
    }

    @Test
    public void nothingForAnotherMemberALoggedOutOneOrAnErrorMessage() {
        // Pushes addressed to member 7 are ignored, since the logged-in member is 42.
        push("type", "1", "my_duid", "7");
        push("type", "3", "my_duid", "7", "show_popup", "1", "popup_id", "5");
        seed("duid", "0");
        // After logging out, a type 2 push produces nothing.
        push("type", "2", "my_duid", "0");
        // message_type send_error and deleted_messages mark non-message pushes, which produce
        // nothing even for type 4.
        push("type", "4", "message", "Hi", "message_type", "send_error");
        push("type", "4", "message", "Hi", "message_type", "deleted_messages");
        // None of the five pushes above posted a notification or started an activity.
        assertNull(notification());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
