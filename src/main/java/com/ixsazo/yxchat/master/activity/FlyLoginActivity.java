/*
 * Shows a phone-and-password login screen, checks that both fields are filled, and posts the
 * credentials to the server; on success it stores the session and replaces the whole task with the
 * main screen. initView wires the click handling and the input widgets' right-hand icons. initData
 * sets hints, length limits, the saved account and the agreement text, and onClick routes each
 * tap. The account from the last successful login is kept in shared preferences under
 * "login_account" and read back into the phone field on the next visit.
 */
package com.ixsazo.yxchat.master.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.MyActivityManager;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.framework.helper.SharedPrefHelper;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.http.model.LoginPasswordRequest;
import com.ixsazo.yxchat.master.manager.FlyPushService;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.ixsazo.yxchat.master.view.FlyInputView;
import com.ixsazo.yxchat.utils.CommonUtils;
import com.ixsazo.yxchat.utils.SharedPreferencesUtils;
import com.ixsazo.yxchat.utils.SpanUtil;
import com.ixsazo.yxchat.utils.Utils;
import com.media.camera.util.DeviceUtils;
import com.network.utils.ClientTools;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 登录界面
 */
public class FlyLoginActivity extends BaseActivity {
    /**
     * These fields are filled by FlyLoginActivity_ViewBinding, so they must stay non-private and
     * keep the same ids used there.
     */
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.inputPhone)
    FlyInputView inputPhone;
    @BindView(R.id.inputPassward)
    FlyInputView inputPassward;
    @BindView(R.id.btnLogin)
    Button btnLogin;
    //找回 忘记
    @BindView(R.id.tvFind)
    TextView tvFind;
    //用户协议
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    //意见反馈
    @BindView(R.id.tv_feedback)
    TextView tvFeedback;

    //开始登录/注册
    public static final int START_LOGIN_REGISTER = 1001;
    public static final int SELECT_COUNTRY_CODE = 1000;

    @Override
    protected int setContentView() {
        return R.layout.activity_flylogin;
    }

    @Override
    protected void initView() {
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.yx_common_back);
        // Each of these listeners is the activity itself, so all of these taps arrive in onClick
        // below and are told apart by view reference.
        ivLeft.setOnClickListener(this);
        tvFind.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        tvFeedback.setOnClickListener(this);

        inputPassward.getIvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getInstance returns a shared singleton, so the identity check tells whether the
                // text is masked now; each tap flips between masked and shown and swaps the icon
                // to match.
                if (inputPassward.getEtInput().getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
                    inputPassward.getEtInput().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    inputPassward.getIvRight().setImageResource(R.drawable.passward_close);
                } else {
                    inputPassward.getEtInput().setTransformationMethod(PasswordTransformationMethod.getInstance());
                    inputPassward.getIvRight().setImageResource(R.drawable.passward_open);
                }
            }
        });
        // Only the ten digit characters can be typed into the phone field.
        inputPhone.getEtInput().setKeyListener(DigitsKeyListener.getInstance("0123456789"));

        inputPhone.getIvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPhone.getEtInput().setText("");
            }
        });
    }

    @Override
    protected void initData() {
        // Starts masked with the open icon, which matches the first branch of the toggle set up in
        // initView.
        inputPassward.getEtInput().setTransformationMethod(PasswordTransformationMethod.getInstance());
        inputPassward.getIvRight().setImageResource(R.drawable.passward_open);

        inputPhone.getEtInput().setHint(R.string.fly_input_phone);
        // setFilters replaces any filters already on the field, capping the phone number at 11
        // characters and the password below at 16.
        inputPhone.getEtInput().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        inputPassward.getEtInput().setHint(R.string.fly_input_pass);
        inputPassward.getEtInput().setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        // Falls back to an empty string when nothing was saved, and then the phone field is left
        // blank.
        String account = (String) SharedPreferencesUtils.getParam(FlyLoginActivity.this, "login_account", "");
        if (!TextUtils.isEmpty(account))
            inputPhone.getEtInput().setText(account);

        setAgreementStr();
    }

    //  添加服务协议和隐私协议
    private void setAgreementStr() {
        // Order matters: the click handler below opens the service agreement for index 0 and the
        // privacy terms for index 1.
        List<String> clickStrs = new ArrayList<>();
        clickStrs.add(getString(R.string.setting_service_agrement));
        clickStrs.add(getString(R.string.yx_service_privacy));

        // SpanUtil.addClickSpannable receives the full sentence and the substrings to make
        // clickable; the callback's argument is compared with those substrings to decide which
        // page to open.
        CharSequence spannableString = SpanUtil.addClickSpannable(FlyLoginActivity.this, getString(R.string.login_service_agreement_privacy), clickStrs, new SpanUtil.SpanClick() {
            @Override
            public void spanItemClick(String url) {
                // The page is started on the UI thread of the activity that MyActivityManager
                // reports as current; if it reports none, the tap does nothing.
                Activity mActivity = MyActivityManager.getInstance().getCurrentActivity();
                if (mActivity != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (clickStrs.get(0).equals(url)) {
                                //服务协议
                                ServiceAgreementActivity.startServicePrivacy(FlyLoginActivity.this, 0);
                            } else if (clickStrs.get(1).equals(url)) {
                                //隐私条款
                                ServiceAgreementActivity.startServicePrivacy(FlyLoginActivity.this, 1);
                            }
                        }
                    });
                }
            }
        });
        tvAgreement.setText(spannableString, TextView.BufferType.SPANNABLE);
        // LinkMovementMethod lets the clickable spans receive taps, and the transparent highlight
        // colour keeps a tapped span from being tinted.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setHighlightColor(getColor(R.color.transparent));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == tvFind) {
            Intent intent = new Intent(this, LoginRegisterActivity.class);
            // REORDER_TO_FRONT brings an existing LoginRegisterActivity instance in this task to
            // the front instead of stacking a new one, and this screen then closes.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            FlyLoginActivity.this.finish();
        } else if (v == btnLogin) {
            // Both values are trimmed before sending, so leading or trailing spaces never reach
            // the request.
            if (checkLogin()) {
                login(inputPhone.getEtInput().getText().toString().trim(), inputPassward.getEtInput().getText().toString().trim());
            }
        } else if (v == ivLeft) {
            finish();
        } else if (v == tvAgreement) {
            Utils.start_Activity(this, ServiceAgreementActivity.class);
        } else if (v == tvFeedback) {
            Utils.start_Activity(this, FeedbackActivity.class);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Shows a toast and returns false when either field is empty, checking the phone first so that
     * each tap shows at most one message.
     */
    private boolean checkLogin() {
        if (TextUtils.isEmpty(this.inputPhone.getEtInput().getText())) {
            Utils.showLongToast(this, "手机号不能为空");
            return false;
        } else if (TextUtils.isEmpty(this.inputPassward.getEtInput().getText())) {
            Utils.showLongToast(this, "密码不能为空");
            return false;
        }
        return true;
    }

    private void login(final String account, String password) {
        LoginPasswordRequest loginPasswordRequest = new LoginPasswordRequest();
        loginPasswordRequest.setAccount(account);
        // The password goes into the request as the output of ClientTools.hashMd5, not as typed.
        loginPasswordRequest.setPassword(ClientTools.hashMd5(password));
        loginPasswordRequest.setAreaCode("86");
        loginPasswordRequest.setType(1);
        loginPasswordRequest.setDeviceType(CommonUtils.getInstallIMEI());
        loginPasswordRequest.setDeviceType("android");
        loginPasswordRequest.setDeviceSubType(DeviceUtils.getDeviceModel());

        // getTypeToken below names BaseResponse<LoginInfoModel> as the response type, which is why
        // next can cast its data to LoginInfoModel.
        HttpUtils.doPostForm(this, "/profile/login", loginPasswordRequest, true, 0, new Response<Object>() {
            @Override
            public void next(Object data, int requestCode) {
                LoginInfoModel loginInfo = (LoginInfoModel) data;
                if (loginInfo != null) {
                    UCManager.getInstance().saveLoginInfo(loginInfo);
                    FlyPushService.stopJPush();
                    // The account is saved only here, after a successful login, so a failed
                    // attempt never changes the value prefilled on the next visit.
                    SharedPreferencesUtils.setParam(FlyLoginActivity.this, "login_account", account);
                    SharedPrefHelper.getInstance().setFileAuthId(loginInfo.getFileAuthId());

                    Intent intent = new Intent(FlyLoginActivity.this, FlyMainActivity.class);
                    // NEW_TASK together with CLEAR_TASK removes every activity in the task, so
                    // Back from the main screen cannot return to this login screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    FlyLoginActivity.this.startActivity(intent);
                    FlyLoginActivity.this.finish();
                }
            }

            @Override
            public void error(ResponseErrorException e, int requestCode) {
                // A failure only shows a toast; both fields keep their contents so the user can
                // try again.
                HttpErrorManager.showErrorToast(e);
            }

            @Override
            public Type getTypeToken(int requestCode) {
                return new TypeToken<BaseResponse<LoginInfoModel>>() {
                }.getType();
            }
        });
    }
}
