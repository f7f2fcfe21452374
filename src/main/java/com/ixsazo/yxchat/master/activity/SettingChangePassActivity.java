/*
 * Lets a signed-in user set a new password through two masked input fields and a submit button.
 * Each field has its own eye icon that switches between masked and plain-text display. Pressing
 * the button runs checkPassword. If the checks pass, editPassword posts the session token and the
 * MD5 digest of the new password to "/user/editPassword". On success it opens
 * LoginRegisterActivity and closes this screen; on failure it shows an error toast. The back icon
 * only finishes the activity.
 */
package com.ixsazo.yxchat.master.activity;

import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.view.FlyInputView;
import com.ixsazo.yxchat.utils.Utils;
import com.network.utils.ClientTools;

import java.lang.reflect.Type;
import java.util.HashMap;

public class SettingChangePassActivity extends BaseActivity {

    /**
     * SettingChangePassActivity_ViewBinding fills these fields from the matching layout ids. They
     * are null before binding and after unbind, and initView dereferences all of them.
     */
    @BindView(R.id.txt_title)
    TextView tvTitle;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.btnLogin)
    Button btnLogin;
    @BindView(R.id.inputPassward)
    FlyInputView inputPassward;
    @BindView(R.id.inputPasswardSure)
    FlyInputView inputPasswardSure;

    @Override
    protected int setContentView() {
        // This layout must contain all five ids, because the binding class requires each of them.
        return R.layout.activity_setting_change_pass;
    }

    @Override
    protected void initView() {
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.im_back);
        // Clicks on the back icon reach onClick below, which finishes the activity.
        ivLeft.setOnClickListener(this);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.setting_change_pass));
        // Despite its name, btnLogin starts the password change in editPassword.
        btnLogin.setOnClickListener(this);
        inputPassward.getEtInput().setHint(R.string.enter_new_psw_hint);
        inputPasswardSure.getEtInput().setHint(R.string.fly_input_pass_sure);
        // LengthFilter(16) stops typing at 16 characters, which matches the upper bound in
        // checkPassword. The lower bound of 6 is only checked on submit.
        inputPassward.getEtInput().setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        inputPasswardSure.getEtInput().setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        // Both fields start masked with the open-eye icon. The toggle listeners below treat that
        // pairing as the default state.
        inputPassward.getEtInput().setTransformationMethod(PasswordTransformationMethod.getInstance());
        inputPassward.getIvRight().setImageResource(R.drawable.passward_open);
        inputPassward.getTvLeft().setText(getString(R.string.setting_change_pass));
        inputPassward.getTvLeft().setTextSize(15);
        inputPassward.getTvLeft().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        inputPasswardSure.getEtInput().setTransformationMethod(PasswordTransformationMethod.getInstance());
        inputPasswardSure.getIvRight().setImageResource(R.drawable.passward_open);
        inputPasswardSure.getTvLeft().setText(getString(R.string.yx_change_sure_pass));
        inputPasswardSure.getTvLeft().setTextSize(15);
        inputPasswardSure.getTvLeft().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        inputPassward.getIvRight().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //         选择状态 显示明文--设置为可见的密码
                        if (inputPassward.getEtInput().getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
                            inputPassward.getEtInput().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            inputPassward.getIvRight().setImageResource(R.drawable.passward_close);
                        } else {
                            //         默认状态显示密码
                            inputPassward.getEtInput().setTransformationMethod(PasswordTransformationMethod.getInstance());
                            inputPassward.getIvRight().setImageResource(R.drawable.passward_open);
                        }
                    }
                }
        );
        // The same toggle is applied to the confirmation field; its state is independent of the
        // first field.
        inputPasswardSure.getIvRight().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //         选择状态 显示明文--设置为可见的密码
                        if (inputPasswardSure.getEtInput().getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
                            inputPasswardSure.getEtInput().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            inputPasswardSure.getIvRight().setImageResource(R.drawable.passward_close);
                        } else {
                            //         默认状态显示密码
                            inputPasswardSure.getEtInput().setTransformationMethod(PasswordTransformationMethod.getInstance());
                            inputPasswardSure.getIvRight().setImageResource(R.drawable.passward_open);
                        }
                    }
                }
        );
    }

    /**
     * There is nothing to load, because all state on this screen comes from user input.
     */
    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Views are matched by identity against the bound fields; any other view does nothing here
        // beyond the base handling.
        if (v == ivLeft) finish();
        else if (v == btnLogin) editPassword();
    }

    /**
     * 验证密码
     */
    private boolean checkPassword() {
        // Both values are trimmed, so leading and trailing spaces are dropped before every check
        // and before hashing.
        String mPassword = inputPassward.getEtInput().getText().toString().trim();
        String mPasswardSure = inputPasswardSure.getEtInput().getText().toString().trim();
        // The checks run in order, and the first failure shows its toast and returns false. For
        // example, "abc"/"abc" passes equality but fails the length check, while "abcdef"/"abcdeg"
        // fails on mismatch first.
        if (TextUtils.isEmpty(mPassword)) {
            Utils.showShortToast(this, getResources().getString(R.string.change_pass_none_hint));
            return false;
        }
        if (TextUtils.isEmpty(mPasswardSure)) {
            Utils.showShortToast(this, getResources().getString(R.string.change_sure_pass_none_hint));
            return false;
        }
        if (!mPassword.equals(mPasswardSure)) {
            Utils.showShortToast(this, getResources().getString(R.string.change_isequal_pass_hint));
            return false;
        }
        // Allowed lengths are 6 to 16 inclusive, counted after trimming.
        if (mPassword.length() < 6 || mPassword.length() > 16
                || mPasswardSure.length() < 6 || mPasswardSure.length() > 16) {
            Utils.showShortToast(this, getResources().getString(R.string.yx_pass_length_error));
            return false;
        }
        return true;
    }

    /**
     * 修改密码
     */
    private void editPassword() {
        // Nothing is sent unless every check in checkPassword passes.
        if (!checkPassword()) return;
        // Only the confirmation value is read, since checkPassword has already proved it equals
        // the first field.
        String passwardSure = inputPasswardSure.getEtInput().getText().toString().trim();
        HashMap<String, String> params = new HashMap<>();
        // tokenId identifies the current session held by UCManager.
        params.put("tokenId", UCManager.getInstance().getTokenId());
        // Only the MD5 digest of the trimmed password goes into the request, not the plain text.
        params.put("newPwd", ClientTools.hashMd5(passwardSure));
        // The request code 111 comes back as requestCode in each callback below.
        HttpUtils.doPostFormMap(this, "/user/editPassword", params, true, 111,
                new Response<Object>() {
                    @Override
                    public void next(Object object, int requestCode) {
                        // On success the user is sent to LoginRegisterActivity, and this screen is
                        // removed from the back stack.
                        Utils.showShortToast(SettingChangePassActivity.this, getResources().getString(R.string.change_change_pass_success));
                        Utils.start_Activity(SettingChangePassActivity.this, LoginRegisterActivity.class);
                        finish();
                    }

                    @Override
                    public void error(ResponseErrorException error, int requestCode) {
                        // On error both fields keep their contents, so the user can resubmit.
                        HttpErrorManager.showErrorToast(error);
                    }

                    @Override
                    public Type getTypeToken(int requestCode) {
                        // The body is parsed as BaseResponse<Object>; next ignores the payload and
                        // only cares that the call succeeded.
                        return new TypeToken<BaseResponse<Object>>() {
                        }.getType();
                    }
                });
    }
}
