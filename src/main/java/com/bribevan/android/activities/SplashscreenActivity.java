/*
 * The launcher page: once BaseActivity's page guard lets it through, it shows whatever popup a
 * push put in its intent extras.
 */
package com.bribevan.android.activities;

import android.content.Intent;
import android.os.Bundle;

import com.bribevan.android.util.PopupManager;

public class SplashscreenActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (isPageBlocked(true, false)) {
            return;
        }

        //Show the popup that a push message asked for
        Intent intent = getIntent();
        // A missing extra reads as 0, which PopupManager takes as no popup.
        new PopupManager(this, intent.getIntExtra("show_popup", 0), intent.getIntExtra("popup_id", 0));

    }

}
