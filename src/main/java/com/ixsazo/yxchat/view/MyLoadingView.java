package com.ixsazo.yxchat.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The one loading dialog of the app: a spinner that blocks the screen while a request runs.
 * show() and dismiss() are called on the main thread; a second show() while it is up keeps the
 * one dialog.
 */
public class MyLoadingView {

    private static final MyLoadingView instance = new MyLoadingView();

    private Dialog dialog;

    private MyLoadingView() {
    }

    public static MyLoadingView getInstance() {
        return instance;
    }

    /**
     * Shows the spinner over the given screen. A context that is not (or does not wrap) a live
     * activity cannot hold a dialog, so nothing is shown then.
     */
    public void show(Context context) {
        Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            if (dialog.getOwnerActivity() == activity) {
                return;
            }
            dismiss();
        }
        try {
            Dialog d = new Dialog(activity);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setContentView(new ProgressBar(activity));
            d.setCancelable(false);
            d.setCanceledOnTouchOutside(false);
            d.setOwnerActivity(activity);
            Window window = d.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            d.show();
            dialog = d;
        } catch (Exception e) {
            // The window of a closing activity refuses new dialogs.
            e.printStackTrace();
            dialog = null;
        }
    }

    public void dismiss() {
        Dialog d = dialog;
        dialog = null;
        if (d == null) {
            return;
        }
        try {
            if (d.isShowing()) {
                d.dismiss();
            }
        } catch (Exception e) {
            // The owning activity may already be gone.
            e.printStackTrace();
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
