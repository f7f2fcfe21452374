/*
 * Binds the back icon and title text of FlyForwardMessageActivity by id into its ivLeft and
 * tvTitle fields, which its initView then sets up. Unbind nulls both fields and the target, and
 * throws on a second call.
 */
package com.ixsazo.yxchat.master.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class FlyForwardMessageActivity_ViewBinding implements Unbinder {
  private FlyForwardMessageActivity target;

  public FlyForwardMessageActivity_ViewBinding(FlyForwardMessageActivity target) {
    // The decor view covers the whole window, so the layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  public FlyForwardMessageActivity_ViewBinding(FlyForwardMessageActivity target, View source) {
    this.target = target;

    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    FlyForwardMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvTitle = null;
  }
}
