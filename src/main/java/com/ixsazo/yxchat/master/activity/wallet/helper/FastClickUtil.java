package com.ixsazo.yxchat.master.activity.wallet.helper;

import android.os.SystemClock;

/**
 * Guards against double taps: a click is accepted only when enough time has passed since the
 * last accepted one.
 */
public class FastClickUtil {

    /** Clicks closer together than this to the last accepted click are dropped. */
    private static final long MIN_CLICK_DELAY_TIME = 500L;

    /** Time of the last accepted click on the elapsed-realtime clock, or -1 before the first. */
    private static long lastClickTime = -1L;

    /**
     * True when the click should be handled: it is the first click, or at least
     * MIN_CLICK_DELAY_TIME has passed since the last accepted one. An accepted click starts a new
     * interval; a dropped one does not.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // A clock that went back (a new run in the same process) counts as a first click.
        if (lastClickTime < 0 || now < lastClickTime || now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
