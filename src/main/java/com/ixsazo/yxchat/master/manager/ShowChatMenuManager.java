/*
 * Builds and shows the long-press action menu for a chat message. showPopWindow asks
 * getActionItemsByMsg for the actions that fit the message, then sizes a ChatMsgMenuPopup to hold
 * them. It shows the popup at the message view, passing the message's direction, and the chosen
 * action is reported through the caller's listener. The only state is the single instance, which
 * is created lazily.
 */
package com.ixsazo.yxchat.master.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.ixsazo.yxchat.utils.DateUtils;
import com.ixsazo.yxchat.utils.DensityUtil;
import com.ixsazo.yxchat.view.dialog.ActionItem;
import com.ixsazo.yxchat.view.dialog.ChatMsgMenuPopup;

import java.util.ArrayList;
import java.util.List;

public class ShowChatMenuManager {

    private static ShowChatMenuManager instance;

    private ShowChatMenuManager(){

    }
    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static ShowChatMenuManager getInstance(){
        if(instance == null){
            instance = new ShowChatMenuManager();
        }
        return instance;
    }

    /**
     * 展示消息的PopUp
     */
    public void showPopWindow(Context context, View chatContent, MsgItemModel messageItem, ChatMsgMenuPopup.OnItemOnClickListener listener){
        List<ActionItem> dataList = getActionItemsByMsg(context,messageItem);
        // Height is 50 dp per action converted to pixels, so four actions give 200 dp; width wraps
        // its content.
        int height = DensityUtil.dip2px(context,dataList.size() * 50);
        ChatMsgMenuPopup view=new ChatMsgMenuPopup(context,height, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setItemOnClickListener(listener);
        view.addActions(dataList);
        view.show(chatContent,messageItem.getDirectType());
    }

    /**
     * 根据消息类型获取消息操作菜单
     */
    public List<ActionItem> getActionItemsByMsg(Context context, MsgItemModel messageItem){
        List<ActionItem> action = new ArrayList<>();
        // Types 100, 32, 33 and 34 get only delete and more, in that order, and none of the rules
        // below apply to them.
        if(messageItem.getMsgType() == 100
                || messageItem.getMsgType() == 32
                || messageItem.getMsgType() == 33
                || messageItem.getMsgType() == 34){
            action.add(new ActionItem(context, R.string.yx_chatmenu_del, R.drawable.default_image));
            action.add(new ActionItem(context, R.string.yx_chatmenu_more, R.drawable.default_image));
            return action;
        }
        //收到的消息和超时的消息不允许撤回
        boolean isCanRevoke = false;
        if (messageItem.getDirectType() == 1) {
            isCanRevoke = false;
        } else {
            // Timestamps are stored in seconds, so they are multiplied by 1000 before being
            // compared with the current time in milliseconds. Only sent messages that DateUtils
            // judges close enough to now can be revoked.
            isCanRevoke = DateUtils.isCloseEnough(messageItem.getTimestamp()*1000L,System.currentTimeMillis());
        }
        // The remaining items are added in a fixed order: copy for type 0 only, reply for every
        // type but 45, forward, revoke when allowed, delete, the pin toggle, then more.
        boolean isText = messageItem.getMsgType() == 0;
        if (isText) {
            action.add(new ActionItem(context, R.string.yx_chatmenu_copy, R.drawable.default_image));
        }
        if(messageItem.getMsgType() != 45){
            action.add(new ActionItem(context, R.string.yx_chatmenu_reply, R.drawable.default_image));
        }
        action.add(new ActionItem(context, R.string.yx_chatmenu_forward, R.drawable.default_image));
        if (isCanRevoke) {
            action.add(new ActionItem(context, R.string.yx_chatmenu_revok, R.drawable.default_image));
        }
        action.add(new ActionItem(context, R.string.yx_chatmenu_del, R.drawable.default_image));
        // In a group the owner, or an admin with the right, pins a message or takes the pin off.
        if (messageItem.isGroup() && context instanceof FlyChatActivity && ((FlyChatActivity) context).mayStick()) {
            // The label offers removing the pin when isStuck reports the message as pinned, and
            // pinning otherwise.
            action.add(new ActionItem(context, ((FlyChatActivity) context).isStuck(messageItem)
                    ? R.string.message_stick_off : R.string.message_stick, R.drawable.default_image));
        }

        action.add(new ActionItem(context, R.string.yx_chatmenu_more, R.drawable.default_image));
        return action;
    }

}
