/*
 * Shows the contact list inside a simple screen with a back arrow and a title. initView adds one
 * ContactFragment to the fragment container and wires the back button, which finishes the activity
 * in onClick. initData does nothing.
 */
package com.ixsazo.yxchat.master.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.master.fragment.ContactFragment;

public class MyContactActivity extends BaseActivity {

    @BindView(R.id.txt_title)
    TextView tvTitle;
    @BindView(R.id.iv_left)
    ImageView ivLeft;

    private Fragment fragments[];
    private ContactFragment contactFragment;

    @Override
    protected int setContentView() {
        return R.layout.activity_my_contact;
    }

    @Override
    protected void initView() {

        contactFragment = new ContactFragment();
        fragments = new Fragment[]{contactFragment};
        // commit schedules the transaction rather than running it at once, so the fragment
        // attaches after initView returns.
        this.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
                contactFragment).show(contactFragment).commit();

        ivLeft.setImageResource(R.drawable.im_back);
        ivLeft.setOnClickListener(this);
        ivLeft.setVisibility(View.VISIBLE);

        tvTitle.setText(R.string.main_contact);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == ivLeft) {
            finish();
        }
    }
}
