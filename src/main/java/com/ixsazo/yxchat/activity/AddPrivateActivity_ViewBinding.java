/*
 * Looks up AddPrivateActivity's title bar views by id, stores them in its fields, and clears them
 * again on unbind.
 */
package com.ixsazo.yxchat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class AddPrivateActivity_ViewBinding implements Unbinder {
  private AddPrivateActivity target;

  public AddPrivateActivity_ViewBinding(AddPrivateActivity target) {
    // With only the activity given, the window's decor view is the root searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  public AddPrivateActivity_ViewBinding(AddPrivateActivity target, View source) {
    this.target = target;

    // Each lookup fails with a message naming the field if the id is missing or the view has
    // another type.
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'ivRight'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddPrivateActivity target = this.target;
    // A second unbind throws, since target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvTitle = null;
    target.ivRight = null;
  }
}
