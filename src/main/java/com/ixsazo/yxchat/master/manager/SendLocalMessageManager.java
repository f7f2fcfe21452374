/*
 * Builds chat message records on the device and files each one into the conversation it belongs
 * to. Each send method fills a new or given MsgItemModel with a type code, a timestamp in whole
 * seconds, ids from ClientTools and the stored user's uid, then passes it to createConversation.
 * createConversation finds or creates the conversation keyed by the message's local id, saves the
 * message, and calls senEvent. senEvent posts EventBus events so the chat, tab bar and
 * conversation list refresh. getTimeStrBySeconds formats the call durations used in call-record
 * text.
 */
package com.ixsazo.yxchat.master.manager;

import android.app.Activity;
import android.content.Context;

import com.ixsazo.yxchat.MyActivityManager;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.master.event.FlyMessageEvent;
import com.ixsazo.yxchat.master.event.FlyMsgEvent;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.model.ConversationModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.ixsazo.yxchat.master.model.SendRedPackageModel;
import com.ixsazo.yxchat.master.model.UserInfoModel;
import com.ixsazo.yxchat.master.model.VoiceSettingModel;
import com.ixsazo.yxchat.utils.ShowNameUtils;
import com.network.utils.ClientTools;

import org.greenrobot.eventbus.EventBus;

public class SendLocalMessageManager {

    /**
     * Outcome codes for a call record, passed as the type argument of sendLocalCallMessage. That
     * method stores the code on the message and picks the text from it; TYPE_CONNECT_FAIL and any
     * unlisted code get the same failure text.
     */
    public static final int TYPE_CONNECT_END_CALL = 101;
    public static final int TYPE_CONNECT_REJECT = 102;
    public static final int TYPE_CONNECT_NO_ANSWER = 103;
    public static final int TYPE_CONNECT_CANCEL = 104;
    public static final int TYPE_CONNECT_BUSY = 105;
    public static final int TYPE_CONNECT_FAIL = 106;
    public static final int TYPE_CONNECT_OFFLINE = 107;


    //领取红包 抢红包消息
    public static void sendRedPacketNotices(String msg,long localId,int isPrivate,boolean isGroup,String id){
        // Builds a type 35 message in the current user's name. Chat type is 2 for groups and 1
        // otherwise, and localId is the key of the conversation it is filed under. A user must be
        // stored, because getUid is called on the result of getUserInfo without a null check.
        MsgItemModel msgItemModel = new MsgItemModel();

        // Milliseconds are cut down to whole seconds by integer division, e.g. 12345 ms becomes
        // 12.
        long timestamp = System.currentTimeMillis() / 1000;
        UserInfoModel userInfo = UCManager.getInstance().getUserInfo();

        msgItemModel.setMsgId(ClientTools.getId());
        msgItemModel.setMsgType(35);
        msgItemModel.setTimestamp(timestamp);
        msgItemModel.setIsPrivate(isPrivate);

        int chatType = isGroup ? 2:1;
        msgItemModel.setChatType(chatType);
        msgItemModel.setSendUid(userInfo.getUid());
        msgItemModel.setJid(userInfo.getUid());
        msgItemModel.setDirectType(0);
        msgItemModel.setLocalId(localId);
        msgItemModel.setGroup(isGroup);
        msgItemModel.setUnread(true);
        msgItemModel.setText(msg);
        msgItemModel.setTradeId(id);
        msgItemModel.setClientMsgId(ClientTools.getId());

        // No Context is passed in, so the activity currently tracked by MyActivityManager supplies
        // one. createConversation only reads a string from it when it has to create a new group
        // conversation.
        Activity currentActivity = MyActivityManager.getInstance().getCurrentActivity();
        createConversation(currentActivity,msgItemModel,isPrivate);
    }


