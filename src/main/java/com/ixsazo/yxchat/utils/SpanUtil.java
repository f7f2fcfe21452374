/*
 * Builds SpannableStrings over plain text, marking each non-overlapping occurrence of a searched
 * string, found by indexOf calls that resume past the previous match. Clickable spans share one
 * tint, have no underline and report the matched string; colour spans are red.
 */
package com.ixsazo.yxchat.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.ixsazo.yxchat.R;

import java.util.List;

/**
 * Coloured and clickable parts of a text.
 */
public class SpanUtil {

    public interface SpanClick {
        void spanItemClick(String clickedText);
    }

    /** Makes every occurrence of each clickStr in text a link that reports that clickStr. */
    public static SpannableString addClickSpannable(Context context, String text, List<String> clickStrs, final SpanClick spanClick) {
        SpannableString spannable = new SpannableString(text);
        final int color = context.getColor(R.color.tint_007ce6);
        for (final String clickStr : clickStrs) {
            // An empty string matches at every index with zero length, so the indexOf loop below
            // would never advance; null and empty entries are skipped for that reason.
            if (clickStr == null || clickStr.isEmpty()) {
                continue;
            }
            int start = text.indexOf(clickStr);
            while (start >= 0) {
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // With a null listener the span is still tinted but does nothing when
                        // clicked.
                        if (spanClick != null) {
                            spanClick.spanItemClick(clickStr);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Replaces the default link look, so the tint is used instead of the link
                        // colour and no underline is drawn.
                        ds.setColor(color);
                        ds.setUnderlineText(false);
                    }
                }, start, start + clickStr.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after the whole match, so matches never overlap: "aa" in
                // "aaa" is marked only at 0.
                start = text.indexOf(clickStr, start + clickStr.length());
            }
        }
        return spannable;
    }

    /** Colours every occurrence of colorStr in text. */
    public static SpannableString changeTextColor(Context context, String text, String colorStr) {
        SpannableString spannable = new SpannableString(text);
        if (colorStr == null || colorStr.isEmpty()) {
            return spannable;
        }
        int color = context.getColor(R.color.red);
        int start = text.indexOf(colorStr);
        while (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), start, start + colorStr.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            // As above, matches don't overlap; a null or empty colorStr returns the text with no
            // spans.
            start = text.indexOf(colorStr, start + colorStr.length());
        }
        return spannable;
    }
}
