/*
 * Builds the whole input row in code: a vertical LinearLayout holds a horizontal row (left label,
 * weighted edit text, right icon) and then a thin divider. The three children take no XML
 * attributes; callers reach them through the getters to set text, hints, filters, icons and click
 * actions.
 */
package com.ixsazo.yxchat.master.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsazo.yxchat.R;

/**
 * An input row of the sign-in screens: a label on the left (e.g. "+86" or a country), the edit
 * text, and an icon on the right (clear, or show/hide password), with a line under it. Screens
 * set hints, filters and icon actions through the getters.
 */
public class FlyInputView extends LinearLayout {

    private TextView tvLeft;
    private EditText etInput;
    private ImageView ivRight;

    public FlyInputView(Context context) {
        this(context, null);
    }

    public FlyInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlyInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // Keeps the row at least 48dp tall even when the label is empty and the edit text is
        // shorter.
        row.setMinimumHeight(dp(48));

        tvLeft = new TextView(context);
        tvLeft.setTextColor(Color.parseColor("#333333"));
        tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvLeft.setPadding(0, 0, dp(12), 0);
        row.addView(tvLeft, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        etInput = new EditText(context);
        // Without a background the EditText's own underline is gone; the divider added at the end
        // draws the line instead.
        etInput.setBackground(null);
        etInput.setSingleLine(true);
        etInput.setTextColor(Color.parseColor("#333333"));
        etInput.setHintTextColor(Color.parseColor("#999999"));
        etInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        etInput.setPadding(0, dp(8), 0, dp(8));
        // Width 0 with weight 1, so the edit text takes whatever space the label and the 32dp icon
        // leave.
        row.addView(etInput, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        ivRight = new ImageView(context);
        // Only the default image; no click action is set here, so the icon does nothing until a
        // screen gives it one through getIvRight.
        ivRight.setImageResource(R.drawable.im_places_ic_clear);
        ivRight.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ivRight.setPadding(dp(8), dp(8), 0, dp(8));
        row.addView(ivRight, new LayoutParams(dp(32), dp(40)));

        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        android.view.View line = new android.view.View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // Half a dp is truncated in dp(): at density 1.0 it becomes 0 px, so Math.max keeps the
        // divider at 1 px; at density 3.0 it is 1.5, cast to 1.
        addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f))));
    }

    public TextView getTvLeft() {
        return tvLeft;
    }

    public EditText getEtInput() {
        return etInput;
    }

    public ImageView getIvRight() {
        return ivRight;
    }

    /**
     * Converts dp to pixels by truncation, e.g. dp(48) at density 2.0 gives 96.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
