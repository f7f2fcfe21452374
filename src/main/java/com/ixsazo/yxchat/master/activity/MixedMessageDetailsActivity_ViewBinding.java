/*
 * Connects MixedMessageDetailsActivity's back button, title text and list fields to views found by
 * id, either in a given view or in the activity's window. Utils.findRequiredViewAsType fails when
 * a view is missing or has the wrong type. unbind nulls the three fields and drops the target.
 */
package com.ixsazo.yxchat.master.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class MixedMessageDetailsActivity_ViewBinding implements Unbinder {
  private MixedMessageDetailsActivity target;

  public MixedMessageDetailsActivity_ViewBinding(MixedMessageDetailsActivity target) {
    // Searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MixedMessageDetailsActivity_ViewBinding(MixedMessageDetailsActivity target, View source) {
    this.target = target;

    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
    target.lvMixed = Utils.findRequiredViewAsType(source, R.id.lvMixed, "field 'lvMixed'", ListView.class);
  }

  @Override
  public void unbind() {
    MixedMessageDetailsActivity target = this.target;
    // A second unbind call finds no target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvTitle = null;
    target.lvMixed = null;
  }
}
