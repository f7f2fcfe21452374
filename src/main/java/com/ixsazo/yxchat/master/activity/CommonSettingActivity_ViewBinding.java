/*
 * Binds CommonSettingActivity's three Butter Knife fields to views found by id, and clears them
 * again on unbind. The one-argument constructor searches the activity's decor view, and
 * findRequiredViewAsType fails if an id is missing or has the wrong view type.
 */
package com.ixsazo.yxchat.master.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class CommonSettingActivity_ViewBinding implements Unbinder {
  private CommonSettingActivity target;

  public CommonSettingActivity_ViewBinding(CommonSettingActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CommonSettingActivity_ViewBinding(CommonSettingActivity target, View source) {
    this.target = target;

    target.lvSetting = Utils.findRequiredViewAsType(source, R.id.lv_setting, "field 'lvSetting'", ListView.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CommonSettingActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvSetting = null;
    target.ivLeft = null;
    target.tvTitle = null;
  }
}
