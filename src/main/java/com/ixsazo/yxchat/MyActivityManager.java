/*
 * Tracks, through activity lifecycle callbacks, the activity most recently created or resumed and
 * the most recent AudioActivity. Both are held weakly, so a destroyed activity can be collected.
 * onActivityDestroyed clears a reference only while it still points at the activity being
 * destroyed.
 */
package com.ixsazo.yxchat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.jd.wly.intercom.AudioActivity;

import java.lang.ref.WeakReference;

/**
 * Knows the activity in front, and the voice-call screen while one is open. App registers it
 * for the activity lifecycle.
 */
public class MyActivityManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Eager singleton; App registers this same instance, so the getters read what the callbacks
     * write.
     */
    private static final MyActivityManager INSTANCE = new MyActivityManager();
    /**
     * A weak reference whose get() can turn null after collection; the getters pass that null on.
     */
    private WeakReference<Activity> currentActivity;
    private WeakReference<Activity> audioActivity;

    public static MyActivityManager getInstance() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public Activity getAudioActivity() {
        return audioActivity == null ? null : audioActivity.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = new WeakReference<>(activity);
        // Set on creation only, not on resume, so it keeps the last voice-call screen created.
        if (activity instanceof AudioActivity) {
            audioActivity = new WeakReference<>(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Compares against the referent, so a newer activity stays current. For example, A
        // resumed, then B created, then A destroyed leaves B current.
        if (getCurrentActivity() == activity) {
            currentActivity = null;
        }
        if (getAudioActivity() == activity) {
            audioActivity = null;
        }
    }
}
