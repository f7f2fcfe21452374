package com.ixsazo.yxchat.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status-bar styling for screens whose top image runs under the status bar.
 */
public class StatusBarUtil {

    /** Alpha of the dark scrim kept over the status bar so its icons stay readable. */
    private static final int SCRIM_ALPHA = 112;
    private static final String SCRIM_TAG = "StatusBarUtil.scrim";

    /**
     * Lets the screen's content run under a transparent status bar, with a dark translucent scrim
     * of the status bar's height on top. Safe to call more than once.
     */
    public static void setTranslucent(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        ViewGroup decorGroup = (ViewGroup) decor;
        View scrim = decorGroup.findViewWithTag(SCRIM_TAG);
        if (scrim == null) {
            scrim = new View(activity);
            scrim.setTag(SCRIM_TAG);
            decorGroup.addView(scrim, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getStatusBarHeight(activity)));
        }
        scrim.setBackgroundColor(Color.argb(SCRIM_ALPHA, 0, 0, 0));
    }

    private static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
