package com.taltanix.base.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The app's own language: a locale applied to a context's resources and, when asked, kept under
 * "locale_language"/"locale_country" so that BaseApplication applies it to each new activity.
 */
public class MultiLanguageUtil {

    /**
     * Whether the context's resources already use the kept locale.
     */
    public static boolean isLocaleSet(Context context) {
        // Both values are kept only by applyLocale with save.
        String language = SpUtil.getStringWithContext(context, "locale_language");
        String country = SpUtil.getStringWithContext(context, "locale_country");
        Locale current = context.getResources().getConfiguration().locale;
        // False when no language is kept. The country must match exactly too, so a kept "" differs
        // from a current "US".
        return !TextUtils.isEmpty(language) && language.equals(current.getLanguage())
                && TextUtils.equals(country, current.getCountry());
    }

    /**
     * Applies the locale to the context's resources; with save it is also kept for later starts.
     */
    public static void applyLocale(Context context, Locale locale, boolean save) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // This changes the configuration object the resources handed out. updateConfiguration
        // below makes it take effect.
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        // Without save the change lasts only for these resources and is not reapplied to later
        // activities.
        if (save) {
            SpUtil.putStringWithContext(context, "locale_language", locale.getLanguage());
            SpUtil.putStringWithContext(context, "locale_country", locale.getCountry());
        }
    }

    /**
     * Same as applyLocale.
     */
    public static void changeLanguage(Context context, Locale locale, boolean save) {
        applyLocale(context, locale, save);
    }
}
