/*
 * Shows a group's members in a searchable list so that one can be picked for one of three actions:
 * blacklisting, making an admin, or adding a permission exception. initData reads members, admins,
 * exceptions and group data from the intent, then fills the adapter through sortData, sortData2 or
 * sortData3. Each of these also narrows memberList, so later searches only cover eligible members.
 * Typing filters memberList into a new adapter list, and clearing the text restores it. A tap
 * either confirms and posts a blacklist request or opens the admin or exception editor with a
 * model copied from the member.
 */
package com.ixsazo.yxchat.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.adapter.GroupMemberAdapter;
import com.ixsazo.yxchat.event.CommentEvent;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.greendao.model.PingYinUtil;
import com.ixsazo.yxchat.gson.group.GroupProfile;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.master.manager.GroupChangeManager;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.GroupAdminModel;
import com.ixsazo.yxchat.master.model.GroupMemberModel;
import com.ixsazo.yxchat.master.model.RightsModel;
import com.ixsazo.yxchat.utils.FileUtils;
import com.ixsazo.yxchat.utils.ShowNameUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 *<pre>
 *  Title: Search
 *  Description: search group menber
 *</pre>
 */
public class SearchGroupMemberActivity extends BaseActivity {
    @BindView(R.id.img_back)
    ImageView ivBack;
    @BindView(R.id.iv_left_bg)
    ImageView ivLeftBg;
    @BindView(R.id.txt_title)
    TextView tvTitle;
    @BindView(R.id.sv_search)
    EditText etSearch;
    @BindView(R.id.img_right)
    ImageView ivRight;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    private GroupMemberAdapter adapter;
    private List<GroupMemberModel> memberList;
    private List<GroupAdminModel> admins;
    private List<RightsModel> exceptionalUser;//已设为例外的成员
    public static String TYPE_BLACK_LIST = "type_black_list";//黑名单
    public static String TYPE_ADMIN = "type_admin";//群管理
    public static String TYPE_EXCEPTION = "type_exception";//例外人员
    /**
     * The mode set by the "type" extra; any value other than the black list or admin constant
     * falls through to the exception mode.
     */
    private String type = TYPE_ADMIN;
    private String groupId;
    private GroupProfile groupProfile;
    /**
     * Forwarded unchanged to EditPersonRightsActivity; initData uses 2431 when the extra is
     * missing.
     */
    private int groupRights;

    private Unbinder unbinder;

