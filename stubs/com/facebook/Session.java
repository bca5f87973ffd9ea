// Stand-in for Facebook's sign-in session (a sign-in service, not rebuilt): no sign-in happens here.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

public class Session {

    static Session activeSession;

    public static Session getActiveSession() {
        return activeSession;
    }

    /**
     * Always false here; the real session handles sign-in results.
     */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }
}
