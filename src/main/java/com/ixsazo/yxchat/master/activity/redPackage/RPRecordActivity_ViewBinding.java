/*
 * ButterKnife binding for RPRecordActivity. The constructor looks up each view by id under a root
 * view and assigns it to the activity's matching field, and unbind clears those fields again. The
 * lookup must happen after the activity's layout is set, and unbind may run only once per binding.
 */
package com.ixsazo.yxchat.master.activity.redPackage;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class RPRecordActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value afterwards marks the binding as cleared.
   */
  private RPRecordActivity target;

  public RPRecordActivity_ViewBinding(RPRecordActivity target) {
    // With no root given, the search covers the window's decor view, which includes the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  public RPRecordActivity_ViewBinding(RPRecordActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted field name goes into that error message.
    target.ivLeftBar = Utils.findRequiredViewAsType(source, R.id.ivLeftBar, "field 'ivLeftBar'", ImageView.class);
    target.tvTitleBar = Utils.findRequiredViewAsType(source, R.id.tvTitleBar, "field 'tvTitleBar'", TextView.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.ivHeader, "field 'ivHeader'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    target.llRec = Utils.findRequiredViewAsType(source, R.id.llRec, "field 'llRec'", LinearLayout.class);
    target.tvRec = Utils.findRequiredViewAsType(source, R.id.tvRec, "field 'tvRec'", TextView.class);
    target.tvLineRec = Utils.findRequiredViewAsType(source, R.id.tvLineRec, "field 'tvLineRec'", TextView.class);
    target.llSend = Utils.findRequiredViewAsType(source, R.id.llSend, "field 'llSend'", LinearLayout.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tvSend, "field 'tvSend'", TextView.class);
    target.tvLineSend = Utils.findRequiredViewAsType(source, R.id.tvLineSend, "field 'tvLineSend'", TextView.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    RPRecordActivity target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer holds the
    // activity.
    this.target = null;

    // Nulling each field stops the activity from holding its views after unbind.
    target.ivLeftBar = null;
    target.tvTitleBar = null;
    target.ivHeader = null;
    target.tvName = null;
    target.tvAmount = null;
    target.tvCount = null;
    target.llRec = null;
    target.tvRec = null;
    target.tvLineRec = null;
    target.llSend = null;
    target.tvSend = null;
    target.tvLineSend = null;
    target.fragmentContainer = null;
  }
}
