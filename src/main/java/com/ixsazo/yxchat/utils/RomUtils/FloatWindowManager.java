package com.ixsazo.yxchat.utils.RomUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.ixsazo.yxchat.R;

/**
 * The permission to draw over other apps, which the minimised call window and the head-up message
 * toast need. Before Android 6 it is granted at install; since then the user grants it in the
 * system settings.
 */
public class FloatWindowManager {

    private static final String TAG = FloatWindowManager.class.getSimpleName();

    private static volatile FloatWindowManager instance;

    private Dialog dialog;

    private FloatWindowManager() {
    }

    public static FloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }

    /**
     * True when this app may show windows over other apps.
     */
    public boolean isApplyShowFolatWindow(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }

    /**
     * Asks for the permission when it is missing; with it there is nothing to apply for, and the
     * window itself is shown by FloatWindowService when a call is minimised.
     */
    public void applyOrShowFloatWindow(Context context) {
        if (!isApplyShowFolatWindow(context)) {
            showConfirmDialog(context);
        }
    }

    /**
     * Explains why the permission is needed; confirming opens the system page where it is
     * granted. A page shows one such dialog at a time.
     */
    public void showConfirmDialog(final Context context) {
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == context) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog = new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.float_window_permission_tips))
                .setCancelable(true)
                .setPositiveButton(context.getString(R.string.commondialog_btn_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        openPermissionSetting(context);
                    }
                })
                .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                })
                .create();
        if (context instanceof Activity) {
            dialog.setOwnerActivity((Activity) context);
        }
        // Not kept past its dismissal, so this singleton does not hold a finished page.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog = null;
            }
        });
        dialog.show();
    }

    private void openPermissionSetting(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no overlay permission page", e);
        }
    }
}
