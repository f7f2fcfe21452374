/*
 * Builds a confirm dialog's view in code inside onCreate: a white rounded card, a centred message,
 * a hairline, then cancel and sure buttons of equal width split by a 1 px divider. Cancel always
 * dismisses. Sure hands the dialog to the listener as a DialogInterface with BUTTON_POSITIVE and
 * dismisses by itself only when no listener is set. Because the listener field is read at tap
 * time, setBtnOkLinstener can be called before or after show.
 */
package com.ixsazo.yxchat.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsazo.yxchat.R;

/**
 * Asks to confirm a warning: the message, then cancel and sure. Cancel only closes the dialog;
 * sure calls the listener set with setBtnOkLinstener (which closes the dialog itself when done).
 */
public class WarnTipDialog extends Dialog {

    private final Activity activity;
    private final String message;
    /**
     * May stay null; the sure button then only dismisses the dialog.
     */
    private DialogInterface.OnClickListener okListener;

    public WarnTipDialog(Activity activity, String message) {
        super(activity, R.style.dialog);
        this.activity = activity;
        this.message = message;
    }

    public void setBtnOkLinstener(DialogInterface.OnClickListener listener) {
        this.okListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);
        // The card is at least 280 dp wide even for a short message; a longer message can make it
        // wider.
        root.setMinimumWidth(dp(280));

        TextView tvMessage = new TextView(activity);
        tvMessage.setText(message);
        tvMessage.setTextColor(Color.parseColor("#333333"));
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvMessage.setGravity(Gravity.CENTER);
        tvMessage.setPadding(dp(24), dp(28), dp(24), dp(28));
        root.addView(tvMessage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(activity);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // The separator is 1 raw pixel high, not 1 dp.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView tvCancel = button(activity.getString(R.string.commondialog_btn_cancel), Color.parseColor("#666666"));
        TextView tvSure = button(activity.getString(R.string.commondialog_btn_sure), Color.parseColor("#FF1E88E5"));
        View divider = new View(activity);
        divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // Width 0 with weight 1 on both buttons splits the row width left after the 1 px divider
        // equally between them; both are 48 dp high.
        buttons.addView(tvCancel, new LinearLayout.LayoutParams(0, dp(48), 1));
        buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(tvSure, new LinearLayout.LayoutParams(0, dp(48), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open after this call unless the listener dismisses it.
                if (okListener != null) {
                    okListener.onClick(WarnTipDialog.this, DialogInterface.BUTTON_POSITIVE);
                } else {
                    dismiss();
                }
            }
        });
    }

    private TextView button(String text, int color) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /**
     * Uses the activity's display metrics and truncates to whole pixels; for example, 8 dp at
     * density 2.0 gives 16 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }
}
