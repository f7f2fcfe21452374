/*
 * Butter Knife binding for ComplaintTypeActivity. The constructor looks up the title bar's left
 * image, the title text and the complaint list by id, and stores them in the activity's fields.
 * unbind clears those fields and drops the activity reference.
 */
package com.ixsazo.yxchat.master.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class ComplaintTypeActivity_ViewBinding implements Unbinder {
  private ComplaintTypeActivity target;

  /**
   * Uses the window's decor view as the root for the lookups, so the activity's content must
   * already be set when this runs.
   */
  public ComplaintTypeActivity_ViewBinding(ComplaintTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ComplaintTypeActivity_ViewBinding(ComplaintTypeActivity target, View source) {
    this.target = target;

    target.ivLeftBar = Utils.findRequiredViewAsType(source, R.id.ivLeftBar, "field 'ivLeftBar'", ImageView.class);
    target.tvTitleBar = Utils.findRequiredViewAsType(source, R.id.tvTitleBar, "field 'tvTitleBar'", TextView.class);
    target.lvComplain = Utils.findRequiredViewAsType(source, R.id.lvComplain, "field 'lvComplain'", ListView.class);
  }

  @Override
  public void unbind() {
    ComplaintTypeActivity target = this.target;
    // A second unbind throws instead of passing silently, because the first call has already
    // nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeftBar = null;
    target.tvTitleBar = null;
    target.lvComplain = null;
  }
}
