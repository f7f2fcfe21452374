package com.ixsazo.yxchat.master.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixsazo.yxchat.R;

/**
 * Bottom menu of the group details screen: report the group (item 1) and cancel. Tapping report
 * closes the menu and calls itemClick(ITEM_COMPLAINT); cancel only closes it. While the menu
 * shows, the given background view (a dimming layer of the screen) is shown.
 */
public class YXGroupDetailBMenu extends PopupWindow {

    /** The item number itemClick reports for "report". */
    private static final int ITEM_COMPLAINT = 1;

    private final Context context;
    private final ActionClick actionClick;
    private final View bgTransView;

    public YXGroupDetailBMenu(Context context, ActionClick actionClick, View bgTransView) {
        super(context);
        this.context = context;
        this.actionClick = actionClick;
        this.bgTransView = bgTransView;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F2F2F2"));

        TextView tvComplaint = item(context.getString(R.string.yx_complaint_title), "#333333");
        tvComplaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (YXGroupDetailBMenu.this.actionClick != null) {
                    YXGroupDetailBMenu.this.actionClick.itemClick(ITEM_COMPLAINT);
                }
            }
        });
        root.addView(tvComplaint, itemParams(0));

        TextView tvCancel = item(context.getString(R.string.cancel), "#666666");
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(tvCancel, itemParams(dp(8)));

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // focusable with a background: a tap outside or the back key closes the menu
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Shows the dimming background with the menu. */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        setBgTransViewShow(true);
        super.showAtLocation(parent, gravity, x, y);
    }

    public void setBgTransViewShow(boolean show) {
        if (bgTransView != null) {
            bgTransView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private TextView item(String text, String color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.parseColor(color));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.WHITE);
        return tv;
    }

    /** Full width, 52dp high, the given gap above. */
    private LinearLayout.LayoutParams itemParams(int topMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(52));
        params.topMargin = topMargin;
        return params;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    public interface ActionClick {
        /** @param item 1 for "report" */
        void itemClick(int item);
    }
}
