/*
 * Builds in code a dialog the user cannot dismiss, holding a title, a horizontal ProgressBar
 * scaled 0 to 100 and a right-aligned percentage. The current percentage lives in one field: the
 * constructor seeds it, setProgress recomputes it from byte counts, and showPercent copies it into
 * both views. The views exist only after onCreate, so a value set before the dialog is shown is
 * stored and displayed when onCreate calls showPercent.
 */
package com.ixsazo.yxchat.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixsazo.yxchat.R;

import java.util.Locale;

/**
 * Progress of the update download: a bar and the percentage. It cannot be dismissed by the user;
 * the caller closes it when the download ends.
 */
public class AppUpdateDialog extends Dialog {

    private final Activity activity;
    /**
     * Always kept between 0 and 100 by clamp.
     */
    private int percent;
    private ProgressBar progressBar;
    private TextView tvPercent;

    /** @param progress the percentage to start from (0 to 100) */
    public AppUpdateDialog(Activity activity, int progress) {
        super(activity, R.style.dialog);
        this.activity = activity;
        this.percent = clamp(progress);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setMinimumWidth(dp(280));
        root.setPadding(dp(24), dp(20), dp(24), dp(20));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);

        TextView tvTitle = new TextView(activity);
        tvTitle.setText(R.string.check_version_update);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setGravity(Gravity.CENTER);
        root.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The horizontal style attribute is what makes this a determinate bar; the plain
        // constructor gives a spinner.
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        LinearLayout.LayoutParams barLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        barLp.topMargin = dp(16);
        root.addView(progressBar, barLp);

        tvPercent = new TextView(activity);
        tvPercent.setTextColor(Color.parseColor("#666666"));
        tvPercent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvPercent.setGravity(Gravity.END);
        root.addView(tvPercent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        showPercent();
    }

    /** now bytes of max downloaded. */
    public void setProgress(int max, int now) {
        // The long multiplication keeps now * 100 from overflowing int for downloads above about
        // 21 MB. For example, max 2,000,000 and now 500,000 give 50. A zero or negative max gives
        // 0.
        percent = max > 0 ? clamp((int) (now * 100L / max)) : 0;
        if (progressBar != null) {
            // Posting to the bar runs the view update on the UI thread, so a download thread may
            // call setProgress. Before onCreate the bar is null, and only the field is updated.
            progressBar.post(new Runnable() {
                @Override
                public void run() {
                    showPercent();
                }
            });
        }
    }

    private void showPercent() {
        // Both views are created in onCreate, so this is only called from there or after it.
        progressBar.setProgress(percent);
        tvPercent.setText(String.format(Locale.US, "%d%%", percent));
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(100, value));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }
}