    @Override
    protected int setContentView() {
        return R.layout.activity_search_group_member;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires img_back and img_right to onViewClicked; initView
        // and the click handlers rely on these fields.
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
        ivRight.setImageResource(R.drawable.search);
        ivRight.setVisibility(View.VISIBLE);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A member matches when the getPingYin form of the query is found by isSubString
                // in the getPingYin form of its shown name or remark, or when the raw query is a
                // plain substring of its username, first name, last name or remark. Only first
                // name, last name and remark are null-checked, so every member needs a username.
                // Example: the query "li" keeps a member whose username is "lily".
                List<GroupMemberModel> nData = new ArrayList<GroupMemberModel>();
                if (!TextUtils.isEmpty(s.toString())) {  //关键字不为空时筛选
                    // Reads memberList, so it relies on initData having filled it before any text
                    // is typed.
                    for (int i = 0; i < memberList.size(); i++) {
                        if (FileUtils.isSubString(PingYinUtil.getPingYin(ShowNameUtils.showName(memberList.get(i))), PingYinUtil.getPingYin("" + s.toString()))
                                || FileUtils.isSubString(PingYinUtil.getPingYin(memberList.get(i).getRemark()), PingYinUtil.getPingYin("" + s.toString()))
                                || memberList.get(i).getUsername().contains(s.toString())
                                || !TextUtils.isEmpty(memberList.get(i).getFirstName()) && memberList.get(i).getFirstName().contains(s.toString())
                                || !TextUtils.isEmpty(memberList.get(i).getLastName()) && memberList.get(i).getLastName().contains(s.toString())
                                || !TextUtils.isEmpty(memberList.get(i).getRemark()) && memberList.get(i).getRemark().contains(s.toString())) {
                            nData.add(memberList.get(i));
                        }
                    }
                    adapter.setNewData(nData);//更新适配器中的数据
                } else {
                    // memberList has already been narrowed by the mode's sort method, so an empty
                    // query brings back the full eligible set, not every group member.
                    adapter.setNewData(memberList);
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Starts with no data; initData supplies the list and needs this adapter to exist first.
        adapter = new GroupMemberAdapter(R.layout.group_meber_item, null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data, which may be the filtered
                // search result rather than memberList.
                GroupMemberModel groupMemberModel = (GroupMemberModel) adapter.getData().get(position);
                if (type.equals(TYPE_BLACK_LIST)) {
                    new AlertDialog.Builder(SearchGroupMemberActivity.this).setCancelable(true)
                            .setTitle("Serect")
                            .setMessage(getResources().getString(R.string.group_black_list_tip, ShowNameUtils.showName(groupMemberModel)))
                            .setPositiveButton(getResources().getString(R.string.commondialog_btn_sure), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The uid is sent as a string; on success postToBlack closes
                                    // this screen.
                                    postToBlack(String.valueOf(groupMemberModel.getUid()));
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.commondialog_btn_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                } else if (type.equals(TYPE_ADMIN)) {
                    Intent intent = new Intent(SearchGroupMemberActivity.this, EditAdminActivity.class);
                    // crateModel gives the admin editor a GroupAdminModel copied from the member,
                    // with fixed role values.
                    intent.putExtra("groupAdminModel", crateModel((GroupMemberModel) adapter.getData().get(position)));
                    intent.putExtra("groupId", groupId);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SearchGroupMemberActivity.this, EditPersonRightsActivity.class);
                    intent.putExtra("rightModel", crateModel2((GroupMemberModel) adapter.getData().get(position)));
                    // Unlike the admin branch, the group id here comes from groupProfile, so this
                    // mode needs the GROUP_PROFILE extra.
                    intent.putExtra("groupId", groupProfile.getGroupid());
                    intent.putExtra("GROUP_RIGHTS", groupRights);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        if (null != getIntent()) {
            admins = (List<GroupAdminModel>) getIntent().getSerializableExtra("ADMINS");
            memberList = (List<GroupMemberModel>) getIntent().getSerializableExtra("MEMBER_LIST");
            exceptionalUser = (List<RightsModel>) getIntent().getSerializableExtra("EXCEPTIONAL_USERS");
            groupId = getIntent().getStringExtra("GROUP_ID");
            groupProfile = (GroupProfile) getIntent().getSerializableExtra("GROUP_PROFILE");
            groupRights = getIntent().getIntExtra("GROUP_RIGHTS", 2431);
            // An absent or empty type extra keeps the TYPE_ADMIN default.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
                type = getIntent().getStringExtra("type");
            }
            // Each mode pairs a title with its own filter: the black list uses sortData2, admin
            // uses sortData, and any other type uses sortData3.
            if (type.equals(TYPE_BLACK_LIST)) {
                tvTitle.setText(getResources().getString(R.string.group_black_list_lock));
                adapter.setNewData(sortData2());
            } else if (type.equals(TYPE_ADMIN)) {
                tvTitle.setText(getResources().getString(R.string.group_admin_add));
                adapter.setNewData(sortData());
            } else {
                tvTitle.setText(getResources().getString(R.string.group_permission_add_exception));
                adapter.setNewData(sortData3());
            }
        }
    }

    @OnClick({R.id.img_back, R.id.img_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                // Back first closes an open search box, which resets the list, and only finishes
                // the activity when search is already hidden.
                if (etSearch.getVisibility() == View.GONE) {
                    finish();
                } else {
                    changeSearch(false);
                }
                break;
            case R.id.img_right:
                // When search is hidden the right icon opens it. When search is shown, the icon is
                // the clear icon and empties the query, which the watcher turns back into the full
                // memberList.
                if (etSearch.getVisibility() == View.GONE) {
                    changeSearch(true);
                } else {
                    if (etSearch != null) {
                        etSearch.setText("");
                    }
                }
                break;
        }
    }

    /**
     * Keeps the members whose uid matches no admin uid and also stores the result in memberList,
     * so search and reset never bring admins back. Example: members 1, 2 and 3 with admins 1 and 2
     * give [3]. Needs admins to be non-null.
     */
    private List<GroupMemberModel> sortData() {//排除掉管理员数据
        List<GroupMemberModel> sorts = new ArrayList<>();
        for (GroupMemberModel member : memberList) {
            boolean isAdmin = false;
            for (GroupAdminModel admin : admins) {
                if (member.getUid() == admin.getUid()) {
                    isAdmin = true;
                    break;
                }
            }
            if (isAdmin == false) {
                sorts.add(member);
            }
        }
        memberList = sorts;
        return sorts;
    }

    /**
     * If the current user owns the group, only the owner is dropped; otherwise every admin is
     * dropped, as in sortData. Example: members 1 (owner), 2 and 3 with admins 1 and 2; the owner
     * sees [2, 3] and anyone else sees [3].
     */
    private List<GroupMemberModel> sortData2() {//排除掉管理员和群主数据
        List<GroupMemberModel> sorts = new ArrayList<>();
        // The owner id is a string, so both the user id and each member uid are converted with
        // String.valueOf before comparing.
        if (groupProfile.getOwner_id().equals(String.valueOf(UCManager.getInstance().getUserId()))) {//当前用户是群主，只排除群主
            for (GroupMemberModel member : memberList) {
                if (!groupProfile.getOwner_id().equals(String.valueOf(member.getUid()))) {
                    sorts.add(member);
                }
            }
            memberList = sorts;
        } else {//当前用户不是群主
            for (GroupMemberModel member : memberList) {
                boolean isAdmin = false;
                for (GroupAdminModel admin : admins) {
                    if (member.getUid() == admin.getUid()) {
                        isAdmin = true;
                        break;
                    }
                }
                if (isAdmin == false) {
                    sorts.add(member);
                }
            }
            memberList = sorts;
        }
        return sorts;
    }

    /**
     * Removes entries in place from the member list passed in the intent, without building a copy.
     * It drops each member whose uid string equals an exception's uid, and also the group owner.
     * Example: members 1 (owner), 2 and 3 with exception uid 3 leave [2].
     */
    private List<GroupMemberModel> sortData3() {//例外人员
        Iterator<GroupMemberModel> iterator = memberList.iterator();
        while (iterator.hasNext()) {
            GroupMemberModel memberModel = iterator.next();
            // A null or empty exception list skips this check, leaving only the owner removal.
            if (exceptionalUser != null && exceptionalUser.size() > 0) {
                for (RightsModel rightsModel : exceptionalUser) {
                    if (rightsModel.getUid().equals(String.valueOf(memberModel.getUid()))) {
                        iterator.remove();
                    }
                }
            }
            if (groupProfile.getOwner_id().equals(String.valueOf(memberModel.getUid()))) {
                iterator.remove();
            }
        }
        return memberList;
    }

    /**
     * Copies the identity and display fields; every candidate gets the same fixed roleLevel 2 and
     * roleRights 399.
     */
    private GroupAdminModel crateModel(GroupMemberModel model) {
        GroupAdminModel admin = new GroupAdminModel();
        admin.setUid(model.getUid());
        admin.setRoleLevel(2);
        admin.setRoleRights(399);
        admin.setAvatar(model.getAvatar());
        admin.setUsername(model.getUsername());
        admin.setRemark(model.getRemark());
        admin.setFirstName(model.getFirstName());
        admin.setLastName(model.getLastName());
        return admin;
    }

    /**
     * Converts the numeric uid to the string form that RightsModel holds; no rights fields are set
     * here.
     */
    private RightsModel crateModel2(GroupMemberModel model) {
        RightsModel rightsModel = new RightsModel();
        rightsModel.setUid(String.valueOf(model.getUid()));
        rightsModel.setAvatar(model.getAvatar());
        rightsModel.setUsername(model.getUsername());
        rightsModel.setRemark(model.getRemark());
        rightsModel.setFirstName(model.getFirstName());
        rightsModel.setLastName(model.getLastName());
        return rightsModel;
    }

    private void changeSearch(boolean isSearch) {
        if (isSearch) {
            etSearch.setVisibility(View.VISIBLE);
            ivRight.setImageResource(R.drawable.im_places_ic_clear);
            showSoft(etSearch);
        } else {
            // Clearing the text first lets the watcher run before the list is reloaded and the box
            // hidden, so reopening search starts from the whole eligible list.
            etSearch.setText("");
            adapter.setNewData(memberList);
            etSearch.setVisibility(View.GONE);
            ivRight.setImageResource(R.drawable.search);
            hideSoft(etSearch);
        }
    }

    private void showSoft(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            {
                // Focus is requested first because showSoftInput acts on the view that has focus.
                view.requestFocus();
                imm.showSoftInput(view, 0);
            }
        }
    }

    private void hideSoft(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void postToBlack(String uid) {
        HttpUtils.postToBlack(this, groupId, uid, UCManager.getInstance().getTokenId(), true, 23, new Response<Object>() {
            @Override
            public void next(Object o, int requestCode) throws IOException {
                Toast.makeText(SearchGroupMemberActivity.this, getResources().getString(R.string.group_admin_add_new_admin_success), Toast.LENGTH_SHORT).show();
                // Two events let other screens reload the black list and the member list.
                // GroupChangeManager then updates this group's members, and Long.valueOf throws
                // NumberFormatException if groupId is not numeric.
                EventBus.getDefault().post(new CommentEvent("group_black_refresh"));
                EventBus.getDefault().post(new CommentEvent("refresh_group_member"));
                GroupChangeManager.updateGroupMembers(Long.valueOf(groupId));
                finish();
            }

            @Override
            public Type getTypeToken(int requestCode) {
                // The body is parsed as a BaseResponse wrapping a plain Object, since next ignores
                // the payload.
                return new TypeToken<BaseResponse<Object>>() {
                }.getType();
            }

            @Override
            public void error(ResponseErrorException e, int requestCode) {
                // On failure the screen stays open and only an error toast is shown.
                HttpErrorManager.showErrorToast(e);
            }
        });
    }
}
