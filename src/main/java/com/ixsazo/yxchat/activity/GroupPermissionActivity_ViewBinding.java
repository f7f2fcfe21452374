/*
 * Binds the permission screen's views onto its fields, as generated for ButterKnife. The
 * constructor looks up each required view under the source view, casts it and assigns it to the
 * target's field. It wires the back, complete and add views to onViewClicked through debouncing
 * listeners. unbind clears those fields and listeners and may run only once.
 */
package com.ixsazo.yxchat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.ixsazo.yxchat.R;

public class GroupPermissionActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is what marks the bindings as cleared.
   */
  private GroupPermissionActivity target;

  /**
   * The three clickable views are kept so unbind can detach their listeners.
   */
  private View imgBackView;

  private View txtRightView;

  private View rlAddView;

  public GroupPermissionActivity_ViewBinding(GroupPermissionActivity target) {
    // Uses the window's decor view as the root when searching for the views.
    this(target, target.getWindow().getDecorView());
  }

  public GroupPermissionActivity_ViewBinding(final GroupPermissionActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error thrown when the view is missing or has the wrong
    // type.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.img_back, "field 'ivBack'", ImageView.class);
    imgBackView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivLeftBg = Utils.findRequiredViewAsType(source, R.id.iv_left_bg, "field 'ivLeftBg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.txt_right, "field 'tvRight'", TextView.class);
    txtRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rlSendMessage = Utils.findRequiredViewAsType(source, R.id.rl_send_message, "field 'rlSendMessage'", RelativeLayout.class);
    target.sbSendMessage = Utils.findRequiredViewAsType(source, R.id.sb_send_message, "field 'sbSendMessage'", SwitchButton.class);
    target.rlSendMedia = Utils.findRequiredViewAsType(source, R.id.rl_send_media, "field 'rlSendMedia'", RelativeLayout.class);
    target.sbSendMedia = Utils.findRequiredViewAsType(source, R.id.sb_send_media, "field 'sbSendMedia'", SwitchButton.class);
    target.rlShowLink = Utils.findRequiredViewAsType(source, R.id.rl_show_link, "field 'rlShowLink'", RelativeLayout.class);
    target.sbShowLink = Utils.findRequiredViewAsType(source, R.id.sb_show_link, "field 'sbShowLink'", SwitchButton.class);
    target.rlInvate = Utils.findRequiredViewAsType(source, R.id.rl_invate, "field 'rlInvate'", RelativeLayout.class);
    target.sbInvate = Utils.findRequiredViewAsType(source, R.id.sb_invate, "field 'sbInvate'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.rl_add, "field 'rlAdd' and method 'onViewClicked'");
    target.rlAdd = Utils.castView(view, R.id.rl_add, "field 'rlAdd'", RelativeLayout.class);
    rlAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GroupPermissionActivity target = this.target;
    // A second call throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivLeftBg = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.rlSendMessage = null;
    target.sbSendMessage = null;
    target.rlSendMedia = null;
    target.sbSendMedia = null;
    target.rlShowLink = null;
    target.sbShowLink = null;
    target.rlInvate = null;
    target.sbInvate = null;
    target.rlAdd = null;
    target.recyclerView = null;

    // Listeners are removed so the views no longer call into the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    txtRightView.setOnClickListener(null);
    txtRightView = null;
    rlAddView.setOnClickListener(null);
    rlAddView = null;
  }
}
