/*
 * Shows one group's members in a list, with admins (role level above zero) first and ordinary
 * members after, and a count header at the top of each section. The members arrive as a serialized
 * list in the launching intent; initData stores them in members, and setSortMembers rebuilds
 * sortMembers, which the adapter and the row click listener both read. The right title button
 * toggles an edit mode that shows delete icons on rows that can be removed. A delete posts to the
 * server and, on success, reloads the members from the local database, re-sorts them and posts a
 * refresh event. Tapping a row opens the profile editor for the current user, or the member detail
 * screen for anyone else.
 */
package com.ixsazo.yxchat.master.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.activity.EditUserInfoActivity;
import com.ixsazo.yxchat.event.CommentEvent;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.GroupMemberModel;
import com.ixsazo.yxchat.master.model.UserInfoModel;
import com.ixsazo.yxchat.utils.ContactStatusUtils;
import com.ixsazo.yxchat.utils.ShowNameUtils;
import com.ixsazo.yxchat.utils.myGlide.MyGlideUtil;
import com.ixsazo.yxchat.view.swipe.SwipeLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GroupMembersActivity extends BaseActivity {


    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.txt_title)
    TextView tvTitle;
    @BindView(R.id.txt_right)
    TextView tvRight;
    @BindView(R.id.lv_member)
    ListView lvMember;

    /**
     * Unsorted source list, taken from the intent extra at first and reloaded from the local
     * database after each delete; only setSortMembers turns it into rows.
     */
    private List<GroupMemberModel> members;
    /**
     * Rows in display order, one element per row, so list positions index straight into it; null
     * until data arrives.
     */
    private List<GroupMemberModel> sortMembers;
    private UserInfoModel userInfoModel;  //本人

    private String groupId;  //群id

    private boolean isEditStatus = false; //是否编辑-删除群成员状态

    /**
     * Both counts are set in setSortMembers and are only read by the section headers in getView.
     */
    private int adminMemberCount;// 管理员人数

    private int norMemberCount;// 普通人数

    @Override
    protected void initView() {
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.im_back);

        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.yx_gd_member_hint);

        lvMember.setAdapter(adapter);
        lvMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupMemberModel item = sortMembers.get(position);

                // The current user's own row opens the profile editor instead of the detail
                // screen.
                if (item.getUid() == UCManager.getInstance().getUserId()){
                    Intent intent_profile = new Intent(GroupMembersActivity.this, EditUserInfoActivity.class);
                    startActivity(intent_profile);
                }else {
                    Intent intent = new Intent(GroupMembersActivity.this, FlyFriendDetailsActivity.class);
                    intent.putExtra("GROUP_ID", "" + item.getUid());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        userInfoModel = UCManager.getInstance().getUserInfo();

        if (getIntent() != null) {
            groupId = getIntent().getStringExtra("group_id");
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // If the extra is missing, members stays null, nothing is sorted and getCount
                // returns 0, so the list stays empty.
                members = (List<GroupMemberModel>) bundle.getSerializable("member_data");
                if (members != null) {
                    setSortMembers();
                }
            }
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_group_members;
    }

    @OnClick({R.id.iv_left, R.id.txt_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:  //left
                finish();
                break;
            case R.id.txt_right:  //right
                updateEdit();
                break;
        }
    }

    private void updateEdit() {
        // notifyDataSetChanged rebinds every visible row, so getView re-reads isEditStatus and
        // shows or hides the delete icons; the title text swaps between the complete and edit
        // labels.
        isEditStatus = !isEditStatus;
        tvRight.setText(getString(isEditStatus ? R.string.dialog_picker_complete : R.string.login_alert_edit));
        adapter.notifyDataSetChanged();
    }

    /**
     * A stable split that keeps source order within each section, e.g. role levels [0, 2, 0, 1]
     * give rows [2, 1, 0, 0], with adminMemberCount 2 and norMemberCount 2.
     */
    private void setSortMembers() {
        sortMembers = new ArrayList<>();
        List<GroupMemberModel> sortNormalMebers = new ArrayList<>();
        for (GroupMemberModel member : members) {
            if (member.getRoleLevel() > 0) {
                sortMembers.add(member);
            } else {
                sortNormalMebers.add(member);
            }
        }
        adminMemberCount = sortMembers.size();
        norMemberCount = sortNormalMebers.size();
        if (sortNormalMebers.size() > 0) {
            sortMembers.addAll(sortNormalMebers);
        }

        // Needed because the adapter reads sortMembers directly, and this runs again after a
        // delete.
        adapter.notifyDataSetChanged();
    }

    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return sortMembers == null ? 0 : sortMembers.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                view = View.inflate(GroupMembersActivity.this, R.layout.item_group_member, null);
                holder = new ViewHolder();
                holder.initView(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            GroupMemberModel item = sortMembers.get(i);
            // The first row always carries a header: the admin count if it is an admin, or else
            // the member count, which means the list has no admins. Later rows show the member
            // count only where an admin is followed by a non-admin. For rows [2, 1, 0, 0] this
            // gives: row 0 admins 2, row 1 hidden, row 2 members 2, row 3 hidden.
            if (i == 0) {
                holder.tvMembersCount.setVisibility(View.VISIBLE);
                if (item.getRoleLevel() > 0) {
                    holder.tvMembersCount.setText(getString(R.string.yx_group_admins_count, String.valueOf(adminMemberCount)));
                } else {
                    holder.tvMembersCount.setText(getString(R.string.yx_group_members_count, String.valueOf(norMemberCount)));
                }
            } else {
                if (sortMembers.get(i - 1).getRoleLevel() > 0) {
                    if (item.getRoleLevel() > 0) {
                        holder.tvMembersCount.setVisibility(View.GONE);
                    } else {
                        holder.tvMembersCount.setVisibility(View.VISIBLE);
                        holder.tvMembersCount.setText(getString(R.string.yx_group_members_count, String.valueOf(norMemberCount)));
                    }
                } else {
                    holder.tvMembersCount.setVisibility(View.GONE);
                }
            }


            // Rows are recycled, so each branch sets both the label and the swipe state
            // explicitly. Role level 1 rows and the current user's row cannot be swiped.
            if (item.getRoleLevel() == 1) { //群主
                holder.tvMaster.setText(getString(R.string.yx_group_members_master));
                holder.swipe.setSwipeEnabled(false);
            }else {
                holder.tvMaster.setText("");
                if (userInfoModel.getUid() == item.getUid()){//自己
                    holder.swipe.setSwipeEnabled(false);
                }else{
                    holder.swipe.setSwipeEnabled(true);
                }
            }

            String showName = ShowNameUtils.showName(item);
            MyGlideUtil.setHeaderByContact(GroupMembersActivity.this, holder.ivHeader, item);
            holder.tvName.setText(showName);

            ContactStatusUtils.getContactStatus(GroupMembersActivity.this, String.valueOf(item.getUid()), holder.tvStatus, new ContactStatusUtils.StatusCallback() {
                @Override
                public void callback(int status) {

                }
            });

            // The delete icon appears only in edit mode, and only on rows that are neither role
            // level 1 nor the current user. It is set to GONE in the other cases so that a
            // recycled row does not keep it visible.
            if (isEditStatus) {
                if (item.getRoleLevel() != 1 && item.getUid() != userInfoModel.getUid()) {
                    holder.ivDelete.setVisibility(View.VISIBLE);

                    holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delGroupMember(item);
                        }
                    });

                } else {
                    holder.ivDelete.setVisibility(View.GONE);
                }
            } else {
                holder.ivDelete.setVisibility(View.GONE);
            }

            // The lldel view also removes the member, and this listener is attached whether or not
            // edit mode is on.
            holder.lldel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    delGroupMember(item);
                }
            });

            return view;
        }
    };

    /**
     * Caches one row's child views. getView stores it as the view's tag, so the lookups run once
     * per inflated row, not on every bind.
     */
    class ViewHolder {
        SwipeLayout swipe;
        LinearLayout lldel;
        ImageView ivDelete;
        ImageView ivHeader;
        TextView tvName;
        TextView tvStatus;
        TextView tvMembersCount;
        TextView tvMaster;

        void initView(View view) {
            swipe = view.findViewById(R.id.swipe);
            lldel = view.findViewById(R.id.ll_del);
            ivDelete = view.findViewById(R.id.iv_delete);
            ivHeader = view.findViewById(R.id.iv_header);
            tvName = view.findViewById(R.id.tv_name);
            tvStatus = view.findViewById(R.id.tv_status);
            tvMembersCount = view.findViewById(R.id.tv_members_count);
            tvMaster = view.findViewById(R.id.tv_master);
        }
    }

    private void delGroupMember(GroupMemberModel member) {
        // Guards again, outside the UI checks, so a role level 1 member is never sent for removal.
        if (member.getRoleLevel() == 1) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("tokenId", UCManager.getInstance().getTokenId());
        map.put("uidGroup", String.valueOf(member.getUid()));
        // groupId must hold a decimal number, because the success callback parses it with
        // Long.valueOf.
        map.put("groupId", groupId);

        HttpUtils.doPostFormMap(GroupMembersActivity.this, "/group/delMember", map, true, 26, new Response<Object>() {
            @Override
            public void next(Object response, int method) {

                //更新本地
                DataBaseManager.getInstance().deleteMemberByGidAndUid(Long.valueOf(groupId), member.getUid());
                // Reloads from the database instead of editing the in-memory list, so the rows and
                // counts match the stored data.
                members = DataBaseManager.getInstance().getMembersByGId(Long.valueOf(groupId));
                setSortMembers();

                // Posts the update_group_info event on the default EventBus for any subscribers.
                EventBus.getDefault().post(new CommentEvent("update_group_info"));
            }

            @Override
            public void error(ResponseErrorException e, int method) {
                // On failure only a toast is shown, and the list and database are left as they
                // were.
                HttpErrorManager.showErrorToast(e);
            }

            @Override
            public Type getTypeToken(int method) {
                // Tells HttpUtils to parse the body as BaseResponse<Object>; the success callback
                // ignores the payload.
                return new TypeToken<BaseResponse<Object>>() {
                }.getType();
            }
        });
    }
}
