/*
 * Edits the logged-in user's nickname. initView pre-fills the edit box from the cached user info,
 * focuses it and keeps the soft keyboard open. Tapping the complete button with non-empty text
 * posts /user/editInfo with infoKey 1. The activity is its own Response callback for request code
 * 102. On success it writes the new name into the cached user info, shows a toast and finishes; on
 * failure it shows the error as a toast.
 */
package com.ixsazo.yxchat.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.gson.user.SetProfile;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.UserInfoModel;

import flyn.Eyes;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements Response so the activity itself receives the reply to its request and picks the parse
 * type for it.
 */
public class ChangeNickNameActivity extends BaseActivity implements Response {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.txt_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView ivRight;
    @BindView(R.id.txt_right)
    TextView tvRight;
    @BindView(R.id.edit_nick_name)
    EditText editNickName;

    /**
     * User info read from UCManager in initView; next changes its username and hands it back
     * through updateUserInfo.
     */
    private UserInfoModel userInfo;
    @Override
    protected void initView() {
        userInfo = UCManager.getInstance().getUserInfo();
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.im_back);
        tvTitle.setText(getResources().getString(R.string.edit_nick_title));
        tvTitle.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.ic_ab_done);
        // The right-hand icon is hidden and the text button serves as the complete action instead.
        ivRight.setVisibility(View.GONE);
        tvRight.setText(R.string.fly_btn_complete);
        tvRight.setVisibility(View.VISIBLE);
        editNickName.setText(userInfo.getUsername());
        editNickName.setFocusable(true);
        editNickName.setFocusableInTouchMode(true);
        editNickName.requestFocus();
        // Keeps the soft keyboard shown while this window has focus, so typing can start right
        // away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        Eyes.translucentStatusBar(this, true);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_change_nickname;
    }

    @OnClick({R.id.iv_left, R.id.txt_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.txt_right:
                // isEmpty only rejects a zero-length string, so a name made only of spaces is
                // still sent.
                if (!TextUtils.isEmpty(editNickName.getText().toString())) {
                    changeUserInfo();
                } else {
                    Toast.makeText(this,getResources().getString(R.string.edit_nick_title_hint), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }



    private void changeUserInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("infoValue", editNickName.getText().toString());
        // infoKey "1" selects which profile field editInfo changes, and infoValue carries the new
        // text.
        map.put("infoKey", String.valueOf(1));
        map.put("tokenId", UCManager.getInstance().getTokenId() );
        // Request code 102 routes the reply to the code 102 branches of next and getTypeToken on
        // this activity.
        HttpUtils.doPostFormMap(this, "/user/editInfo", map, false, 102, this);
    }

    @Override
    public void next(Object data, int requestCode) {
        if (requestCode == 102) {
            // The saved name is read from the edit box when the reply arrives, not when the
            // request was sent.
            String showName = editNickName.getText().toString();
            userInfo.setUsername(showName);
            UCManager.getInstance().updateUserInfo(userInfo);
            Toast.makeText(this,getResources().getString(R.string.change_info_success), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
    }

    @Override
    public void error(ResponseErrorException e, int requestCode) {
        HttpErrorManager.showErrorToast(e);
    }

    @Override
    public Type getTypeToken(int requestCode) {
        // A code 102 reply is parsed as BaseResponse<SetProfile>; any other code gets null.
        switch (requestCode) {
            case 102:
                return new TypeToken<BaseResponse<SetProfile>>() {
                }.getType();
        }
        return null;
    }
}
