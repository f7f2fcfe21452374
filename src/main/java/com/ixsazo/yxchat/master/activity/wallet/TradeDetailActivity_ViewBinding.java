/*
 * Attaches TradeDetailActivity's back button, title, amount text and trade list to their views by
 * id. It searches the window's decor view unless another root is given, and it fails if any view
 * is missing or has the wrong type. unbind clears the four fields and the stored target. A second
 * call to unbind throws IllegalStateException because the target is already null.
 */
package com.ixsazo.yxchat.master.activity.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class TradeDetailActivity_ViewBinding implements Unbinder {
  private TradeDetailActivity target;

  public TradeDetailActivity_ViewBinding(TradeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TradeDetailActivity_ViewBinding(TradeDetailActivity target, View source) {
    this.target = target;

    target.ivLeftBar = Utils.findRequiredViewAsType(source, R.id.ivLeftBar, "field 'ivLeftBar'", ImageView.class);
    target.tvTitleBar = Utils.findRequiredViewAsType(source, R.id.tvTitleBar, "field 'tvTitleBar'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
    target.lvTradeDetail = Utils.findRequiredViewAsType(source, R.id.lvTradeDetail, "field 'lvTradeDetail'", ListView.class);
  }

  @Override
  public void unbind() {
    TradeDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeftBar = null;
    target.tvTitleBar = null;
    target.tvAmount = null;
    target.lvTradeDetail = null;
  }
}
