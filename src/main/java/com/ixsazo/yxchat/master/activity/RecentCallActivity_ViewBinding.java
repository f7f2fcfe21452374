/*
 * Generated-style ButterKnife binder that looks up six views in RecentCallActivity's layout by id
 * and stores them in the activity's fields. unbind() sets those fields to null again. The
 * constructor and unbind() share the single target reference, which unbind() clears, so it can run
 * only once per binder.
 */
package com.ixsazo.yxchat.master.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.view.WithBackgroundTextView;

/**
 * 通话列表
 */

public class RecentCallActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; set to null by unbind() to mark the binding as cleared.
     */
    private RecentCallActivity target;

    public RecentCallActivity_ViewBinding(RecentCallActivity target) {
        // Uses the window's decor view as the search root, so any view in the whole window
        // hierarchy can be found.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup fails with an exception naming the field if the id is absent under source or the
     * view has a different type, so a layout change surfaces here rather than as a later
     * NullPointerException.
     */
    public RecentCallActivity_ViewBinding(RecentCallActivity target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'ivBack'", ImageView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.txt_right, "field 'tvRight'", TextView.class);
        target.switchButton = Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'switchButton'", SwitchButton.class);
        target.itemAll = Utils.findRequiredViewAsType(source, R.id.item_all, "field 'itemAll'", WithBackgroundTextView.class);
        target.itemNotAnswer = Utils.findRequiredViewAsType(source, R.id.item_notAnswer, "field 'itemNotAnswer'", WithBackgroundTextView.class);
        target.vp = Utils.findRequiredViewAsType(source, R.id.phone_viewpage, "field 'vp'", ViewPager.class);
    }

    @Override
    public void unbind() {
        RecentCallActivity target = this.target;
        // A second call finds target already null and throws, which makes a double unbind visible.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so the binder no longer keeps the activity
        // reachable.
        this.target = null;

        target.ivBack = null;
        target.tvRight = null;
        target.switchButton = null;
        target.itemAll = null;
        target.itemNotAnswer = null;
        target.vp = null;

    }
}
