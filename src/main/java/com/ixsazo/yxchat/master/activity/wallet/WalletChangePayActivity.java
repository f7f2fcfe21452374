/*
 * Screen for changing (type 1: old plus new password) or resetting (type 2: verification code plus
 * new password) the wallet payment password, with the mode taken from the "change_type" extra.
 * initView limits both password fields to six digits and wires the show/hide icons. initData reads
 * the mode and hides the part that mode does not use. The code button posts to /wallet/sendCode,
 * and only a successful reply starts the countdown that disables it. The OK button validates
 * through checkPassword, puts the form to /wallet/paypwd and closes the screen on success. Both
 * requests report back through the Response methods, told apart by the tags 128 and 129.
 */
package com.ixsazo.yxchat.master.activity.wallet;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.gson.friend.CommonData;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.view.FlyInputView;
import com.ixsazo.yxchat.utils.CommonUtils;
import com.ixsazo.yxchat.utils.Utils;
import com.network.utils.ClientTools;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description:修改支付密码
 */
public class WalletChangePayActivity extends BaseActivity implements Response {

    /**
     * Starts this screen with the mode in the "change_type" extra, and initData falls back to 1
     * when it is absent. WalletMainActivity passes the dialog row index plus one, so row 0 gives 1
     * (change) and row 1 gives 2 (reset).
     */
    public static void startWalletChangePayActivity(Context context,int type){
        Intent intent = new Intent(context,WalletChangePayActivity.class);
        intent.putExtra("change_type",type);
        context.startActivity(intent);
    }
    @BindView(R.id.ivLeftBar) ImageView ivLeftBar;
    @BindView(R.id.tvTitleBar) TextView tvTitleBar;
    @BindView(R.id.inputOldPassward) FlyInputView inputOldPassward;
    @BindView(R.id.inputNewPassward) FlyInputView inputNewPassward;
    @BindView(R.id.rlVerify) RelativeLayout rlVerify;
    @BindView(R.id.btnMsg) Button btnMsg;
    @BindView(R.id.etCode) EditText etCode;
    @BindView(R.id.btnOk) Button btnOk;

    //1--修改密码，2--重置密码
    private int type = 1;
    @Override
    protected int setContentView() {
        return R.layout.activity_wallet_change_psw;
    }

