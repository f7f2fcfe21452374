/*
 * Shows the user's contacts in a ListView with an index side bar, a header of shortcut entries and
 * a footer holding the contact count. Contacts first come from the local database cache and then
 * from the friend/friendList request. That result replaces the list, is saved back to the database
 * and starts a request for the ids of online friends. notifyData pushes the list and the online
 * ids into the adapter after every change. A failed friend-list request is retried up to three
 * times, two seconds apart, and long-connection status changes edit the online ids through
 * updateContactLinestatus.
 */
package com.ixsazo.yxchat.master.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.activity.MyGroupActivity;
import com.ixsazo.yxchat.activity.NewFriendsListActivity;
import com.ixsazo.yxchat.activity.SearchViewActivity;
import com.ixsazo.yxchat.event.CommentEvent;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.http.ThirdLibs;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.activity.InviteFriendActivity;
import com.ixsazo.yxchat.master.adapter.ContactAdapter;
import com.ixsazo.yxchat.master.event.FlyMessageEvent;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.AddFriendItemModel;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.model.ContactRootModel;
import com.ixsazo.yxchat.master.model.ConversationModel;
import com.ixsazo.yxchat.master.model.FriendOnlineModel;
import com.ixsazo.yxchat.master.view.SideBar;
import com.ixsazo.yxchat.utils.ItalkLog;
import com.ixsazo.yxchat.utils.Utils;
import com.media.camera.util.Log;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Implementing Response lets this fragment receive the results of getContacts through next, error
 * and getTypeToken.
 */
public class ContactFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, Response {
    private View layout;
    private View layoutHead;
    private Activity mContext;
    private ListView lvContact;
    private ContactAdapter mContactAdapter;

    private SideBar indexBar;
    private WindowManager mWindowManager;
    private TextView mDialogText;
    private TextView tvFoot;
    /**
     * Runs the delayed friend-list retries; onDestroy clears its queue so that no retry runs after
     * the fragment is gone.
     */
    private final Handler retryHandler = new Handler();
    private TextView tvNewFriend;
    private TextView tvGroup;
    /**
     * Handed to the adapter when the adapter is built, and refilled in place by clear and addAll
     * rather than reassigned by this class, so the adapter and this fragment keep working on the
     * same list object.
     */
    public List<ContactModel> contactModels = new ArrayList<ContactModel>();
    private ImageView ivHasNew;
    private ImageView ivCustomer;
    /**
     * Must be set before onCreateView builds the views. When it is present, the header is left out
     * and the adapter gets this callback together with type 3.
     */
    private ContactAdapter.ContactCallback contactCallback;
    /**
     * Counts the friend-list retries already started. It is reset to zero on success, and retrying
     * stops once it reaches three.
     */
    private int requestCount;
    private LinearLayout mSearchBar;
    /**
     * Ids of friends who are online. It stays null until the online request succeeds or the first
     * ONLINE status arrives, and it is passed to the adapter as it stands.
     */
    private ArrayList<Long> friendOnlineList;

    public void setContactCallback(ContactAdapter.ContactCallback contactCallback) {
        this.contactCallback = contactCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation. On later calls it is detached from its
        // old parent, because a view that still has a parent cannot be added to a new container.
        if (layout == null) {
            mContext = getActivity();
            layout = mContext.getLayoutInflater().inflate(R.layout.fragment_contact, null);
            mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            initViews();
            // initViews must run before initData, because loading data can call notifyData, which
            // uses the adapter and footer created in initViews.
            initData();
            setOnListener();
        } else {
            ViewGroup parent = (ViewGroup) layout.getParent();
            if (parent != null) {
                parent.removeView(layout);
            }
        }
        return layout;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the new-friend dot each time the fragment resumes.
        tipsHasNewFriend();
    }

