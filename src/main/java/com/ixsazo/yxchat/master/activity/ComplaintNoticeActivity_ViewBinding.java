/*
 * Binds ComplaintNoticeActivity's back button, title and notice text fields to views by id, and
 * nulls them on unbind. Each lookup is required and type-checked, so a missing or mismatched view
 * fails at bind time.
 */
package com.ixsazo.yxchat.master.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class ComplaintNoticeActivity_ViewBinding implements Unbinder {
  private ComplaintNoticeActivity target;

  public ComplaintNoticeActivity_ViewBinding(ComplaintNoticeActivity target) {
    // Uses the decor view as root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ComplaintNoticeActivity_ViewBinding(ComplaintNoticeActivity target, View source) {
    this.target = target;

    target.ivLeftBar = Utils.findRequiredViewAsType(source, R.id.ivLeftBar, "field 'ivLeftBar'", ImageView.class);
    target.tvTitleBar = Utils.findRequiredViewAsType(source, R.id.tvTitleBar, "field 'tvTitleBar'", TextView.class);
    target.tvComplaint = Utils.findRequiredViewAsType(source, R.id.tvComplaint, "field 'tvComplaint'", TextView.class);
  }

  @Override
  public void unbind() {
    ComplaintNoticeActivity target = this.target;
    // A repeated unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeftBar = null;
    target.tvTitleBar = null;
    target.tvComplaint = null;
  }
}
