/*
 * Links the activity's two bar ImageViews to their layout ids and later releases them. The
 * constructor searches the given root for each id, using the window's decor view by default, and
 * fails if a view is missing or has another type. unbind nulls both fields and the target, and it
 * throws IllegalStateException if called a second time.
 */
package com.ixsazo.yxchat.master.activity.wallet;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class BankCardDetailsActivity_ViewBinding implements Unbinder {
  private BankCardDetailsActivity target;

  public BankCardDetailsActivity_ViewBinding(BankCardDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BankCardDetailsActivity_ViewBinding(BankCardDetailsActivity target, View source) {
    this.target = target;

    target.ivLeftBar = Utils.findRequiredViewAsType(source, R.id.ivLeftBar, "field 'ivLeftBar'", ImageView.class);
    target.ivRightBar = Utils.findRequiredViewAsType(source, R.id.ivRightBar, "field 'ivRightBar'", ImageView.class);
  }

  @Override
  public void unbind() {
    BankCardDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeftBar = null;
    target.ivRightBar = null;
  }
}
