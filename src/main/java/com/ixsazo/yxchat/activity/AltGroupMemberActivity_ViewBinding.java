/*
 * Looks up AltGroupMemberActivity's views by id, stores them in its fields, and sends clicks on
 * the back icon and the search layout to its onViewClicked, undoing all of this on unbind.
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

public class AltGroupMemberActivity_ViewBinding implements Unbinder {
  private AltGroupMemberActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners; layout_search has no
   * field in the activity at all.
   */
  private View ivLeftView;
  private View layoutSearchView;

  public AltGroupMemberActivity_ViewBinding(AltGroupMemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AltGroupMemberActivity_ViewBinding(final AltGroupMemberActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    // DebouncingOnClickListener swallows a rapid second click, so a double tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
    target.lvMember = Utils.findRequiredViewAsType(source, R.id.lv_member, "field 'lvMember'", ListView.class);
    // Only the click handler needs this view, so it is looked up without a cast.
    view = Utils.findRequiredView(source, R.id.layout_search, "method 'onViewClicked'");
    layoutSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AltGroupMemberActivity target = this.target;
    // Throws on a second call, since target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvTitle = null;
    target.lvMember = null;

    // Removing the listeners drops their references to the activity.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    layoutSearchView.setOnClickListener(null);
    layoutSearchView = null;
  }
}
