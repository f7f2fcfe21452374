/*
 * Lets the user pick where a set of chat messages should go and forwards them there, either as
 * separate messages or bundled into one new type 19 message. The activity hosts a contact fragment
 * and a conversation fragment in one container, switched by two tab views. It also has a search
 * panel that filters local conversations by name and asks the server for an exact user match when
 * the keyboard action fires. Choosing a contact, a contact in the horizontal strip or a search
 * result resolves or creates a ConversationModel and passes it with the messages to
 * sendForwardMsgsByType. The static helpers do the sending: each message is readdressed, given new
 * ids and the current time, passed to LWJNIManager when its type and content allow, saved through
 * DataBaseManager and announced on EventBus.
 */
package com.ixsazo.yxchat.master.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixsazo.yxchat.App;
import com.ixsazo.yxchat.MyActivityManager;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.framework.common.LWJNIManager;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.master.adapter.ContactAdapter;
import com.ixsazo.yxchat.master.adapter.ContactAdapterHorizontal;
import com.ixsazo.yxchat.master.adapter.ConversationAdapter;
import com.ixsazo.yxchat.master.event.FlyMsgEvent;
import com.ixsazo.yxchat.master.fragment.ContactFragment;
import com.ixsazo.yxchat.master.fragment.ConversationFragment;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.model.ConversationModel;
import com.ixsazo.yxchat.master.model.MixedMsgListItemModel;
import com.ixsazo.yxchat.master.model.MsgContentModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.ixsazo.yxchat.master.model.UserInfoModel;
import com.ixsazo.yxchat.utils.ItalkLog;
import com.ixsazo.yxchat.utils.ShowNameUtils;
import com.ixsazo.yxchat.utils.Utils;
import com.ixsazo.yxchat.utils.myGlide.MyGlideUtil;
import com.ixsazo.yxchat.view.WithBackgroundTextView;
import com.network.protocol.link.body.SendItalkMessage;
import com.network.utils.ClientTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Messages and mode arrive through the intent built by startForwardActivity; initData reads them
 * once into forwardMsgs and forwardType, and every selection path then uses those two fields.
 */
