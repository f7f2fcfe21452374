/*
 * Connects the register screen's views to FlyRegisterActivity's fields. A constructor looks up
 * each view by id under a root view and stores it in the matching field, and unbind sets every one
 * of those fields back to null. Binding and unbinding pair up once per instance, and a second
 * unbind throws. This class writes the activity's fields directly, so those fields need at least
 * package access.
 */
package com.ixsazo.yxchat.master.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsazo.yxchat.master.view.FlyInputView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

/**
 * Implements ButterKnife's Unbinder, so whatever holds this object can release the views without
 * knowing the activity type.
 */
public class FlyRegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and kept until unbind, which sets it to null; that null is what marks
   * the bindings as cleared.
   */
  private FlyRegisterActivity target;

  /**
   * The root is the window's decor view, so every id is searched across the whole screen. The
   * activity's content view must already be set, or the lookups below fail.
   */
  @UiThread
  public FlyRegisterActivity_ViewBinding(FlyRegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws an IllegalStateException naming the field when the id is absent under
   * source or the view has another class. A layout change that drops or retypes one of these views
   * therefore stops here, not later as a null or cast error.
   */
  @UiThread
  public FlyRegisterActivity_ViewBinding(FlyRegisterActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tvLogin, "field 'tvLogin'", TextView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", Button.class);
    target.btnMsgNext = Utils.findRequiredViewAsType(source, R.id.btnMsgNext, "field 'btnMsgNext'", Button.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btnLogin, "field 'btnLogin'", Button.class);
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    target.tvFeedback = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'tvFeedback'", TextView.class);
    // The four input rows are bound as the project's FlyInputView, so the layout must use that
    // class for them.
    target.inputCountry = Utils.findRequiredViewAsType(source, R.id.inputCountry, "field 'inputCountry'", FlyInputView.class);
    target.inputPhone = Utils.findRequiredViewAsType(source, R.id.inputPhone, "field 'inputPhone'", FlyInputView.class);
    target.inputPassward = Utils.findRequiredViewAsType(source, R.id.inputPassward, "field 'inputPassward'", FlyInputView.class);
    target.inputPasswardSure = Utils.findRequiredViewAsType(source, R.id.inputPasswardSure, "field 'inputPasswardSure'", FlyInputView.class);
    target.ivVerifyCode = Utils.findRequiredViewAsType(source, R.id.iv_verify_code, "field 'ivVerifyCode'", ImageView.class);
    target.verifyCodeImage = Utils.findRequiredViewAsType(source, R.id.image_verify_code, "field 'verifyCodeImage'", EditText.class);
    target.etMsgCode = Utils.findRequiredViewAsType(source, R.id.etMsgCode, "field 'etMsgCode'", EditText.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.ivHeader, "field 'ivHeader'", ImageView.class);
    target.etNickname = Utils.findRequiredViewAsType(source, R.id.etNickname, "field 'etNickname'", EditText.class);
    target.btnGo = Utils.findRequiredViewAsType(source, R.id.btnGo, "field 'btnGo'", Button.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.llPhone, "field 'llPhone'", LinearLayout.class);
    target.llVerify = Utils.findRequiredViewAsType(source, R.id.llVerify, "field 'llVerify'", LinearLayout.class);
    target.llSetPass = Utils.findRequiredViewAsType(source, R.id.llSetPass, "field 'llSetPass'", LinearLayout.class);
    target.llSetInfo = Utils.findRequiredViewAsType(source, R.id.llSetInfo, "field 'llSetInfo'", LinearLayout.class);
    target.tvMsgPhone = Utils.findRequiredViewAsType(source, R.id.tvMsgPhone, "field 'tvMsgPhone'", TextView.class);
  }

  /**
   * Subclasses that override this must call it (CallSuper).
   */
  @Override
  @CallSuper
  public void unbind() {
    // The activity is read into a local and the field is set to null before any views are cleared,
    // so a repeated call hits the check and throws instead of clearing twice.
    FlyRegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be freed even if the activity object outlives its
    // layout. Any use of these fields after unbind reads null.
    target.tvTitle = null;
    target.ivLeft = null;
    target.tvLogin = null;
    target.btnNext = null;
    target.btnMsgNext = null;
    target.btnLogin = null;
    target.tvAgreement = null;
    target.tvFeedback = null;
    target.inputCountry = null;
    target.inputPhone = null;
    target.inputPassward = null;
    target.inputPasswardSure = null;
    target.ivVerifyCode = null;
    target.verifyCodeImage = null;
    target.etMsgCode = null;
    target.tvTime = null;
    target.ivHeader = null;
    target.etNickname = null;
    target.btnGo = null;
    target.llPhone = null;
    target.llVerify = null;
    target.llSetPass = null;
    target.llSetInfo = null;
    target.tvMsgPhone = null;
  }
}
