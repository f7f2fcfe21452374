/*
 * Connects SendRedPackageActivity to its layout, storing each of seven views found by id in the
 * matching activity field and clearing them all on unbind.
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

public class SendRedPackageActivity_ViewBinding implements Unbinder {
  private SendRedPackageActivity target;

  /**
   * Searches the whole window by taking its decor view as the root.
   */
  public SendRedPackageActivity_ViewBinding(SendRedPackageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every id must resolve to a view of the stated type, or findRequiredViewAsType fails with an
   * error naming the field.
   */
  public SendRedPackageActivity_ViewBinding(SendRedPackageActivity target, View source) {
    this.target = target;

    target.yxTitleBar = Utils.findRequiredViewAsType(source, R.id.yxTitleBar, "field 'yxTitleBar'", RelativeLayout.class);
    target.ivLeftBar = Utils.findRequiredViewAsType(source, R.id.ivLeftBar, "field 'ivLeftBar'", ImageView.class);
    target.tvTitleBar = Utils.findRequiredViewAsType(source, R.id.tvTitleBar, "field 'tvTitleBar'", TextView.class);
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.etDesc, "field 'etDesc'", EditText.class);
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.etAmount, "field 'etAmount'", EditText.class);
    target.tvEdittHint = Utils.findRequiredViewAsType(source, R.id.tvEdittHint, "field 'tvEdittHint'", TextView.class);
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.btnSend, "field 'btnSend'", Button.class);
  }

  @Override
  public void unbind() {
    SendRedPackageActivity target = this.target;
    // Unbinding twice throws; the target is cleared first, so a second call sees null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.yxTitleBar = null;
    target.ivLeftBar = null;
    target.tvTitleBar = null;
    target.etDesc = null;
    target.etAmount = null;
    target.tvEdittHint = null;
    target.btnSend = null;
  }
}
