/*
 * Binds GroupAdminActivity's annotated view fields by resource id. Clicks on the back image and
 * the add row go to onViewClicked through debouncing listeners. unbind clears the fields and both
 * listeners.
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

import com.ixsazo.yxchat.R;

public class GroupAdminActivity_ViewBinding implements Unbinder {
  private GroupAdminActivity target;

  /**
   * Kept so that unbind can detach the back view's click listener.
   */
  private View view7f0901a3;

  private View view7f0903c2;

  /**
   * Uses the window's decor view as the root for all lookups.
   */
  public GroupAdminActivity_ViewBinding(GroupAdminActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupAdminActivity_ViewBinding(final GroupAdminActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent, and the description names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.img_back, "field 'ivBack'", ImageView.class);
    view7f0901a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivLeftBg = Utils.findRequiredViewAsType(source, R.id.iv_left_bg, "field 'ivLeftBg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_add, "field 'rlAdd' and method 'onViewClicked'");
    target.rlAdd = Utils.castView(view, R.id.rl_add, "field 'rlAdd'", RelativeLayout.class);
    view7f0903c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.tvAdminTip = Utils.findRequiredViewAsType(source, R.id.tv_admin_tip, "field 'tvAdminTip'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupAdminActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivLeftBg = null;
    target.tvTitle = null;
    target.rlAdd = null;
    target.recyclerView = null;
    target.tvAdminTip = null;

    view7f0901a3.setOnClickListener(null);
    view7f0901a3 = null;
    view7f0903c2.setOnClickListener(null);
    view7f0903c2 = null;
  }
}
