/*
 * Binds the three views of StorageAndUseActivity by ID into its fields and clears them again on
 * unbind. The one-argument constructor uses the activity's window decor view as the root to
 * search.
 */
package com.ixsazo.yxchat.master.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class StorageAndUseActivity_ViewBinding implements Unbinder {
  private StorageAndUseActivity target;

  @UiThread
  public StorageAndUseActivity_ViewBinding(StorageAndUseActivity target) {
    // The decor view covers the whole window, so every ID in the activity layout can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StorageAndUseActivity_ViewBinding(StorageAndUseActivity target, View source) {
    this.target = target;

    // The lookup throws if the ID is missing or the view is not of the given class. The quoted
    // field name is used in that error message.
    target.lvSetting = Utils.findRequiredViewAsType(source, R.id.lv_setting, "field 'lvSetting'", ListView.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StorageAndUseActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvSetting = null;
    target.ivLeft = null;
    target.tvTitle = null;
  }
}
