package com.ixsazo.yxchat.utils;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The app's notifications in the status bar.
 */
public class NotificationUtil {

    private final Context context;

    private NotificationUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static NotificationUtil with(Context context) {
        return new NotificationUtil(context);
    }

    /** Removes every notification this app has posted. */
    public void removeAll() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
