/*
 * Binds ShowBigHeadActivity's single image field to its layout view and clears it on unbind.
 * Without a source view, the binding searches from the window's decor view.
 */
package com.ixsazo.yxchat.master.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class ShowBigHeadActivity_ViewBinding implements Unbinder {
  private ShowBigHeadActivity target;

  public ShowBigHeadActivity_ViewBinding(ShowBigHeadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShowBigHeadActivity_ViewBinding(ShowBigHeadActivity target, View source) {
    this.target = target;

    // This throws if the layout has no ImageView with this id.
    target.ivBigHeader = Utils.findRequiredViewAsType(source, R.id.ivBigHeader, "field 'ivBigHeader'", ImageView.class);
  }

  @Override
  public void unbind() {
    ShowBigHeadActivity target = this.target;
    // Unbinding twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBigHeader = null;
  }
}
