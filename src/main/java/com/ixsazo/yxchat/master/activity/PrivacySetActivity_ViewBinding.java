/*
 * Connects PrivacySetActivity's annotated view fields to the views in its layout and later clears
 * them. The constructor looks up each view id in a source view and casts it to the field's type. A
 * missing or wrong-typed view fails at once, with the field name in the message. unbind nulls
 * every field and the target so the views are no longer held.
 */
package com.ixsazo.yxchat.master.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class PrivacySetActivity_ViewBinding implements Unbinder {
  private PrivacySetActivity target;

  /**
   * With no source given, the search runs over the window's decor view. The activity's content
   * view must already be set by then.
   */
  public PrivacySetActivity_ViewBinding(PrivacySetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PrivacySetActivity_ViewBinding(PrivacySetActivity target, View source) {
    this.target = target;

    // Each lookup passes a description naming the field, so an error points at the exact field
    // whose id is missing.
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.txt_right, "field 'tvRight'", TextView.class);
    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", TextView.class);
    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
    target.tvBottom = Utils.findRequiredViewAsType(source, R.id.tv_bottom, "field 'tvBottom'", TextView.class);
    target.rtAll = Utils.findRequiredViewAsType(source, R.id.rt_all, "field 'rtAll'", RelativeLayout.class);
    target.ivAll = Utils.findRequiredViewAsType(source, R.id.iv_all, "field 'ivAll'", ImageView.class);
    target.rtFriend = Utils.findRequiredViewAsType(source, R.id.rt_friend, "field 'rtFriend'", RelativeLayout.class);
    target.ivFriend = Utils.findRequiredViewAsType(source, R.id.iv_friend, "field 'ivFriend'", ImageView.class);
    target.rtNone = Utils.findRequiredViewAsType(source, R.id.rt_none, "field 'rtNone'", RelativeLayout.class);
    target.ivNone = Utils.findRequiredViewAsType(source, R.id.iv_none, "field 'ivNone'", ImageView.class);
    target.rtAllow = Utils.findRequiredViewAsType(source, R.id.rt_allow, "field 'rtAllow'", RelativeLayout.class);
    target.tvAllow = Utils.findRequiredViewAsType(source, R.id.tv_allow, "field 'tvAllow'", TextView.class);
    target.rtNotAllow = Utils.findRequiredViewAsType(source, R.id.rt_not_allow, "field 'rtNotAllow'", RelativeLayout.class);
    target.tvNotAllow = Utils.findRequiredViewAsType(source, R.id.tv_not_allow, "field 'tvNotAllow'", TextView.class);
  }

  /**
   * This may run only once. A second call throws IllegalStateException, because the target has
   * already been set to null.
   */
  @Override
  public void unbind() {
    PrivacySetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, which is what makes a repeated call fail. The fields are then
    // nulled through the local copy.
    this.target = null;

    target.ivLeft = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.tvTop = null;
    target.tvCenter = null;
    target.tvBottom = null;
    target.rtAll = null;
    target.ivAll = null;
    target.rtFriend = null;
    target.ivFriend = null;
    target.rtNone = null;
    target.ivNone = null;
    target.rtAllow = null;
    target.tvAllow = null;
    target.rtNotAllow = null;
    target.tvNotAllow = null;
  }
}
