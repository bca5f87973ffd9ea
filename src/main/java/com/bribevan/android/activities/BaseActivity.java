/*
 * Common base for the app's screens. onCreate loads the saved locale, reads the session to set
 * Flurry user data, locks the screen to portrait unless asked not to, and measures the screen
 * once. Lifecycle events are passed to TrackingManager and to the Facebook UiLifecycleHelper, and
 * the base context is wrapped for Calligraphy fonts. Each instance registers a receiver on one
 * fixed action and data type, so a single clearStack() broadcast finishes every open page.
 * Subclasses also get access gates that redirect to login or payment, a blocking alert,
 * loading-message helpers backed by PopupManager, and a launcher for the registration thanks page.
 */
package com.bribevan.android.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.flurry.android.FlurryAgent;
import com.bribevan.android.Constants;
import com.bribevan.android.Manifest;
import com.bribevan.android.util.LocaleUtils;
import com.bribevan.android.util.PopupManager;
import com.bribevan.android.util.TrackingManager;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends FragmentActivity {

    /**
     * Registered once in onCreate and unregistered in onDestroy.
     */
    private ClearStackReceiver clearReceiver;
    protected com.bribevan.android.util.Session session;
    /**
     * Shared by every dialog from this activity, so the latest showAlertDialog call decides
     * whether any open dialog's OK button exits.
     */
    private boolean exitOnAlert = false;
    private int screenWidth;
    private int screenHeight;
    /**
     * Visible window height minus the content view's bottom edge, computed in setupPage.
     */
    private int displayHeight;
    private double pixelDensity;
    private UiLifecycleHelper uiHelper;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void onStart() {
        super.onStart();
        TrackingManager.trackActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        TrackingManager.trackActivityStop(this);
    }

    //Broadcast action and type used to close all open pages
    private String action = "clear";
    /**
     * clearStack and the receiver's filter must use the same action and MIME type; a broadcast
     * with any other type does not match.
     */
    private String type = "content://gpniche";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The single-argument path always forces portrait; subclasses call the two-argument form
        // to allow rotation.
        onCreate(savedInstanceState, false);
    }

    public void onCreate(Bundle savedInstanceState, boolean allowRotation) {
        super.onCreate(savedInstanceState);

        // Loaded right after super.onCreate and before subclasses inflate their layouts, so
        // resources resolve in the saved language.
        LocaleUtils.loadLocale(this);

        setupPage(allowRotation);

        //Register the receiver so that clearStack() closes this page
        clearReceiver = new ClearStackReceiver();
        // The permission argument means a broadcast reaches this receiver only if its sender holds
        // C2D_MESSAGE.
        registerReceiver(clearReceiver, IntentFilter.create(action, type), Manifest.permission.C2D_MESSAGE, null);

        // callback is a field initializer, so it already exists when the constructor finishes,
        // before onCreate runs.
        uiHelper = new UiLifecycleHelper(this, callback);
        uiHelper.onCreate(savedInstanceState);
    }

    public void changeLanguage(String language) {

        LocaleUtils.changeLanguage(this, language);
        // recreate() runs onCreate again, where loadLocale applies the newly chosen language.
        recreate();

    }

    private Session.StatusCallback callback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            onSessionStateChange(session, state, exception);
        }
    };

    /**
     * Empty hook that subclasses override to react to Facebook session changes passed in through
     * callback.
     */
    public void onSessionStateChange(Session session, SessionState state, Exception exception) { }

    @Override
    public void onDestroy() {

        // Pairs with the registration in onCreate and runs before super.onDestroy.
        unregisterReceiver(clearReceiver);
        super.onDestroy();

        if (uiHelper != null) {
            uiHelper.onDestroy();
        }

    }

    @Override
    public void onResume() {

        super.onResume();
        TrackingManager.trackActivityResume(this);

        if (uiHelper != null) {
            uiHelper.onResume();
        }

    }

    @Override
    public void onPause() {

        super.onPause();
        TrackingManager.trackActivityPause(this);

        if (uiHelper != null) {
            uiHelper.onPause();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        if (uiHelper != null) {
            uiHelper.onSaveInstanceState(outState);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook active session gets the result before uiHelper does.
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);

        if (uiHelper != null) {
            uiHelper.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {

        super.attachBaseContext(new CalligraphyContextWrapper(newBase));

    }

    /**
	 * Receives and finishes current Activity after broadcast has been issued
	 */
	private final class ClearStackReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Finishes the owning activity whatever the intent carries.
			finish();
		}

	}
    
    /**
     * Sets up behavior specific to this page
     */
    private void setupPage(boolean allowRotation) {

        session = com.bribevan.android.util.Session.getInstance(this);

        if (session.isLoggedIn()) {

            FlurryAgent.setUserId(session.getString("duid"));
            FlurryAgent.setAge(session.getInt("age"));

            // Gender maps to Flurry codes: "WOMAN" becomes 0, "MAN" becomes 1, and any other value
            // becomes -1.
            if (session.getString("gender").equals("WOMAN")) {
                FlurryAgent.setGender((byte) 0);
            } else if (session.getString("gender").equals("MAN")) {
                FlurryAgent.setGender((byte) 1);
            } else {
                FlurryAgent.setGender((byte) -1);
            }

        }

        //Do not allow this view to rotate
        if (!allowRotation) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        //Get the width and height of the device
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Density is the scale from dp to pixels, such as 2.0 on a screen at twice the baseline
        // density.
        pixelDensity = getResources().getDisplayMetrics().density;

        //Figure out the size of the display (basically the height of the screen minus the top status bar and bottom navigation bar)
        Rect rect = new Rect();
        Window window = getWindow();

        if (window != null) {

            window.getDecorView().getWindowVisibleDisplayFrame(rect);
            View v = window.findViewById(android.R.id.content);
            Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point screen = new Point();

            // Display.getSize exists from API 13 (HONEYCOMB_MR2); older devices use getWidth and
            // getHeight.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                display.getSize(screen);
            } else {
                screen.x = display.getWidth();
                screen.y = display.getHeight();
            }

            // Example: with screen.y = 1920, the content bottom at 1776 and rect.top = 72,
            // displayHeight = 1920 - 1776 + 72 = 216.
            displayHeight = screen.y - v.getBottom() + rect.top;

        }

    }

    @Override
    public void onBackPressed() {

    	super.onBackPressed();

    }

    public boolean isPageBlocked(boolean requireLogin, boolean requireMembership) {

        return isPageBlocked(requireLogin, requireMembership, null);

    }

    public boolean isPageBlocked(boolean requireLogin, boolean requireMembership, String sduid) {

        boolean blocked = false;

        // The login check comes first, so a logged-out user on a page that needs both goes to
        // login, never payment. The method returns true once a redirect has started and this page
        // is finishing.
        if (requireLogin && !session.isLoggedIn()) {

            redirectLoginPage();
            blocked = true;

        } else if (requireMembership && !session.isPayingMember()) {

        	redirectPaymentPage(sduid);
            blocked = true;

        }

        return blocked;

    }

    public void redirectLoginPage() {

        Intent i = new Intent(getApplicationContext(), WelcomeActivity.class);
        // CLEAR_TOP brings back an existing WelcomeActivity in the task and closes the pages above
        // it; finish() also closes this page if it is not among them.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();

    }

    public void redirectPaymentPage() {

    	redirectPaymentPage(null);

    }

    public void redirectPaymentPage(String sduid) {

		Intent i = new Intent(getApplicationContext(), PaymentActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The sduid extra is added only when a value is given.
		if (sduid != null) {

			i.putExtra("sduid", sduid);

		}
		startActivity(i);
		finish();

    }

    public int getScreenWidth() {

        return screenWidth;

    }

    public int getScreenHeight() {

        return screenHeight;

    }

    public int getDisplayHeight() {

    	return displayHeight;

    }

    public double getPixelDensity() {

        return pixelDensity;

    }

    public int getPixelsAsDps(int pixels) {

        // Multiplies by density and truncates toward zero: 10 at density 2.0 gives 20, and 3 at
        // density 1.5 gives 4.5, which becomes 4.
        return (int)(pixelDensity * pixels);

    }

    public void clearStack() {

    	// Every live BaseActivity with a matching filter finishes, including the one that sends
    	// the broadcast.
    	Intent intent = new Intent(action);
        intent.setType(type);
        sendBroadcast(intent);

    }

    //Shows a non-cancelable alert; exits the app on OK when forceExit is set
    public void showAlertDialog(String title, String message, boolean forceExit) {

        exitOnAlert = forceExit;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (exitOnAlert) {
                            // System.exit ends the whole process, not just this activity.
                            System.exit(0);
                        }
                        exitOnAlert = false;
                    }
                });
        AlertDialog alert = builder.create();

        // The dialog is not shown while this activity is finishing, because its window is about to
        // close.
        if (!isFinishing()) {
            alert.show();
        }

    }

    public boolean isLoadingMessageShowing() {

        return PopupManager.isLoadingMessageShowing();

    }

    public void showLoadingMessage() {

        PopupManager.showLoadingMessage(this);

    }

    public void showLoadingMessage(int messageStringId) {

        PopupManager.showLoadingMessage(this, messageStringId);

    }

    public void showLoadingMessage(String message) {

        PopupManager.showLoadingMessage(this, message);

    }

    public void hideLoadingMessage() {

        PopupManager.hideLoadingMessage(false);

    }

    public void hideLoadingMessage(boolean forceClose) {

        PopupManager.hideLoadingMessage(forceClose);

    }

    /**
     * Redirects to register thanks page
     */
    public void showRegisterThanks() {

        Uri.Builder b = Uri.parse(Constants.REGISTER_THANKS_URI).buildUpon();
        b.appendQueryParameter("platform", "google");
        b.appendQueryParameter("package", getApplicationContext().getPackageName());
        // Identifies the device by its Settings.Secure ANDROID_ID and the user by the session's
        // "md5" value.
        b.appendQueryParameter("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        b.appendQueryParameter("user_id", session.getString("md5"));
        b.appendQueryParameter("route", "register2");
        startActivity(new Intent(Intent.ACTION_VIEW, b.build()));

        // Tracking uses the session duid, with a default when it is absent.
        TrackingManager.trackRegistration(this, session.getString("duid", ""));
    }

}
