/*
 * Edits the signed-in user's account name and saves it to the server. initData loads the current
 * name from UCManager, and a text watcher keeps the done button, the short-name tip and the
 * remaining-character count in step with the input. Tapping done checks the length and the first
 * letter, then changeUserInfo posts the name with request code 102. next, matched on that code,
 * writes the new name into the cached user info and closes the screen, while error shows a toast.
 * getTypeToken tells the HTTP layer how to parse the 102 reply.
 */
package com.ixsazo.yxchat.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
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

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ChangeAccountNameActivity extends BaseActivity implements Response {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.txt_title)
    TextView tvTitle;
    @BindView(R.id.txt_right)
    TextView tvRight;

    @BindView(R.id.et_name)
    EditText etAccountName;
    @BindView(R.id.tv_length)
    TextView tvLength;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_change_account_name;
    }

    @Override
    protected void initView() {
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.im_back);
        tvTitle.setText(getResources().getString(R.string.setting_account_name));
        tvTitle.setVisibility(View.VISIBLE);
        tvRight.setText(getResources().getString(R.string.fly_btn_complete));

        etAccountName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The done button shows only while the field holds text.
                if (editable.toString().length() > 0) {
                    tvRight.setVisibility(View.VISIBLE);
                } else {
                    tvRight.setVisibility(View.GONE);
                }
                // Names shorter than 5 characters show the tip: "abcd" shows it and "abcde" hides
                // it.
                if (editable.toString().length() < 5){
                    tvTips.setVisibility(View.VISIBLE);
                } else {
                    tvTips.setVisibility(View.GONE);
                }
                // remaining characters out of a 32-character limit
                int count = 32 - editable.toString().length();
                // For example, "alice" leaves 27.
                tvLength.setText(count + "");

            }
        });
    }

    @Override
    protected void initData() {
        UserInfoModel user = UCManager.getInstance().getUserInfo();
        if (!TextUtils.isEmpty(user.getAccountName())) {
            etAccountName.setText(user.getAccountName());
            // The cursor goes after the loaded name, and setText also runs the watcher, so the
            // button, tip and count match the name right away.
            etAccountName.setSelection(user.getAccountName().length());
        }
    }

    @OnClick({R.id.iv_left, R.id.txt_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.txt_right:
                // The first character is uppercased, so the check below takes a Latin letter in
                // either case: "bob_01" gives "B" and passes, "9bob" gives "9" and fails.
                String firstWord = etAccountName.getText().toString().substring(0,1).toUpperCase(Locale.CHINESE);

                // Length is checked first, so a short name gets only the length toast even if its
                // first letter is also wrong.
                if (etAccountName.getText().toString().length() < 5){
                    Toast.makeText(ChangeAccountNameActivity.this, getResources().getString(R.string.tips_account_name_limit), Toast.LENGTH_SHORT).show();
                } else if (!firstWord.matches("[A-Z]")){
                    Toast.makeText(ChangeAccountNameActivity.this, getResources().getString(R.string.tips_account_name_limit3), Toast.LENGTH_SHORT).show();
                }else{
                    changeUserInfo();
                }
                break;
        }
    }

    /**
     * 修改用户信息
     */
    private void changeUserInfo() {
        Map<String, String> params = new HashMap<>();
        // The form carries the session token, the user id and the new name.
        params.put("tokenId", UCManager.getInstance().getTokenId());
        params.put("uid", String.valueOf(UCManager.getInstance().getUserId()));
        params.put("accountName", etAccountName.getText().toString());
        // 102 is the code that comes back to next, error and getTypeToken to identify this
        // request.
        HttpUtils.doPostFormMap(this, "/user/setAccountName", params, true, 102, this);
    }


    @Override
    public void next(Object o, int what) {
        // Only the 102 reply is handled, and the name saved locally is read again from the field,
        // not from the response.
        if (what == 102) {
            UserInfoModel user = UCManager.getInstance().getUserInfo();
            user.setAccountName(etAccountName.getText().toString());
            UCManager.getInstance().updateUserInfo(user);
            Toast.makeText(ChangeAccountNameActivity.this, getResources().getString(R.string.change_info_success), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void error(ResponseErrorException responseException, int what) {
        HttpErrorManager.showErrorToast(responseException);
    }

    @Override
    public Type getTypeToken(int responseCode) {
        Type type = null;
        switch (responseCode) {
            case 102:
                // Any other code returns null.
                type = new TypeToken<BaseResponse<SetProfile>>() {
                }.getType();
                break;
        }
        return type;
    }

}
