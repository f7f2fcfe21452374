/*
 * Lets the user choose who may see or use one privacy item: the last login time, calls, the mobile
 * number or messages. The item is picked by the int extra "type". The user chooses ALL, FRIEND or
 * NONE and can edit per-user exception lists. One PrivacySettingsModel, loaded from the local
 * database, is shared state. Radio taps write into it, it is handed to PrivacyAddSpecialActivity
 * and replaced by the model that screen returns, and the "complete" button posts it to the server.
 * Only a successful post saves the model locally and broadcasts a refresh event, so until then
 * edits live only in this activity.
 */
package com.ixsazo.yxchat.master.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.event.CommentEvent;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.gson.user.SetProfile;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.PrivacySettingsModel;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;

/**
 * 隐私设置页面
 */

public class PrivacySetActivity extends BaseActivity {


    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.txt_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView ivRight;
    @BindView(R.id.txt_right)
    TextView tvRight;
    @BindView(R.id.rt_all)
    RelativeLayout rtAll;
    @BindView(R.id.iv_all)
    ImageView ivAll;
    @BindView(R.id.rt_friend)
    RelativeLayout rtFriend;
    @BindView(R.id.iv_friend)
    ImageView ivFriend;
    @BindView(R.id.rt_none)
    RelativeLayout rtNone;
    @BindView(R.id.iv_none)
    ImageView ivNone;
    @BindView(R.id.rt_allow)
    RelativeLayout rtAllow;
    @BindView(R.id.tv_allow)
    TextView tvAllow;
    @BindView(R.id.rt_not_allow)
    RelativeLayout rtNotAllow;
    @BindView(R.id.tv_not_allow)
    TextView tvNotAllow;
    /**
     * Which privacy item this page edits: 1 last login, 2 calls, 3 mobile number, 4 messages,
     * matching the titles set in initData.
     */
    private int type;
    /**
     * Request codes for the exception-list screen. onActivityResult compares them against
     * resultCode, so that screen has to finish with these same values.
     */
    public static final int ADD_SPECIAL_ALLOW = 1000;
    public static final int ADD_SPECIAL_NOT_ALLOW = 1001;
    /**
     * The model for the current user. It stays null if the database has no row, and then the
     * exception rows and the complete button do nothing.
     */
    private PrivacySettingsModel settingsModel;
    @BindView(R.id.tv_top)
    TextView tvTop;
    @BindView(R.id.tv_center)
    TextView tvCenter;
    @BindView(R.id.tv_bottom)
    TextView tvBottom;

