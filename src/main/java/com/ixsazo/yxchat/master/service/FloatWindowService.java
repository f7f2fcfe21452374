package com.ixsazo.yxchat.master.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixsazo.yxchat.event.CommentEvent;
import com.ixsazo.yxchat.utils.RomUtils.FloatWindowManager;

import org.greenrobot.eventbus.EventBus;

/**
 * While a voice call page is minimised it binds this service, which shows a small window over
 * other apps with the call's status or running time. Tapping the window posts
 * CommentEvent.HANDLE_AUDIO_SCALE, which brings the call page back. The window goes away when the
 * page unbinds. Binding happens only in this process, so the binder is a plain local one.
 */
public class FloatWindowService extends Service {

    private static final String TAG = FloatWindowService.class.getSimpleName();

    private final IBinder binder = new MyBinder();
    private WindowManager windowManager;
    private TextView floatView;

    public class MyBinder extends Binder {
        public FloatWindowService getService() {
            return FloatWindowService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        showFloatWindow();
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        removeFloatWindow();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        removeFloatWindow();
        super.onDestroy();
    }

    /**
     * Sets the text the window shows. Called on the main thread.
     */
    public void updateShowText(String text) {
        if (floatView != null) {
            floatView.setText(text);
        }
    }

    private void showFloatWindow() {
        if (floatView != null) {
            return;
        }
        // Adding an overlay without the permission throws, so the window is left out then.
        if (!FloatWindowManager.getInstance().isApplyShowFolatWindow(this)) {
            Log.e(TAG, "no float window permission");
            return;
        }
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        TextView view = new TextView(this);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xCC000000);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new CommentEvent(CommentEvent.HANDLE_AUDIO_SCALE));
            }
        });

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        params.format = PixelFormat.RGBA_8888;
        // The window never takes the keyboard focus, so the app below keeps working.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.TOP | Gravity.END;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.y = padding * 8;
        try {
            windowManager.addView(view, params);
            floatView = view;
        } catch (RuntimeException e) {
            Log.e(TAG, "add float window fail", e);
        }
    }

    private void removeFloatWindow() {
        if (floatView != null && windowManager != null) {
            try {
                windowManager.removeView(floatView);
            } catch (RuntimeException e) {
                Log.e(TAG, "remove float window fail", e);
            }
        }
        floatView = null;
    }
}
