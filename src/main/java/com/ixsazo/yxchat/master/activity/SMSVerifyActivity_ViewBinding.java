package com.ixsazo.yxchat.master.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.view.verificationInputView.VerificationCodeInputView;

/**
 * Binds the six views of SMSVerifyActivity and clears them again on unbind.
 */
public class SMSVerifyActivity_ViewBinding implements Unbinder {
    private SMSVerifyActivity target;

    public SMSVerifyActivity_ViewBinding(SMSVerifyActivity target) {
        // Uses the decor view, so the layout must already be inflated into the window.
        this(target, target.getWindow().getDecorView());
    }

    public SMSVerifyActivity_ViewBinding(SMSVerifyActivity target, View source) {
        this.target = target;

        // Throws at bind time if the layout lacks the id or the view has another type.
        target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
        target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
        target.tvResend = Utils.findRequiredViewAsType(source, R.id.tv_resend, "field 'tvResend'", TextView.class);
        target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tvTimer'", TextView.class);
        target.verifyInputView = Utils.findRequiredViewAsType(source, R.id.verifyInputView, "field 'verifyInputView'", VerificationCodeInputView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    }

    @Override
    public void unbind() {
        SMSVerifyActivity target = this.target;
        // A repeated unbind() throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Reset before the fields, so a later call reaches the check above.
        this.target = null;

        target.tvBack = null;
        target.tvMobile = null;
        target.tvResend = null;
        target.tvTimer = null;
        target.verifyInputView = null;
        target.tvPhone = null;
    }
}
