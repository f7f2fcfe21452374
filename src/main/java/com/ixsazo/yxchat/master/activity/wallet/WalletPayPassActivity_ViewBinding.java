package com.ixsazo.yxchat.master.activity.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.view.verificationInputView.VerificationCodeInputView;

/**
 * Connects WalletPayPassActivity's title views and password input to its layout by id, and
 * releases them on unbind. The one-argument form searches the window's decor view. Each lookup
 * checks that the view exists and has the expected class.
 */
public class WalletPayPassActivity_ViewBinding implements Unbinder {
  private WalletPayPassActivity target;

  public WalletPayPassActivity_ViewBinding(WalletPayPassActivity target) {
    // Delegates to the two-argument constructor with the decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  public WalletPayPassActivity_ViewBinding(WalletPayPassActivity target, View source) {
    this.target = target;

    target.ivLeftBar = Utils.findRequiredViewAsType(source, R.id.ivLeftBar, "field 'ivLeftBar'", ImageView.class);
    target.tvTitleBar = Utils.findRequiredViewAsType(source, R.id.tvTitleBar, "field 'tvTitleBar'", TextView.class);
    // The password input has to be a VerificationCodeInputView, or binding throws.
    target.verifyInputView = Utils.findRequiredViewAsType(source, R.id.verifyInputView, "field 'verifyInputView'", VerificationCodeInputView.class);
  }

  @Override
  public void unbind() {
    WalletPayPassActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw instead of running twice.
    this.target = null;

    target.ivLeftBar = null;
    target.tvTitleBar = null;
    target.verifyInputView = null;
  }
}
