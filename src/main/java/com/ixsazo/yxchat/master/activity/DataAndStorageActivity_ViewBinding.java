/*
 * Butter Knife binding for DataAndStorageActivity. It fills the settings list, back icon and title
 * fields from the view tree, and unbind clears them.
 */
package com.ixsazo.yxchat.master.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class DataAndStorageActivity_ViewBinding implements Unbinder {
  private DataAndStorageActivity target;

  /**
   * Uses the window's decor view, so the activity's layout must already be set.
   */
  public DataAndStorageActivity_ViewBinding(DataAndStorageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DataAndStorageActivity_ViewBinding(DataAndStorageActivity target, View source) {
    this.target = target;

    // Throws if lv_setting is missing or is not a ListView, naming lvSetting in the message.
    target.lvSetting = Utils.findRequiredViewAsType(source, R.id.lv_setting, "field 'lvSetting'", ListView.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    DataAndStorageActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvSetting = null;
    target.ivLeft = null;
    target.tvTitle = null;
  }
}
