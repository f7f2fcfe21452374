/*
 * Lets the user pick a contact and forward one or more chat messages to that contact. The static
 * starters put the message list into the intent under "forward_msgs", initData reads it back, and
 * initView loads contacts from the database into a ForwardAdapter list. Tapping a contact passes
 * each message to sendMessageByType2. That method calls forwardMessageConfig to rewrite the
 * message as a fresh outgoing message, store it, hand text messages to the native layer and post
 * an update event, then shows a toast and closes the screen.
 */
package com.ixsazo.yxchat.master.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.framework.common.LWJNIManager;
import com.ixsazo.yxchat.master.adapter.ForwardAdapter;
import com.ixsazo.yxchat.master.event.FlyMsgEvent;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.model.ConversationModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.ixsazo.yxchat.utils.ItalkLog;
import com.ixsazo.yxchat.utils.ShowNameUtils;
import com.ixsazo.yxchat.utils.Utils;
import com.network.utils.ClientTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息转发Activity
 */
public class FlyForwardMessageActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.txt_title)
    TextView tvTitle;
    /**
     * The same list instance is given to the adapter, so contacts.get(position) in the click
     * handler matches the tapped row.
     */
    private List<ContactModel> contacts;//通讯录数据源
    private ForwardAdapter mContactAdapter;//通讯录adapter
    private ListView lvContact;//通讯录
    /**
     * Null until initData reads the intent, and it stays null if the extra is absent.
     */
    private List<MsgItemModel> forwardMsgs;//要转发的消息

    @Override
    protected int setContentView() {
        return R.layout.activity_forward_message;
    }

    /**
     * 转发单条消息
     *
     * @param activity 需要转发消息的页面
     * @param msg      需要转发的消息体
     */
    public static void startForwardMessageActivity(Activity activity, MsgItemModel msg) {
        Intent intent = new Intent(activity, FlyForwardMessageActivity.class);
        // Wraps the single message in a list so the receiving side reads the same extra type as
        // with startForwardMessageActivity2.
        List<MsgItemModel> forwardMsgs = new ArrayList<>();
        forwardMsgs.add(msg);
        intent.putExtra("forward_msgs", (Serializable) forwardMsgs);
        activity.startActivity(intent);
    }

    /**
     * 转发多条消息
     *
     * @param activity 需要转发消息的页面
     * @param msgs     需要转发的消息列表
     */
    public static void startForwardMessageActivity2(Activity activity, List<MsgItemModel> msgs) {
        Intent intent = new Intent(activity, FlyForwardMessageActivity.class);
        // The cast fails at runtime if msgs is not a Serializable list.
        intent.putExtra("forward_msgs", (Serializable) msgs);
        activity.startActivity(intent);
    }


    @Override
    protected void initView() {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getResources().getString(R.string.forward_title));
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.im_back);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        contacts = DataBaseManager.getInstance().getContacts();
        lvContact = (ListView) findViewById(R.id.lvContact);
        mContactAdapter = new ForwardAdapter(this, contacts);
        lvContact.setAdapter(mContactAdapter);
        lvContact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ItalkLog.sysOut("消息转发对象");
                // A missing or empty message list makes a tap do nothing.
                if (forwardMsgs == null || forwardMsgs.size() <= 0) {
                    return;
                }
                // Every message goes to the same tapped contact. The finish() call inside
                // sendMessageByType2 only schedules the close, so the loop still sends every
                // message.
                for (MsgItemModel msgItem : forwardMsgs) {
                    sendMessageByType2(msgItem, contacts.get(position));
                }
            }
        });
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            forwardMsgs = (List<MsgItemModel>) getIntent().getSerializableExtra("forward_msgs");
        }
    }

    /**
     * 把消息转发给指定联系人
     *
     * @param msgItem 要转发的消息
     * @param contact 转发对象
     */
    private void sendMessageByType2(MsgItemModel msgItem, ContactModel contact) {
        if (forwardMsgs.size() == 0) {
            Toast.makeText(this, "消息转发异常", Toast.LENGTH_SHORT).show();
            return;
        }
        MsgItemModel item = new MsgItemModel();

        // item now refers to msgItem itself, so the changes below are made to the message object
        // held in forwardMsgs.
        item = msgItem;
        // The contact's uid becomes the message's local id, and the same uid is used below as the
        // conversation id.
        item.setLocalId(contact.getUid());
        forwardMessageConfig(item);
        String conversationId = contact.getUid() + "";
        // When no conversation is stored for this contact, a new model is filled in with the
        // contact's avatar and display name and with timestamps in seconds.
        ConversationModel conversation = DataBaseManager.getInstance().getConversationByLocalId(conversationId);
        if (null == conversation) {
            conversation = new ConversationModel();
            conversation.setLocalId(conversationId);
            conversation.setUserId(conversationId);
            conversation.setJid(UCManager.getInstance().getUserId()+"");
            conversation.setImgurl(contact.getAvatar());
            conversation.setUsername(ShowNameUtils.showName(contact));
            conversation.setIsPrivate(0);
            conversation.setDisturb(false);
            conversation.setMsgsettop(false);
            conversation.setGroup(item.isGroup());
            conversation.setTimestamp(String.valueOf(System.currentTimeMillis()/1000));
            conversation.setSetTopTimestamp(String.valueOf(System.currentTimeMillis()/1000));
        }

        // Shown once for each forwarded message, because this method runs inside the loop over
        // forwardMsgs.
        Utils.showShortToast(this, getString(R.string.toast_forward_success));
        finish();
    }

    /**
     * Turns the message into a new outgoing one-to-one message from the current user: fresh ids,
     * the current time in seconds, not a group message, not private, and marked read. The message
     * is saved first, a text message (type 0) is then passed to LWJNIManager, and the update event
     * is posted last.
     */
    private void forwardMessageConfig(MsgItemModel item) {
        item.setGroup(false);
        item.setTimestamp(System.currentTimeMillis() / 1000);
        // The message id and the client message id each come from a separate ClientTools.getId()
        // call.
        item.setMsgId(ClientTools.getId());
        item.setClientMsgId(ClientTools.getId());
        item.setChatType(1);
        item.setSendUid(UCManager.getInstance().getUserId());
        item.setJid(UCManager.getInstance().getUserId());
        item.setDirectType(0);
        item.setIsPrivate(0);
        item.setUnread(false);
        // 非文本消息直接标记状态，文本消息需要经原生层发送
        if (item.getMsgType() != 0) {
            item.setStatus(6);
        }
        DataBaseManager.getInstance().saveMsgItem(item);
        if (item.getMsgType() == 0) {
            LWJNIManager.getInstance().sendMsgItem(item);
        }
        // Posts "event_update_chat" with the rewritten item on the default EventBus so that
        // subscribers can update the chat.
        EventBus.getDefault().post(new FlyMsgEvent("event_update_chat", item));

    }
}
