package com.ixsazo.yxchat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Card number field. It shows the digits in groups of four ("6222 0212 3456 7890") while the
 * text itself holds only the digits, so getText() gives the plain number. The gap after every
 * fourth digit is drawn by a span, not typed; anything typed or pasted that is not a digit is
 * dropped.
 */
public class BankCardNumEditText extends EditText {

    private static final int GROUP_SIZE = 4;

    /** Set while the watcher edits the text, so its own edits do not run it again. */
    private boolean formatting;

    public BankCardNumEditText(Context context) {
        super(context);
        init();
    }

    public BankCardNumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BankCardNumEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                format(s);
            }
        });
    }

    private void format(Editable s) {
        if (formatting) {
            return;
        }
        formatting = true;
        for (int i = s.length() - 1; i >= 0; i--) {
            char c = s.charAt(i);
            if (c < '0' || c > '9') {
                s.delete(i, i + 1);
            }
        }
        for (GapSpan span : s.getSpans(0, s.length(), GapSpan.class)) {
            s.removeSpan(span);
        }
        // The last digit of each full group gets the gap, unless it is the last digit typed.
        // For example "123456789" is shown as "1234 5678 9".
        for (int end = GROUP_SIZE; end < s.length(); end += GROUP_SIZE) {
            s.setSpan(new GapSpan(), end - 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        formatting = false;
    }

    /**
     * Draws its digit as it is and leaves the width of one space after it.
     */
    private static class GapSpan extends ReplacementSpan {

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            if (fm != null) {
                paint.getFontMetricsInt(fm);
            }
            return Math.round(paint.measureText(text, start, end) + paint.measureText(" "));
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, Paint paint) {
            canvas.drawText(text, start, end, x, y, paint);
        }
    }
}
