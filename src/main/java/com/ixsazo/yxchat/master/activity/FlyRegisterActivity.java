/*
 * Drives a multi-step phone sign-up, or (when the launch extra "type" is 2) a password setting
 * flow, by showing one of four layouts chosen by the step counter index. Step 0 asks for a phone
 * number and an image captcha, step 1 for the SMS code, step 2 for the password, and step 3 for a
 * nickname and avatar. Each server call is made through HttpUtils, and its success callback
 * advances index and calls switchView, so the steps are reached only in that order. Registration
 * ends by logging in with the same account, which stores the session in UCManager that the later
 * nickname and avatar requests read their tokenId from. A one-second Timer drives the SMS resend
 * countdown, and camera, gallery and crop results come back through onActivityResult keyed by
 * request code.
 */
package com.ixsazo.yxchat.master.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.App;
import com.ixsazo.yxchat.GloableParams;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.framework.helper.SharedPrefHelper;
import com.ixsazo.yxchat.gson.friend.FriendList;
import com.ixsazo.yxchat.gson.user.SetProfile;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.http.RetrofitCallback;
import com.ixsazo.yxchat.http.ThirdLibs;
import com.ixsazo.yxchat.http.model.LoginPasswordRequest;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.CheckAccount;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.ixsazo.yxchat.master.model.UserInfoModel;
import com.ixsazo.yxchat.master.model.api.AvatarInfo;
import com.ixsazo.yxchat.master.view.FlyInputView;
import com.ixsazo.yxchat.utils.CommonUtils;
import com.ixsazo.yxchat.utils.FileUtils;
import com.ixsazo.yxchat.utils.SSLSocketClient;
import com.ixsazo.yxchat.utils.SharedPreferencesUtils;
import com.ixsazo.yxchat.utils.Utils;
import com.ixsazo.yxchat.utils.myGlide.MyGlideUtil;
import com.network.utils.ClientTools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * Every tappable view registers this activity as its listener, so all navigation runs through
 * onClick, while the password eye icons and the head-image dialog use their own anonymous
 * listeners.
 */
public class FlyRegisterActivity extends BaseActivity {

    @BindView(R.id.txt_title)
    TextView tvTitle;
    @BindView(R.id.iv_left)
    ImageView ivLeft;

