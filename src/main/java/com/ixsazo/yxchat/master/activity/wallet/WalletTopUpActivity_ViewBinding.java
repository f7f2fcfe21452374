/*
 * Connects WalletTopUpActivity's annotated view fields to its inflated layout. The constructor
 * looks up each view by id and casts it to its field's type. unbind sets those fields back to
 * null, so the activity stops holding its views.
 */
package com.ixsazo.yxchat.master.activity.wallet;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class WalletTopUpActivity_ViewBinding implements Unbinder {
  private WalletTopUpActivity target;

  public WalletTopUpActivity_ViewBinding(WalletTopUpActivity target) {
    // The single-argument form searches the window's decor view, so the content view must already
    // be set when it runs.
    this(target, target.getWindow().getDecorView());
  }

  public WalletTopUpActivity_ViewBinding(WalletTopUpActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field name if the id is absent or the view has
    // a different type.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivLeftBar, "field 'ivBack'", ImageView.class);
    target.tvTitleBar = Utils.findRequiredViewAsType(source, R.id.tvTitleBar, "field 'tvTitleBar'", TextView.class);
    target.etTopupAmount = Utils.findRequiredViewAsType(source, R.id.etTopupAmount, "field 'etTopupAmount'", EditText.class);
    target.tvEditHint = Utils.findRequiredViewAsType(source, R.id.tvEditHint, "field 'tvEditHint'", TextView.class);
    target.tvRechargeHint = Utils.findRequiredViewAsType(source, R.id.tvRechargeHint, "field 'tvRechargeHint'", TextView.class);
    target.tvCurAmount = Utils.findRequiredViewAsType(source, R.id.tvCurAmount, "field 'tvCurAmount'", TextView.class);
    target.btnGoPay = Utils.findRequiredViewAsType(source, R.id.btnGoPay, "field 'btnGoPay'", Button.class);
    target.gvAmount = Utils.findRequiredViewAsType(source, R.id.gvAmount, "field 'gvAmount'", GridView.class);
  }

  @Override
  public void unbind() {
    WalletTopUpActivity target = this.target;
    // A second unbind throws, because the first call cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleBar = null;
    target.etTopupAmount = null;
    target.tvEditHint = null;
    target.tvRechargeHint = null;
    target.tvCurAmount = null;
    target.btnGoPay = null;
    target.gvAmount = null;
  }
}
