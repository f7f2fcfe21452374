/*
 * Lets the user pick a group member and returns that choice to the caller as an Intent holding the
 * member id and an "@name" label. The member list arrives in the launching intent's "member_data"
 * extra. initData puts an "all" entry with uid 0 first and drops the signed-in user before handing
 * the list to the adapter. A tap on a row, or a member sent back from SearchViewActivity, ends the
 * activity with RESULT_OK and the intent built by getAltIntent.
 */
package com.ixsazo.yxchat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.adapter.MemberSearchAdapter;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.GroupMemberModel;
import com.ixsazo.yxchat.utils.ShowNameUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AltGroupMemberActivity extends BaseActivity {

    /**
     * Used as the request code when starting the search screen, and matched again in
     * onActivityResult.
     */
    public static final int RESULT_CODE_SELECT = 3333;
    public static final String ALT_MEMBER_ID = "alt_member_id";
    public static final String ALT_MEMBER_NAME = "alt_member_name";

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.txt_title)
    TextView tvTitle;
    @BindView(R.id.lv_member)
    ListView lvMember;

    private MemberSearchAdapter adapter;
    /**
     * Null until initData finds member data; row positions index straight into it because the
     * adapter is given this same list.
     */
    private List<GroupMemberModel> members;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_alt_group_member;
    }

    @Override
    protected void initView() {
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.im_back);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.chat_alt_title);

        adapter = new MemberSearchAdapter(this, null);
        lvMember.setAdapter(adapter);
        lvMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the uid-0 entry added in initData, so tapping it returns the id "0
                // ".
                Intent intent = getAltIntent(members.get(position));
                AltGroupMemberActivity.this.setResult(Activity.RESULT_OK, intent);
                AltGroupMemberActivity.this.finish();
            }
        });
    }

    public static Intent getAltIntent(GroupMemberModel member) {
        Intent intent = new Intent();
        intent.putExtra(ALT_MEMBER_ID, member.getUid() + " ");
        intent.putExtra(ALT_MEMBER_NAME, "@" + ShowNameUtils.showNameAlt(member) + " ");
        return intent;
    }

    /**
     * Builds the same format from a raw uid and name, without a GroupMemberModel.
     */
    public static Intent getAltIntent(long uid, String name) {
        Intent intent = new Intent();
        intent.putExtra(ALT_MEMBER_ID, uid + " ");
        intent.putExtra(ALT_MEMBER_NAME, "@" + name + " ");
        return intent;
    }

    @Override
    protected void initData() {
        if (getIntent() == null || getIntent().getExtras() == null)
            return;
        List<GroupMemberModel> extra = (List<GroupMemberModel>) getIntent().getExtras().getSerializable("member_data");
        if (extra != null) {
            members = new ArrayList<>();
            // The first row is a made-up member with uid 0 and the alt_all string as its name.
            GroupMemberModel at = new GroupMemberModel();
            at.setUid(0L);
            at.setUsername(getResources().getString(R.string.alt_all));
            members.add(at);
            for (GroupMemberModel model : extra) {
                // Leaves out the signed-in user, so members A, me, B become the rows all, A, B.
                if (model.getUid() != UCManager.getInstance().getUserId()) {
                    members.add(model);
                }
            }
            // The refresh is needed because the adapter was created with null in initView.
            adapter.setMembers(members);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_CODE_SELECT && data != null && data.getExtras() != null) {
            // The search screen hands back the chosen member under "group_member"; without it this
            // activity stays open.
            GroupMemberModel member = (GroupMemberModel) data.getExtras().getSerializable("group_member");
            if (member != null) {
                setResult(Activity.RESULT_OK, getAltIntent(member));
                finish();
            }
        }
    }

    @OnClick({R.id.iv_left, R.id.layout_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.layout_search:
                Intent intent = new Intent(this, SearchViewActivity.class);
                // The search screen gets type 9 and the current list, including the "all" entry.
                intent.putExtra("SEARCH_TYPE", 9);
                Bundle bundle = new Bundle();
                bundle.putSerializable("member_data", (Serializable) members);
                intent.putExtras(bundle);
                startActivityForResult(intent, RESULT_CODE_SELECT);
                break;
        }
    }
}
