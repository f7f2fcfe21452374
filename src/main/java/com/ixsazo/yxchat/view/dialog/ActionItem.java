package com.ixsazo.yxchat.view.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * One entry of a popup menu: a title and an icon.
 */
public class ActionItem {

    public CharSequence mTitle;
    public Drawable mDrawable;

    public ActionItem(Context context, int titleId, int drawableId) {
        // a plain String, so callers can compare it with getString(...)
        this.mTitle = context.getResources().getString(titleId);
        this.mDrawable = ContextCompat.getDrawable(context, drawableId);
    }

    public CharSequence getmTitle() {
        return mTitle;
    }
}
