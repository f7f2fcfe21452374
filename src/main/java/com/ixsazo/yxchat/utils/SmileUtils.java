package com.ixsazo.yxchat.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.master.model.GroupMemberModel;

import java.util.List;

/**
 * Spans for message text: emoji, @-mentions, search hits.
 */
public class SmileUtils {

    /**
     * The text as a Spannable for the later passes. Emoji are sent as Unicode characters, which
     * the system font draws, so nothing is replaced here. Null gives an empty text.
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        return new SpannableString(text == null ? "" : text);
    }

    /**
     * Colours every "@name" of the mentioned members, with the name an @-mention inserts
     * (ShowNameUtils.showNameAlt). A null list leaves the text as it is.
     */
    public static Spannable addAtListSpannable(Context context, Spannable text, List<GroupMemberModel> atMembers) {
        if (text == null || atMembers == null || atMembers.isEmpty()) {
            return text;
        }
        String plain = text.toString();
        int color = ContextCompat.getColor(context, R.color.yx_common);
        for (GroupMemberModel member : atMembers) {
            String name = ShowNameUtils.showNameAlt(member);
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            String at = "@" + name;
            int from = plain.indexOf(at);
            while (from >= 0) {
                text.setSpan(new ForegroundColorSpan(color), from, from + at.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                from = plain.indexOf(at, from + at.length());
            }
        }
        return text;
    }

    /** Colours every occurrence of the search words, ignoring case. Empty words change nothing. */
    public static Spannable setSearchStrSpannable(Context context, Spannable text, String searchStr) {
        if (text == null || TextUtils.isEmpty(searchStr)) {
            return text;
        }
        String plain = text.toString();
        int length = searchStr.length();
        int color = ContextCompat.getColor(context, R.color.yx_common);
        int i = 0;
        while (i + length <= plain.length()) {
            if (plain.regionMatches(true, i, searchStr, 0, length)) {
                text.setSpan(new ForegroundColorSpan(color), i, i + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                i += length;
            } else {
                i++;
            }
        }
        return text;
    }
}
