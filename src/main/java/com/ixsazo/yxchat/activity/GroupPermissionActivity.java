/*
 * Lets a group's permissions be viewed and edited through four switches, and lists the members who
 * have individual exceptions. initData reads the group profile, member list, admin rights and
 * group rights from the intent. It then calls getGroupRights, which shows a locally cached value
 * before asking the server, and getExceptionalUsers, which fetches the exception list and copies
 * names and avatars onto it from the member list. Each switch listener folds its toggle into the
 * shared int groupRights, and the complete button posts that int. EventBus events refresh the list
 * after a removal and show or hide the add row when this admin's rights change.
 */
package com.ixsazo.yxchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.kyleduo.switchbutton.SwitchButton;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.adapter.ExceptionalUsersAdapter;
import com.ixsazo.yxchat.event.CommentEvent;
import com.ixsazo.yxchat.event.RightsEvent;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.gson.group.GroupProfile;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.GroupMemberModel;
import com.ixsazo.yxchat.master.model.GroupRightsModel;
import com.ixsazo.yxchat.master.model.RightsListModel;
import com.ixsazo.yxchat.master.model.RightsModel;
import com.ixsazo.yxchat.utils.GMSettingUtil;
import com.ixsazo.yxchat.utils.ItalkLog;
import com.ixsazo.yxchat.utils.Utils;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupPermissionActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView ivBack;
    @BindView(R.id.iv_left_bg)
    ImageView ivLeftBg;
    @BindView(R.id.txt_title)
    TextView tvTitle;
    @BindView(R.id.txt_right)
    TextView tvRight;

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
    @BindView(R.id.rl_add)
    RelativeLayout rlAdd;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    private Unbinder unbinder;

    /**
     * Source of the group id for every request. It arrives under the extra key "GROUP_ID" but
     * holds the whole GroupProfile.
     */
    private GroupProfile groupProfile;//群信息

    private GroupRightsModel groupRightsModel;

    private List<GroupMemberModel> memberList;

    /**
     * Kept as a field so the remove button's handler can dismiss it. It is replaced each time
     * popupDescWindows runs.
     */
    AlertDialog descDialog;//移除确认框

    /**
     * Permission bitmask edited in place by the four switch listeners and sent by editGroupRights.
     * It is set first from the intent, then overwritten by the cached value and again by the
     * server value.
     */
    private int groupRights;

    /**
     * A value of 0 is treated as group owner in initData. Bit 1 << 2 (4) decides whether the add
     * row is shown, both there and in rightsChanged.
     */
    private int adminRights;

    /**
     * Replaced only when the server returns a non-null member list. Adapter positions index into
     * this same list.
     */
    private List<RightsModel> exceptionalUsers;

    private ExceptionalUsersAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unbinder = ButterKnife.bind(this);
        // Registers this activity so onShowEventMessage and rightsChanged receive events;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_group_permission;
    }

    @Override
    protected void initView() {
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getResources().getString(R.string.group_permission_title));
        tvRight.setText(R.string.fly_btn_complete);
        tvRight.setVisibility(View.VISIBLE);

        // Each row forwards a tap to its switch through performClick, so tapping anywhere on the
        // row toggles the switch.
        rlSendMessage.setOnClickListener(onClickListener);
        rlSendMedia.setOnClickListener(onClickListener);
        rlShowLink.setOnClickListener(onClickListener);
        rlInvate.setOnClickListener(onClickListener);


        sbSendMessage.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // groupRights is updated first, then the media and link switches are re-read from
                // it. setChecked on a switch whose state changes fires that switch's listener,
                // which in turn writes its mask and re-syncs sbSendMessage.
                groupRights = GMSettingUtil.setSendMsgRights(groupRights, isChecked);
                sbSendMedia.setChecked(GMSettingUtil.getBoolByRight(62, groupRights));
                sbShowLink.setChecked(GMSettingUtil.getBoolByRight(128 << 1, groupRights));

                sbSendMessage.setBackColorRes(isChecked ? R.color.yx_common : R.color.tint_e5e5e5);
            }
        });
        sbSendMedia.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes mask 62 into groupRights, then derives the message switch from the
                // result, so turning media on or off can flip the message switch too.
                groupRights = GMSettingUtil.setSwitchByRight(62, groupRights, isChecked);
                sbSendMessage.setChecked(GMSettingUtil.getSendMsgRights(groupRights));

                sbSendMedia.setBackColorRes(isChecked ? R.color.yx_common : R.color.tint_e5e5e5);
            }
        });
        sbShowLink.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                groupRights = GMSettingUtil.setSwitchByRight(128 << 1, groupRights, isChecked);
                // The media switch is re-read from its mask 62 and the message switch from
                // getSendMsgRights after the link mask 256 changes.
                sbSendMedia.setChecked(GMSettingUtil.getBoolByRight(62, groupRights));
                sbSendMessage.setChecked(GMSettingUtil.getSendMsgRights(groupRights));

                sbShowLink.setBackColorRes(isChecked ? R.color.yx_common : R.color.tint_e5e5e5);
            }
        });
        sbInvate.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Mask 128 drives only the invite switch, so no other switch is re-read here.
                groupRights = GMSettingUtil.setSwitchByRight(128, groupRights, isChecked);

                sbInvate.setBackColorRes(isChecked ? R.color.yx_common : R.color.tint_e5e5e5);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Starts with no data. The list is filled by getExceptionalUsers through setNewData.
        adapter = new ExceptionalUsersAdapter(R.layout.group_meber_item, null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(GroupPermissionActivity.this, EditPersonRightsActivity.class);
                // The position indexes exceptionalUsers, the same list handed to the adapter. The
                // current groupRights is passed along even if it has not been saved yet.
                intent.putExtra("rightModel", (Serializable) exceptionalUsers.get(position));
                intent.putExtra("type", EditPersonRightsActivity.TYPE_EDIT);
                intent.putExtra("groupId", groupProfile.getGroupid());
                intent.putExtra("GROUP_RIGHTS", groupRights);
                startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A child click opens the removal confirmation for that row's uid.
                popupDescWindows(exceptionalUsers.get(position).getUid());
            }
        });
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            groupProfile = (GroupProfile) getIntent().getSerializableExtra("GROUP_ID");
            memberList = (List<GroupMemberModel>) getIntent().getSerializableExtra("MEMBER_LIST");
            adminRights = getIntent().getIntExtra("ADMIN_RIGHTS", 0);
            groupRights = getIntent().getIntExtra("GROUP_RIGHTS", 0);
            // Sets the switches from the intent value right away, so the screen shows something
            // before the cached or server value arrives.
            initSwitchButton();
            // The owner (0) keeps every control. Otherwise, when bit 1 << 2 is not set, the add
            // row is hidden, both list listeners are cleared and the adapter switches to its admin
            // view, which makes the list read-only.
            if (adminRights == 0) { //群主
            } else if (!GMSettingUtil.getBoolByRight(1 << 2, adminRights)) {//隐藏添加按钮
                rlAdd.setVisibility(View.GONE);
                adapter.setOnItemClickListener(null);
                adapter.setOnItemChildClickListener(null);
                adapter.setAdminView(true);
            }
        }
        // Both requests need groupProfile's id, so they run only after the intent has been read.
        getGroupRights();
        getExceptionalUsers();
    }

    @OnClick({R.id.img_back, R.id.rl_add, R.id.txt_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_right: //完成
                editGroupRights();
                break;
            case R.id.rl_add: //添加成员
                // Hands over the member list, profile, current rights and the present exceptions,
                // opening the search screen in TYPE_EXCEPTION mode.
                Intent intent = new Intent(this, SearchGroupMemberActivity.class);
                intent.putExtra("MEMBER_LIST", (Serializable) memberList);
                intent.putExtra("GROUP_PROFILE", groupProfile);
                intent.putExtra("GROUP_RIGHTS", groupRights);
                intent.putExtra("EXCEPTIONAL_USERS", (Serializable) exceptionalUsers);
                intent.putExtra("type", SearchGroupMemberActivity.TYPE_EXCEPTION);
                startActivity(intent);
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_send_message:
                    sbSendMessage.performClick();
                    break;
                case R.id.rl_send_media:
                    sbSendMedia.performClick();
                    break;
                case R.id.rl_show_link:
                    sbShowLink.performClick();
                    break;
                case R.id.rl_invate:
                    sbInvate.performClick();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取群权限
     */
    private void getGroupRights() {
        // Reads the database copy first so the switches show the stored value while the request is
        // in flight; a successful response overwrites it.
        groupRightsModel = DataBaseManager.getInstance().getGroupRights(groupProfile.getGroupid());
        if (groupRightsModel != null) {
            groupRights = groupRightsModel.getRights();
            initSwitchButton();
        }
        Log.e("123qwe", "mGroupId:" + groupProfile.getGroupid());
        HashMap<String, String> options = new HashMap<>();
        options.put("tokenId", UCManager.getInstance().getTokenId());
        HttpUtils.doGetGroupRights(this, "/group/{gid}/rights", groupProfile.getGroupid(), options,
                new Callback<BaseResponse<GroupRightsModel>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<GroupRightsModel>> call, Response<BaseResponse<GroupRightsModel>> response) {
                        BaseResponse<GroupRightsModel> bodyResponse = response.body();
                        // An empty body or null data leaves the cached state as it is.
                        if (bodyResponse == null || bodyResponse.getData() == null) return;
                        groupRightsModel = bodyResponse.getData();
                        // The response model gets this group's id before it is saved, so the
                        // stored record carries the gid.
                        groupRightsModel.setGid(groupProfile.getGroupid());
                        groupRights = groupRightsModel.getRights();
                        ItalkLog.d("xxh", groupRights + "");
                        DataBaseManager.getInstance().saveGroupRighits(groupRightsModel);
                        if (groupRightsModel != null) {
                            initSwitchButton();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<GroupRightsModel>> call, Throwable throwable) {
                        // On failure only a toast with the throwable's message is shown, and the
                        // cached or intent value stays on the switches.
                        Utils.showShortToast(GroupPermissionActivity.this, throwable.getLocalizedMessage());
                    }
                });
    }

    /**
     * 初始化switch
     */
    private void initSwitchButton() {
        // Each setChecked may fire that switch's listener, which rewrites groupRights from its own
        // current value, so the switches end up consistent with it.
        sbSendMessage.setChecked(GMSettingUtil.getSendMsgRights(groupRights));
        sbSendMedia.setChecked(GMSettingUtil.getBoolByRight(62, groupRights));
        sbShowLink.setChecked(GMSettingUtil.getBoolByRight(128 << 1, groupRights));
        sbInvate.setChecked(GMSettingUtil.getBoolByRight(128, groupRights));
    }

    /**
     * 修改群权限
     */
    private void editGroupRights() {
        GroupRightsModel rights = new GroupRightsModel();
        // Only the rights int is set on a fresh model before it is posted.
        rights.setRights(groupRights);
        HttpUtils.doPostEditRights(this, groupProfile.getGroupid(), UCManager.getInstance().getTokenId(), rights, true, 23, new com.ixsazo.yxchat.http.Response<Object>() {
            @Override
            public Type getTypeToken(int requestCode) {
                return new TypeToken<BaseResponse<Object>>() {
                }.getType();
            }

            @Override
            public void next(Object nextModel, int requestCode) throws IOException {
                Toast.makeText(GroupPermissionActivity.this, getResources().getString(R.string.group_admin_add_new_admin_success), Toast.LENGTH_SHORT).show();
                // The screen closes only on success. On error a toast is shown and the unsaved
                // switch states remain.
                finish();
            }

            @Override
            public void error(ResponseErrorException e, int requestCode) {
                HttpErrorManager.showErrorToast(e);
            }
        });
    }

    /**
     * 获取例外成员列表
     */
    private void getExceptionalUsers() {
        Log.e("123qwe", "mGroupId:" + groupProfile.getGroupid());
        HashMap<String, String> options = new HashMap<>();
        options.put("tokenId", UCManager.getInstance().getTokenId());
        HttpUtils.doGetExceptionalUsers(this, "/group/{gid}/rights/exceptionalUsers", groupProfile.getGroupid(), options,
                new Callback<BaseResponse<RightsListModel>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<RightsListModel>> call, Response<BaseResponse<RightsListModel>> response) {
                        BaseResponse<RightsListModel> bodyResponse = response.body();
                        if (bodyResponse == null || bodyResponse.getData() == null) return;
                        RightsListModel data = bodyResponse.getData();
                        List<RightsModel> members = data.getMembers();
                        if (members != null) {
                            // Each exception is matched to a member by comparing its uid with the
                            // member uid in string form. For example, "1001" matches a member
                            // whose numeric uid is 1001. If several members match, the last one's
                            // fields win.
                            exceptionalUsers = members;
                            for (RightsModel rights : exceptionalUsers) {
                                for (GroupMemberModel member : memberList) {
                                    if (rights.getUid().equals(String.valueOf(member.getUid()))) {
                                        rights.setAvatar(member.getAvatar());
                                        rights.setRemark(member.getRemark());
                                        rights.setUsername(member.getUsername());
                                        rights.setLastName(member.getLastName());
                                        rights.setFirstName(member.getFirstName());
                                    }
                                }
                            }
                            // Gives the adapter the same list object, so click positions map
                            // straight back into exceptionalUsers.
                            adapter.setNewData(exceptionalUsers);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<RightsListModel>> call, Throwable throwable) {
                        Utils.showShortToast(GroupPermissionActivity.this, throwable.getLocalizedMessage());
                    }
                });
    }

    /**
     * 从例外列表移除的提示框
     */
    void popupDescWindows(String uid) {
        // Any exception while inflating or showing the dialog is printed and swallowed, so no
        // dialog appears.
        try {
            View desView = View.inflate(GroupPermissionActivity.this, R.layout.layout_group_admin_details_options, null);
            RelativeLayout removeButton = (RelativeLayout) desView.findViewById(R.id.rl_remove);
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The uid is captured from the row. The dialog is dismissed as soon as the
                    // request starts, not when it finishes.
                    deleteExceptionUsers(uid);
                    descDialog.dismiss();
                }
            });
            TextView tvDesc = desView.findViewById(R.id.tv_desc);
            tvDesc.setText(getResources().getString(R.string.group_permission_remove_from_list));
            descDialog = new AlertDialog.Builder(GroupPermissionActivity.this)
                    .setView(desView)
                    .create();
            descDialog.show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 删除群成员权限
     */
    private void deleteExceptionUsers(String uid) {
        HttpUtils.doDeleteExceptionalUsers(this, groupProfile.getGroupid(), uid, UCManager.getInstance().getTokenId(), true, 23, new com.ixsazo.yxchat.http.Response<Object>() {
            @Override
            public Type getTypeToken(int requestCode) {
                return new TypeToken<BaseResponse<Object>>() {
                }.getType();
            }

            @Override
            public void next(Object nextModel, int requestCode) throws IOException {
                Toast.makeText(GroupPermissionActivity.this, getResources().getString(R.string.group_admin_del_new_admin_success), Toast.LENGTH_SHORT).show();
                // The success event is caught by this activity's own onShowEventMessage, which
                // re-fetches the list.
                EventBus.getDefault().post(new CommentEvent("group_exceptional_users"));
            }

            @Override
            public void error(ResponseErrorException e, int requestCode) {
                HttpErrorManager.showErrorToast(e);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowEventMessage(CommentEvent event) {
        // The message must match exactly the string posted by deleteExceptionUsers for the list to
        // refresh.
        if (event.getMessage().equals("group_exceptional_users")) {//例外成员有变化 刷新列表
            getExceptionalUsers();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void rightsChanged(RightsEvent event) {
        // The event's numeric gid is compared in string form, and events for other groups are
        // ignored.
        if (!groupProfile.getGroupid().equals(String.valueOf(event.getGid()))) return;
        if (event.getType().equals("group_admin_right_change")) {
            adminRights = event.getRight();
            // Only the add row's visibility changes here. The list listeners cleared in initData
            // are not restored.
            if (GMSettingUtil.getBoolByRight(1 << 2, adminRights)) {
                rlAdd.setVisibility(View.VISIBLE);
            } else if (!GMSettingUtil.getBoolByRight(1 << 2, adminRights)) {
                rlAdd.setVisibility(View.GONE);
            }
        }
    }
}