public class ForwardMsgsActivity extends BaseActivity {
    private List<MsgItemModel> forwardMsgs;
    /**
     * 1 bundles the messages into one mixed message; any other value, 0 included, forwards them
     * one by one in sendForwardMsgsByType.
     */
    private int forwardType;
    public static final String FORWARD_MSGS = "forward_msgs";
    public static final String FORWARD_TYPE = "forward_type";
    public static final int FORWARD_TYPE_MIXED = 1;//合并转发
    public static final int FORWARD_TYPE_ONEBYONE = 0;//逐条转发
    /**
     * Gets no handling of its own here: sendForwardMsgsByType treats 2 the same as 0.
     */
    public static final int FORWARD_SHARE_CARE = 2;
    /**
     * Index 0 holds the contact fragment and index 1 the conversation fragment, matching the
     * values of currentSelect so updateTab can index the array with it directly.
     */
    private Fragment[] fragments;
    private ConversationFragment conversationFragment;
    private ContactFragment contactFragment;
    /**
     * 0 selects the contact tab and 1 the conversation tab; it starts at 0 to match the fragment
     * that initView shows first.
     */
    private int currentSelect = 0;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.txt_title)
    TextView tvTitle;
    @BindView(R.id.item_contact)
    WithBackgroundTextView itemContact;
    @BindView(R.id.item_conversation)
    WithBackgroundTextView itemConversation;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    private ContactAdapterHorizontal adapterHorizontal;

    @BindView(R.id.ll_search_horiziontal)
    LinearLayout llSearchHorizontal;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.sv_search)
    EditText svSearch;
    @BindView(R.id.lv_search)
    ListView lvSearch;
    /**
     * Full conversation list, reloaded from the database on each non-empty search.
     */
    private List<ConversationModel> searchDatas;
    /**
     * Filtered results shown in lvSearch; doSearch swaps in a new list each time, so the result
     * click handler reads this field to get the latest filter output.
     */
    private List<ConversationModel> searchConversations = new ArrayList<>();
    private ConversationAdapter searchAdpter;
    /**
     * Panel for the single user returned by the server search, filled in with the name, account
     * and avatar views below.
     */
    @BindView(R.id.rl_result)
    RelativeLayout rlResult;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_name_sdf)
    TextView tvName;

    /**
     * The list is cast to Serializable to fit in the bundle, so callers must pass a serializable
     * List implementation such as ArrayList; the activity reads it back under FORWARD_MSGS.
     */
    public static void startForwardActivity(Context context, int forwardType, List<MsgItemModel> datas) {
        Intent intent = new Intent(context, ForwardMsgsActivity.class);
        intent.putExtra(FORWARD_TYPE, forwardType);
        Bundle bundle = new Bundle();
        bundle.putSerializable(FORWARD_MSGS, (Serializable) datas);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // Needs conversationFragment to exist already, so initView must have run first; the
        // fragment is told it is in forward mode and gets the messages and type.
        if (getIntent() != null) {
            forwardMsgs = (List<MsgItemModel>) getIntent().getExtras().getSerializable(FORWARD_MSGS);
            // A missing extra defaults to 0, the one-by-one mode.
            forwardType = getIntent().getIntExtra(FORWARD_TYPE, 0);
            conversationFragment.setForwardData(true,forwardMsgs,forwardType);
        }
    }

    @Override
    protected void initView() {
        // Both fragments are added to the same container once and then only hidden or shown, never
        // replaced, so each keeps its view and state while the tabs switch.
        conversationFragment = new ConversationFragment();
        contactFragment = new ContactFragment();
        fragments = new Fragment[]{contactFragment, conversationFragment};

        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, contactFragment).
                add(R.id.fragment_container, conversationFragment).hide(conversationFragment).
                show(contactFragment).commit();


        // The conversation fragment's search entry opens this screen's search panel through this
        // callback.
        conversationFragment.setForwardSearchCall(new ForwardSearchCall() {
            @Override
            public void searchClick() {
                changeSearch(true);
            }
        });
        contactFragment.setContactCallback(new ContactAdapter.ContactCallback() {
            @Override
            public void SelectContact(ContactModel model) {
                String userName = ShowNameUtils.showName(model);
                // The contact's uid is the conversation's local id; when no conversation exists
                // yet, a non-group conversation with private flag 0 is created and saved, with
                // both timestamps set to the current time in seconds.
                ConversationModel conversation = DataBaseManager.getInstance().getConversationByLocalId("" + model.getUid());
                if (conversation == null) {
                    conversation = new ConversationModel();
                    conversation.setIsPrivate(0);
                    conversation.setGroup(false);
                    conversation.setLocalId("" + model.getUid());
                    conversation.setImgurl(model.getAvatar());
                    conversation.setJid(String.valueOf(UCManager.getInstance().getUserId()));
                    conversation.setUsername(userName);
                    conversation.setUserId("" + model.getUid());
                    conversation.setTimestamp(String.valueOf(System.currentTimeMillis() / 1000));
                    conversation.setSetTopTimestamp(String.valueOf(System.currentTimeMillis() / 1000));
                    conversation.save();
                }
                // Forwarding from the contact list sends as forwardType says (one by one also opens
                // the target chat) and closes this screen.
                sendForwardMsgsByType(forwardMsgs, conversation, forwardType);
                // Choosing from the contact list closes the screen right after forwarding.
                finish();
            }
        });
        ivLeft.setImageResource(R.drawable.im_back);
        ivLeft.setOnClickListener(this);
        ivLeft.setVisibility(View.VISIBLE);
        itemContact.setOnClickListener(this);
        itemConversation.setOnClickListener(this);
        tvTitle.setText(R.string.forward_to);
        // The horizontal strip lists every contact from the database, and its click handler
        // indexes this same list by position.
        List<ContactModel> datas = DataBaseManager.getInstance().getContacts();
        adapterHorizontal = new ContactAdapterHorizontal(this, R.layout.contact_item_horizontal, datas);
        adapterHorizontal.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ContactModel model1 = datas.get(position);
                // Forwards to the tapped contact and then hides the search panel, but keeps this
                // screen open.
                converClick(model1);
                changeSearch(false);

            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapterHorizontal);
        // The adapter starts on the empty searchConversations list; doSearch hands it each new
        // list through setData.
        searchAdpter = new ConversationAdapter(this, searchConversations);
        lvSearch.setAdapter(searchAdpter);
        conversationFragment.refresh();
        searchAdpter.setItemClickListener(new ConversationAdapter.ItemClickListener() {
            @Override
            public void itemClick(int position) {
                ConversationModel model=searchConversations.get(position);
                // Unlike choosing a contact, picking a search result forwards (one by one also
                // opens the chat) but leaves this screen open.
                sendForwardMsgsByType(forwardMsgs, model, forwardType);
            }
        });
        // Every change reruns the local filter, including a clear to empty, which restores the
        // contact strip.
        svSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                doSearch(editable.toString());
            }
        });
        svSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the send or done editor action, or to an Enter key-down from a
                // hardware keyboard; key-up events and other actions skip the request.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        || ((null != event) && (KeyEvent.KEYCODE_ENTER == event.getKeyCode()) && (KeyEvent.ACTION_DOWN == event.getAction()))) {
                    // An empty field makes no request.
                    if (TextUtils.isEmpty(svSearch.getText().toString())) {
                        return false;
                    }
                    // The request carries the session token, the current user id, a fixed type 2
                    // and the keyword as typed at this moment.
                    Map<String, String> map = new HashMap<>();
                    map.put("tokenId", UCManager.getInstance().getTokenId());
                    map.put("uid", String.valueOf(UCManager.getInstance().getUserId()));
                    map.put("type", String.valueOf(2));
                    map.put("keyword", svSearch.getText().toString());
                    HttpUtils.getContactSearchResult(ForwardMsgsActivity.this,
                            "/user/exactSearchUser", map, new retrofit2.Callback<BaseResponse<ContactModel>>() {
                                @Override
                                public void onResponse(Call<BaseResponse<ContactModel>> call, Response<BaseResponse<ContactModel>> response) {
                                    // A returned user fills the result panel with its display name
                                    // and its account name after "@"; no user shows a toast
                                    // instead.
                                    ContactModel myModel = response.body().getData();
                                    if (myModel != null) {
                                        rlResult.setVisibility(View.VISIBLE);
                                        String userName = ShowNameUtils.showName(myModel);
                                        tvName.setText(userName);
                                        tvId.setText("@" + myModel.getAccountName());
                                        MyGlideUtil.setHeaderByContact(ForwardMsgsActivity.this, ivAvatar,
                                                myModel);
                                    } else {
                                        Toast.makeText(ForwardMsgsActivity.this,
                                                getResources().getString(R.string.search_none), Toast.LENGTH_SHORT).show();
                                    }
                                    // In both cases the local results are cleared and the contact
                                    // strip shown again, so only the server result remains
                                    // visible.
                                    doSearch("");
                                }

                                @Override
                                public void onFailure(Call<BaseResponse<ContactModel>> call, Throwable throwable) {
                                    // A network failure only shows the error text; the panels stay
                                    // as they were.
                                    Utils.showShortToast(ForwardMsgsActivity.this,
                                            throwable.getLocalizedMessage());
                                }
                            });
                }

                // Returning false in every case leaves the keyboard's default handling of the
                // action in place.
                return false;
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_forward_msgs;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Back first closes an open search panel and finishes the activity only when the search
        // field is already hidden.
        if (view == ivLeft) {
            if (svSearch.getVisibility() == View.VISIBLE) {
                changeSearch(false);
            } else {
                finish();
            }
        } else if (view == itemContact) {
            // Tab taps only change currentSelect and let updateTab swap fragments and colors.
            currentSelect = 0;
            updateTab();
        } else if (view == itemConversation) {
            currentSelect = 1;
            updateTab();
        }
    }


    /**
     * Showing opens the contact strip, the search bar and the text field; hiding also hides the
     * result panel, and hides the bar and field only when the bar is visible.
     */
    private void changeSearch(boolean isSearch) {
        if (isSearch) {
            llSearchHorizontal.setVisibility(View.VISIBLE);
            llSearch.setVisibility(View.VISIBLE);
            svSearch.setVisibility(View.VISIBLE);
        } else {
            llSearchHorizontal.setVisibility(View.GONE);
            rlResult.setVisibility(View.GONE);
            if (llSearch.getVisibility() == View.VISIBLE) {
                llSearch.setVisibility(View.GONE);
                svSearch.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Same resolve-or-create step as the contact list callback, but the activity stays open after
     * forwarding.
     */
    private void converClick(final ContactModel model1) {
        String userId = model1.getUid() + "";
        String username = ShowNameUtils.showName(model1);
        ConversationModel conversation = DataBaseManager.getInstance().getConversationByLocalId(userId);
        if (conversation == null) {
            conversation = new ConversationModel();
            conversation.setIsPrivate(0);
            conversation.setGroup(false);
            conversation.setLocalId(userId);
            conversation.setImgurl(model1.getAvatar());
            conversation.setJid(String.valueOf(UCManager.getInstance().getUserId()));
            conversation.setUsername(username);
            conversation.setUserId("" + model1.getUid());
            conversation.setTimestamp(String.valueOf(System.currentTimeMillis() / 1000));
            conversation.setSetTopTimestamp(String.valueOf(System.currentTimeMillis() / 1000));
            conversation.save();
        }
        sendForwardMsgsByType(forwardMsgs, conversation, forwardType);
    }

    /**
     * Keeps conversations whose display name contains the text as a case-sensitive substring, so
     * "Al" matches "Alice" but not "alice". A group without a name is matched as "群组" and a person
     * without one as "好友", so typing part of those fallback names finds unnamed conversations.
     */
    private void doSearch(String text) {
        searchConversations = new ArrayList<ConversationModel>();
        // Empty text clears the results and brings back the contact strip; non-empty text hides
        // the strip while results show.
        if (TextUtils.isEmpty(text)) {
            llSearchHorizontal.setVisibility(View.VISIBLE);
            searchAdpter.setData(searchConversations);
            searchAdpter.notifyDataSetChanged();
            return;

        } else {
            llSearchHorizontal.setVisibility(View.GONE);
        }
        // A null list from the database leaves the results empty.
        searchDatas = DataBaseManager.getInstance().getConversations();
        if (searchDatas != null) {
            for (int i = 0; i < searchDatas.size(); i++) {
                ConversationModel conversationModel = searchDatas.get(i);
                String username;
                if (conversationModel.isGroup()) {
                    if (!TextUtils.isEmpty(conversationModel.getUsername())) {
                        username = conversationModel.getUsername();
                    } else {
                        username = "群组";
                    }
                } else
                    username = !TextUtils.isEmpty(conversationModel.getUsername()) ?
                            conversationModel.getUsername() : "好友";


                if (!TextUtils.isEmpty(username)) {
                    if (username.contains(text)) {
                        searchConversations.add(conversationModel);
                    }
                }
            }
        }
        searchAdpter.setData(searchConversations);
        searchAdpter.notifyDataSetChanged();
    }

    /**
     * Implemented in initView and handed to ConversationFragment so its search entry can open the
     * search panel here.
     */
    public interface ForwardSearchCall {
        void searchClick();
    }
    /**
     * Only type 1 bundles the messages; any other value sends them one at a time and then opens
     * the target chat, because isJump is true.
     */
    public static void sendForwardMsgsByType(final List<MsgItemModel> msgs, final ConversationModel conversation,int type){
        if(type==1){
            sendMixedMsg(msgs,conversation);
        }else {
            sendForwardMsgs(msgs,conversation,true);
        }
    }
    /**
     * 转发消息方法 msgs 要转发的消息集合 conversation 转发到哪个会话
     */
    public static void sendForwardMsgs(final List<MsgItemModel> msgs, final ConversationModel conversation) {
        sendForwardMsgs(msgs,conversation,false);
    }
    /**
     * Sorts the caller's list in place by timestamp, oldest first, so messages go out in their
     * original order; equal timestamps, or an exception from a getter, compare as 0 and keep their
     * order because Collections.sort is stable. sendForwardMsg then changes each MsgItemModel in
     * place, so the objects in msgs themselves become the forwarded messages.
     */
    public static void sendForwardMsgs(final List<MsgItemModel> msgs, final ConversationModel conversation,boolean isJump) {
        Collections.sort(msgs, new Comparator<MsgItemModel>() {
            @Override
            public int compare(MsgItemModel o1, MsgItemModel o2) {
                try {
                    if (o1.getTimestamp() > o2.getTimestamp()) {
                        return 1;
                    } else if (o1.getTimestamp() < o2.getTimestamp()) {
                        return -1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
        for (int i = 0; i < msgs.size(); i++) {
            MsgItemModel model = msgs.get(i);
            sendForwardMsg(model, conversation);
        }
        // This static method has no activity of its own, so the toast and the chat jump use
        // whatever activity MyActivityManager reports as current.
        Activity activity = MyActivityManager.getInstance().getCurrentActivity();
        Utils.showShortToast(activity, activity.getString(R.string.toast_forward_success));
        if(isJump) {
            FlyChatActivity.startChatActivity(activity, conversation.getLocalId());
        }
    }
    /**
     * Readdresses one message to conversation and sends it when its type allows. The
     * conversation's local id must be a numeric string, since Long.valueOf throws
     * NumberFormatException otherwise. The current user becomes sender and jid, and the time is
     * now in seconds, so the forwarded message sorts as new in the target chat.
     */
    public static void sendForwardMsg(MsgItemModel model, ConversationModel conversation) {
        model.setLocalId(Long.valueOf(conversation.getLocalId()));
        model.setGroup(conversation.isGroup());
        model.setTimestamp(System.currentTimeMillis() / 1000);
        model.setMsgId(ClientTools.getId());
        // The message id and client id come from two separate getId calls, unlike
        // sendMsgCommnConfig, which uses one id for both.
        model.setClientMsgId(ClientTools.getId());
        // Group conversations use chat type 2 and all others 1.
        model.setChatType(conversation.isGroup() ? 2 : 1);
        model.setSendUid(UCManager.getInstance().getUserId());
        model.setJid(UCManager.getInstance().getUserId());
        model.setDirectType(0);
        model.setIsPrivate(conversation.getIsPrivate());
        // Only private conversations copy their destroy time into the message; in other chats the
        // message keeps whatever destroy seconds it already had.
        if (1 == conversation.getIsPrivate()) {
            model.setDestroySeconds(conversation.getDestroyTime());
        }
        model.setUnread(false);
        // Types 0, 19, 21 and 45 are sent at once; types 2, 3 and 6 need their remote urls first;
        // any other type is not sent but is still saved and broadcast below.
        switch (model.getMsgType()) {
            case 0:
                LWJNIManager.getInstance().sendMsgItem(model);
                break;
            // Type 19 is passed to sendMsgItem, then saved and broadcast below.
            case 19:
                LWJNIManager.getInstance().sendMsgItem(model);
                break;
            case 21:
            case 45:
                LWJNIManager.getInstance().sendMsgItem(model);
                break;
            case 2:
                // media messages are only sent once both the file and its thumbnail are uploaded
                if (!TextUtils.isEmpty(model.getUrl()) && !TextUtils.isEmpty(model.getThumburl())) {
                    LWJNIManager.getInstance().sendMsgItem(model);
                } else {
                    // Instead of sending, the message gets status 6 and fail type 0 and is only
                    // saved and broadcast.
                    model.setStatus(6);
                    model.setSendFailType(0);
                }
                break;
            case 3:
            case 6:
                // Types 3 and 6 need only the main url; no thumbnail is checked.
                if (TextUtils.isEmpty(model.getUrl())) {
                    model.setStatus(6);
                    model.setSendFailType(0);
                } else {
                    LWJNIManager.getInstance().sendMsgItem(model);
                }
                break;
            default:
                break;
        }
        // Saving and posting run for every type, sent or not, so event_update_chat subscribers
        // receive every forwarded message.
        DataBaseManager.getInstance().saveMsgItem(model);
        EventBus.getDefault().post(new FlyMsgEvent("event_update_chat", model));
    }
    /**
     * Static form of the resolve-or-create step used by the contact callback and converClick; it
     * returns the conversation instead of forwarding to it.
     */
    public static  ConversationModel getConversationByContact(ContactModel contact){
        String userId = contact.getUid() + "";
        String username = ShowNameUtils.showName(contact);
        ConversationModel conversation = DataBaseManager.getInstance().getConversationByLocalId(userId);
        if (conversation == null) {
            conversation = new ConversationModel();
            conversation.setIsPrivate(0);
            conversation.setGroup(false);
            conversation.setLocalId(userId);
            conversation.setImgurl(contact.getAvatar());
            conversation.setJid(String.valueOf(UCManager.getInstance().getUserId()));
            conversation.setUsername(username);
            conversation.setUserId("" + contact.getUid());
            conversation.setTimestamp(String.valueOf(System.currentTimeMillis() / 1000));
            conversation.setSetTopTimestamp(String.valueOf(System.currentTimeMillis() / 1000));
            conversation.save();
        }
        return conversation;
    }
    /**
     * Prepares and saves a newly built message, such as the mixed message, without sending it.
     * Unlike sendForwardMsg, a private conversation is addressed by its user id, not its local id,
     * and destroy seconds are copied for every conversation; either id must parse as a long.
     */
    public static void sendMsgCommnConfig(MsgItemModel model, ConversationModel conversation) {
        if (1 == conversation.getIsPrivate()) {
            model.setLocalId(Long.valueOf(conversation.getUserId()));
        } else {
            model.setLocalId(Long.valueOf(conversation.getLocalId()));
        }
        model.setIsPrivate(conversation.getIsPrivate());
        model.setDestroySeconds(conversation.getDestroyTime());
        model.setChatType(conversation.isGroup() ? 2 : 1);
        // One id serves as both the message id and the client id.
        long id = ClientTools.getId();
        model.setMsgId(id);
        model.setClientMsgId(id);
        // Destroy time and timestamp get the same current second.
        long currentTime = System.currentTimeMillis() / 1000;
        model.setDestroyTime(currentTime);
        model.setTimestamp(currentTime);
        // Every type except 0 gets status 6 before it is saved, so the type 19 mixed message is
        // stored with status 6.
        if (model.getMsgType() != 0) {
            model.setStatus(6);
        }
        model.setGroup(conversation.isGroup());
        model.setDirectType(0);
        long userId = UCManager.getInstance().getUserId();
        model.setSendUid(userId);
        model.setJid(userId);
        model.setUnread(false);
        // For the mixed message, the byte size of its pretty-printed JSON is logged; the
        // indentation makes this figure larger than a compact encoding.
        if (model.getMsgType() == 19) {
            ItalkLog.d("forward_mixed", "mixedMessage lenght:" + toJson(model).getBytes().length);
        }
        DataBaseManager.getInstance().saveMsgItem(model);
    }
    /**
     * Keeps only types 0, 2, 3, 6 and 19 from mixedList, in the caller's order (no sorting here,
     * unlike the one-by-one path), and wraps them as list items inside one new type 19 message
     * with a title. If the filter keeps nothing, a toast is shown and nothing is saved or sent.
     */
    public static void sendMixedMsg(List<MsgItemModel> mixedList, ConversationModel conversation) {
        List<MsgItemModel> filterList = new ArrayList<>();
        for (MsgItemModel model : mixedList) {
            switch (model.getMsgType()) {
                case 0:
                case 2:
                case 3:
                case 6:
                case 19:
                    filterList.add(model);
                    break;
                default:
                    break;
            }
        }
        if (filterList.size() == 0) {
            Utils.showShortToast(App.getContext(), "当前消息类型不支持混合消息");
            return;
        }
        MsgItemModel model = new MsgItemModel();
        model.setMsgType(19);
        MsgContentModel msgContentModel = new MsgContentModel();
        // Only the first kept message decides the source id and title. A private source gets "9"
        // in front of its local id, so local id 123 becomes "9123", and that string is used for
        // the contact lookup.
        String localId = "";
        MsgItemModel it = filterList.get(0);
        if (it.getIsPrivate() == 1) {
            localId = "9" + it.getLocalId();
        } else {
            localId = "" + it.getLocalId();
        }
        Activity currentActivity = MyActivityManager.getInstance().getCurrentActivity();
        UserInfoModel userInfo = UCManager.getInstance().getUserInfo();
        String title;
        // A group source gets the group-chat title; a one-to-one source gets a title with both
        // display names only when both are non-empty, and the default title otherwise.
        if (it.isGroup()) {
            title = currentActivity.getString(R.string.mixedmsg_title, currentActivity.getString(R.string.group_chats));
        } else {
            String ownName = ShowNameUtils.showName(userInfo);
            ContactModel contact = DataBaseManager.getInstance().getContactById(localId);
            String friendName = "";
            if (contact != null) {
                friendName = ShowNameUtils.showNameNoRemark(contact);
            }
            if (!TextUtils.isEmpty(ownName) && !TextUtils.isEmpty(friendName)) {
                title = currentActivity.getString(R.string.mixedmsg_title_chat, ownName, friendName);
            } else {
                title = currentActivity.getString(R.string.mixedmsg_title_default);
            }
        }
        msgContentModel.setTitle(title);
        msgContentModel.setMsgList(transformMsgToMixed(filterList));
        model.setMsgContent(msgContentModel);
        // The message is saved before the update event is posted and before it goes to
        // LWJNIManager.
        sendMsgCommnConfig(model, conversation);
        EventBus.getDefault().post(new FlyMsgEvent("event_update_chat", model));
        LWJNIManager.getInstance().sendMsgItem(model);
    }

    /**
     * Within this activity, the pretty-printed JSON feeds only the length logs.
     */
    public static String toJson(Object type) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setPrettyPrinting();
        Gson gson = gsonBuilder.create();
        return gson.toJson(type);
    }

    /**
     * Turns each kept message into a MixedMsgListItemModel holding its sender name, header fields
     * and the fields its type carries. Like sendMixedMsg, it takes the source id from the first
     * item only, with "9" in front for private chats, and expects a non-empty list.
     */
    public static List<MixedMsgListItemModel> transformMsgToMixed(List<MsgItemModel> mixedList) {
        String localId = "";
        MsgItemModel it = mixedList.get(0);
        if (it.getIsPrivate() == 1) {
            localId = "9" + it.getLocalId();
        } else {
            localId = "" + it.getLocalId();
        }
        UserInfoModel userInfo = UCManager.getInstance().getUserInfo();
        List<MixedMsgListItemModel> listItems = new ArrayList<>();
        for (MsgItemModel model : mixedList) {
            String sendName = "";
            // A group message looks up its sender as a member of the group whose id is the source
            // id, which must parse as a long; in a one-to-one chat, the current user's own
            // messages take the profile name and all others the contact found under the source id.
            if (model.isGroup()) {
                sendName = ShowNameUtils.showName(DataBaseManager.getInstance().getMemberByGidAndUid(Long.valueOf(localId), model.getSendUid()));
            } else {
                if (model.getSendUid() == userInfo.getUid()) {
                    sendName = ShowNameUtils.showName(userInfo);
                } else {
                    ContactModel contact = DataBaseManager.getInstance().getContactById(localId);
                    sendName = ShowNameUtils.showName(contact);
                }
            }
            MixedMsgListItemModel listItem = new MixedMsgListItemModel();
            listItem.setSendUid(model.getSendUid());
            listItem.setSendName(sendName);
            listItem.setMsgType(model.getMsgType());
            listItem.setTimestamp(model.getTimestamp());
            listItem.setMsgId(model.getMsgId());
            listItem.setClientMsgId(model.getClientMsgId());
            switch (model.getMsgType()) {
                case 0:
                    listItem.setTextBody(model.getText());
                    break;
                case 2:
                    // The remote thumbnail path is used when present, otherwise the local
                    // thumbnail path.
                    listItem.setThumbRemotePath(TextUtils.isEmpty(model.getThumburl()) ? model.getLocalthumburl() : model.getThumburl());
                    listItem.setRawRemotePath(model.getUrl());
                    listItem.setWidth(model.getWidth());
                    listItem.setHeight(model.getHeight());
                    listItem.setFilename(model.getFilename());
                    break;
                case 3:
                    listItem.setDuration(model.getSecond());
                    listItem.setThumbRemotePath(TextUtils.isEmpty(model.getThumburl()) ? model.getLocalthumburl() : model.getThumburl());
                    listItem.setRawRemotePath(model.getUrl());
                    listItem.setWidth(model.getWidth());
                    listItem.setHeight(model.getHeight());
                    listItem.setFilename(model.getFilename());
                    break;
                case 6:
                    listItem.setRemotepath(model.getUrl());
                    listItem.setFilename(model.getFilename());
                    listItem.setSize(model.getSize());
                    break;
                case 21:
                    listItem.setTextBody(model.getTextContent());
                    break;
            }
            listItems.add(listItem);
        }
        // Logs the pretty-printed JSON byte size of the list items.
        ItalkLog.d("forward_mixed1", "mixedMessage length:" + toJson(listItems).getBytes().length);
        return listItems;
    }

    /**
     * Builds wire entries from a stored mixed message. A null list gives an empty result. For
     * types 2 and 3, null paths and file names become empty strings, and so does a null type 6
     * remote path; the other type 6 fields and type 21 pass through unchanged.
     */
    public static List<SendItalkMessage.MixedMessage> transformLocalMixed(MsgItemModel model) {
        List<MixedMsgListItemModel> listItems = model.getMsgList();
        List<SendItalkMessage.MixedMessage> mixedList = new ArrayList<>();
        if (listItems != null) {
            for (MixedMsgListItemModel listItem : listItems) {
                SendItalkMessage.MixedMessage.Builder builder = SendItalkMessage.MixedMessage.newBuilder();
                // Header fields are copied for every entry before the per-type fields; entries of
                // other types carry only the header.
                builder.setSendUid(listItem.getSendUid()).setSendName(listItem.getSendName()).setMsgType(listItem.getMsgType()).setTimestamp(listItem.getTimestamp()).setMsgId(listItem.getMsgId()).setClientMsgId(listItem.getClientMsgId());
                switch (listItem.getMsgType()) {
                    case 0:
                        builder.setTextBody(listItem.getTextBody());
                        break;
                    case 2:
                        builder.setThumbRemotePath(listItem.getThumbRemotePath()==null? "":listItem.getThumbRemotePath());
                        builder.setRawRemotePath(listItem.getRawRemotePath()==null?"":listItem.getRawRemotePath() );
                        builder.setWidth(listItem.getWidth());
                        builder.setHeight(listItem.getHeight());
                        builder.setFilename(listItem.getFilename()==null?"":listItem.getFilename() );
                        break;
                    case 3:
                        builder.setDuration(listItem.getDuration());
                        builder.setThumbRemotePath(listItem.getThumbRemotePath()==null? "":listItem.getThumbRemotePath());
                        builder.setRawRemotePath(listItem.getRawRemotePath()==null?"":listItem.getRawRemotePath() );
                        builder.setWidth(listItem.getWidth());
                        builder.setHeight(listItem.getHeight());
                        builder.setFilename(listItem.getFilename()==null?"":listItem.getFilename() );
                        break;
                    case 6:
                        builder.setRemotepath(listItem.getRemotepath()==null?"":listItem.getRemotepath());
                        builder.setFilename(listItem.getFilename());
                        builder.setSize(listItem.getSize());
                        break;
                    case 21:
                        builder.setTextBody(listItem.getTextBody());
                        break;
                }
                mixedList.add(builder.build());

            }
        }
        // Logs the JSON byte size of the built wire entries.
        ItalkLog.d("forward_mixed2", "mixedMessage length:" + toJson(mixedList).getBytes().length);

        return mixedList;
    }

    /**
     * Hides the other fragment, shows the selected one, and swaps the theme and white colors
     * between the two tab views so the selected tab is filled. commitAllowingStateLoss lets the
     * switch go through even after the activity state has been saved, and the switch is lost if
     * that state is later restored.
     */
    private void updateTab() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // With two tabs, the other index is 1 when currentSelect is 0 and 0 otherwise.
        transaction.hide(fragments[currentSelect == 0 ? 1 : 0]);
        transaction.show(fragments[currentSelect]).commitAllowingStateLoss();
        if (currentSelect == 0) {
            itemContact.setWithBackgroundColor(getColor(R.color.yx_common));
            itemConversation.setWithBackgroundColor(getColor(R.color.white));
            itemContact.setTextColor(getColor(R.color.white));
            itemConversation.setTextColor(getColor(R.color.yx_common));
        } else if (currentSelect == 1) {
            itemContact.setWithBackgroundColor(getColor(R.color.white));
            itemConversation.setWithBackgroundColor(getColor(R.color.yx_common));
            itemContact.setTextColor(getColor(R.color.yx_common));
            itemConversation.setTextColor(getColor(R.color.white));
        }

    }
}
