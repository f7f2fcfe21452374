/*
 * Binds a list of conversations to chat-list rows and handles each row's swipe actions. For each
 * row, getView shows the avatar, name, latest-message preview, time, unread badge, @-mention flag,
 * typing bar and delivery label, reading contacts and unread messages from DataBaseManager. The
 * swipe buttons pin or unpin, mute or unmute, and delete or clear a conversation. Each change is
 * written through DataBaseManager, and sometimes an HTTP call, then announced with EventBus events
 * so other screens can reload. The delete button stores the row position in deleteID before
 * opening the bottom dialog, whose handlers read that field when tapped.
 */
package com.ixsazo.yxchat.master.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.event.CommentEvent;
import com.ixsazo.yxchat.framework.base.ViewHolder;
import com.ixsazo.yxchat.gson.group.GroupProfile;
import com.ixsazo.yxchat.gson.user.SetProfile;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.master.event.FlyMessageEvent;
import com.ixsazo.yxchat.master.event.FlyMsgEvent;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.model.ConversationModel;
import com.ixsazo.yxchat.master.model.DeleteOtherMsgParams;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.ixsazo.yxchat.utils.DateUtils;
import com.ixsazo.yxchat.utils.ImageUtils;
import com.ixsazo.yxchat.utils.ItalkLog;
import com.ixsazo.yxchat.utils.SmileUtils;
import com.ixsazo.yxchat.utils.myGlide.MyGlideUtil;
import com.ixsazo.yxchat.view.dialog.DeleteOtherDlalog;
import com.ixsazo.yxchat.view.dialog.WarnTipDialog;
import com.ixsazo.yxchat.view.swipe.SwipeLayout;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ConversationAdapter extends BaseAdapter {
    protected Context context;
    /**
     * String-to-string table handed out by getChatRecord; nothing in this class puts entries into
     * it or reads them.
     */
    private Hashtable<String, String> ChatRecord = new Hashtable<String, String>();
    private List<ConversationModel> conversationList;
    /**
     * Overwritten with the row's username on every bind and copied into the delete view's tag, so
     * it holds whichever row was bound last, not a selected one.
     */
    private String ChatID;
    private ItemClickListener itemClickListener;
    /**
     * Starts true. While false, getView skips all binding and returns the row view unchanged, so a
     * recycled view keeps whatever it last showed. setData switches it back on.
     */
    private boolean isRefresh = true;
    /**
     * The row currently swiped open, shared by the listeners of every row so that opening one row
     * can close another.
     */
    private SwipeLayout curOpenSwipeLayout;
    private WarnTipDialog Tipdialog;
    /**
     * Position of the row whose delete button was tapped last. popupSelectDialog's handlers and
     * onclick read it when clicked, so it must be set before the dialog opens.
     */
    private int deleteID;
    private String userid;

    /**
     * Keeps the caller's list reference itself, so rows removed by this adapter also disappear
     * from the caller's list.
     */
    public ConversationAdapter(Context ctx,List<ConversationModel> conversationList) {
        this.context = ctx;
        this.conversationList = conversationList;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }
    /**
     * Replaces the list and re-enables binding. It does not call notifyDataSetChanged, so the
     * caller must do that for rows to redraw.
     */
    public void setData(List<ConversationModel> conversationList){
        this.conversationList = conversationList;
        isRefresh = true;
    }

    public Hashtable<String, String> getChatRecord() {
        return ChatRecord;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list view shows no rows instead of failing.
        return conversationList == null ? 0 : conversationList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position. Callers get the model from their own list, and
        // itemClick only passes the position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a row only when the list view offers no recycled view to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_msg, parent, false);
        }
        if (!isRefresh) {
            return convertView;
        }
        ItalkLog.sysOut("conversation,正在刷新数据"+System.currentTimeMillis());
        ImageView headImg = ViewHolder.get(convertView, R.id.contactitem_avatar_iv);// 图像
        TextView userNickName = ViewHolder.get(convertView, R.id.txt_name);// 会话名
        TextView txtState = ViewHolder.get(convertView, R.id.txt_state);
        TextView txtDel = ViewHolder.get(convertView, R.id.txt_del);
        TextView txtTop = ViewHolder.get(convertView, R.id.txt_top);
        TextView txtClose = ViewHolder.get(convertView, R.id.txt_close);
        TextView txtContent = ViewHolder.get(convertView, R.id.txt_content);// 最后一条消息内容
        TextView mTime = ViewHolder.get(convertView, R.id.txt_time);// 时间
        TextView unreadLabel = ViewHolder.get(convertView, R.id.unread_msg_number);// 未读消息
        ImageView iv_at = ViewHolder.get(convertView, R.id.iv_at);// @提醒
        ImageView iv_icon = ViewHolder.get(convertView, R.id.iv_icon);
        ImageView iv_top = ViewHolder.get(convertView, R.id.iv_top);
        ImageView iv_star = ViewHolder.get(convertView, R.id.iv_star);
        ImageView iv_close_notify = ViewHolder.get(convertView, R.id.iv_close_notify);
        final SwipeLayout swipe = ViewHolder.get(convertView, R.id.swipe);
        final LinearLayout llInput = ViewHolder.get(convertView, R.id.llInput);
        final TextView tvInput = ViewHolder.get(convertView, R.id.tvInput);
        final ImageView ivInput = ViewHolder.get(convertView, R.id.ivInput);
        ImageView iv_error = ViewHolder.get(convertView, R.id.iv_error);
        ImageView iv_online = ViewHolder.get(convertView, R.id.iv_online);
        LinearLayout contactitem_layout = ViewHolder.get(convertView, R.id.contactitem_layout);
        // Swiping is enabled on every bind, so a recycled row can always be swiped.
        swipe.setSwipeEnabled(true);
        // Keeps at most one row open at a time. Starting to open a row closes the previously
        // opened row. A reused row view keeps the listener it was given the first time.
        if (swipe.getTag(R.id.swipe) == null) swipe.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
                // The identity check keeps a row that is already open from closing itself when it
                // starts opening again.
                if (curOpenSwipeLayout != null && curOpenSwipeLayout!=layout) {
                    curOpenSwipeLayout.close();
                }
                curOpenSwipeLayout = layout;
            }

            @Override
            public void onOpen(SwipeLayout layout) {

            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {

            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }
        });
        swipe.setTag(R.id.swipe, Boolean.TRUE);
        final ConversationModel conversation = conversationList.get(position);
        // Pinned conversations get the tinted background on both the content layout and the typing
        // bar so the two areas match.
        contactitem_layout.setBackgroundColor(conversation.isMsgsettop() ? context.getResources().getColor(R.color.tint_f7f7f7) : context.getResources().getColor(R.color.white));
        llInput.setBackgroundColor(conversation.isMsgsettop() ? context.getResources().getColor(R.color.tint_f7f7f7) : context.getResources().getColor(R.color.white));

        // The typing bar appears only for input status 1 on a conversation that is not muted.
        // Input type 1 shows the voice label, and any other type shows the text label.
        if (conversation.getInputStatus() == 1 && !conversation.isDisturb()) {
            llInput.setVisibility(View.VISIBLE);
            if (conversation.getInputType() == 1) {
                tvInput.setText(context.getResources().getString(R.string.input_message_voice));
            } else {
                tvInput.setText(context.getResources().getString(R.string.input_message_text));
            }
            ((AnimationDrawable) ivInput.getDrawable()).start();
            // Handler is created on the thread running getView, the UI thread. After 5000 ms it
            // hides the bar, stops the animation and resets the status to 0, so a later rebind
            // does not show the bar again. The visibility check skips the work if the bar is
            // already hidden.
            Handler handler = new Handler();
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    if (llInput.getVisibility() == View.VISIBLE) {
                        llInput.setVisibility(View.GONE);
                        ((AnimationDrawable) ivInput.getDrawable()).stop();
                        conversation.setInputStatus(0);
                    }
                }
            };
            handler.postDelayed(r, 5000);
        } else {
            llInput.setVisibility(View.GONE);
            ((AnimationDrawable) ivInput.getDrawable()).stop();
            // Muted or idle conversations also get status 0, so a typing flag that arrives while
            // muted is discarded.
            conversation.setInputStatus(0);
        }
        // The contact lookup uses the conversation's user id. With no matching contact, both the
        // online dot and the star stay hidden.
        ContactModel contactModel = DataBaseManager.getInstance().getContactById(conversation.getUserId());
        if (contactModel != null && "ONLINE".equals(contactModel.getStatus())) {
            iv_online.setVisibility(View.VISIBLE);
        } else {
            iv_online.setVisibility(View.GONE);
        }
        iv_star.setVisibility(contactModel != null && contactModel.getStar() == 1 ? View.VISIBLE : View.GONE);
        if (conversation.isMsgsettop()) {
            iv_top.setVisibility(View.VISIBLE);
        } else {
            iv_top.setVisibility(View.GONE);
        }
        iv_close_notify.setVisibility(conversation.isDisturb() ? View.VISIBLE : View.GONE);
        // Groups always get the group icon. Non-group conversations get the private icon only when
        // isPrivate is 1, and no icon otherwise.
        if (conversation.isGroup()) {
            iv_icon.setVisibility(View.VISIBLE);
            iv_icon.setImageResource(R.drawable.group_icon);
        } else {
            if (conversation.getIsPrivate() == 1) {
                iv_icon.setVisibility(View.VISIBLE);
                iv_icon.setImageResource(R.drawable.conversation_private);
            } else {
                iv_icon.setVisibility(View.GONE);
            }
        }
        ChatID = conversation.getUsername();
        txtDel.setTag(ChatID);
        // An empty username falls back to a fixed group or friend label, chosen by isGroup.
        if (conversation.isGroup()) {
            userNickName.setText(!TextUtils.isEmpty(conversation.getUsername()) ? conversation.getUsername() : "群组");
        } else {
            userNickName.setText(!TextUtils.isEmpty(conversation.getUsername()) ? conversation.getUsername() : "好友");
        }
        if (conversation.getIsPrivate() == 1) {
            userNickName.setTextColor(context.getResources().getColor(R.color.tint_0b9c0b));
        } else {
            userNickName.setTextColor(context.getResources().getColor(R.color.tint_595c61));
        }
        // Conversation type 1 always uses a fixed drawable. Other types load imgurl through
        // MyGlideUtil, along with a bitmap generated from the username and local id.
        if(conversation.getConType()==1){
            headImg.setImageResource(R.drawable.conversation_pament);
        }else{
            BitmapDrawable drawable = new BitmapDrawable(ImageUtils.createBitmapByName(context,conversation.getUsername(),conversation.getLocalId()));
            MyGlideUtil.setHeaderImage(context, headImg, conversation.getImgurl(),drawable);
        }
        // INVISIBLE rather than GONE keeps the badge's layout space when there are no unread
        // messages.
        if (conversation.getUnreadMsgCount() > 0) {
            unreadLabel.setText(String.valueOf(conversation.getUnreadMsgCount()));
            unreadLabel.setVisibility(View.VISIBLE);
        } else {
            unreadLabel.setVisibility(View.INVISIBLE);
        }
        if (conversation.getMsgItems() != null && conversation.getMsgItems().size() > 0) {
            // Element 0 of the message list is treated as the latest message; its digest, time,
            // error icon and delivery label describe the row.
            final MsgItemModel lastMessage = conversation.getMsgItems().get(0);
            // The tag records which message this view expects. The digest is built on a new
            // thread, and the result is posted to the UI thread only if the tag still matches. A
            // view rebound to another message in the meantime therefore ignores the stale text.
            // This needs context to be an Activity, for runOnUiThread.
            txtContent.setTag(R.id.txt_content, lastMessage);
            // 把最后一条消息的内容作为item的message内容
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    final Spannable spannable = SmileUtils.getSmiledText(context, getMessageDigest(lastMessage, context));
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 设置内容
                            if (txtContent.getTag(R.id.txt_content) == lastMessage) {
                                txtContent.setText(spannable, TextView.BufferType.SPANNABLE);
                            }
                        }
                    });
                }
            });
            thread.start();
            // The stored timestamp is in seconds, so it is multiplied by 1000 for Date. For
            // example, "1700000000" becomes 1700000000000 ms.
            mTime.setText(DateUtils.getTimestampStringToFormat(context, new Date(Long.valueOf(lastMessage.getTimestamp()) * 1000)));

            // Direction type 1 never shows the error icon. Otherwise, only message types 0, 2, 3,
            // 4 and 6 (text, picture, video, voice and file in getMessageDigest) can show it, and
            // only when the status is not 4 and sendFailType is non-zero.
            if (lastMessage.getDirectType() == 1) {
                iv_error.setVisibility(View.GONE);
            } else {
                if ((lastMessage.getMsgType() == 0)
                        || (lastMessage.getMsgType() == 2)
                        || (lastMessage.getMsgType() == 3)
                        || (lastMessage.getMsgType() == 4)
                        || (lastMessage.getMsgType() == 6)) {
                    if (lastMessage.getStatus() != 4) {
                        if (lastMessage.getSendFailType() == 0) {
                            iv_error.setVisibility(View.GONE);
                        } else {
                            iv_error.setVisibility(View.VISIBLE);
                        }
                    } else {
                        iv_error.setVisibility(View.GONE);
                        if (lastMessage.isGroup()) {

                        }
                    }
                } else {
                    iv_error.setVisibility(View.GONE);
                }
            }
            // Only statuses 4, 5 and 2 have a label, and only status 2 also sets the blue
            // background; a recycled row drops the last one's.
            txtState.setText("");
            txtState.setBackgroundResource(0);
            if (lastMessage.getStatus() == 4) {
                txtState.setText("送达");
            } else if (lastMessage.getStatus() == 5) {
                txtState.setText("失败");
            } else if (lastMessage.getStatus() == 2) {
                txtState.setText("已读");
                txtState.setBackgroundResource(R.drawable.btn_bg_blue);
            }
            // Unread count drives the @ scan. The other branch hides the @ icon, so a recycled row
            // never keeps one.
            if (conversation.getUnreadMsgCount() > 0){
                List<MsgItemModel> msgItemModels = DataBaseManager.getInstance().getConversationUnreadMsgs(conversation.getLocalId(), conversation.getIsPrivate());

                // 统计未读消息中@自己或@所有人的次数
                int atCount = 0;
                if(msgItemModels.size() > 0) {
                    // Walks backwards over the last unreadCount entries. For example, with 10
                    // messages and 3 unread, the bound is 10-3-1=6, so i takes the values 9, 8 and
                    // 7.
                    for (int i = msgItemModels.size() - 1; i > (msgItemModels.size() - conversation.getUnreadMsgCount()) - 1; i--) {
                        // The comma-separated @ list adds one when it contains the user's own uid
                        // and one more for each "0" entry. For example, "12,0" with own uid 12
                        // gives 2.
                        if(!TextUtils.isEmpty(msgItemModels.get(i).getAtList())){
                            String[] atNames = msgItemModels.get(i).getAtList().split(",");
                            if(Arrays.asList(atNames).contains(String.valueOf(UCManager.getInstance().getUserInfo().getUid()))){
                                atCount++;
                            }
                            if (atNames != null){
                                for (String atName : atNames){
                                    if (atName.equals("0")){
                                        atCount++;
                                    }
                                }
                            }
                        } else if (msgItemModels.get(i).getMsgContent() != null
                                && msgItemModels.get(i).getMsgContent().getAtList() != null) {
                            for(Long atname:msgItemModels.get(i).getMsgContent().getAtList()){
                                if (String.valueOf(atname.longValue()).equals(String.valueOf(UCManager.getInstance().getUserInfo().getUid()))){
                                    atCount ++;
                                }
                            }
                        }
                    }
                }
                // Only whether any mention was found matters; the count itself is never shown.
                if (atCount > 0) {
                    iv_at.setVisibility(View.VISIBLE);
                } else {
                    iv_at.setVisibility(View.GONE);
                }
            }else{
                iv_at.setVisibility(View.GONE);
            }

        } else {
            // Clearing the tag makes any digest thread still running for this view drop its
            // result, so an emptied conversation stays blank.
            txtContent.setTag(R.id.txt_content, null);
            txtContent.setText("");
            iv_error.setVisibility(View.GONE);
            txtState.setText("");
            // Without messages, the conversation's own timestamp in seconds is shown. A parse
            // failure is caught and logged, and the time text is left as it was.
            if (!TextUtils.isEmpty(conversation.getTimestamp())) {
                try {
                    mTime.setText(DateUtils.getTimestampStringToFormat(context, new Date(Long.valueOf(conversation.getTimestamp()) * 1000)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mTime.setText("");
            }
            iv_at.setVisibility(View.GONE);
        }
        LinearLayout ll_del = ViewHolder.get(convertView, R.id.ll_del);
        LinearLayout ll_top = ViewHolder.get(convertView, R.id.ll_top);
        LinearLayout ll_close = ViewHolder.get(convertView, R.id.ll_close);
        // The mute action is hidden for private conversations, so only the pin and delete actions
        // remain.
        if (conversation.getIsPrivate() == 1) {
            ll_close.setVisibility(View.GONE);
        } else {
            ll_close.setVisibility(View.VISIBLE);
        }
        // Listeners are re-set on every bind so they capture this row's position and model, not
        // those of an earlier row that used this view.
        ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteID = position;
                popupSelectDialog();
                swipe.close();
            }
        });
        txtTop.setText(conversation.isMsgsettop() ? context.getString(R.string.conversation_cancel_top) : context.getString(R.string.conversation_top));
        ll_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pinning flips the flag, records the change time in seconds, saves it, updates
                // the label at once and posts an event so subscribers can reload the list.
                conversation.setMsgsettop(!conversation.isMsgsettop());
                conversation.setSetTopTimestamp(String.valueOf(System.currentTimeMillis() / 1000));
                DataBaseManager.getInstance().updateConversation(conversation);
                txtTop.setText(conversation.isMsgsettop() ? context.getString(R.string.conversation_cancel_top) : context.getString(R.string.conversation_top));
                EventBus.getDefault().post(new FlyMessageEvent("event_update_conversation"));
            }
        });
        txtClose.setText(conversation.isDisturb() ? context.getString(R.string.conversation_cancel_notify) : context.getString(R.string.conversation_notify));
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Group mute goes to the server first, and local state changes only in next(),
                // after success. A failure shows a toast and changes nothing.
                if (conversation.isGroup()) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("tokenId", UCManager.getInstance().getTokenId());
                    // Sends "1" when the group is currently muted, which turns push back on, and
                    // "0" otherwise.
                    params.put("pushable", conversation.isDisturb() ? "1" : "0");
                    String url = "/group/{gid}/updatePushable".replace("{gid}", conversation.getLocalId());
                    HttpUtils.doPostFormMap(context, url, params, true, 133, new Response<Object>() {
                        @Override
                        public void next(Object obj, int index) throws IOException {
                            conversation.setDisturb(!conversation.isDisturb());
                            DataBaseManager.getInstance().updateConversation(conversation);
                            txtClose.setText(conversation.isDisturb() ? context.getString(R.string.conversation_cancel_notify) : context.getString(R.string.conversation_notify));
                            EventBus.getDefault().post(new FlyMessageEvent("event_update_conversation"));
                            GroupProfile groupProfile = DataBaseManager.getInstance().getGroupProfile(conversation.getLocalId());
                            if (groupProfile != null) {
                                // The stored group profile mirrors the new state inverted: muted
                                // gives pushable 0, unmuted gives 1.
                                groupProfile.setPushable(conversation.isDisturb() ? 0 : 1);
                                DataBaseManager.getInstance().updateGroupProfile(groupProfile);
                            }
                        }

                        @Override
                        public void error(ResponseErrorException e, int index) {
                            HttpErrorManager.showErrorToast(e);
                        }

                        @Override
                        public Type getTypeToken(int index) {
                            return new TypeToken<BaseResponse<SetProfile>>() {
                            }.getType();
                        }
                    });
                } else {
                    // Non-group conversations are muted locally only, with no server call.
                    conversation.setDisturb(!conversation.isDisturb());
                    DataBaseManager.getInstance().updateConversation(conversation);
                    txtClose.setText(conversation.isDisturb() ? context.getString(R.string.conversation_cancel_notify) : context.getString(R.string.conversation_notify));
                    EventBus.getDefault().post(new FlyMessageEvent("event_update_conversation"));
                }
            }
        });
        // A row tap reports only the position, since getItem returns null.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConversationAdapter.this.itemClickListener != null) {
                    ConversationAdapter.this.itemClickListener.itemClick(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Runs the same delete sequence as the dialog's delete option: database first, then the list,
     * then a redraw, then the tab bar event, and finally it dismisses Tipdialog.
     */
    private DialogInterface.OnClickListener onclick = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            ConversationModel conversationModel = conversationList.get(deleteID);
            DataBaseManager.getInstance().deleteConversation(conversationModel);
            // deleteID is an int, so List.remove(int) removes by position, not by object.
            conversationList.remove(deleteID);
            notifyDataSetChanged();
            EventBus.getDefault().post(new FlyMessageEvent(0, "event_update_tabbar"));
            Tipdialog.dismiss();
        }
    };

    /**
     * Bottom-sheet dialog with three choices: the title view serves as the clear-messages option,
     * then delete conversation, then cancel. Each handler reads deleteID when tapped.
     */
    private void popupSelectDialog() {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom,
                null);
        TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        dialog_title.setTextColor(context.getResources().getColor(R.color.tint_0088ea));
        dialog_title.setTextSize(18f);
        dialog_title.setText(context.getResources().getString(
                R.string.chat_pop_clear));
        // Groups are cleared directly. One-to-one chats first open DeleteOtherDlalog, whose choice
        // decides whether the other side is also cleared.
        dialog_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                final ConversationModel conversation = conversationList.get(deleteID);
                if (conversation.isGroup()) {
                    conversation.getLocalId();
                    DataBaseManager.getInstance().deleteMsgItemsByLocalId(conversation.getLocalId(), conversation.getIsPrivate());
                    EventBus.getDefault().post(new CommentEvent("clear_message"));
                    // Emptying the in-memory list makes the next bind take the no-message branch,
                    // which shows a blank preview and the conversation timestamp.
                    if (conversation.getMsgItems() != null) {
                        conversation.getMsgItems().clear();
                        notifyDataSetChanged();
                    }
                } else {
                    new DeleteOtherDlalog(context, new DeleteOtherDlalog.OnItemClick() {
                        @Override
                        public void itemClick(int which) {
                            if (conversation.getMsgItems() != null) {
                                conversation.getMsgItems().clear();
                                notifyDataSetChanged();
                            }
                            DataBaseManager.getInstance().deleteMsgItemsByLocalId(conversation.getLocalId(), conversation.getIsPrivate());
                            EventBus.getDefault().post(new CommentEvent("clear_message"));
                            EventBus.getDefault().post(new FlyMsgEvent("event_update_conversation_count"));
                            // Choice 1 also asks the server to delete the messages for both sides,
                            // after the local clear has already run.
                            if (which == 1) {
                                clearSelfAndOther(conversation);
                            }
                        }
                    }).show();
                }
            }
        });
        TextView empty_chat = (TextView) view.findViewById(R.id.empty_chat);
        empty_chat.setTextColor(context.getResources().getColor(R.color.red));
        empty_chat.setText(context.getResources().getString(
                R.string.chat_pop_delete));
        empty_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Deletes from the database, removes the row by index, redraws, then posts the tab
                // bar event and the conversation count event.
                ConversationModel conversationModel = conversationList.get(deleteID);
                DataBaseManager.getInstance().deleteConversation(conversationModel);
                conversationList.remove(deleteID);
                notifyDataSetChanged();
                EventBus.getDefault().post(new FlyMessageEvent(0, "event_update_tabbar"));
                EventBus.getDefault().post(new FlyMsgEvent("event_update_conversation_count"));

            }
        });
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setText(R.string.sex_select_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        // Without a window, the dialog is never shown. Otherwise it sits at the bottom, full width
        // and as tall as its content.
        Window window1 = dialog.getWindow();
        if (window1 == null)
            return;
        window1.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams a = window1.getAttributes();
        a.width = WindowManager.LayoutParams.MATCH_PARENT;
        a.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window1.setAttributes(a);
        dialog.show();
    }

    public interface ItemClickListener {
        void itemClick(int position);
    }


    /**
     * 获取消息内容
     *
     * @param message
     * @param context
     * @return
     */
    private String getMessageDigest(MsgItemModel message, Context context) {
        // Maps a message type to preview text. Text messages use the edited content when
        // editStatus is set. Media, money and system types use string resources, and several types
        // show their own text or title. Any unknown type is logged and gives an empty string, so
        // the row shows a blank preview. It runs on the digest thread started in getView.
        int msgType = message.getMsgType();
        String content = "";

        switch (msgType) {
            case 0: // 文本消息
                if (message.isEditStatus()) {
                    content = message.getTextContent();
                } else {
                    content = message.getText();
                }
                break;
            case 4: // 语音消息
                content = getStrng(context, R.string.voice_msg);
                break;
            case 2: // 图片消息
                content = getStrng(context, R.string.picture);
                break;
            case 8:
            case 18:
            case 25:
                content = message.getText();
                break;
            case 3:
                content = getStrng(context, R.string.video);
                break;
            case 6: // 普通文件消息
                content = getStrng(context, R.string.file);
                break;
            case 9:
            case 10:
            case 17:
                content = message.getText();
                break;
            case 19:
                content = message.getTitle();
                break;
            case 21:
                content = message.getTextContent();
                break;
            case 45:
                content =context.getString(R.string.card_message);
                break;
            case 11:
                content = message.getText();
                break;
            case 32:
                content = getStrng(context,R.string.redpack_message);
                break;
            case 33:
                content = getStrng(context,R.string.transfer_message);
                break;
            case 5:
                content = getStrng(context,R.string.msgtype_revoke);
                break;
            case 41:
                content = getStrng(context, R.string.sys_trade_digt_recharge);
                break;
            case 34:
                content = getStrng(context, R.string.sys_trade_digt_refund);
                break;
            case 35:
                content = getStrng(context, R.string.redpack_open_default_dig);
                break;
            case 42:
                content = getStrng(context, R.string.sys_trade_digt_withdraw);
                break;
            case 100:
                content = getStrng(context, R.string.chat_tools_audio);
                break;
            default:
                System.err.println("error, unknow type");
                return "";
        }
        return content;
    }

    private String getStrng(Context context, int resId) {
        return context.getResources().getString(resId);
    }
    /**
     * Builds a server request to delete the conversation's messages for both sides (delType 3).
     * recId is the user id parsed as a long, and recType is 2 for groups and 1 otherwise. It is
     * only called from the one-to-one branch, so recType is 1 there.
     */
    private void clearSelfAndOther(ConversationModel conversationModel){
        DeleteOtherMsgParams params = new DeleteOtherMsgParams();
        params.setDelType(3);
        params.setIsPrivate(conversationModel.getIsPrivate());
        params.setRecId(Long.valueOf(conversationModel.getUserId()));
        params.setRecType(conversationModel.isGroup() ? 2:1);
        params.setTokenId(UCManager.getInstance().getTokenId());
        HttpUtils.doPostFromMapDelOther(context, params, true, 117, new Response<Object>() {
            @Override
            public void next(Object obj, int index) {
                // Success only logs, and a failure shows a toast. The local messages were already
                // deleted before this call, and a failure does not restore them.
                ItalkLog.sysOut("删除成功");
            }

            @Override
            public void error(ResponseErrorException e, int index) {
                HttpErrorManager.showErrorToast(e);
            }

            @Override
            public Type getTypeToken(int index) {
                return new TypeToken<BaseResponse<SetProfile>>(){}.getType();
            }
        });
    }
}
