// Stand-in for Facebook's page lifecycle helper (a sign-in service, not rebuilt): makes the active Session and nothing more.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {

    /**
     * The callback is ignored here; the real helper reports session changes to it.
     */
    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
    }

    public void onCreate(Bundle savedInstanceState) {
        if (Session.activeSession == null) {
            Session.activeSession = new Session();
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
    }
}
