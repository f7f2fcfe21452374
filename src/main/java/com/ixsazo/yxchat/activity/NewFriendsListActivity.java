package com.ixsazo.yxchat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.adapter.NewFriendsAdapter;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.gson.friend.CommonData;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.master.event.FlyMessageEvent;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.AddFriendItemModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新的好友: the friend requests and group-join requests of this account, newest first. They are
 * the local records the link saves when a request arrives (and the ones this user sent, shown as
 * waiting). Accept (2) or refuse (4) is sent to the server; on success the record takes that status.
 */
public class NewFriendsListActivity extends BaseActivity implements NewFriendsAdapter.OnButtonClickListener {

    /** Request type of a group-join request; 0 is a friend request. */
    private static final int TYPE_GROUP_APPLY = 1;
    private static final int OPERATION_ACCEPT = 2;

    /**
     * Not private because NewFriendsListActivity_ViewBinding assigns them.
     */
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.txt_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView ivRight;
    @BindView(R.id.listview)
    ListView mlistview;

    private NewFriendsAdapter adapter;
    private final List<AddFriendItemModel> requests = new ArrayList<>();

    @Override
    protected int setContentView() {
        return R.layout.activity_new_friends_list;
    }

    @Override
    protected void initView() {
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.im_back);
        ivLeft.setOnClickListener(this);
        tvTitle.setVisibility(View.VISIBLE);
        ivRight.setVisibility(View.GONE);

        adapter = new NewFriendsAdapter(this, this);
        mlistview.setAdapter(adapter);
        mlistview.setEmptyView(findViewById(R.id.tv_new_friends_empty));
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        loadRequests();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The adapter keeps this list itself, so a delete there also removes the entry here.
     */
    private void loadRequests() {
        requests.clear();
        List<AddFriendItemModel> items = DataBaseManager.getInstance().getAllAddFriendItems();
        if (items != null) {
            requests.addAll(items);
            // Stored oldest first.
            Collections.reverse(requests);
        }
        adapter.setParam(requests);
    }

    /**
     * A new request arrived (the link posts the new-friend update of the tab bar).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowEventMessage(FlyMessageEvent event) {
        if ("event_update_tabbar".equals(event.getMessage()) && event.getType() == 1) {
            loadRequests();
        }
    }

    @Override
    public void onButtonClilk(final AddFriendItemModel model, final int opration) {
        Map<String, String> params = new HashMap<>();
        params.put("tokenId", UCManager.getInstance().getTokenId());
        params.put("uid", String.valueOf(model.getUid()));
        params.put("status", String.valueOf(opration));
        if (model.getType() == TYPE_GROUP_APPLY) {
            params.put("groupId", String.valueOf(model.getGroupId()));
        }
        HttpUtils.doPostFormMap(this, "/friend/handleApply", params, true, opration, new Response<Object>() {
            @Override
            public void next(Object data, int code) {
                // Only rows still waiting for this user (status 3) take the new status.
                model.setStatus(opration);
                if (model.getType() == TYPE_GROUP_APPLY) {
                    DataBaseManager.getInstance().updateApplyGroupItem(model);
                } else {
                    DataBaseManager.getInstance().updateAddFriendItem(model);
                    if (opration == OPERATION_ACCEPT) {
                        // The new friend shows in the contact list.
                        EventBus.getDefault().post(new FlyMessageEvent("event_update_contact"));
                    }
                }
                adapter.notifyDataSetChanged();
                // The new-friend hint on the main screen is counted again.
                EventBus.getDefault().post(new FlyMessageEvent(1, "event_update_tabbar"));
            }

            @Override
            public void error(ResponseErrorException e, int code) {
                HttpErrorManager.showErrorToast(e);
            }

            @Override
            public Type getTypeToken(int code) {
                return new TypeToken<BaseResponse<CommonData>>() {
                }.getType();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == ivLeft) {
            finish();
        }
    }
}
