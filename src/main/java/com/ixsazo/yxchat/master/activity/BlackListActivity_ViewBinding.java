/*
 * Connects BlackListActivity's fields to its layout views and wires their clicks. The constructor
 * finds each required view in the source view and assigns it to the matching target field. The
 * back icon and the search text get DebouncingOnClickListener wrappers that call onViewClicked and
 * onClick. Those two views are kept so that unbind can detach their listeners and clear every
 * field.
 */
package com.ixsazo.yxchat.master.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class BlackListActivity_ViewBinding implements Unbinder {
  private BlackListActivity target;

  private View ivLeftView;
  private View mSearchView;

  public BlackListActivity_ViewBinding(BlackListActivity target) {
    // The source defaults to the window's decor view, so the content view must already be set;
    // otherwise the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public BlackListActivity_ViewBinding(final BlackListActivity target, View source) {
    this.target = target;

    View view;
    // The message string names both the field and the click method, so the error raised for a
    // missing view points to what needs it.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
    target.mListview = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListview'", ListView.class);
    view = Utils.findRequiredView(source, R.id.txt_search, "field 'mSearch' and method 'onClick'");
    target.mSearch = Utils.castView(view, R.id.txt_search, "field 'mSearch'", TextView.class);
    mSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    BlackListActivity target = this.target;
    // Calling unbind a second time throws, because target is cleared to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvTitle = null;
    target.mListview = null;
    target.mSearch = null;

    // Clearing the listeners stops a click after unbinding from reaching an activity whose fields
    // are now null.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    mSearchView.setOnClickListener(null);
    mSearchView = null;
  }
}
