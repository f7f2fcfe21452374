/*
 * Shows a group's blacklist and lets the user remove entries or open a search screen to add more.
 * initData reads the group id, member list, admin list, profile and admin rights from the
 * launching Intent, then getBlackList fetches the blacklist and copies avatar, remark and username
 * onto each entry from the member in memberList with the same uid. A long press or a child-view
 * tap on a row opens a reusable dialog whose option calls removeFromList. A successful removal
 * posts a "group_black_refresh" CommentEvent, which this activity receives to reload the list.
 * Other EventBus posts replace memberList or show or hide the add button when admin rights change
 * for this group.
 */
package com.ixsazo.yxchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.adapter.GroupBlackAdapter;
import com.ixsazo.yxchat.event.CommentEvent;
import com.ixsazo.yxchat.event.RightsEvent;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.gson.group.GroupProfile;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.master.manager.GroupChangeManager;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.GroupAdminModel;
import com.ixsazo.yxchat.master.model.GroupBlackListModel;
import com.ixsazo.yxchat.master.model.GroupBlackModel;
import com.ixsazo.yxchat.master.model.GroupMemberModel;
import com.ixsazo.yxchat.master.model.MemberListModel;
import com.ixsazo.yxchat.utils.GMSettingUtil;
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

public class GroupBlackListActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView ivBack;
    @BindView(R.id.iv_left_bg)
    ImageView ivLeftBg;
    @BindView(R.id.txt_title)
    TextView tvTitle;
    @BindView(R.id.rl_add)
    RelativeLayout rlAdd;
    @BindView(R.id.rl_no_data_tip)
    RelativeLayout rlNoDataTip;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    private Unbinder unbinder;

    private String groupId;//群id

    @Override
    protected int setContentView() {
        return R.layout.activity_group_black_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires onViewClicked to the inflated layout; the returned
        // Unbinder is kept in unbinder.
        unbinder = ButterKnife.bind(this);
        // Registering lets onShowEventMessage and rightsChanged receive posts on the main thread;
        // onDestroy unregisters so the bus no longer holds this activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getResources().getString(R.string.group_black_list_title));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts with null data; rows arrive later through setNewData in getBlackList.
        adapter = new GroupBlackAdapter(R.layout.group_meber_item, null);
        recyclerView.setAdapter(adapter);
        // A header and a footer view surround the data rows.
        adapter.addHeaderView(getLayoutInflater().inflate(R.layout.layout_head_black_list, null));
        adapter.addFooterView(getLayoutInflater().inflate(R.layout.layout_foot_black_list, null));
        // Plain taps do nothing; only long presses and child-view clicks open the removal dialog.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads blacks, which is set only once getBlackList has returned, and opens the
                // dialog for that row's uid.
                popupDescWindows(blacks.get(position).getUid());
                return false;
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                popupDescWindows(blacks.get(position).getUid());
            }
        });
    }

    private GroupBlackAdapter adapter;
    /**
     * Starts as the list passed in by the launcher and is replaced by getMemberList; getBlackList
     * reads it for display details, and the add button forwards it.
     */
    private List<GroupMemberModel> memberList;
    private List<GroupAdminModel> admins;//群管理员
    private GroupProfile groupProfile;//群资料
    /**
     * Stays 0 when the Intent carries no "ADMIN_RIGHTS"; rightsChanged overwrites it when a rights
     * event arrives.
     */
    private int adminRights;//群管理员权限

    @Override
    protected void initData() {
        if (getIntent() != null) {
            groupId = getIntent().getStringExtra("GROUP_ID");
            memberList = (List<GroupMemberModel>) getIntent().getSerializableExtra("MEMBER_LIST");
            admins = (List<GroupAdminModel>) getIntent().getSerializableExtra("ADMIN_LIST");
            groupProfile = (GroupProfile) getIntent().getSerializableExtra("GROUP_PROFILE");
            adminRights = getIntent().getIntExtra("ADMIN_RIGHTS", 0);
            // With the default 0 the add row keeps its layout visibility; any other value hides it
            // unless GMSettingUtil.getBoolByRight(4, adminRights) returns true.
            if (adminRights != 0 && !GMSettingUtil.getBoolByRight(4, adminRights)) {
                rlAdd.setVisibility(View.GONE);
            }
        }
        // Runs after the extras are read because the request needs groupId and the merge loop
        // needs memberList.
        getBlackList();
    }

    @OnClick({R.id.img_back, R.id.rl_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rl_add://添加
                // Opens SearchGroupMemberActivity in TYPE_BLACK_LIST mode with the same lists,
                // profile and group id. The admin list goes under "ADMINS", not under the
                // "ADMIN_LIST" key this activity reads.
                Intent intent = new Intent(GroupBlackListActivity.this, SearchGroupMemberActivity.class);
                intent.putExtra("MEMBER_LIST", (Serializable) memberList);//群成员列表(过滤)
                intent.putExtra("ADMINS", (Serializable) admins);//群管理员列表
                intent.putExtra("GROUP_PROFILE", groupProfile);//群profile
                intent.putExtra("GROUP_ID", groupId);//群id
                intent.putExtra("type", SearchGroupMemberActivity.TYPE_BLACK_LIST);
                startActivity(intent);
                break;
        }
    }

    //当前弹窗所对应的成员uid
    private long descUid;

    /**
     * Builds the dialog on the first call and reuses it after that. The click listener reads the
     * descUid field rather than the captured uidGroup, so a reused dialog acts on the uid from the
     * most recent call. Any exception while inflating or showing is printed and swallowed, and
     * then no dialog appears.
     */
    void popupDescWindows(final long uidGroup) {
        descUid = uidGroup;
        try {
            if (descDialog == null) {
                final View popupWindow = View.inflate(this, R.layout.layout_group_admin_details_options, null);
                RelativeLayout rlBlock = (RelativeLayout) popupWindow.findViewById(R.id.rl_remove);//移出黑名单
                rlBlock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The uid is sent as a decimal string, so 1024L becomes "1024".
                        removeFromList(String.valueOf(descUid));
                        // The dialog closes as soon as the request starts, without waiting for its
                        // result.
                        descDialog.dismiss();
                    }
                });
                TextView tvDesc = popupWindow.findViewById(R.id.tv_desc);
                tvDesc.setText(getResources().getString(R.string.group_black_list_unlock));//解除屏蔽

                descDialog = new AlertDialog.Builder(this).setView(popupWindow).create();
            }
            descDialog.show();
        } catch (Exception pwe) {
            pwe.printStackTrace();
        }
    }

    /**
     * Created lazily in popupDescWindows and null until the first row is opened.
     */
    AlertDialog descDialog;

    /**
     * 移出黑名单
     */
    private void removeFromList(String uid) {
        // Sends the removal with tag 23 and the current user's token from UCManager; the outcome
        // arrives in next or error below.
        HttpUtils.removeFromBlack(this, groupId, uid, UCManager.getInstance().getTokenId(), true, 23,
                new com.ixsazo.yxchat.http.Response<Object>() {
                    @Override
                    public void next(Object data, int tag) throws IOException {
                        Toast.makeText(GroupBlackListActivity.this,getResources().getString(R.string.group_admin_del_new_admin_success), Toast.LENGTH_SHORT).show();
                        //刷新黑名单列表
                        EventBus.getDefault().post(new CommentEvent("group_black_refresh"));
                        //通知群成员变化
                        GroupChangeManager.updateGroupMembers(Long.valueOf(groupId));
                    }

                    @Override
                    public void error(ResponseErrorException e, int tag) {
                        HttpErrorManager.showErrorToast(e);
                    }

                    @Override
                    public Type getTypeToken(int tag) {
                        // Tells the HTTP layer how to parse the body; the payload is not used, so
                        // Object is enough.
                        return new TypeToken<BaseResponse<Object>>() {}.getType();
                    }
                });
    }

    //群黑名单
    List<GroupBlackModel> blacks;

    private void getBlackList() {
        // The "{gid}" template is passed together with groupId to doGetBlackList.
        String url = "/group/{gid}/blacklist";
        Log.e("123qwe", "mGroupId:" + groupId);
        HashMap<String, String> params = new HashMap<>();
        params.put("tokenId", UCManager.getInstance().getTokenId());
        HttpUtils.doGetBlackList(this, url, groupId, params, new Callback<BaseResponse<GroupBlackListModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<GroupBlackListModel>> call, Response<BaseResponse<GroupBlackListModel>> response) {
                // With no body, the HTTP status message is shown and the list is left unchanged.
                if (response.body() == null) {
                    Utils.showShortToast(GroupBlackListActivity.this, response.message());
                    return;
                }
                GroupBlackListModel result = response.body().getData();
                // A body without data shows the server's message instead.
                if (result == null) {
                    Utils.showShortToast(GroupBlackListActivity.this, response.body().getMessage());
                    return;
                }
                blacks = result.getMembers();
                if (blacks != null && blacks.size() > 0) {
                    // For each entry, scans every member and copies display fields from the one
                    // with the same uid. Cost is entries times members, so 5 entries against 200
                    // members means 1000 comparisons. An entry with no matching member keeps the
                    // fields the server sent.
                    for (GroupBlackModel black : blacks) {
                        for (GroupMemberModel member : memberList) {
                            if (member.getUid() == black.getUid()) {
                                black.setAvatar(member.getAvatar());
                                black.setRemark(member.getRemark());
                                black.setUsername(member.getUsername());
                            }
                        }
                    }
                    // The empty-state tip is hidden only when at least one entry came back.
                    rlNoDataTip.setVisibility(View.GONE);
                    adapter.setNewData(blacks);
                } else {
                    rlNoDataTip.setVisibility(View.VISIBLE);
                    // Passing the null or empty list still clears any rows shown earlier.
                    adapter.setNewData(blacks);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<GroupBlackListModel>> call, Throwable err) {
                // Network or parse failures show the throwable's localized message.
                Utils.showShortToast(GroupBlackListActivity.this, err.getLocalizedMessage());
            }
        });
    }

    //事件接收，刷新黑名单或群成员
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowEventMessage(CommentEvent commentEvent) {
        //群黑名单刷新请求
        if (commentEvent.getMessage().equals("group_black_refresh")) {
            // Sent by removeFromList after a successful removal, among others.
            getBlackList();
        } else if (commentEvent.getMessage().equals("refresh_group_member")) {
            // Only memberList is replaced; rows already on screen are not merged again until the
            // next getBlackList.
            getMemberList();
        }
    }

    /**
     * Fetches the group's members with tag 23 and stores them for later merges and for the add
     * screen.
     */
    private void getMemberList() {
        String url = "/group/fetchMembers";

        Log.e("123qwe", "mGroupId:" + groupId);
        HashMap<String, String> params = new HashMap<>();
        params.put("tokenId", UCManager.getInstance().getTokenId());
        params.put("groupId", groupId);
        HttpUtils.doPostFormMap(this, url, params, false, 23,
                new com.ixsazo.yxchat.http.Response<Object>() {
                    @Override
                    public void next(Object data, int tag) throws IOException {
                        // The cast matches the TypeToken returned by getTypeToken below.
                        MemberListModel result = (MemberListModel) data;
                        memberList = result.getMembers();
                    }

                    @Override
                    public void error(ResponseErrorException e, int tag) {
                        HttpErrorManager.showErrorToast(e);
                    }

                    @Override
                    public Type getTypeToken(int tag) {
                        return new TypeToken<BaseResponse<MemberListModel>>() {}.getType();
                    }
                });
    }

    //权限变更接收
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void rightsChanged(RightsEvent rightsEvent) {
        // Ignores events for other groups; the gid is compared as its decimal string, so groupId
        // must be in the same form.
        if (!groupId.equals(String.valueOf(rightsEvent.getGid()))) {
            return;
        }
        if (rightsEvent.getType().equals("group_admin_right_change")) {//管理员权限变更通知
            adminRights = rightsEvent.getRight();
            // Unlike initData, there is no special case for 0 here: visibility follows
            // getBoolByRight alone.
            if (GMSettingUtil.getBoolByRight(4, adminRights)) {//具有添加成员的权限则把添加按钮显示
                rlAdd.setVisibility(View.VISIBLE);
            } else if (!GMSettingUtil.getBoolByRight(4, adminRights)) {
                rlAdd.setVisibility(View.GONE);
            }
        }
    }
}
