package com.ixsazo.yxchat.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A tab label on a rounded background whose colour the screen switches (selected or not).
 */
public class WithBackgroundTextView extends AppCompatTextView {

    private final GradientDrawable background = new GradientDrawable();

    public WithBackgroundTextView(Context context) {
        this(context, null);
    }

    public WithBackgroundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public WithBackgroundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                context.getResources().getDisplayMetrics()));
    }

    /** Fills the rounded background with the colour (an ARGB value, not a resource id). */
    public void setWithBackgroundColor(int color) {
        background.setColor(color);
        setBackground(background);
    }
}
