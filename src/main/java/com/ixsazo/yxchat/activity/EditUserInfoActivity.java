/*
 * Shows the signed-in user's cached profile and lets them change nickname, gender, birthday and
 * avatar, open screens for other fields, and log out. onResume reads the profile from UCManager
 * into the views. Each edit posts a form request through HttpUtils, and the result returns through
 * a Response callback keyed by request code: either an inline callback or this activity's own
 * next, error and getTypeToken. On success the changed values are written back into the UCManager
 * cache. Avatar changes run as a chain: permission check, camera or gallery intent, the system
 * crop intent, then decoding of the cropped file, a local preview and an upload.
 */
package com.ixsazo.yxchat.activity;

import android.Manifest.permission;
import android.app.Dialog;
import android.content.ContentValues;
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
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.MyActivityManager;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.gson.user.Logout;
import com.ixsazo.yxchat.gson.user.SetProfile;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.http.RetrofitCallback;
import com.ixsazo.yxchat.http.ThirdLibs;
import com.ixsazo.yxchat.master.activity.LoginRegisterActivity;
import com.ixsazo.yxchat.master.activity.SelectCountryAreaActivity;
import com.ixsazo.yxchat.master.activity.ShowBigHeadActivity;
import com.ixsazo.yxchat.master.activity.SignatureActivity;
import com.ixsazo.yxchat.master.manager.FlyPushService;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.model.CountryAreaRootModel;
import com.ixsazo.yxchat.master.model.UserInfoModel;
import com.ixsazo.yxchat.master.model.api.AvatarInfo;
import com.ixsazo.yxchat.utils.CommonUtils;
import com.ixsazo.yxchat.utils.FileUtils;
import com.ixsazo.yxchat.utils.Utils;
import com.ixsazo.yxchat.utils.myGlide.MyGlideUtil;
import com.ixsazo.yxchat.view.StatusBarUtil;
import com.ixsazo.yxchat.view.dialog.EditUserNameDialog;
import com.media.camera.util.DeviceUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * The activity is its own Response for the requests that pass this: logout (code 2) and the gender
 * and birthday edits (code 102). The nickname and phone requests use inline callbacks instead.
 */
public class EditUserInfoActivity extends BaseActivity implements Response {


