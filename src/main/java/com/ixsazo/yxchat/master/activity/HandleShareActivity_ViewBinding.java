/*
 * Binds the three views of HandleShareActivity's layout to its fields by id through ButterKnife's
 * required-view lookup, and clears them again on unbind. The one-argument constructor searches the
 * window's decor view, so the content view must already be set.
 */
package com.ixsazo.yxchat.master.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class HandleShareActivity_ViewBinding implements Unbinder {
  private HandleShareActivity target;

  public HandleShareActivity_ViewBinding(HandleShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HandleShareActivity_ViewBinding(HandleShareActivity target, View source) {
    this.target = target;

    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
    target.lvContact = Utils.findRequiredViewAsType(source, R.id.lvContact, "field 'lvContact'", ListView.class);
  }

  @Override
  public void unbind() {
    HandleShareActivity target = this.target;
    // Since target is nulled on the first unbind, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvTitle = null;
    target.lvContact = null;
  }
}
