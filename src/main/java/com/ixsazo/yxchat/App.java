/*
 * Sets up app-wide state when the process starts. onCreate stores the instance in a static field,
 * initialises LitePal, registers MyActivityManager for activity lifecycle callbacks, and registers
 * a front/back listener that flips the active flag. Static getters then give the rest of the app
 * the instance and its application context.
 */
package com.ixsazo.yxchat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ixsazo.yxchat.utils.AppFrontBackHelper;

import org.litepal.LitePal;

/**
 * The application: sets up the local store at start, keeps the current activity for
 * MyActivityManager and tells whether the app is in front.
 */
public class App extends Application {

    /**
     * Set only in onCreate and null before it runs, so getInstance, getInstance2 and getContext
     * all need onCreate to have run; getContext would throw a NullPointerException earlier.
     */
    private static App instance;
    private Activity mainActivity;
    /**
     * False until the helper first reports the app in front.
     */
    private boolean active;

    public static App getInstance() {
        return instance;
    }

    public static App getInstance2() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LitePal.initialize(this);
        registerActivityLifecycleCallbacks(MyActivityManager.getInstance());
        // Only onFront and onBack change state; the other hooks do nothing.
        new AppFrontBackHelper().register(this, new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront() {
                active = true;
            }

            @Override
            public void onBack() {
                active = false;
            }

            @Override
            public void onCreate() {
            }

            @Override
            public void onResume() {
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onDestory() {
            }
        });
    }

    /** True while one of the app's activities is visible. */
    public boolean isActive() {
        return active;
    }

    public Activity getMainActivity() {
        return mainActivity;
    }

    public void setMainActivity(Activity mainActivity) {
        this.mainActivity = mainActivity;
    }
}
