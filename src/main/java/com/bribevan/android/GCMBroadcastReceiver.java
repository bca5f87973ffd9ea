package com.bribevan.android;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives server pushes and hands them to GCMIntentService, holding a wake lock until it is done
 */
public class GCMBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Intent service = new Intent(context, GCMIntentService.class);
        // Copies every extra of the push, so the service reads the same keys the receiver got.
        service.putExtras(intent);
        startWakefulService(context, service);

    }

}
