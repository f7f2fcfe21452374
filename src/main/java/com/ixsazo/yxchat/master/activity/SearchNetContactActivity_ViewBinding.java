/*
 * Connects a SearchNetContactActivity to the views of its layout with ButterKnife helpers. The
 * constructor finds each required view by id, casts it into the activity's fields and gives five
 * of them debounced click listeners that all call the activity's one onViewClicked handler. Those
 * five views are also kept in this object's own fields so that unbind can remove their listeners.
 * unbind clears the activity's fields and the listeners, and it may run only once per binding.
 */
package com.ixsazo.yxchat.master.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class SearchNetContactActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so it also marks whether the bindings have already been cleared.
   */
  private SearchNetContactActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the other four view fields below
   * serve the same purpose for their views.
   */
  private View ivLeftView;

  private View mSearchView;

  private View llScanView;

  private View llInviteFriendView;

  private View llQrCodeView;

  public SearchNetContactActivity_ViewBinding(SearchNetContactActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public SearchNetContactActivity_ViewBinding(final SearchNetContactActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found, and the description string goes into that
    // error message.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    // The debouncing listener filters out rapid repeat clicks before they reach the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five clickable views call this same method with their own View, so onViewClicked has
        // to tell them apart from the view it receives.
        target.onViewClicked(v);
      }
    });
    // Views with no click handler are found and cast in one call and are not stored here, because
    // unbind has no listener to remove from them.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'mSearch' and method 'onViewClicked'");
    target.mSearch = Utils.castView(view, R.id.tv_search, "field 'mSearch'", TextView.class);
    mSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_scan, "field 'llScan' and method 'onViewClicked'");
    target.llScan = Utils.castView(view, R.id.layout_scan, "field 'llScan'", LinearLayout.class);
    llScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_invitefriend, "field 'llInviteFriend' and method 'onViewClicked'");
    target.llInviteFriend = Utils.castView(view, R.id.layout_invitefriend, "field 'llInviteFriend'", LinearLayout.class);
    llInviteFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_QrCode, "field 'llQrCode' and method 'onViewClicked'");
    target.llQrCode = Utils.castView(view, R.id.layout_QrCode, "field 'llQrCode'", LinearLayout.class);
    llQrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mNullResult = Utils.findRequiredViewAsType(source, R.id.ll_null_result, "field 'mNullResult'", LinearLayout.class);
    target.lvNetFriend = Utils.findRequiredViewAsType(source, R.id.lv_net_friend, "field 'lvNetFriend'", ListView.class);
  }

  @Override
  public void unbind() {
    SearchNetContactActivity target = this.target;
    // A second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this binding no longer refers to the activity.
    this.target = null;

    target.ivLeft = null;
    target.tvTitle = null;
    target.etSearch = null;
    target.mSearch = null;
    target.llScan = null;
    target.llInviteFriend = null;
    target.llQrCode = null;
    target.mNullResult = null;
    target.lvNetFriend = null;

    // Each anonymous listener holds the activity, which would stay reachable through the view if
    // the listener were left in place.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    mSearchView.setOnClickListener(null);
    mSearchView = null;
    llScanView.setOnClickListener(null);
    llScanView = null;
    llInviteFriendView.setOnClickListener(null);
    llInviteFriendView = null;
    llQrCodeView.setOnClickListener(null);
    llQrCodeView = null;
  }
}
