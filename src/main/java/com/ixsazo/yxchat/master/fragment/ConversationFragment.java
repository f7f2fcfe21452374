/*
 * Shows the list of chat conversations and keeps it current. refresh() reads conversations from
 * DataBaseManager on a background thread and sorts them pinned first, then newest first. It then
 * replaces the contents of conversationList on the UI thread, and the adapter displays that list.
 * FlyMsgEvent events arrive through EventBus on the main thread between onCreateView and
 * onDestroyView. The same screen also serves forwarding: after setForwardData(true, ...) taps on
 * items and the header forward messages and use forwardSearchCall instead of opening a chat or the
 * search view.
 */
package com.ixsazo.yxchat.master.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.event.InputEvent;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.activity.ForwardMsgsActivity;
import com.ixsazo.yxchat.master.adapter.ConversationAdapter;
import com.ixsazo.yxchat.master.event.FlyMsgEvent;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.model.ConversationModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.ixsazo.yxchat.utils.ItalkLog;
import com.ixsazo.yxchat.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会话页面
 */
public class ConversationFragment extends Fragment implements View.OnClickListener {
    private Activity mActivity;
    private View layout;
    private ListView lvConversation;
    private LinearLayout llNone;   //没有对话
    /**
     * The list object is never reassigned, only cleared and refilled. The adapter is handed this
     * same instance, so changes to its contents show after a notify.
     */
    private List<ConversationModel> conversationList = new ArrayList<ConversationModel>();// 会话列表
    private ConversationAdapter adapter; //会话适配器
    private View headView;
    public RelativeLayout errorItem;
    public TextView errorText;
    /**
     * 是否是转发操作
     */
    private boolean isForward;
    /**
     * Messages sent to the tapped conversation in forward mode; stored by setForwardData and not
     * copied.
     */
    private List<MsgItemModel> forwardMsgs;
    /**
     * A value of 2 means a card share; it only selects which success toast is shown.
     */
    private int forwardType;
    private ForwardMsgsActivity.ForwardSearchCall forwardSearchCall;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration happens on every view creation and is undone in onDestroyView, so there is
        // one registration per view lifetime.
        EventBus.getDefault().register(this);
        // The inflated layout is cached in a field and reused when the view is recreated. On reuse
        // it is first detached from its old parent, because Android refuses to add a view that
        // already has a parent.
        if (layout == null) {
            mActivity = getActivity();
            layout = mActivity.getLayoutInflater().inflate(
                    R.layout.fragment_conversation, null);
            lvConversation = (ListView) layout.findViewById(R.id.lvConversation);
            errorItem = (RelativeLayout) layout.findViewById(R.id.rl_error_item);
            errorText = (TextView) errorItem.findViewById(R.id.tv_connect_errormsg);
            llNone = (LinearLayout) layout.findViewById(R.id.llNone);
            headView = mActivity.getLayoutInflater().inflate(R.layout.layout_head_search, null);
            ((TextView)headView.findViewById(R.id.txt_search)).setText(getActivity().getString(R.string.yx_conversation_search_hint));
            // The header is added only in the first-creation branch, so reusing the layout does
            // not stack extra headers.
            lvConversation.addHeaderView(headView);
        } else {
            ViewGroup parent = (ViewGroup) layout.getParent();
            if (parent != null) {
                parent.removeView(layout);
            }
        }

