/*
 * Binds the six views of the bind-user screen to the activity's fields and nulls them on unbind:
 * the back button, two labels, two inputs and the verify button. Binding searches the window decor
 * view unless a root is given, and a second unbind throws.
 */
package com.ixsazo.yxchat.master.activity.wallet;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class WalletBindUserActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null on unbind, which is how a repeat call is detected.
   */
  private WalletBindUserActivity target;

  @UiThread
  public WalletBindUserActivity_ViewBinding(WalletBindUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletBindUserActivity_ViewBinding(WalletBindUserActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, when the id is missing or the view type
    // differs.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tvId, "field 'tvId'", TextView.class);
    target.etId = Utils.findRequiredViewAsType(source, R.id.etId, "field 'etId'", EditText.class);
    target.btnVerify = Utils.findRequiredViewAsType(source, R.id.btnVerify, "field 'btnVerify'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletBindUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second call stops at the null check and never reaches them.
    this.target = null;

    target.ivBack = null;
    target.tvName = null;
    target.etName = null;
    target.tvId = null;
    target.etId = null;
    target.btnVerify = null;
  }
}
