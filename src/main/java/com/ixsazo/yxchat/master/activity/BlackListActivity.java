/*
 * Shows the user's blacklist and lets them take a contact off it. initData builds the adapter,
 * whose checkbox callback calls removeBlackFriendList, and then asks the server for the list.
 * onResume reloads the list from the local database. Server replies return through next, error and
 * getTypeToken, all keyed by an integer tag: 13 for fetching the list and 15 for removing a
 * contact. getTypeToken gives HttpUtils the Gson type to parse for each tag. A removal keeps the
 * contact id in removeId until its reply arrives, then deletes that row locally, refreshes the
 * list and posts an event so the contact list updates.
 */
package com.ixsazo.yxchat.master.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.activity.SearchViewActivity;
import com.ixsazo.yxchat.adapter.BlackFriendListAdapter;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.gson.friend.MoveFromBlackFriend;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.master.adapter.BlackListAdapter;
import com.ixsazo.yxchat.master.event.FlyMessageEvent;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.BlackFriendRequest;
import com.ixsazo.yxchat.master.model.BlackListModel;
import com.ixsazo.yxchat.utils.Utils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BlackListActivity extends BaseActivity implements Response {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.txt_title)
    TextView tvTitle;
    @BindView(R.id.list)
    ListView mListview;
    private BlackListAdapter mAdapter;
    private List<BlackListModel> blackListModels;
    @BindView(R.id.txt_search)
    TextView mSearch;

    @Override
    protected int setContentView() {
        return R.layout.activity_black_friend_list;
    }

    @Override
    protected void initView() {
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.im_back);

        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getResources().getString(R.string.black_list));
    }
    @Override
    protected void initData() {

        // The list passed here may still be null; the rows arrive later through setParam, from
        // onResume and from the server reply.
        mAdapter = new BlackListAdapter(this,blackListModels,new BlackFriendListAdapter.OnCheckBoxClickListener(){
            @Override
            public void onCheckBoxClilk(String id) {
                removeBlackFriendList(id);
            }
        });
        mListview.setAdapter(mAdapter);

        // The adapter is created before this request so that the reply handled in next can call
        // mAdapter.setParam.
        getBlackFriendList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the list cached in the database, so changes saved while another screen was open
        // appear when the user returns; a later server reply replaces it.
        blackListModels = DataBaseManager.getInstance().getBlackLisModels();
        mAdapter.setParam(blackListModels);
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
     * 获取黑名单好友
     */
    private void getBlackFriendList() {
        Map<String, String> map = new HashMap<>();
        map.put("tokenId", UCManager.getInstance().getTokenId());
        // Tag 13 sends the reply to the first case in next and makes getTypeToken parse it as
        // BlackFriendRequest.
        HttpUtils.doPostFormMap(this, "blacklist/blackList", map, true, 13, this);
    }

    /**
     * 从黑名单好友中移除
     */
    private String removeId;
    private void removeBlackFriendList(String id) {
        removeId = id;
        Map<String, String> map = new HashMap<>();
        map.put("tokenId", UCManager.getInstance().getTokenId());
        map.put("fuid", id);
        // Tag 15 sends the reply to the removal case in next and makes getTypeToken parse it as
        // MoveFromBlackFriend.
        HttpUtils.doPostFormMap(this, "blacklist/delBlackList", map, true, 15, this);

    }

    @Override
    public void next(Object object, int tag) {
        switch (tag) {
            case 13://获取黑名单好友
                BlackFriendRequest blackFriendRequest = (BlackFriendRequest) object;
                // With a null or empty result, only a toast is shown; the database and the adapter
                // are left as they were, so rows already loaded by onResume stay on screen.
                if (blackFriendRequest != null && blackFriendRequest.getBlackUsers()!=null) {
                    blackListModels = blackFriendRequest.getBlackUsers();
                    if (blackListModels.size()>0){
                        DataBaseManager.getInstance().saveBlackLists(blackListModels);
                        mAdapter.setParam(blackListModels);
                    } else {
                        Utils.showShortToast(this, getString(R.string.yx_request_none));
                    }
                } else {
                    Utils.showShortToast(this, getString(R.string.yx_request_none));
                }
                break;
            case 15://从黑名单好友中移除
                // The id is converted to a long to delete by uid. The list is then re-read from
                // the database rather than edited in memory, so the screen matches the stored
                // state.
                DataBaseManager.getInstance().deleteBlackByUid(Long.valueOf(removeId));
                blackListModels = DataBaseManager.getInstance().getBlackLisModels();
                mAdapter.setParam(blackListModels);
                // Tells the contact list screen to refresh, because a contact removed from the
                // blacklist can show up there again.
                EventBus.getDefault().post(new FlyMessageEvent("event_update_contact"));//通知好友列表界面
                break;
        }
    }

    @Override
    public void error(ResponseErrorException error, int tag) {
        // Used for both tags. It only shows a toast, so a failed removal leaves the database and
        // the list unchanged.
        HttpErrorManager.showErrorToast(error);
    }

    @Override
    public Type getTypeToken(int tag) {
        // Stays null for any tag other than 13 or 15.
        Type type = null;
        switch (tag) {
            case 13:
                type = new TypeToken<BaseResponse<BlackFriendRequest>>() {
                }.getType();
                break;
            case 15:
                type = new TypeToken<BaseResponse<MoveFromBlackFriend>>() {
                }.getType();
                break;
        }
        return type;
    }

    @OnClick(R.id.txt_search)
    public void onClick() {
        Intent mIntent = new Intent(this, SearchViewActivity.class);
        mIntent.putExtra("SEARCH_TYPE",2);
        startActivity(mIntent);
    }
}
