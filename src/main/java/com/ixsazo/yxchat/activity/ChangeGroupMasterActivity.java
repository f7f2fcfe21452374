/*
 * Lets the user hand a group to another member by sending a change-setting request with that
 * member's uid. initData reads the group id and member list from the intent extras and drops the
 * current user before refreshing the list. Tapping a row opens a confirmation dialog, and
 * confirming calls changeGroupMaster. On success the activity posts an update_group_info event and
 * returns to FlyGroupDetailsActivity. The adapter reads the members field each time it asks for
 * rows, so the list stays empty until initData fills it.
 */
package com.ixsazo.yxchat.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.event.CommentEvent;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.gson.group.SetGroupProfile;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.master.activity.FlyGroupDetailsActivity;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.GroupMemberModel;
import com.ixsazo.yxchat.utils.ShowNameUtils;
import com.ixsazo.yxchat.utils.Utils;
import com.ixsazo.yxchat.utils.myGlide.MyGlideUtil;
import com.ixsazo.yxchat.view.dialog.CommonDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ChangeGroupMasterActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.txt_title)
    TextView tvTitle;
    @BindView(R.id.lv_member)
    ListView lvMember;
    /**
     * Group id from the "GROUP_ID" extra, sent as groupId in the change request; it stays null
     * when the intent carries no extras.
     */
    private String mGroupId;
    /**
     * Rows shown in the list, already stripped of the current user; null until initData runs,
     * which getCount reports as zero rows.
     */
    private List<GroupMemberModel> members;
    @Override
    protected void initView() {
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.im_back);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.change_group_master);
        // The adapter is attached before initData has filled members, so the first layout shows no
        // rows until notifyDataSetChanged is called.
        lvMember.setAdapter(adapter);
        lvMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is used directly as an index into members; it is final because
                // the dialog callback below captures it.
                final GroupMemberModel contela = members.get(position);
                CommonDialog dialog = new CommonDialog(ChangeGroupMasterActivity.this,getResources().getString(R.string.commondialog_title),getResources().getString(R.string.alert_sure_change_master) +  ShowNameUtils.showName(contela), new CommonDialog.ComommonItemClick() {
                    @Override
                    public void callback(int result) {
                        // Only a dialog result of 100 sends the change; any other result closes
                        // the dialog and leaves the group as it was.
                        if(result== 100){
                            //更换群主
                            changeGroupMaster(contela);
                        }
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Field initializer, so the adapter exists before initView attaches it; every method reads the
     * current members reference rather than a copy.
     */
    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return members == null ? 0 : members.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are drawn from members by index in getView, so getItem and getItemId are not
            // used by this screen.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // A null view means no recycled row is available: inflate one and store its holder in
            // the tag; otherwise reuse the holder and skip the findViewById lookups.
            if (view == null) {
                view = View.inflate(ChangeGroupMasterActivity.this, R.layout.item_group_member_alt, null);
                holder = new ViewHolder();
                holder.initView(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            GroupMemberModel model = members.get(i);
            // Avatar and display name are reset on every call because a recycled row may still
            // show the previous member.
            MyGlideUtil.setHeaderByContact(ChangeGroupMasterActivity.this, holder.ivHeader, model);
            holder.tvName.setText(ShowNameUtils.showName(model));
            return view;
        }
    };




    @Override
    protected void initData() {
        // With no extras the method returns early, members stays null and the list shows nothing.
        if(getIntent()==null||getIntent().getExtras()==null) {
            return;
        }
        mGroupId = getIntent().getStringExtra("GROUP_ID");
        // Unchecked cast: the "member_data" extra must be a serializable list of GroupMemberModel,
        // or the cast or the size() call below fails.
        List<GroupMemberModel> oldResult = (List<GroupMemberModel>) getIntent().getExtras().getSerializable("member_data");
        members = new ArrayList<>();
        long myUid = UCManager.getInstance().getUserId();
        // Copies every member whose uid differs from the logged-in user; for example five members
        // including yourself give four rows.
        for (int i = 0; i < oldResult.size(); i++) {
            if(oldResult.get(i).getUid()!=myUid) {
                members.add(oldResult.get(i));
            }
        }
        if (members != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.iv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }


    /**
     * Builds the form for /group/changeSetting: content is the chosen member's uid as text, type
     * is "2", plus the session token and the group id. Request code 20 ties this call to the
     * branches in next and getTypeToken.
     */
    private void changeGroupMaster(GroupMemberModel model) {
        Map<String, String> map = new HashMap<>();
        map.put("content", model.getUid()+"");
        map.put("type", String.valueOf(2));
        map.put("tokenId", UCManager.getInstance().getTokenId() );
        map.put("groupId", mGroupId);
        HttpUtils.doPostFormMap(this, "/group/changeSetting", map, true, 20, new Response<Object>() {
            @Override
            public void next(Object data, int requestCode) {
                // The callback only acts on request code 20, the code this method passed to
                // doPostFormMap.
                if (requestCode == 20) {
                    Utils.showShortToast(ChangeGroupMasterActivity.this,getResources().getString( R.string.group_master_change_success));
                    //获取群信息
                    EventBus.getDefault().post(new CommentEvent("update_group_info"));
                    Intent intent1 = new Intent(ChangeGroupMasterActivity.this, FlyGroupDetailsActivity.class);
                    // CLEAR_TOP with SINGLE_TOP reuses an existing FlyGroupDetailsActivity in the
                    // task and finishes the activities above it, this one included, instead of
                    // stacking a new copy.
                    intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);
                    return;
                }
            }

            @Override
            public void error(ResponseErrorException e, int requestCode) {
                HttpErrorManager.showErrorToast(e);
            }

            @Override
            public Type getTypeToken(int requestCode) {
                // Tells the HTTP layer to parse a code 20 reply as BaseResponse<SetGroupProfile>;
                // any other code gets null.
                switch (requestCode) {
                    case 20:
                        return new TypeToken<BaseResponse<SetGroupProfile>>() {
                        }.getType();
                }
                return null;
            }
        });
    }

    /**
     * Caches the avatar and name views of one row so recycled rows avoid repeated lookups.
     */
    class ViewHolder {
        ImageView ivHeader;
        TextView tvName;

        void initView(View view) {
            ivHeader = (ImageView) view.findViewById(R.id.iv_header);
            tvName = (TextView) view.findViewById(R.id.tv_name);
        }
    }


    @Override
    protected int setContentView() {
        return R.layout.activity_change_group_master;
    }
}
