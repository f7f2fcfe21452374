/*
 * Shows and manages a group's admin list: it is seeded from intent extras in initData, then
 * reloaded from the server by getAdminList, which copies display fields from the member list onto
 * each admin by uid. Tapping a row opens EditAdminActivity, and a long-press or child click opens
 * a cached remove dialog that calls deleteAdmin. A successful delete posts a "group_admin_refresh"
 * CommentEvent that this activity receives itself, so the list reloads. RightsEvents for the same
 * group either reload the list or show or hide the add row. initView must run before initData,
 * because initData uses the adapter that initView creates.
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
import com.ixsazo.yxchat.adapter.GroupAdminAdapter;
import com.ixsazo.yxchat.event.CommentEvent;
import com.ixsazo.yxchat.event.RightsEvent;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.AdminListModel;
import com.ixsazo.yxchat.master.model.GroupAdminModel;
import com.ixsazo.yxchat.master.model.GroupMemberModel;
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
import retrofit2.Response;

public class GroupAdminActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView ivBack;
    @BindView(R.id.iv_left_bg)
    ImageView ivLeftBg;
    @BindView(R.id.txt_title)
    TextView tvTitle;
    @BindView(R.id.rl_add)
    RelativeLayout rlAdd;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.tv_admin_tip)
    TextView tvAdminTip;
    private Unbinder unbinder;
    private GroupAdminAdapter adminAdapter;
    private String groupId;
    /**
     * Members passed in by the caller; getAdminList uses them to fill names and avatars, and they
     * are forwarded when adding an admin.
     */
    private List<GroupMemberModel> memberList;
    /**
     * Backs the adapter, and adapter positions index into it; each successful fetch replaces it
     * with a new list.
     */
    List<GroupAdminModel> admins;
    AlertDialog descDialog;
    // Admin that the cached remove dialog currently acts on
    private long removeUid;
    /**
     * The current user's own admin record; roleLevel 2 switches the screen into its restricted
     * admin view.
     */
    private GroupAdminModel myInfo;
    /**
     * Rights value from the intent or a RightsEvent; bit 16, checked with
     * GMSettingUtil.getBoolByRight, decides whether the add row is shown.
     */
    private int adminRights;

    @Override
    protected int setContentView() {
        return R.layout.activity_group_admin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unbinder = ButterKnife.bind(this);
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
        tvTitle.setText(getResources().getString(R.string.group_admin_title));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Starts with no data; initData fills it from the intent list, and getAdminList later
        // replaces that.
        adminAdapter = new GroupAdminAdapter(R.layout.group_meber_item,null);
        recyclerView.setAdapter(adminAdapter);
        adminAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The user's own row is not clickable, so nobody opens the editor on themselves.
                if(admins.get(position).getUid() != UCManager.getInstance().getUserId()){
                    Intent intent = new Intent(GroupAdminActivity.this,EditAdminActivity.class);
                    intent.putExtra("groupAdminModel",admins.get(position));
                    intent.putExtra("type",EditAdminActivity.TYPE_EDIT_ADMIN);
                    intent.putExtra("groupId",groupId);
                    if(myInfo.getRoleLevel() == 2){
                        intent.putExtra("isFromAdmin",true);
                    }
                    startActivity(intent);
                }
            }
        });
        adminAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows with roleLevel 1 get no remove dialog. Returning false leaves the event
                // unconsumed.
                if(admins.get(position).getRoleLevel() != 1){
                    popupDescWindows(admins.get(position).getUid());
                }
                return false;
            }
        });
        adminAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Unlike the long-press path, this opens the remove dialog without a roleLevel
                // check.
                popupDescWindows(admins.get(position).getUid());
            }
        });
    }

    @Override
    protected void initData() {
        if(getIntent()!=null){
            groupId = getIntent().getStringExtra("GROUP_ID");
            memberList = (List<GroupMemberModel>) getIntent().getSerializableExtra("MEMBER_LIST");
            adminRights = getIntent().getIntExtra("ADMIN_RIGHTS",0);
            admins = (List<GroupAdminModel>) getIntent().getSerializableExtra("ADMIN_LIST");
            myInfo = (GroupAdminModel) getIntent().getSerializableExtra("MYINFO");
            adminAdapter.setNewData(admins);
            // myInfo must be present in the intent. For roleLevel 2 the long-press remove is
            // turned off entirely and the tip is hidden.
            if(myInfo.getRoleLevel() == 2){
                adminAdapter.setAdminView(true);
                adminAdapter.setOnItemLongClickListener(null);
                tvAdminTip.setVisibility(View.GONE);
            }
            // 0 is also the default when the extra is missing; in that case the add row keeps its
            // layout visibility.
            if(adminRights != 0){
                if(GMSettingUtil.getBoolByRight(16,adminRights) == false){
                    rlAdd.setVisibility(View.GONE);
                }
            }
        }
        // Runs even without an intent, so the server list always replaces the one passed in.
        getAdminList();
    }

    private void getAdminList(){
        Log.e("123qwe","mGroupId:"+groupId);
        HashMap<String,String> params = new HashMap<>();
        params.put("tokenId", UCManager.getInstance().getTokenId());
        // groupId fills the {gid} segment of the path.
        HttpUtils.doGetAdminList(this, "/group/{gid}/admins",groupId, params, false, new retrofit2.Callback<BaseResponse<AdminListModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<AdminListModel>> call, Response<BaseResponse<AdminListModel>> response) {
                // A missing body or missing data leaves the current list on screen.
                AdminListModel data = response.body() != null ? response.body().getData() : null;
                if(data == null){
                    return;
                }
                admins = data.getMembers();
                // Nested scan: for each admin, the first member with the same uid supplies its
                // avatar, names, remark and username. Admins with no matching member keep the
                // fields the server sent.
                for(GroupAdminModel admin  : admins){
                    for(GroupMemberModel member : memberList){
                        if(member.getUid() == admin.getUid()){
                            admin.setAvatar(member.getAvatar());
                            admin.setFirstName(member.getFirstName());
                            admin.setLastName(member.getLastName());
                            admin.setRemark(member.getRemark());
                            admin.setUsername(member.getUsername());
                            break;
                        }
                    }
                }
                adminAdapter.setNewData(admins);
            }

            @Override
            public void onFailure(Call<BaseResponse<AdminListModel>> call, Throwable t) {
                // Only a toast is shown; the current list stays as it was.
                Utils.showShortToast(GroupAdminActivity.this,t.getLocalizedMessage());
            }
        });
    }

    @OnClick({R.id.img_back, R.id.rl_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rl_add:
                //添加管理员
                Intent intent = new Intent(this,SearchGroupMemberActivity.class);
                intent.putExtra("MEMBER_LIST", (Serializable) memberList);
                intent.putExtra("ADMINS", (Serializable) admins);
                intent.putExtra("GROUP_ID",groupId);
                startActivity(intent);
                break;
            default:
                return;
        }
    }

    void popupDescWindows(long uidGroup) {
        try {
            // Set on every call before showing, because the single cached dialog's listener reads
            // this field and not a captured value.
            removeUid = uidGroup;
            // The dialog is built only once and reused; later calls just update removeUid and show
            // it.
            if (descDialog == null) {
                View popView = View.inflate(this, R.layout.layout_group_admin_details_options, null);
                RelativeLayout rlRemove = popView.findViewById(R.id.rl_remove);
                rlRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteAdmin(String.valueOf(removeUid));
                        descDialog.dismiss();
                    }
                });
                TextView tvDeleteAdmin = popView.findViewById(R.id.tv_desc);
                tvDeleteAdmin.setText(getResources().getString(R.string.group_admin_remove));
                AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(popView);
                descDialog = builder.create();
            }
            descDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteAdmin(String uid){
        // Request code 23 is passed back to the callbacks as requetCode.
        HttpUtils.doDeleteAdmin(GroupAdminActivity.this,groupId, uid, UCManager.getInstance().getTokenId(),
                true, 23, new com.ixsazo.yxchat.http.Response<Object>() {
                    @Override
                    public void next(Object result, int requetCode) throws IOException {
                        Toast.makeText(GroupAdminActivity.this,getResources().getString(R.string.group_admin_del_new_admin_success),Toast.LENGTH_SHORT).show();
                        // Delivered to onShowEventMessage here, which triggers a fresh
                        // getAdminList.
                        EventBus.getDefault().post(new CommentEvent("group_admin_refresh"));
                    }

                    @Override
                    public void error(ResponseErrorException e, int requetCode) {
                        HttpErrorManager.showErrorToast(e);
                    }

                    @Override
                    public Type getTypeToken(int requetCode) {
                        // Tells the HTTP layer to parse the body as BaseResponse with an untyped
                        // payload.
                        Type type = new TypeToken<BaseResponse<Object>>() {}.getType();
                        return type;
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowEventMessage(CommentEvent event) {
        // Only the exact "group_admin_refresh" message triggers a reload; other CommentEvents are
        // ignored.
        if(event.getMessage().equals("group_admin_refresh")){
            getAdminList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void rightsChanged(RightsEvent event){
        // Events for other groups are ignored. The gid is compared as text against the groupId
        // string from the intent.
        if(!this.groupId.equals(String.valueOf(event.getGid()))){
            return;
        }
        // Both adding and deleting an admin trigger a full reload, not a local edit.
        if(event.getType().equals("group_add_admin")){
            getAdminList();
        }else if(event.getType().equals("group_del_admin")){
            getAdminList();
        }else if(event.getType().equals("group_admin_right_change")){
            // 管理员修改群权限
            adminRights = event.getRight();
            // Unlike initData, here a rights value of 0 also hides the add row, since no zero
            // check comes first.
            if(GMSettingUtil.getBoolByRight(16,adminRights) == true){
                rlAdd.setVisibility(View.VISIBLE);
            }else if(GMSettingUtil.getBoolByRight(16,adminRights) == false){
                rlAdd.setVisibility(View.GONE);
            }
        }
    }

}
