/*
 * Stores the chosen language code and switches the JVM default locale and a context's resource
 * configuration to it; the stored code is applied again to each context passed to the one-argument
 * setLocale.
 */
package com.obvator.glolib.sdk.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Keeps the SDK's language (one of cn, tw, th, en; default en) and applies it to a context's
 * resources, so the SDK's strings and pages follow it.
 */
public class LocaleManager {
    private static final String PREF_LANGUAGE = "PREF_LANGUAGE";
    private static final LocaleManager instance = new LocaleManager();

    public static LocaleManager getInstance() {
        return instance;
    }

    public String getLanguage(Context context) {
        // This is its own preferences file, not the one PrefUtils uses; a missing or empty value
        // reads as en.
        String language = context.getSharedPreferences("ygsdk_prefs", Context.MODE_PRIVATE).getString(PREF_LANGUAGE, "");
        return language.isEmpty() ? "en" : language;
    }

    public Context setLocale(Context context) {
        return apply(context, getLanguage(context));
    }

    public Context setLocale(Context context, String language) {
        // apply() writes in the background, but the new value can be read from this process at
        // once.
        context.getSharedPreferences("ygsdk_prefs", Context.MODE_PRIVATE).edit().putString(PREF_LANGUAGE, language).apply();
        return apply(context, language);
    }

    private Context apply(Context context, String language) {
        Locale locale;
        if ("cn".equals(language)) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if ("tw".equals(language)) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else {
            // Any other code becomes a bare language locale, e.g. th gives Thai with no country.
            locale = new Locale(language);
        }
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        // The given context's resources are updated in place and that same context is returned, so
        // the caller's own context is the one that changes.
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        return context;
    }
}
