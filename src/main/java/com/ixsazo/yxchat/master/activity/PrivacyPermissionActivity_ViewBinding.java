/*
 * Assigns the five @BindView fields of PrivacyPermissionActivity by looking up their ids under a
 * root view, and sets them back to null in unbind.
 */
package com.ixsazo.yxchat.master.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class PrivacyPermissionActivity_ViewBinding implements Unbinder {
    private PrivacyPermissionActivity target;

    public PrivacyPermissionActivity_ViewBinding(PrivacyPermissionActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public PrivacyPermissionActivity_ViewBinding(PrivacyPermissionActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or has the wrong type, and the quoted field name
        // appears in that error.
        target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'ivRight'", ImageView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.txt_right, "field 'tvRight'", TextView.class);
        target.lvPravicy = Utils.findRequiredViewAsType(source, R.id.lv_pravicy, "field 'lvPravicy'", ListView.class);
    }

    @Override
    public void unbind() {
        PrivacyPermissionActivity target = this.target;
        // A second unbind throws. target is cleared before the fields so this binder no longer
        // holds the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLeft = null;
        target.tvTitle = null;
        target.ivRight = null;
        target.tvRight = null;
        target.lvPravicy = null;
    }
}
