package com.ixsazo.yxchat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.activity.GuideActivity;
import com.ixsazo.yxchat.master.activity.LoginRegisterActivity;
import com.ixsazo.yxchat.master.manager.UCManager;

/**
 * The app's start: a signed-in user goes to the main screen, a first run (no feature_version,
 * which GuideActivity writes) to the guide, anyone else to the login screen.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> next;
        if (!TextUtils.isEmpty(UCManager.getInstance().getTokenId())) {
            next = FlyMainActivity.class;
        } else if (PreferenceManager.getDefaultSharedPreferences(this).getInt("feature_version", 0) < 1) {
            next = GuideActivity.class;
        } else {
            next = LoginRegisterActivity.class;
        }
        Intent intent = new Intent(this, next);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }
}
