/*
 * Binds ChooseActivity's annotated view fields to views found by ID under a root view, and sets
 * those fields back to null in unbind.
 */
package com.ixsazo.yxchat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.view.WithBackgroundTextView;

public class ChooseActivity_ViewBinding implements Unbinder {
  private ChooseActivity target;

  public ChooseActivity_ViewBinding(ChooseActivity target) {
    // Uses the window's decor view as the root, so every ID is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public ChooseActivity_ViewBinding(ChooseActivity target, View source) {
    this.target = target;

    // Each required lookup checks that a view with that ID exists and has the stated type; the
    // quoted field name identifies the field in its error.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'ivBack'", ImageView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'ivRight'", ImageView.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.file_viewpage, "field 'vp'", ViewPager.class);
    target.itemFile = Utils.findRequiredViewAsType(source, R.id.item_file, "field 'itemFile'", WithBackgroundTextView.class);
    target.itemImage = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'itemImage'", WithBackgroundTextView.class);
    target.itemVideo = Utils.findRequiredViewAsType(source, R.id.item_video, "field 'itemVideo'", WithBackgroundTextView.class);
    target.rlSend = Utils.findRequiredViewAsType(source, R.id.rl_send, "field 'rlSend'", RelativeLayout.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    ChooseActivity target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the view fields are null, so activity code that uses them must not run after
    // unbind.
    target.ivBack = null;
    target.ivRight = null;
    target.vp = null;
    target.itemFile = null;
    target.itemImage = null;
    target.itemVideo = null;
    target.rlSend = null;
    target.tvNumber = null;
  }
}
