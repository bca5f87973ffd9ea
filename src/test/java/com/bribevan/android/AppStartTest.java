/*
 * Robolectric tests of app start, the page guard and Session parsing. seed writes strings straight
 * into the "session" preferences that Session reads. launch starts whichever activity the manifest
 * marks as launcher, so these tests also check the manifest. The other test classes reuse context
 * and seed statically.
 */
package com.bribevan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;


import com.bribevan.android.activities.PaymentActivity;
import com.bribevan.android.activities.SplashscreenActivity;
import com.bribevan.android.activities.WelcomeActivity;
import com.bribevan.android.util.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Values are stored as strings because Session parses its numbers from strings.
     */
    static void seed(String key, String value) {
        context().getSharedPreferences(Session.PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /** Starts the launcher activity that the manifest names, as the device would. */
    static Activity launch() throws Exception {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        // The class comes from the launch intent's component, so the test follows any change to
        // the manifest.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume, so onCreate's redirects have
        // already happened.
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void loggedOutStartOpensTheLoginPage() throws Exception {
        Activity splash = launch();
        assertTrue(splash instanceof SplashscreenActivity);
        // With no duid seeded, the splash page sends the user on to WelcomeActivity and finishes
        // itself.
        assertEquals(WelcomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void pageGuardAsksForPaymentOnlyFromUnpaidMembers() throws Exception {
        seed("duid", "42");
        SplashscreenActivity page = (SplashscreenActivity) launch();
        assertFalse(page.isFinishing());
        // With duid 42 but no paying_member, the guard blocks the page and starts PaymentActivity,
        // carrying the third argument as the "sduid" extra.
        assertTrue(page.isPageBlocked(true, true, "7"));
        Intent payment = shadowOf(page).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals("7", payment.getStringExtra("sduid"));

        seed("paying_member", "1");
        // Once paying_member is "1", the same guard lets the page through.
        assertFalse(((SplashscreenActivity) launch()).isPageBlocked(true, true));
    }

    @Test
    public void sessionReadsOneValueAsTextAndNumber() {
        Session session = Session.getInstance(context());
        // Before any seed, getInt gives 0 and getString gives the empty default.
        assertEquals(0, session.getInt("duid"));
        assertEquals("", session.getString("duid"));
        seed("duid", "42");
        assertEquals("42", session.getString("duid"));
        assertEquals(42, session.getInt("duid", 0));
        seed("duid", "abc");
        // "abc" cannot be parsed, so the passed default 5 comes back and isLoggedIn sees 0.
        assertEquals(5, session.getInt("duid", 5));
        assertFalse(session.isLoggedIn());
    }
}
