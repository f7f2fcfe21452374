package com.ixsazo.yxchat.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.Gravity;
import android.widget.Toast;

import com.ixsazo.yxchat.App;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.master.listener.CommonCallBack;
import com.jd.wly.intercom.AudioActivity;

/**
 * Small helpers shared by the screens: starting screens, toasts, screen state.
 */
public class Utils {

    public static void start_Activity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    public static void finish(Activity activity) {
        activity.finish();
    }

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /** A short toast near the top of the screen. */
    public static void showShortToastTop(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.show();
    }

    /** Shows msg, then runs the callback once the given time has passed. */
    public static void showToast(int millis, String msg, final CommonCallBack callBack) {
        Toast.makeText(App.getInstance(), msg, millis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        if (callBack != null) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    callBack.callback();
                }
            }, millis);
        }
    }

    public static String getStringByRes(int resId) {
        return App.getInstance().getString(resId);
    }

    /**
     * True while a voice call is on: the caller must not start what would take the microphone or
     * the speaker (type tells who asks), and the user is told the line is busy.
     */
    public static boolean handleVoiceCalling(Context context, int type) {
        if (AudioActivity.getAudioActive()) {
            showShortToast(context, context.getString(R.string.audio_status_busy));
            return true;
        }
        return false;
    }

    public static boolean isLockScreen(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }

    /** Turns the screen on for a moment, e.g. when a notification arrives on a dark screen. */
    public static void wakeUpScreen(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null && !powerManager.isInteractive()) {
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                    PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "yxchat:notify");
            wakeLock.acquire(3000);
        }
    }
}