    //发送一个红包的消息
    public static void  sendRedPackageMessage(Context context,String id, SendRedPackageModel redPackageModel,boolean mine){
        // Builds a fresh type 32 message from the request model. Chat type is 2 only when
        // getRecType() is 2, and the receiver id from getRecId() becomes the conversation key. The
        // group flag comes from the mine argument, not from the chat type, and decides how a new
        // conversation is named.
        MsgItemModel msgItemModel = new MsgItemModel();

        long timestamp = System.currentTimeMillis() / 1000;
        UserInfoModel userInfo = UCManager.getInstance().getUserInfo();

        msgItemModel.setMsgId(ClientTools.getId());
        msgItemModel.setMsgType(32);
        msgItemModel.setTimestamp(timestamp);
        msgItemModel.setIsPrivate(redPackageModel.getIsPrivate());

        int chatType = redPackageModel.getRecType()!=2?1:2;
        msgItemModel.setChatType(chatType);
        msgItemModel.setSendUid(userInfo.getUid());
        msgItemModel.setJid(userInfo.getUid());
        msgItemModel.setDirectType(0);
        msgItemModel.setLocalId(redPackageModel.getRecId());
        msgItemModel.setGroup(mine);
        msgItemModel.setUnread(true);
        msgItemModel.setText(redPackageModel.getTextMsg());
        msgItemModel.setCash(redPackageModel.getCash());
        msgItemModel.setNum(redPackageModel.getNum());
        msgItemModel.setPacketType(redPackageModel.getPacketType());
        msgItemModel.setTradeId(id);
        msgItemModel.setClientMsgId(ClientTools.getId());

        // The request's targets are converted by getTargetsBycontent before being stored on the
        // message.
        String targets = msgItemModel.getTargetsBycontent(redPackageModel.getTargets());

        msgItemModel.setTargets(targets);
        createConversation(context,msgItemModel,redPackageModel.getIsPrivate());
    }

    public static void sendRedPackageMessage(Context context,MsgItemModel msgItemModel){

        // Copies an existing message into a new one owned by the current user, keeping its msgId,
        // clientMsgId, timestamp and trade fields instead of generating new ones.
        MsgItemModel msg = new MsgItemModel();

        UserInfoModel userInfo = UCManager.getInstance().getUserInfo();

        msg.setMsgId(msgItemModel.getMsgId());
        msg.setClientMsgId(msgItemModel.getClientMsgId());
        // Type 38 is stored as 32 and type 40 as 33; any other type is kept unchanged.
        if (msgItemModel.getMsgType() == 38) {
            msg.setMsgType(32);
        } else if (msgItemModel.getMsgType() == 40) {
            msg.setMsgType(33);
        } else {
            msg.setMsgType(msgItemModel.getMsgType());
        }
        msg.setTimestamp(msgItemModel.getTimestamp());
        msg.setIsPrivate(msgItemModel.getIsPrivate());
        int chatType = msgItemModel.isGroup()? 2 : 1;
        msg.setChatType(chatType);
        msg.setSendUid(userInfo.getUid());
        msg.setJid(userInfo.getUid());
        msg.setDirectType(0);
        // A group message stays under its own local id, while a one-to-one message is filed under
        // the receiver uid from its content. getMsgContent() is read without a null check here and
        // again for the targets below.
        msg.setLocalId(msgItemModel.isGroup()?msgItemModel.getLocalId():msgItemModel.getMsgContent().getRecUid());
        msg.setGroup(msgItemModel.isGroup());
        msg.setUnread(false);
        msg.setText(msgItemModel.getText());
        msg.setCash(msgItemModel.getCash());
        msg.setNum(msgItemModel.getNum());
        msg.setPacketType(msgItemModel.getPacketType());
        msg.setTradeId(msgItemModel.getTradeId());

        String targets = msg.getTargetsBycontent(msgItemModel.getMsgContent().getTargets());

        msg.setTargets(targets);
        createConversation(context,msg,msgItemModel.getIsPrivate());
    }

    public static void sendTransferMessage(Context context, MsgItemModel alkMsgContent, MsgItemModel transferMsg) {
        // Rewrites the given transferMsg in place as a type 33 one-to-one message and files it;
        // the caller's object is changed. Amount, text, trade id, privacy and conversation key
        // come from alkMsgContent, while msgId, clientMsgId and timestamp are generated fresh.
        UserInfoModel userInfo = UCManager.getInstance().getUserInfo();

        transferMsg.setMsgType(33);
        // When alkMsgContent has direct type 0, the sender uid is set to its local id; otherwise
        // the current user's uid is used.
        transferMsg.setSendUid(alkMsgContent.getDirectType() == 0
                ? alkMsgContent.getLocalId() : userInfo.getUid());
        transferMsg.setLocalId(alkMsgContent.getLocalId());
        transferMsg.setIsPrivate(alkMsgContent.getIsPrivate());
        transferMsg.setCash(alkMsgContent.getCash());
        transferMsg.setText(alkMsgContent.getText());
        transferMsg.setTradeId(alkMsgContent.getTradeId());

        long timestamp = System.currentTimeMillis() / 1000;
        transferMsg.setMsgId(ClientTools.getId());
        transferMsg.setTimestamp(timestamp);
        transferMsg.setChatType(1);
        transferMsg.setJid(userInfo.getUid());
        transferMsg.setGroup(false);
        transferMsg.setUnread(true);
        transferMsg.setClientMsgId(ClientTools.getId());

        createConversation(context,transferMsg,transferMsg.getIsPrivate());
    }

