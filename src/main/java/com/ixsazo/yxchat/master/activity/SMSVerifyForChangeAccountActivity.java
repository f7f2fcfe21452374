/*
 * Confirms a new phone number when changing the account's number. It sends a type-3 SMS code to
 * the number from the intent. When exactly six digits are typed into etSms, it posts them with the
 * current session token to /user/changeAccount. On success, stored login info is cleared, the new
 * number becomes the saved login account, a toast is shown, and LoginRegisterActivity starts as a
 * fresh task so the user signs in again. There is no countdown; resend simply requests another
 * code.
 */
package com.ixsazo.yxchat.master.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.gson.friend.FriendList;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.ixsazo.yxchat.utils.CommonUtils;
import com.ixsazo.yxchat.utils.SharedPreferencesUtils;
import com.ixsazo.yxchat.utils.Utils;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 修改手机号验证码
 *
 */
public class SMSVerifyForChangeAccountActivity extends BaseActivity {

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.et_sms)
    EditText etSms;
    @BindView(R.id.tv_resend)
    TextView tvResend;

    /**
     * Read from intent extras without a null check; areaCode must be present because both requests
     * call replace on it.
     */
    private String phoneNum;
    private String areaCode;

    @Override
    protected int setContentView() {
        return R.layout.activity_smsverify_for_change_account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        tvBack.setOnClickListener(this);
        tvResend.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        phoneNum = getIntent().getStringExtra("phoneNum");
        areaCode = getIntent().getStringExtra("areaCode");
        tvMobile.setText(areaCode + " " + phoneNum);
        // Restricts typed characters to the ten digits, so the six-character check below counts
        // digits only.
        etSms.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        etSms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires each time the length becomes exactly six. Deleting one digit and typing
                // another submits again, and lengths above six never submit.
                if (s.length() == 6) {
                    //输满6位后提交修改手机号
                    changeAccount();
                }

            }
        });
        //发送验证码
        sendSmsCode();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == tvBack) {
            finish();
        } else if (v == tvResend) {
            sendSmsCode();
        }
    }

    /**
     * 发送短信验证码
     */
    private void sendSmsCode() {
        String areaCodeNum = areaCode.replace("+", "");
        HashMap<String, String> form = new HashMap<>();
        form.put("account", phoneNum);
        form.put("type", String.valueOf(3));//3修改手机号验证
        form.put("areaCode", areaCodeNum);
        form.put("deviceId", CommonUtils.getInstallIMEI());
        form.put("deviceType", "android");
        HttpUtils.doPostFormMap(this, "/profile/sendCode", form, true, 1, new Response<Object>() {

            // Success needs no handling here because nothing on screen waits for the send result.
            @Override
            public void next(Object data, int requestCode) {
            }

            @Override
            public void error(ResponseErrorException exception, int requestCode) {
                //错误信息
                HttpErrorManager.showErrorToast(exception);
            }

            @Override
            public Type getTypeToken(int requestCode) {
                // The parsed payload is unused; only success or error matters.
                return new TypeToken<BaseResponse<FriendList>>() {
                }.getType();
            }
        });
    }

    private void changeAccount() {
        // Read from the field at submit time and trimmed, rather than taken from the watcher's
        // Editable.
        String checkCode = etSms.getText().toString().trim();
        String areaCodeNum = areaCode.replace("+", "");
        HashMap<String, String> forms = new HashMap<>();
        forms.put("account", phoneNum);
        forms.put("areaCode", areaCodeNum);
        // The current session token ties the change to the logged-in user.
        forms.put("tokenId", UCManager.getInstance().getTokenId());
        forms.put("checkCode", checkCode);
        HttpUtils.doPostFormMap(this, "/user/changeAccount", forms, true, 0, new Response<Object>() {
            @Override
            public void next(Object data, int requestCode) {
                // Local login data is cleared before navigating, so the next screen starts logged
                // out and the new number is prefilled through login_account.
                UCManager.getInstance().clearLoginInfo();
                SharedPreferencesUtils.setParam(SMSVerifyForChangeAccountActivity.this, "login_account", phoneNum);
                Utils.showShortToast(SMSVerifyForChangeAccountActivity.this, getResources().getString(R.string.change_change_pass_success));
                Intent intent = new Intent(SMSVerifyForChangeAccountActivity.this, LoginRegisterActivity.class);
                // Clears the back stack, so none of the change-number screens can be reached with
                // Back.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void error(ResponseErrorException exception, int requestCode) {
                HttpErrorManager.showErrorToast(exception);
            }

            @Override
            public Type getTypeToken(int requestCode) {
                return new TypeToken<BaseResponse<LoginInfoModel>>() {
                }.getType();
            }
        });
    }
}
