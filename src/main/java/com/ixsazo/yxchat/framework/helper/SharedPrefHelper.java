package com.ixsazo.yxchat.framework.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixsazo.yxchat.App;

/**
 * Values kept across starts in the app's preferences file. The file auth id from the login
 * answer signs file downloads (IM-Auth header).
 */
public class SharedPrefHelper {

    private static final String FILE_NAME = "yxchat_helper";
    private static final String KEY_FILE_AUTH_ID = "file_auth_id";

    private static final SharedPrefHelper instance = new SharedPrefHelper();

    private SharedPrefHelper() {
    }

    public static SharedPrefHelper getInstance() {
        return instance;
    }

    public void setFileAuthId(String fileAuthId) {
        preferences().edit().putString(KEY_FILE_AUTH_ID, fileAuthId).apply();
    }

    private SharedPreferences preferences() {
        return App.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
