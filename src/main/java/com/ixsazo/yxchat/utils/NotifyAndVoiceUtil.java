/*
 * Decides whether, and which, sound to play for a batch of received message groups, and marks
 * messages as read for muted conversations. setVoice walks the groups to learn whether any target
 * conversation exists and is not muted, and whether one-to-one or group messages are present. It
 * then chooses between the user's stored custom sound URIs and the bundled default through
 * SoundPoolUtil. setRemind is a separate per-message check against one conversation's mute flag.
 */
package com.ixsazo.yxchat.utils;

import android.text.TextUtils;

import com.ixsazo.yxchat.App;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.ConversationModel;
import com.ixsazo.yxchat.master.model.MsgInfoItemGroupModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.ixsazo.yxchat.master.model.VoiceSettingModel;

import java.io.IOException;
import java.util.List;

public class NotifyAndVoiceUtil {


    /**
     * sendType 1 looks up a conversation for each message's sender, and sendType 2 looks one up by
     * the group's id. Other types set no flag. isPass becomes true once any looked-up conversation
     * exists and is not muted, so conversations missing from the database never enable sound.
     * isSingle and isGroup record only that a kind was present, whether or not it was muted.
     */
    public static void setVoice(List<MsgInfoItemGroupModel> list) throws IOException {
        boolean isPass = false;
        boolean isGroup = false;
        boolean isSingle = false;
        for (MsgInfoItemGroupModel m : list) {
            if (m.getSendType()==1) {
                if (!isPass) {
                    for (MsgItemModel item : m.getMsgInfoItems()) {
                        ConversationModel conversationModel = DataBaseManager.getInstance().getConversationByLocalId(item.getSendUid()+"");
                        if (conversationModel != null && conversationModel.isDisturb() == false) {
                            isPass = true;
                        }
                    }
                }
                isSingle = true;
            }else if (m.getSendType()==2){
                if (!isPass) {
                    ConversationModel conversationModel = DataBaseManager.getInstance().getConversationByLocalId(m.getSendId()+"");
                    if (conversationModel != null && conversationModel.isDisturb() == false) {
                        isPass = true;
                        isGroup = true;
                    }
                }
                isGroup = true;
            }

        }
        if (!isPass) {
            //列表中的所有会话都是免打扰,则不播放声音
            return;
        }
        VoiceSettingModel voiceSettingModel = DataBaseManager.getInstance().getVoiceSetting(UCManager.getInstance().getUserId());
        if (voiceSettingModel != null) {
            // When both kinds are present, the one-to-one sound wins whenever it is set, and then
            // plays only if its remind flag is YES. The group sound is tried only when no
            // one-to-one sound is set. With neither custom sound set, the default plays if either
            // remind flag is YES.
            if (isGroup && isSingle) {
                //选择了某一个会话的声音
                if (!TextUtils.isEmpty(voiceSettingModel.getVoice())) {
                    if (voiceSettingModel.getRemind().equals("YES")) {
                        SoundPoolUtil.playUri(App.getInstance(), voiceSettingModel.getVoice());
                    }
                } else if (!TextUtils.isEmpty(voiceSettingModel.getGroupVioce())) {
                    if (voiceSettingModel.getGroupRemind().equals("YES")) {
                        SoundPoolUtil.playUri(App.getInstance(), voiceSettingModel.getGroupVioce());
                    }
                } else {
                    if (voiceSettingModel.getRemind().equals("YES") || voiceSettingModel.getGroupRemind().equals("YES")) {
                        SoundPoolUtil.play(App.getInstance(), R.raw.send_msg_voice, 0);
                    }
                }
            } else if (isGroup) {
                if (voiceSettingModel.getGroupRemind().equals("YES")) {
                    if (!TextUtils.isEmpty(voiceSettingModel.getGroupVioce())) {
                        SoundPoolUtil.playUri(App.getInstance(), voiceSettingModel.getGroupVioce());
                    } else {
                        SoundPoolUtil.play(App.getInstance(), R.raw.send_msg_voice, 0);
                    }
                }
            } else if (isSingle) {
                if (voiceSettingModel.getRemind().equals("YES")) {
                    if (!TextUtils.isEmpty(voiceSettingModel.getVoice())) {
                        SoundPoolUtil.playUri(App.getInstance(), voiceSettingModel.getVoice());
                    } else {
                        SoundPoolUtil.play(App.getInstance(), R.raw.send_msg_voice, 0);
                    }
                }
            }
        } else {
            // With no stored settings for the current user, the bundled default sound always plays
            // once isPass holds.
            SoundPoolUtil.play(App.getInstance(), R.raw.send_msg_voice, 0);
        }


    }
    /**
     * A muted conversation clears the unread flag on the current message, and a conversation that
     * is not muted leaves the flag unchanged. model is dereferenced directly, so it must not be
     * null.
     */
    public static void setRemind(ConversationModel model, MsgItemModel curMsgItem){
        if(model.isDisturb()){
            curMsgItem.setUnread(false);
        }
    }
}
