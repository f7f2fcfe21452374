/*
 * Binds the nine annotated view fields of LoginRegisterActivity by id, looked up from the window's
 * decor view or from a given root, and sets them back to null in unbind. Binding must run after
 * the content view is set, because findRequiredViewAsType throws when an id is missing or has the
 * wrong type.
 */
package com.ixsazo.yxchat.master.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class LoginRegisterActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null marks the bindings as already released.
   */
  private LoginRegisterActivity target;

  public LoginRegisterActivity_ViewBinding(LoginRegisterActivity target) {
    // Uses the whole window as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  public LoginRegisterActivity_ViewBinding(LoginRegisterActivity target, View source) {
    this.target = target;

    target.txtRight = Utils.findRequiredViewAsType(source, R.id.txt_right, "field 'txtRight'", TextView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tvCountry, "field 'tvCountry'", TextView.class);
    target.rtCountry = Utils.findRequiredViewAsType(source, R.id.rtCountry, "field 'rtCountry'", RelativeLayout.class);
    target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tvCountryCode, "field 'tvCountryCode'", TextView.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.etInput, "field 'etInput'", EditText.class);
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    target.tvFeedback = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'tvFeedback'", TextView.class);
    target.tvPassLogin = Utils.findRequiredViewAsType(source, R.id.tvPassLogin, "field 'tvPassLogin'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginRegisterActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views, and any later use of them fails with a
    // NullPointerException.
    target.txtRight = null;
    target.btnNext = null;
    target.tvCountry = null;
    target.rtCountry = null;
    target.tvCountryCode = null;
    target.etInput = null;
    target.tvAgreement = null;
    target.tvFeedback = null;
    target.tvPassLogin = null;
  }
}