    @BindView(R.id.tvLogin)
    TextView tvLogin;
    @BindView(R.id.btnNext)
    Button btnNext;
    @BindView(R.id.btnMsgNext)
    Button btnMsgNext;
    @BindView(R.id.btnLogin)
    Button btnLogin;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.tv_feedback)
    TextView tvFeedback;

    @BindView(R.id.inputCountry)
    FlyInputView inputCountry;
    @BindView(R.id.inputPhone)
    FlyInputView inputPhone;
    @BindView(R.id.inputPassward)
    FlyInputView inputPassward;
    @BindView(R.id.inputPasswardSure)
    FlyInputView inputPasswardSure;
    @BindView(R.id.iv_verify_code)
    ImageView ivVerifyCode;
    @BindView(R.id.image_verify_code)
    EditText verifyCodeImage;
    @BindView(R.id.etMsgCode)
    EditText etMsgCode;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.ivHeader)
    ImageView ivHeader;
    @BindView(R.id.etNickname)
    EditText etNickname;
    @BindView(R.id.btnGo)
    Button btnGo;

    @BindView(R.id.llPhone)
    LinearLayout llPhone;
    @BindView(R.id.llVerify)
    LinearLayout llVerify;
    @BindView(R.id.llSetPass)
    LinearLayout llSetPass;
    @BindView(R.id.llSetInfo)
    LinearLayout llSetInfo;
    @BindView(R.id.tvMsgPhone)
    TextView tvMsgPhone;

    /**
     * Flow mode read from the launch intent, defaulting to 1; it is sent to the server as the
     * "type" parameter and decides whether the account-existence check and the profile step run.
     */
    private int type;

    /**
     * Root of external storage as a string; both the camera capture file and the timestamped crop
     * output are created directly under it.
     */
    private String mExtStorDir;
    /**
     * Width and height in pixels requested from the crop activity; with aspect 1:1 the avatar
     * comes back as a 480x480 square.
     */
    private static int output_X = 480;
    private static int output_Y = 480;
    /**
     * Crop output location, set in cropRawPhoto and read back when the CODE_RESULT_REQUEST result
     * arrives, so the crop must be started before that result can be handled.
     */
    private Uri mUriPath;
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_RESULT_REQUEST = 0xa2;
    private static final String IMAGE_FILE_NAME = "aite_headimg.jpg";
    private static final String CROP_IMAGE_FILE_NAME = "pic.jpg";
    /**
     * Seconds left before the SMS code can be resent; onClick ignores taps on tvTime while this is
     * above zero, and startTime resets it to 60.
     */
    private int countTime = 60;
    /**
     * Current step: 0 phone and captcha, 1 SMS code, 2 password, 3 nickname and avatar; any other
     * value is shown as step 0 by switchView.
     */
    private int index;
    /**
     * Countdown timer; replaced on every startTime call and cancelled by stopTime, including from
     * onDestroy.
     */
    private Timer timer;

    /**
     * Password and account are kept in fields by register so the setAccount success callback can
     * hand them to login.
     */
    private String passward;
    private String account;
    /**
     * Request codes for requestPermissions, matched again in onRequestPermissionsResult to choose
     * between the camera and gallery paths.
     */
    private final int PERMISSION_READ_AND_CAMERA = 0;
    private final int PERMISSION_READ = 1;
    @Override
    protected int setContentView() {
        return R.layout.activity_flyregister;
    }

    @Override
    protected void initView() {
        // The "type" extra falls back to 1 when absent; only the value 2 changes the title and
        // later branches.
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", 1);
        }
        tvTitle.setVisibility(View.VISIBLE);
        if (type == 2) {
            tvTitle.setText(R.string.fl_setpass_title);
        } else {
            tvTitle.setText(R.string.fl_register_title);
        }
        ivLeft.setOnClickListener(this);
        ivLeft.setImageResource(R.drawable.im_back);

        tvLogin.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnMsgNext.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        inputCountry.setOnClickListener(this);
        ivVerifyCode.setOnClickListener(this);

        // Only the ten digits can be typed into the phone field, so the number sent to the server
        // contains no spaces or symbols.
        inputPhone.getEtInput().setKeyListener(DigitsKeyListener.getInstance("0123456789"));

        inputPassward.getIvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check compares against the shared singleton instance, so it works only
                // because initData installs that same PasswordTransformationMethod.getInstance()
                // object; a hidden field switches to plain text with the closed-eye icon, and back
                // again.
                if (inputPassward.getEtInput().getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
                    inputPassward.getEtInput().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    inputPassward.getIvRight().setImageResource(R.drawable.passward_close);
                } else {
                    inputPassward.getEtInput().setTransformationMethod(PasswordTransformationMethod.getInstance());
                    inputPassward.getIvRight().setImageResource(R.drawable.passward_open);
                }
            }
        });
        inputPasswardSure.getIvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the first password field, applied to the confirmation field
                // independently.
                if (inputPasswardSure.getEtInput().getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
                    inputPasswardSure.getEtInput().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    inputPasswardSure.getIvRight().setImageResource(R.drawable.passward_close);
                } else {
                    inputPasswardSure.getEtInput().setTransformationMethod(PasswordTransformationMethod.getInstance());
                    inputPasswardSure.getIvRight().setImageResource(R.drawable.passward_open);
                }
            }
        });

        btnGo.setOnClickListener(this);
        ivHeader.setOnClickListener(this);

        tvAgreement.setOnClickListener(this);
        tvFeedback.setOnClickListener(this);
        // Built here rather than in initData so the agreement text is styled as soon as the views
        // are bound.
        setAgreementStr();
    }

    @Override
    protected void initData() {
        // Captured once; later file paths for capture and crop are built from this string rather
        // than queried again.
        mExtStorDir = Environment.getExternalStorageDirectory().toString();

        // Default country label and dialling code; the FlyCountryActivity result overwrites both
        // through onActivityResult.
        inputCountry.getTvLeft().setText("中国");
        inputPhone.getTvLeft().setText("+86");
        // Caps the phone number at 11 digits; together with the digits-only key listener this
        // bounds what checkAccount and sendCode receive.
        inputPhone.getEtInput().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        inputPhone.getEtInput().setHint(R.string.fly_input_phone);
        inputPassward.getEtInput().setHint(R.string.fly_input_pass);
        inputPasswardSure.getEtInput().setHint(R.string.fly_input_pass_sure);
        etMsgCode.setHint(R.string.fly_input_cmsg_code);
        verifyCodeImage.setHint(R.string.fly_input_image_code);

        // Length limits: captcha 4 characters, passwords 16; the two password fields share the
        // same limit so the equality check in checkPassword can succeed.
        verifyCodeImage.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        inputPassward.getEtInput().setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        inputPasswardSure.getEtInput().setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        inputPassward.getEtInput().setTransformationMethod(PasswordTransformationMethod.getInstance());
        inputPassward.getIvRight().setImageResource(R.drawable.passward_open);

        inputPasswardSure.getEtInput().setTransformationMethod(PasswordTransformationMethod.getInstance());
        inputPasswardSure.getIvRight().setImageResource(R.drawable.passward_open);
        // Index is still 0 here, so this shows the phone layout and fetches the first captcha
        // image.
        switchView();

        // The countdown label is clickable; once the countdown has ended, tapping it returns to
        // step 0 to request a new code.
        tvTime.setOnClickListener(this);
    }

    private void setAgreementStr() {
        // The agreement line is two resources joined; only the second part is coloured. For
        // example, with a five-character first part and a four-character second part the span
        // covers characters 5 to 9.
        String text1 = getResources().getString(R.string.login_service_agreement);
        String text2 = getResources().getString(R.string.setting_service_agrement);
        String text = text1 + text2;
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tint_0088ea)), text1.length(), text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvAgreement.setText(spannableString);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Next on step 0: after local validation, mode 2 goes straight to the send-SMS
        // confirmation while other modes first ask the server whether the phone is already
        // registered; the keyboard is hidden whether or not validation passed.
        if (view == btnNext) {
            if (checkImageVerify()) {
                if (type == 2) {
                    showSendMsgAlert();
                } else {
                    checkAccount();
                }
            }
            hideInputKeyboard();
        } else if (view == inputCountry) {
            // Request code 1000 is matched in onActivityResult to read the chosen country name and
            // dialling code.
            startActivityForResult(new Intent(this, FlyCountryActivity.class), 1000);
        } else if (view == btnMsgNext) {
            // Advances to the password step only locally; the SMS code itself is sent to the
            // server later by register as checkCode.
            if (checkMsgVerify()) {
                index = 2;
                switchView();
            }
            hideInputKeyboard();
        } else if (view == ivVerifyCode) {
            refreshImageCode();
        } else if (view == btnLogin) {
            register();
        } else if (view == tvLogin) {
            finish();
        } else if (view == btnGo) {
            changeNickName();
        } else if (view == ivHeader) {
            setHeadImage();
        } else if (view == ivLeft) {
            // Back steps down one index, and only step 0 leaves the activity; stepping back from 2
            // to 1 re-runs switchView for step 1 and so restarts the countdown.
            if (index == 0) {
                finish();
            } else {
                index--;
                switchView();
            }
        } else if (view == tvTime) {
            // While the countdown is running the resend label does nothing; after it reaches zero
            // the flow returns to step 0, where a fresh captcha is loaded.
            if (countTime > 0) {
                return;
            }
            index = 0;
            switchView();
        } else if (view == tvAgreement) {
            Utils.start_Activity(this, ServiceAgreementActivity.class);
        } else if (view == tvFeedback) {
            Utils.start_Activity(this, FeedbackActivity.class);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 0 is Activity.RESULT_CANCELED, so any cancelled picker, camera or crop
        // shows a cancel toast and stops here before the request code is examined.
        if (resultCode == 0) {
            Toast.makeText(getApplication(), "取消", Toast.LENGTH_LONG).show();
            return;
        } else {
            switch (requestCode) {
                case 1000:
                    // -1 is Activity.RESULT_OK; the country picker returns its choice in the
                    // extras "countryName" and "countryNumber", and the dialling code goes into
                    // the phone field's left label, where later requests read it.
                    if (resultCode == -1) {
                        Bundle bundle = data.getExtras();
                        String countryName = bundle.getString("countryName");
                        String countryNumber = bundle.getString("countryNumber");
                        inputPhone.getTvLeft().setText(countryNumber);
                        inputCountry.getTvLeft().setText(countryName);
                    }
                    break;
                case CODE_GALLERY_REQUEST:
                    // The gallery returns a content URI for the picked image, which is passed
                    // straight to the crop activity.
                    cropRawPhoto(data.getData());
                    break;
                case CODE_CAMERA_REQUEST:
                    if (hasSdcard()) {
                        // The camera wrote to this fixed file under the external storage root, the
                        // same path choseHeadImageFromCameraCapture built from mExtStorDir; it is
                        // turned into a media-store content URI before cropping.
                        File tempFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);

                        cropRawPhoto(getImageContentUri(tempFile));

                    } else {
                        Toast.makeText(getApplication(), "没有SDCard!", Toast.LENGTH_LONG).show();
                    }

                    break;
                case CODE_RESULT_REQUEST:
                    // The crop activity writes its output to mUriPath instead of returning data,
                    // so the image is read back from that URI; the stream is closed by
                    // try-with-resources, and an IOException only prints a stack trace.
                    try (InputStream in = getContentResolver().openInputStream(mUriPath)) {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        setImageToHeadView(data, bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so its TimerTask stops posting updates to views of a destroyed
        // activity.
        stopTime();
    }

    private boolean checkImageVerify() {
        // Both checks use trimmed text, so a field holding only spaces counts as empty; the phone
        // is checked first, so only one toast appears per attempt.
        if (TextUtils.isEmpty(inputPhone.getEtInput().getText().toString().trim())) {
            Utils.showLongToast(App.getInstance(), "手机号不能为空");
            return false;
        } else if (TextUtils.isEmpty(verifyCodeImage.getText().toString().trim())) {
            Utils.showLongToast(App.getInstance(), "图片验证码不能为空");
            return false;
        }
        return true;
    }

    private boolean checkMsgVerify() {
        if (TextUtils.isEmpty(etMsgCode.getText().toString().trim())) {
            Utils.showLongToast(App.getInstance(), "短信验证码不能为空");
            return false;
        }
        return true;
    }

    /**
     * Reads trimmed values, so leading or trailing spaces are not part of the password; the checks
     * run in order empty, empty confirmation, mismatch, and the first failure shows its toast and
     * returns false.
     */
    private boolean checkPassword() {
        String passward = inputPassward.getEtInput().getText().toString().trim();
        String surePass = inputPasswardSure.getEtInput().getText().toString().trim();
        if (TextUtils.isEmpty(passward)) {
            Utils.showShortToast(this, getResources().getString(R.string.change_pass_none_hint));
            return false;
        } else if (TextUtils.isEmpty(surePass)) {
            Utils.showShortToast(this, getResources().getString(R.string.change_sure_pass_none_hint));
            return false;
        } else if (!passward.equals(surePass)) {
            Utils.showShortToast(this, getResources().getString(R.string.change_isequal_pass_hint));
            return false;
        }
        return true;
    }

    private void switchView() {
        // The keyboard is hidden on every step change so it does not stay open over a layout whose
        // inputs have just been hidden.
        hideInputKeyboard();
        if (index == 1) {
            llPhone.setVisibility(View.GONE);
            llVerify.setVisibility(View.VISIBLE);
            llSetPass.setVisibility(View.GONE);
            llSetInfo.setVisibility(View.GONE);
            // Step 1 echoes the entered phone number above the SMS field and restarts the
            // 60-second countdown each time this step is shown.
            tvMsgPhone.setText(inputPhone.getEtInput().getText());
            startTime();
        } else if (index == 2) {
            llPhone.setVisibility(View.GONE);
            llVerify.setVisibility(View.GONE);
            llSetPass.setVisibility(View.VISIBLE);
            llSetInfo.setVisibility(View.GONE);
        } else if (index == 3) {
            llPhone.setVisibility(View.GONE);
            llVerify.setVisibility(View.GONE);
            llSetPass.setVisibility(View.GONE);
            llSetInfo.setVisibility(View.VISIBLE);
            // Step 3 hides the back arrow, so once the account exists and is logged in the user
            // cannot step back into the sign-up layouts.
            ivLeft.setVisibility(View.GONE);
            tvTitle.setText(getResources().getString(R.string.fly_setinfo_title));
        } else {
            // Any index other than 1, 2 or 3 lands here; it fetches a new captcha image each time
            // step 0 is shown, so the image always matches the latest server-side code.
            refreshImageCode();
            llPhone.setVisibility(View.VISIBLE);
            llVerify.setVisibility(View.GONE);
            llSetPass.setVisibility(View.GONE);
            llSetInfo.setVisibility(View.GONE);
            ivLeft.setVisibility(View.VISIBLE);
        }
    }

    private void startTime() {
        // Stops any earlier timer first so two countdowns never run at once.
        stopTime();
        tvTime.setText("60s");
        countTime = 60;
        tvTime.setTextColor(getResources().getColor(R.color.tint_666666));
        timer = new Timer();
        // Runs with zero delay and a 1000 ms period on the Timer's own thread, so the first tick
        // immediately turns 60 into 59, and every view update is posted with runOnUiThread. After
        // sixty ticks countTime is 0, and the next tick cancels the timer and shows the resend
        // text in the highlight colour.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (countTime > 0) {
                    countTime--;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvTime.setText(String.valueOf(countTime) + "s");
                        }
                    });
                } else {
                    timer.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvTime.setText(R.string.fly_msg_resend);
                            tvTime.setTextColor(getResources().getColor(R.color.tint_0088ea));
                        }
                    });
                }
            }
        }, 0, 1000);
    }

    private void stopTime() {
        // countTime is zeroed only when a timer exists; resetting it to 0 means a later tvTime tap
        // is no longer blocked by a leftover count.
        if (timer != null) {
            timer.cancel();
            countTime = 0;
        }
    }

    private void checkAccount() {
        String phone = inputPhone.getEtInput().getText().toString().trim();
        // The dialling code label includes a plus sign, which is removed for the server, for
        // example "+86" becomes "86".
        String countryCode = inputPhone.getTvLeft().getText().toString().trim().replace("+", "");
        Map<String, String> params = new HashMap<>();
        params.put("account", phone);
        params.put("areaCode", countryCode);
        HttpUtils.doPostFormMap(this, "/profile/checkAccount",
                params, true, 112,
                new Response<Object>() {

                    @Override
                    public void next(Object o, int type) {
                        // The parsed response is the CheckAccount type named in getTypeToken; a
                        // null result or an existing account both show the "account exists" toast,
                        // and only a confirmed new account goes on to the SMS confirmation.
                        CheckAccount checkAccount = (CheckAccount) o;
                        if (checkAccount != null && !checkAccount.isExist()) {
                            showSendMsgAlert();
                        } else {
                            Utils.showShortToast(FlyRegisterActivity.this, getResources().getString(R.string.register_acccount_isexist));
                        }
                    }

                    @Override
                    public void error(ResponseErrorException ex, int type) {
                        HttpErrorManager.showErrorToast(ex);
                    }

                    @Override
                    public Type getTypeToken(int requestCode) {
                        return new TypeToken<BaseResponse<CheckAccount>>() {
                        }.getType();
                    }
                });
    }

    private void refreshImageCode() {
        OkHttpClient client;
        // A new client is built on each refresh with the SSL socket factory and hostname verifier
        // from SSLSocketClient.
        client = new OkHttpClient().newBuilder()
                .sslSocketFactory(SSLSocketClient.getSSLSocketFactory())
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier()).build();
        // The captcha is fetched with a uniqueId header taken from CommonUtils.getInstallIMEI();
        // sendCode later sends the same value as deviceId, so both requests carry one device
        // identifier.
        Request request = new Request.Builder()
                .url(GloableParams.getBaseUrl() + "profile/captcha")
                .header("uniqueId", CommonUtils.getInstallIMEI()).build();
        Call call = client.newCall(request);
        // enqueue runs the callbacks on an OkHttp worker thread, so changes to the image view are
        // posted to the UI thread.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.showShortToast(FlyRegisterActivity.this, getResources().getString(R.string.get_code_error));
                    }
                });
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {

                // The body is decoded straight into a Bitmap and the response closed afterwards; a
                // body that does not decode as an image gives null and takes the error branch.
                InputStream is = response.body().byteStream();
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                response.close();
                if (bitmap != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ivVerifyCode.setImageBitmap(bitmap);
                        }
                    });
                } else {
                    Utils.showShortToast(FlyRegisterActivity.this, getResources().getString(R.string.get_code_error));
                }

            }
        });
    }

    /**
     * Sends the image captcha to "/profile/sendCode" together with phone, area code, mode and
     * device details. With reSen false, success moves to step 1, whose switchView starts the
     * countdown; with reSen true, success only restarts the countdown without changing steps.
     */
    private void vefiryImageCode(boolean reSen) {
        String phone = inputPhone.getEtInput().getText().toString().trim();
        String imageCode = verifyCodeImage.getText().toString().trim();
        String countryCode = inputPhone.getTvLeft().getText().toString().trim().replace("+", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("account", phone);
        params.put("captcha", imageCode);
        params.put("type", String.valueOf(type));
        params.put("areaCode", countryCode);
        params.put("deviceId", CommonUtils.getInstallIMEI());
        params.put("deviceType", "android");
        HttpUtils.doPostFormMap(this, "/profile/sendCode",
                params, true, 1,
                new Response<Object>() {

                    @Override
                    public void next(Object o, int type) {
                        if (!reSen) {
                            index = 1;
                            switchView();
                        } else {
                            startTime();
                        }
                    }

                    @Override
                    public void error(ResponseErrorException ex, int type) {
                        HttpErrorManager.showErrorToast(ex);
                    }

                    @Override
                    public Type getTypeToken(int requestCode) {
                        return new TypeToken<BaseResponse<FriendList>>() {
                        }.getType();
                    }
                });
    }

    /**
     * Reads the trimmed password, SMS code, account and area code, and sends nothing unless
     * checkPassword passes.
     */
    private void register() {
        passward = inputPassward.getEtInput().getText().toString().trim();
        String msgCode = etMsgCode.getText().toString().trim();
        account = inputPhone.getEtInput().getText().toString().trim();
        String countryCode = inputPhone.getTvLeft().getText().toString().trim().replace("+", "");

        if (checkPassword()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("account", account);
            params.put("checkCode", msgCode);
            // The password is sent as an MD5 hash computed by ClientTools.hashMd5, while the plain
            // value stays in the passward field for the following login call.
            params.put("password", ClientTools.hashMd5(passward));
            params.put("type", String.valueOf(type));
            params.put("areaCode", countryCode);
            HttpUtils.doPostFormMap(this, "/profile/setAccount",
                    params, true, 4,
                    new Response<Object>() {

                        @Override
                        public void next(Object o, int type) {
                            // A successful setAccount leads straight to login with the same
                            // credentials, so the user does not have to sign in separately.
                            login(account, passward, countryCode);
                        }

                        @Override
                        public void error(ResponseErrorException ex, int type) {
                            HttpErrorManager.showErrorToast(ex);
                        }

                        @Override
                        public Type getTypeToken(int requestCode) {
                            return new TypeToken<BaseResponse<Object>>() {
                            }.getType();
                        }
                    });
        }
    }

    private void changeNickName() {
        String nickName = etNickname.getText().toString().trim();
        // Nickname must be 1 to 20 characters after trimming; for example "  ab " becomes "ab" and
        // passes, while 21 characters show the length toast.
        if (TextUtils.isEmpty(nickName)) {
            Utils.showShortToast(App.getInstance(), getResources().getString(R.string.edit_nick_title_hint));
            return;
        } else if (nickName.length() > 20) {
            Utils.showShortToast(App.getInstance(), getResources().getString(R.string.fly_enter_nick_length));
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("infoValue", nickName);
        param.put("infoKey", String.valueOf(1));
        // tokenId comes from the session that login saved in UCManager, so this request only works
        // after login has succeeded in step 2.
        param.put("tokenId", UCManager.getInstance().getTokenId());
        HttpUtils.doPostFormMap(this, "/user/editInfo",
                param, true, 102,
                new Response<Object>() {

                    @Override
                    public void next(Object o, int type) {
                        // After the server accepts the name, the cached user info is updated
                        // locally so the main screen shows the new nickname, then this activity is
                        // finished.
                        UserInfoModel userInfoModel = UCManager.getInstance().getUserInfo();
                        userInfoModel.setUsername(nickName);
                        UCManager.getInstance().updateUserInfo(userInfoModel);
                        Intent intent = new Intent(FlyRegisterActivity.this, FlyMainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void error(ResponseErrorException ex, int type) {
                        HttpErrorManager.showErrorToast(ex);
                    }

                    @Override
                    public Type getTypeToken(int requestCode) {
                        return new TypeToken<BaseResponse<SetProfile>>() {
                        }.getType();
                    }
                });
    }

    /**
     * Takes the plain password and hashes it itself, matching the MD5 value that register sent to
     * setAccount.
     */
    private void login(final String account, final String password, String areaCode) {
        LoginPasswordRequest request = new LoginPasswordRequest();
        request.setAccount(account);
        request.setPassword(ClientTools.hashMd5(password));
        request.setAreaCode(areaCode);
        HttpUtils.doPostForm(this, "/profile/login",
                request, true, 0,
                new Response<Object>() {
                    @Override
                    public void next(Object o, int type) {
                        LoginInfoModel login = (LoginInfoModel) o;
                        // A null login result ends the flow silently; otherwise the session, the
                        // account, the hashed password and the file auth id are stored before
                        // navigating.
                        if (login != null) {
                            UCManager.getInstance().saveLoginInfo(login);
                            SharedPreferencesUtils.setParam(FlyRegisterActivity.this, "login_account", account);
                            SharedPreferencesUtils.setParam(FlyRegisterActivity.this, "login_password", ClientTools.hashMd5(password));
                            SharedPrefHelper.getInstance().setFileAuthId(login.getFileAuthId());
                            // The outer field is named explicitly because the callback's own
                            // parameter is also called type; mode 2 goes straight to the main
                            // screen while other modes continue to the profile step.
                            if (FlyRegisterActivity.this.type == 2) {
                                Intent intent = new Intent(FlyRegisterActivity.this, FlyMainActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                index = 3;
                                switchView();
                            }

                        }
                    }

                    @Override
                    public void error(ResponseErrorException ex, int type) {
                        HttpErrorManager.showErrorToast(ex);
                    }

                    @Override
                    public Type getTypeToken(int requestCode) {
                        return new TypeToken<BaseResponse<LoginInfoModel>>() {
                        }.getType();
                    }
                });
    }

    protected void hideInputKeyboard() {
        // Hides the keyboard only if some view currently has focus, since its window token is
        // needed for the call.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void showInputKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    private void setHeadImage() {
        // Builds a bottom sheet from dialog_bottom: the title row starts the camera path, the
        // content row the gallery path, and each first checks permissions; every row dismisses the
        // dialog first.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View chooseView = LayoutInflater.from(this).inflate(R.layout.dialog_bottom, null);
        TextView titleView = (TextView) chooseView.findViewById(R.id.dialog_title);
        titleView.setTextColor(Color.RED);
        titleView.setTextSize(18);
        titleView.setText(getResources().getString(R.string.header_take_photo));
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                checkStoragePermission();
            }
        });
        TextView contentView = (TextView) chooseView.findViewById(R.id.empty_chat);
        contentView.setTextColor(Color.RED);
        contentView.setText(getResources().getString(R.string.header_take_file));
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                checkReadPermission();
            }
        });
        TextView cancelView = (TextView) chooseView.findViewById(R.id.cancel);
        cancelView.setText(getResources().getString(R.string.sex_select_cancel));
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(chooseView);
        Window dialogWindow = dialog.getWindow();
        // Without a window the dialog cannot be positioned, so it is not shown at all.
        if (dialogWindow == null) {
            return;
        }
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(layoutParams);
        dialog.show();
    }

    private void choseHeadImageFromGallery() {
        // Picks from the external images collection; the chosen URI comes back with
        // CODE_GALLERY_REQUEST and is sent to the crop activity.
        Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, null);
        openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(openAlbumIntent, CODE_GALLERY_REQUEST);
    }

    private void choseHeadImageFromCameraCapture() {
        String random = mExtStorDir;
        // Does nothing when external storage is not mounted, so no camera intent is started in
        // that case.
        if (hasSdcard()) {
            File tempFile = new File(random);
            if (!tempFile.exists()) {
                tempFile.mkdirs();
            }
            File targetFile = new File(random, IMAGE_FILE_NAME);
            Intent intent = null;
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= 24) {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", targetFile);
            } else {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = Uri.fromFile(targetFile);

            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, CODE_CAMERA_REQUEST);
        }
    }

    public Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath},
                null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    private void checkStoragePermission() {
        // Camera capture needs both camera access and storage to write the photo; if either is
        // denied all three permissions are requested and the result is handled in
        // onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_READ_AND_CAMERA);
        } else {
            choseHeadImageFromCameraCapture();
        }
    }

    private void checkReadPermission() {
        // The gallery path needs only read access; if it is already granted the picker opens
        // immediately.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    PERMISSION_READ);
        } else {
            choseHeadImageFromGallery();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_READ_AND_CAMERA:
                // Every requested permission must be granted; the first denial shows a toast and
                // returns without opening the camera.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        Toast.makeText(this, "why ??????", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                choseHeadImageFromCameraCapture();
                break;
            case PERMISSION_READ:
                // The gallery opens only when the single requested permission comes back granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    choseHeadImageFromGallery();
                }
                break;
        }
    }

    public void cropRawPhoto(Uri uri) {

        // Uses the system crop action with a 1:1 aspect ratio and 480x480 output, writing a JPEG
        // to a new file named with a millisecond timestamp followed by "pic.jpg", so each crop
        // gets a fresh file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        // 设置裁剪
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪后图片的宽高
        intent.putExtra("outputX", output_X);
        intent.putExtra("outputY", output_Y);

        intent.putExtra("return-data", true);
        String imageName = System.currentTimeMillis() + CROP_IMAGE_FILE_NAME;
        // mUriPath is stored in a field because the result is read from this file in
        // onActivityResult rather than from the returned intent.
        mUriPath = Uri.parse("file://"
                + new File(mExtStorDir, imageName).getAbsolutePath());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUriPath);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // This second put replaces the earlier return-data value, so the crop activity is asked to
        // write to EXTRA_OUTPUT instead of returning a bitmap in the intent.
        intent.putExtra("return-data", false);
        startActivityForResult(intent, CODE_RESULT_REQUEST);
    }

    private void setImageToHeadView(Intent data, Bitmap bitmap) {

        UserInfoModel model = UCManager.getInstance().getUserInfo();

        // Glide's memory cache is cleared before the header is set, so an earlier in-memory copy
        // of the avatar is not shown instead of the new image.
        Glide.get(this).clearMemory();
        // A copy scaled by FileUtils.getZoomImage with 500.0 is encoded as PNG bytes and handed to
        // MyGlideUtil for the on-screen preview, while the unscaled bitmap is saved to disk for
        // upload.
        Bitmap zoomedBitmap = FileUtils.getZoomImage(bitmap, 500.0);
        ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
        zoomedBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos1);
        byte[] bt = baos1.toByteArray();
        MyGlideUtil.setHeaderByContact(this, ivHeader, model, bt);
        String path = CommonUtils.savePicture(bitmap, IMAGE_FILE_NAME);
        Log.e("zxc", path);
        File file = new File(path);
        // Uploads the saved file with the current session token; the server response is parsed
        // into AvatarInfo and the avatar field of the cached user info is updated, and any parse
        // failure or network error is shown as a toast.
        ThirdLibs.getInstance().uploadAvatar(file, UCManager.getInstance().getTokenId(), new RetrofitCallback<ResponseBody>() {
            @Override
            public void onSuccess(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    AvatarInfo response1 = AvatarInfo.jsonToAvatar(response.body().string());
                    UserInfoModel selfInfo = UCManager.getInstance().getUserInfo();
                    selfInfo.setAvatar(response1.getAvatar());
                    UCManager.getInstance().updateUserInfo(selfInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(FlyRegisterActivity.this, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLoading(long total, long progress) {

            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                Toast.makeText(FlyRegisterActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * True only when the external storage state is MEDIA_MOUNTED; states such as read-only
     * mounting return false.
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shrinks a bitmap whose full-quality JPEG encoding exceeds 1000 KB. For example a
     * 4,096,000-byte encoding is 4000 KB, so i is 4.0 and both sides are divided by sqrt(4) = 2,
     * giving about a quarter of the pixels and so roughly the allowed size.
     */
    private Bitmap imageZoom(Bitmap bitMap) {
        // 图片允许最大空间 单位：KB
        double maxSize = 1000.00;
        // 将bitmap放至数组中，意在bitmap的大小（与实际读取的原文件要大）
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitMap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        //总大小
        long fileSize = b.length / 1024;
        // fileSize is whole kilobytes from integer division, so an encoding just under 1001 KB is
        // left unscaled.
        if (fileSize > maxSize) {
            double i = fileSize / maxSize;
            //获取bitmap大小 是允许最大大小的倍数
            bitMap = zoomImage(bitMap, bitMap.getWidth() / Math.sqrt(i),
                    bitMap.getHeight() / Math.sqrt(i));
        }
        return bitMap;

    }

    /***
     * 图片的缩放方法
     *
     * @param bgimage
     *            ：源图片资源
     * @param newWidth
     *            ：缩放后宽度
     * @param newHeight
     *            ：缩放后高度
     */
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth,
                                   double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        // Scales through a Matrix over the whole source bitmap with filtering on; for example a
        // 1000x800 image with targets 500 and 400 gives scale factors 0.5 and 0.5 and a 500x400
        // result.
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
        return bitmap;
    }

    private void showSendMsgAlert() {
        // Joins the dialling code label and the number for display, for example "+86" and "123"
        // give "+86123", which is inserted into the alert text.
        String phone = inputPhone.getTvLeft().getText().toString().trim() + inputPhone.getEtInput().getText().toString().trim();
        String content = getResources().getString(R.string.fly_send_msg_alert, phone);
        new AlertDialog.Builder(this)
                .setIcon(R.drawable.logo)
                .setTitle(getResources().getString(R.string.commondialog_title))
                .setMessage(content)
                .setPositiveButton(getResources().getString(R.string.commondialog_btn_sure),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Only the confirm button sends the SMS request; closing the
                                // dialog any other way leaves the user on step 0.
                                vefiryImageCode(false);
                            }

                        }).create().show();
    }
}
