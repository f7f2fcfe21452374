/*
 * Binds the activity's views: the constructor finds each view by id under the source view and
 * assigns it to the matching activity field. unbind then nulls those fields and forgets the
 * target.
 */
package com.ixsazo.yxchat.master.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.master.view.SideBar;

public class PrivacyAddSpecialActivity_ViewBinding implements Unbinder {
  private PrivacyAddSpecialActivity target;

  public PrivacyAddSpecialActivity_ViewBinding(PrivacyAddSpecialActivity target) {
    // Without an explicit root, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PrivacyAddSpecialActivity_ViewBinding(PrivacyAddSpecialActivity target, View source) {
    this.target = target;

    // ButterKnife's required lookup fails with an exception naming the field if the id is missing
    // or the view has another type.
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'ivRight'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
    target.indexBar = Utils.findRequiredViewAsType(source, R.id.sideBar, "field 'indexBar'", SideBar.class);
  }

  @Override
  public void unbind() {
    PrivacyAddSpecialActivity target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.listView = null;
    target.indexBar = null;
  }
}
