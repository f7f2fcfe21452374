/*
 * Connects MyContactActivity's title text and back button fields to views found by id, in a given
 * view or the window's decor view. It fails when either view is missing or has the wrong type.
 */
package com.ixsazo.yxchat.master.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class MyContactActivity_ViewBinding implements Unbinder {
  private MyContactActivity target;

  public MyContactActivity_ViewBinding(MyContactActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyContactActivity_ViewBinding(MyContactActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyContactActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are nulled, so any later unbind call throws.
    this.target = null;

    target.tvTitle = null;
    target.ivLeft = null;
  }
}
