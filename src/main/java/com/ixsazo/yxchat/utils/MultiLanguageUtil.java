/*
 * Turns the stored language choice, a country code kept in shared preferences, into one of three
 * language constants, and builds a context whose configuration uses the matching locale.
 * getLanguageType reads the stored value on every call; attachBaseContext maps that type back to a
 * Locale, so both must agree on the constants.
 */
package com.ixsazo.yxchat.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.ixsazo.yxchat.App;

import java.util.Locale;

/**
 * The language the user chose (stored by ChangeLanguageUtils), as a type and as a context for
 * screens that apply it themselves.
 */
public class MultiLanguageUtil {

    public static final int LANGUAGE_CHINESE_SIMPLIFIED = 0;
    public static final int LANGUAGE_ENGLISH = 1;
    public static final int LANGUAGE_CHINESE_TRADITIONAL = 2;

    private static final MultiLanguageUtil INSTANCE = new MultiLanguageUtil();

    public static MultiLanguageUtil getInstance() {
        return INSTANCE;
    }

    public int getLanguageType() {
        // When nothing is stored, the default is the simplified Chinese country code; any value
        // that matches neither English nor traditional Chinese also ends as simplified Chinese.
        String select = (String) SharedPreferencesUtils.getParam(App.getInstance(),
                ChangeLanguageUtils.KEY_LANGUAGE_SELECT, Locale.SIMPLIFIED_CHINESE.getCountry());
        if (Locale.ENGLISH.getCountry().equals(select)) {
            return LANGUAGE_ENGLISH;
        } else if (Locale.TRADITIONAL_CHINESE.getCountry().equals(select)) {
            return LANGUAGE_CHINESE_TRADITIONAL;
        }
        return LANGUAGE_CHINESE_SIMPLIFIED;
    }

    public static Context attachBaseContext(Context context) {
        int type = getInstance().getLanguageType();
        Locale locale = type == LANGUAGE_ENGLISH ? Locale.ENGLISH
                : type == LANGUAGE_CHINESE_TRADITIONAL ? Locale.TRADITIONAL_CHINESE : Locale.SIMPLIFIED_CHINESE;
        // Copies the current configuration so that only the locale changes; the caller must use
        // the returned context in place of the original to see the language.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
