/*
 * Binds the eight view fields of WalletChangePayActivity to their layout views by id and clears
 * them again. Each lookup fails with an error naming the field when the id is missing or the view
 * has another type, so the layout must contain all eight. unbind sets every field back to null and
 * may run only once.
 */
package com.ixsazo.yxchat.master.activity.wallet;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.master.view.FlyInputView;

public class WalletChangePayActivity_ViewBinding implements Unbinder {
  private WalletChangePayActivity target;

  public WalletChangePayActivity_ViewBinding(WalletChangePayActivity target) {
    // Searches from the window's decor view, so it must run after the content view has been set,
    // or the lookups find nothing.
    this(target, target.getWindow().getDecorView());
  }

  public WalletChangePayActivity_ViewBinding(WalletChangePayActivity target, View source) {
    this.target = target;

    target.ivLeftBar = Utils.findRequiredViewAsType(source, R.id.ivLeftBar, "field 'ivLeftBar'", ImageView.class);
    target.tvTitleBar = Utils.findRequiredViewAsType(source, R.id.tvTitleBar, "field 'tvTitleBar'", TextView.class);
    target.inputOldPassward = Utils.findRequiredViewAsType(source, R.id.inputOldPassward, "field 'inputOldPassward'", FlyInputView.class);
    target.inputNewPassward = Utils.findRequiredViewAsType(source, R.id.inputNewPassward, "field 'inputNewPassward'", FlyInputView.class);
    target.rlVerify = Utils.findRequiredViewAsType(source, R.id.rlVerify, "field 'rlVerify'", RelativeLayout.class);
    target.btnMsg = Utils.findRequiredViewAsType(source, R.id.btnMsg, "field 'btnMsg'", Button.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
  }

  @Override
  public void unbind() {
    WalletChangePayActivity target = this.target;
    // target is nulled right after this check, so a second unbind throws IllegalStateException
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeftBar = null;
    target.tvTitleBar = null;
    target.inputOldPassward = null;
    target.inputNewPassward = null;
    target.rlVerify = null;
    target.btnMsg = null;
    target.etCode = null;
    target.btnOk = null;
  }
}
