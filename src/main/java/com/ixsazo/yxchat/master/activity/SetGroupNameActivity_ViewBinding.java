/*
 * Connects SetGroupNameActivity's view fields to its layout, looking up each view by id in the
 * window's decor view and casting it to the declared type. unbind sets the same five fields back
 * to null and drops the activity reference. Calling unbind twice throws IllegalStateException.
 */
package com.ixsazo.yxchat.master.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class SetGroupNameActivity_ViewBinding implements Unbinder {
    private SetGroupNameActivity target;

    public SetGroupNameActivity_ViewBinding(SetGroupNameActivity target) {
        // This single-argument form searches the whole window, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    public SetGroupNameActivity_ViewBinding(SetGroupNameActivity target, View source) {
        this.target = target;

        target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.txt_right, "field 'tvRight'", TextView.class);
        target.etGroupName = Utils.findRequiredViewAsType(source, R.id.et_groupName, "field 'etGroupName'", EditText.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
    }

    @Override
    public void unbind() {
        SetGroupNameActivity target = this.target;
        // target is cleared before the fields are reset, so any later unbind call fails fast and
        // does not silently repeat.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLeft = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.etGroupName = null;
        target.listView = null;
    }
}
