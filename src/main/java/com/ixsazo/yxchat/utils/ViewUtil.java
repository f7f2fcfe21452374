package com.ixsazo.yxchat.utils;

import android.text.InputFilter;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * View helpers.
 */
public class ViewUtil {

    /** Punctuation and symbols, ASCII and full-width, that names may not contain. */
    private static final Pattern SPECIAL_CHARS = Pattern.compile(
            "[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?\\\\\""
                    + "！￥…（）—【】‘’；：“”。，、？《》～]");

    /**
     * Keeps special characters out of the edit text: typed or pasted text loses them. Filters
     * already set (e.g. a length limit) stay in force.
     */
    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend) {
                String text = source.subSequence(start, end).toString();
                if (!SPECIAL_CHARS.matcher(text).find()) {
                    return null;
                }
                return SPECIAL_CHARS.matcher(text).replaceAll("");
            }
        };
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }
}
