/*
 * Butter Knife binding for ConfirmChangeAccountActivity. It fills the activity's back icon and
 * next-text fields from the view tree, and unbind nulls them again.
 */
package com.ixsazo.yxchat.master.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class ConfirmChangeAccountActivity_ViewBinding implements Unbinder {
  private ConfirmChangeAccountActivity target;

  /**
   * Binds from the window's decor view, so the content view must be set before this constructor
   * runs.
   */
  public ConfirmChangeAccountActivity_ViewBinding(ConfirmChangeAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ConfirmChangeAccountActivity_ViewBinding(ConfirmChangeAccountActivity target,
      View source) {
    this.target = target;

    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
  }

  @Override
  public void unbind() {
    ConfirmChangeAccountActivity target = this.target;
    // Throws on a second unbind, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvNext = null;
  }
}
