/*
 * Connects SendGroupRedpackageActivity to its layout. The constructor looks up each view by id
 * under a root view and stores it in the matching activity field, and unbind clears those fields
 * again. The target reference doubles as the bound state: it is non-null from construction until
 * the first unbind.
 */
package com.ixsazo.yxchat.master.activity.redPackage;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class SendGroupRedpackageActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private SendGroupRedpackageActivity target;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole activity
   * window.
   */
  public SendGroupRedpackageActivity_ViewBinding(SendGroupRedpackageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup must find a view of the declared type, or findRequiredViewAsType fails with an
   * error naming the field, so a layout missing any of these twenty ids cannot be bound.
   */
  public SendGroupRedpackageActivity_ViewBinding(SendGroupRedpackageActivity target,
      View source) {
    this.target = target;

    target.ivLeftBar = Utils.findRequiredViewAsType(source, R.id.ivLeftBar, "field 'ivLeftBar'", ImageView.class);
    target.tvTitleBar = Utils.findRequiredViewAsType(source, R.id.tvTitleBar, "field 'tvTitleBar'", TextView.class);
    target.tvPacketType = Utils.findRequiredViewAsType(source, R.id.tvPacketType, "field 'tvPacketType'", TextView.class);
    target.llLucky = Utils.findRequiredViewAsType(source, R.id.llLucky, "field 'llLucky'", LinearLayout.class);
    target.tvLucky = Utils.findRequiredViewAsType(source, R.id.tvLucky, "field 'tvLucky'", TextView.class);
    target.tvLuckyLine = Utils.findRequiredViewAsType(source, R.id.tvLuckyLine, "field 'tvLuckyLine'", TextView.class);
    target.llNor = Utils.findRequiredViewAsType(source, R.id.llNor, "field 'llNor'", LinearLayout.class);
    target.tvNor = Utils.findRequiredViewAsType(source, R.id.tvNor, "field 'tvNor'", TextView.class);
    target.tvNorLine = Utils.findRequiredViewAsType(source, R.id.tvNorLine, "field 'tvNorLine'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.etAmount, "field 'etAmount'", EditText.class);
    target.etCount = Utils.findRequiredViewAsType(source, R.id.etCount, "field 'etCount'", EditText.class);
    target.tvCountHint = Utils.findRequiredViewAsType(source, R.id.tvCountHint, "field 'tvCountHint'", TextView.class);
    target.tvEdittHint = Utils.findRequiredViewAsType(source, R.id.tvEdittHint, "field 'tvEdittHint'", TextView.class);
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.etDesc, "field 'etDesc'", EditText.class);
    target.tvMemberCount = Utils.findRequiredViewAsType(source, R.id.tvMemberCount, "field 'tvMemberCount'", TextView.class);
    target.tvAmountCount = Utils.findRequiredViewAsType(source, R.id.tvAmountCount, "field 'tvAmountCount'", TextView.class);
    target.tvLucyIcon = Utils.findRequiredViewAsType(source, R.id.tvLucyIcon, "field 'tvLucyIcon'", TextView.class);
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.btnSend, "field 'btnSend'", Button.class);
    target.tvToast = Utils.findRequiredViewAsType(source, R.id.tvToast, "field 'tvToast'", TextView.class);
  }

  @Override
  public void unbind() {
    SendGroupRedpackageActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy keeps the activity reachable while its fields are nulled below.
    this.target = null;

    target.ivLeftBar = null;
    target.tvTitleBar = null;
    target.tvPacketType = null;
    target.llLucky = null;
    target.tvLucky = null;
    target.tvLuckyLine = null;
    target.llNor = null;
    target.tvNor = null;
    target.tvNorLine = null;
    target.tvAmount = null;
    target.etAmount = null;
    target.etCount = null;
    target.tvCountHint = null;
    target.tvEdittHint = null;
    target.etDesc = null;
    target.tvMemberCount = null;
    target.tvAmountCount = null;
    target.tvLucyIcon = null;
    target.btnSend = null;
    target.tvToast = null;
  }
}
