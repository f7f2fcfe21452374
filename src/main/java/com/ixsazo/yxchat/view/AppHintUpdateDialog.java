/*
 * Builds the update prompt in code: a title, the version number from the VersionEntity, a divider
 * and a row of buttons. isForce decides both which buttons exist and whether the dialog can be
 * dismissed, and it is applied in onCreate before the views are built. Sure dismisses and calls
 * onSure. Cancel goes through cancel(), so onCancel is reported only from the OnCancelListener,
 * which the back key and outside touches also reach. A null callback leaves the buttons simply
 * closing the dialog.
 */
package com.ixsazo.yxchat.view;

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
import com.ixsazo.yxchat.gson.settings.VersionEntity;

/**
 * Tells that a newer version is out and asks whether to update now. Sure calls onSure; cancel,
 * the back key or a touch outside call onCancel. A forced update offers sure only and cannot
 * be dismissed.
 */
public class AppHintUpdateDialog extends Dialog {

    private final Activity activity;
    private final VersionEntity versionEntity;
    private final AppHintUpdateCallback callback;
    private final boolean isForce;

    public AppHintUpdateDialog(Activity activity, VersionEntity versionEntity, AppHintUpdateCallback callback,
                               boolean isForce) {
        super(activity, R.style.dialog);
        this.activity = activity;
        this.versionEntity = versionEntity;
        this.callback = callback;
        this.isForce = isForce;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A forced dialog ignores the back key and outside touches, so sure is the only way to
        // close it.
        setCancelable(!isForce);
        setCanceledOnTouchOutside(!isForce);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // The 280 dp minimum keeps the dialog from shrinking to the width of its short texts.
        root.setMinimumWidth(dp(280));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);

        TextView tvTitle = new TextView(activity);
        tvTitle.setText(R.string.check_version_update);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setPadding(dp(24), dp(20), dp(24), dp(8));
        root.addView(tvTitle, matchWrap());

        TextView tvVersion = new TextView(activity);
        // Only the version number is shown. With no VersionEntity the line is empty but keeps its
        // padding, so the layout height does not change.
        tvVersion.setText(versionEntity == null ? "" : String.valueOf(versionEntity.getVersionNum()));
        tvVersion.setTextColor(Color.parseColor("#666666"));
        tvVersion.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvVersion.setGravity(Gravity.CENTER);
        tvVersion.setPadding(dp(24), 0, dp(24), dp(20));
        root.addView(tvVersion, matchWrap());

        View line = new View(activity);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Cancel and its divider exist only for an optional update. In a forced dialog sure is the
        // only child, and its weight of 1 makes it fill the row.
        if (!isForce) {
            TextView tvCancel = button(activity.getString(R.string.commondialog_btn_cancel), Color.parseColor("#666666"));
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cancel() rather than dismiss(), so the OnCancelListener below runs and
                    // onCancel is reported.
                    cancel();
                }
            });
            buttons.addView(tvCancel, new LinearLayout.LayoutParams(0, dp(48), 1));
            View divider = new View(activity);
            divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
            buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        TextView tvSure = button(activity.getString(R.string.commondialog_btn_sure), Color.parseColor("#FF1E88E5"));
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() does not run the OnCancelListener, so pressing sure never also reports
                // onCancel.
                dismiss();
                if (callback != null) {
                    callback.onSure();
                }
            }
        });
        buttons.addView(tvSure, new LinearLayout.LayoutParams(0, dp(48), 1));
        root.addView(buttons, matchWrap());
        setContentView(root);

        // The cancel button, the back key and an outside touch all end here, the last two only
        // when the dialog is not forced.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    private LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
     * Converts dp to pixels with the activity's density and truncates the fraction; for example, 8
     * dp at density 2.0 gives 16 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }

    public interface AppHintUpdateCallback {
        void onSure();

        void onCancel();

        /** The user asked not to be reminded of this version again. */
        void onRemindNot();
    }
}
