/*
 * Binds five views of the big-image screen into fields of ShowBigImageActivity: each is looked up
 * by id under a root view and cast to the expected type, and unbind clears those fields again. The
 * one-argument constructor uses the activity window's decor view as the root, and unbind can
 * succeed only once.
 */
package com.ixsazo.yxchat.master.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.view.ZoomImageView;

public class ShowBigImageActivity_ViewBinding implements Unbinder {
  private ShowBigImageActivity target;

  public ShowBigImageActivity_ViewBinding(ShowBigImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShowBigImageActivity_ViewBinding(ShowBigImageActivity target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ZoomImageView.class);
    target.loadLocalPb = Utils.findRequiredViewAsType(source, R.id.pb_load_local, "field 'loadLocalPb'", ProgressBar.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivForward = Utils.findRequiredViewAsType(source, R.id.iv_forward, "field 'ivForward'", ImageView.class);
    target.ivAction = Utils.findRequiredViewAsType(source, R.id.iv_action, "field 'ivAction'", ImageView.class);
  }

  @Override
  public void unbind() {
    ShowBigImageActivity target = this.target;
    // A second unbind call finds target already null and fails here, so each binding can be
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.loadLocalPb = null;
    target.ivBack = null;
    target.ivForward = null;
    target.ivAction = null;
  }
}
