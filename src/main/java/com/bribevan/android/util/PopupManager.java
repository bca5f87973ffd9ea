/*
 * Shows two kinds of dialog: the rate-the-app popup that a push asks for, and one shared loading
 * spinner. The constructor does the popup work. From an Activity it shows the dialog at once. From
 * any other context it starts SplashscreenActivity with the same extras, and that page's onCreate
 * builds a new PopupManager, which then shows the dialog. The spinner is a single static
 * ProgressDialog kept open by a counter, so nested show calls need as many hides before it closes.
 */
package com.bribevan.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.bribevan.android.Constants;
import com.bribevan.android.R;
import com.bribevan.android.activities.SplashscreenActivity;

public class PopupManager {

    /**
     * The one spinner shared by all pages; null whenever none is open.
     */
    private static ProgressDialog loadingDialog;
    /**
     * Shows not yet matched by a hide; set back to 0 whenever the dialog is dismissed.
     */
    private static int loadingCount = 0;

    /**
     * Shows the popup that a push message asks for; a popupValue of 0 shows nothing
     */
    public PopupManager(Context context, int popupValue, int popupId) {

        if (popupValue == 0) {
            return;
        }

        //A service has no window: show the popup on the splash screen
        if (!(context instanceof Activity)) {
            Intent i = new Intent(context, SplashscreenActivity.class);
            // Starting an activity from a context that is not an Activity, such as a service,
            // needs NEW_TASK.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("show_popup", popupValue);
            i.putExtra("popup_id", popupId);
            context.startActivity(i);
            return;
        }

        // Every non-zero popupValue shows this same rate dialog.
        showRateAppPopup((Activity) context);

    }

    private void showRateAppPopup(final Activity activity) {

        new AlertDialog.Builder(activity)
                .setTitle(R.string.rateAppTitle)
                .setMessage(R.string.rateAppMessage)
                .setPositiveButton(R.string.rateAppRate, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Opens the store link in whatever app handles ACTION_VIEW for that URI.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.RATE_APP_STORE_LINK)));
                    }
                })
                .setNeutralButton(R.string.rateAppSurvey, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.RATE_APP_SURVEY_LINK)));
                    }
                })
                .setNegativeButton(R.string.rateAppClose, null)
                .show();

    }

    public static boolean isLoadingMessageShowing() {

        return loadingDialog != null && loadingDialog.isShowing();

    }

    public static void showLoadingMessage(Activity activity) {

        showLoadingMessage(activity, R.string.loadingMessage);

    }

    public static void showLoadingMessage(Activity activity, int messageStringId) {

        showLoadingMessage(activity, activity.getString(messageStringId));

    }

    public static void showLoadingMessage(Activity activity, String message) {

        loadingCount++;

        // A show while the spinner is already open only replaces its text, so there is never more
        // than one spinner.
        if (isLoadingMessageShowing()) {
            loadingDialog.setMessage(message);
        } else {
            // An indeterminate spinner with no title, owned by the given activity.
            loadingDialog = ProgressDialog.show(activity, null, message, true);
        }

    }

    /**
     * Closes the loading message once every show has been matched by a hide, or at once when forced
     */
    public static void hideLoadingMessage(boolean forceClose) {

        // The guard keeps the count from going below 0 when hides outnumber shows.
        if (loadingCount > 0) {
            loadingCount--;
        }

        // Example: two shows make the count 2; one hide leaves 1 and the dialog stays open; the
        // second hide reaches 0 and closes it.
        if ((forceClose || loadingCount == 0) && loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
            // A forced close may happen while the count is still above 0, so it is cleared here.
            loadingCount = 0;
        }

    }

}
