/*
 * Wires the title text and back image into NewCallActivity's fields from the decor view or a given
 * source view, failing if either view is missing or of the wrong type; unbind nulls both fields
 * and throws on a second call.
 */
package com.ixsazo.yxchat.master.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class NewCallActivity_ViewBinding implements Unbinder {
    private NewCallActivity target;

    public NewCallActivity_ViewBinding(NewCallActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NewCallActivity_ViewBinding(NewCallActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'ivBack'", ImageView.class);
    }

    @Override
    public void unbind() {
        NewCallActivity target = this.target;
        // Clearing target first makes any later unbind fail fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.ivBack = null;
    }
}
