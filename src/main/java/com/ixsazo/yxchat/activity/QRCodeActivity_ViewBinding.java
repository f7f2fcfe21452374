/*
 * Binds QRCodeActivity's layout views into its fields and sends clicks on five of them (back,
 * header image, scan, save, refresh) to the activity's single onViewClicked method. The
 * constructor looks up each view by id under a source view, casts it to the field's type and
 * stores it on the activity. The clickable views are also kept here so that unbind can detach
 * their listeners. unbind may run only once: it clears every activity field, removes the five
 * listeners and drops the target, and a second call throws.
 */
package com.ixsazo.yxchat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class QRCodeActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private QRCodeActivity target;

  /**
   * Held only so unbind can clear the listener installed on this view; the other four clickable
   * fields work the same way.
   */
  private View clickableIvBack;

  private View clickableHeaderImg;

  private View clickableLlScan;

  private View clickableLlSave;

  private View clickableTvRefresh;

  /**
   * Binds against the window's decor view, so every id must exist somewhere in the activity's
   * whole view tree.
   */
  public QRCodeActivity_ViewBinding(QRCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QRCodeActivity_ViewBinding(final QRCodeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the quoted text names the field in that
    // error message.
    target.layoutTitleBar = Utils.findRequiredView(source, R.id.layoutTitleBar, "field 'layoutTitleBar'");
    target.barLine = Utils.findRequiredView(source, R.id.barLine, "field 'barLine'");
    target.mLeftBarItem = Utils.findRequiredViewAsType(source, R.id.left_bar_item, "field 'mLeftBarItem'", TextView.class);
    // Looked up as a plain View first so the same reference can both be cast into the field and
    // receive the click listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    clickableIvBack = view;
    // The debouncing listener drops further clicks on any debounced view until the main thread
    // runs the re-enable step it posts, then passes the clicked view to onViewClicked, which tells
    // the five sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCenterBarItem = Utils.findRequiredViewAsType(source, R.id.center_bar_item, "field 'mCenterBarItem'", TextView.class);
    target.titleBarLeft = Utils.findRequiredViewAsType(source, R.id.title_bar_left, "field 'titleBarLeft'", LinearLayout.class);
    target.mRightTitleBar = Utils.findRequiredViewAsType(source, R.id.right_title_bar, "field 'mRightTitleBar'", TextView.class);
    target.titleBarRight = Utils.findRequiredViewAsType(source, R.id.title_bar_right, "field 'titleBarRight'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.header_img, "field 'mHeaderImg' and method 'onViewClicked'");
    target.mHeaderImg = Utils.castView(view, R.id.header_img, "field 'mHeaderImg'", ImageView.class);
    clickableHeaderImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'mNickName'", TextView.class);
    target.mErWeiMa = Utils.findRequiredViewAsType(source, R.id.er_wei_ma, "field 'mErWeiMa'", ImageView.class);
    target.mUserInfo = Utils.findRequiredViewAsType(source, R.id.user_info, "field 'mUserInfo'", LinearLayout.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_scan, "field 'llScan' and method 'onViewClicked'");
    target.llScan = Utils.castView(view, R.id.ll_scan, "field 'llScan'", LinearLayout.class);
    clickableLlScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_save, "field 'llSave' and method 'onViewClicked'");
    target.llSave = Utils.castView(view, R.id.ll_save, "field 'llSave'", LinearLayout.class);
    clickableLlSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'tvRefresh' and method 'onViewClicked'");
    target.tvRefresh = Utils.castView(view, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
    clickableTvRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    QRCodeActivity target = this.target;
    // Checking and clearing target before anything else makes a second unbind fail at once instead
    // of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTitleBar = null;
    target.barLine = null;
    target.mLeftBarItem = null;
    target.ivBack = null;
    target.mCenterBarItem = null;
    target.titleBarLeft = null;
    target.mRightTitleBar = null;
    target.titleBarRight = null;
    target.mHeaderImg = null;
    target.mNickName = null;
    target.mErWeiMa = null;
    target.mUserInfo = null;
    target.tvHint = null;
    target.llScan = null;
    target.llSave = null;
    target.tvRefresh = null;

    // Removing the listeners stops these views from holding the anonymous callbacks, which
    // reference the activity.
    clickableIvBack.setOnClickListener(null);
    clickableIvBack = null;
    clickableHeaderImg.setOnClickListener(null);
    clickableHeaderImg = null;
    clickableLlScan.setOnClickListener(null);
    clickableLlScan = null;
    clickableLlSave.setOnClickListener(null);
    clickableLlSave = null;
    clickableTvRefresh.setOnClickListener(null);
    clickableTvRefresh = null;
  }
}
