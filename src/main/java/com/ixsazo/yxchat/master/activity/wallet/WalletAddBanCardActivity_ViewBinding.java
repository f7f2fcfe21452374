/*
 * Looks up the nine views of the add-bank-card screen, stores them in the activity's fields, and
 * clears them again on unbind. The one-argument constructor searches the activity's window decor
 * view, and the two-argument one searches any root it is given, so the same wiring works for a
 * supplied view tree. unbind must follow binding and may run only once, because a second call
 * finds target already null and throws.
 */
package com.ixsazo.yxchat.master.activity.wallet;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.view.BankCardNumEditText;

public class WalletAddBanCardActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null here marks that the bindings have been cleared.
   */
  private WalletAddBanCardActivity target;

  @UiThread
  public WalletAddBanCardActivity_ViewBinding(WalletAddBanCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletAddBanCardActivity_ViewBinding(WalletAddBanCardActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is absent from the tree or the view
    // has another type, so a layout change fails here at bind time rather than later as a null
    // field.
    target.ivLeftBar = Utils.findRequiredViewAsType(source, R.id.ivLeftBar, "field 'ivLeftBar'", ImageView.class);
    target.tvNameHint = Utils.findRequiredViewAsType(source, R.id.tvNameHint, "field 'tvNameHint'", TextView.class);
    // The card number field must be a BankCardNumEditText in the layout; a plain EditText fails
    // the type check.
    target.etCardNum = Utils.findRequiredViewAsType(source, R.id.etCardNum, "field 'etCardNum'", BankCardNumEditText.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", Button.class);
    target.llFirst = Utils.findRequiredViewAsType(source, R.id.llFirst, "field 'llFirst'", LinearLayout.class);
    target.llNext = Utils.findRequiredViewAsType(source, R.id.llNext, "field 'llNext'", LinearLayout.class);
    target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tvBankName, "field 'tvBankName'", TextView.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.etMobile, "field 'etMobile'", EditText.class);
    target.btnSureBinding = Utils.findRequiredViewAsType(source, R.id.btnSureBinding, "field 'btnSureBinding'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletAddBanCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later unbind throws instead of repeating
    // the work.
    this.target = null;

    target.ivLeftBar = null;
    target.tvNameHint = null;
    target.etCardNum = null;
    target.btnNext = null;
    target.llFirst = null;
    target.llNext = null;
    target.tvBankName = null;
    target.etMobile = null;
    target.btnSureBinding = null;
  }
}
