/*
 * Connects the forward screen's views to ForwardMsgsActivity's fields by id under a root view, and
 * unbind clears them all again. Each instance binds once and unbinds once; a second unbind throws.
 */
package com.ixsazo.yxchat.master.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsazo.yxchat.view.WithBackgroundTextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class ForwardMsgsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null value is the "already cleared" marker.
   */
  private ForwardMsgsActivity target;

  /**
   * The root is the whole window's decor view, so the activity's layout must be set before this
   * runs.
   */
  @UiThread
  public ForwardMsgsActivity_ViewBinding(ForwardMsgsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any id missing under source, or a view of another class, makes the lookup throw an
   * IllegalStateException that names the field.
   */
  @UiThread
  public ForwardMsgsActivity_ViewBinding(ForwardMsgsActivity target, View source) {
    this.target = target;

    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
    // The two tab items must be the project's WithBackgroundTextView in the layout, or the lookup
    // throws.
    target.itemContact = Utils.findRequiredViewAsType(source, R.id.item_contact, "field 'itemContact'", WithBackgroundTextView.class);
    target.itemConversation = Utils.findRequiredViewAsType(source, R.id.item_conversation, "field 'itemConversation'", WithBackgroundTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    // Field and id names differ here: llSearchHorizontal is found under ll_search_horiziontal, and
    // below tvName under tv_name_sdf, so search the layout by the id.
    target.llSearchHorizontal = Utils.findRequiredViewAsType(source, R.id.ll_search_horiziontal, "field 'llSearchHorizontal'", LinearLayout.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    target.svSearch = Utils.findRequiredViewAsType(source, R.id.sv_search, "field 'svSearch'", EditText.class);
    target.lvSearch = Utils.findRequiredViewAsType(source, R.id.lv_search, "field 'lvSearch'", ListView.class);
    target.rlResult = Utils.findRequiredViewAsType(source, R.id.rl_result, "field 'rlResult'", RelativeLayout.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name_sdf, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is set to null before the views, so a second unbind fails the check above rather
    // than clearing again.
    ForwardMsgsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields read null, so nothing may touch them once it is
    // unbound.
    target.ivLeft = null;
    target.tvTitle = null;
    target.itemContact = null;
    target.itemConversation = null;
    target.recyclerView = null;
    target.llSearchHorizontal = null;
    target.llSearch = null;
    target.svSearch = null;
    target.lvSearch = null;
    target.rlResult = null;
    target.tvId = null;
    target.ivAvatar = null;
    target.tvName = null;
  }
}
