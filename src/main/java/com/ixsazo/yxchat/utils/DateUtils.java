package com.ixsazo.yxchat.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time helpers for message lists, call records and search. Timestamps are milliseconds unless a
 * method says otherwise.
 */
public class DateUtils {

    /** A sent message can be revoked for this long. */
    private static final long REVOKE_INTERVAL_MILLIS = 2 * 60 * 1000L;
    /** Chat rows show a new time header after a gap longer than this. */
    private static final long TIME_HEADER_INTERVAL_MILLIS = 5 * 60 * 1000L;

    /** Full date and time, e.g. "2024-03-05 14:07". */
    public static String getTimestampString(Date date) {
        return format("yyyy-MM-dd HH:mm", date);
    }

    /**
     * Short time for lists: today "14:07", yesterday the localized word for yesterday plus the
     * time, this year "03-05 14:07", older "2023-03-05 14:07".
     */
    public static String getTimestampStringToFormat(Context context, Date date) {
        if (date == null) {
            return "";
        }
        String time = format(DateFormat.is24HourFormat(context) ? "HH:mm" : "h:mm a", date);
        long millis = date.getTime();
        long now = System.currentTimeMillis();
        if (isSameData(millis, now)) {
            return time;
        }
        if (isSameData(millis + 24 * 60 * 60 * 1000L, now)) {
            CharSequence yesterday = android.text.format.DateUtils.getRelativeTimeSpanString(millis, now,
                    android.text.format.DateUtils.DAY_IN_MILLIS);
            return yesterday + " " + time;
        }
        if (isSameYear(millis, now)) {
            return format("MM-dd", date) + " " + time;
        }
        return format("yyyy-MM-dd", date) + " " + time;
    }

    /** True while the two times are within the revoke window (either order). */
    public static boolean isCloseEnough(long time1, long time2) {
        return Math.abs(time1 - time2) < REVOKE_INTERVAL_MILLIS;
    }

    /** True when the two times fall on the same calendar day. */
    public static boolean isSameData(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /** True when the gap between a message and the one before it calls for a new time header. */
    public static boolean isTimestampMorethan(long currentTime, long lastTime) {
        return Math.abs(currentTime - lastTime) > TIME_HEADER_INTERVAL_MILLIS;
    }

    /** "yyyy-MM-dd" (local time) to seconds since the epoch; 0 when the text does not parse. */
    public static long timeToStamp(String date) {
        if (date == null) {
            return 0;
        }
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date.trim());
            return d == null ? 0 : d.getTime() / 1000L;
        } catch (ParseException e) {
            return 0;
        }
    }

    /** "HH:mm" of a time. */
    public static String timestampToHHmm(long time) {
        return format("HH:mm", new Date(time));
    }

    /** Call record time: today "HH:mm", this year "MM-dd HH:mm", older "yyyy-MM-dd HH:mm". */
    public static String timestampToHHmmByCall(long time) {
        long now = System.currentTimeMillis();
        if (isSameData(time, now)) {
            return timestampToHHmm(time);
        }
        if (isSameYear(time, now)) {
            return format("MM-dd HH:mm", new Date(time));
        }
        return format("yyyy-MM-dd HH:mm", new Date(time));
    }

    /** A length in seconds as "mm:ss", or "h:mm:ss" from one hour on; 65 gives "01:05". */
    public static String toTimeBySecond(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    private static boolean isSameYear(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR);
    }

    private static String format(String pattern, Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
