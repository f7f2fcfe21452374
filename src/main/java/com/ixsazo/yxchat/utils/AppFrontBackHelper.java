/*
 * Turns the app-wide activity lifecycle callbacks into app-level status events by counting
 * created, started and resumed activities and calling the listener when a count moves from 0 to 1
 * or from 1 back to 0. register stores the listener and hooks the one callbacks instance into the
 * Application; unRegister detaches that same instance but leaves the counts and the listener as
 * they are. The counts begin at zero, so they only reflect lifecycle events received after
 * register.
 */
package com.ixsazo.yxchat.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class AppFrontBackHelper{

    /**
     * Read on each lifecycle event; it may be null, which every notifying callback checks first.
     */
    private OnAppStatusListener mOnAppStatusListener;
    /**
     * 注册 Activity 生命周期监听
     * @param application
     * @param listener
     */
    public void register(Application application, OnAppStatusListener listener){
        mOnAppStatusListener = listener;
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    /**
     * 取消注册 Activity 生命周期监听
     * @param application
     */
    public void unRegister(Application application){
        application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    /**
     * Created once per helper, so register and unRegister hand the same object to the Application.
     */
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        /**
         * Activity实例创建的次数
         */
        private int activityCreateCount = 0;

        /**
         * Activity实例真正对用户可见的次数
         */
        private int activityStartCount = 0;

        /**
         * Activity实例处于前台可交互的次数
         */
        private int activityResumeCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activityCreateCount += 1;
            if(activityCreateCount == 1 && mOnAppStatusListener != null){
                mOnAppStatusListener.onCreate();//正在创建，还看不见
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            activityStartCount += 1;
            // Example: when activity A opens B, B starts before A stops, so the count goes 1, 2, 1
            // and onFront fires only once.
            if(activityStartCount == 1 && mOnAppStatusListener != null){
                mOnAppStatusListener.onFront();//前台可见
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            activityResumeCount += 1;
            if(activityResumeCount == 1 && mOnAppStatusListener != null){
                mOnAppStatusListener.onResume();//前台可交互
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            activityResumeCount -= 1;
            // The old activity pauses before the new one resumes, so moving between activities
            // also drops this count to 0 briefly and fires onPause, then onResume.
            if(activityResumeCount == 0 && mOnAppStatusListener != null){
                mOnAppStatusListener.onPause();//失去焦点，但还可见
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityStartCount -= 1;
            if(activityStartCount == 0 && mOnAppStatusListener != null){
                // Fires when no activity is started, which is how leaving for the background is
                // detected.
                mOnAppStatusListener.onBack();//后台，不可见
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activityCreateCount -= 1;
            if(activityCreateCount == 0 && mOnAppStatusListener != null){
                mOnAppStatusListener.onDestory();//被销毁，已经不可见
            }
        }
    };

    public interface OnAppStatusListener {
        void onFront();
        void onBack();

        void onCreate();
        void onResume();
        void onPause();
        void onDestory();
    }
}
