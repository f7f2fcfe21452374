/*
 * Edits one group member's permission exception, a per-member rights integer that may differ from
 * the group-wide rights. The intent supplies the group id, the member as a RightsModel, the group
 * rights and a mode. In edit mode the member's saved rights are the starting value; otherwise the
 * group rights are. Four switches show and change bits of persionRight through GMSettingUtil, and
 * a switch whose permission the group itself lacks is disabled. The complete button sends
 * persionRight to the server as an add or an edit, and the remove row deletes the exception. Each
 * successful request broadcasts "group_exceptional_users" and returns to GroupPermissionActivity.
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
import com.ixsazo.yxchat.master.model.RightsModel;
import com.ixsazo.yxchat.utils.ContactStatusUtils;
import com.ixsazo.yxchat.utils.GMSettingUtil;
import com.ixsazo.yxchat.utils.ItalkLog;
import com.ixsazo.yxchat.utils.ShowNameUtils;
import com.ixsazo.yxchat.utils.myGlide.MyGlideUtil;

import java.io.IOException;
import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;

public class EditPersonRightsActivity extends BaseActivity  {



    /**
     * These are the values compared against the "type" extra; only TYPE_EDIT is tested, so any
     * other non-empty value takes the add branch.
     */
    public static String TYPE_ADD_NEW="type_add_new";
    public static String TYPE_EDIT="type_edit";

    @BindView(R.id.txt_right)
    TextView tvRight;
    @BindView(R.id.txt_title)
    TextView tvTitle;
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.tv_name2)
    TextView tvName;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.img_back)
    ImageView ivBack;
    @BindView(R.id.iv_left_bg)
    ImageView ivLeftBg;

    @BindView(R.id.rl_send_message)
    RelativeLayout rlSendMessage;
    @BindView(R.id.sb_send_message)
    SwitchButton sbSendMessage;
    @BindView(R.id.rl_send_media)
    RelativeLayout rlSendMedia;
    @BindView(R.id.sb_send_media)
    SwitchButton sbSendMedia;
    @BindView(R.id.rl_show_link)
    RelativeLayout rlShowLink;
    @BindView(R.id.sb_show_link)
    SwitchButton sbShowLink;
    @BindView(R.id.rl_invate)
    RelativeLayout rlInvate;
    @BindView(R.id.sb_invate)
    SwitchButton sbInvate;
    @BindView(R.id.rl_remove)
    RelativeLayout rlRemove;

    private Unbinder unbinder;
    /**
     * The member being edited, read from the "rightModel" extra; it supplies the uid, name, avatar
     * and, in edit mode, the saved rights.
     */
    private RightsModel rightsModel;
    private String groupId;
    /**
     * Group-wide rights from the GROUP_RIGHTS extra; they decide which switches start checked and
     * which rows may be toggled, but they are never what gets sent.
     */
    private int groupRights ;

    private String type=TYPE_ADD_NEW;


    /**
     * The rights mask that is built and sent; initData overwrites this starting value, and every
     * switch listener rewrites it.
     */
    private int persionRight=2431;


    @Override
    protected int setContentView() {
        return R.layout.activity_edit_person_rights;
    }

    @OnClick({R.id.img_back, R.id.txt_right, R.id.rl_remove,R.id.rl_send_message,R.id.rl_send_media,R.id.rl_show_link,R.id.rl_invate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_right:
                // Logs the mask in decimal, hex and 16-digit zero-padded hex; for example 255
                // gives "255", "ff" and "00000000000000ff".
                ItalkLog.d("xxh",persionRight+"："+ Integer.toHexString(persionRight)+":"+String.format("%016x",persionRight));
                // Edit passes the member's uid as a separate argument as well as in the body; add
                // sends only the body.
                if (type.equals(TYPE_EDIT)){
                    editExceptionalUsers(rightsModel.getUid());
                }else {
                    addExceptionalUser();
                }

                break;

            case R.id.rl_remove:
                // Deletes this member's exception; on success it takes the same return path as add
                // and edit.
                HttpUtils.doDeleteExceptionalUsers(this, groupId,rightsModel.getUid(), UCManager.getInstance().getTokenId(), true, 23, new Response<Object>() {
                    @Override
                    public void next(Object data, int requestId) throws IOException {
                        Toast.makeText(EditPersonRightsActivity.this, getResources().getString(R.string.group_admin_del_new_admin_success), Toast.LENGTH_SHORT).show();
                        Intent intent=new Intent(EditPersonRightsActivity.this,GroupPermissionActivity.class);
                        // With CLEAR_TOP and SINGLE_TOP, an existing GroupPermissionActivity
                        // instance in the task is reused and the activities above it, this one
                        // included, are finished instead of a new copy being stacked.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // The event is posted before the permission screen comes back, so its
                        // subscribers can reload the exception list.
                        EventBus.getDefault().post(new CommentEvent("group_exceptional_users"));
                        startActivity(intent);
                    }

                    @Override
                    public void error(ResponseErrorException e, int requestId) {
                        HttpErrorManager.showErrorToast(e);
                    }

                    @Override
                    public Type getTypeToken(int requestId) {
                        return new TypeToken<BaseResponse<Object>>() {
                        }.getType();
                    }
                });
                break;

            case R.id.rl_send_message:
                // Rows stay tappable even when their switch is disabled, so this check against
                // groupRights shows a toast and stops; otherwise performClick toggles the switch,
                // which runs its change listener.
                if (!GMSettingUtil.getSendMsgRights(groupRights)){
                    Toast.makeText(this, getResources().getString(R.string.group_permission_user_forbid), Toast.LENGTH_SHORT).show();
                    return;
                }
                sbSendMessage.performClick();
                break;
            case R.id.rl_send_media:
                // Same guard for media, with selector 62 read from groupRights.
                if (!GMSettingUtil.getBoolByRight(62,groupRights)){
                    Toast.makeText(this, getResources().getString(R.string.group_permission_user_forbid), Toast.LENGTH_SHORT).show();
                    return;
                }
                sbSendMedia.performClick();
                break;
            case R.id.rl_invate:

                // Same guard for invites, with selector 128.
                if (!GMSettingUtil.getBoolByRight(128,groupRights)){
                    Toast.makeText(this, getResources().getString(R.string.group_permission_user_forbid), Toast.LENGTH_SHORT).show();
                    return;
                }
                sbInvate.performClick();
                break;
            case R.id.rl_show_link:

                // Same guard for links, with selector 256.
                if (!GMSettingUtil.getBoolByRight(256,groupRights)){
                    Toast.makeText(this, getResources().getString(R.string.group_permission_user_forbid), Toast.LENGTH_SHORT).show();
                    return;
                }
                sbShowLink.performClick();
                break;
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取Unbinder
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView() {

        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getResources().getString(R.string.group_permission_exception_limit));
        tvRight.setText(R.string.fly_btn_complete);
        tvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            groupId = getIntent().getStringExtra("groupId");
            rightsModel = (RightsModel) getIntent().getSerializableExtra("rightModel");
            // Falls back to 2431 when the extra is missing.
            groupRights = getIntent().getIntExtra("GROUP_RIGHTS", 2431);
            MyGlideUtil.setHeaderByContact(this, ivHeader, rightsModel);
            tvName.setText(ShowNameUtils.showName(rightsModel));
            // The status callback does nothing here.
            ContactStatusUtils.getContactStatus(this, rightsModel.getUid() + "", tvStatus, new ContactStatusUtils.StatusCallback() {
                @Override
                public void callback(int status) {

                }
            });
            // An absent or empty type extra keeps the default TYPE_ADD_NEW.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("type"))){
                type=getIntent().getStringExtra("type");
            }
            if (type.equals(TYPE_EDIT)){
                rlRemove.setVisibility(View.VISIBLE);
                // The stored rights are a decimal string, for example "2431" becomes 2431; any
                // non-numeric value makes Integer.parseInt throw NumberFormatException.
                persionRight= Integer.parseInt(rightsModel.getRights());
            }else {
                // A new exception starts as a copy of the group rights, so at first it grants
                // exactly what the group does.
                persionRight=groupRights;

            }
            //初始化4个开关的设置
            initSwitchButton();
            // At this point the switches show groupRights, set by initSwitchButton. A switch that
            // is unchecked means the group lacks that permission, so it is disabled and stays off;
            // otherwise it is reset to the member's own bit. For example, if the group allows
            // media but persionRight lacks it, the switch goes from checked to off and stays
            // enabled.
            if (!sbSendMessage.isChecked()){
                sbSendMessage.setEnabled(false);
            }else {
                sbSendMessage.setChecked(GMSettingUtil.getSendMsgRights(persionRight));
            }
            if (!sbSendMedia.isChecked()){
                sbSendMedia.setEnabled(false);
            }else {
                sbSendMedia.setChecked(GMSettingUtil.getBoolByRight(62,persionRight));
            }
            if (!sbShowLink.isChecked()){
                sbShowLink.setEnabled(false);
            }else {
                sbShowLink.setChecked(GMSettingUtil.getBoolByRight(256,persionRight));
            }
            if (!sbInvate.isChecked()){
                sbInvate.setEnabled(false);
            }else {
                sbInvate.setChecked(GMSettingUtil.getBoolByRight(128,persionRight));
            }

            // The listeners are attached only after the initial setChecked calls, so setting up
            // the switches does not change persionRight.
            sbSendMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The message bit is linked to media and links: after it changes, the media
                    // and link switches are re-read from the new mask.
                    persionRight=GMSettingUtil.setSendMsgRights(persionRight,isChecked);
                    sbSendMedia.setChecked(GMSettingUtil.getBoolByRight(62,persionRight));
                    sbShowLink.setChecked(GMSettingUtil.getBoolByRight(256,persionRight));
                }
            });
            sbSendMedia.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // After the media bit changes, only the message switch is re-read from the
                    // mask.
                    persionRight=GMSettingUtil.setSwitchByRight(62,persionRight,isChecked);

                    sbSendMessage.setChecked(GMSettingUtil.getSendMsgRights(persionRight));

                }
            });
            sbShowLink.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // After the link bit changes, the media and message switches are re-read from
                    // the mask.
                    persionRight=GMSettingUtil.setSwitchByRight(256,persionRight,isChecked);
                    sbSendMedia.setChecked(GMSettingUtil.getBoolByRight(62,persionRight));
                    sbSendMessage.setChecked(GMSettingUtil.getSendMsgRights(persionRight));
                }
            });
            sbInvate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The invite bit is independent; no other switch is re-synced.
                    persionRight=GMSettingUtil.setSwitchByRight(128,persionRight,isChecked);
                }
            });
        }
    }

    private void initSwitchButton() {
        // Uses the group's rights, not the member's, so a checked switch here means the group
        // allows that permission; initData relies on this.
        sbSendMessage.setChecked(GMSettingUtil.getSendMsgRights(groupRights));
        sbSendMedia.setChecked(GMSettingUtil.getBoolByRight(62,groupRights));
        sbShowLink.setChecked(GMSettingUtil.getBoolByRight(256,groupRights));
        sbInvate.setChecked(GMSettingUtil.getBoolByRight(128,groupRights));

    }

    private void addExceptionalUser() {
        // A fresh RightsModel carrying only the uid and the mask as a decimal string, for example
        // 2431 becomes "2431".
        RightsModel rightsModel1=new RightsModel();
        rightsModel1.setUid(String.valueOf(rightsModel.getUid()));
        rightsModel1.setRights(String.valueOf(persionRight));
        // All three requests share id 23; each has its own anonymous callback, so the id is not
        // needed to route the reply.
        HttpUtils.doPostExceptionalUsers(this, groupId, UCManager.getInstance().getTokenId(), rightsModel1, true, 23, new Response<Object>() {
            @Override
            public void next(Object data, int requestId) throws IOException {
                // Add and edit show the same success toast.
                Toast.makeText(EditPersonRightsActivity.this, getResources().getString(R.string.group_admin_add_new_admin_success), Toast.LENGTH_SHORT).show();
                Intent intent=new Intent(EditPersonRightsActivity.this,GroupPermissionActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                EventBus.getDefault().post(new CommentEvent("group_exceptional_users"));
                startActivity(intent);



            }

            @Override
            public void error(ResponseErrorException e, int requestId) {

                // On failure only a toast appears; the screen stays open with its switches, so the
                // user can try again.
                HttpErrorManager.showErrorToast(e);

            }

            @Override
            public Type getTypeToken(int requestId) {
                return new TypeToken<BaseResponse<Object>>() {
                }.getType();
            }
        });
    }

    /**
     * cUid names the existing exception to change; the body repeats the same uid along with the
     * new mask.
     */
    private void editExceptionalUsers(String cUid) {
        RightsModel rightsModel1=new RightsModel();
        rightsModel1.setUid(String.valueOf(rightsModel.getUid()));
        rightsModel1.setRights(String.valueOf(persionRight));
        HttpUtils.doPostEditExceptionalUsers(this, groupId, cUid, UCManager.getInstance().getTokenId(), rightsModel1, true, 23, new Response<Object>() {
            @Override
            public void next(Object data, int requestId) throws IOException {
                Toast.makeText(EditPersonRightsActivity.this, getResources().getString(R.string.group_admin_add_new_admin_success), Toast.LENGTH_SHORT).show();
                Intent intent=new Intent(EditPersonRightsActivity.this,GroupPermissionActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                EventBus.getDefault().post(new CommentEvent("group_exceptional_users"));
                startActivity(intent);
            }

            @Override
            public void error(ResponseErrorException e, int requestId) {
                HttpErrorManager.showErrorToast(e);
            }

            @Override
            public Type getTypeToken(int requestId) {
                // The response body is read as an untyped Object; only success or failure is used.
                return new TypeToken<BaseResponse<Object>>() {
                }.getType();
            }
        });

    }


}
