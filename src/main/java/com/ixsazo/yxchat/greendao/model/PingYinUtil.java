package com.ixsazo.yxchat.greendao.model;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Initial letters of names, for sorting contacts and the A-Z index.
 * <p>
 * There is no pinyin table in the app, so Chinese characters get their initial from the
 * GB2312 first-letter range table: the 3755 common (level 1) characters of GB2312 are ordered
 * by pinyin, so the range a character's code falls in gives its first letter. Latin letters pass
 * through; anything else (digits, symbols, rarer characters) becomes "#".
 */
public class PingYinUtil {

    private static final Charset GB2312 = Charset.forName("GB2312");

    /** First GB2312 code of each initial below, plus the end of level 1. */
    private static final int[] RANGE_STARTS = {
            45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119, 49062, 49324, 49896,
            50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52980, 53689, 54481, 55290};
    private static final char[] INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ".toCharArray();

    /**
     * One initial per character, e.g. "张三abc" gives "ZSabc". Null or empty input gives "#",
     * so callers can always take the first character.
     */
    public static String converterToFirstSpell(String name) {
        if (name == null || name.length() == 0) {
            return "#";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            sb.append(firstLetter(name.charAt(i)));
        }
        return sb.toString();
    }

    /**
     * Search key of a text: lower case, with Chinese characters kept as they are (there is no
     * full pinyin table), so keys of a name and of a typed keyword compare as plain substrings.
     * Null gives "".
     */
    public static String getPingYin(String text) {
        if (text == null) {
            return "";
        }
        return text.trim().toLowerCase(Locale.ROOT);
    }

    private static char firstLetter(char c) {
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return c;
        }
        if (c < 0x80) {
            return '#';
        }
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        if (bytes.length != 2) {
            return '#';
        }
        int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
        for (int i = 0; i < INITIALS.length; i++) {
            if (code >= RANGE_STARTS[i] && code < RANGE_STARTS[i + 1]) {
                return INITIALS[i];
            }
        }
        return '#';
    }
}
