/*
 * Shows an invite screen with a back button and a share row, and tapping the row sends the invite
 * hint text followed by a fixed download address through FShare's system share.
 */
package com.ixsazo.yxchat.master.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.utils.share.FShare;

public class InviteFriendActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;

    @BindView(R.id.txt_title)
    TextView tvTitle;

    @BindView(R.id.layout_share)
    LinearLayout llShare;

    /**
     * Appended with no separator to the invite hint string to make the shared text.
     */
    public static final String DOWN_SECRET_PATH = "https://files.example/download/client.apk";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_invite_friend;
    }

    @Override
    protected void initView() {
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setOnClickListener(this);
        ivLeft.setImageResource(R.drawable.im_back);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getResources().getString(R.string.invite_friend));
        llShare.setOnClickListener(this);
    }

    /**
     * Dispatches on view id: the back icon finishes the activity, the share row starts the invite
     * share, and other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
            case R.id.layout_share:
                inviteSystemFriend(this);
                break;
        }
    }

    /**
     * Static and needs only a FragmentActivity, so other screens can send the same invite without
     * opening this one.
     */
    public static void inviteSystemFriend(FragmentActivity activity) {
        new FShare.FShareBuilder(activity, null)
                .setShareContent(activity.getResources().getString(R.string.invite_friend_hint) + DOWN_SECRET_PATH)
                .setShareSubject("")
                .build()
                .shareBySystem();
    }


}