    private void initViews() {
        lvContact = (ListView) layout.findViewById(R.id.lvContact);
        // Overlay text view handed to the side bar. It is added to the window manager instead of
        // the layout, which is why onDestroy removes it.
        mDialogText = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.list_position, null);
        mDialogText.setVisibility(View.INVISIBLE);
        indexBar = (SideBar) layout.findViewById(R.id.sideBar);
        indexBar.setListView(lvContact);
        // Wrap-content overlay that neither takes focus nor receives touches, so input still
        // reaches the list beneath it. The translucent format allows transparent pixels.
        WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        mWindowManager.addView(mDialogText, mLayoutParams);
        indexBar.setTextView(mDialogText);
        layoutHead = mContext.getLayoutInflater().inflate(R.layout.layout_head_friend, null);
        TextView txtSearch = (TextView) layoutHead.findViewById(R.id.txt_search);
        txtSearch.setText(getActivity().getString(R.string.yx_contact_search_hint));
        tvNewFriend = (TextView) layoutHead.findViewById(R.id.tv_new_friend);
        tvGroup = (TextView) layoutHead.findViewById(R.id.tv_group);
        // The shortcut header appears only when no callback was set; with a callback the list has
        // no header.
        if (contactCallback == null) lvContact.addHeaderView(layoutHead);
        mContactAdapter = new ContactAdapter(getActivity(), contactModels);
        lvContact.setAdapter(mContactAdapter);
        if (contactCallback != null && mContactAdapter != null) {
            mContactAdapter.setContactCallback(contactCallback);
            mContactAdapter.setType(3);
        }
        View rootView = View.inflate(getActivity(), R.layout.view_header_footer, null);
        tvFoot = (TextView) rootView.findViewById(R.id.tv_footer);
        // The footer shows the contact count, which notifyData fills in.
        lvContact.addFooterView(rootView);
    }

    @Override
    public void onDestroy() {
        // Pairs with the addView in initViews. Clearing the handler afterwards drops any pending
        // retry of getContacts.
        mWindowManager.removeViewImmediate(mDialogText);
        retryHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 根据给定的长连接更改状态去更改好友列表
     */
    public void updateContactLinestatus(long userId, String type) {
        // type must not be null, because equals is called on it. Any value other than ONLINE is
        // handled as going offline.
        if(type.equals("ONLINE")){
            //上线了
            if(friendOnlineList != null){
                boolean add = true;
                // The scan keeps the list free of duplicates: an id is appended only if it is not
                // already present. For example, the list [5, 8] with userId 8 stays [5, 8], while
                // userId 9 gives [5, 8, 9].
                for (Long value : friendOnlineList) {
                    // value is unboxed here, so ids are compared as numbers, not as object
                    // references.
                    if(value == userId){
                        add = false;
                    }
                }
                if(add){
                    friendOnlineList.add(userId);
                }
            }else{
                // An ONLINE status that arrives before any server list creates the list with just
                // this id; a later online-request result replaces it.
                friendOnlineList = new ArrayList<>();
                friendOnlineList.add(userId);
            }
        }else{
            //下线了
            if(friendOnlineList != null && friendOnlineList.size() > 0){
                // Only the first match is removed. The break leaves the loop right after the
                // removal, before the iterator advances over the changed list, which would
                // otherwise throw ConcurrentModificationException.
                for (Long value : friendOnlineList) {
                    if(value == userId){
                        friendOnlineList.remove(value);
                        break;
                    }
                }
            }
        }
        // Refreshes the adapter in both branches, even when nothing changed.
        notifyData();
    }

    public void notifyData() {
        // Requires initViews to have run, since it uses the adapter and the footer. The adapter
        // receives the shared list and the current online ids, which may be null.
        mContactAdapter.setData(contactModels, friendOnlineList);
        mContactAdapter.notifyDataSetChanged();
        // For example, 12 contacts render the contact_count string with the argument 12.
        String contactCount = contactModels == null ? "0" : String.valueOf(contactModels.size());
        tvFoot.setText(mContext.getResources().getString(R.string.contact_count, contactCount));
    }

    public void refresh() {
        // Reloads the cache and then asks the server; the network result later overwrites the
        // cached list.
        initData();
        Log.d("刷新好友列表");
    }

    public void localRefreshData() {
        // 读取本地缓存的联系人
        List<ContactModel> dbContacts = DataBaseManager.getInstance().getUserContacts();
        // A null or empty cache leaves the current list and views untouched, so nothing is shown
        // until the network answer arrives.
        if (dbContacts != null && dbContacts.size() > 0) {
            contactModels.clear();
            contactModels.addAll(dbContacts);
            notifyData();
        }
    }

    private void initData() {
        localRefreshData();
        // 获取联系人
        getContacts();
    }


    private void setOnListener() {
        lvContact.setOnItemClickListener(this);
        layoutHead.findViewById(R.id.layout_addfriend).setOnClickListener(this);
        ivHasNew = (ImageView) layoutHead.findViewById(R.id.iv_has_new);
        ivCustomer = (ImageView) layoutHead.findViewById(R.id.iv_customer);
        layoutHead.findViewById(R.id.layout_search).setOnClickListener(this);
        layoutHead.findViewById(R.id.layout_group).setOnClickListener(this);
        layoutHead.findViewById(R.id.layout_company).setOnClickListener(this);
        layoutHead.findViewById(R.id.layout_invitefriend).setOnClickListener(this);
        layoutHead.findViewById(R.id.layout_customer).setOnClickListener(this);
    }

    /**
     * 好友申请通知红点
     */
    public void tipsHasNewFriend() {
        ItalkLog.sysOut("新好友刷新");
        // Nothing is updated until setOnListener has looked up the dot view.
        if (ivHasNew == null) return;
        List<AddFriendItemModel> addFriendModels = DataBaseManager.getInstance().getAllAddFriendItemsByStatus
                (3);
        // Besides toggling the dot, it posts show_new_friend with param 1 when any item with
        // status 3 exists and 0 otherwise, so that subscribers can mirror the state.
        if (addFriendModels != null && addFriendModels.size() > 0) {
            ivHasNew.setVisibility(View.VISIBLE);
            CommentEvent event = new CommentEvent("show_new_friend");
            event.setParam("1");
            EventBus.getDefault().post(event);
        } else {
            ivHasNew.setVisibility(View.GONE);
            CommentEvent event = new CommentEvent("show_new_friend");
            event.setParam("0");
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_addfriend: // 新的好友
                Utils.start_Activity(getActivity(), NewFriendsListActivity.class);
                break;
            case R.id.layout_group: // 群组
                Utils.start_Activity(getActivity(), MyGroupActivity.class);
                break;
            case R.id.layout_customer: // 在线客服
                // The support conversation is built and saved only if no conversation with this
                // fixed local id exists yet, so repeated taps reuse it. The same id is then used
                // to open the chat.
                if(DataBaseManager.getInstance().getConversationByLocalId("9223372036854775806") == null){
                    ConversationModel conversation = new ConversationModel();
                    conversation.setConType(9);
                    conversation.setIsPrivate(0);
                    conversation.setGroup(false);
                    conversation.setLocalId("9223372036854775806");
                    conversation.setImgurl("");
                    conversation.setJid(String.valueOf(UCManager.getInstance().getUserId()));
                    conversation.setUsername(getString(R.string.yx_customer_num));
                    conversation.setUserId("9223372036854775806");
                    // Both the timestamp and the pin time are stored as seconds since the epoch,
                    // written as strings.
                    conversation.setTimestamp(String.valueOf(System.currentTimeMillis() / 1000));
                    conversation.setSetTopTimestamp(String.valueOf(System.currentTimeMillis() / 1000));
                    conversation.save();
                }
                FlyChatActivity.startChatActivity(getActivity(), "9223372036854775806");
                break;
            case R.id.layout_company: // 公司架构
                // Tapping the company entry does nothing.
                break;
            case R.id.layout_invitefriend: // 邀请好友
                InviteFriendActivity.inviteSystemFriend(getActivity());
                break;
            case R.id.layout_search: { // 搜索
                Intent intent = new Intent(getActivity(), SearchViewActivity.class);
                intent.putExtra("SEARCH_TYPE", 0);
                startActivity(intent);
            }
            break;
        }
    }

    /**
     * Row clicks are received but ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * 获取在线好友
     */
    private void getFriendOnlines(){
        // Needs the session token and user id from UCManager. A failure is ignored, so the online
        // ids keep their previous value.
        HashMap<String, String> map = new HashMap<>();
        map.put("tokenId", UCManager.getInstance().getTokenId());
        map.put("uid", UCManager.getInstance().getUserId() + "");
        ThirdLibs.getInstanceGet().getOnlineFriends(map, new Callback<BaseResponse<FriendOnlineModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<FriendOnlineModel>> call, retrofit2.Response<BaseResponse<FriendOnlineModel>> response) {
                BaseResponse<FriendOnlineModel> body = response.body();
                if(body != null && body.getData() != null){
                    FriendOnlineModel data = body.getData();
                    if(data != null){
                        //在线好友列表
                        friendOnlineList = data.getFriendList();
                        notifyData();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<FriendOnlineModel>> call, Throwable t) {

            }
        });
    }

    /**
     * 从网络获取联系人
     */
    private void getContacts() {
        ItalkLog.sysOut("获取好友列表");
        HashMap<String, String> map = new HashMap<>();
        map.put("tokenId", UCManager.getInstance().getTokenId());
        // Request code 11 links this call to the matching branches in next, error and
        // getTypeToken, and the result comes back through this fragment's Response methods.
        HttpUtils.doPostFormMap(mContext, "friend/friendList", map, false, 11,
                this);
    }

    @Override
    public void next(Object object, int requestCode) {
        if (requestCode == 11) {
            ItalkLog.sysOut("获取好友列表成功");
            // A success resets the retry counter, so a later failure gets three fresh retries.
            requestCount = 0;
            ContactRootModel root = (ContactRootModel) object;
            // A null friends list leaves the current contacts as they are and skips both the save
            // and the online request.
            if (root.getFriends() != null) {
                contactModels.clear();
                contactModels.addAll(root.getFriends());
                // Saving here means the next localRefreshData can show this list before the server
                // answers.
                DataBaseManager.getInstance().SaveContacts(root.getFriends());
                notifyData();
                // Online ids are fetched only after each successful contact load.
                getFriendOnlines();
            }
        }
    }

    @Override
    public void error(ResponseErrorException e, int requestCode) {
        // Every failed request shows a toast, including each failed retry.
        HttpErrorManager.showErrorToast(e);
        // 重试机制
        if (requestCode == 11 && requestCount < 3) {
            retryHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestCount++;
                    getContacts();
                }
            }, 2000);
        }
    }

    @Override
    public Type getTypeToken(int requestCode) {
        // Code 11 replies are parsed as BaseResponse of ContactRootModel, and next casts its
        // result to ContactRootModel; any other code gets null.
        if (requestCode == 11)
            return new TypeToken<BaseResponse<ContactRootModel>>() {
            }.getType();
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowEventMessage(FlyMessageEvent event) {
        // 好友信息更改通知
        if (event.getMessage().equals("event_update_contact")) {
            getContacts();
        }
    }
}
