/*
 * Keeps the chosen language in the default shared preferences and applies it to both the JVM
 * default locale and the context's resource configuration. changeLanguage checks the code against
 * Constants.ALLOWED_LANGUAGES, saves it and then applies it. loadLocale applies a saved code again
 * and does nothing when none was saved.
 */
package com.bribevan.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.bribevan.android.Constants;

import java.util.Arrays;
import java.util.Locale;

public class LocaleUtils {

    /**
     * Preference key for the saved language code; the tests read it as the literal "language".
     */
    public static final String LANGUAGE = "language";

    /**
     * Applies the language saved by changeLanguage, if any
     */
    public static void loadLocale(Context context) {

        String language = PreferenceManager.getDefaultSharedPreferences(context).getString(LANGUAGE, null);
        if (language != null) {
            applyLanguage(context, language);
        }

    }

    /**
     * Saves and applies one of the allowed languages; any other is ignored
     */
    public static void changeLanguage(Context context, String language) {

        // A code outside the list is dropped before anything is written, so neither the saved
        // value nor the locale changes; the tests check this with "fr".
        if (!Arrays.asList(Constants.ALLOWED_LANGUAGES).contains(language)) {
            return;
        }

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(LANGUAGE, language);
        // commit writes at once, so the new code is stored before the resources change.
        editor.commit();
        applyLanguage(context, language);

    }

    private static void applyLanguage(Context context, String language) {

        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        // Only this context's Resources gets the new locale; later string lookups through it use
        // the new language.
        resources.updateConfiguration(config, resources.getDisplayMetrics());

    }

}
