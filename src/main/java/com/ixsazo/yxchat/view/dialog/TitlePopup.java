/*
 * Builds a drop-down menu in code and shows it as a PopupWindow anchored under a title-bar button.
 * Actions handed to addAction are kept in a list, and each call to show rebuilds one row per
 * action from that list, measures the column, then drops it under the anchor, shifted left so both
 * right edges line up. Tapping a row first dismisses the popup, then passes the row's ActionItem
 * and its index in the list to the listener, if one is set.
 */
package com.ixsazo.yxchat.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down menu under a title-bar button, one row (icon and title) per action, right-aligned
 * with the button. Tapping a row closes the menu and reports the row's action and position.
 */
public class TitlePopup extends PopupWindow {

    private final Context mContext;
    private final LinearLayout mList;
    /**
     * Null actions are never stored, so the position given to the listener always matches both the
     * row's index and this list's index.
     */
    private final List<ActionItem> mActionItems = new ArrayList<>();
    private OnItemOnClickListener mItemOnClickListener;

    public TitlePopup(Context context, int width, int height) {
        super(context);
        this.mContext = context;
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // a background lets outside touches and the back key close the popup
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mList = new LinearLayout(context);
        mList.setOrientation(LinearLayout.VERTICAL);
        // dp converts density-independent pixels to whole pixels; for example, on a 1.5 density
        // screen dp(6) gives 9 px of top and bottom padding.
        int pad = dp(6);
        mList.setPadding(0, pad, 0, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(4));
        // The border stroke is 1 raw pixel, not 1 dp, so it stays a hairline on every density.
        bg.setStroke(1, Color.parseColor("#DDDDDD"));
        mList.setBackground(bg);
        setContentView(mList);
    }

    public void addAction(ActionItem action) {
        if (action != null) {
            mActionItems.add(action);
        }
    }

    public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        this.mItemOnClickListener = onItemOnClickListener;
    }

    /** Shows the menu under the anchor, its right edge at the anchor's right edge. */
    public void show(View anchor) {
        // Rows are rebuilt on every show, so actions added after an earlier show appear. No
        // duplicates build up, because the old rows are removed first.
        populateActions();
        // Measuring with UNSPECIFIED gives the column's natural size: the widest row plus padding.
        mList.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // getWidth returns the width given to the constructor; WRAP_CONTENT and MATCH_PARENT are
        // negative, so those fall back to the measured width.
        int popupWidth = getWidth() > 0 ? getWidth() : mList.getMeasuredWidth();
        // Worked example: with a 48 px anchor and a 160 px popup, the x offset is -112, so the
        // popup starts 112 px left of the anchor's left edge and the two right edges meet.
        showAsDropDown(anchor, anchor.getWidth() - popupWidth, 0);
    }

    private void populateActions() {
        mList.removeAllViews();
        for (int i = 0; i < mActionItems.size(); i++) {
            final ActionItem item = mActionItems.get(i);
            // Copied into a final local so each row's listener keeps its own index.
            final int position = i;
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(16), dp(10), dp(24), dp(10));
            row.setClickable(true);

            ImageView icon = new ImageView(mContext);
            icon.setImageDrawable(item.mDrawable);
            LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(dp(22), dp(22));
            iconLp.rightMargin = dp(12);
            row.addView(icon, iconLp);

            TextView title = new TextView(mContext);
            title.setText(item.mTitle);
            title.setTextColor(Color.parseColor("#333333"));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            row.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is already closed when the listener runs.
                    dismiss();
                    if (mItemOnClickListener != null) {
                        mItemOnClickListener.onItemClick(item, position);
                    }
                }
            });
            mList.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }
}
