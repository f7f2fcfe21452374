/*
 * Looks up ChangeAccountNameActivity's views by id and stores them in its fields. Clicks on the
 * back icon and the done text are sent to its onViewClicked. unbind clears the fields and removes
 * both listeners.
 */
package com.ixsazo.yxchat.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class ChangeAccountNameActivity_ViewBinding implements Unbinder {
  private ChangeAccountNameActivity target;

  /**
   * Only the two clickable views are kept, so unbind can remove their listeners.
   */
  private View ivLeftView;
  private View tvRightView;

  public ChangeAccountNameActivity_ViewBinding(ChangeAccountNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangeAccountNameActivity_ViewBinding(final ChangeAccountNameActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    // The debouncing listener swallows a rapid second click, so a double tap on back does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
    // txt_right is both stored in tvRight and made clickable, so the done button reaches
    // onViewClicked and its visibility can be toggled by the text watcher.
    view = Utils.findRequiredView(source, R.id.txt_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.txt_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each lookup fails with a message naming the field if the id is missing from the layout or
    // the view has another type.
    target.etAccountName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etAccountName'", EditText.class);
    target.tvLength = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'tvLength'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangeAccountNameActivity target = this.target;
    // A second unbind throws, since target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.etAccountName = null;
    target.tvLength = null;
    target.tvTips = null;

    // Removing the listeners drops their references to the activity.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
  }
}
