/*
 * Connects SettingChangePassActivity's annotated view fields to the views in its layout, and
 * clears them again. The one-argument constructor uses the window's decor view as the search root.
 * The two-argument constructor looks up each id as a required view of the field's type.
 */
package com.ixsazo.yxchat.master.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.master.view.FlyInputView;

public class SettingChangePassActivity_ViewBinding implements Unbinder {
  /**
   * The target is held until unbind; null marks the bindings as already cleared.
   */
  private SettingChangePassActivity target;

  public SettingChangePassActivity_ViewBinding(SettingChangePassActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingChangePassActivity_ViewBinding(SettingChangePassActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type. Its
    // message names the field.
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
    target.inputPassward = Utils.findRequiredViewAsType(source, R.id.inputPassward, "field 'inputPassward'", FlyInputView.class);
    target.inputPasswardSure = Utils.findRequiredViewAsType(source, R.id.inputPasswardSure, "field 'inputPasswardSure'", FlyInputView.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btnLogin, "field 'btnLogin'", Button.class);
  }

  @Override
  public void unbind() {
    SettingChangePassActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvTitle = null;
    target.inputPassward = null;
    target.inputPasswardSure = null;
    target.btnLogin = null;
  }
}
