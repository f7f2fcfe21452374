/*
 * Fills the nine view fields of ImageVideoBrowserActivity from the layout by id and clears them
 * again on unbind, so the activity's fields are usable only between these two calls.
 */
package com.ixsazo.yxchat.master.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.master.view.browser.FlyGestureView;
import com.ixsazo.yxchat.master.view.browser.FlyViewPager;

public class ImageVideoBrowserActivity_ViewBinding implements Unbinder {
  private ImageVideoBrowserActivity target;

  /**
   * Uses the window's decor view as the root in which every id is looked up.
   */
  public ImageVideoBrowserActivity_ViewBinding(ImageVideoBrowserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails if the id is missing or the view has a different type, and the quoted field
   * name is used to identify the field in that failure.
   */
  public ImageVideoBrowserActivity_ViewBinding(ImageVideoBrowserActivity target, View source) {
    this.target = target;

    target.mnGestureView = Utils.findRequiredViewAsType(source, R.id.mnGestureView, "field 'mnGestureView'", FlyGestureView.class);
    target.viewPagerBrowser = Utils.findRequiredViewAsType(source, R.id.viewPagerBrowser, "field 'viewPagerBrowser'", FlyViewPager.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivForward = Utils.findRequiredViewAsType(source, R.id.iv_forward, "field 'ivForward'", ImageView.class);
    target.ivAction = Utils.findRequiredViewAsType(source, R.id.iv_action, "field 'ivAction'", ImageView.class);
    target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tvIndex'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
  }

  /**
   * Can run only once: target is cleared before the fields are nulled, so a second call throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    ImageVideoBrowserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mnGestureView = null;
    target.viewPagerBrowser = null;
    target.ivBack = null;
    target.ivForward = null;
    target.ivAction = null;
    target.tvIndex = null;
    target.tvDetail = null;
    target.tvTime = null;
    target.ivShare = null;
  }
}
