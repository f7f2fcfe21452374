/*
 * Shows one group member's avatar, name and status with five permission switches, and lets the
 * user grant, change or revoke that member's admin rights in the group named by the launching
 * intent. initData reads the intent, fills groupRight, sets the switches from it and only then
 * attaches listeners, so every later toggle, whether direct or through its row, rewrites
 * groupRight. The complete button sends groupRight to the add or the edit endpoint depending on
 * type, and the remove row calls the delete endpoint. Each success shows a toast, posts a
 * "group_admin_refresh" CommentEvent and returns to GroupAdminActivity.
 */
package com.ixsazo.yxchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.kyleduo.switchbutton.SwitchButton;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.event.CommentEvent;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.GroupAdminModel;
import com.ixsazo.yxchat.master.model.RightsModel;
import com.ixsazo.yxchat.utils.ContactStatusUtils;
import com.ixsazo.yxchat.utils.GMSettingUtil;
import com.ixsazo.yxchat.utils.ItalkLog;
import com.ixsazo.yxchat.utils.ShowNameUtils;
import com.ixsazo.yxchat.utils.myGlide.MyGlideUtil;

import java.io.IOException;
import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;

/**
 * @function 编辑管理员
 */
public class EditAdminActivity extends BaseActivity {
    @BindView(R.id.img_back)
    ImageView ivBack;
    @BindView(R.id.iv_left_bg)
    ImageView ivLeftBg;
    @BindView(R.id.txt_title)
    TextView tvTitle;
    @BindView(R.id.txt_right)
    TextView tvRight;
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.tv_name2)
    TextView tvName;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.rl_change_group_info)
    RelativeLayout rlChangeGroupInfo;
    @BindView(R.id.sb_change_group_info)
    SwitchButton sbChangeGroupInfo;
    @BindView(R.id.rl_delete_msg)
    RelativeLayout rlDeleteMsg;
    @BindView(R.id.sb_delete_msg)
    SwitchButton sbDeleteMsg;
    @BindView(R.id.rl_lock)
    RelativeLayout rlLock;
    @BindView(R.id.sb_lock)
    SwitchButton sbLock;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.sb_top)
    SwitchButton sbTop;
    @BindView(R.id.rl_add)
    RelativeLayout rlAdd;
    @BindView(R.id.sb_add)
    SwitchButton sbAdd;
    @BindView(R.id.rl_remove)
    RelativeLayout rlRemove;
    @BindView(R.id.tv_admin_tip)
    TextView tvAdminTip;
    /**
     * Group id from the "groupId" extra; it is sent with every add, edit and delete request.
     */
    private String groupId;
    /**
     * Member being edited, read from the "groupAdminModel" extra. It is dereferenced without a
     * null check in initData, addAdmin, editAdmin and the remove handler, so launchers must supply
     * it.
     */
    private GroupAdminModel groupAdminModel;
    /**
     * The two values a launcher may pass as the "type" extra. Only TYPE_EDIT_ADMIN is ever
     * compared, so any other non-empty value behaves like adding.
     */
    public static String TYPE_ADD_NEW_ADMIN = "type_add_new_admin";
    public static String TYPE_EDIT_ADMIN = "type_edit_admin";
    /**
     * Stays TYPE_ADD_NEW_ADMIN when the "type" extra is absent or empty, which sends the complete
     * button to addAdmin.
     */
    private String type = TYPE_ADD_NEW_ADMIN;
    private Unbinder unbinder;
    private boolean isFromAdmin = false;   //判断是否 是从管理员界面跳转过来
    /**
     * Rights value edited by the switches and sent as a decimal string. A new admin starts from
     * 399; edit mode replaces it with the member's getRoleRights before any switch is set.
     */
    private int groupRight = 399;

    @Override
    protected int setContentView() {
        return R.layout.activity_edit_admin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up under the window's decor view, so the layout must already be in
        // place when binding runs.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView() {
        // Title bar: back button, title, and the complete button that submits groupRight.
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getResources().getString(R.string.group_admin_edit));
        tvRight.setText(R.string.fly_btn_complete);
        tvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        if (null != getIntent()) {
            groupId = getIntent().getStringExtra("groupId");
            groupAdminModel = (GroupAdminModel) getIntent().getSerializableExtra("groupAdminModel");
            //显示头像与昵称
            MyGlideUtil.setHeaderByContact(this, ivHeader, groupAdminModel);
            tvName.setText(ShowNameUtils.showName(groupAdminModel));
            ContactStatusUtils.getContactStatus(this, groupAdminModel.getUid() + "", tvStatus, new ContactStatusUtils.StatusCallback() {
                @Override
                public void callback(int status) {

                }
            });
            // Edit mode needs a non-empty "type" equal to TYPE_EDIT_ADMIN. It reveals the remove
            // row and seeds groupRight from the member's current role rights.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
                type = getIntent().getStringExtra("type");
                if (type.equals(TYPE_EDIT_ADMIN)) {
                    rlRemove.setVisibility(View.VISIBLE);
                    groupRight = groupAdminModel.getRoleRights();
                }
            }
            isFromAdmin = getIntent().getBooleanExtra("isFromAdmin",false);
            // Read-only mode hides the complete button and disables every row and switch, so the
            // switches only display groupRight. It runs after the type check, so it hides the
            // remove row even in edit mode.
            if (isFromAdmin){
                tvRight.setVisibility(View.GONE);
                rlRemove.setVisibility(View.GONE);
                tvAdminTip.setVisibility(View.VISIBLE);
                rlChangeGroupInfo.setEnabled(false);
                sbChangeGroupInfo.setEnabled(false);
                rlDeleteMsg.setEnabled(false);
                sbDeleteMsg.setEnabled(false);
                rlLock.setEnabled(false);
                sbLock.setEnabled(false);
                rlTop.setEnabled(false);
                sbTop.setEnabled(false);
                rlAdd.setEnabled(false);
                sbAdd.setEnabled(false);
            }
            // Each switch is paired with one power of two (1, 2, 4, 8, 16) and is checked from
            // groupRight. This runs before any listener is attached, so setting the initial states
            // does not rewrite groupRight.
            sbChangeGroupInfo.setChecked(GMSettingUtil.getBoolByRight(1, groupRight));
            sbDeleteMsg.setChecked(GMSettingUtil.getBoolByRight(2, groupRight));
            sbLock.setChecked(GMSettingUtil.getBoolByRight(4, groupRight));
            sbTop.setChecked(GMSettingUtil.getBoolByRight(8, groupRight));
            sbAdd.setChecked(GMSettingUtil.getBoolByRight(16, groupRight));
            // Each listener replaces groupRight using the same value its switch was read with.
            // Keep the getBoolByRight and setSwitchByRight pairs in step when adding or changing a
            // switch.
            sbChangeGroupInfo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    groupRight = GMSettingUtil.setSwitchByRight(1, groupRight, isChecked);
                }
            });
            sbDeleteMsg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    groupRight = GMSettingUtil.setSwitchByRight(2, groupRight, isChecked);
                }
            });
            sbLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    groupRight = GMSettingUtil.setSwitchByRight(4, groupRight, isChecked);
                }
            });
            sbTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    groupRight = GMSettingUtil.setSwitchByRight(8, groupRight, isChecked);
                }
            });
            sbAdd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    groupRight = GMSettingUtil.setSwitchByRight(16, groupRight, isChecked);
                }
            });
        }
    }

    /**
     * Single handler for every clickable id bound in EditAdminActivity_ViewBinding. A new
     * clickable view needs its id in this list and a case below.
     */
    @OnClick({R.id.txt_right, R.id.img_back, R.id.rl_change_group_info, R.id.rl_delete_msg, R.id.rl_lock, R.id.rl_top, R.id.rl_add, R.id.rl_remove})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // A row tap calls performClick on its switch, which toggles it like a direct tap and
            // so runs its listener and updates groupRight.
            case R.id.rl_change_group_info:
                sbChangeGroupInfo.performClick();
                break;
            case R.id.rl_delete_msg:
                sbDeleteMsg.performClick();
                break;
            case R.id.rl_lock:
                sbLock.performClick();
                break;
            case R.id.rl_top:
                sbTop.performClick();
                break;
            case R.id.rl_add:
                sbAdd.performClick();
                break;
            case R.id.rl_remove:
                // Deletes this member's admin role right away, sending the uid as a string with
                // the session token from UCManager. groupRight plays no part here.
                HttpUtils.doDeleteAdmin(this, groupId, String.valueOf(groupAdminModel.getUid()), UCManager.getInstance().getTokenId(), true, 23, new Response<Object>() {
                    @Override
                    public void next(Object ob, int requestCode) throws IOException {
                        Toast.makeText(EditAdminActivity.this, getResources().getString(R.string.group_admin_del_new_admin_success), Toast.LENGTH_SHORT).show();
                        // Tells subscribers to reload the admin list before navigating back.
                        EventBus.getDefault().post(new CommentEvent("group_admin_refresh"));
                        Intent intent2 = new Intent(EditAdminActivity.this, GroupAdminActivity.class);
                        // CLEAR_TOP with SINGLE_TOP returns to an existing GroupAdminActivity in
                        // the task. It finishes the activities above it, this one included, and
                        // hands it the intent instead of creating a new instance.
                        intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent2);
                    }

                    @Override
                    public void error(ResponseErrorException e, int requestCode) {
                        // On failure the screen stays open and the error is shown as a toast.
                        HttpErrorManager.showErrorToast(e);
                    }

                    @Override
                    public Type getTypeToken(int requestCode) {
                        return new TypeToken<BaseResponse<Object>>() {
                        }.getType();
                    }
                });
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_right:
                // Logs groupRight in decimal, in hex and as zero-padded 16-digit hex. For example,
                // the default 399 logs as 399：18f:000000000000018f.
                ItalkLog.d("xxh", groupRight + "：" + Integer.toHexString(groupRight) + ":" + String.format("%016x", groupRight));

                // Only TYPE_EDIT_ADMIN goes to editAdmin; every other type value goes to addAdmin.
                if (type.equals(TYPE_EDIT_ADMIN)) {
                    editAdmin();
                } else {
                    addAdmin();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 新增
     */
    private void addAdmin() {
        // The payload is the member's uid and groupRight, both as strings; with the default rights
        // it sends rights "399".
        RightsModel rightsModel = new RightsModel();
        rightsModel.setUid(String.valueOf(groupAdminModel.getUid()));
        rightsModel.setRights(String.valueOf(groupRight));
        // Posts to the add endpoint. Success and error handling match the remove case, except that
        // the refresh event is posted after the intent is built but before startActivity.
        HttpUtils.doPostAdmin(this, groupId, UCManager.getInstance().getTokenId(), rightsModel, true, 23, new Response<Object>() {
            @Override
            public void next(Object ob, int requestCode) throws IOException {
                Toast.makeText(EditAdminActivity.this, getResources().getString(R.string.group_admin_add_new_admin_success), Toast.LENGTH_SHORT).show();
                Intent intent2 = new Intent(EditAdminActivity.this, GroupAdminActivity.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                EventBus.getDefault().post(new CommentEvent("group_admin_refresh"));
                startActivity(intent2);
            }

            @Override
            public void error(ResponseErrorException e, int requestCode) {
                HttpErrorManager.showErrorToast(e);
            }

            @Override
            public Type getTypeToken(int requestCode) {
                return new TypeToken<BaseResponse<Object>>() {
                }.getType();
            }
        });
    }

    /**
     * 编辑
     */
    private void editAdmin() {
        // Builds the same payload as addAdmin, so the current switch states replace the member's
        // rights as a whole.
        RightsModel rightsModel = new RightsModel();
        rightsModel.setUid(String.valueOf(groupAdminModel.getUid()));
        rightsModel.setRights(String.valueOf(groupRight));
        // Only the endpoint differs from addAdmin; the callbacks behave the same.
        HttpUtils.doPostEditAdmin(this, groupId, UCManager.getInstance().getTokenId(), rightsModel, true, 23, new Response<Object>() {
            @Override
            public void next(Object ob, int requestCode) throws IOException {
                Toast.makeText(EditAdminActivity.this, getResources().getString(R.string.group_admin_add_new_admin_success), Toast.LENGTH_SHORT).show();
                Intent intent2 = new Intent(EditAdminActivity.this, GroupAdminActivity.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                EventBus.getDefault().post(new CommentEvent("group_admin_refresh"));
                startActivity(intent2);
            }

            @Override
            public void error(ResponseErrorException e, int requestCode) {
                HttpErrorManager.showErrorToast(e);
            }

            @Override
            public Type getTypeToken(int requestCode) {
                return new TypeToken<BaseResponse<Object>>() {
                }.getType();
            }
        });
    }
}
