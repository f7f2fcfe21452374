package com.ixsazo.yxchat.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for the wallet queries and for media lengths. Timestamps are milliseconds.
 */
public class DateUtil {

    /** Format of the trade query window, compact so it goes into a query string as it is. */
    private static final String TRADE_QUERY_FORMAT = "yyyyMMddHHmmss";
    /** The trade query window reaches this many months back from today. */
    private static final int TRADE_QUERY_MONTHS = 12;

    /** Formats a millisecond timestamp with the given pattern, e.g. "yyyy.MM.dd HH:mm". */
    public static String getTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** The current month as "yyyy-MM", e.g. "2024-03". */
    public static String getCurrentYM() {
        return new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(new Date());
    }

    /** Start of the trade query window: the start of the day TRADE_QUERY_MONTHS months ago. */
    public static String getTradeQueryStartTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -TRADE_QUERY_MONTHS);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return new SimpleDateFormat(TRADE_QUERY_FORMAT, Locale.US).format(calendar.getTime());
    }

    /** End of the trade query window: the last second of today. */
    public static String getTradeQueryEndTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 0);
        return new SimpleDateFormat(TRADE_QUERY_FORMAT, Locale.US).format(calendar.getTime());
    }

    /**
     * A length in seconds as a clock: "mm:ss", or "h:mm:ss" from one hour on, e.g. 75 gives
     * "01:15". Negative lengths show as "00:00".
     */
    public static String getVideoSecond(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
