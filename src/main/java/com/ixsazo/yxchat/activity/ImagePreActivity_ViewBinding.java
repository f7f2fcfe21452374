/*
 * ButterKnife unbinder for ImagePreActivity. The constructor looks up each of the seven annotated
 * views under the source view, casts it to its field's type and stores it on the activity. No
 * click handlers are bound here; the activity attaches its own listeners in initView. unbind nulls
 * those fields and throws IllegalStateException if it is called a second time.
 */
package com.ixsazo.yxchat.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcw.library.imagepicker.view.HackyViewPager;
import com.ixsazo.yxchat.R;

public class ImagePreActivity_ViewBinding implements Unbinder {
  private ImagePreActivity target;

  public ImagePreActivity_ViewBinding(ImagePreActivity target) {
    // Searches from the window's decor view, so every view in the activity's content can be
    // reached.
    this(target, target.getWindow().getDecorView());
  }

  public ImagePreActivity_ViewBinding(ImagePreActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has another type, so the layout must
    // contain all seven ids.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.cb_check, "field 'checkBox'", CheckBox.class);
    target.rlSend = Utils.findRequiredViewAsType(source, R.id.rl_send, "field 'rlSend'", RelativeLayout.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", HackyViewPager.class);
  }

  @Override
  public void unbind() {
    ImagePreActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.checkBox = null;
    target.rlSend = null;
    target.tvNumber = null;
    target.ivPlay = null;
    target.mViewPager = null;
  }
}
