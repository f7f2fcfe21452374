/*
 * Event object that pairs a string type with an optional single message and an optional list of
 * messages. The type is meant to hold one of the string constants declared here. The one-argument
 * constructor leaves both payloads null, and the two-argument one fills only the single message.
 * The list can only be filled through its setter.
 */
package com.ixsazo.yxchat.master.event;

import com.ixsazo.yxchat.master.model.MsgItemModel;

import java.util.List;

public class FlyMsgEvent {
    public static final String CHAT_FILE_REFRESH = "chat_file_refresh";
    public static final String EVENT_UPDATE_CHAT = "event_update_chat";
    public static final String TYPE_CHAT_COPY = "type_chat_copy";
    public static final String TYPE_CHAT_REPLY_CLICK = "type_chat_reply_click";
    public static final String TYPE_CHAT_DELETE = "type_chat_delete";
    public static final String TYPE_CHAT_FARWORD = "type_chat_forward";
    public static final String TYPE_CHAT_REVOKE = "type_chat_revoke";
    //删除撤回的消息
    public static final String TYPE_CHAT_REVOKE_DELETE = "type_chat_revoke_delete";
    public static final String EVENT_UPDATE_CHAT_GROUP = "event_update_chat_goup";
    public static final String EVENT_UPDATE_CHAT_REVOKE = "event_update_chat_revoke";
    public static final String EVENT_UPDATE_CONVERSATION_COUNT = "event_update_conversation_count";
    public static final String EVENT_UPDATE_MSG_STATUS = "event_update_msg_status";
    public static final String EVENT_DELETE_OTHER = "event_delete_other";
    public static final String CHANGE_READ_STATUS = "change_read_status";
    public static final String UPDATE_DESTROY_TIME = "update_destroy_time";
    /**
     * Neither constructor checks this value against the constants above, so any string, including
     * null, is accepted.
     */
    private String type;
    private MsgItemModel msgItem;
    /**
     * Stays null unless setMsgItems is called, because no constructor fills it.
     */
    private List<MsgItemModel> msgItems;

    public FlyMsgEvent(String type) {
        this.type = type;
    }

    public FlyMsgEvent(String type, MsgItemModel msgItem) {
        this.type = type;
        this.msgItem = msgItem;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public MsgItemModel getMsgItem() {
        return msgItem;
    }

    public void setMsgItem(MsgItemModel msgItem) {
        this.msgItem = msgItem;
    }

    public List<MsgItemModel> getMsgItems() {
        return msgItems;
    }

    public void setMsgItems(List<MsgItemModel> msgItems) {
        this.msgItems = msgItems;
    }
}