    @Override
    protected void initView() {
        ivLeftBar.setOnClickListener(this);
        tvTitleBar.setText(getResources().getString(R.string.wallet_change_pay_pass));
        btnMsg.setOnClickListener(this);
        btnOk.setOnClickListener(this);

        inputOldPassward.getEtInput().setHint(R.string.wallet_old_pass_hint);
        inputNewPassward.getEtInput().setHint(R.string.wallet_new_pass_hint);
        // Only digit keys are accepted, and the LengthFilter below caps each field at six
        // characters, so a seventh digit is dropped.
        inputOldPassward.getEtInput().setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        inputNewPassward.getEtInput().setKeyListener(DigitsKeyListener.getInstance("0123456789"));

        // One filter array is shared by both fields, which works because LengthFilter holds only
        // its maximum and no per-field state.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(6);
        inputOldPassward.getEtInput().setFilters(filters);
        inputNewPassward.getEtInput().setFilters(filters);

        // Both fields start masked with the open-eye icon. The click handlers below compare
        // against this same shared PasswordTransformationMethod instance to decide which way to
        // toggle.
        inputOldPassward.getEtInput().setTransformationMethod(PasswordTransformationMethod.getInstance());
        inputOldPassward.getIvRight().setImageResource(R.drawable.passward_open);
        inputNewPassward.getEtInput().setTransformationMethod(PasswordTransformationMethod.getInstance());
        inputNewPassward.getIvRight().setImageResource(R.drawable.passward_open);
        //旧密码显示隐藏密码框
        inputOldPassward.getIvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getInstance returns one shared object, so an identity check tells whether the
                // field is masked. A masked field switches to plain text with the closed-eye icon,
                // and anything else goes back to masked.
                if (inputOldPassward.getEtInput().getTransformationMethod() ==  PasswordTransformationMethod.getInstance()){
                    inputOldPassward.getEtInput().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    inputOldPassward.getIvRight().setImageResource(R.drawable.passward_close);
                }else {
                    inputOldPassward.getEtInput().setTransformationMethod(PasswordTransformationMethod.getInstance());
                    inputOldPassward.getIvRight().setImageResource(R.drawable.passward_open);
                }
            }
        });

        //新密码显示隐藏密码框
        inputNewPassward.getIvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the old-password field, applied to the new-password field
                // independently of it.
                if (inputNewPassward.getEtInput().getTransformationMethod() ==  PasswordTransformationMethod.getInstance()){
                    inputNewPassward.getEtInput().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    inputNewPassward.getIvRight().setImageResource(R.drawable.passward_close);
                }else {
                    inputNewPassward.getEtInput().setTransformationMethod(PasswordTransformationMethod.getInstance());
                    inputNewPassward.getIvRight().setImageResource(R.drawable.passward_open);
                }
            }
        });
    }

    @Override
    protected void initData() {
        if (getIntent()!=null) {
            // Type 1 hides the verification row (rlVerify) and keeps the old-password field; any
            // other value hides the old-password field instead.
            type = getIntent().getIntExtra("change_type", 1);
            if (type == 1)
                rlVerify.setVisibility(View.GONE);
            else
                inputOldPassward.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, and then the three wired views are matched by
        // identity.
        super.onClick(v);
        if (v == ivLeftBar){
            finish();
        }else if (v == btnMsg){
            //获取验证码
            sendCodePay();
        }else if (v == btnOk){
            //修改密码
            changePayPwd();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so its task stops posting to the finished screen. timer stays
        // null if no code was ever sent.
        if (timer != null){
            timer.cancel();
        }
    }
    //发送验证码后的倒计时
    private int count = 50;
    private Timer timer;
    /**
     * Disables the code button and shows count, which starts at 50. The task fires first after one
     * second and then every second on the timer thread; it decrements count there and updates the
     * button on the UI thread. After 50 ticks count reaches 0, so count is reset to 50, the button
     * gets its label and background back, and the timer is cancelled; the next send then creates a
     * new one.
     */
    private void startTimer(){
        btnMsg.setEnabled(false);
        btnMsg.setText(String.valueOf(count));
        btnMsg.setBackgroundResource(R.drawable.yx_gray_package_btn);
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                count--;
                WalletChangePayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (count <= 0){
                            count = 50;
                            btnMsg.setEnabled(true);
                            btnMsg.setText(getResources().getString(R.string.wallet_get_verify_msg));
                            btnMsg.setBackgroundResource(R.drawable.yx_sure_btn_bg);
                            timer.cancel();
                        }else {
                            btnMsg.setText(String.valueOf(count));
                        }
                    }
                });
            }
        },1000,1000);
    }

    @Override
    public void next(Object data, int requestCode) throws IOException {
        // Tag 128 comes from sendCodePay, so the toast and countdown happen only after the server
        // accepted the request. Tag 129 comes from changePayPwd, and success just closes the
        // screen. The parsed data is not read in either case.
        if (requestCode == 128){
            Utils.showShortToast(this,"验证码已发送");
            startTimer();
        }else if (requestCode == 129){
            finish();
        }
    }

    @Override
    public void error(ResponseErrorException e, int requestCode) {
        // Both requests share this path, so on failure the countdown is not started and the screen
        // stays open for another try.
        HttpErrorManager.showErrorToast(e);
    }

    @Override
    public Type getTypeToken(int requestCode) {
        // Both tags parse into the same BaseResponse<CommonData> shape, and any other tag gets
        // null.
        if (requestCode == 128){
            return new TypeToken<BaseResponse<CommonData>>(){}.getType();
        }else if (requestCode == 129){
            return new TypeToken<BaseResponse<CommonData>>(){}.getType();
        }
        return null;
    }

    /**
     * 检查密码是否合法
     */
    private boolean checkPassword(){
        // Values are trimmed, so whitespace-only input counts as empty. Checks stop at the first
        // failure with a toast, in this order: old password (type 1 only), new password, then code
        // (type 2 only). Length is not checked, so a new password shorter than six digits passes.
        String oldPassword = inputOldPassward.getEtInput().getText().toString().trim();
        String newPassword = inputNewPassward.getEtInput().getText().toString().trim();
        String code = etCode.getText().toString().trim();
        if (type == 1&&TextUtils.isEmpty(oldPassword)){
            Utils.showShortToast(this,
                    getResources().getString(R.string.change_old_pass_none_hint));
            return false;
        }
        if (TextUtils.isEmpty(newPassword)){
            Utils.showShortToast(this,
                    getResources().getString(R.string.change_new_pass_none_hint));
            return false;
        }
        if (type == 2&& TextUtils.isEmpty(code)){
            Utils.showShortToast(this,
                    getResources().getString(R.string.setting_label_enter_code));
            return false;
        }
        return true;
    }

    private void sendCodePay(){
        // The form carries the session token, the device identifier, the platform and the current
        // mode. The reply arrives through next or error under tag 128.
        HashMap<String,String> params = new HashMap<>();
        params.put("tokenId", UCManager.getInstance().getTokenId());
        params.put("deviceId", CommonUtils.getInstallIMEI());
        params.put("deviceType","android");
        params.put("type",String .valueOf(type));
        HttpUtils.doPostFormMap(this,"/wallet/sendCode",params,true,128,this);
    }
    private void changePayPwd(){
        //修改密码，则先检验密码
        if (!checkPassword())
            return;
        // checkPassword has passed, so the new password is non-empty here. Both it and the old
        // password go into the form as the result of ClientTools.hashMd5, not as the typed digits.
        String newPassword = inputNewPassward.getEtInput().getText().toString().trim();
        HashMap<String,String> params = new HashMap<>();
        params.put("tokenId", UCManager.getInstance().getTokenId());
        params.put("newPaypwd",ClientTools.hashMd5(newPassword));

        params.put("type",String.valueOf(type));
        // Type 2 sends the typed verification code, and any other type sends the hashed old
        // password instead, so each request carries exactly one of checkCode and oldPaypwd.
        if (type == 2){
            params.put("checkCode",etCode.getText().toString().trim());
        }else {
            String oldPassword = inputOldPassward.getEtInput().getText().toString().trim();
            params.put("oldPaypwd",ClientTools.hashMd5(oldPassword));
        }
        // Sent as a PUT, and a successful reply arrives as tag 129, which closes the screen.
        HttpUtils.doPutFormMap(this,"/wallet/paypwd",params,true,129,this);

    }
}
