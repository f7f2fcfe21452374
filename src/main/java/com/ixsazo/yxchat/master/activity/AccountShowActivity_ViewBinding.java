/*
 * Binds AccountShowActivity's eight view fields to views found by id: the back arrow, the title,
 * the account text, four setting rows and the offline-period text. Binding happens in the
 * constructor, against a given root view or, by default, the activity window's decor view, so the
 * views must already be inflated. unbind() nulls the fields once.
 */
package com.ixsazo.yxchat.master.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsazo.yxchat.R;

public class AccountShowActivity_ViewBinding implements Unbinder {
  private AccountShowActivity target;

  public AccountShowActivity_ViewBinding(AccountShowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccountShowActivity_ViewBinding(AccountShowActivity target, View source) {
    this.target = target;

    // Each lookup must find a view of the given class under that id; the quoted field name labels
    // the failure if it does not.
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.rlChangeAccount = Utils.findRequiredViewAsType(source, R.id.rl_change_account, "field 'rlChangeAccount'", RelativeLayout.class);
    target.rlChangePass = Utils.findRequiredViewAsType(source, R.id.rl_change_pass, "field 'rlChangePass'", RelativeLayout.class);
    target.rlCancelAccount = Utils.findRequiredViewAsType(source, R.id.rl_cancel_account, "field 'rlCancelAccount'", RelativeLayout.class);
    target.rlAccountOffline = Utils.findRequiredViewAsType(source, R.id.rl_account_offline, "field 'rlAccountOffline'", RelativeLayout.class);
    target.tvAccountOffline = Utils.findRequiredViewAsType(source, R.id.tv_account_offline, "field 'tvAccountOffline'", TextView.class);
  }

  @Override
  public void unbind() {
    AccountShowActivity target = this.target;
    // Nulling target before the fields makes a second unbind() throw rather than pass silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvTitle = null;
    target.tvAccount = null;
    target.rlChangeAccount = null;
    target.rlChangePass = null;
    target.rlCancelAccount = null;
    target.rlAccountOffline = null;
    target.tvAccountOffline = null;
  }
}
