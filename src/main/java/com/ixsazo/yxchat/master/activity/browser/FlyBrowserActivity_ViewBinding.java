/*
 * Binds the gesture view and the view pager of FlyBrowserActivity by ID into its fields, and
 * clears them again on unbind. The one-argument constructor searches from the activity's window
 * decor view.
 */
package com.ixsazo.yxchat.master.activity.browser;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.master.view.browser.FlyGestureView;
import com.ixsazo.yxchat.master.view.browser.FlyViewPager;

public class FlyBrowserActivity_ViewBinding implements Unbinder {
  private FlyBrowserActivity target;

  @UiThread
  public FlyBrowserActivity_ViewBinding(FlyBrowserActivity target) {
    // Delegates to the two-argument constructor, using the whole window as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlyBrowserActivity_ViewBinding(FlyBrowserActivity target, View source) {
    this.target = target;

    // Throws if either ID is missing from the layout or holds a view of a different class.
    target.mnGestureView = Utils.findRequiredViewAsType(source, R.id.mnGestureView, "field 'mnGestureView'", FlyGestureView.class);
    target.viewPagerBrowser = Utils.findRequiredViewAsType(source, R.id.viewPagerBrowser, "field 'viewPagerBrowser'", FlyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlyBrowserActivity target = this.target;
    // Guards against unbinding twice, since target is set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mnGestureView = null;
    target.viewPagerBrowser = null;
  }
}
