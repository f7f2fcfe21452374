/*
 * Binds the views of the friend details screen into fields of a FlyFriendDetailsActivity and sets
 * each of those fields back to null on unbind. The views include the header image, the name and
 * status texts, three SwitchButton toggles, the action rows and a send button. Views come from the
 * window's decor view unless a source view is passed in. Every lookup is required, so the layout
 * must contain all of these ids with matching view types, and a binding can be unbound only once.
 */
package com.ixsazo.yxchat.master.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.ixsazo.yxchat.R;

public class FlyFriendDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind, and a null value marks the binding as already
   * cleared.
   */
  private FlyFriendDetailsActivity target;

  public FlyFriendDetailsActivity_ViewBinding(FlyFriendDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in the order written and stop at the first id that is missing or of the wrong
   * type, throwing an exception that names that field.
   */
  public FlyFriendDetailsActivity_ViewBinding(FlyFriendDetailsActivity target, View source) {
    this.target = target;

    // llRoot is bound here as a RelativeLayout, so the layout's ll_root view must be a
    // RelativeLayout despite the prefix in its name.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", RelativeLayout.class);
    target.rlTrans = Utils.findRequiredViewAsType(source, R.id.rlTrans, "field 'rlTrans'", RelativeLayout.class);
    target.mDetailImg = Utils.findRequiredViewAsType(source, R.id.detail_img, "field 'mDetailImg'", ImageView.class);
    target.ivLeftBar = Utils.findRequiredViewAsType(source, R.id.ivLeftBar, "field 'ivLeftBar'", ImageView.class);
    target.llAllAction = Utils.findRequiredViewAsType(source, R.id.ll_all_action, "field 'llAllAction'", LinearLayout.class);
    target.llInBlack = Utils.findRequiredViewAsType(source, R.id.ll_in_black, "field 'llInBlack'", LinearLayout.class);
    target.tvRemoveBlack = Utils.findRequiredViewAsType(source, R.id.tv_remove_black, "field 'tvRemoveBlack'", TextView.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvAccountName = Utils.findRequiredViewAsType(source, R.id.tv_account_name, "field 'tvAccountName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    // The three toggles use the kyleduo SwitchButton class rather than a platform widget, so the
    // type check in each lookup is against that library class.
    target.chatToTop = Utils.findRequiredViewAsType(source, R.id.chat_to_top, "field 'chatToTop'", SwitchButton.class);
    target.messageFree = Utils.findRequiredViewAsType(source, R.id.message_free, "field 'messageFree'", SwitchButton.class);
    target.swbStar = Utils.findRequiredViewAsType(source, R.id.swbStar, "field 'swbStar'", SwitchButton.class);
    target.rtFriendDelete = Utils.findRequiredViewAsType(source, R.id.rt_friend_delete, "field 'rtFriendDelete'", RelativeLayout.class);
    target.rtFile = Utils.findRequiredViewAsType(source, R.id.rt_file, "field 'rtFile'", RelativeLayout.class);
    // The field rlFrientName receives the view with id rt_friend_name, so renaming either the
    // field or the id means updating this line.
    target.rlFrientName = Utils.findRequiredViewAsType(source, R.id.rt_friend_name, "field 'rlFrientName'", RelativeLayout.class);
    target.rtFriendPhone = Utils.findRequiredViewAsType(source, R.id.rt_friend_phone, "field 'rtFriendPhone'", RelativeLayout.class);
    target.rtAddBlack = Utils.findRequiredViewAsType(source, R.id.rt_add_black, "field 'rtAddBlack'", RelativeLayout.class);
    target.rtTop = Utils.findRequiredViewAsType(source, R.id.rt_top, "field 'rtTop'", RelativeLayout.class);
    target.rtNotify = Utils.findRequiredViewAsType(source, R.id.rt_notify, "field 'rtNotify'", RelativeLayout.class);
    target.rtClear = Utils.findRequiredViewAsType(source, R.id.rt_clear, "field 'rtClear'", RelativeLayout.class);
    target.mGenderImg = Utils.findRequiredViewAsType(source, R.id.gender_img, "field 'mGenderImg'", ImageView.class);
    target.ivArea = Utils.findRequiredViewAsType(source, R.id.iv_area, "field 'ivArea'", ImageView.class);
    target.tvJoinGroupCount = Utils.findRequiredViewAsType(source, R.id.tvJoinGroupCount, "field 'tvJoinGroupCount'", TextView.class);
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.btnSend, "field 'btnSend'", Button.class);
    target.rtSearch = Utils.findRequiredViewAsType(source, R.id.rt_search, "field 'rtSearch'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FlyFriendDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind call hits the exception above.
    this.target = null;

    // Nulling the fields drops the activity's references to its views. The list below must keep
    // one line for each field bound in the constructor.
    target.llRoot = null;
    target.rlTrans = null;
    target.mDetailImg = null;
    target.ivLeftBar = null;
    target.llAllAction = null;
    target.llInBlack = null;
    target.tvRemoveBlack = null;
    target.ivHeader = null;
    target.tvName = null;
    target.tvStatus = null;
    target.tvAccountName = null;
    target.tvPhone = null;
    target.ivEdit = null;
    target.chatToTop = null;
    target.messageFree = null;
    target.swbStar = null;
    target.rtFriendDelete = null;
    target.rtFile = null;
    target.rlFrientName = null;
    target.rtFriendPhone = null;
    target.rtAddBlack = null;
    target.rtTop = null;
    target.rtNotify = null;
    target.rtClear = null;
    target.mGenderImg = null;
    target.ivArea = null;
    target.tvJoinGroupCount = null;
    target.btnSend = null;
    target.rtSearch = null;
  }
}
