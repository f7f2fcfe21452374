/*
 * Connects WalletMyBankCardActivity's three view fields to views in its layout by resource id, and
 * disconnects them again. The one-argument constructor searches the window's decor view. unbind
 * nulls the fields and may run only once.
 */
package com.ixsazo.yxchat.master.activity.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class WalletMyBankCardActivity_ViewBinding implements Unbinder {
  private WalletMyBankCardActivity target;

  public WalletMyBankCardActivity_ViewBinding(WalletMyBankCardActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  public WalletMyBankCardActivity_ViewBinding(WalletMyBankCardActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another class, so a
    // layout mismatch fails at binding time.
    target.ivLeftBar = Utils.findRequiredViewAsType(source, R.id.ivLeftBar, "field 'ivLeftBar'", ImageView.class);
    target.tvTitleBar = Utils.findRequiredViewAsType(source, R.id.tvTitleBar, "field 'tvTitleBar'", TextView.class);
    target.lvCard = Utils.findRequiredViewAsType(source, R.id.lvCard, "field 'lvCard'", ListView.class);
  }

  @Override
  public void unbind() {
    WalletMyBankCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are, so a second unbind hits the check above and throws.
    this.target = null;

    target.ivLeftBar = null;
    target.tvTitleBar = null;
    target.lvCard = null;
  }
}
