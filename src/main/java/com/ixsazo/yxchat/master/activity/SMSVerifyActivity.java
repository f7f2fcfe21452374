/*
 * Takes a phone number and area code from the launching intent, requests a login SMS code from
 * /profile/sendCode, and logs in through /profile/login once the code input view reports a
 * complete code. While a code is pending, a 60-second countdown in tvTimer replaces the resend
 * button. The countdown state (codeTimer, maxCount) is shared by startCodeTimer, stopTimer,
 * onDestroy and the login callbacks, and any of them may stop it. A successful login stores the
 * login info, the account and the file auth id, then opens FlyMainActivity as a fresh task.
 */
package com.ixsazo.yxchat.master.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.framework.helper.SharedPrefHelper;
import com.ixsazo.yxchat.gson.friend.FriendList;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.http.model.LoginPasswordRequest;
import com.ixsazo.yxchat.master.manager.FlyPushService;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.ixsazo.yxchat.utils.CommonUtils;
import com.ixsazo.yxchat.utils.ItalkLog;
import com.ixsazo.yxchat.utils.SharedPreferencesUtils;
import com.ixsazo.yxchat.view.verificationInputView.VerificationCodeInputView;
import com.media.camera.util.DeviceUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 *登录验证码认证
 */

public class SMSVerifyActivity extends BaseActivity {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_resend)
    TextView tvResend;
    @BindView(R.id.tv_timer)
    TextView tvTimer;
    @BindView(R.id.verifyInputView)
    VerificationCodeInputView verifyInputView;
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    /**
     * Filled from intent extras in initData; sendSmsCode and login both call areaCode.replace, so
     * areaCode must be set before either runs.
     */
    private String phoneNum;
    private String areaCode;
    /**
     * Non-null only while a countdown runs; stopTimer resets it to null.
     */
    private Timer codeTimer;
    /**
     * Seconds left in the countdown. It is decremented on the Timer thread and read on the UI
     * thread.
     */
    private int maxCount;



    @Override
    protected int setContentView() {
        return R.layout.activity_sms_verify;
    }

    @Override
    protected void initView() {
        // The activity itself is the listener; onClick below dispatches by comparing the clicked
        // view with the bound fields.
        tvBack.setOnClickListener(this);
        tvResend.setOnClickListener(this);

        //输入监听
        verifyInputView.setOnInputListener(new VerificationCodeInputView.OnInputListener() {
            @Override
            public void onComplete(String content) {
                //校验验证码
                login(content);
            }

            @Override
            public void onInput() {

            }
        });
    }

    @Override
    protected void initData() {
        // With no intent, the fields stay null and no code is requested.
        if(getIntent() != null){
            phoneNum = getIntent().getStringExtra("phoneNum");
            areaCode = getIntent().getStringExtra("areaCode");
            // For example, areaCode "+86" and phone "123" display as "+86 123"; the "+" is kept
            // for display and stripped only for requests.
            tvMobile.setText(areaCode+" "+phoneNum);
            tvPhone.setText(getResources().getString(R.string.yx_verify_hint2,phoneNum));
            //发送短信验证码
            sendSmsCode();
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Views are compared by identity, so only these exact bound instances match.
        if(v == tvBack){
            finish();
        }else if(v == tvResend){
            sendSmsCode();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling here stops the TimerTask from posting updates to this activity's views after
        // it is destroyed.
        stopTimer();
    }

    private void startCodeTimer(){
        //显示进度判断
        tvResend.setVisibility(View.GONE);

        // Cancels any countdown already running, so repeated resends never leave two timers
        // ticking.
        stopTimer();
        maxCount = 60;
        codeTimer = new Timer();
        // The first run is immediate with a 1000 ms period. The first tick turns 60 into 59 and
        // shows "59s". The tick that reaches 0 stops the timer, clears the text and shows resend,
        // about 59 seconds after start.
        codeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                maxCount--;
                // TimerTask runs on the Timer's own thread, so the view updates are posted to the
                // UI thread.
                tvTimer.post(new Runnable() {
                    @Override
                    public void run() {
                        if (maxCount > 0){
                            tvTimer.setText(maxCount+"s");
                        }else{
                            stopTimer();
                            tvTimer.setText("");
                            tvResend.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    private void stopTimer(){
        // Does nothing when no countdown exists; otherwise cancels it and zeros the count.
        if(codeTimer != null){
            codeTimer.cancel();
            codeTimer = null;
            maxCount = 0;
        }
    }

    /**
     * 自动登录
     */
    private void autoLogin(){
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //校验验证码
                login("123456");
            }
        }, 1000);

    }

    /**
     * 发送短信验证码
     */
    private void sendSmsCode(){
        // Strips the plus sign for the server, e.g. "+86" becomes "86".
        String areaCodeNum = areaCode.replace("+","");
        HashMap<String, String> form = new HashMap<>();
        form.put("account", phoneNum);
        form.put("type", String.valueOf(4)); //4 登录 3修改手机号验证
        form.put("areaCode", areaCodeNum);
        form.put("deviceId", CommonUtils.getInstallIMEI());
        form.put("deviceType","android");
        ItalkLog.sysOut("登录参数-account:"+phoneNum);
        ItalkLog.sysOut("登录参数-areaCode:"+areaCodeNum);
        ItalkLog.sysOut("登录参数-deviceId:"+CommonUtils.getInstallIMEI());
        // requestCode 1 is passed back to the callbacks; the login request uses 0.
        HttpUtils.doPostFormMap(this,"/profile/sendCode",form,true,1,new Response<Object>(){

            @Override
            public void next(Object data, int requestCode) {
                if(phoneNum.equals("13800000001")){
                }else if (phoneNum.equals("13800000002")){
                }

                //显示进度
                startCodeTimer();
            }

            @Override
            public void error(ResponseErrorException exception, int requestCode) {
                //错误信息
                HttpErrorManager.showErrorToast(exception);
                //显示进度判断
                tvResend.setVisibility(View.VISIBLE);
            }

            @Override
            public Type getTypeToken(int requestCode) {
                // The send response is parsed as BaseResponse<FriendList>; next ignores its data.
                return new TypeToken<BaseResponse<FriendList>>(){}.getType();
            }
        });
    }
    /**
     * 登录
     */
    private void login(String content){
        String areaCodeNum = areaCode.replace("+","");
        LoginPasswordRequest loginRequest = new LoginPasswordRequest();
        //填参数。。。
        loginRequest.setAccount(phoneNum);
        loginRequest.setAreaCode(areaCodeNum);
        loginRequest.setCheckCode(content);
        loginRequest.setType(2);
        loginRequest.setDeviceType(CommonUtils.getInstallIMEI());
        loginRequest.setDeviceType("android");
        loginRequest.setDeviceSubType(DeviceUtils.getDeviceModel());

        HttpUtils.doPostForm(this, "/profile/login", loginRequest, true, 0, new Response<Object>() {
            @Override
            public void next(Object data, int requestCode) {
                // A null payload is treated as a failed login: the countdown stops and resend
                // reappears so a new code can be requested.
                if(data != null){

                    //1.保存登录用户信息
                    LoginInfoModel model = (LoginInfoModel) data;
                    UCManager.getInstance().saveLoginInfo(model);

                    //清除jpush 信息
                    FlyPushService.stopJPush();
                    //保存登录用户的账号
                    SharedPreferencesUtils.setParam(SMSVerifyActivity.this, "login_account",phoneNum);
                    //保存文件权限
                    SharedPrefHelper.getInstance().setFileAuthId(model.getFileAuthId());
                    //2.清空其它页面，跳转主页
                    Intent intent = new Intent(SMSVerifyActivity.this, FlyMainActivity.class);
                    // Clearing the task removes this screen and any earlier ones, so Back from the
                    // main screen does not return to verification.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }else{
                    stopTimer();
                    tvResend.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(ResponseErrorException exception, int requestCode) {
                HttpErrorManager.showErrorToast(exception);
                // After a rejected code the countdown is cut short, so the user can request a new
                // code at once.
                stopTimer();
                tvResend.setVisibility(View.VISIBLE);
            }

            @Override
            public Type getTypeToken(int requestCode) {
                return new TypeToken<BaseResponse<LoginInfoModel>>(){}.getType();
            }
        });
    }
}
