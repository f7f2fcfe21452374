/*
 * Binds the nine view fields of WalletMainActivity to their layout views by id and clears them
 * again. Each lookup fails with an error naming the field when the id is missing or the view has
 * another type, so the layout must contain all nine. unbind sets every field back to null and may
 * run only once.
 */
package com.ixsazo.yxchat.master.activity.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class WalletMainActivity_ViewBinding implements Unbinder {
  private WalletMainActivity target;

  public WalletMainActivity_ViewBinding(WalletMainActivity target) {
    // Searches from the window's decor view, so it must run after the content view has been set,
    // or the lookups find nothing.
    this(target, target.getWindow().getDecorView());
  }

  public WalletMainActivity_ViewBinding(WalletMainActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tvBalance, "field 'tvBalance'", TextView.class);
    target.tvRecharge = Utils.findRequiredViewAsType(source, R.id.tvRecharge, "field 'tvRecharge'", TextView.class);
    target.tvBillDetail = Utils.findRequiredViewAsType(source, R.id.tvBillDetail, "field 'tvBillDetail'", TextView.class);
    target.tvPacketDetail = Utils.findRequiredViewAsType(source, R.id.tvPacketDetail, "field 'tvPacketDetail'", TextView.class);
    target.tvWithdraw = Utils.findRequiredViewAsType(source, R.id.tvWithdraw, "field 'tvWithdraw'", TextView.class);
    target.tvVerified = Utils.findRequiredViewAsType(source, R.id.tvVerified, "field 'tvVerified'", TextView.class);
    target.tvMyCard = Utils.findRequiredViewAsType(source, R.id.tvMyCard, "field 'tvMyCard'", TextView.class);
    target.tvSaveSetting = Utils.findRequiredViewAsType(source, R.id.tvSaveSetting, "field 'tvSaveSetting'", TextView.class);
  }

  @Override
  public void unbind() {
    WalletMainActivity target = this.target;
    // target is nulled right after this check, so a second unbind throws IllegalStateException
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvBalance = null;
    target.tvRecharge = null;
    target.tvBillDetail = null;
    target.tvPacketDetail = null;
    target.tvWithdraw = null;
    target.tvVerified = null;
    target.tvMyCard = null;
    target.tvSaveSetting = null;
  }
}
