/*
 * Collects feedback text together with a name and sends it through Bugtags. initData fills the
 * name with the username when UCManager has user info. The complete action checks both fields,
 * sends the feedback, hides the keyboard and closes the screen.
 */
package com.ixsazo.yxchat.master.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bugtags.library.Bugtags;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.utils.SoftKeyboardUtil;
import com.ixsazo.yxchat.utils.Utils;

/**
 * 意见反馈
 */

public class FeedbackActivity extends BaseActivity {


    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.txt_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView ivRight;
    @BindView(R.id.txt_right)
    TextView tvRight;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.et_content)
    EditText etContent;


    @Override
    protected int setContentView() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.im_back);
        tvTitle.setText(getResources().getString(R.string.setting_feedback));
        tvTitle.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.ic_ab_done);
        // The done icon is set up but hidden; tvRight is the visible submit action.
        ivRight.setVisibility(View.GONE);
        tvRight.setText(R.string.fly_btn_complete);
        tvRight.setVisibility(View.VISIBLE);
        ivLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Falls back to an empty name when there is no user info. The submit check then blocks
        // sending until the user types a name.
        String nickName = "";
        if (UCManager.getInstance().getUserInfo() != null){
            nickName = UCManager.getInstance().getUserInfo().getUsername();
        }
        etNickname.setText(nickName);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == ivLeft) {
            finish();
        } else if (v == tvRight) {
            String nickName = etNickname.getText().toString().trim();
            // The name is checked before the content, so when both are empty only the missing-name
            // toast appears.
            if (TextUtils.isEmpty(nickName)) {
                Utils.showShortToast(this, getResources().getString(R.string.feedback_none_nick));
                return;
            }
            String content = etContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                Utils.showShortToast(this, getResources().getString(R.string.feedback_none_content));
                return;
            }
            // The name is attached as Bugtags user data before sendFeedback is called.
            Bugtags.setUserData("name",nickName);
            Bugtags.sendFeedback(content);
            // Hides the keyboard before the activity finishes, so it does not stay on screen over
            // the previous activity.
            SoftKeyboardUtil.hideSoftKeyboard(this, etContent);
            Utils.showShortToast(this, getString(R.string.toast_feedback_success));
            etContent.setText("");
            finish();
        }
    }


}