    @BindView(R.id.txt_title)
    TextView tvTitle;
    @BindView(R.id.tv_exit)
    TextView tvExit;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.fm_head_img)
    ImageView mFmHeadImg;
    @BindView(R.id.fm_nick_name)
    TextView mSettingNickname;
    @BindView(R.id.tv_setting_gender)
    TextView mGender;
    @BindView(R.id.tv_setting_birthday)
    TextView mBirthday;
    @BindView(R.id.fm_setting_qrcode)
    TextView mFmSettingQrcode;
    @BindView(R.id.fm_setting_accountname)
    TextView mFmSettingAccountname;
    @BindView(R.id.tv_setting_accountname)
    TextView tvSettingAccountname;
    @BindView(R.id.tv_signature_show)
    TextView tvSignatureShow;
    @BindView(R.id.tv_signature)
    TextView tvSignature;

    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.iv_area)
    ImageView ivArea;

    @BindView(R.id.rt_signature)
    RelativeLayout rtSignature;

    @BindView(R.id.headBg)
    ImageView headBg;

    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    /**
     * Cached profile copy, reloaded from UCManager in showUserInfo and in next for code 102. When
     * it is null, showUserInfo leaves every view as it is and updateSexBg does nothing.
     */
    private UserInfoModel userInfo;

    /**
     * Lower and upper bounds handed to the birthday picker through setRangDate. initData sets them
     * to 1 January 1920 and to the time initData ran, so showDate must not run before initData.
     */
    Calendar startDate;
    Calendar endDate;

    private int new_icon = 163;
    /**
     * Distinct request codes for startActivityForResult, so onActivityResult can tell the three
     * steps apart: 0xa0 = 160 is the gallery pick, 0xa1 = 161 the camera capture, 0xa2 = 162 the
     * crop.
     */
    public static final int CODE_GALLERY_REQUEST = 0xa0;
    public static final int CODE_CAMERA_REQUEST = 0xa1;
    public static final int CODE_RESULT_REQUEST = 0xa2;

    /**
     * Name of the camera output file in the external storage root. The same name is passed to
     * CommonUtils.savePicture before the upload.
     */
    private static final String IMAGE_FILE_NAME = "aite_headimg.jpg";
    /**
     * Suffix added after a millisecond timestamp to name each crop output file.
     */
    private static final String CROP_IMAGE_FILE_NAME = "pic.jpg";

    /**
     * Crop output size in pixels, sent as outputX and outputY. Equal values match the 1:1 aspect
     * ratio requested in cropRawPhoto.
     */
    private static int output_X = 480;
    private static int output_Y = 480;

    /**
     * External storage root as a string, set once in onCreate. Both the camera file and the crop
     * output are placed under it.
     */
    private String mExtStorDir;
    /**
     * Crop output location. cropRawPhoto sets it, and the CODE_RESULT_REQUEST branch reads the
     * cropped image from it, so it has to be set before that result arrives.
     */
    private Uri mUriPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mExtStorDir = Environment.getExternalStorageDirectory().toString();

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_edit_user_info;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTranslucent(this);
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.im_back);

        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getResources().getString(R.string.user_edit_title));
        tvTitle.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void initData() {
        // The pattern matches the literal exactly, so parsing gives midnight on 1 January 1920 in
        // the default time zone.
        Date datestart = getDateFromStr("1920年01月01日", "yyyy年MM月dd日");
        startDate = Calendar.getInstance();
        startDate.setTime(datestart);// 开始时间


        // The upper bound is the current moment, so the picker offers no future birthdays.
        Date dateEnd = new Date();// 结束时间
        endDate = Calendar.getInstance();
        endDate.setTime(dateEnd);

    }



    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the cached profile every time the screen comes to the front. The views then show
        // whatever the cache holds at that moment, including values written while another screen
        // was open.
        showUserInfo();
    }

    private void showUserInfo() {
        userInfo = UCManager.getInstance().getUserInfo();
        if (userInfo != null) {
            MyGlideUtil.setHeaderByUserInfo(this, mFmHeadImg, userInfo);

            mSettingNickname.setText(userInfo.getFirstName());
            // Sex code 1 shows the male label and 2 the female label. Any other value, such as 0,
            // shows a third string resource.
            if (userInfo.getSex() == 1) {
                mGender.setText(getResources().getString(R.string.sex_select_male));
            } else if (userInfo.getSex() == 2){
                mGender.setText(getResources().getString(R.string.sex_select_female));
            } else {
                mGender.setText(getResources().getString(R.string.friend_detail_phone));
            }
            mBirthday.setText(userInfo.getBirthDay());

            // An empty account name shows a placeholder resource instead of blank text.
            if (TextUtils.isEmpty(userInfo.getAccountName())) {
                tvSettingAccountname.setText(R.string.setting_account_name);
            } else {
                tvSettingAccountname.setText(userInfo.getAccountName());
            }

            tvSignatureShow.setText(userInfo.getSignature());

            // A non-empty mobile is shown with its area code. For example, area code 44 and mobile
            // 7700900000 give "(+44)7700900000". An empty mobile gives an empty string.
            tvPhone.setText(TextUtils.isEmpty(userInfo.getMobile()) ? "" : "(+" + userInfo.getAreaCode() + ")" + userInfo.getMobile());

            // When the cache has no mobile, fetch this user's record from /user/userInfo with
            // request code 5. On success, show the returned mobile as-is and store it in the
            // cache, so the next resume uses the cached value and skips the fetch.
            if (TextUtils.isEmpty(userInfo.getMobile())) {
                Map<String, String> map = new HashMap<>();
                map.put("tokenId", UCManager.getInstance().getTokenId());
                map.put("uid", String.valueOf(userInfo.getUid()));
                HttpUtils.doPostFormMap(this, "/user/userInfo", map, true, 5, new Response<Object>() {
                    @Override
                    public void next(Object o, int requestCode) {
                        ContactModel temp = (ContactModel) o;
                        if (temp != null) {
                            tvPhone.setText(temp.getMobile());

                            userInfo.setMobile(temp.getMobile());
                            UCManager.getInstance().updateUserInfo(userInfo);
                        }
                    }

                    @Override
                    public void error(ResponseErrorException errorException, int requestCode) {
                        HttpErrorManager.showErrorToast(errorException);
                    }

                    @Override
                    public Type getTypeToken(int requestCode) {
                        // Code 5 maps to BaseResponse<ContactModel>, which is what lets next cast
                        // its argument to ContactModel. Any other code gets null.
                        switch (requestCode) {
                            case 5:
                                return new TypeToken<BaseResponse<ContactModel>>() {
                                }.getType();
                        }
                        return null;
                    }
                }) ;
            }

            // The area field takes priority. The area code is consulted only when area is empty.
            // If the lookup finds no country, the area views keep their previous content, and the
            // flag is set only when a bitmap comes back.
            if (!TextUtils.isEmpty(userInfo.getArea())) {
                CountryAreaRootModel.CountryAreaModel temp = SelectCountryAreaActivity.getCountryInfoByArea(userInfo.getArea());
                if(temp != null) {
                    tvArea.setText(temp.getCountryName());
                    Bitmap bitmap = SelectCountryAreaActivity.getCountryFlagByCode(temp.getCountryCode());
                    if (bitmap != null) {
                        ivArea.setImageBitmap(bitmap);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(userInfo.getAreaCode())) {
                    CountryAreaRootModel.CountryAreaModel temp = SelectCountryAreaActivity.getCountryInfoByAreaCode(userInfo.getAreaCode());
                    if(temp != null) {
                        tvArea.setText(temp.getCountryName());
                        Bitmap bitmap = SelectCountryAreaActivity.getCountryFlagByCode(temp.getCountryCode());
                        if (bitmap != null) {
                            ivArea.setImageBitmap(bitmap);
                        }
                    }
                }
            }

        }
        // Runs after the fields are filled so the background matches the sex just read.
        updateSexBg();
    }

    private void updateSexBg(){
        if(userInfo != null){
            // Only sex 2 selects the girl background. Every other value, including 0, selects the
            // boy background.
            if(userInfo.getSex() == 2){
                headBg.setImageResource(R.drawable.yx_details_girl_headbg);
                rlRoot.setBackgroundResource(R.drawable.yx_details_girl_headbg);
            }else {
                headBg.setImageResource(R.drawable.yx_details_boy_headbg);
                rlRoot.setBackgroundResource(R.drawable.yx_details_boy_headbg);
            }
        }
    }

    /**
     * Builds a bottom action sheet from the shared dialog_bottom layout. Its first text starts the
     * camera path, its second starts the gallery path, and its third just closes the sheet. Each
     * option dismisses the sheet before the permission check, so any permission prompt appears
     * over the bare screen.
     */
    private void setHeadImage() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_bottom, null);
        final TextView camera = view.findViewById(R.id.dialog_title);
        camera.setTextColor(getResources().getColor(R.color.tint_0088ea));
        camera.setTextSize(18);
        camera.setText(getResources().getString(R.string.header_take_photo));
        camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                checkStoragePermission();
            }
        });
        TextView gallery = view.findViewById(R.id.empty_chat);
        gallery.setTextColor(getResources().getColor(R.color.tint_0088ea));
        gallery.setText(getResources().getString(R.string.header_take_file));
        gallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                checkReadPermission();
            }
        });
        TextView cancel = view.findViewById(R.id.cancel);
        cancel.setText(getResources().getString(R.string.sex_select_cancel));
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Without a window the sheet cannot be positioned, so the method returns and the dialog is
        // never shown.
        if (window == null)
            return;
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Full width with wrapped height, anchored at the bottom by the gravity set above.
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        dialog.show();
    }

    /**
     * One handler for every clickable view. The Intent is created up front but is used only by the
     * cases that start another screen by class.
     */
    @OnClick({R.id.iv_left, R.id.rt_qrcode, R.id.rt_sex, R.id.rt_birthday, R.id.tv_exit, R.id.fm_head_img, R.id.fm_nick_name, R.id.rt_signature, R.id.fm_setting_accountname, R.id.rt_area, R.id.iv_photo})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.fm_setting_accountname:
                intent.setClass(this, ChangeAccountNameActivity.class);
                startActivity(intent);
                break;
            case R.id.rt_qrcode:
                intent.setClass(this, QRCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.fm_head_img:
                // The head image opens the large-avatar screen. Changing the avatar goes through
                // iv_photo instead.
                ShowBigHeadActivity.startBigHeader(this, 1);
                break;
            case R.id.fm_nick_name:
                // Prefills the dialog with the cached first name and hands the result to
                // changeName. userInfo must be non-null here, because getFirstName is called on it
                // directly.
                new EditUserNameDialog(this, userInfo.getFirstName(), new EditUserNameDialog.EditResult() {
                    @Override
                    public void callback(String username) {
                        changeName(username);
                    }
                }).show();
                break;
            case R.id.rt_sex:
                selectSex();
                break;
            case R.id.rt_birthday:
                // The picker starts at 2000-01-01 unless a birthday is already shown. In that case
                // the shown text is parsed with yyyy-MM-dd, the same format showDate writes, so a
                // previously picked value round-trips.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(getDateFromStr("2000-1-1", "yyyy-MM-dd"));

                if (mBirthday.getText().length() > 0) {
                    calendar.setTime(getDateFromStr(mBirthday.getText().toString(), "yyyy-MM-dd"));
                }


                showDate(calendar);
                break;
            case R.id.tv_exit:
                quitAccount();
                break;
            case R.id.rt_signature:
                intent.setClass(this, SignatureActivity.class);
                startActivity(intent);
                break;

            case R.id.rt_area:
                startActivity(new Intent(this, SelectCountryAreaActivity.class));
                break;
            case R.id.iv_photo:
                setHeadImage();
                break;
        }
    }

    /**
     * Sends the value under infoKey 1 to /user/editInfo with request code 102. On success it
     * stores the value as username in the cache and shows it in the nickname view. Empty input
     * shows a hint toast and sends nothing.
     */
    private void changeUserInfo(final String username) {
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(this, getResources().getString(R.string.edit_nick_title_hint), Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("infoValue", username);
        map.put("infoKey", String.valueOf(1));
        map.put("tokenId", UCManager.getInstance().getTokenId());
        HttpUtils.doPostFormMap(this, "/user/editInfo", map, false, 102, new Response<Object>() {
            @Override
            public void next(Object o, int requestCode) {
                if (requestCode == 102) {
                    userInfo.setUsername(username);
                    UCManager.getInstance().updateUserInfo(userInfo);
                    mSettingNickname.setText(username);
                }
            }

            @Override
            public void error(ResponseErrorException errorException, int requestCode) {
                HttpErrorManager.showErrorToast(errorException);
            }

            @Override
            public Type getTypeToken(int requestCode) {
                switch (requestCode) {
                    case 102:
                        return new TypeToken<BaseResponse<SetProfile>>() {
                        }.getType();
                }
                return null;
            }
        });
    }

    /**
     * On selection the date is formatted as yyyy-MM-dd, shown at once and then sent to the server.
     * The view therefore changes before the server answers, and next for code 102 later copies
     * that text into the cache.
     */
    private void showDate(Calendar calendar) {//弹出日期时间选择器
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String time = getTime(date, "yyyy-MM-dd");
                mBirthday.setText(time);
                changeBirthdayRequest(time);
            }

        }).setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setDate(calendar)
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .isCenterLabel(false) //是否只显示中间的label文字，false则每项item全部都带有label。
                .build();
        pvTime.show();
    }

    /**
     * Formats with a new SimpleDateFormat on each call, in the default locale and time zone.
     */
    private String getTime(Date date, String str) {
        SimpleDateFormat format = new SimpleDateFormat(str);
        return format.format(date);
    }

    /**
     * Returns null when the text does not match the pattern. The ParseException is only printed,
     * so callers receive null rather than an exception.
     */
    private Date getDateFromStr(String time, String pattern) {

        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            date = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * A confirmation dialog that cannot be dismissed by tapping outside it. Cancel does nothing.
     * Confirm first posts the "handle_audio_exit" string event on the default EventBus and
     * finishes any tracked audio activity, and only then sends the logout request.
     */
    private void quitAccount() {
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(getString(R.string.commondialog_title))
                .setMessage(getString(R.string.dialog_exit_account))
                .setNegativeButton(R.string.commondialog_btn_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //取消退出登录
                            }
                        }).setPositiveButton(R.string.commondialog_btn_sure,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().post("handle_audio_exit");
                        if (MyActivityManager.getInstance().getAudioActivity() != null) {

                            MyActivityManager.getInstance().getAudioActivity().finish();
                        }

                        logoutAccount();
                    }
                }).create().show();
    }

    /**
     * Sends the logout request with request code 2 and this activity as the callback. Success is
     * handled in next. On failure, error only shows a toast and the local login data stays in
     * place.
     */
    private void logoutAccount() {
        String mToken = UCManager.getInstance().getTokenId();

        Map<String, String> map = new HashMap<>();
        map.put("tokenId", mToken);
        map.put("deviceToken", CommonUtils.getInstallIMEI());
        map.put("deviceType", "android");
        map.put("deviceSubType", DeviceUtils.getDeviceModel());

        HttpUtils.doPostFormMap(this, "/user/logout", map, true, 2, this);
    }

    /**
     * Empty input shows a toast and sends nothing. Otherwise /user/changeName is posted with code
     * 102 but with its own callback, so the activity's next for code 102 is not involved. On
     * success the cache gets the new first name and the screen closes, so showUserInfo is not
     * rerun here.
     */
    private void changeName(final String firstName) {

        if (TextUtils.isEmpty(firstName)) {
            Utils.showShortToast(this, getResources().getString(R.string.edit_length_none));
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("tokenId", UCManager.getInstance().getTokenId());
            map.put("firstName", firstName);

            HttpUtils.doPostFormMap(this, "/user/changeName", map, true, 102, new Response<Object>() {
                @Override
                public void next(Object o, int requestCode) {
                    // Re-reads the cache at the moment the reply arrives rather than using the
                    // userInfo field, then writes it back with only the first name changed.
                    UserInfoModel userInfo = UCManager.getInstance().getUserInfo();
                    userInfo.setFirstName(firstName);
                    UCManager.getInstance().updateUserInfo(userInfo);
                    finish();
                }

                @Override
                public void error(ResponseErrorException errorException, int requestCode) {
                    HttpErrorManager.showErrorToast(errorException);
                }

                @Override
                public Type getTypeToken(int requestCode) {
                    // Returns the SetProfile type for every request code, since this callback
                    // serves a single request.
                    return new TypeToken<BaseResponse<SetProfile>>() {
                    }.getType();
                }
            });
        }

    }

    /**
     * Reuses the bottom-sheet layout with male and female as the two options. Each option sets the
     * gender view's text first, and changeGenderRequest then reads that text back, so the order
     * inside each click handler matters.
     */
    private void selectSex() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_bottom, null);
        final TextView camera = view.findViewById(R.id.dialog_title);
        camera.setText(getResources().getString(R.string.sex_select_male));
        camera.setTextSize(16);
        camera.setTextColor(Color.parseColor("#000000"));
        camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                mGender.setText(getResources().getString(R.string.sex_select_male));
                changeGenderRequest();
            }
        });
        TextView gallery = view.findViewById(R.id.empty_chat);
        gallery.setText(getResources().getString(R.string.sex_select_female));
        gallery.setTextSize(16);
        gallery.setTextColor(Color.parseColor("#000000"));
        gallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                mGender.setText(getResources().getString(R.string.sex_select_female));
                changeGenderRequest();
            }
        });
        TextView cancel = view.findViewById(R.id.cancel);
        cancel.setText(getResources().getString(R.string.sex_select_cancel));
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window == null)
            return;
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        dialog.show();
    }

    private void changeGenderRequest() {
        Map<String, String> map = new HashMap<>();
        // The value is derived from the label just set. Text equal to the male string sends 1, and
        // anything else sends 2.
        map.put("infoValue", String.valueOf(mGender.getText().equals(getResources().getString(R.string.sex_select_male)) ? 1 : 2));
        // infoKey selects the profile field on /user/editInfo. This file uses 4 with the gender
        // code, 5 with the birthday and 1 with a name.
        map.put("infoKey", String.valueOf(4));
        map.put("tokenId", UCManager.getInstance().getTokenId());
        // Code 102 routes the reply to this activity's next, which handles gender and birthday
        // edits together.
        HttpUtils.doPostFormMap(this, "/user/editInfo", map, false, 102, this);
    }

    private void changeBirthdayRequest(String time) {
        Map<String, String> map = new HashMap<>();
        map.put("infoValue", time);
        map.put("infoKey", String.valueOf(5));
        map.put("tokenId", UCManager.getInstance().getTokenId());
        HttpUtils.doPostFormMap(this, "/user/editInfo", map, false, 102, this);
    }

    /**
     * Code 2 follows a successful logout. It clears the stored login, stops the push service and
     * opens the login screen with NEW_TASK and CLEAR_TASK, which removes every activity in the
     * task, this one included.
     */
    @Override
    public void next(Object o, int requestCode) {
        switch (requestCode) {
            case 2:
                UCManager.getInstance().clearLoginInfo();
                FlyPushService.stopJPush();
                Intent intent = new Intent(this, LoginRegisterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            // Code 102 does not record which field was sent. It rebuilds both sex and birthday
            // from what the views show and writes both into the cache. For example, after a
            // birthday edit with the female label showing, sex is stored as 2 and the birthday as
            // the new text. A gender label matching neither string stores 0.
            case 102:

                long sex = 0;
                if (mGender.getText().equals(getResources().getString(R.string.sex_select_male))) {
                    sex = 1;
                } else if (mGender.getText().equals(getResources().getString(R.string.sex_select_female))) {
                    sex = 2;
                }
                userInfo = UCManager.getInstance().getUserInfo();
                userInfo.setSex(sex);
                userInfo.setBirthDay(mBirthday.getText().toString());
                UCManager.getInstance().updateUserInfo(userInfo);

                // Repaints the header background for the sex just stored, using the same rule as
                // updateSexBg.
                if(userInfo.getSex() == 2){
                    headBg.setImageResource(R.drawable.yx_details_girl_headbg);
                    rlRoot.setBackgroundResource(R.drawable.yx_details_girl_headbg);
                }else {
                    headBg.setImageResource(R.drawable.yx_details_boy_headbg);
                    rlRoot.setBackgroundResource(R.drawable.yx_details_boy_headbg);
                }
                break;
        }

    }

    @Override
    public void error(ResponseErrorException errorException, int requestCode) {
        HttpErrorManager.showErrorToast(errorException);
    }

    /**
     * Tells HttpUtils how to parse each reply: Logout for code 2 and SetProfile for code 102.
     * Unknown codes return null.
     */
    @Override
    public Type getTypeToken(int requestCode) {
        Type typeToken = null;
        switch (requestCode) {
            case 2:
                typeToken = new TypeToken<BaseResponse<Logout>>() {
                }.getType();
                break;
            case 102:
                typeToken = new TypeToken<BaseResponse<SetProfile>>() {
                }.getType();
                break;

        }
        return typeToken;
    }

    /**
     * Asks any image picker for an item from external images. The chosen content URI arrives in
     * the result intent's data under CODE_GALLERY_REQUEST.
     */
    private void choseHeadImageFromGallery() {
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
        intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST);
    }

    private void choseHeadImageFromCameraCapture() {
        String sdPath = mExtStorDir;
        // 如果外部储存可用
        if (hasSdcard()) {
            File path = new File(sdPath);
            if (!path.exists()) {
                path.mkdirs();
            }
            // The camera writes the full-size photo to this file. The CODE_CAMERA_REQUEST branch
            // later rebuilds the same path to find it.
            File file = new File(sdPath, IMAGE_FILE_NAME);
            Intent intent = null;
            Uri uri = null;
            // From API 24 on, the file is exposed through FileProvider. The authority, package
            // name plus ".fileProvider", has to match a provider declared for the app, or
            // getUriForFile throws. Older versions pass a plain file URI.
            if (Build.VERSION.SDK_INT >= 24) {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file);
            } else {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = Uri.fromFile(file);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, CODE_CAMERA_REQUEST);
        }

    }

    public Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelling any of the three steps shows a toast and returns early, skipping both the
        // switch and the super call.
        if (resultCode == RESULT_CANCELED) {
            Toast.makeText(getApplication(), "取消", Toast.LENGTH_LONG).show();
            return;
        }
        switch (requestCode) {
            case CODE_GALLERY_REQUEST:
                // The picked image's URI goes straight to the crop step.
                cropRawPhoto(intent.getData());
                break;

            case CODE_CAMERA_REQUEST:
                if (hasSdcard()) {
                    // This path equals the one used at capture, because mExtStorDir holds the same
                    // external storage root as a string. The file is converted to a content URI
                    // before cropping.
                    File tempFile = new File(
                            Environment.getExternalStorageDirectory(),
                            IMAGE_FILE_NAME);
                    cropRawPhoto(getImageContentUri(tempFile));
                } else {
                    Toast.makeText(getApplication(), "没有SDCard!", Toast.LENGTH_LONG)
                            .show();
                }
                break;

            // The cropped image is read from mUriPath, not from the result intent, because
            // cropRawPhoto asks the crop activity to write to that file. A read failure is only
            // printed, and the avatar stays unchanged.
            case CODE_RESULT_REQUEST:
                Bitmap bitmap = null;

                try (InputStream in = getContentResolver().openInputStream(mUriPath)) {
                    bitmap = BitmapFactory.decodeStream(in);
                    setImageToHeadView(intent, bitmap);

                } catch (IOException e1) {
                    e1.printStackTrace();
                }

                break;
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Request codes for requestPermissions, telling the camera path (which needs camera and
     * storage) from the gallery path (which needs read access only).
     */
    public static final int PERMISSION_READ_AND_CAMERA = 0;
    public static final int PERMISSION_READ = 1;

    private void checkStoragePermission() {

        // Asks for camera, read and write together when either write storage or camera is denied.
        // The answer arrives in onRequestPermissionsResult under PERMISSION_READ_AND_CAMERA.
        if (ActivityCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
                || ActivityCompat.checkSelfPermission(this, permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[]{permission.CAMERA, permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_READ_AND_CAMERA);
        } else {
            choseHeadImageFromCameraCapture();
        }
    }

    private void checkReadPermission() {

        // Without read access, the gallery is opened only after the grant comes back through
        // onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[]{permission.READ_EXTERNAL_STORAGE}, PERMISSION_READ);
        } else {
            choseHeadImageFromGallery();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_READ_AND_CAMERA:
                // Any denied entry shows a toast and returns without opening the camera. Otherwise
                // the capture starts.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        Toast.makeText(this, "why ??????", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                choseHeadImageFromCameraCapture();
                break;
            case PERMISSION_READ:
                // Opens the gallery only when the first result is a grant. A denial is silent.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    choseHeadImageFromGallery();
                }
                break;
        }
    }

    /**
     * Sends the image to the system crop action at a 1:1 aspect and 480 by 480 output, asking for
     * a JPEG written to mUriPath. The answer returns under CODE_RESULT_REQUEST.
     */
    public void cropRawPhoto(Uri uri) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", output_X);
        intent.putExtra("outputY", output_Y);
        intent.putExtra("return-data", true);

        // A millisecond clock value of 123456 gives the file name 123456pic.jpg, so each crop
        // writes a new file.
        String timeStamp = System.currentTimeMillis() + CROP_IMAGE_FILE_NAME;

        //把输出对象置为文件路径
        mUriPath = Uri.parse("file://" + new File(mExtStorDir, timeStamp).getAbsolutePath());

        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUriPath);

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        // The second put replaces the earlier true under the same key, so the crop result is read
        // from mUriPath rather than from bitmap data in the result intent.
        intent.putExtra("return-data", false);

        startActivityForResult(intent, CODE_RESULT_REQUEST);


    }

    /**
     * 把截取的图片显示到界面当中
     *
     * @param picdata
     * @param bitmap
     */
    private void setImageToHeadView(Intent picdata, Bitmap bitmap) {

        // Shows the new avatar immediately from a version scaled by FileUtils.getZoomImage and
        // encoded as PNG bytes. It then saves the unscaled bitmap with savePicture and uploads
        // that file. The cache and views take the server's avatar value only after the upload
        // succeeds.
        final UserInfoModel userInfo = UCManager.getInstance().getUserInfo();


        Bitmap newbBitmap = FileUtils.getZoomImage(bitmap, 500.0);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        newbBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        MyGlideUtil.setHeaderByContact(this, mFmHeadImg, userInfo, byteArray);

        String savePath = CommonUtils.savePicture(bitmap, IMAGE_FILE_NAME);
        Log.e("zxc", savePath);
        File file = new File(savePath);
        ThirdLibs.getInstance().uploadAvatar(file, UCManager.getInstance().getTokenId(), new RetrofitCallback<ResponseBody>() {
            @Override
            public void onLoading(long total, long progress) {

            }

            @Override
            public void onSuccess(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    // A null body or an unparseable reply throws inside the try, and the message
                    // is shown as a toast. In that case the cache keeps the old avatar while the
                    // view still shows the local preview.
                    AvatarInfo avatarInfo = AvatarInfo.jsonToAvatar(response.body().string());
                    userInfo.setAvatar(avatarInfo.getAvatar());
                    UCManager.getInstance().updateUserInfo(userInfo);
                    // Reloads every view from the updated cache, so the head image is drawn again
                    // from the server's avatar value.
                    showUserInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(EditUserInfoActivity.this, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network or transport failure only shows the throwable's message. The preview
                // set earlier stays visible.
                Toast.makeText(EditUserInfoActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 检查SD卡是否存在
     *
     * @return
     */
    public static boolean hasSdcard() {
        // True only for MEDIA_MOUNTED. A read-only mount returns false.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 按比例缩小图片
     *
     * @param bitmap
     * @return 新的bitmap
     */
    private Bitmap imageZoom(Bitmap bitmap) {
        //图片允许最大空间   单位：KB
        double maxSize = 1000.00;
        //将bitmap放至数组中，意在bitmap的大小（与实际读取的原文件要大）
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Measures the bitmap by encoding it as a quality-100 JPEG in memory. The size in KB comes
        // from integer division of the byte count by 1024, so any fraction of a KB is dropped.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        //将字节换成KB
        double mid = b.length / 1024;
        //判断bitmap占用空间是否大于允许最大空间  如果大于则压缩 小于则不压缩
        if (mid > maxSize) {
            //获取bitmap大小 是允许最大大小的多少倍
            double i = mid / maxSize;
            //开始压缩  此处用到平方根 将宽带和高度压缩掉对应的平方根倍
            bitmap = zoomImage(bitmap, bitmap.getWidth() / Math.sqrt(i),
                    bitmap.getHeight() / Math.sqrt(i));
        }
        // A bitmap at or under 1000 KB is returned unchanged.
        return bitmap;
    }

    /**
     * The scale factors are target size over current size, e.g. 600 / 1200 = 0.5. createBitmap
     * applies them to the whole source area, and the true argument turns on filtering so the
     * scaled pixels are smoothed.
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
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }
}