    //发送一个转账消息
    public static void sendTransferMessage(Context context,String id, SendRedPackageModel redPackageModel){
        // Builds a fresh type 33 one-to-one message from the request model, filed under the
        // receiver id, with the id argument as trade id.
        MsgItemModel msgItemModel = new MsgItemModel();

        long timestamp = System.currentTimeMillis()/1000;
        UserInfoModel userInfo = UCManager.getInstance().getUserInfo();

        msgItemModel.setMsgId(ClientTools.getId());
        msgItemModel.setMsgType(33);
        msgItemModel.setTimestamp(timestamp);
        msgItemModel.setIsPrivate(redPackageModel.getIsPrivate());
        msgItemModel.setChatType(1);
        msgItemModel.setSendUid(userInfo.getUid());
        msgItemModel.setJid(userInfo.getUid());
        msgItemModel.setDirectType(0);
        msgItemModel.setLocalId(redPackageModel.getRecId());
        msgItemModel.setGroup(false);
        msgItemModel.setUnread(true);
        msgItemModel.setText(redPackageModel.getTextMsg());
        msgItemModel.setCash(redPackageModel.getCash());
        msgItemModel.setTradeId(id);
        msgItemModel.setClientMsgId(ClientTools.getId());

        createConversation(context,msgItemModel,redPackageModel.getIsPrivate());
    }


    public static void sendLocalCallMessage(Context context, long userId, boolean isSendType, int type, int second,int isPrivate) {
        // Records a call outcome as a type 100 one-to-one message with userId as the conversation
        // key. isSendType gives direct type 0 when true and 1 when false, and size mirrors it as 1
        // or 0.
        MsgItemModel msgItemModel = new MsgItemModel();

        long timestamp = System.currentTimeMillis() / 1000;
        UserInfoModel userInfo = UCManager.getInstance().getUserInfo();

        msgItemModel.setMsgId(ClientTools.getId());
        msgItemModel.setMsgType(100);
        msgItemModel.setTimestamp(timestamp);
        msgItemModel.setIsPrivate(isPrivate);
        msgItemModel.setChatType(1);
        msgItemModel.setSendUid(userInfo.getUid());
        msgItemModel.setJid(userInfo.getUid());
        msgItemModel.setDirectType(isSendType ? 0 : 1);
        msgItemModel.setLocalId(userId);
        msgItemModel.setGroup(false);
        msgItemModel.setUnread(true);

        //消息设置
        VoiceSettingModel contactVoiceSetting = DataBaseManager.getInstance().getVoiceSetting(UCManager.getInstance().getUserId());
        if (contactVoiceSetting!=null){
            if (contactVoiceSetting.getRemind().equals("NO")){
                msgItemModel.setUnread(false);
            }
        }

        msgItemModel.setType(type);
        msgItemModel.setSecond(second);
        msgItemModel.setSize(isSendType ? 1 : 0);

        // Text is chosen from the outcome code and the direction. An ended call appends the
        // duration, so 125 seconds adds " 02:05" after the resource text.
        if(type == TYPE_CONNECT_END_CALL){
            String timeStrBySeconds = getTimeStrBySeconds(second);
            if(isSendType) {
                msgItemModel.setText(context.getString(R.string.type_connect_send_end_call)+" "+timeStrBySeconds);
            }else{
                msgItemModel.setText(context.getString(R.string.type_connect_receive_end_call)+" "+timeStrBySeconds);
            }
        }else if(type == TYPE_CONNECT_REJECT){
            if (isSendType){
                msgItemModel.setText(context.getString(R.string.type_connect_send_reject));
            }else{
                msgItemModel.setText(context.getString(R.string.type_connect_receive_reject));
            }
        }else if(type == TYPE_CONNECT_NO_ANSWER){
            if (isSendType){
                msgItemModel.setText(context.getString(R.string.type_connect_send_no_answer));
            }else{
                msgItemModel.setText(context.getString(R.string.type_connect_receive_no_answer));
            }
        }else if(type == TYPE_CONNECT_CANCEL){
            if (isSendType){
                msgItemModel.setText(context.getString(R.string.type_connect_send_cancel));
            }else{
                msgItemModel.setText(context.getString(R.string.type_connect_receive_cancel));
            }
        }else if (type == TYPE_CONNECT_BUSY){
            // Busy uses the same text whichever way isSendType is set, and offline does too.
            msgItemModel.setText(context.getString(R.string.type_connect_send_busy));
        }else if(type == TYPE_CONNECT_OFFLINE){
            msgItemModel.setText(context.getString(R.string.link_user_offline));
        }else{
            // TYPE_CONNECT_FAIL and any code outside 101 to 105 and 107 fall through to the
            // failure text.
            msgItemModel.setText(context.getString(R.string.type_connect_send_fail));
        }

        msgItemModel.setClientMsgId(ClientTools.getId());
        createConversation(context,msgItemModel,isPrivate);
    }

