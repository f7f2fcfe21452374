/*
 * ButterKnife unbinder for GroupTypeActivity. The constructor looks up each annotated view in the
 * source tree, casts it to its field's type and stores it on the activity. It also attaches a
 * debounced click listener to the back button that calls onViewClicked. unbind reverses all of
 * this by nulling every field and detaching that listener, and it may run only once. The lookups
 * throw if an id is absent or the view has the wrong type, so the layout must contain every listed
 * id.
 */
package com.ixsazo.yxchat.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.master.view.MyRadioGroup;

public class GroupTypeActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null to mark the bindings as cleared.
   */
  private GroupTypeActivity target;

  /**
   * Back button kept so that unbind can remove its click listener.
   */
  private View view7f0901a3;

  public GroupTypeActivity_ViewBinding(GroupTypeActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  public GroupTypeActivity_ViewBinding(final GroupTypeActivity target, View source) {
    this.target = target;

    View view;
    // The description names the field and the method, so a failed lookup reports which binding
    // could not be satisfied.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.img_back, "field 'ivBack'", ImageView.class);
    view7f0901a3 = view;
    // DebouncingOnClickListener ignores repeat clicks until it re-enables itself on the main
    // thread, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining fields have no handlers, so each one is found and cast in a single call.
    target.ivLeftBg = Utils.findRequiredViewAsType(source, R.id.iv_left_bg, "field 'ivLeftBg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.txt_right, "field 'tvRight'", TextView.class);
    target.myRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'myRadioGroup'", MyRadioGroup.class);
    target.rbPublic = Utils.findRequiredViewAsType(source, R.id.rb_public, "field 'rbPublic'", RadioButton.class);
    target.llPublic = Utils.findRequiredViewAsType(source, R.id.ll_public, "field 'llPublic'", LinearLayout.class);
    target.rbPrivate = Utils.findRequiredViewAsType(source, R.id.rb_private, "field 'rbPrivate'", RadioButton.class);
    target.llPrivate = Utils.findRequiredViewAsType(source, R.id.ll_private, "field 'llPrivate'", LinearLayout.class);
    target.tvLink = Utils.findRequiredViewAsType(source, R.id.tv_link, "field 'tvLink'", TextView.class);
    target.etPublicInput = Utils.findRequiredViewAsType(source, R.id.et_public_input, "field 'etPublicInput'", EditText.class);
    target.tvInputTip = Utils.findRequiredViewAsType(source, R.id.tv_input_tip, "field 'tvInputTip'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.llPrivateView = Utils.findRequiredViewAsType(source, R.id.ll_private_view, "field 'llPrivateView'", LinearLayout.class);
    target.myRadioGroupSub = Utils.findRequiredViewAsType(source, R.id.sub_radio_group, "field 'myRadioGroupSub'", MyRadioGroup.class);
    target.rbShow = Utils.findRequiredViewAsType(source, R.id.rb_show, "field 'rbShow'", RadioButton.class);
    target.llShow = Utils.findRequiredViewAsType(source, R.id.ll_show, "field 'llShow'", LinearLayout.class);
    target.rbHide = Utils.findRequiredViewAsType(source, R.id.rb_hide, "field 'rbHide'", RadioButton.class);
    target.llHide = Utils.findRequiredViewAsType(source, R.id.ll_hide, "field 'llHide'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GroupTypeActivity target = this.target;
    // Reading target and then nulling it makes a second unbind throw instead of running the
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivLeftBg = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.myRadioGroup = null;
    target.rbPublic = null;
    target.llPublic = null;
    target.rbPrivate = null;
    target.llPrivate = null;
    target.tvLink = null;
    target.etPublicInput = null;
    target.tvInputTip = null;
    target.tvTips = null;
    target.llPrivateView = null;
    target.myRadioGroupSub = null;
    target.rbShow = null;
    target.llShow = null;
    target.rbHide = null;
    target.llHide = null;

    // Detaching the listener drops the anonymous listener's reference to the activity.
    view7f0901a3.setOnClickListener(null);
    view7f0901a3 = null;
  }
}
