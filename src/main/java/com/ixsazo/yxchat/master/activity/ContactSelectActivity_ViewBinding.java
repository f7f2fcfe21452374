/*
 * Butter Knife binding for ContactSelectActivity. It assigns six views, including the search
 * field, the contact list and the SideBar, to the activity's fields by id. unbind clears them all
 * and forgets the activity.
 */
package com.ixsazo.yxchat.master.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.master.view.SideBar;

public class ContactSelectActivity_ViewBinding implements Unbinder {
  private ContactSelectActivity target;

  /**
   * Uses the decor view as the root, so every id below must exist in the layout the activity has
   * already set.
   */
  public ContactSelectActivity_ViewBinding(ContactSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ContactSelectActivity_ViewBinding(ContactSelectActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has a different class. The quoted field
    // name appears in that error, which points to the failing binding.
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'ivRight'", ImageView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    target.lvContact = Utils.findRequiredViewAsType(source, R.id.lvContact, "field 'lvContact'", ListView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.sideBar, "field 'sideBar'", SideBar.class);
  }

  @Override
  public void unbind() {
    ContactSelectActivity target = this.target;
    // Guards against a repeated unbind, which would otherwise null fields that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.etSearch = null;
    target.lvContact = null;
    target.sideBar = null;
  }
}
