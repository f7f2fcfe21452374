/*
 * Binds the seven views of FlyLoginActivity from its layout and releases them through
 * ButterKnife's Unbinder: each lookup throws if its id is missing or has the wrong class, and
 * unbind nulls every field and works only once.
 */
package com.ixsazo.yxchat.master.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.master.view.FlyInputView;

public class FlyLoginActivity_ViewBinding implements Unbinder {
    private FlyLoginActivity target;

    public FlyLoginActivity_ViewBinding(FlyLoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FlyLoginActivity_ViewBinding(FlyLoginActivity target, View source) {
        this.target = target;

        target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        // inputPhone and inputPassward use the project's FlyInputView class, so the views at those
        // ids must be that custom view type.
        target.inputPhone = Utils.findRequiredViewAsType(source, R.id.inputPhone, "field 'inputPhone'", FlyInputView.class);
        target.inputPassward = Utils.findRequiredViewAsType(source, R.id.inputPassward, "field 'inputPassward'", FlyInputView.class);
        target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btnLogin, "field 'btnLogin'", Button.class);
        target.tvFind = Utils.findRequiredViewAsType(source, R.id.tvFind, "field 'tvFind'", TextView.class);
        target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
        target.tvFeedback = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'tvFeedback'", TextView.class);
    }

    @Override
    public void unbind() {
        FlyLoginActivity target = this.target;
        // Clearing target before the fields makes a second unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLeft = null;
        target.inputPhone = null;
        target.inputPassward = null;
        target.btnLogin = null;
        target.tvFind = null;
        target.tvAgreement = null;
        target.tvFeedback = null;
    }
}
