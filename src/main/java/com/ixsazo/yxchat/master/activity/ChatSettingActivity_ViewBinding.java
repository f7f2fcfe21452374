/*
 * Connects ChatSettingActivity's view fields to its layout views and wires two click handlers. The
 * constructor looks up each required view in the source. The back icon and the chat background
 * text both get DebouncingOnClickListener wrappers that call onViewClicked, and that method tells
 * them apart by view id. The slider and the two preview texts are only assigned. unbind nulls
 * every field and detaches both listeners through the stored views, and it throws on a second
 * call.
 */
package com.ixsazo.yxchat.master.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class ChatSettingActivity_ViewBinding implements Unbinder {
  private ChatSettingActivity target;

  private View ivLeftView;
  private View tvChatBgView;

  public ChatSettingActivity_ViewBinding(ChatSettingActivity target) {
    // The source defaults to the window's decor view, so the content view must already be set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  public ChatSettingActivity_ViewBinding(final ChatSettingActivity target, View source) {
    this.target = target;

    View view;
    // The message names the field and the click method, so a missing view reports what needed it.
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
    // This is routed to the same onViewClicked method as the back icon, which switches on the view
    // id.
    view = Utils.findRequiredView(source, R.id.tvChatBg, "field 'tvChatBg' and method 'onViewClicked'");
    target.tvChatBg = Utils.castView(view, R.id.tvChatBg, "field 'tvChatBg'", TextView.class);
    tvChatBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sbFont = Utils.findRequiredViewAsType(source, R.id.sbFont, "field 'sbFont'", SeekBar.class);
    target.tvReceive = Utils.findRequiredViewAsType(source, R.id.tvReceive, "field 'tvReceive'", TextView.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tvSend, "field 'tvSend'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatSettingActivity target = this.target;
    // After the first unbind, target is null, so calling it again throws instead of clearing
    // anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvTitle = null;
    target.tvChatBg = null;
    target.sbFont = null;
    target.tvReceive = null;
    target.tvSend = null;

    // Detaching the listeners stops a click after unbinding from reaching the activity through
    // this binding.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    tvChatBgView.setOnClickListener(null);
    tvChatBgView = null;
  }
}
