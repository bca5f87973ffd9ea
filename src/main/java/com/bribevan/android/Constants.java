/*
 * Holds fixed configuration for one branded build: package names, allowed languages, API base
 * URLs, rating links, the push sender id, debug switches, and on/off flags with keys for each
 * outside service. Everything else is inherited from GlobalConstants. All fields are public static
 * final compile-time constants, so each value is set at build time and copied into the code that
 * reads it.
 */
package com.bribevan.android;

//CRUSH CONFIG

public class Constants extends GlobalConstants {

	//PACKAGE DETAILS
	public static final String APP_NAME = "Crush";
    /**
     * Kept alongside PACKAGE_NAME, so code can tell the earlier package id apart from the current
     * one.
     */
    public static final String OLD_PACKAGE_NAME = "com.crush.android";
    /**
     * Prefixes GCMIntentService.LIVE_ACTION, so renaming the package changes the action that
     * in-app receivers must listen for.
     */
    public static final String PACKAGE_NAME = "com.crush.android.mobile";

    //LANGUAGES
    public static final String[] ALLOWED_LANGUAGES = new String[]{ "en" };

    //NETWORK OPTIONS
    public static final String API_URL = "https://www.dating-app.example/public/";
    /**
     * Alternative base URL to API_URL; both end in a slash.
     */
    public static final String DEV_API_URL = "https://dev.dating-app.example/public/";

    //RATE APP VALUES
    public static final String RATE_APP_STORE_LINK = "market://details?id=com.crush.android.mobile";
    public static final String RATE_APP_SURVEY_LINK = "https://www.surveymonkey.com/s/VFT3F2J";

    //GOOGLE PUSH NOTIFICATIONS SENDER ID
    public static final String GOOGLE_GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
    
    //DEBUG OPTIONS
    public static final boolean LOGGING = false;
    public static final String LOG_TAG = "Crush";
    public static final boolean DEBUGGER_ENABLED = false;

    //FACEBOOK OPTIONS
    public static final boolean FACEBOOK_ENABLED = true;
    public static final boolean FACEBOOK_ADS_ENABLED = false;

    //GOOGLE ANALYTICS OPTIONS
    public static final boolean GOOGLE_ANALYTICS_ENABLED = false;

    //FLURRY OPTIONS
    public static final boolean FLURRY_ENABLED = true;
    public static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";


    // WYWA OPTIONS
    public static final boolean WYWA_ENABLED = false;


    // MARMETRIX OPTIONS
    public static final boolean MARMETRIX_ENABLED = false;
    public static final String MARMETRIX_ACCOUNT_ID = "";
    public static final String MARMETRIX_CUSTOMER_ID = "";


    // TAPJOY OPTIONS
    public static final boolean TAPJOY_ENABLED = false;
    public static final String TAPJOY_APP_ID = "";
    public static final String TAPJOY_SECRET_KEY = "";
    public static final String TAPJOY_PPE_REGISTER = "";
    public static final String TAPJOY_PPE_PHOTO_UPLOAD = "";


    // ADJUST OPTIONS
    public static final boolean ADJUST_ENABLED = true;


    // IOVATION OPTIONS
    public static final boolean IOVATION_ENABLED = true;


    //PAGE SHOWN AFTER REGISTERING
    public static final String REGISTER_THANKS_URI = "https://mobile.dating-app.example/members/user/app_thanks";

}
