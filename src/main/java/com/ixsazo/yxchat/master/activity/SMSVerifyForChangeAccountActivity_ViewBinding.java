/*
 * ButterKnife binder that looks up four views of SMSVerifyForChangeAccountActivity by id, stores
 * them in its fields, and nulls them in unbind(), which can run only once per binder.
 */
package com.ixsazo.yxchat.master.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

/**
 * 修改手机号验证码
 *
 */
public class SMSVerifyForChangeAccountActivity_ViewBinding implements Unbinder {
    private SMSVerifyForChangeAccountActivity target;

    public SMSVerifyForChangeAccountActivity_ViewBinding(SMSVerifyForChangeAccountActivity target) {
        // The decor view is the search root, so views anywhere in the window can be found.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * A missing id or wrong view type throws at bind time, naming the field in the message.
     */
    public SMSVerifyForChangeAccountActivity_ViewBinding(SMSVerifyForChangeAccountActivity target, View source) {
        this.target = target;

        target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
        target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
        target.etSms = Utils.findRequiredViewAsType(source, R.id.et_sms, "field 'etSms'", EditText.class);
        target.tvResend = Utils.findRequiredViewAsType(source, R.id.tv_resend, "field 'tvResend'", TextView.class);
    }

    @Override
    public void unbind() {
        SMSVerifyForChangeAccountActivity target = this.target;
        // Throws on a second unbind because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropped before the fields are nulled, so the binder no longer holds the activity.
        this.target = null;

        target.tvBack = null;
        target.tvMobile = null;
        target.etSms = null;
        target.tvResend = null;
    }
}
