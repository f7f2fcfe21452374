/*
 * Butter Knife binding for EditGroupRemarkActivity. It assigns the back icon, the title, the
 * right-hand action text and the remark field by id, and unbind sets each of them back to null.
 */
package com.ixsazo.yxchat.master.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class EditGroupRemarkActivity_ViewBinding implements Unbinder {
  private EditGroupRemarkActivity target;

  /**
   * Binds from the window's decor view, so it must run after the activity's content view is in
   * place.
   */
  public EditGroupRemarkActivity_ViewBinding(EditGroupRemarkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditGroupRemarkActivity_ViewBinding(EditGroupRemarkActivity target, View source) {
    this.target = target;

    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.txt_right, "field 'tvRight'", TextView.class);
    // The EditText is bound to the field editText, although the layout id is etRemark.
    target.editText = Utils.findRequiredViewAsType(source, R.id.etRemark, "field 'editText'", EditText.class);
  }

  @Override
  public void unbind() {
    EditGroupRemarkActivity target = this.target;
    // Calling unbind twice throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.editText = null;
  }
}
