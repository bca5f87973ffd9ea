/*
 * Robolectric tests of the services that BaseActivity gives every page, run through
 * WelcomeActivity. They cover clearing the back stack, the counted loading message, alert dialogs,
 * changing the language, lifecycle tracking and the registration thank-you link. logs(tag)
 * collects the messages logged under one tag, so analytics calls can be compared in the order they
 * were made.
 */
package com.bribevan.android;

import static com.bribevan.android.AppStartTest.seed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.bribevan.android.activities.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PageServicesTest {

    private static WelcomeActivity page() {
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        // ShadowLog keeps the Log calls made during the test in call order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void clearStackClosesEveryPage() {
        WelcomeActivity first = page();
        WelcomeActivity second = page();
        second.clearStack();
        // Idles the main looper so any queued finish work runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }

    @Test
    public void loadingMessageClosesWhenEveryShowIsHiddenOrWhenForced() {
        WelcomeActivity page = page();
        page.showLoadingMessage();
        page.showLoadingMessage("Saving");
        page.hideLoadingMessage();
        // Two shows and one hide leave the count at 1, so the spinner stays open.
        assertTrue(page.isLoadingMessageShowing());
        page.hideLoadingMessage();
        // The second hide brings the count to 0 and closes it.
        assertFalse(page.isLoadingMessageShowing());

        page.showLoadingMessage(R.string.app_name);
        page.showLoadingMessage();
        // A forced hide closes the spinner even though two shows are still unmatched.
        page.hideLoadingMessage(true);
        assertFalse(page.isLoadingMessageShowing());
    }

    @Test
    public void alertShowsTitleMessageAndOk() {
        page().showAlertDialog("Title", "Message", false);
        // getLatestDialog returns the last dialog shown in this test.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Title", shadowOf(dialog).getTitle());
        assertEquals("Message", shadowOf(dialog).getMessage());
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
    }

    @Test
    public void allowedLanguageIsSavedAndReloadsThePageOthersAreIgnored() {
        WelcomeActivity page = page();
        page.changeLanguage("fr");
        // "fr" is not allowed, so nothing is saved and the locale stays "en".
        assertNull(PreferenceManager.getDefaultSharedPreferences(page).getString("language", null));
        assertEquals("en", page.getResources().getConfiguration().locale.getLanguage());

        page.changeLanguage("en");
        // Idling lets the reload queued by the language change run before the page is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("en", PreferenceManager.getDefaultSharedPreferences(page).getString("language", null));
        // An allowed language is saved, and the page is destroyed so that it can be rebuilt in
        // that language.
        assertTrue(page.isDestroyed());
    }

    @Test
    public void pageLifecycleReachesFlurryAndFacebook() {
        seed("duid", "42");
        seed("gender", "WOMAN");
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        controller.pause().stop();
        // Flurry gets the user id, age and gender before its session starts, and the session ends
        // on stop; age and gender 0 are what the seeded values lead to.
        assertEquals("[setUserId 42, setAge 0, setGender 0, onStartSession " + Constants.FLURRY_API_KEY + ", onEndSession]", logs("FlurryAgent").toString());
        // Facebook sees one call on resume and one on pause, the second being deactivateApp.
        assertEquals(2, logs("AppEventsLogger").size());
        assertTrue(logs("AppEventsLogger").get(1).startsWith("deactivateApp"));
    }

    @Test
    public void registerThanksOpensThePageAndTracksTheRegistration() {
        seed("duid", "42");
        seed("md5", "abc");
        WelcomeActivity page = page();
        page.showRegisterThanks();
        Intent intent = shadowOf(page).getNextStartedActivity();
        Uri uri = intent.getData();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https", uri.getScheme());
        // The thank-you page opens in a browser over https with platform=google first, then
        // user_id taken from the "md5" value and a register2 route.
        assertTrue(uri.toString().startsWith(Constants.REGISTER_THANKS_URI + "?platform=google"));
        assertEquals("abc", uri.getQueryParameter("user_id"));
        assertEquals("register2", uri.getQueryParameter("route"));
        // The same call logs a Flurry registration event with the duid.
        assertTrue(logs("FlurryAgent").contains("logEvent registration {duid=42}"));
    }
}
