/*
 * Binds ChatSearchActivity's @BindView fields to views in the layout and clears them again later.
 * The one-argument constructor searches the window's decor view, and the two-argument one searches
 * any given root view. Each lookup checks that a view exists with the expected type and names the
 * field in its error. unbind nulls the same fields and can succeed only once.
 */
package com.ixsazo.yxchat.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class ChatSearchActivity_ViewBinding implements Unbinder {
  private ChatSearchActivity target;

  public ChatSearchActivity_ViewBinding(ChatSearchActivity target) {
    // Uses the decor view as the root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ChatSearchActivity_ViewBinding(ChatSearchActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, with the quoted field name in its message, when the id is
    // missing or the view has another type.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.rtSearch = Utils.findRequiredViewAsType(source, R.id.rt_search, "field 'rtSearch'", RelativeLayout.class);
    target.lvSearch = Utils.findRequiredViewAsType(source, R.id.lv_search, "field 'lvSearch'", ListView.class);
    target.lvGroup = Utils.findRequiredViewAsType(source, R.id.lv_group, "field 'lvGroup'", ListView.class);
    target.svSearch = Utils.findRequiredViewAsType(source, R.id.sv_search, "field 'svSearch'", EditText.class);
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tvFrom'", TextView.class);
    target.ivSearchDate = Utils.findRequiredViewAsType(source, R.id.iv_search_date, "field 'ivSearchDate'", ImageView.class);
    target.ivSearchUser = Utils.findRequiredViewAsType(source, R.id.iv_search_user, "field 'ivSearchUser'", ImageView.class);
    target.ivSearchBottom = Utils.findRequiredViewAsType(source, R.id.iv_search_bottom, "field 'ivSearchBottom'", ImageView.class);
    target.ivSearchTop = Utils.findRequiredViewAsType(source, R.id.iv_search_top, "field 'ivSearchTop'", ImageView.class);
    target.tvSearchPosition = Utils.findRequiredViewAsType(source, R.id.tv_search_position, "field 'tvSearchPosition'", TextView.class);
    target.rlChatBg = Utils.findRequiredViewAsType(source, R.id.rl_chat_bg, "field 'rlChatBg'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChatSearchActivity target = this.target;
    // A second call finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field that was bound, so the activity no longer holds references to these views.
    target.ivBack = null;
    target.rtSearch = null;
    target.lvSearch = null;
    target.lvGroup = null;
    target.svSearch = null;
    target.tvFrom = null;
    target.ivSearchDate = null;
    target.ivSearchUser = null;
    target.ivSearchBottom = null;
    target.ivSearchTop = null;
    target.tvSearchPosition = null;
    target.rlChatBg = null;
  }
}
