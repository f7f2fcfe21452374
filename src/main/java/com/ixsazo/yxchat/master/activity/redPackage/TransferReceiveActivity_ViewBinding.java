/*
 * Looks up each view field of TransferReceiveActivity by id in a root view, and clears the fields
 * again on unbind, in the Butter Knife binding pattern.
 */
package com.ixsazo.yxchat.master.activity.redPackage;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class TransferReceiveActivity_ViewBinding implements Unbinder {
  private TransferReceiveActivity target;

  /**
   * Uses the window's decor view as the root, so it must run after the layout is inflated.
   */
  public TransferReceiveActivity_ViewBinding(TransferReceiveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TransferReceiveActivity_ViewBinding(TransferReceiveActivity target, View source) {
    this.target = target;

    // Each lookup is required and typed, so a layout that lacks one of these ids, or has a
    // different view type for it, fails here rather than on later use.
    target.ivLeftBar = Utils.findRequiredViewAsType(source, R.id.ivLeftBar, "field 'ivLeftBar'", ImageView.class);
    target.tvTransferState = Utils.findRequiredViewAsType(source, R.id.tvTransferState, "field 'tvTransferState'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
    target.btnRec = Utils.findRequiredViewAsType(source, R.id.btnRec, "field 'btnRec'", Button.class);
    target.tvReturn = Utils.findRequiredViewAsType(source, R.id.tvReturn, "field 'tvReturn'", TextView.class);
    target.tvTransferTime = Utils.findRequiredViewAsType(source, R.id.tvTransferTime, "field 'tvTransferTime'", TextView.class);
    target.tvCompleteTime = Utils.findRequiredViewAsType(source, R.id.tvCompleteTime, "field 'tvCompleteTime'", TextView.class);
  }

  /**
   * Works once only: target is nulled first, so a second call throws. All seven fields are set
   * back to null so the activity no longer refers to the views.
   */
  @Override
  public void unbind() {
    TransferReceiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeftBar = null;
    target.tvTransferState = null;
    target.tvAmount = null;
    target.btnRec = null;
    target.tvReturn = null;
    target.tvTransferTime = null;
    target.tvCompleteTime = null;
  }
}
