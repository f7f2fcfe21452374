/*
 * Wires EditAdminActivity's annotated fields to views found by id under a root view, and routes
 * clicks on the eight clickable ids to onViewClicked. Every view is required, so a missing id
 * fails binding at once with a message naming the field. unbind reverses the work: it clears every
 * field, detaches the eight click listeners, and throws if called a second time.
 */
package com.ixsazo.yxchat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.ixsazo.yxchat.R;

public class EditAdminActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, which also marks the bindings as cleared.
   */
  private EditAdminActivity target;

  private View view7f0901a3;

  private View view7f090628;

  private View view7f0903cc;

  private View view7f0903d1;

  private View view7f0903de;

  private View view7f0903f8;

  private View view7f0903c2;

  private View view7f0903e9;

  /**
   * Uses the window's decor view as the root, so the activity's layout must already be set when
   * this is called.
   */
  public EditAdminActivity_ViewBinding(EditAdminActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Clickable views are fetched with findRequiredView and cast separately because the untyped view
   * is also kept for its listener; the rest use findRequiredViewAsType in one step.
   */
  public EditAdminActivity_ViewBinding(final EditAdminActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.img_back, "field 'ivBack'", ImageView.class);
    view7f0901a3 = view;
    // DebouncingOnClickListener ignores a click that arrives before its reset has run on the main
    // thread. A fast double tap on, say, the remove row therefore reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivLeftBg = Utils.findRequiredViewAsType(source, R.id.iv_left_bg, "field 'ivLeftBg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.txt_right, "field 'tvRight'", TextView.class);
    view7f090628 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name2, "field 'tvName'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_change_group_info, "field 'rlChangeGroupInfo' and method 'onViewClicked'");
    target.rlChangeGroupInfo = Utils.castView(view, R.id.rl_change_group_info, "field 'rlChangeGroupInfo'", RelativeLayout.class);
    view7f0903cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Switches get no click listener here. Their changes go through the listeners set in initData,
    // and row clicks reach them through performClick.
    target.sbChangeGroupInfo = Utils.findRequiredViewAsType(source, R.id.sb_change_group_info, "field 'sbChangeGroupInfo'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.rl_delete_msg, "field 'rlDeleteMsg' and method 'onViewClicked'");
    target.rlDeleteMsg = Utils.castView(view, R.id.rl_delete_msg, "field 'rlDeleteMsg'", RelativeLayout.class);
    view7f0903d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sbDeleteMsg = Utils.findRequiredViewAsType(source, R.id.sb_delete_msg, "field 'sbDeleteMsg'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.rl_lock, "field 'rlLock' and method 'onViewClicked'");
    target.rlLock = Utils.castView(view, R.id.rl_lock, "field 'rlLock'", RelativeLayout.class);
    view7f0903de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sbLock = Utils.findRequiredViewAsType(source, R.id.sb_lock, "field 'sbLock'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.rl_top, "field 'rlTop' and method 'onViewClicked'");
    target.rlTop = Utils.castView(view, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    view7f0903f8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sbTop = Utils.findRequiredViewAsType(source, R.id.sb_top, "field 'sbTop'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.rl_add, "field 'rlAdd' and method 'onViewClicked'");
    target.rlAdd = Utils.castView(view, R.id.rl_add, "field 'rlAdd'", RelativeLayout.class);
    view7f0903c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sbAdd = Utils.findRequiredViewAsType(source, R.id.sb_add, "field 'sbAdd'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.rl_remove, "field 'rlRemove' and method 'onViewClicked'");
    target.rlRemove = Utils.castView(view, R.id.rl_remove, "field 'rlRemove'", RelativeLayout.class);
    view7f0903e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Last required view; the activity shows it only in read-only mode.
    target.tvAdminTip = Utils.findRequiredViewAsType(source, R.id.tv_admin_tip, "field 'tvAdminTip'", TextView.class);
  }

  @Override
  public void unbind() {
    EditAdminActivity target = this.target;
    // A second unbind throws rather than doing nothing, because the first call has already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views; any code that uses them
    // afterwards sees null.
    target.ivBack = null;
    target.ivLeftBg = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.ivHeader = null;
    target.tvName = null;
    target.tvStatus = null;
    target.rlChangeGroupInfo = null;
    target.sbChangeGroupInfo = null;
    target.rlDeleteMsg = null;
    target.sbDeleteMsg = null;
    target.rlLock = null;
    target.sbLock = null;
    target.rlTop = null;
    target.sbTop = null;
    target.rlAdd = null;
    target.sbAdd = null;
    target.rlRemove = null;
    target.tvAdminTip = null;

    // Removing each listener and releasing the stored view means the views no longer reach the
    // activity through click callbacks.
    view7f0901a3.setOnClickListener(null);
    view7f0901a3 = null;
    view7f090628.setOnClickListener(null);
    view7f090628 = null;
    view7f0903cc.setOnClickListener(null);
    view7f0903cc = null;
    view7f0903d1.setOnClickListener(null);
    view7f0903d1 = null;
    view7f0903de.setOnClickListener(null);
    view7f0903de = null;
    view7f0903f8.setOnClickListener(null);
    view7f0903f8 = null;
    view7f0903c2.setOnClickListener(null);
    view7f0903c2 = null;
    view7f0903e9.setOnClickListener(null);
    view7f0903e9 = null;
  }
}
