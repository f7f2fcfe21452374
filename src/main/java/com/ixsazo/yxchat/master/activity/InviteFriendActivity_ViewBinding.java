/*
 * Fills InviteFriendActivity's back icon, title and share-row fields from the layout by id, and
 * clears them on unbind.
 */
package com.ixsazo.yxchat.master.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class InviteFriendActivity_ViewBinding implements Unbinder {
  private InviteFriendActivity target;

  /**
   * Looks up the views in the activity's window decor view.
   */
  public InviteFriendActivity_ViewBinding(InviteFriendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails on a missing id or a wrong view type, and the quoted field name appears in
   * that failure.
   */
  public InviteFriendActivity_ViewBinding(InviteFriendActivity target, View source) {
    this.target = target;

    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
    target.llShare = Utils.findRequiredViewAsType(source, R.id.layout_share, "field 'llShare'", LinearLayout.class);
  }

  /**
   * Clears target first, so a second unbind throws IllegalStateException instead of silently
   * succeeding.
   */
  @Override
  public void unbind() {
    InviteFriendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvTitle = null;
    target.llShare = null;
  }
}
