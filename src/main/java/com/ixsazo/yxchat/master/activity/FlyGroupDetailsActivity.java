/*
 * Shows one group chat's details screen and lets the caller edit its name, toggles and membership.
 * initData reads the group id, an optional serialized profile and the caller's GroupAdminModel
 * from the launching intent, then fills the views from the stored conversation, members and rights
 * before asking the server for fresh copies. Most requests report back through next(), error() and
 * getTypeToken() with an integer flag; that flag picks both the Gson response type and the branch
 * that handles the reply, so a new request needs a case in both switches. EventBus subscriptions,
 * registered in onCreate and dropped in onDestroy, reload the screen when other screens change the
 * group, its members or the caller's rights.
 */
package com.ixsazo.yxchat.master.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.kyleduo.switchbutton.SwitchButton;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.activity.ChatFileActivity;
import com.ixsazo.yxchat.activity.ChatSearchActivity;
import com.ixsazo.yxchat.activity.EditUserInfoActivity;
import com.ixsazo.yxchat.activity.GroupNoticeActivity;
import com.ixsazo.yxchat.activity.ManageGroupActivity;
import com.ixsazo.yxchat.activity.QRCodeActivity;
import com.ixsazo.yxchat.event.CommentEvent;
import com.ixsazo.yxchat.event.RightsEvent;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.gson.group.GroupProfile;
import com.ixsazo.yxchat.gson.group.SetGroupProfile;
import com.ixsazo.yxchat.gson.user.SetProfile;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.http.model.SetGroupProfileItem;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.model.ConversationModel;
import com.ixsazo.yxchat.master.model.GroupAdminModel;
import com.ixsazo.yxchat.master.model.GroupListModel;
import com.ixsazo.yxchat.master.model.GroupMemberModel;
import com.ixsazo.yxchat.master.model.GroupRightsModel;
import com.ixsazo.yxchat.master.model.MemberListModel;
import com.ixsazo.yxchat.master.view.YXGroupDetailBMenu;
import com.ixsazo.yxchat.utils.ContactStatusUtils;
import com.ixsazo.yxchat.utils.GMSettingUtil;
import com.ixsazo.yxchat.utils.ImageUtils;
import com.ixsazo.yxchat.utils.ItalkLog;
import com.ixsazo.yxchat.utils.MultiLanguageUtil;
import com.ixsazo.yxchat.utils.ShowNameUtils;
import com.ixsazo.yxchat.utils.Utils;
import com.ixsazo.yxchat.utils.myGlide.MyGlideUtil;
import com.ixsazo.yxchat.view.dialog.CommonDialog;
import com.ixsazo.yxchat.view.dialog.EditUserNameDialog;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class FlyGroupDetailsActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, Response {

    @BindView(R.id.ivLeftBar)
    ImageView ivLeftBar;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tvTitleBar)
    TextView tvTitleBar;
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.ll_group_master)
    LinearLayout llGroupMaster;
    @BindView(R.id.tvMemberCount)
    TextView tvMemberCount;
    @BindView(R.id.gvMember)
    GridView gvMember;
    @BindView(R.id.rt_user)
    RelativeLayout rtUser;
    @BindView(R.id.rt_management)
    RelativeLayout rtManagement;
    @BindView(R.id.rt_notice)
    RelativeLayout rtNotice;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.rt_remark)
    RelativeLayout rtRemark;
    @BindView(R.id.rt_file)
    RelativeLayout rtFile;
    @BindView(R.id.rt_record)
    RelativeLayout rtRecord;
    @BindView(R.id.rt_code)
    RelativeLayout rtCode;
    @BindView(R.id.tv_exit)
    TextView tvExit;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.chat_to_top)
    SwitchButton chatToTop;
    @BindView(R.id.message_free)
    SwitchButton messageFree;
    @BindView(R.id.save_group_chat)
    SwitchButton saveGroupChat;
    @BindView(R.id.rlTrans)
    RelativeLayout rlTrans;

    /**
     * Full member list, from the local database or from the flag 23 reply. It is also passed
     * serialized to the member list, file and management screens, so it can be null there if
     * nothing has loaded yet.
     */
    private List<GroupMemberModel> members;
    private ConversationModel mConversation;
    private GroupProfile mGroupProfile;
    /**
     * While true, a checked callback on saveGroupChat only clears the flag and returns. The first
     * check therefore posts no /group/saveGroupCollect request, and no background colour is set by
     * that callback.
     */
    private boolean isFirst = true;
    /**
     * Cells shown by the grid adapter: at most the first four members, followed by one placeholder
     * whose uid is 0.
     */
    private List<GroupMemberModel> curMembers;
    private Unbinder unbinder;
    /**
     * Numeric group id kept as a string. Several calls parse it with Long.valueOf, so it must hold
     * digits before they run.
     */
    private String mGroupId = "";
    private String mPendingGroupName;
    /**
     * The caller's role in this group, taken from the intent. updateUIByRights does nothing while
     * this is null or its role level is 1.
     */
    private GroupAdminModel myInfo;
    /**
     * Rights read first from the database, then replaced by the server reply in getGroupRights.
     * Rights events only update it once it is non-null.
     */
    private GroupRightsModel groupRights;
    /**
     * The one remove-member dialog. It is set back to null on dismiss, so the next
     * popupDescWindows call builds a new dialog for its own uid.
     */
    AlertDialog descDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for CommentEvent and RightsEvent. It pairs with the unregister in onDestroy,
        // which stops events from reaching a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources and strings for this activity resolve through the context returned by
        // MultiLanguageUtil rather than newBase itself.
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_group_detail_new;
    }

    protected void setToolbarCustomTheme() {
        // Tints the back arrow with tint_666666 and installs it as the action bar's up indicator.
        // Nothing changes when the drawable or the action bar is missing.
        Drawable xIcon = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);
        if (xIcon != null) {
            xIcon.setColorFilter(ContextCompat.getColor(this, R.color.tint_666666), PorterDuff.Mode.SRC_ATOP);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setHomeAsUpIndicator(xIcon);
            }
        }
    }

    @Override
    protected void initView() {
        init();
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            // mConversation is dereferenced without a null check below, so a conversation row must
            // already exist for GROUP_ID.
            mGroupId = getIntent().getStringExtra("GROUP_ID");
            mConversation = DataBaseManager.getInstance().getConversationByLocalId(mGroupId);
            if (getIntent().getExtras() != null) {
                // A profile supplied by the caller is used as is, with no fetch. Without one,
                // getGroupInfo shows the stored copy and then requests the server copy under flag
                // 19.
                GroupProfile group = (GroupProfile) getIntent().getExtras().getSerializable("mGroupProfile");
                myInfo = (GroupAdminModel) getIntent().getExtras().getSerializable("myInfo");
                if(group != null){
                    mGroupProfile = group;
                    updateMasterView();
                } else {
                    getGroupInfo();
                }
            }

            updateInstru();
            getGroupRights();
            // The NoEvent setters keep onCheckedChanged from firing, so loading the stored state
            // does not write it back to the database or send updatePushable. messageFree is
            // checked when the conversation is not marked disturb.
            chatToTop.setCheckedImmediatelyNoEvent(mConversation.isMsgsettop());
            messageFree.setCheckedImmediatelyNoEvent(!mConversation.isDisturb());
            tvName.setText(mConversation.getUsername());

            // Generated from the conversation's name and local id and handed to MyGlideUtil as the
            // fallback image for the group avatar.
            BitmapDrawable bitmapDrawable = new BitmapDrawable(
                    ImageUtils.createBitmapByName(FlyGroupDetailsActivity.this,
                            mConversation.getUsername(), mConversation.getLocalId()));
            MyGlideUtil.setHeaderImage(FlyGroupDetailsActivity.this, ivHeader, mConversation.getImgurl(), bitmapDrawable);
            rtFile.setOnClickListener(this);
            rtRecord.setOnClickListener(this);
            // Stored members are shown at once. Only an empty or missing list triggers the flag 23
            // server fetch, which fills the grid when it returns.
            members = DataBaseManager.getInstance().getMembersByGId(Long.valueOf(mGroupId));
            if (members == null || members.size() == 0)
                getMemberList();
            else
                initMebersView(members);
            initGroupCheck();
        }
    }

    /**
     * Shows the profile's description, or the default hint when the profile or its description is
     * null or empty.
     */
    private void updateInstru(){
        if(mGroupProfile != null && !TextUtils.isEmpty(mGroupProfile.getDescription())){
            tvStatus.setText(mGroupProfile.getDescription());
        }else {
            tvStatus.setText(getString(R.string.group_detail_default_hint));
        }
    }

    /**
     * The switch is on when the database holds a group item for this gid. The absent case clears
     * isFirst, so a later user check really posts the save request. The switch background is
     * yx_common when checked and tint_e5e5e5 otherwise.
     */
    private void initGroupCheck(){
        if(DataBaseManager.getInstance().getGroupItemByGid(mGroupId) == null){
            isFirst = false;
            saveGroupChat.setChecked(false);
        }else {
            saveGroupChat.setChecked(true);
        }
        saveGroupChat.setBackColorRes(saveGroupChat.isChecked() ? R.color.yx_common:R.color.tint_e5e5e5);
    }

    /**
     * Finds the caller in members by comparing string forms of the ids, for example "1005" against
     * "" + 1005, and shows that member's display name. The text is empty when the caller is not in
     * the list.
     */
    private void updateMyGroupRemark(){
        if(members== null || members.size() == 0){
            return;
        }
        String userId = UCManager.getInstance().getUserId() + "";
        String remark = "";
        for(GroupMemberModel itemO:members){
            if(("" + itemO.getUid()).equals(userId)){
                remark = ShowNameUtils.showName(itemO);
                break;
            }
        }
        tvRemark.setText(remark);
    }

    private void init() {
        // Wires every click and check listener and attaches the grid adapter. initData relies on
        // these, so the toggles it sets later run with the listeners in place.
        ivLeftBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitleBar.setText(getString(R.string.group_info));
        ivEdit.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        rtManagement.setOnClickListener(this);
        rtCode.setOnClickListener(this);
        rtNotice.setOnClickListener(this);
        rtRemark.setOnClickListener(this);
        tvExit.setOnClickListener(this);
        tvClear.setOnClickListener(this);
        chatToTop.setOnCheckedChangeListener(this);
        messageFree.setOnCheckedChangeListener(this);
        saveGroupChat.setOnCheckedChangeListener(this);
        gvMember.setAdapter(adapter);
        gvMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupMemberModel model = curMembers.get(position);
                // Uid 0 marks the add placeholder. Its intent lists every stored member uid as
                // ADD_MEMBER, read again from the database rather than from curMembers, so the add
                // screen knows who is already in the group.
                if (model.getUid() == 0) {
                    List<GroupMemberModel> models = DataBaseManager.getInstance().getMembersByGId(Long.valueOf(mGroupId));
                    String[] add = new String[models.size()];
                    for (int i = 0; i < models.size(); i++) {
                        add[i] = String.valueOf(models.get(i).getUid());
                    }
                    Intent intent = new Intent(FlyGroupDetailsActivity.this, AddGroupChatActivity.class);
                    intent.putExtra("TYPE",5);
                    intent.putExtra("GROUP_ID", mGroupId);
                    Bundle mBundle = new Bundle();
                    mBundle.putStringArray("ADD_MEMBER", add);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                } else if(model.getUid() == UCManager.getInstance().getUserId()) {
                    Intent intent = new Intent(FlyGroupDetailsActivity.this, EditUserInfoActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(FlyGroupDetailsActivity.this, FlyFriendDetailsActivity.class);
                    intent.putExtra("GROUP_ID","" + model.getUid());
                    startActivity(intent);
                }
            }
        });
        tvMemberCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full member list with members serialized as member_data and the gid as
                // group_id.
                Intent intent = new Intent(FlyGroupDetailsActivity.this, GroupMembersActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("member_data", (Serializable) members);
                intent.putExtras(bundle);
                intent.putExtra("group_id", mGroupId);
                startActivity(intent);
            }
        });
    }

    /**
     * The new name is kept aside until the request succeeds. The flag 20 handler then writes it
     * into mConversation and copies it from there into the stored profile.
     */
    private void setGroupInfo(SetGroupProfileItem o){
        mPendingGroupName = o.getName();
        Map<String, String> params = new HashMap<>();
        // Type 1 sends the new name as content for /group/changeSetting, and flag 20 routes the
        // success reply to the rename branch in next().
        params.put("content", o.getName());
        params.put("type", String.valueOf(1));
        params.put("tokenId", UCManager.getInstance().getTokenId());
        params.put("groupId", mGroupId);
        HttpUtils.doPostFormMap(FlyGroupDetailsActivity.this,
                "/group/changeSetting", params, true, 20, FlyGroupDetailsActivity.this);
    }

    @Override
    public void onClick(View v) {
        if (v == ivMore) {
            // Menu item 1 opens the complaint screen for this group id with type 1. Dismissing the
            // menu hides the see-through background view the menu was given.
            final YXGroupDetailBMenu menuWindow = new YXGroupDetailBMenu(this, new YXGroupDetailBMenu.ActionClick() {
                @Override
                public void itemClick(int item) {
                    if(item == 1){
                        ComplaintTypeActivity.startComplaintType(FlyGroupDetailsActivity.this,Long.parseLong(mGroupId),1);
                    }
                }
            },rlTrans);
            menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    menuWindow.setBgTransViewShow(false);
                }
            });
        } else if (v == ivEdit) {
            // The dialog starts from the conversation's current name. The confirmed text goes to
            // setGroupInfo, and the screen changes only after flag 20 succeeds.
            new EditUserNameDialog(FlyGroupDetailsActivity.this,
                    mConversation.getUsername(),getResources().getString(R.string.yx_edit_group_username),
                    new EditUserNameDialog.EditResult(){

                @Override
                public void callback(String result) {
                    SetGroupProfileItem o = new SetGroupProfileItem();
                    o.setName(result);
                    setGroupInfo(o);
                }
            }).show();
        } else if (v == rtCode) {
            Intent intent = new Intent(this, QRCodeActivity.class);
            intent.putExtra("GROUP_ID", mGroupId);
            startActivity(intent);
        } else if (v == rtFile) {
            Intent intent = new Intent(FlyGroupDetailsActivity.this, ChatFileActivity.class);
            intent.putExtra("User_ID", mGroupId);
            Bundle bundle = new Bundle();
            bundle.putSerializable("member_data", (Serializable) members);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v == rtRecord) {
            ChatSearchActivity.startChatSearch(FlyGroupDetailsActivity.this,mGroupId);
        } else if (v == rtManagement) {
            // mGroupProfile must be loaded here, because its group id is set before it is passed
            // along with members and myInfo.
            Intent intent = new Intent(FlyGroupDetailsActivity.this, ManageGroupActivity.class);
            intent.putExtra("MEMBER_LIST", (Serializable) members);
            mGroupProfile.setGroupid(mGroupId);
            intent.putExtra("GROUP_PROFILE", mGroupProfile);
            intent.putExtra("MYINFO",myInfo);
            startActivity(intent);
        } else if (v == rtNotice) {
            boolean master = false;
            // The caller counts as owner when the profile's owner_id string equals the caller's id
            // as a string. The notice screen gets the announcement, or "" when none is loaded.
            if(mGroupProfile != null && mGroupProfile.getOwner_id().equals(String.valueOf(UCManager.getInstance().getUserId()))){
                master = true;
            }
            Intent intent = new Intent(FlyGroupDetailsActivity.this, GroupNoticeActivity.class);
            intent.putExtra("GROUP_ID", mGroupId);
            intent.putExtra("group_notice",(mGroupProfile != null && mGroupProfile.getAnnouncement() != null) ? mGroupProfile.getAnnouncement() : "");
            intent.putExtra("group_owner",master);
            startActivity(intent);
        } else if (v == rtRemark) {
            Intent intent = new Intent(FlyGroupDetailsActivity.this, EditGroupRemarkActivity.class);
            intent.putExtra("gid", mGroupId);

            // The current remark is read back from the displayed text, as filled by
            // updateMyGroupRemark.
            String remark = tvRemark.getText().toString().trim();
            if(remark == null){
                remark = "";
            }
            intent.putExtra("oldRemark",remark);
            startActivity(intent);
        } else if (v == tvExit) {
            // The owner gets a toast and stays in the group. Anyone else posts /group/delMember
            // without a uidGroup, and the flag 26 branch of next() then clears local data and
            // leaves.
            if(mGroupProfile != null && mGroupProfile.getOwner_id().equals(String.valueOf(UCManager.getInstance().getUserId()))){
                Toast.makeText(FlyGroupDetailsActivity.this,getResources().getString(R.string.groupmaster_can_not_exit),Toast.LENGTH_SHORT).show();
                return;
            }
            exitGroupList();
        } else if (v == tvClear) {
            CommonDialog dialog = new CommonDialog(this,"",getResources().getString(R.string.commondialog_content_clear), new CommonDialog.ComommonItemClick() {
                @Override
                public void callback(int id) {
                    // Id 100 is the confirm callback. It deletes every stored message of this
                    // conversation and posts "clear_message" so other screens can drop what they
                    // show.
                    if(id == 100){
                        DataBaseManager.getInstance().deleteMsgItemsByLocalId(mConversation.getLocalId(), mConversation.getIsPrivate());
                        EventBus.getDefault().post(new CommentEvent("clear_message"));
                    }
                }
            });
            dialog.show();

        }
    }

    private void updateMasterView() {
        // Only the owner sees the master block and the management row. The description is
        // refreshed at the same time because the profile may have just changed.
        if(mGroupProfile != null && mGroupProfile.getOwner_id().equals(String.valueOf(UCManager.getInstance().getUserId()))){
            llGroupMaster.setVisibility(View.VISIBLE);
            rtManagement.setVisibility(View.VISIBLE);
        }else{
            llGroupMaster.setVisibility(View.GONE);
            rtManagement.setVisibility(View.GONE);
        }
        updateInstru();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch persists its state. chat_to_top writes the conversation row, message_free
        // writes the inverse as disturb and then tells the server, and save_group_chat adds or
        // removes the group from the saved list.
        switch (buttonView.getId()) {
            case R.id.chat_to_top:
                if (mConversation != null) {
                    mConversation.setMsgsettop(isChecked);
                    DataBaseManager.getInstance().updateConversation(mConversation);
                }
                // The background colour updates even when mConversation is null, so the switch
                // still looks right.
                chatToTop.setBackColorRes(isChecked ? R.color.yx_common:R.color.tint_e5e5e5);
                break;
            case R.id.message_free:
                if (mConversation != null) {
                    mConversation.setDisturb(!isChecked);
                    DataBaseManager.getInstance().updateConversation(mConversation);
                }
                messageFree.setBackColorRes(isChecked ? R.color.yx_common:R.color.tint_e5e5e5);
                // Sends the new pushable value; the flag 133 reply then records it in the cached
                // profile.
                updatePushable();
                ItalkLog.sysOut("修改群离线消息通知");
                break;
            case R.id.save_group_chat:
                // Only a check that arrives after isFirst is cleared posts the add request.
                // Unchecking always clears isFirst and posts the remove request.
                if(isChecked){
                    if(isFirst){
                        isFirst = false;
                        return;
                    }
                    addGroupList();
                }else {
                    isFirst = false;
                    moveGroupList();
                }
                saveGroupChat.setBackColorRes(isChecked ? R.color.yx_common:R.color.tint_e5e5e5);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initMebersView(List<GroupMemberModel> modelList) {
        // The count shows the full list size, but the grid gets at most four members. For example,
        // 7 members show a count of 7 and five cells: members 0 to 3 plus the add placeholder.
        tvMemberCount.setText(getResources().getString(R.string.yx_gd_member_count, String.valueOf(modelList.size())));
        if (curMembers == null)
            curMembers = new ArrayList<>();
        else
            curMembers.clear();
        if (modelList.size() <= 4) {
            curMembers.addAll(modelList);
        } else {
            for (int i = 0; i < 4; i++) {
                curMembers.add(modelList.get(i));
            }
        }
        // The remark is recomputed from the members field, not from modelList.
        updateMyGroupRemark();
        // Placeholder with uid 0. The adapter draws it as the add cell and the click listener
        // opens the add screen for it.
        GroupMemberModel member = new GroupMemberModel();
        member.setUid(0);
        member.setUsername(getString(R.string.group_black_list_add));
        curMembers.add(member);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the dialog only when none is showing; its remove row captures the uidGroup from the
     * call that built it. Any exception while building or showing it is printed and swallowed.
     */
    void popupDescWindows(final long uidGroup){

        try {

            if (descDialog == null) {
                View popupView = View.inflate(this, R.layout.layout_group_details_options, null);
                RelativeLayout rlRemoveMember = (RelativeLayout) popupView.findViewById(R.id.rl_remove);
                rlRemoveMember.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delGroupMembers(uidGroup);
                        descDialog.dismiss();
                    }
                });
                descDialog = new AlertDialog.Builder(this)
                        .setView(popupView)
                        .create();
                descDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        descDialog = null;
                    }
                });
            }
            descDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void delGroupMembers(final long uidGroup) {
        Map<String, String> params = new HashMap<>();
        params.put("tokenId", UCManager.getInstance().getTokenId());
        params.put("uidGroup", String.valueOf(uidGroup));
        params.put("groupId", mGroupId);
        // Uses flag 26 with its own callback, so the leave-group branch in next() is not run here.
        // On success the member is removed locally and the grid is rebuilt from the database.
        HttpUtils.doPostFormMap(this, "/group/delMember", params, true, 26, new Response<Object>() {
            @Override
            public void next(Object o, int flag) {
            DataBaseManager.getInstance().deleteMemberByGidAndUid(Long.valueOf(mGroupId), uidGroup);
            List<GroupMemberModel> memberList = DataBaseManager.getInstance().getMembersByGId(Long.valueOf(mGroupId));
            if (memberList != null) {
                initMebersView(memberList);
            }
            }

            @Override
            public void error(ResponseErrorException e, int flag) {
                HttpErrorManager.showErrorToast(e);
            }

            @Override
            public Type getTypeToken(int flag) {
                return new TypeToken<BaseResponse<Object>>() {
                }.getType();
            }
        });
    }

    private void getGroupInfo() {
        // The stored profile is shown first and the server copy then overwrites it through flag
        // 19. The header fallback image is still built from the conversation's name and local id.
        mGroupProfile = DataBaseManager.getInstance().getGroupProfile(mGroupId);
        if(mGroupProfile != null){
            if(!TextUtils.isEmpty(mGroupProfile.getName())){
                tvName.setText(mGroupProfile.getName());
                BitmapDrawable bitmapDrawable = new BitmapDrawable(
                        ImageUtils.createBitmapByName(FlyGroupDetailsActivity.this,
                                mConversation.getUsername(), mConversation.getLocalId()));
                MyGlideUtil.setHeaderImage(FlyGroupDetailsActivity.this, ivHeader, mGroupProfile.getAvatar(), bitmapDrawable);
            }
            updateMasterView();
            // The saved-list switch follows the profile's collect flag without firing the
            // listener, so no add or remove request is sent.
            saveGroupChat.setCheckedImmediatelyNoEvent(mGroupProfile.isHasCollect());
        }
        Map<String, String> params = new HashMap<>();
        params.put("tokenId", UCManager.getInstance().getTokenId());
        params.put("groupId", mGroupId);

        HttpUtils.doPostFormMap(this, "/group/fetchBaseInfo", params, true, 19, this);
    }

    private void getGroupRights() {
        // Stored rights are applied at once. The Retrofit callback then replaces them, saves them
        // under this gid and applies them again.
        groupRights = DataBaseManager.getInstance().getGroupRights(mGroupId);
        if(groupRights != null){
            updateUIByRights(groupRights.getRights());
        }
        Log.e("123qwe","mGroupId:" + mGroupId);
        Map<String, String> params = new HashMap<>();
        params.put("tokenId", UCManager.getInstance().getTokenId());
        HttpUtils.doGetGroupRights(FlyGroupDetailsActivity.this, "/group/{gid}/rights", mGroupId, params, new retrofit2.Callback<BaseResponse<GroupRightsModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<GroupRightsModel>> call, retrofit2.Response<BaseResponse<GroupRightsModel>> response) {
                BaseResponse<GroupRightsModel> baseResponse = response.body();
                // A missing body or missing data leaves the cached rights and the screen
                // unchanged.
                if (baseResponse == null || baseResponse.getData() == null) {
                    return;
                }
                groupRights = baseResponse.getData();
                groupRights.setGid(mGroupId);
                DataBaseManager.getInstance().saveGroupRighits(groupRights);
                updateUIByRights(groupRights.getRights());
                // members may still be loading from the server
                if (members != null) {
                    initMebersView(members);
                }
                ItalkLog.d("xxh","" + groupRights);
            }

            @Override
            public void onFailure(Call<BaseResponse<GroupRightsModel>> call, Throwable t) {
                // Network failures only show the throwable's localized message; the stored rights
                // stay in effect.
                Utils.showShortToast(FlyGroupDetailsActivity.this, t.getLocalizedMessage());
            }
        });

    }

    private void getMemberList() {
        Log.e("123qwe","mGroupId:" + mGroupId);
        Map<String, String> params = new HashMap<>();
        params.put("tokenId", UCManager.getInstance().getTokenId());
        params.put("groupId", mGroupId);
        // The flag 23 reply replaces members and rebuilds the grid.
        HttpUtils.doPostFormMap(FlyGroupDetailsActivity.this, "/group/fetchMembers", params, true, 23, this);
    }

    /**
     * Run after a successful save (flag 31). The flag 18 reply stores the returned group items,
     * and initGroupCheck reads those items to decide whether the switch starts on.
     */
    private void getGroupList() {
        Map<String, String> params = new HashMap<>();
        params.put("tokenId", UCManager.getInstance().getTokenId());
        HttpUtils.doPostFormMap(FlyGroupDetailsActivity.this, "/group/fetchGroupCollectInfo", params, false, 18, this);
    }
    private void addGroupList() {
        Map<String, String> params = new HashMap<>();
        params.put("tokenId", UCManager.getInstance().getTokenId());
        params.put("groupId",mGroupId);
        HttpUtils.doPostFormMap(FlyGroupDetailsActivity.this, "/group/saveGroupCollect", params, true, 31, this);
    }
    private void moveGroupList() {
        Map<String, String> params = new HashMap<>();
        params.put("tokenId", UCManager.getInstance().getTokenId());
        params.put("groupId",mGroupId);
        HttpUtils.doPostFormMap(FlyGroupDetailsActivity.this, "/group/delGroupCollect", params, true, 32, this);
    }
    /**
     * Leaves the group. This uses the same endpoint and flag as removing a member, but the reply
     * goes to next() case 26.
     */
    private void exitGroupList() {
        Map<String, String> params = new HashMap<>();
        params.put("tokenId", UCManager.getInstance().getTokenId());
        params.put("groupId",mGroupId);
        HttpUtils.doPostFormMap(FlyGroupDetailsActivity.this, "/group/delMember", params, true, 26, this);
    }

    private void updatePushable() {
        Map<String, String> params = new HashMap<>();
        params.put("tokenId", UCManager.getInstance().getTokenId());
        // Sends "1" when messageFree is checked, otherwise "0". The gid is put into the path by
        // plain string replacement.
        params.put("pushable",messageFree.isChecked() ? "1" : "0");
        HttpUtils.doPostFormMap(FlyGroupDetailsActivity.this,
                "/group/{gid}/updatePushable".replace("{gid}",mGroupId), params, true, 133, this);
    }


    @Override
    public void next(Object o, int flag) {
        switch (flag) {
            case 18:
                // Stores the saved-group list only when it is non-empty; an empty reply leaves the
                // stored items as they are.
                GroupListModel listModels = (GroupListModel) o;
                if (listModels.getInfo() != null
                        && listModels.getInfo().size() != 0) {
                    DataBaseManager.getInstance().saveGroupItems(listModels.getInfo());
                }
                break;
            case 19:
                // Replaces the profile with the server copy. The header and name change only when
                // the name is non-empty, but the owner views and the save switch are always
                // refreshed.
                mGroupProfile = (GroupProfile) o;
                if(mGroupProfile != null){
                    mGroupProfile.getOwner_id().equals(UCManager.getInstance().getUserId());
                }

                if(!TextUtils.isEmpty(mGroupProfile.getName())){
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(
                            ImageUtils.createBitmapByName(FlyGroupDetailsActivity.this,
                                    mConversation.getUsername(), mConversation.getLocalId()));
                    MyGlideUtil.setHeaderImage(FlyGroupDetailsActivity.this, ivHeader, mGroupProfile.getAvatar(), bitmapDrawable);
                    tvName.setText(mGroupProfile.getName());
                }
                updateMasterView();
                saveGroupChat.setCheckedImmediatelyNoEvent(mGroupProfile.isHasCollect());
                break;
            case 20:
                // Only the conversation's and the cached profile's names change. Other screens
                // reload through the "update_group_info" event.
                mConversation.setUsername(mPendingGroupName);
                // The stored profile, if any, takes the confirmed name. The posted event also
                // reaches this activity's own subscriber, which reloads the profile and members.
                GroupProfile profile = DataBaseManager.getInstance().getGroupProfile(mGroupId);
                if(profile != null){
                    profile.setName(mConversation.getUsername());
                    DataBaseManager.getInstance().saveGroupProfile(profile);
                }
                Toast.makeText(this,getResources().getString(R.string.toast_change_group_name),Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new CommentEvent("update_group_info"));
                break;
            case 5:
                // Copies the returned mobile number onto the stored contact with the same uid.
                // Nothing is saved when that contact is not stored.
                ContactModel contactModel = (ContactModel) o;
                if(contactModel != null){
                    String uid = contactModel.getUid() + "";
                    String mobile = contactModel.getMobile();
                    ContactModel model = DataBaseManager.getInstance().getContactById(uid);
                    if(model != null){
                        model.setMobile(mobile);
                        DataBaseManager.getInstance().updateContact(model);
                    }
                }
                break;

            case 23:
                MemberListModel memberList = (MemberListModel) o;
                // members is replaced even when the reply has no members, in which case the grid
                // is not rebuilt.
                members = memberList.getMembers();
                if (memberList != null && members != null)
                    initMebersView(memberList.getMembers());

                break;

            case 26:
                // Removes the caller's membership, the conversation and the saved group item
                // locally. It then posts the switch to FlyMainActivity and finish() to the UI
                // thread.
                DataBaseManager.getInstance().deleteMemberByGidAndUid(Long.valueOf(mGroupId), UCManager.getInstance().getUserId());
                DataBaseManager.getInstance().deleteConversation(mConversation);
                DataBaseManager.getInstance().deleteGroupItemByGid(mGroupId);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(FlyGroupDetailsActivity.this,FlyMainActivity.class));
                        finish();
                    }
                });
                break;

            case 31:
                // Refetches the saved-group list so the local group items include this group, then
                // shows a toast.
                getGroupList();
                Toast.makeText(FlyGroupDetailsActivity.this,getResources().getString(R.string.toast_hint_detail_add_group),Toast.LENGTH_SHORT).show();
                break;

            case 32:
                // Drops the local saved-group item, so initGroupCheck starts the switch off next
                // time.
                DataBaseManager.getInstance().deleteGroupItemByGid(mGroupId);
                Toast.makeText(FlyGroupDetailsActivity.this,getResources().getString(R.string.toast_hint_detail_del_group),Toast.LENGTH_SHORT).show();
                break;

            case 133:
                // Saves the state sent in updatePushable when a profile is loaded.
                if (mGroupProfile == null)
                    break;
                mGroupProfile.setPushable(messageFree.isChecked() ? 1 : 0);
                DataBaseManager.getInstance().updateGroupProfile(mGroupProfile);
                break;

            default:
                break;
        }
    }

    @Override
    public void error(ResponseErrorException e, int flag) {
        // Every flag handled through this listener shares the same error toast, and no local state
        // is rolled back.
        HttpErrorManager.showErrorToast(e);
    }

    @Override
    public Type getTypeToken(int flag) {
        // Maps each request flag to the Gson type of its reply. Flags 26, 31 and 32 use Object
        // because their replies are not read. Any flag not listed returns null.
        switch (flag) {
            case 5:
                return new TypeToken<BaseResponse<ContactModel>>() {
                }.getType();

            case 18:
                return new TypeToken<BaseResponse<GroupListModel>>() {
                }.getType();

            case 19:
                return new TypeToken<BaseResponse<GroupProfile>>() {
                }.getType();

            case 20:
                return new TypeToken<BaseResponse<SetGroupProfile>>() {
                }.getType();

            case 23:
                return new TypeToken<BaseResponse<MemberListModel>>() {
                }.getType();

            case 26:
                return new TypeToken<BaseResponse<Object>>() {
                }.getType();
            case 31:
                return new TypeToken<BaseResponse<Object>>() {
                }.getType();
            case 32:
                return new TypeToken<BaseResponse<Object>>() {
                }.getType();

            case 133:
                return new TypeToken<BaseResponse<SetProfile>>() {
                }.getType();

        }
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateGroupInfo(CommentEvent event) {
        // "update_group_info" reloads both the profile and the members from the server.
        if (event.getMessage().equals("update_group_info")) {
            getGroupInfo();
            getMemberList();
        }else if(event.getMessage().equals("refresh_group_member")){
            // The event's long parameter must equal this group's numeric id; otherwise the stored
            // members are not reloaded.
            if(event.getParamLong() != Long.valueOf(mGroupId)){
                return;
            }
            members = DataBaseManager.getInstance().getMembersByGId(Long.valueOf(mGroupId));
            if(members != null){
                initMebersView(members);
            }
        }else if(event.getMessage().equals("notify_remove")){
            // Hides the management row and the exit button.
            rtManagement.setVisibility(View.GONE);
            tvExit.setVisibility(View.GONE);
        }else if(event.getMessage().equals("update_group_info_instruction")){
            String info = event.getParam();
            // An empty instruction is ignored. Otherwise it updates the shown text and the
            // in-memory profile only, not the database.
            if (!TextUtils.isEmpty(info)) {
                tvStatus.setText(info);
                if(mGroupProfile != null){
                    mGroupProfile.setDescription(info);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void rightsChanged(RightsEvent event) {
        // Events for other groups are ignored by comparing gid strings.
        if (!mGroupId.equals(event.getGid() + "")) {
            return;
        }
        // Admin changes for the caller show or hide the management row. A group right change needs
        // the rights already cached. An exceptional-user change stores the caller's new role
        // rights before the group rights are applied again.
        if (event.getType().equals("group_add_admin")) {
            if(event.getUid() == UCManager.getInstance().getUserId()){
                rtManagement.setVisibility(View.VISIBLE);
            }
        } else if (event.getType().equals("group_del_admin")) {
            if(event.getUid() == UCManager.getInstance().getUserId()){
                rtManagement.setVisibility(View.GONE);
            }
        } else if (event.getType().equals("group_right_change")) {
            if (groupRights == null) {
                return;
            }
            groupRights.setRights(event.getRight());
            updateUIByRights(groupRights.getRights());
        } else if(event.getType().equals("group_exceptionaluser_change")){
            myInfo.setRoleRights(event.getRight());
            if (groupRights != null) {
                updateUIByRights(groupRights.getRights());
            }
        }
    }

    private void updateUIByRights(int rights){
        if(myInfo == null){
            return;
        }
        // Nothing is checked for role level 1. Bit value 128 is queried against the group rights
        // first; when that is true and the caller has non-zero role rights, the same query runs on
        // those role rights instead.
        if(myInfo.getRoleLevel() == 1){
            return;
        }
        // the checked flags are not applied to any view
        if(GMSettingUtil.getBoolByRight(128, rights)){
            if(myInfo.getRoleRights() != 0){
                GMSettingUtil.getBoolByRight(128, myInfo.getRoleRights());
            }
        }else {
            GMSettingUtil.getBoolByRight(128, rights);
        }
    }

    /**
     * Holds the three child views of a grid cell. It is stored as the cell's tag so recycled cells
     * skip findViewById.
     */
    class ViewHolder {
        ImageView ivHeader;
        TextView tvName;
        TextView tvStatus;

        void initView(View view) {
            ivHeader = (ImageView) view.findViewById(R.id.iv_header);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvStatus = (TextView) view.findViewById(R.id.tv_status);
        }
    }

    /**
     * Backed by curMembers. getItem and getItemId return fixed values, so the click listener reads
     * curMembers directly by position.
     */
    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return curMembers == null ? 0 : curMembers.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(FlyGroupDetailsActivity.this, R.layout.yx_grid_member_item, null);
                viewHolder = new ViewHolder();
                viewHolder.initView(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            GroupMemberModel model = curMembers.get(position);
            // The uid 0 cell shows the add icon and label with an empty status. Other cells load
            // the avatar and display name, and ContactStatusUtils fills tvStatus; its callback
            // does nothing more.
            if (model.getUid() == 0) {
                viewHolder.ivHeader.setImageResource(R.drawable.yx_add_group);
                viewHolder.tvName.setText(getString(R.string.group_black_list_add));
                viewHolder.tvStatus.setText("");
            } else {

                MyGlideUtil.setHeaderByContact(FlyGroupDetailsActivity.this, viewHolder.ivHeader, model);
                viewHolder.tvName.setText(ShowNameUtils.showName(model));

                ContactStatusUtils.getContactStatus(FlyGroupDetailsActivity.this, "" + model.getUid(), viewHolder.tvStatus, new ContactStatusUtils.StatusCallback() {
                    @Override
                    public void callback(int code) {
                    }
                });

            }
            return convertView;
        }
    };
}
