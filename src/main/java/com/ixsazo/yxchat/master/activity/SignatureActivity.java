/*
 * Lets the user edit a profile signature of at most 50 characters and save it to the server. A
 * text watcher cuts overlong input and keeps a remaining-character counter current, and initData
 * fills the field from the cached user info. The complete button posts the trimmed text as an
 * edit-info form, and on success the cached user info is updated and the screen closes.
 */
package com.ixsazo.yxchat.master.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.ixsazo.yxchat.utils.Utils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>Description: 设置签名</p>
 */

public class SignatureActivity extends BaseActivity {

    @BindView(R.id.txt_title)
    TextView tvTitle;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_length)
    TextView tvLength;
    @BindView(R.id.et_signature)
    EditText etSignature;
    @BindView(R.id.txt_right)
    TextView tvRight;

    /**
     * Character limit shared by the truncation, the toast text and the counter; the counter starts
     * at this value before any text is loaded.
     */
    private int max_length = 50;

    @Override
    protected int setContentView() {
        return R.layout.activity_signature;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.im_back);
        tvTitle.setText(getResources().getString(R.string.setting_signature));
        tvTitle.setVisibility(View.VISIBLE);
        tvRight.setText(getResources().getString(R.string.fly_btn_complete));
        tvRight.setVisibility(View.VISIBLE);

        tvLength.setText(String.valueOf(max_length));
        etSignature.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = s.toString();
                // Pasting 55 characters keeps the first 50, puts the cursor at 50 and shows the
                // limit toast, and the counter then reads 50 - 50 = 0. Calling setText fires this
                // watcher again, but the new text is within the limit, so that pass only updates
                // the counter.
                if (editable.length() > max_length) {
                    String str = editable.substring(0, max_length);
                    etSignature.setText(str);
                    Selection.setSelection(etSignature.getText(), max_length);
                    Utils.showShortToast(SignatureActivity.this, getResources().getString(R.string.edit_max_length,String.valueOf(max_length)));
                }

                tvLength.setText("" + (max_length
                        - etSignature.getText().toString().length()));
            }
        });

        //拦截键盘的回车键
        etSignature.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Swallows Enter key events so the signature stays on one line; editor actions
                // that arrive with no key event return false and are passed on.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;//屏蔽回车键,屏蔽后回车键无作用
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // Any exception while reading the cached signature is printed, and the field stays empty
        // with the counter at its full value.
        try {
            String signature = UCManager.getInstance().getUserInfo().getSignature();
            if (!TextUtils.isEmpty(signature)) {
                etSignature.setText(signature);
                // Puts the cursor after the loaded text; setText has already run the watcher, so
                // the counter already reflects the loaded text.
                etSignature.setSelection(signature.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.iv_left, R.id.txt_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.txt_right:
                //更新用户签名
                changeUserInfo();
                break;
        }
    }

    private void changeUserInfo() {
        //获取用户编辑信息内容
        String content = etSignature.getText().toString().trim();
        // A signature made only of spaces trims to empty and is rejected with a toast before any
        // request is sent.
        if (TextUtils.isEmpty(content)) {
            Utils.showShortToast(this, getResources().getString(R.string.edit_length_none));
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("infoValue", content);
        // Key 3 selects the signature entry of the profile, and the value sent is the trimmed
        // text.
        map.put("infoKey", String.valueOf(3));//签名
        map.put("tokenId", UCManager.getInstance().getTokenId());

        // Posts the form to /user/editInfo under request code 102, and the reply is handled by the
        // callback below.
        HttpUtils.doPostFormMap(this, "/user/editInfo", map, true, 102
                , new Response<Object>() {
                    @Override
                    public void next(Object next, int whichRequest) {
                        // On success the cached user model gets the trimmed field text and is
                        // stored back through UCManager, then the activity closes.
                        UserInfoModel userInfoModel = UCManager.getInstance().getUserInfo();
                        userInfoModel.setSignature(etSignature.getText().toString().trim());
                        UCManager.getInstance().updateUserInfo(userInfoModel);
                        finish();
                    }

                    @Override
                    public void error(ResponseErrorException e, int whichRequest) {
                        // On failure the screen stays open with the user's text, so saving can be
                        // retried.
                        HttpErrorManager.showErrorToast(e);
                    }

                    @Override
                    public Type getTypeToken(int whichRequest) {
                        return new TypeToken<BaseResponse<SetProfile>>() {}.getType();
                    }
                });
    }

}
