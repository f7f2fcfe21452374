/*
 * Binds the chat screen's send buttons, the bottom multi-select menu views and the tool grid from
 * a layout into fields of a FlyChatActivity, and clears those fields again on unbind. The
 * one-argument constructor takes views from the window's decor view and delegates to the
 * two-argument one. A binding can be unbound only once.
 */
package com.ixsazo.yxchat.master.activity;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class FlyChatActivity_ViewBinding implements Unbinder {
  private FlyChatActivity target;

  /**
   * Uses the whole window's decor view as the search root, so the activity's content view must
   * already be set when this runs.
   */
  public FlyChatActivity_ViewBinding(FlyChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FlyChatActivity_ViewBinding(FlyChatActivity target, View source) {
    this.target = target;

    target.btnSendMsg = Utils.findRequiredViewAsType(source, R.id.btnSendMsg, "field 'btnSendMsg'", Button.class);
    target.btnEmojSend = Utils.findRequiredViewAsType(source, R.id.btnEmojSend, "field 'btnEmojSend'", Button.class);
    target.rlMoreBottomMenu = Utils.findRequiredViewAsType(source, R.id.rlMoreBottomMenu, "field 'rlMoreBottomMenu'", RelativeLayout.class);
    target.ivMoreForward = Utils.findRequiredViewAsType(source, R.id.ivMoreForward, "field 'ivMoreForward'", ImageView.class);
    target.ivMoreShare = Utils.findRequiredViewAsType(source, R.id.ivMoreShare, "field 'ivMoreShare'", ImageView.class);
    target.ivMoreDelete = Utils.findRequiredViewAsType(source, R.id.ivMoreDelete, "field 'ivMoreDelete'", ImageView.class);
    target.tvMoreCancel = Utils.findRequiredViewAsType(source, R.id.tvMoreCancel, "field 'tvMoreCancel'", TextView.class);
    target.tvMoreDeleteAll = Utils.findRequiredViewAsType(source, R.id.tvMoreDeleteAll, "field 'tvMoreDeleteAll'", TextView.class);
    target.gvChatTool = Utils.findRequiredViewAsType(source, R.id.gvChatTool, "field 'gvChatTool'", GridView.class);
  }

  @Override
  public void unbind() {
    FlyChatActivity target = this.target;
    // A second unbind fails here instead of nulling the fields again, because target was cleared
    // on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSendMsg = null;
    target.btnEmojSend = null;
    target.rlMoreBottomMenu = null;
    target.ivMoreForward = null;
    target.ivMoreShare = null;
    target.ivMoreDelete = null;
    target.tvMoreCancel = null;
    target.tvMoreDeleteAll = null;
    target.gvChatTool = null;
  }
}