    /**
     * Files a message under its conversation and announces it. When isPrivate is 1 the key is the
     * local id prefixed with "9", so local id 12345 becomes "912345"; with any other value it
     * stays "12345". Those two keys are separate conversations.
     */
    public static void createConversation(Context context, MsgItemModel msgItemModel,int isPrivate) {
        String localId;

        if (isPrivate==1){
            localId = "9"+msgItemModel.getLocalId();
        }else{
            localId = msgItemModel.getLocalId()+"";
        }

        ConversationModel conversationModel = DataBaseManager.getInstance().getConversationByLocalId(localId);
        // On a miss a conversation is created and saved. Its timestamp and pin timestamp are both
        // the current time in seconds, stored as strings.
        if (conversationModel==null) {
            conversationModel = new ConversationModel();

            conversationModel.setIsPrivate(isPrivate);

            conversationModel.setGroup(msgItemModel.isGroup());
            conversationModel.setLocalId(localId);
            conversationModel.setJid(UCManager.getInstance().getUserId()+"");
            conversationModel.setTimestamp(System.currentTimeMillis()/1000+"");
            conversationModel.setSetTopTimestamp(System.currentTimeMillis()/1000+"");

            // Group conversations get an empty image and a generic name from resources, so context
            // is only read on this path.
            if(conversationModel.isGroup()){
                conversationModel.setImgurl("");
                conversationModel.setUsername(context.getString(R.string.group_chats));
                conversationModel.setUserId(""+msgItemModel.getLocalId());
            }else{
                // A one-to-one conversation takes its avatar, display name and uid from the
                // contact found by the unprefixed local id. An unknown contact leaves all three
                // empty.
                ContactModel contactModel = DataBaseManager.getInstance().getContactById(""+msgItemModel.getLocalId());
                if(contactModel!=null){
                    conversationModel.setImgurl(contactModel.getAvatar());
                    conversationModel.setUsername(ShowNameUtils.showName(contactModel));
                    conversationModel.setUserId(""+contactModel.getUid());
                }else{
                    conversationModel.setImgurl("");
                    conversationModel.setUsername("");
                    conversationModel.setUserId("");
                }
            }
            conversationModel.save();
        }

        // Unread is recomputed from the conversation's disturb flag, replacing whatever the caller
        // set. A message in a disturb-flagged conversation is stored as read.
        msgItemModel.setUnread(!conversationModel.isDisturb());
        // The message is saved before senEvent runs, so the record exists by the time the events
        // are posted.
        DataBaseManager.getInstance().saveMsgItem(msgItemModel);
        senEvent(msgItemModel);
    }
    
    
    /**
     * Posts three events in order: a chat update carrying the message, then a tab bar refresh and
     * a conversation list refresh identified only by their event names.
     */
    public static void senEvent(MsgItemModel msgItemModel){
        EventBus.getDefault().post(new FlyMsgEvent("event_update_chat",msgItemModel));

        EventBus.getDefault().post(new FlyMessageEvent(0,"event_update_tabbar"));
        EventBus.getDefault().post(new FlyMessageEvent("event_update_conversation"));
    }

    /**
     * Formats seconds as hours, minutes and seconds, each zero-padded to two digits, then drops a
     * leading "00:" hour part. For 3725 the parts are 1, 2 and 5, giving "01:02:05". For 125 they
     * are 0, 2 and 5, giving "00:02:05" and then "02:05". Hours are not capped, so 360000 seconds
     * gives "100:00:00".
     */
    public static String getTimeStrBySeconds(int time){
        StringBuffer sb = new StringBuffer();

        // 计算小时
        if (time / 3600 < 10) {
            sb.append("0" + time / 3600 + ":");
        } else {
            sb.append((time / 3600) + ":");
        }

        // 计算分钟
        if (time % 3600 / 60 < 10) {
            sb.append("0" + time % 3600 / 60 + ":");
        } else {
            sb.append((time % 3600 / 60) + ":");
        }
        // 计算秒
        if (time % 3600 % 60 < 10) {
            sb.append("0" + time % 3600 % 60);
        } else {
            sb.append((time % 3600 % 60) + "");
        }

        String timeStr = sb.toString();
        // The startsWith check ensures the "00:" that replaceFirst removes is the hour part, so
        // "00:00:07" becomes "00:07".
        if(timeStr.startsWith("00:")){
            timeStr = timeStr.replaceFirst("00:","");
        }

        return timeStr;
    }

}