    @Override
    protected void initView() {
        // The back icon and the text "complete" button are shown. The tick icon is wired to the
        // click handler but kept hidden.
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.im_back);
        ivLeft.setOnClickListener(this);
        tvTitle.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.ic_ab_done);
        ivRight.setVisibility(View.GONE);
        ivRight.setOnClickListener(this);
        tvRight.setText(R.string.fly_btn_complete);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(this);
        rtAll.setOnClickListener(this);
        rtFriend.setOnClickListener(this);
        rtNone.setOnClickListener(this);
        rtAllow.setOnClickListener(this);
        rtNotAllow.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            // Defaults to 1 (last login) when the extra is missing. Type 3 hides the ALL row, so
            // the mobile number can only be limited to friends or nobody.
            type = getIntent().getIntExtra("type", 1);
            if (type == 3) {
                rtAll.setVisibility(View.GONE);
            }
        }
        // updateSpecialView is fed the stored value for this type, which writes that same value
        // back into the model. It also sets the exception rows and their user counts to match.
        settingsModel = DataBaseManager.getInstance().getPrivactSetting(UCManager.getInstance().getUserId());
        if (settingsModel != null) {
            updateDataByType();
            updateSpecialView(getCurrentSelectDataByType());
        }
        // Each page gets three hint lines. Types 2 and 3 leave the top hint blank, and an unknown
        // type clears all three and keeps the layout's title.
        String[] tips = null;
        if (type == 1) {
            tips = new String[]{getResources().getString(R.string.pravicy_lastlogin_hint1), getResources().getString(R.string.pravicy_lastlogin_hint2), getResources().getString(R.string.pravicy_message_hint3)};
            tvTitle.setText(getResources().getString(R.string.privacy_last_login));
        } else if (type == 2) {
            tips = new String[]{"", getResources().getString(R.string.pravicy_call_hint2), getResources().getString(R.string.pravicy_call_hint3)};
            tvTitle.setText(getResources().getString(R.string.privacy_call));
        } else if (type == 3) {
            tips = new String[]{"", getResources().getString(R.string.pravicy_mobile_hint2), getResources().getString(R.string.pravicy_mobile_hint3)};
            tvTitle.setText(getResources().getString(R.string.privacy_mobile));
        } else if (type == 4) {
            tips = new String[]{getResources().getString(R.string.pravicy_message_hint1), getResources().getString(R.string.pravicy_message_hint2), getResources().getString(R.string.pravicy_message_hint3)};
            tvTitle.setText(getResources().getString(R.string.privacy_message));
        } else {
            tips = new String[]{"", "", ""};
        }
        tvTop.setText(tips[0]);
        tvCenter.setText(tips[1]);
        tvBottom.setText(tips[2]);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A radio row only changes the model in memory. Nothing reaches the server or the database
        // until tvRight is tapped.
        if (v == rtAll) {
            updateSpecialView("ALL");
        } else if (v == rtFriend) {
            updateSpecialView("FRIEND");
        } else if (v == rtNone) {
            updateSpecialView("NONE");
        } else if (v == rtAllow && settingsModel != null) {
            Intent intent = new Intent(PrivacySetActivity.this, PrivacyAddSpecialActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("isAllow", true);
            intent.putExtra("settingModel", settingsModel);
            startActivityForResult(intent, ADD_SPECIAL_ALLOW);
        } else if (v == rtNotAllow && settingsModel != null) {
            Intent intent = new Intent(PrivacySetActivity.this, PrivacyAddSpecialActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("isAllow", false);
            intent.putExtra("settingModel", settingsModel);
            startActivityForResult(intent, ADD_SPECIAL_NOT_ALLOW);
        } else if (v == ivLeft) {
            finish();
        } else if (v == tvRight) {
            // Sends whatever is in settingsModel now, including radio choices and exception lists
            // returned earlier. A null model is ignored inside changePrivacy.
            changePrivacy(settingsModel);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_privact_set;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches do the same thing. They replace the in-memory model with the one in the
        // result extras and refresh the user counts. A result with no extras leaves the current
        // model unchanged.
        if (resultCode == ADD_SPECIAL_ALLOW) {
            if (data == null || data.getExtras() == null) {
                return;
            }
            settingsModel = (PrivacySettingsModel) data.getExtras().getSerializable("settingModel");
            setSpecialDataByType();
        } else if (resultCode == ADD_SPECIAL_NOT_ALLOW) {
            if (data == null || data.getExtras() == null) {
                return;
            }
            settingsModel = (PrivacySettingsModel) data.getExtras().getSerializable("settingModel");
            setSpecialDataByType();
        }
    }

    /**
     * Maps the page type to its current choice string, one of "ALL", "FRIEND" or "NONE", read from
     * the model. Returns "" for an unknown type. The caller must make sure settingsModel is not
     * null.
     */
    private String getCurrentSelectDataByType() {
        String selectData = "";
        if (type == 1) {
            selectData = settingsModel.getLastLogin();
        } else if (type == 2) {
            selectData = settingsModel.getSendCall();
        } else if (type == 3) {
            selectData = settingsModel.getShowMobile();
        } else if (type == 4) {
            selectData = settingsModel.getSendMessage();
        }
        return selectData;
    }

    /**
     * Writes the chosen value into the field for this page type and ignores unknown types.
     * Does nothing when settingsModel is null.
     */
    private void setCurrentSelectDataByType(String data) {
        if (settingsModel == null) {
            return;
        }
        if (type == 1) {
            settingsModel.setLastLogin(data);
        } else if (type == 2) {
            settingsModel.setSendCall(data);
        } else if (type == 3) {
            settingsModel.setShowMobile(data);
        } else if (type == 4) {
            settingsModel.setSendMessage(data);
        }
    }

    /**
     * The parameter is the choice string and shadows the type field, so the field is reached as
     * this.type. Only the exception rows that make sense are shown. ALL only needs a "never allow"
     * list and NONE only an "always allow" list. FRIEND needs both, except on the mobile page,
     * where it only needs "never allow".
     */
    private void updateSpecialView(String type) {
        if (type.equals("ALL")) {
            rtAllow.setVisibility(View.GONE);
            rtNotAllow.setVisibility(View.VISIBLE);
            ivAll.setVisibility(View.VISIBLE);
            ivFriend.setVisibility(View.GONE);
            ivNone.setVisibility(View.GONE);
        } else if (type.equals("FRIEND")) {
            if (this.type == 3) {
                rtAllow.setVisibility(View.GONE);
                rtNotAllow.setVisibility(View.VISIBLE);
            } else {
                rtAllow.setVisibility(View.VISIBLE);
                rtNotAllow.setVisibility(View.VISIBLE);
            }
            ivAll.setVisibility(View.GONE);
            ivFriend.setVisibility(View.VISIBLE);
            ivNone.setVisibility(View.GONE);
        } else if (type.equals("NONE")) {
            rtAllow.setVisibility(View.VISIBLE);
            rtNotAllow.setVisibility(View.GONE);
            ivAll.setVisibility(View.GONE);
            ivFriend.setVisibility(View.GONE);
            ivNone.setVisibility(View.VISIBLE);
        }
        // Stores the choice before refreshing the counts. An unrecognised string changes no
        // visibility but is still written into the model.
        setCurrentSelectDataByType(type);
        setSpecialDataByType();
    }

    /**
     * Sets each exception row's label for the current type. An empty list shows the "add" text.
     * Otherwise it shows the number of comma-separated user ids, e.g. "12,34,56" gives 3. Java's
     * split drops trailing empty parts, so "12,34," counts 2.
     */
    private void setSpecialDataByType() {
        if (settingsModel == null) {
            return;
        }
        if (type == 1) {
            if (TextUtils.isEmpty(settingsModel.getLastLoginAlwaysAllowUsers())) {
                tvAllow.setText(getResources().getString(R.string.privacy_special_add));
            } else {
                String[] users = settingsModel.getLastLoginAlwaysAllowUsers().split(",");
                tvAllow.setText(getResources().getString(R.string.privacy_special_users, String.valueOf(users.length)));
            }
            if (TextUtils.isEmpty(settingsModel.getLastLoginAlwaysNotAllowUsers())) {
                tvNotAllow.setText(getResources().getString(R.string.privacy_special_add));
            } else {
                String[] users = settingsModel.getLastLoginAlwaysNotAllowUsers().split(",");
                tvNotAllow.setText(getResources().getString(R.string.privacy_special_users, String.valueOf(users.length)));
            }
        } else if (type == 2) {
            if (TextUtils.isEmpty(settingsModel.getSendCallAlwaysAllowUsers())) {
                tvAllow.setText(getResources().getString(R.string.privacy_special_add));
            } else {
                String[] users = settingsModel.getSendCallAlwaysAllowUsers().split(",");
                tvAllow.setText(getResources().getString(R.string.privacy_special_users, String.valueOf(users.length)));
            }
            if (TextUtils.isEmpty(settingsModel.getSendCallAlwaysNotAllowUsers())) {
                tvNotAllow.setText(getResources().getString(R.string.privacy_special_add));
            } else {
                String[] users = settingsModel.getSendCallAlwaysNotAllowUsers().split(",");
                tvNotAllow.setText(getResources().getString(R.string.privacy_special_users, String.valueOf(users.length)));
            }
        } else if (type == 3) {
            if (TextUtils.isEmpty(settingsModel.getShowMobileAlwaysAllowUsers())) {
                tvAllow.setText(getResources().getString(R.string.privacy_special_add));
            } else {
                String[] users = settingsModel.getShowMobileAlwaysAllowUsers().split(",");
                tvAllow.setText(getResources().getString(R.string.privacy_special_users, String.valueOf(users.length)));
            }
            if (TextUtils.isEmpty(settingsModel.getShowMobileAlwaysNotAllowUsers())) {
                tvNotAllow.setText(getResources().getString(R.string.privacy_special_add));
            } else {
                String[] users = settingsModel.getShowMobileAlwaysNotAllowUsers().split(",");
                tvNotAllow.setText(getResources().getString(R.string.privacy_special_users, String.valueOf(users.length)));
            }
        } else if (type == 4) {
            if (TextUtils.isEmpty(settingsModel.getSendMessageAlwaysAllowUsers())) {
                tvAllow.setText(getResources().getString(R.string.privacy_special_add));
            } else {
                String[] users = settingsModel.getSendMessageAlwaysAllowUsers().split(",");
                tvAllow.setText(getResources().getString(R.string.privacy_special_users, String.valueOf(users.length)));
            }
            if (TextUtils.isEmpty(settingsModel.getSendMessageAlwaysNotAllowUsers())) {
                tvNotAllow.setText(getResources().getString(R.string.privacy_special_add));
            } else {
                String[] users = settingsModel.getSendMessageAlwaysNotAllowUsers().split(",");
                tvNotAllow.setText(getResources().getString(R.string.privacy_special_users, String.valueOf(users.length)));
            }
        }
    }

    /**
     * Only moves the check marks to the stored choice and leaves the exception rows as they are. A
     * value other than the three known strings leaves the layout's marks untouched.
     */
    private void updateDataByType() {
        if (settingsModel == null) {
            return;
        }
        String selectData = getCurrentSelectDataByType();
        if (selectData.equals("ALL")) {
            ivAll.setVisibility(View.VISIBLE);
            ivFriend.setVisibility(View.GONE);
            ivNone.setVisibility(View.GONE);
        } else if (selectData.equals("FRIEND")) {
            ivAll.setVisibility(View.GONE);
            ivFriend.setVisibility(View.VISIBLE);
            ivNone.setVisibility(View.GONE);
        } else if (selectData.equals("NONE")) {
            ivAll.setVisibility(View.GONE);
            ivFriend.setVisibility(View.GONE);
            ivNone.setVisibility(View.VISIBLE);
        }
    }

    private void changePrivacy(PrivacySettingsModel model) {
        if (model == null) {
            return;
        }
        // The callback captures the model passed in. If the user edits again while the request is
        // running, the shared object may change before it is saved.
        HttpUtils.doPostFormMap2(this, model, true, 114, new Response<Object>() {
            @Override
            public void next(Object object, int method) {
                // The local copy and the other screens are updated only after the server accepts
                // the change. They listen for "refresh_privacy" on EventBus.
                DataBaseManager.getInstance().savePrivacySettings(model);
                EventBus.getDefault().post(new CommentEvent("refresh_privacy"));
                Toast.makeText(PrivacySetActivity.this, getResources().getString(R.string.qr_code_save_success), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void error(ResponseErrorException e, int method) {
                // On failure nothing is saved, and the edited model stays in memory so the user
                // can tap complete again.
                HttpErrorManager.showErrorToast(e);
            }

            @Override
            public Type getTypeToken(int method) {
                // Tells the HTTP layer to parse the reply as a BaseResponse wrapping SetProfile.
                // next() ignores the parsed object.
                return new TypeToken<BaseResponse<SetProfile>>() {
                }.getType();
            }
        });
    }

}
