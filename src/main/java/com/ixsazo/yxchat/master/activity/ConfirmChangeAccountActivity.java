/*
 * A screen with a back icon and an "edit account" text action, both sent to this activity's
 * onClick. The back icon closes the screen, and the text opens ChangeAccountActivity.
 */
package com.ixsazo.yxchat.master.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.utils.Utils;

public class ConfirmChangeAccountActivity extends BaseActivity {


    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_next)
    TextView tvNext;

    /**
     * Adds nothing to the base class; the layout comes from setContentView below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_confirm_change_account;
    }

    @Override
    protected void initView() {
        ivLeft.setOnClickListener(this);
        ivLeft.setImageResource(R.drawable.im_back);
        ivLeft.setVisibility(View.VISIBLE);
        tvNext.setVisibility(View.VISIBLE);
        // The label is loaded from a string resource, so it follows the device locale.
        tvNext.setText(getResources().getString(R.string.edit_account));
        tvNext.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // The base handling runs first, and then the view's identity picks the action. Clicks on
        // any other view do nothing here.
        super.onClick(v);
        if (v == ivLeft) {
            finish();
        } else if (v == tvNext) {
            Utils.start_Activity(this, ChangeAccountActivity.class);
        }
    }
}
