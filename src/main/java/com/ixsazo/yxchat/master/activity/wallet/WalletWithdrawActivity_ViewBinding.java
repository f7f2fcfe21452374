/*
 * Connects WalletWithdrawActivity's annotated view fields to its layout. Each view is found by id
 * and cast to its field's type when the binding is built. unbind nulls every field again, and the
 * withdraw-all text view is bound just like the others.
 */
package com.ixsazo.yxchat.master.activity.wallet;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class WalletWithdrawActivity_ViewBinding implements Unbinder {
  private WalletWithdrawActivity target;

  public WalletWithdrawActivity_ViewBinding(WalletWithdrawActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public WalletWithdrawActivity_ViewBinding(WalletWithdrawActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes this lookup throw with the quoted field
    // name.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivLeftBar, "field 'ivBack'", ImageView.class);
    target.tvTitleBar = Utils.findRequiredViewAsType(source, R.id.tvTitleBar, "field 'tvTitleBar'", TextView.class);
    target.btnSure = Utils.findRequiredViewAsType(source, R.id.btnSure, "field 'btnSure'", Button.class);
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.etAmount, "field 'etAmount'", EditText.class);
    target.tvEditHint = Utils.findRequiredViewAsType(source, R.id.tvEditHint, "field 'tvEditHint'", TextView.class);
    target.tvWithdrawHint = Utils.findRequiredViewAsType(source, R.id.tvWithdrawHint, "field 'tvWithdrawHint'", TextView.class);
    target.tvWithdrawAmount = Utils.findRequiredViewAsType(source, R.id.tvWithdrawAmount, "field 'tvWithdrawAmount'", TextView.class);
    target.tvWithdrawAll = Utils.findRequiredViewAsType(source, R.id.tvWithdrawAll, "field 'tvWithdrawAll'", TextView.class);
  }

  @Override
  public void unbind() {
    WalletWithdrawActivity target = this.target;
    // Guards against a double unbind: the first call nulls target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleBar = null;
    target.btnSure = null;
    target.etAmount = null;
    target.tvEditHint = null;
    target.tvWithdrawHint = null;
    target.tvWithdrawAmount = null;
    target.tvWithdrawAll = null;
  }
}
