/*
 * Finds the twelve views of the bill screen and assigns them to the activity's fields: the title
 * bar, three tab rows with their labels and underlines, and the fragment container. unbind nulls
 * the fields again. The one-argument constructor binds against the activity's window decor view,
 * so it must run after the content view is set, or the required lookups fail. A second unbind
 * throws.
 */
package com.ixsazo.yxchat.master.activity.wallet;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class WalletBillsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and unbind uses null to detect a repeat call.
   */
  private WalletBillsActivity target;

  @UiThread
  public WalletBillsActivity_ViewBinding(WalletBillsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletBillsActivity_ViewBinding(WalletBillsActivity target, View source) {
    this.target = target;

    // A missing id or a wrong view type throws at once with the quoted field name in the message,
    // so layout edits show up here.
    target.ivLeftBar = Utils.findRequiredViewAsType(source, R.id.ivLeftBar, "field 'ivLeftBar'", ImageView.class);
    target.tvTitleBar = Utils.findRequiredViewAsType(source, R.id.tvTitleBar, "field 'tvTitleBar'", TextView.class);
    target.llTradeAll = Utils.findRequiredViewAsType(source, R.id.llTradeAll, "field 'llTradeAll'", LinearLayout.class);
    target.tvTradeAll = Utils.findRequiredViewAsType(source, R.id.tvTradeAll, "field 'tvTradeAll'", TextView.class);
    target.tvLineAll = Utils.findRequiredViewAsType(source, R.id.tvLineAll, "field 'tvLineAll'", TextView.class);
    target.llTradeIncrease = Utils.findRequiredViewAsType(source, R.id.llTradeIncrease, "field 'llTradeIncrease'", LinearLayout.class);
    target.tvTradeIncrease = Utils.findRequiredViewAsType(source, R.id.tvTradeIncrease, "field 'tvTradeIncrease'", TextView.class);
    target.tvLineIncrease = Utils.findRequiredViewAsType(source, R.id.tvLineIncrease, "field 'tvLineIncrease'", TextView.class);
    target.llTradeDecrease = Utils.findRequiredViewAsType(source, R.id.llTradeDecrease, "field 'llTradeDecrease'", LinearLayout.class);
    target.tvTradeDecrease = Utils.findRequiredViewAsType(source, R.id.tvTradeDecrease, "field 'tvTradeDecrease'", TextView.class);
    target.tvLineDecrease = Utils.findRequiredViewAsType(source, R.id.tvLineDecrease, "field 'tvLineDecrease'", TextView.class);
    // WalletBillsActivity adds its pages to this same fragment_container id, so the container must
    // exist in the layout before those transactions run.
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletBillsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the reference first makes any later unbind fail fast.
    this.target = null;

    // Clearing every field drops the activity's references to the view tree after unbinding.
    target.ivLeftBar = null;
    target.tvTitleBar = null;
    target.llTradeAll = null;
    target.tvTradeAll = null;
    target.tvLineAll = null;
    target.llTradeIncrease = null;
    target.tvTradeIncrease = null;
    target.tvLineIncrease = null;
    target.llTradeDecrease = null;
    target.tvTradeDecrease = null;
    target.tvLineDecrease = null;
    target.fragmentContainer = null;
  }
}
