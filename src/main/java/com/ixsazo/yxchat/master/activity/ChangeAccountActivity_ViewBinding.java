/*
 * Connects ChangeAccountActivity's six view fields to their layout views and clears them on
 * unbind. The constructor only looks up the views and casts them to the field types; it registers
 * no click listeners, because the activity sets its own in initView. unbind nulls the fields and
 * can run only once.
 */
package com.ixsazo.yxchat.master.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class ChangeAccountActivity_ViewBinding implements Unbinder {
  private ChangeAccountActivity target;

  public ChangeAccountActivity_ViewBinding(ChangeAccountActivity target) {
    // The source defaults to the window's decor view, so the content view must already be set
    // before this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  public ChangeAccountActivity_ViewBinding(ChangeAccountActivity target, View source) {
    this.target = target;

    // Each lookup fails with a message naming the field when the view is missing or has a
    // different type.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.txtRight = Utils.findRequiredViewAsType(source, R.id.txt_right, "field 'txtRight'", TextView.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tvCountry, "field 'tvCountry'", TextView.class);
    target.rtCountry = Utils.findRequiredViewAsType(source, R.id.rtCountry, "field 'rtCountry'", RelativeLayout.class);
    target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tvCountryCode, "field 'tvCountryCode'", TextView.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.etInput, "field 'etInput'", EditText.class);
  }

  @Override
  public void unbind() {
    ChangeAccountActivity target = this.target;
    // Calling unbind a second time throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.txtRight = null;
    target.tvCountry = null;
    target.rtCountry = null;
    target.tvCountryCode = null;
    target.etInput = null;
  }
}