        layout.findViewById(R.id.txt_nochat).setVisibility(View.GONE);
        // Header taps are resolved when they happen, so a later call to setForwardData changes
        // their effect.
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isForward) {
                    if (forwardSearchCall != null) {
                        forwardSearchCall.searchClick();
                    }
                } else {
                    if (mActivity instanceof FlyMainActivity) {
                        ((FlyMainActivity) mActivity).showSearchView();
                    }
                }
            }
        });
        // A new adapter is built on each view creation, but it is always bound to the same
        // conversationList.
        adapter = new ConversationAdapter(getActivity(), conversationList);
        lvConversation.setAdapter(adapter);
        adapter.setItemClickListener(new ConversationAdapter.ItemClickListener() {
            @Override
            public void itemClick(int position) {
                // Ignores positions outside the current list, for example a tap that arrives after
                // a refresh has emptied it.
                if (conversationList == null || conversationList.size() == 0 || position >= conversationList.size()) {
                    return;
                }
                if (isForward) {
                    // In forward mode the messages go to the tapped conversation, a toast is
                    // shown, and the host activity is closed. forwardType 2 picks the card-share
                    // toast, and any other value picks the forward toast.
                    ForwardMsgsActivity.sendForwardMsgsByType(forwardMsgs, ConversationFragment.this.conversationList.get(position), forwardType);
                    Utils.showShortToast(getActivity(), getResources().getString(forwardType == 2 ? R.string.yx_share_card_success : R.string.toast_forward_success));
                    getActivity().finish();
                } else {
                    Intent intent = new Intent(getActivity(), FlyChatActivity.class);
                    // FlyChatActivity receives the conversation's localId under the key "localId".
                    intent.putExtra("localId", ConversationFragment.this.conversationList.get(position).getLocalId());
                    startActivity(intent);
                }
            }
        });
        return layout;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ItalkLog.sysOut("conversation-onHiddenChanged");
        // Reloads only when the fragment becomes visible, not when it is hidden.
        if (!hidden) {
            refresh();
        }
    }

    //更新会话数量
    private void updateCounversationCount(){
        // The empty-state view is shown when the list is null or empty, and hidden otherwise.
        if(conversationList!=null&&conversationList.size()>0){
            llNone.setVisibility(View.GONE);
        }else{
            llNone.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新显示消息列表
     */
    public void notifyData() {
        adapter.setData(conversationList);
        adapter.notifyDataSetChanged();
        updateCounversationCount();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void refresh() {
        ItalkLog.sysOut("conversation-refresh");
        // The database read and the sort run off the main thread; the shown list is replaced and
        // the adapter updated on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 获取会话列表
                final List<ConversationModel> conversations = DataBaseManager.getInstance().getConversations();
                // Both branches finish on the UI thread. An empty result clears the list, so the
                // empty-state view appears.
                if (conversations.size() > 0) {
                    // 会话列表根据时间排序
                    sortConversationByLastChatTime(conversations);
                    // 刷新会话列表ui
                    Activity host = getActivity();
                    // getActivity() can be null if the fragment was detached while the query ran.
                    // In that case the loaded result is dropped.
                    if (host != null) {
                        host.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The list is changed only here on the UI thread, because the
                                // adapter reads it while drawing.
                                conversationList.clear();
                                conversationList.addAll(conversations);
                                notifyData();
                            }
                        });
                    }
                } else {
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                conversationList.clear();
                                notifyData();
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * 给会话列表根据会话item的最后一条消息时间排序
     */
    private synchronized void sortConversationByLastChatTime(
            List<ConversationModel> conversationList) {
        // The method is synchronized on the fragment, so sorts from overlapping refresh threads
        // run one after another. Each thread sorts its own list.
        if (conversationList == null || conversationList.size() == 0) {
            return;
        }
        try {
            Collections.sort(conversationList, new Comparator<ConversationModel>() {
                @Override
                public int compare(ConversationModel p1,
                                   ConversationModel p2) {
                    /**
                     * 都是置顶的
                     */
                    if (p1.isMsgsettop() && p2.isMsgsettop()) {
                        /**
                         * 都不为空
                         */
                        if (!TextUtils.isEmpty(p1.getSetTopTimestamp()) && !TextUtils.isEmpty(p2.getSetTopTimestamp())) {
                            // Pinned pairs are compared as strings, with the larger string first.
                            // For example, "1700" sorts before "1600". Strings of different
                            // lengths follow character order, not numeric order.
                            if (p1.getSetTopTimestamp().compareTo(p2.getSetTopTimestamp()) < 0) {
                                return 1;
                            } else if (p1.getSetTopTimestamp().compareTo(p2.getSetTopTimestamp()) == 0) {
                                return 0;
                            } else {
                                return -1;
                            }
                        } else if (!TextUtils.isEmpty(p1.getSetTopTimestamp()) && TextUtils.isEmpty(p2.getSetTopTimestamp())) {
                            /**
                             * 前者不为空，后者为空 前面数据在上面
                             */
                            return -1;
                        } else if (TextUtils.isEmpty(p1.getSetTopTimestamp()) && !TextUtils.isEmpty(p2.getSetTopTimestamp())) {
                            /**
                             * 前者为空，后者不为空 前面数据在下面
                             */
                            return 1;
                        } else {
                            /**
                             * 都为空
                             */
                            return 0;
                        }
                    }
                    /**
                     * 前者不置顶 后者置顶， 后者返回正数 前者往下放
                     */
                    if (!p1.isMsgsettop() && p2.isMsgsettop()) {
                        // A pinned conversation always sorts above an unpinned one. Among pinned
                        // ones, those with a pin timestamp sort before those without.
                        return 1;
                    }
                    /**
                     * 前者置顶 后者不置顶， 前者往上放
                     */
                    if (p1.isMsgsettop() && !p2.isMsgsettop()) {
                        return -1;
                    }
                    // 都不置顶，按最后一条消息时间倒序排列
                    MsgItemModel item2Msg = null;
                    MsgItemModel item1Msg = null;
                    if (p2.getMsgItems() != null
                            && p2.getMsgItems().size() != 0) {
                        item2Msg = p2.getMsgItems().get(0);
                    }
                    if (p1.getMsgItems() != null
                            && p1.getMsgItems().size() != 0) {
                        item1Msg = p1.getMsgItems().get(0);
                    }
                    // The sort key is the timestamp of the conversation's first message item.
                    // Without items it is the conversation's own timestamp parsed as a long, and
                    // otherwise 0. For example, p1 with a first item at 500 and p2 with no items
                    // and timestamp "800" gives 500 < 800, which returns 1, so p2 comes first.
                    long firstSession = 0;
                    long secondSession = 0;
                    if (item1Msg != null) {
                        firstSession = item1Msg.getTimestamp();
                    } else if (!TextUtils.isEmpty(p1.getTimestamp())) {
                        // A non-numeric timestamp throws NumberFormatException. It is caught
                        // below, and refresh still publishes the list without a completed sort.
                        firstSession = Long.parseLong(p1.getTimestamp());
                    }
                    if (item2Msg != null) {
                        secondSession = item2Msg.getTimestamp();
                    } else if (!TextUtils.isEmpty(p2.getTimestamp())) {
                        secondSession = Long.parseLong(p2.getTimestamp());
                    }

                    if (firstSession == secondSession) {
                        return 0;
                    } else if (firstSession < secondSession) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 更新输入状态
     */
    public void updateInput(InputEvent inputEvent) {
        if (conversationList == null || conversationList.size() == 0) {
            return;
        }
        // The sender id is matched against each conversation's localId written as a decimal
        // string. Only the first match is updated.
        long sendId = inputEvent.getSendId();
        for (ConversationModel model : conversationList) {
            if (model.getLocalId().equals(String.valueOf(sendId))) {
                model.setInputStatus(inputEvent.getStatus());
                model.setInputType(inputEvent.getType());
                break;
            }
        }
        // The adapter is notified even when nothing matched. This method touches the adapter, so
        // it must run on the UI thread.
        adapter.notifyDataSetChanged();
    }

    public void changeNetUpdate(int status) {
        // Status 0 shows the connection-error bar, and any other value hides it.
        if (status == 0) {//没网的情况
            errorItem.setVisibility(View.VISIBLE);
        } else {
            errorItem.setVisibility(View.GONE);
        }
    }

    /**
     * 用于转发相关
     *
     * @param type 2 名片转发
     */
    public void setForwardData(boolean isForward, List<MsgItemModel> msgs, int type) {
        // Only stores the values. They take effect on the next item or header tap.
        this.isForward = isForward;
        forwardMsgs = msgs;
        forwardType = type;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowEventMessage(FlyMsgEvent event) {
        // Event types are matched by exact string. For this type, the message's conversation is
        // reloaded, the new text is copied onto every item with the same clientMsgId, the
        // conversation is saved, and then refresh reloads the list.
        if (event.getType().equals("event_update_chat_goup")) {//更新会话
            MsgItemModel item = event.getMsgItem();
            if (item == null) {
                return;
            }
            ConversationModel conversationMode = DataBaseManager.getInstance().getConversationAndMsgItems(String.valueOf(item.getLocalId()));
            List<MsgItemModel> msgItems = conversationMode.getMsgItems();
            for (MsgItemModel model : msgItems) {
                if (model.getClientMsgId() == item.getClientMsgId()) {
                    model.setText(item.getText());
                }
            }
            //写入数据库
            DataBaseManager.getInstance().updateConversation(conversationMode);
            refresh();
        } else if (event.getType().equals("event_update_conversation_count")) {//更新会话数量
            // Only toggles the empty-state view from the list already held; nothing is reloaded.
            updateCounversationCount();
        }
    }

    /**
     * Used only when the header is tapped in forward mode. If it is null, that tap does nothing.
     */
    public void setForwardSearchCall(ForwardMsgsActivity.ForwardSearchCall forwardSearchCall) {
        this.forwardSearchCall = forwardSearchCall;
    }
}
