package com.ixsazo.yxchat.utils;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Reports simple gestures on a view: a swipe to the right, or any other finished touch.
 * The view keeps its own touch handling (scrolling, clicks).
 */
public class GestureUtil {

    /** The finger moved right, further than it moved up or down. */
    public static final int GES_ACTION_RIGHT = 1;
    /** The finger was lifted without a right swipe. */
    public static final int GES_ACTION_TOUNCH_UP = 2;

    /** A right swipe must cover at least this many touch slops. */
    private static final int SWIPE_SLOPS = 4;

    private static GestureUtil instance;

    public static synchronized GestureUtil getInstance() {
        if (instance == null) {
            instance = new GestureUtil();
        }
        return instance;
    }

    private GestureUtil() {
    }

    /** Replaces any touch listener the view had. */
    @SuppressLint("ClickableViewAccessibility")
    public void addGesture(View view, final GesCallBack callBack) {
        final int minDistance = ViewConfiguration.get(view.getContext()).getScaledTouchSlop() * SWIPE_SLOPS;
        view.setOnTouchListener(new View.OnTouchListener() {
            private float downX;
            private float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float dx = event.getX() - downX;
                        float dy = event.getY() - downY;
                        if (callBack != null) {
                            if (dx > minDistance && Math.abs(dx) > Math.abs(dy)) {
                                callBack.actionCall(GES_ACTION_RIGHT);
                            } else {
                                callBack.actionCall(GES_ACTION_TOUNCH_UP);
                            }
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    public interface GesCallBack {
        void actionCall(int actionType);
    }
}
