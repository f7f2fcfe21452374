package com.ixsazo.yxchat.master.activity.wallet;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

/**
 * Connects WalletResultActivity's six view fields to its layout by id, and releases them again.
 * The one-argument constructor searches the window's decor view. unbind clears the target and then
 * nulls every field, and it throws if called a second time.
 */
public class WalletResultActivity_ViewBinding implements Unbinder {
  private WalletResultActivity target;

  public WalletResultActivity_ViewBinding(WalletResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WalletResultActivity_ViewBinding(WalletResultActivity target, View source) {
    this.target = target;

    // The field ivBack is filled from the layout id ivLeftBar. The quoted name is the field name
    // used in the error message if the view is missing.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivLeftBar, "field 'ivBack'", ImageView.class);
    target.tvTitleBar = Utils.findRequiredViewAsType(source, R.id.tvTitleBar, "field 'tvTitleBar'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
    // btnBack must be a Button in the layout, otherwise findRequiredViewAsType throws while
    // binding.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", Button.class);
  }

  @Override
  public void unbind() {
    WalletResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields, so the check above turns any later unbind into an
    // IllegalStateException.
    this.target = null;

    target.ivBack = null;
    target.tvTitleBar = null;
    target.ivIcon = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
    target.btnBack = null;
  }
}
