/*
 * Handles incoming push messages on the IntentService worker thread. It reads the extras and
 * message type, drops empty, send-error and deleted messages, and sends ordinary messages to a
 * handler chosen by the numeric "type" extra. Message, friend-request and popup alerts run only
 * when a user is logged in and the "my_duid" extra equals the session's "duid"; custom alerts skip
 * that check. Message and friend alerts are rebroadcast under LIVE_ACTION while the app is in
 * front, and otherwise become a notification that opens the splash screen with a "route" extra.
 */
package com.bribevan.android;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.bribevan.android.activities.SplashscreenActivity;
import com.bribevan.android.util.PopupManager;
import com.bribevan.android.util.Session;
import com.bribevan.android.util.Utils;

public class GCMIntentService extends IntentService {

    /**
     * Values of the payload's "type" extra; a missing type parses as 0, which matches none of
     * them, so the message is ignored.
     */
    public final static int ALERT_TYPE_MESSAGES = 1;
    public final static int ALERT_TYPE_FRIEND_REQUEST = 2;
    public final static int ALERT_TYPE_POPUP = 3;
    public final static int ALERT_TYPE_CUSTOM = 4;

    /**
     * Action for the in-app broadcast sent instead of a notification when the app is on top.
     */
    public final static String LIVE_ACTION = Constants.PACKAGE_NAME + ".live_action";
    public static String TAG = "GCMIntentService";

    /**
     * Re-fetched on every intent in onHandleIntent before any handler reads it.
     */
    protected Session session;

    public GCMIntentService() {
        super("GCMIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Bundle data = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);
        session = Session.getInstance(this);

        if (!data.isEmpty() && !GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType) && !GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {

            if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {

            	// Continue only if the current logged-in user DUID matches the one received in the message
                boolean duid_match = false;
                if (session.isLoggedIn()) {

                    // A missing my_duid counts as 0, and a non-numeric value makes Integer.valueOf
                    // throw NumberFormatException. For example, my_duid "1234" with a session duid
                    // of 1234 sets duid_match; a logged-out session leaves it false.
                    int my_duid_message = Integer.valueOf(data.getString("my_duid") == null ? "0" : data.getString("my_duid"));
                    int my_duid_session = session.getInt("duid", 0);

                    if (my_duid_message == my_duid_session) {
                        duid_match = true;
                    } else {
                        duid_match = false;
                    }
                }

                int type = Integer.valueOf(data.getString("type") == null ? "0" : data.getString("type"));

                if (type == ALERT_TYPE_MESSAGES && duid_match) {
                    messageAlert(data);
                } else if (type == ALERT_TYPE_FRIEND_REQUEST && duid_match) {
                    friendRequestAlert(data);
                } else if (type == ALERT_TYPE_POPUP && duid_match){
                	
                	// An empty show_popup or popup_id becomes 0, and both ints go to PopupManager,
                	// which handles the popup itself.
                	int popupValue = Integer.valueOf(data.getString("show_popup").length() == 0 ? "0" : data.getString("show_popup"));                	
            		int popupId = Integer.valueOf(data.getString("popup_id").length() == 0 ? "0" : data.getString("popup_id"));
            		new PopupManager(this, popupValue, popupId);

            	} else if (type == ALERT_TYPE_CUSTOM) {
                	customAlert(data);
                }

            }

        }

        // Reached for every intent, including dropped ones, so each delivery handed over by
        // GCMBroadcastReceiver is completed.
        GCMBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void customAlert(Bundle data) {

        Intent notificationIntent = new Intent(this, SplashscreenActivity.class);
    	notificationIntent.putExtras(data);
    	// Unlike message and friend alerts, the route here comes from the payload rather than a
    	// fixed value.
    	notificationIntent.putExtra("route", data.getString("route"));

        String title = "Crush";
        if (data.containsKey("title")) {
            title = data.getString("title");
        }

        showNotification(R.drawable.app_icon, title, data.getString("message"), notificationIntent);

    }

    private void messageAlert(Bundle data) {

        // While the app is in front, no notification is shown; the whole payload goes out as a
        // LIVE_ACTION broadcast to any registered receiver.
        if (Utils.isAppOnTop(getApplicationContext())) {
    		Intent i = new Intent();
    		i.setAction(LIVE_ACTION);
    		i.putExtras(data);
    		sendBroadcast(i);
    	} else {
    		Intent notificationIntent = new Intent(this, SplashscreenActivity.class);
    		notificationIntent.putExtras(data);
    		notificationIntent.putExtra("route", "messages");

            showNotification(R.drawable.app_icon, "Crush", getString(R.string.alertMessages), notificationIntent);
    	}

    }

    private void friendRequestAlert(Bundle data) {

        if (Utils.isAppOnTop(getApplicationContext())) {
    		Intent i = new Intent();
    		i.setAction(LIVE_ACTION);
    		i.putExtras(data);
    		sendBroadcast(i);
    	} else {
            Intent notificationIntent = new Intent(this, SplashscreenActivity.class);
            notificationIntent.putExtras(data);
            notificationIntent.putExtra("route", "friends");
            // show_requests travels with the "friends" route so the splash screen can pass it on.
            notificationIntent.putExtra("show_requests", 1);

            showNotification(R.drawable.app_icon, "Crush", getString(R.string.alertFriendRequest), notificationIntent);
    	}

    }

    private void showNotification(int icon, String contentTitle, String contentText, Intent notificationIntent) {

        String contentTickerText = contentTitle + " - " + contentText;

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setTicker(contentTickerText)
                .setContentIntent(PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 makes each new alert replace the previous notification rather than add
        // another.
        mNotificationManager.notify(1, mBuilder.build());

        Utils.vibrateAlert(this);

    }

}
