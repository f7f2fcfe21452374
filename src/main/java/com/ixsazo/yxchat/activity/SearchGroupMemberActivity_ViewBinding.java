/*
 * Binds SearchGroupMemberActivity's back icon, title views, search field, right icon and list into
 * its fields. Clicks on the back and right icons go to onViewClicked through debouncing listeners.
 * unbind may run once: it nulls the six fields, removes both listeners and clears the target, and
 * a second call throws IllegalStateException.
 */
package com.ixsazo.yxchat.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class SearchGroupMemberActivity_ViewBinding implements Unbinder {
  private SearchGroupMemberActivity target;

  /**
   * Kept only so unbind can detach the back icon's listener; clickableIvRight does the same for
   * the right icon.
   */
  private View clickableIvBack;

  private View clickableIvRight;

  public SearchGroupMemberActivity_ViewBinding(SearchGroupMemberActivity target) {
    // Uses the decor view, so ids are searched across the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  public SearchGroupMemberActivity_ViewBinding(final SearchGroupMemberActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.img_back, "field 'ivBack'", ImageView.class);
    clickableIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivLeftBg = Utils.findRequiredViewAsType(source, R.id.iv_left_bg, "field 'ivLeftBg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
    // A missing id, or a view of another type, makes the lookup throw with the field named in the
    // message.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.sv_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_right, "field 'ivRight' and method 'onViewClicked'");
    target.ivRight = Utils.castView(view, R.id.img_right, "field 'ivRight'", ImageView.class);
    clickableIvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchGroupMemberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields are nulled is what makes a second unbind throw rather than
    // repeat the work.
    this.target = null;

    target.ivBack = null;
    target.ivLeftBg = null;
    target.tvTitle = null;
    target.etSearch = null;
    target.ivRight = null;
    target.recyclerView = null;

    clickableIvBack.setOnClickListener(null);
    clickableIvBack = null;
    clickableIvRight.setOnClickListener(null);
    clickableIvRight = null;
  }
}
