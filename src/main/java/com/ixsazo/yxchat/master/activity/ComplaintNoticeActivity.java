/*
 * Shows a static complaint-notice page: a title and body text from string resources, with a back
 * button that closes the screen.
 */
package com.ixsazo.yxchat.master.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;

public class ComplaintNoticeActivity extends BaseActivity {
    @BindView(R.id.ivLeftBar)
    ImageView ivLeftBar;
    @BindView(R.id.tvTitleBar)
    TextView tvTitleBar;
    @BindView(R.id.tvComplaint)
    TextView tvComplaint;

    @Override
    protected void initView() {
        ivLeftBar.setVisibility(View.VISIBLE);
        ivLeftBar.setOnClickListener(this);
        tvTitleBar.setText(getString(R.string.yx_complaint_notice));
        tvComplaint.setText(getString(R.string.yx_complaint_notice_content));
    }

    @Override
    protected void initData() {

    }

    /**
     * Calls the base handler first, then finishes only when the back image was the tapped view.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == ivLeftBar) {
            finish();
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_complaint_notice;
    }
}
