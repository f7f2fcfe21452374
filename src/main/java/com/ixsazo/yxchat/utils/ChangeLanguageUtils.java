/*
 * Keeps the app's display language as one of three locales: simplified Chinese, traditional
 * Chinese or English. The choice is saved in shared preferences under KEY_LANGUAGE_SELECT as the
 * locale's country code; initCurrentLanguage reads it back and applies it through
 * changeAppLanguage, which updates the application's resources and saves the choice again. The
 * index helpers map the same three locales to positions 0, 1 and 2, the order of the lagnuage_name
 * string array, and every unknown code or index falls back to simplified Chinese.
 */
package com.ixsazo.yxchat.utils;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.ixsazo.yxchat.App;
import com.ixsazo.yxchat.R;

import java.util.Locale;

/**
 * 语言切换工具类
 *
 */

public class ChangeLanguageUtils {

    public final static String KEY_LANGUAGE_SELECT = "language_select";


    /**
     * 初始化当前使用的语言环境
     */
    public static void initCurrentLanguage() {
        // Uses the simplified Chinese country code when nothing has been saved; any value matching
        // neither English nor traditional Chinese also ends in simplified Chinese.
        String languageSelect = (String) SharedPreferencesUtils.getParam(App.getInstance(), KEY_LANGUAGE_SELECT, Locale.SIMPLIFIED_CHINESE.getCountry());
        if (languageSelect.equals(Locale.ENGLISH.getCountry())) {
            changeAppLanguage(Locale.ENGLISH);
        } else if (languageSelect.equals(Locale.TRADITIONAL_CHINESE.getCountry())) {
            changeAppLanguage(Locale.TRADITIONAL_CHINESE);
        } else {
            changeAppLanguage(Locale.SIMPLIFIED_CHINESE);
        }
    }

    /**
     * 切换app语言
     *
     * @param language 语言
     */
    public static void changeAppLanguage(Locale language) {
        // 应用内配置语言
        Resources resources = App.getInstance().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // setLocale exists from API 17; older versions assign the public locale field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(language);
        } else {
            config.locale = language;
        }
        // Applies the changed configuration to the resources of App.getInstance() before the
        // choice is persisted.
        resources.updateConfiguration(config, dm);
        // sharedPreferences保存选择的语言设置
        SharedPreferencesUtils.setParam(App.getInstance(), KEY_LANGUAGE_SELECT, language.getCountry());
    }

    /**
     * 获取当前语言环境
     *
     * @return
     */
    public static String getCurrLanguage() {
        Locale locale;
        // From API 24 the configuration holds a locale list, whose first entry is the primary
        // locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = App.getInstance().getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = App.getInstance().getResources().getConfiguration().locale;
        }
        // Only the country code is returned, the same form that changeAppLanguage saves and the
        // index helpers compare.
        return locale.getCountry();
    }

    public static int languageToIndex(String language) {
        if (language.equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
            return 0;
        } else if (language.equals(Locale.TRADITIONAL_CHINESE.getCountry())) {
            return 1;
        } else if (language.equals(Locale.ENGLISH.getCountry())) {
            return 2;
        } else {
            return 0;
        }
    }

    public static String indexToLanguage(int index) {
        if (index == 0) {
            return Locale.SIMPLIFIED_CHINESE.getCountry();
        } else if (index == 1) {
            return Locale.TRADITIONAL_CHINESE.getCountry();
        } else if (index == 2) {
            return Locale.ENGLISH.getCountry();
        } else {
            return Locale.SIMPLIFIED_CHINESE.getCountry();
        }
    }

    public static Locale getLocaleByIndex(int index) {
        if (index == 0) {
            return Locale.SIMPLIFIED_CHINESE;
        } else if (index == 1) {
            return Locale.TRADITIONAL_CHINESE;
        } else if (index == 2) {
            return Locale.ENGLISH;
        } else {
            return Locale.SIMPLIFIED_CHINESE;
        }
    }

    /**
     * 根据文本控件展示当前语言
     *
     * @param textView 文本控件
     */
    public static void updateCurLanguageText(TextView textView) {
        // Assumes the array has at least three entries, ordered 0 simplified, 1 traditional, 2
        // English as in languageToIndex.
        String[] lagnuages = App.getInstance().getResources().getStringArray(R.array.lagnuage_name);
        if (Locale.SIMPLIFIED_CHINESE.getCountry().equals(ChangeLanguageUtils.getCurrLanguage())) {
            textView.setText(lagnuages[0]);
        } else if (Locale.TRADITIONAL_CHINESE.getCountry().equals(ChangeLanguageUtils.getCurrLanguage())) {
            textView.setText(lagnuages[1]);
        } else if (Locale.ENGLISH.getCountry().equals(ChangeLanguageUtils.getCurrLanguage())) {
            textView.setText(lagnuages[2]);
        } else {
            textView.setText(lagnuages[0]);
        }
    }


}
