/*
 * Looks up the back icon and the title text of a FlyCountryActivity by id and stores them in its
 * fields. Unbind nulls both fields and the stored target, and throws if it is called twice.
 */
package com.ixsazo.yxchat.master.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class FlyCountryActivity_ViewBinding implements Unbinder {
  private FlyCountryActivity target;

  public FlyCountryActivity_ViewBinding(FlyCountryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FlyCountryActivity_ViewBinding(FlyCountryActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if no view has this id or the view is of another type, and the
    // error message names the field.
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    FlyCountryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvTitle = null;
  }
}
