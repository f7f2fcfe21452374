/*
 * Connects EditGroupInfoActivity's five view fields to views in its layout and later clears them.
 * The constructor looks up each id under the given root view and casts it, failing if a view is
 * missing or of another type. unbind nulls the same fields and may run only once.
 */
package com.ixsazo.yxchat.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class EditGroupInfoActivity_ViewBinding implements Unbinder {
    private EditGroupInfoActivity target;

    public EditGroupInfoActivity_ViewBinding(EditGroupInfoActivity target) {
        // With no root given, the activity window's decor view is searched, which holds the whole
        // content layout.
        this(target, target.getWindow().getDecorView());
    }

    public EditGroupInfoActivity_ViewBinding(EditGroupInfoActivity target, View source) {
        this.target = target;

        target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'ivRight'", ImageView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.txt_right, "field 'tvRight'", TextView.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    }

    @Override
    public void unbind() {
        EditGroupInfoActivity target = this.target;
        // A second call to unbind throws, since target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLeft = null;
        target.tvTitle = null;
        target.ivRight = null;
        target.tvRight = null;
        target.etName = null;
    }
}
