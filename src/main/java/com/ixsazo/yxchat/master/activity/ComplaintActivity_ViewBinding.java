/*
 * Binds ComplaintActivity's nine Butter Knife fields, covering the title bar, image and close
 * controls, the complaint input and the character counter, to views looked up by id, and sets them
 * back to null on unbind. Every lookup is required and type-checked, so a layout missing one of
 * these ids or using a different view class fails at bind time rather than later in the activity.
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

public class ComplaintActivity_ViewBinding implements Unbinder {
  private ComplaintActivity target;

  public ComplaintActivity_ViewBinding(ComplaintActivity target) {
    // Searches from the window's decor view, so the layout must already be inflated into the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  public ComplaintActivity_ViewBinding(ComplaintActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view is not of the given class; the
    // quoted field name appears in that error.
    target.ivLeftBar = Utils.findRequiredViewAsType(source, R.id.ivLeftBar, "field 'ivLeftBar'", ImageView.class);
    target.tvTitleBar = Utils.findRequiredViewAsType(source, R.id.tvTitleBar, "field 'tvTitleBar'", TextView.class);
    target.tvRightBar = Utils.findRequiredViewAsType(source, R.id.tvRightBar, "field 'tvRightBar'", TextView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.ivAdd, "field 'ivAdd'", ImageView.class);
    target.rlComplaint = Utils.findRequiredViewAsType(source, R.id.rlComplaint, "field 'rlComplaint'", RelativeLayout.class);
    target.ivComplaint = Utils.findRequiredViewAsType(source, R.id.ivComplaint, "field 'ivComplaint'", ImageView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
    target.etComplaint = Utils.findRequiredViewAsType(source, R.id.etComplaint, "field 'etComplaint'", EditText.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
  }

  @Override
  public void unbind() {
    ComplaintActivity target = this.target;
    // Guards against a second unbind: target is set to null on the first call, so a repeat throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the activity's references to its views after unbinding.
    target.ivLeftBar = null;
    target.tvTitleBar = null;
    target.tvRightBar = null;
    target.ivAdd = null;
    target.rlComplaint = null;
    target.ivComplaint = null;
    target.ivClose = null;
    target.etComplaint = null;
    target.tvCount = null;
  }
}
