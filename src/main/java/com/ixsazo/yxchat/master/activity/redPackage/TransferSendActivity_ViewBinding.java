/*
 * Looks up each of TransferSendActivity's eight bound views by id in a root view and releases them
 * on unbind, in the Butter Knife binding pattern.
 */
package com.ixsazo.yxchat.master.activity.redPackage;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class TransferSendActivity_ViewBinding implements Unbinder {
  private TransferSendActivity target;

  /**
   * Uses the window's decor view as the root, so it must run after the layout is inflated.
   */
  public TransferSendActivity_ViewBinding(TransferSendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TransferSendActivity_ViewBinding(TransferSendActivity target, View source) {
    this.target = target;

    // Each lookup is required and typed, so a missing id or a view of the wrong type fails at bind
    // time rather than on later use.
    target.yxTitleBar = Utils.findRequiredViewAsType(source, R.id.yxTitleBar, "field 'yxTitleBar'", RelativeLayout.class);
    target.ivLeftBar = Utils.findRequiredViewAsType(source, R.id.ivLeftBar, "field 'ivLeftBar'", ImageView.class);
    target.tvTitleBar = Utils.findRequiredViewAsType(source, R.id.tvTitleBar, "field 'tvTitleBar'", TextView.class);
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.etDesc, "field 'etDesc'", EditText.class);
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.etAmount, "field 'etAmount'", EditText.class);
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.btnSend, "field 'btnSend'", Button.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.ivHeader, "field 'ivHeader'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  /**
   * Works once only: nulling target first makes a second call throw. All eight fields are then
   * cleared so the activity no longer refers to the views.
   */
  @Override
  public void unbind() {
    TransferSendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.yxTitleBar = null;
    target.ivLeftBar = null;
    target.tvTitleBar = null;
    target.etDesc = null;
    target.etAmount = null;
    target.btnSend = null;
    target.ivHeader = null;
    target.tvName = null;
  }
}
