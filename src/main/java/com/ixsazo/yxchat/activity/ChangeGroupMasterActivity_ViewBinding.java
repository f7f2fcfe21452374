/*
 * Connects ChangeGroupMasterActivity's back button, title and member list to their layout views by
 * id, and routes back-button clicks to onViewClicked. unbind clears those fields and detaches the
 * click listener.
 */
package com.ixsazo.yxchat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class ChangeGroupMasterActivity_ViewBinding implements Unbinder {
  private ChangeGroupMasterActivity target;

  private View ivLeftClickView;

  public ChangeGroupMasterActivity_ViewBinding(ChangeGroupMasterActivity target) {
    // With no root given, views are looked up under the window's decor view, so the content layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ChangeGroupMasterActivity_ViewBinding(final ChangeGroupMasterActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout lacks this id, so a missing
    // back button is reported at bind time.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    // The clicked view is kept so unbind can remove its listener.
    ivLeftClickView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first one has been
    // handled, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
    target.lvMember = Utils.findRequiredViewAsType(source, R.id.lv_member, "field 'lvMember'", ListView.class);
  }

  @Override
  public void unbind() {
    ChangeGroupMasterActivity target = this.target;
    // Calling unbind a second time throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvTitle = null;
    target.lvMember = null;

    ivLeftClickView.setOnClickListener(null);
    ivLeftClickView = null;
  }
}
