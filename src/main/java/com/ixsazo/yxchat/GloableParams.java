package com.ixsazo.yxchat;

import android.content.pm.PackageInfo;

/**
 * App-wide values. The base URL here is the one setting that points the app at its server:
 * every Retrofit call (ThirdLibs) resolves its path against it.
 */
public class GloableParams {

    /**
     * System property that overrides the default base URL, e.g.
     * -Dyxchat.baseUrl=http://127.0.0.1:18080/
     */
    public static final String BASE_URL_PROPERTY = "yxchat.baseUrl";

    /** The stand-in server on this machine. */
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

    /** The app's version name, sent as the appVersion header; "" when it cannot be read. */
    public static String versionName = readVersionName();

    private static volatile String baseUrl;

    /**
     * The server's base URL, always ending in "/": the value given to setBaseUrl, else the
     * system property, else DEFAULT_BASE_URL.
     */
    public static String getBaseUrl() {
        String url = baseUrl;
        if (url == null) {
            url = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Points the app at another server (tests, start class). Null goes back to the property or
     * the default. ThirdLibs rebuilds its clients on the next call.
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    private static String readVersionName() {
        try {
            App app = App.getInstance();
            if (app != null) {
                PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
                if (info != null && info.versionName != null) {
                    return info.versionName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
