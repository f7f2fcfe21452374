/*
 * Feeds a chat ListView from a ConversationModel's message list. getView picks a row layout from
 * each message's msgType and direction (createViewByMessage), caches its child views in a
 * ViewHolder (fechConvertView), then passes the row to a per-type handle method that fills the
 * content and send-status indicators. Click and long-click handlers open other activities, post
 * FlyMsgEvent objects on EventBus, show the popup menu or drive multi-select mode, whose state
 * (isEdit, checkList) all rows share. Media and file sends set status 7, register a
 * FlyFileSendCallback in fileSendCallBackMap and upload through FileTransferManager.
 * setConversation must run before rows are requested, and the context must be an Activity.
 */
package com.ixsazo.yxchat.master.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.jd.wly.intercom.AudioActivity;
import com.ixsazo.yxchat.App;
import com.ixsazo.yxchat.GloableParams;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.activity.AltGroupMemberActivity;
import com.ixsazo.yxchat.activity.EditUserInfoActivity;
import com.ixsazo.yxchat.entity.LWMessage;
import com.ixsazo.yxchat.framework.common.LWDownloadManager;
import com.ixsazo.yxchat.framework.common.LWJNIManager;
import com.ixsazo.yxchat.framework.common.OssManager;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.FileTransferManager;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.http.RetrofitCallback;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.activity.FlyFriendDetailsActivity;
import com.ixsazo.yxchat.master.activity.ImageVideoBrowserActivity;
import com.ixsazo.yxchat.master.activity.LoginRegisterActivity;
import com.ixsazo.yxchat.master.activity.MixedMessageDetailsActivity;
import com.ixsazo.yxchat.master.activity.redPackage.TransferReceiveActivity;
import com.ixsazo.yxchat.master.activity.wallet.TradeDetailActivity;
import com.ixsazo.yxchat.master.activity.wallet.helper.AmountUtil;
import com.ixsazo.yxchat.master.activity.wallet.helper.FastClickUtil;
import com.ixsazo.yxchat.master.activity.wallet.helper.RedPackageHelper;
import com.ixsazo.yxchat.master.event.FlyMsgEvent;
import com.ixsazo.yxchat.master.listener.FlyVoicePlayClickListener;
import com.ixsazo.yxchat.master.manager.CardHelper;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.SendLocalMessageManager;
import com.ixsazo.yxchat.master.manager.ShowChatMenuManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.model.ConversationModel;
import com.ixsazo.yxchat.master.model.GroupMemberModel;
import com.ixsazo.yxchat.master.model.MixedMsgListItemModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.ixsazo.yxchat.master.model.UserInfoModel;
import com.ixsazo.yxchat.master.model.api.MindFileInfo;
import com.ixsazo.yxchat.master.view.RoundImageView;
import com.ixsazo.yxchat.utils.DateUtil;
import com.ixsazo.yxchat.utils.DateUtils;
import com.ixsazo.yxchat.utils.DensityUtil;
import com.ixsazo.yxchat.utils.FileUtil;
import com.ixsazo.yxchat.utils.FileUtils;
import com.ixsazo.yxchat.utils.GMSettingUtil;
import com.ixsazo.yxchat.utils.ImageUtils;
import com.ixsazo.yxchat.utils.ItalkLog;
import com.ixsazo.yxchat.utils.SharedPreferencesUtils;
import com.ixsazo.yxchat.utils.ShowNameUtils;
import com.ixsazo.yxchat.utils.SmileUtils;
import com.ixsazo.yxchat.utils.SpanUtil;
import com.ixsazo.yxchat.utils.TextFormater;
import com.ixsazo.yxchat.utils.Utils;
import com.ixsazo.yxchat.utils.myGlide.MyGlideUtil;
import com.ixsazo.yxchat.view.MyLinkedMovementMethod;
import com.ixsazo.yxchat.view.dialog.ActionItem;
import com.ixsazo.yxchat.view.dialog.ChatDialog;
import com.ixsazo.yxchat.view.dialog.ChatMsgMenuPopup;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Row positions index conversation.getMsgItems() directly. Row state lives on the MsgItemModel
 * objects themselves (isSelect, status, cached card and mixed-list data), so the list is redrawn
 * by notifyDataSetChanged rather than by per-row updates.
 */
public class FlyMessageAdapter extends BaseAdapter {
    /**
     * Holds the resend popup built by showSureResendDialog. Its option handlers close the popup
     * through this field, so the field must point at the popup that is currently showing; opening
     * another popup replaces it.
     */
    AlertDialog descDialog;
    public int originValue;
    public static final String VIDEO_DIR = "chat/video";
    public static final String VOICE_DIR = "chat/audio/";
    public static final String IMAGE_DIR = "chat/image/";

    /**
     * Row view types returned by getItemViewType. They span 0 to 15, which is why getViewTypeCount
     * reports 16.
     */
    private static final int MESSAGE_TYPE_RECV_TXT = 0;
    private static final int MESSAGE_TYPE_SENT_TXT = 1;
    private static final int MESSAGE_TYPE_SENT_IMAGE = 2;
    private static final int MESSAGE_TYPE_SENT_LOCATION = 3;
    private static final int MESSAGE_TYPE_RECV_LOCATION = 4;
    private static final int MESSAGE_TYPE_RECV_IMAGE = 5;
    private static final int MESSAGE_TYPE_SENT_VOICE = 6;
    private static final int MESSAGE_TYPE_RECV_VOICE = 7;
    private static final int MESSAGE_TYPE_SENT_VIDEO = 8;
    private static final int MESSAGE_TYPE_RECV_VIDEO = 9;
    private static final int MESSAGE_TYPE_SENT_FILE = 10;
    private static final int MESSAGE_TYPE_RECV_FILE = 11;
    private static final int MESSAGE_TYPE_SENT_VOICE_CALL = 12;
    private static final int MESSAGE_TYPE_RECV_VOICE_CALL = 13;
    private static final int MESSAGE_TYPE_SENT_VIDEO_CALL = 14;
    private static final int MESSAGE_TYPE_RECV_VIDEO_CALL = 15;


    public int offser = 0;
    public int limit = 0;
    public int increment = 10;
    public int degree = 0;

    private Context context;
    private String username;
    private LayoutInflater inflater;
    private Activity activity;
    private ConversationModel conversation;
    private Map<String, Timer> timers = new Hashtable<String, Timer>();

    /**
     * Upload callbacks keyed by String.valueOf(getClientMsgId()). The handle*Message methods look them
     * up to rebind a recycled row to an upload that is still running.
     */
    public Map<String, FlyFileSendCallback> fileSendCallBackMap = new HashMap<>();
    /***
     *  多选操作相关
     */
    //是否编辑状态
    private boolean isEdit = false;
    /**
     * Messages picked in multi-select mode. StartEdit and EditSelect keep this list in step with
     * each message's isSelect flag, and EditSelect leaves edit mode once the list is empty.
     * Membership is tested with contains, so it relies on MsgItemModel equality.
     */
    private List<MsgItemModel> checkList = new ArrayList<>();
    private OnItemSelectedListener onItemSelectedListener;
    private OnChatDialogItemClickListener onChatDialogItemClickListener;
    //字体大小
    private int fontSize = 15;

    /**
     * Caches the inflater and casts context to Activity, so building the adapter with a
     * non-Activity context throws ClassCastException. username is passed on only to
     * FlyVoicePlayClickListener for voice rows.
     */
    public FlyMessageAdapter(Context context, String username) {
        this.username = username;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        activity = (Activity) context;

        // The chat_text_font_size preference is read once, with a default of 15, and
        // handleTextMessage applies it to every text row. A later change to the preference shows
        // only in a newly built adapter.
        fontSize = (int) SharedPreferencesUtils.getParam(
                context, "chat_text_font_size", 15);
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Turning edit mode on or off also asks FlyChatActivity to update its list scroll type.
     * Callers still have to call notifyDataSetChanged so the selection boxes are redrawn;
     * StartEdit and EditSelect do this.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
        if (context instanceof FlyChatActivity) {
            ((FlyChatActivity) context).updateListViewScrollType();
        }
    }

    public List<MsgItemModel> getCheckList() {
        return checkList;
    }

    /**
     * Replaces the list object itself. StartEdit and EditSelect then add to and remove from the
     * caller's list, and the caller sees those changes.
     */
    public void setCheckList(List<MsgItemModel> checkList) {
        this.checkList = checkList;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setOnChatDialogItemClickListener(OnChatDialogItemClickListener onChatDialogItemClickListener) {
        this.onChatDialogItemClickListener = onChatDialogItemClickListener;
    }

    /**
     * Sends no change notification. Call refresh or notifyDataSetChanged afterwards so the list
     * shows the new messages.
     */
    public void setConversation(ConversationModel conversation) {
        this.conversation = conversation;
    }

    @Override
    public int getCount() {
        // With no conversation the list reports zero rows. getItem, getItemViewType and getView
        // all dereference conversation, so they are never reached in that state.
        if (conversation == null) {
            return 0;
        }
        // getItem and getItemViewType index conversation.getMsgItems(), so getMsgCount must never
        // exceed that list's size, or binding a row throws IndexOutOfBoundsException.
        int msgSize = conversation.getMsgCount();
        Log.e("123qwe", "msg size:" + msgSize);
        return msgSize;
    }

    public void refresh() {
        this.notifyDataSetChanged();
        if (conversation != null) {
            ItalkLog.sysOut("刷新消息列表");
        }
    }

    @Override
    public MsgItemModel getItem(int position) {
        // There is no bounds check: position must be a valid index into getMsgItems().
        return conversation.getMsgItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move whenever a message is inserted or removed
        // above a row.
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // Only msgType 0, 2, 3, 4 and 6 get their own view types. Each splits on getDirectType()
        // == 1 (the received layouts) against every other value (sent). For example msgType 4 with
        // direct 1 gives MESSAGE_TYPE_RECV_VOICE (7), and msgType 6 with direct 0 gives
        // MESSAGE_TYPE_SENT_FILE (10). Every other msgType, such as 18 or 32, returns -1.
        MsgItemModel message = conversation.getMsgItems().get(position);
        if (message.getMsgType() == 0) {
            return message.getDirectType() == 1 ? MESSAGE_TYPE_RECV_TXT : MESSAGE_TYPE_SENT_TXT;
        } else if (message.getMsgType() == 2) {
            return message.getDirectType() == 1 ? MESSAGE_TYPE_RECV_IMAGE : MESSAGE_TYPE_SENT_IMAGE;
        } else if (message.getMsgType() == 4) {
            return message.getDirectType() == 1 ? MESSAGE_TYPE_RECV_VOICE : MESSAGE_TYPE_SENT_VOICE;
        } else if (message.getMsgType() == 3) {
            return message.getDirectType() == 1 ? MESSAGE_TYPE_RECV_VIDEO : MESSAGE_TYPE_SENT_VIDEO;
        } else if (message.getMsgType() == 6) {
            return message.getDirectType() == 1 ? MESSAGE_TYPE_RECV_FILE : MESSAGE_TYPE_SENT_FILE;
        } else {
            return -1;
        }

    }

    @Override
    public int getViewTypeCount() {
        // Counts the sixteen view type constants, 0 through 15.
        return 16;
    }

    /**
     * Inflates the row layout for a message. Most types choose a received or sent variant by
     * getDirectType() == 1. Notice-style types (5, 8, 9 to 11, 17, 25, 34, 35, 41, 42 and 1000)
     * use one layout whatever the direction. Types without a case, msgType 0 among them, fall to
     * the default received or sent text layouts. Call types (100) and transfers (33, 36, 37) also
     * split by direction.
     */
    private View createViewByMessage(MsgItemModel message, int position) {
        switch (message.getMsgType()) {
            case 2:
                return message.getDirectType() == 1 ? inflater.inflate(R.layout.row_received_picture, null) : inflater.inflate(R.layout.row_sent_picture, null);
            case 3:
                return message.getDirectType() == 1 ? inflater.inflate(R.layout.row_received_video, null) : inflater.inflate(R.layout.row_sent_video, null);
            case 4:
                return message.getDirectType() == 1 ? inflater.inflate(R.layout.row_received_voice, null) : inflater.inflate(R.layout.row_sent_voice, null);
            case 18: //文字
                return message.getDirectType() == 1 ? inflater.inflate(R.layout.row_received_message, null) : inflater.inflate(R.layout.row_sent_message, null);
            case 19: //混合框
                return message.getDirectType() == 1 ? inflater.inflate(R.layout.row_received_mixed, null) : inflater.inflate(R.layout.row_sent_mixed, null);
            case 21: //回复模块
                return message.getDirectType() == 1 ? inflater.inflate(R.layout.row_received_reply, null) : inflater.inflate(R.layout.row_sent_reply, null);
            case 45: //发送/收到名片
                return message.getDirectType() == 1 ? inflater.inflate(R.layout.row_received_card, null) : inflater.inflate(R.layout.row_sent_card, null);
            case 8: //系统消息
                return inflater.inflate(R.layout.row_system_message, null);
            case 6: //文件
                return message.getDirectType() == 1 ? inflater.inflate(R.layout.row_received_file, null) : inflater.inflate(R.layout.row_sent_file, null);
            case 5: //撤回消息
                return inflater.inflate(R.layout.row_sent_revoke, null);
            case 25: //群信息更新
                return inflater.inflate(R.layout.row_sent_group_info_update, null);
            case 17: //阅后即焚
                return inflater.inflate(R.layout.row_sent_set_destroy_time, null);
            case 100: //语音视频通话
                return message.getDirectType() == 1 ? inflater.inflate(R.layout.row_receive_call, null) : inflater.inflate(R.layout.row_send_call, null);
            case 35://红包领取
                return inflater.inflate(R.layout.row_red_packet_notice, null);
            case 34://退款通知
            case 41://充值通知
            case 42: // 提现通知
                return inflater.inflate(R.layout.row_yx_assistant, null);
            case 11: //群组消息
            case 10:
            case 9:
                return inflater.inflate(R.layout.row_sent_group_info_update, null);
            case 1000: //未读消息标识
                return inflater.inflate(R.layout.row_sent_unread, null);
            case 32: //普通红包
                return message.getDirectType() == 1 ? inflater.inflate(R.layout.row_receive_red_package, null)
                        : inflater.inflate(R.layout.row_send_red_package, null);
            case 33://转账
            case 36://转账领取
            case 37://转账退还
                return message.getDirectType() == 1 ? inflater.inflate(R.layout.row_receive_transfer, null)
                        : inflater.inflate(R.layout.row_send_transfer, null);
            default:
                //文字的布局
                return message.getDirectType() == 1 ? inflater.inflate(R.layout.row_received_message, null) : inflater.inflate(R.layout.row_sent_message, null);
        }

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Binds one row in fixed stages: obtain or inflate the view, fill the sender name and
        // avatar, show sent acknowledgements, dispatch to the type's handle method, then set the
        // timestamp, notice texts, selection box and click handlers. Every bind re-registers the
        // listeners so that they close over the current message and holder.
        final MsgItemModel message = getItem(position);
        int chatType = message.getChatType();
        final ViewHolder holder;

        View convertViewTmp = null;

        String title = "";
        // A fresh row gets a new holder. A recycled row is kept only when its holder recorded the
        // same msgType and direction. Otherwise a new layout is inflated, and the recycled holder
        // object is refilled and tagged onto it. For example, a recycled sent text row (type 0,
        // direct 0) asked to show a received image (type 2, direct 1) is inflated again.
        if (convertView == null) {
            holder = new ViewHolder();
            //创建布局
            convertViewTmp = fechConvertView(message, holder, position);
        } else {
            holder = (ViewHolder) convertView.getTag();
            if (holder.bussinesstype == message.getMsgType() && message.getDirectType() == holder.direct) {
                convertViewTmp = convertView;
            } else {
                convertViewTmp = fechConvertView(message, holder, position);
            }
        }
        //区分收发，显示名字和头像


        try {
            // Received rows look up the sender's display name and avatar. In group chats (chatType
            // 2, where localId is passed as the group id of the member lookup), the group member
            // record is tried first and then the contact table. If both miss, the user is fetched
            // from the server and a default avatar is shown until getFriendInfo's callback redraws
            // the list.
            if (message.getDirectType() == 1) {

                if (message.getChatType() == 2) {
                    GroupMemberModel gmm = DataBaseManager.getInstance().getMemberByGidAndUid(message.getLocalId(), message.getSendUid());
                    if (gmm != null) {
                        title = gmm.getUid() + "";
                        title = ShowNameUtils.showName(gmm);
                        if (holder.tv_userId != null) {
                            // Voice rows hide the sender name even in groups. Other rows colour
                            // the name per sender. Color.parseColor throws on a string it cannot
                            // parse, and the catch around this block absorbs that.
                            if (message.getMsgType() == 4) { //语音消息
                                holder.tv_userId.setVisibility(View.GONE);
                            } else {
                                holder.tv_userId.setVisibility(View.VISIBLE);
                                holder.tv_userId.setTextColor(Color.parseColor(ImageUtils.getColorByUid(message.getSendUid())));
                            }
                            holder.tv_userId.setText(title);
                        }
                        if (holder.head_iv != null) {
                            MyGlideUtil.setHeaderByContact(context,holder.head_iv, gmm);
                        }
                    } else {
                        ContactModel contact = DataBaseManager.getInstance().getContactById(message.getSendUid() + "");
                        if (contact != null) {
                            title = contact.getUid() + "";
                            title = ShowNameUtils.showName(DataBaseManager.getInstance().getContactById(message.getSendUid() + ""));
                            if (holder.tv_userId != null) {
                                if (message.getMsgType() == 4) { //语音消息
                                    holder.tv_userId.setVisibility(View.GONE);
                                } else {
                                    holder.tv_userId.setVisibility(View.VISIBLE);
                                    holder.tv_userId.setTextColor(Color.parseColor(ImageUtils.getColorByUid(message.getSendUid())));
                                }
                                holder.tv_userId.setText(title);
                            }
                            if (holder.head_iv != null) {
                                MyGlideUtil.setHeaderByContact(context,holder.head_iv, contact);
                            }
                        } else {
                            getFriendInfo(message.getSendUid());
                            if (holder.head_iv != null) {
                                holder.head_iv.setImageResource(R.drawable.default_img);
                            }
                            holder.tv_userId.setText("");
                        }

                    }

                    // A long press on a group member's avatar inserts an @ mention through
                    // FlyChatActivity.addAltData. In edit mode it returns false, so the press is
                    // not consumed. If the member is no longer in the local group table, a toast
                    // is shown instead.
                    if (holder.head_iv != null && conversation.isGroup()) {
                        holder.head_iv.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                if (isEdit) {
                                    return false;
                                }
                                if (context instanceof FlyChatActivity) {
                                    GroupMemberModel gmm =
                                            DataBaseManager.getInstance().getMemberByGidAndUid(message.getLocalId(), message.getSendUid());
                                    if (gmm == null) {
                                        Utils.showShortToast(context, context.getString(R.string.yx_at_none));
                                    } else {
                                        ((FlyChatActivity) context).addAltData(AltGroupMemberActivity.getAltIntent(gmm), false);
                                    }
                                }
                                return true;
                            }
                        });
                    }

                } else {
                    // One-to-one chats take the contact from localId, the conversation peer, and
                    // always hide the name line while still setting its text.
                    ContactModel contact = DataBaseManager.getInstance().getContactById(message.getLocalId() + "");
                    title = ShowNameUtils.showName(contact);
                    if (holder.tv_userId != null) {
                        holder.tv_userId.setVisibility(View.GONE);
                        holder.tv_userId.setText(title);
                    }

                    if (holder.head_iv != null) {
                        MyGlideUtil.setHeaderByContact(context,holder.head_iv, contact);
                    }
                }
            } else {
                // Sent rows always show the signed-in user's own avatar from UCManager.
                if (holder.tv_userId != null) {
                    holder.tv_userId.setVisibility(View.GONE);
                }

                if (holder.head_iv != null) {
                    UserInfoModel ui = UCManager.getInstance().getUserInfo();
                    MyGlideUtil.setHeaderByContact(context,holder.head_iv, ui);
                }
            }


            // In edit mode an avatar tap is forwarded to rlBlankClick, so it toggles selection
            // like a tap on the row. Otherwise a received avatar opens the sender's details, and a
            // sent one opens the user's own profile editor.
            if (holder.head_iv != null) {
                holder.head_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isEdit) {
                            if (holder.rlBlankClick != null) {
                                holder.rlBlankClick.performClick();
                            }
                        } else {
                            if (message.getDirectType() == 1) {
                                // Groups open the sender (sendUid), and one-to-one chats open the
                                // peer (localId). The same id goes into both the GROUP_ID and the
                                // User_ID extras.
                                long userId = conversation.isGroup() ? message.getSendUid() : message.getLocalId();
                                Intent intent = new Intent(context, FlyFriendDetailsActivity.class);
                                intent.putExtra("GROUP_ID",  userId+"");
                                intent.putExtra("come_from_title", true);
                                intent.putExtra("User_ID", userId + "");
                                intent.putExtra("is_system_service", conversation.getConType());
                                intent.putExtra("is_private", conversation.getIsPrivate());
                                context.startActivity(intent);
                            } else {
                                context.startActivity(new Intent(context, EditUserInfoActivity.class));
                            }
                        }
                    }
                });
            }

        } catch (Exception e) {
            // Any exception while binding the header is only logged, and the rest of the row still
            // binds; examples are a failed lookup, a missing view or a bad colour string.
            ItalkLog.sysOut("message error");
        }

        // Only sent rows outside group chats (chatType not 2) show tv_ack: status 2 shows it and
        // any other status hides it. tv_delivered is hidden in both cases. Both views are looked
        // up on each bind rather than cached by fechConvertView.
        if (message.getDirectType() == 0) {
            if (chatType != 2) {

                holder.tv_ack = (TextView) convertViewTmp.findViewById(R.id.tv_ack);
                holder.tv_delivered = (TextView) convertViewTmp.findViewById(R.id.tv_delivered);
                if (holder.tv_ack != null) {
                    if (message.getStatus() == 2) {
                        if (holder.tv_delivered != null) {
                            holder.tv_delivered.setVisibility(View.INVISIBLE);
                        }
                        holder.tv_ack.setVisibility(View.VISIBLE);

                    } else {
                        holder.tv_ack.setVisibility(View.INVISIBLE);
                        if (holder.tv_delivered != null) {
                            holder.tv_delivered.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

        }

        Log.e("123qwe", "message.getMsgType():" + message.getMsgType());

        // Hands the row to its type's binder. Type 0 falls through to 18, so both use
        // handleTextMessage. Types 5, 9 to 11, 17 and 25 have no case here and are filled by the
        // field checks after the switch.
        switch (message.getMsgType()) {
            case 0:
                //文本消息
            case 18:
                handleTextMessage(message, holder, position);
                break;
            case 6:
                // 文件消息
                handleFileMessage(message, holder, position, convertViewTmp);
                break;
            case 4:
                // 语音消息
                handleVoiceMessage(message, holder, position, convertViewTmp);
                break;
            case 2:
                //图片消息
                handleImageMessage(message, holder, position, convertViewTmp);
                break;
            case 3:
                // 视频消息
                handleVideoMessage(message, holder, position, convertViewTmp);
                break;
            case 45: //卡片消息
                handleCardMessage(message, holder);
                break;
            case 21: //回复消息
                handleReplyMessage(message, holder, position);
                break;
            case 8:
                //系统消息
                if (holder.tv != null) {
                    holder.tv.setText(message.getText());
                }
                break;

            case 32: // 普通红包
                handleRedPackageMessage(message, holder, position, convertViewTmp);
                break;
            case 33:
            case 36:
            case 37://转账
                handleTransferMessage(message, holder, position, convertViewTmp);
                break;
            case 100: //语音视频通话
                handleCallMessage(message, holder, position, convertViewTmp);
                break;
            case 34:
                handleSystemNoticeMessage(message, holder);
                break;
            case 35: //红包通知
                handleRedPacketNoticeMessage(message, holder);
                break;
            case 19: //混合模块
                handleMixedMessage(message, holder);
                break;
            case 41: //充值成功
            case 42://提现成功
                handleSystemNoticeMessage(message, holder);
                break;
            default:
                //不识别的不显示
                break;
        }

        if (message.getDirectType() == 0) {
            View v = convertViewTmp.findViewById(R.id.msg_status);
            if (v != null) {
                v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                    }
                });
            }
        }

        //显示时间
        TextView timestamp = (TextView) convertViewTmp.findViewById(R.id.timestamp);
        // The first row always shows its time. Each later row shows it only when
        // DateUtils.isTimestampMorethan finds a large enough gap from the previous message, and
        // hides it otherwise so that a recycled row does not keep an old time.
        if (position == 0) {
            if (timestamp != null) {
                // Stored timestamps are multiplied by 1000 because java.util.Date takes
                // milliseconds; a stored 1,000 becomes 1,000,000 ms.
                timestamp.setText(DateUtils.getTimestampStringToFormat(context, new Date(message.getTimestamp() * 1000L)));
                timestamp.setVisibility(View.VISIBLE);
            }
        } else {
            // 与上一条消息时间比较，是否显示时间
            if (timestamp != null) {
                if (DateUtils.isTimestampMorethan(message.getTimestamp() * 1000L,
                        conversation.getMsgItems().get(position - 1).getTimestamp() * 1000L)) {
                    timestamp.setVisibility(View.VISIBLE);
                    timestamp.setText(DateUtils.getTimestampStringToFormat(context, new Date(message.getTimestamp() * 1000L)));
                } else {
                    timestamp.setVisibility(View.GONE);
                }
            }
        }

        // A tap on the status icon opens the resend popup anchored on this row. The handle methods
        // make that icon visible for status 5.
        if (holder.staus_iv != null) {
            holder.staus_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSureResendDialog(message, holder);
                }
            });
        }

        // For received recalls, title comes from the header lookup above. It stays empty when the
        // sender was not found or when that lookup threw.
        if (holder.tv_revoke != null && message.getMsgType() == 5) {
            if (message.getDirectType() == 1) {
                holder.tv_revoke.setText("'" + title + "'" + "撤回一条消息");
            } else {
                holder.tv_revoke.setText(context.getResources().getString(R.string.message_revoke_default_hint));
            }

        }

        // For msgType 11, message types 1 to 3 show the text as it is. Any other message type
        // falls back to the group_info_update string when the text is null. Type 9 falls back to
        // group_info_create, and types 10 and 25 always show the raw text.
        if (holder.tvGroupUpdate != null) {
            if (message.getMsgType() == 11) { //群信息更新
                if (message.getType() == 1) {
                    holder.tvGroupUpdate.setText(message.getText());
                } else if (message.getType() == 2) {
                    holder.tvGroupUpdate.setText(message.getText());
                } else if (message.getType() == 3) {
                    holder.tvGroupUpdate.setText(message.getText());
                } else {
                    holder.tvGroupUpdate.setText(message.getText() != null ? message.getText() : context.getResources().getString(R.string.group_info_update));
                }
            } else if (message.getMsgType() == 9) { //新建群
                holder.tvGroupUpdate.setText(message.getText() != null ? message.getText() : context.getResources().getString(R.string.group_info_create));
            } else if (message.getMsgType() == 10) {
                holder.tvGroupUpdate.setText(message.getText());
            } else if (message.getMsgType() == 25) {
                holder.tvGroupUpdate.setText(message.getText());
            }
        }

        if (holder.tvDestroyTime != null && message.getMsgType() == 17) {
            if (!TextUtils.isEmpty(message.getText())) {
                holder.tvDestroyTime.setText(message.getText());
            }

        }

        // showMsgTime always hides the per-row time block, whatever the message.
        if (holder.llMsgTime != null) {
            showMsgTime(message, holder);
        }

        // Every holder that has a tv gets the link movement method, so links inside message text
        // respond to taps.
        if (holder.tv != null) {
            holder.tv.setMovementMethod(MyLinkedMovementMethod.getInstance());
        }

        // Only plain text (type 0) gets these text-view handlers. A tap toggles selection in edit
        // mode and does nothing otherwise; a long press opens the chat menu anchored on the
        // bubble.
        if (holder.tv != null && message.getMsgType() == 0) {
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isEdit) {
                        EditSelect(message);
                    }
                }
            });
            holder.tv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showChatMenu(context, holder.llChatcontent, message);
                    return true;
                }
            });
        }

        // The selection box is shown only in edit mode, and its image reflects
        // message.getIsSelect(). It is redrawn on every bind, so StartEdit and EditSelect only
        // have to call notifyDataSetChanged.
        if (holder.rlBlankClick != null) {
            if (holder.ivSelect != null) {
                if (isEdit) {
                    holder.ivSelect.setVisibility(View.VISIBLE);
                    holder.ivSelect.setImageResource(message.getIsSelect() ? R.drawable.common_select : R.drawable.commons_check_nor);
                } else {
                    holder.ivSelect.setVisibility(View.GONE);
                }
            }
            // Other edit-mode handlers forward their taps here through performClick, so the
            // selection toggle lives in one place. Outside edit mode, a tap on the blank area
            // calls FlyChatActivity.setNoneModel.
            holder.rlBlankClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isEdit) {
                        if (context instanceof FlyChatActivity) {
                            ((FlyChatActivity) context).setNoneModel();
                        }
                    } else {
                        EditSelect(message);
                    }
                }
            });
            holder.rlBlankClick.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showChatMenu(context, holder.llChatcontent, message);
                    return true;
                }
            });

        }

        // The tap proceeds only when FastClickUtil.isFastClick() returns true. The action then
        // depends on msgType: calls, red packets, transfers, mixed messages, cards, trade notices,
        // images, videos and files each open their own screen.
        if (holder.llChatcontent != null) {
            holder.llChatcontent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!FastClickUtil.isFastClick()) {
                        return;
                    }
                    // Call rows first go through HttpErrorManager's network alert. A callback
                    // state of 0 stops there; any other state either toggles selection in edit
                    // mode or starts AudioActivity with the conversation's user.
                    if (message.getMsgType() == 100) {
                        HttpErrorManager.showNetWorkCallAlert(context, new HttpErrorManager.NetCallback() {
                            @Override
                            public void callResult(int state) {
                                if (state == 0) {
                                    return;
                                }
                                if (isEdit) {
                                    if (holder.rlBlankClick != null) {
                                        holder.rlBlankClick.performClick();
                                    }
                                } else {
                                    AudioActivity.startAudioActivity(context, conversation.getUserId(), false, "", conversation.getIsPrivate());
                                }
                            }
                        });

                    } else if (message.getMsgType() == 32) {
                        RedPackageHelper.getInstance().handleRedPackageClick(context, message);
                    } else if (message.getMsgType() == 33) {
                        TransferReceiveActivity.startTransferReceiveActivity(context, message);
                    } else if (message.getMsgType() == 19) {
                        if (isEdit) {
                            if (holder.rlBlankClick != null) {
                                holder.rlBlankClick.performClick();
                            }
                        } else {
                            MixedMessageDetailsActivity.startMixedDetailActivity(context, message.getTitle(), message.getMsgList());
                        }
                    } else if (message.getMsgType() == 45) {
                        if (isEdit) {
                            if (holder.rlBlankClick != null) {
                                holder.rlBlankClick.performClick();
                            }
                        } else if (message.getCardId() == UCManager.getInstance().getUserId()) {
                            Intent intent = new Intent(context, EditUserInfoActivity.class);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, FlyFriendDetailsActivity.class);
                            intent.putExtra("GROUP_ID",  message.getCardId()+"");
                            intent.putExtra("come_from_title", true);
                            intent.putExtra("User_ID", message.getCardId() + "");
                            context.startActivity(intent);
                        }
                    } else if (message.getMsgType() == 41 || message.getMsgType() == 42) {
                        TradeDetailActivity.startTradeDetail(context, message.getTradeId(), 0);
                    } else if (message.getMsgType() == 34) {
                        TradeDetailActivity.startTradeDetail(context, message.getParentId(), 0);
                    } else if (message.getMsgType() == 2) {
                        //图片
                        if (isEdit) {
                            if (holder.rlBlankClick != null) {
                                holder.rlBlankClick.performClick();
                            }
                        } else {
                            startBrowserActivity(message);
                        }
                    } else if (message.getMsgType() == 3) {
                        //视频

                        if (Utils.handleVoiceCalling(context, 2)) {
                            return;
                        }

                        if (isEdit) {
                            if (holder.rlBlankClick != null) {
                                holder.rlBlankClick.performClick();
                            }
                        } else {
                            startBrowserActivity(message);
                        }

                    } else if (message.getMsgType() == 6) {
                        //文件
                        if (isEdit) {
                            if (holder.rlBlankClick != null) {
                                holder.rlBlankClick.performClick();
                            }
                        } else {
                            fileMsgClick(message);
                        }
                    }
                }
            });

            holder.llChatcontent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showChatMenu(context, holder.llChatcontent, message);
                    return true;
                }
            });
        }

        // Image, video and voice rows must have a non-null holder.iv, and file rows a non-null
        // ll_container; otherwise these calls throw NullPointerException.
        if (message.getMsgType() == 2 || message.getMsgType() == 3 || message.getMsgType() == 4) {
            holder.iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showChatMenu(context, holder.llChatcontent, message);
                    return true;
                }
            });
        } else if (message.getMsgType() == 6) {
            holder.ll_container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showChatMenu(context, holder.llChatcontent, message);
                    return true;
                }
            });
        }

        // For sent rows, a tap on the upload animation posts type_chat_delete for the message.
        if (holder.uploadLoad != null && message.getDirectType() == 0) {
            holder.uploadLoad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    EventBus.getDefault().post(new FlyMsgEvent("type_chat_delete", message));
                }
            });
        }

        return convertViewTmp;
    }

    /**
     * Reached from the popup menu's more item. Without an OnItemSelectedListener nothing happens.
     * Otherwise it switches edit mode on, preselects the pressed message, redraws the list and
     * reports the selection.
     */
    private void StartEdit(MsgItemModel message) {
        if (onItemSelectedListener != null) {
            setEdit(true);
            checkList.add(message);
            message.setIsSelect(true);
            notifyDataSetChanged();
            onItemSelectedListener.onItemSelected(message);
        }
    }

    /**
     * Toggles one message's selection. Removing the last selected message ends edit mode.
     * onItemSelectedListener is called without a null check, so edit mode must only be entered
     * with a listener set; StartEdit ensures this for its own path.
     */
    private void EditSelect(MsgItemModel message) {
        if (checkList.contains(message)) {
            checkList.remove(message);
            message.setIsSelect(false);
            if (checkList.size() == 0) {
                setEdit(false);
            }
        } else {
            checkList.add(message);
            message.setIsSelect(true);
        }

        notifyDataSetChanged();
        onItemSelectedListener.onItemSelected(message);
    }

    /**
     * Hides the time block and, where the layout has one, the bottom time block.
     */
    private void showMsgTime(MsgItemModel message, ViewHolder holder) {
        holder.llMsgTime.setVisibility(View.GONE);
        if (holder.llMsgTimeBottom != null) {
            holder.llMsgTimeBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the resend popup: a bitmap snapshot of the failed bubble plus resend, resend all and
     * delete options. The popup is then positioned so that its right edge lines up with the
     * bubble's right edge.
     */
    private void showSureResendDialog(final MsgItemModel message,
                                      final ViewHolder viewHolder) {
        try {
            View dv = View.inflate(context, R.layout.layout_resend_msg_options, null);
            ImageView iv = (ImageView) dv.findViewById(R.id.iv_container);
            View needBitmap=null;
            // Picks which view to snapshot and anchor to. Types outside this switch leave
            // needBitmap null, so createViewBitmap throws and the catch at the end skips the
            // popup.
            switch (message.getMsgType()){
                case 0:
                    needBitmap=viewHolder.llChatcontent;
                    break;
                    case 2:
                        needBitmap=viewHolder.iv;
                        break;
                case 3:
                    needBitmap=viewHolder.iv;
                    break;
                case 4:
                    needBitmap=viewHolder.llChatcontent;
                    break;
                case 6:
                    needBitmap=viewHolder.rt_container;
                    break;
                    case 18:
                    case 19:
                    case 21:
                    case 45:
                        needBitmap=viewHolder.llChatcontent;
                        break;

            }
            iv.setImageBitmap(createViewBitmap(needBitmap));
            final RelativeLayout rlResend=(RelativeLayout)dv.findViewById(R.id.rl_resend);
            RelativeLayout rlResendAll=(RelativeLayout)dv.findViewById(R.id.rl_resend_all);
             RelativeLayout rlDelete=(RelativeLayout)dv.findViewById(R.id.rl_delete);
            TextView tvResendAll=(TextView)dv.findViewById(R.id.tv_resend_all);
            // The resend and resend-all handlers are wired only when the host is FlyChatActivity.
            // Resend all appears only when getSendFailMsgs(true) returns more than one message,
            // and its label includes that count.
            if(context instanceof FlyChatActivity ){
                final FlyChatActivity ac=(FlyChatActivity)context;
             final    List<MsgItemModel> errMsgs=ac.getSendFailMsgs(true);
                if(errMsgs.size()>1){
                    rlResendAll.setVisibility(View.VISIBLE);
                    tvResendAll.setText(context.getResources().getString(R.string.fly_msg_resend_all,errMsgs.size()+""));
                    rlResendAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ac.resendFailMsgs(errMsgs);
                            descDialog.dismiss();
                        }
                    });
                }
                rlResend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When group rights are loaded and the user is not the group owner,
                        // non-text resends are checked against permission 62 through
                        // GMSettingUtil.getBoolByRight. The group rights are checked first. Then,
                        // for role level 0 with nonzero role rights, the role rights are checked.
                        // A failed check shows a warning dialog and resends nothing.
                        if(ac.groupRights!=null&&!ac.mGroupProfile.getOwner_id().equals(UCManager.getInstance().getUserId()+"")) {
                            if (message.getMsgType() != 0 && !GMSettingUtil.getBoolByRight(62, ac.groupRights.getRights())) {
                                descDialog.dismiss();
                                new android.app.AlertDialog.Builder(context).setCancelable(true)
                                        .setTitle(context.getResources().getString(R.string.app_name))
                                        .setMessage(context.getResources().getString(R.string.groupright_cant_send_media))
                                        .setPositiveButton(context.getString(R.string.commondialog_btn_sure), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).create().show();
                                return;
                            } else if (message.getMsgType() != 0 &&ac.myInfo.getRoleLevel()==0&&ac.myInfo.getRoleRights()!=0&& !GMSettingUtil.getBoolByRight(62, ac.myInfo.getRoleRights())) {
                                descDialog.dismiss();
                                new android.app.AlertDialog.Builder(context).setCancelable(true)
                                        .setTitle(context.getResources().getString(R.string.app_name))
                                        .setMessage(context.getResources().getString(R.string.groupright_cant_send_media))
                                        .setPositiveButton(context.getString(R.string.commondialog_btn_sure), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).create().show();
                                return;
                            }
                        }
                        // Text-like messages (0, 18, 19 and 45) are resent through LWJNIManager.
                        // Images, videos, files and voice messages repeat their upload through the
                        // send methods. Other types, such as reply messages (21), only close the
                        // popup.
                        switch (message.getMsgType()) {
                            case 0:
                                LWJNIManager.getInstance().resendMsgItem(message);
                                break;
                            case 2:
                               sendPictureMessage(message,viewHolder);
                                break;
                            case 3:
                                sendVideoMessage(message,viewHolder);
                                break;
                            case 6:
                                sendMsgInBackground(message,viewHolder);
                                break;
                            case 4:
                                sendVoiceMessage(message,viewHolder);
                                break;
                            case 18:
                            case 19:
                            case 45:
                                LWJNIManager.getInstance().resendMsgItem(message);
                                break;

                        }
                        descDialog.dismiss();
                    }
                });
            }

            // Received or group messages post type_chat_delete for the host to handle. Sent
            // one-to-one messages go through showDeleteDialog, which deletes locally at once.
            rlDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (message.getDirectType() == 1 || message.isGroup()) {
                        EventBus.getDefault().post(new FlyMsgEvent("type_chat_delete", message));
                    } else {
                        showDeleteDialog(message);
                    }
                    descDialog.dismiss();
                }
            });

            // The popup is shown before its window attributes are changed, because getWindow
            // returns the window that show created for the dialog.
            descDialog = new AlertDialog.Builder(context).setView(dv).create();
            descDialog.show();
            Window window = descDialog.getWindow();
            window.setBackgroundDrawable(new BitmapDrawable());
            WindowManager.LayoutParams layoutParams = window.getAttributes();

            // 设置位置
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

            // 设置具体位置
            int[] pos = new int[2];
            // 获得view在窗口中的位置
            (needBitmap).getLocationInWindow(pos);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            // 右侧X轴起始位置
            layoutParams.x = (int) (pos[0] - (screenWidth * 0.7 - needBitmap.getWidth()));
            // 底侧Y轴起始位置
            layoutParams.y = (int) (pos[1] - ((context.getResources().getDisplayMetrics().density  * 28 + 0.5f)));
            // The popup always takes 70 percent of the screen width, for example 756 px on a 1080
            // px screen.
            layoutParams.width = (int) (screenWidth * 0.7);

            // 重新设置窗口属性
			descDialog.getWindow().setAttributes(layoutParams);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Draws the view's current state into a new ARGB_8888 bitmap at 4 bytes per pixel, so a 600 by
     * 300 bubble costs 720,000 bytes. Bitmap.createBitmap throws for a width or height of 0, so
     * the view must already be laid out.
     */
    public Bitmap createViewBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    private void showChatDialog(final MsgItemModel message) {


        // Recall (isWithinTime) is offered only for messages that were not received and that
        // DateUtils.isCloseEnough judges recent. Copy is offered only for direct type 0.
        boolean isWithinTime = message.getDirectType() != 1 && DateUtils.isCloseEnough(message.getTimestamp() * 1000L, System.currentTimeMillis());
        boolean    isShowCopy = message.getDirectType() == 0;



        // The ChatDialog callback maps each action code to an EventBus event (4 recall, 1 copy, 2
        // forward), to a local delete (3), or to the host listener (0 reply, 5 edit, 6 stick). The
        // host listener is skipped when none is set.
        ChatDialog cd = new ChatDialog(context, isWithinTime, conversation.getIsPrivate(), message.getMsgType(), message.getStatus(), isShowCopy, new ChatDialog.ItemClickCallBack() {
            @Override
            public void callback(int type) {
                if (type == 4) {
                    EventBus.getDefault().post(new FlyMsgEvent("type_chat_revoke", message));
                } else if (type == 1) {
                    EventBus.getDefault().post(new FlyMsgEvent("type_chat_copy", message));
                } else if (type == 2) {
                    FlyMsgEvent event = new FlyMsgEvent("type_chat_forward", null);
                    List<MsgItemModel> msgList = new ArrayList<>();
                    msgList.add(message);
                    event.setMsgItems(msgList);
                    EventBus.getDefault().post(event);
                } else if (type == 3) {

                    showDeleteDialog(message);

                } else if (type == 0) {
                    if (onChatDialogItemClickListener != null) {
                        onChatDialogItemClickListener.onItemReply(message);
                    }
                } else if (type == 5) {
                    if (onChatDialogItemClickListener != null) {
                        onChatDialogItemClickListener.onItemEdit(message);
                    }
                } else if (type == 6) {
                    if (onChatDialogItemClickListener != null) {
                        onChatDialogItemClickListener.onItemStick(message);
                    }
                }
            }
        });
        final ChatDialog chatDiaog = cd;
        chatDiaog.show();
        // File messages never offer copy, whatever isShowCopy was.
        if(message.getMsgType()==6){
            chatDiaog.setCopyShow(false);
        }
        // For group messages the context is cast to FlyChatActivity. The stick option appears for
        // role level 1, or for role level 2 with permission 8. Its label switches through
        // setStickName when this message is the one currently stuck.
        if(message.isGroup()){
            FlyChatActivity activity= (FlyChatActivity) context;
            if(activity.myInfo.getRoleLevel()==1) {//创建者
                if(activity.stickMessageModel!=null&&activity.stickMessageModel.getMsgId()==message.getMsgId()){
                    chatDiaog.setStickName();
                }
                chatDiaog.setStickShow(true);
            }else if(activity.myInfo.getRoleLevel()==2&&GMSettingUtil.getBoolByRight(8,activity.myInfo.getRoleRights())){//自定义
                if(activity.stickMessageModel!=null&&activity.stickMessageModel.getMsgId()==message.getMsgId()){
                    chatDiaog.setStickName();
                }
                chatDiaog.setStickShow(true);
            }
        }



    }

    /**
     * Deletes at once, without asking: the message is removed from the database and from the
     * in-memory list, then the list is redrawn. removeAll matches by equals, so any equal copy in
     * the list is removed too.
     */
    private void showDeleteDialog(final MsgItemModel message) {

        final List<MsgItemModel> list = new ArrayList<>();
        list.add(message);
        DataBaseManager.getInstance().deleteMsgs(list);
        conversation.getMsgItems().removeAll(list);
        notifyDataSetChanged();

    }

    /**
     * Inflates the row and records its msgType and direction on the holder; getView compares these
     * two values before reusing a recycled view. It then caches the child views this type uses.
     * Any id missing from a layout leaves its field null, and the later binding code checks most
     * such fields before use.
     */
    private View fechConvertView(MsgItemModel message, ViewHolder holder, int position) {
        View convertView = createViewByMessage(message, position);
        holder.bussinesstype = message.getMsgType();
        holder.direct = message.getDirectType();
        switch (message.getMsgType()) {
            case 8: //系统消息
                holder.tv = (TextView) convertView.findViewById(R.id.system_text);
                break;
            case 2: //图片
                // findViewById returns null rather than throwing. These catches matter only when a
                // cast fails because an id names a different view class, and then the fields after
                // that line stay unset.
                try {
                    holder.iv = (RoundImageView) convertView.findViewById(R.id.iv_sendPicture);
                    holder.head_iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
                    holder.tv = (TextView) convertView.findViewById(R.id.percentage);
                    holder.pb = (ProgressBar) convertView.findViewById(R.id.progressBar);
                    holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
                    holder.tv_userId = (TextView) convertView.findViewById(R.id.tv_userid);
                    holder.llMsgTime = (LinearLayout) convertView.findViewById(R.id.llMsgTime);
                    holder.uploadLoad = (GifImageView) convertView.findViewById(R.id.uploadLoad);
                    holder.rlBlankClick = (RelativeLayout) convertView.findViewById(R.id.rl_blank_click);
                    holder.ivSelect = (ImageView) convertView.findViewById(R.id.ivSelect);
                    holder.llChatcontent = (LinearLayout) convertView.findViewById(R.id.ll_chatcontent);
                    holder.llEdit = (LinearLayout) convertView.findViewById(R.id.rl_has_edit);
                    holder.tvEditContent = (TextView) convertView.findViewById(R.id.tv_editcontent);
                    holder.tvEditTiime = (TextView) convertView.findViewById(R.id.tvEditMsgTime);
                    holder.ivEditRead = (ImageView) convertView.findViewById(R.id.ivEditRead);
                    holder.gvLoadEdit = (GifImageView) convertView.findViewById(R.id.iv_load_edit);
                } catch (Exception e) {
                }
                break;
            case 0: //文本
                try {
                    holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
                    holder.head_iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
                    holder.llChatcontent = (LinearLayout) convertView.findViewById(R.id.ll_chatcontent);
                    holder.tv = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                    holder.mark = (TextView) convertView.findViewById(R.id.tv_mark);
                    holder.tv_userId = (TextView) convertView.findViewById(R.id.tv_userid);
                    holder.llMsgTime = (LinearLayout) convertView.findViewById(R.id.llMsgTime);
                    holder.llMsgTimeBottom = (LinearLayout) convertView.findViewById(R.id.llMsgTimeBottom);
                    holder.rlBlankClick = (RelativeLayout) convertView.findViewById(R.id.rl_blank_click);
                    holder.ivSelect = (ImageView) convertView.findViewById(R.id.ivSelect);
                    holder.tvText = (TextView) convertView.findViewById(R.id.tvText);
                } catch (Exception e) {
                }
                break;
            case 4: //语音
                try {
                    holder.llChatcontent = (LinearLayout) convertView.findViewById(R.id.ll_chatcontent);
                    holder.rtVoicePlay = (LinearLayout) convertView.findViewById(R.id.rtVoicePlay);
                    holder.iv = (RoundImageView) convertView.findViewById(R.id.iv_voice);
                    holder.head_iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
                    holder.mark = (TextView) convertView.findViewById(R.id.tv_mark);
                    holder.tv = (TextView) convertView.findViewById(R.id.tv_length);
                    holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
                    holder.tv_userId = (TextView) convertView.findViewById(R.id.tv_userid);
                    holder.iv_read_status = (ImageView) convertView.findViewById(R.id.iv_unread_voice);
                    holder.llMsgTime = (LinearLayout) convertView.findViewById(R.id.llMsgTime);
                    holder.rlBlankClick = (RelativeLayout) convertView.findViewById(R.id.rl_blank_click);
                    holder.ivSelect = (ImageView) convertView.findViewById(R.id.ivSelect);
                    holder.llEdit = (LinearLayout) convertView.findViewById(R.id.rl_has_edit);
                    holder.tvEditContent = (TextView) convertView.findViewById(R.id.tv_editcontent);
                    holder.tvEditTiime = (TextView) convertView.findViewById(R.id.tvEditMsgTime);
                    holder.ivEditRead = (ImageView) convertView.findViewById(R.id.ivEditRead);
                    holder.gvLoadEdit = (GifImageView) convertView.findViewById(R.id.iv_load_edit);
                } catch (Exception e) {
                }
                break;
            case 3: //视频
                try {
                    holder.iv = (RoundImageView) convertView.findViewById(R.id.chatting_content_iv);
                    holder.head_iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
                    holder.tv = (TextView) convertView.findViewById(R.id.percentage);
                    holder.pb = (ProgressBar) convertView.findViewById(R.id.progressBar);
                    holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
                    holder.timeLength = (TextView) convertView.findViewById(R.id.chatting_length_iv);
                    holder.playBtn = (ImageView) convertView.findViewById(R.id.chatting_status_btn);
                    holder.container_status_btn = (LinearLayout) convertView.findViewById(R.id.container_status_btn);
                    holder.tv_userId = (TextView) convertView.findViewById(R.id.tv_userid);
                    holder.llMsgTime = (LinearLayout) convertView.findViewById(R.id.llMsgTime);
                    holder.uploadLoad = (GifImageView) convertView.findViewById(R.id.uploadLoad);
                    holder.rlBlankClick = (RelativeLayout) convertView.findViewById(R.id.rl_blank_click);
                    holder.ivSelect = (ImageView) convertView.findViewById(R.id.ivSelect);
                    holder.llChatcontent = (LinearLayout) convertView.findViewById(R.id.ll_chatcontent);
                    holder.llEdit = (LinearLayout) convertView.findViewById(R.id.rl_has_edit);
                    holder.tvEditContent = (TextView) convertView.findViewById(R.id.tv_editcontent);
                    holder.tvEditTiime = (TextView) convertView.findViewById(R.id.tvEditMsgTime);
                    holder.ivEditRead = (ImageView) convertView.findViewById(R.id.ivEditRead);
                    holder.gvLoadEdit = (GifImageView) convertView.findViewById(R.id.iv_load_edit);
                } catch (Exception e) {
                }
                break;
            case 6: //文件
                try {
                    holder.head_iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
                    holder.tv_file_name = (TextView) convertView.findViewById(R.id.tv_file_name);
                    holder.tv_file_size = (TextView) convertView.findViewById(R.id.tv_file_size);
                    holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
                    holder.tv_file_download_state = (TextView) convertView.findViewById(R.id.tv_file_state);
                    holder.ll_container = (LinearLayout) convertView.findViewById(R.id.ll_file_container);
                    holder.rt_container = (RelativeLayout) convertView.findViewById(R.id.rt_file_container);
                    holder.llChatcontent = (LinearLayout) convertView.findViewById(R.id.ll_chatcontent);
                    holder.tv = (TextView) convertView.findViewById(R.id.percentage);
                    holder.ivAction = (ImageView) convertView.findViewById(R.id.iv_action);
                    holder.llMsgTime = (LinearLayout) convertView.findViewById(R.id.llMsgTime);
                    holder.rlBlankClick = (RelativeLayout) convertView.findViewById(R.id.rl_blank_click);
                    holder.ivSelect = (ImageView) convertView.findViewById(R.id.ivSelect);
                    holder.llEdit = (LinearLayout) convertView.findViewById(R.id.rl_has_edit);
                    holder.tvEditContent = (TextView) convertView.findViewById(R.id.tv_editcontent);
                    holder.tvEditTiime = (TextView) convertView.findViewById(R.id.tvEditMsgTime);
                    holder.ivEditRead = (ImageView) convertView.findViewById(R.id.ivEditRead);
                    holder.gvLoadEdit = (GifImageView) convertView.findViewById(R.id.iv_load_edit);
                } catch (Exception e) {
                }
                try {
                    holder.tv_userId = (TextView) convertView.findViewById(R.id.tv_userid);
                } catch (Exception e) {
                }
                break;
            case 21: //回复
                try {
                    holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
                    holder.head_iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
                    holder.llChatcontent = (LinearLayout) convertView.findViewById(R.id.ll_chatcontent);
                    holder.tv = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                    holder.mark = (TextView) convertView.findViewById(R.id.tv_mark);
                    holder.tv_userId = (TextView) convertView.findViewById(R.id.tv_userid);
                    holder.llMsgTime = (LinearLayout) convertView.findViewById(R.id.llMsgTime);
                    holder.llMsgTimeBottom = (LinearLayout) convertView.findViewById(R.id.llMsgTimeBottom);
                    holder.rlBlankClick = (RelativeLayout) convertView.findViewById(R.id.rl_blank_click);
                    holder.ivSelect = (ImageView) convertView.findViewById(R.id.ivSelect);
                    holder.rlReply = (RelativeLayout) convertView.findViewById(R.id.rl_reply);
                    holder.ivReference = (ImageView) convertView.findViewById(R.id.iv_content);
                    holder.tvReferenceName = (TextView) convertView.findViewById(R.id.tv_user);
                    holder.tvReferenceContent = (TextView) convertView.findViewById(R.id.tv_content);
                    holder.tvText = (TextView) convertView.findViewById(R.id.tvText);
                } catch (Exception e) {
                }
                break;
            case 5: //撤回
                try {
                    holder.tv_revoke = (TextView) convertView.findViewById(R.id.tv_revoke);
                } catch (Exception e) {
                }
                break;
            case 9:
            case 10:
            case 11:
            case 25: //群信息更新
                try {
                    holder.tvGroupUpdate = (TextView) convertView.findViewById(R.id.tv_group_update);
                } catch (Exception e) {
                }
                break;
            case 17: //阅后即焚
                try {
                    holder.tvDestroyTime = (TextView) convertView.findViewById(R.id.tv_destroy_time);
                } catch (Exception e) {
                }
                break;
            case 18:
                try {
                    holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
                    holder.head_iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
                    holder.llChatcontent = (LinearLayout) convertView.findViewById(R.id.ll_chatcontent);
                    holder.tv = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                    holder.mark = (TextView) convertView.findViewById(R.id.tv_mark);
                    holder.tv_userId = (TextView) convertView.findViewById(R.id.tv_userid);
                    holder.llMsgTime = (LinearLayout) convertView.findViewById(R.id.llMsgTime);
                } catch (Exception e) {
                }
                break;
            case 100: //语音视频通话
                try {
                    holder.head_iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
                    holder.llChatcontent = (LinearLayout) convertView.findViewById(R.id.ll_chatcontent);
                    holder.tvCallTitle = (TextView) convertView.findViewById(R.id.tv_call_title);
                    holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                    holder.tv_userId = (TextView) convertView.findViewById(R.id.tv_userid);
                    holder.rlBlankClick = (RelativeLayout) convertView.findViewById(R.id.rl_blank_click);
                    holder.ivSelect = (ImageView) convertView.findViewById(R.id.ivSelect);
                } catch (Exception e) {
                }
                break;
            case 32: //红包
            case 33:
            case 36:
            case 37: //转账
                try {
                    holder.llChatcontent = (LinearLayout) convertView.findViewById(R.id.ll_chatcontent);
                    holder.ivRedPk = (ImageView) convertView.findViewById(R.id.ivRedPk);
                    holder.tvRedDesc = (TextView) convertView.findViewById(R.id.tvRedDesc);
                    holder.tvRedState = (TextView) convertView.findViewById(R.id.tvRedState);
                    holder.head_iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
                    holder.tv_userId = (TextView) convertView.findViewById(R.id.tv_userid);
                } catch (Exception e) {
                }
                break;
            case 19: //混合模块
                holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
                holder.head_iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
                holder.llChatcontent = (LinearLayout) convertView.findViewById(R.id.ll_chatcontent);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                holder.mark = (TextView) convertView.findViewById(R.id.tv_mark);
                holder.tv_userId = (TextView) convertView.findViewById(R.id.tv_userid);
                holder.llMsgTime = (LinearLayout) convertView.findViewById(R.id.llMsgTime);
                holder.rlBlankClick = (RelativeLayout) convertView.findViewById(R.id.rl_blank_click);
                holder.ivSelect = (ImageView) convertView.findViewById(R.id.ivSelect);
                break;
            case 45: //名片
                holder.head_iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
                holder.tv_userId = (TextView) convertView.findViewById(R.id.tv_userid);
                holder.rlBlankClick = (RelativeLayout) convertView.findViewById(R.id.rl_blank_click);
                holder.ivSelect = (ImageView) convertView.findViewById(R.id.ivSelect);
                holder.llChatcontent = (LinearLayout) convertView.findViewById(R.id.ll_chatcontent);
                holder.ivCardHeader = (ImageView) convertView.findViewById(R.id.ivCardHeader);
                holder.tvCardName = (TextView) convertView.findViewById(R.id.tvCardName);
                holder.tvCardType = (TextView) convertView.findViewById(R.id.tvCardType);
                holder.tvCardAccount = (TextView) convertView.findViewById(R.id.tvCardAccount);
                holder.llMsgTime = (LinearLayout) convertView.findViewById(R.id.llMsgTime);
                holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
                break;
            case 35: //红包通知
                holder.tvRedPacketNotice = (TextView) convertView.findViewById(R.id.tvRedPacketNotice);
                break;
            case 34:
            case 41:
            case 42: //系统通知
                holder.tvNoticeTitle = (TextView) convertView.findViewById(R.id.tvNoticeTitle);
                holder.tvAmountTitle = (TextView) convertView.findViewById(R.id.tvAmountTitle);
                holder.tvAmount = (TextView) convertView.findViewById(R.id.tvAmount);
                holder.tvCreateTime = (TextView) convertView.findViewById(R.id.tvCreateTime);
                holder.tvCompleteTime = (TextView) convertView.findViewById(R.id.tvCompleteTime);
                holder.llChatcontent = (LinearLayout) convertView.findViewById(R.id.ll_chatcontent);
                holder.head_iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
                break;
            case 1000: //未读消息标识
                holder.tvUnreadMsg = (TextView) convertView.findViewById(R.id.tvUnreadMsg);
                break;
            default:
                break;
        }
        // Tagging lets getView get the holder back from a recycled view.
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Fields hold whichever child views fechConvertView found for the row's type; the rest stay
     * null. A holder that is refilled for another type keeps every field that the new type's case
     * does not assign.
     */
    public static class ViewHolder {
        ImageView head_iv;
        TextView tvTitle;
        TextView tv;
        TextView mark;
        ProgressBar pb;
        ImageView staus_iv;
        RoundImageView iv;
        ImageView playBtn;
        TextView timeLength;
        TextView size;
        LinearLayout container_status_btn;
        LinearLayout ll_container;
        ImageView iv_read_status;
        TextView tv_file_name;
        TextView tv_file_size;
        TextView tv_file_download_state;
        /**
         * direct and bussinesstype are the reuse key that getView compares before it recycles a
         * row's view.
         */
        int direct;
        int bussinesstype;
        TextView tv_userId;
        TextView tv_ack;
        TextView tv_delivered;
        RelativeLayout rt_container;
        TextView tv_revoke;
        TextView tvGroupUpdate;
        TextView tvDestroyTime;
        LinearLayout llMsgTime;
        LinearLayout llMsgTimeBottom;
        ImageView ivAction;
        GifImageView uploadLoad;
        //----------多选操作
        RelativeLayout rlBlankClick;
        ImageView  ivSelect; //是否选中
        LinearLayout  llChatcontent;

        //回复消息相关
        ImageView ivReference;
        TextView tvReferenceName;
        TextView tvReferenceContent;
        RelativeLayout rlReply;
        TextView tvText;
        //转账或红包相关
        ImageView ivRedPk;
        TextView tvRedState;
        TextView tvRedDesc;
        //我的名片
        TextView tvCardName;
        ImageView ivCardHeader;
        TextView tvCardType;
        TextView tvCardAccount;
        //通话相关
        TextView tvCallTitle;
        TextView tvTime;
        TextView tvRedPacketNotice;
        //系统消息
        TextView tvNoticeTitle;
        TextView tvAmountTitle;
        TextView tvAmount;
        TextView tvCreateTime;
        TextView tvCompleteTime;
        TextView tvUnreadMsg;
        LinearLayout llEdit;
        TextView tvEditContent;
        TextView tvEditTiime;
        ImageView ivEditRead;
        GifImageView gvLoadEdit;
        LinearLayout rtVoicePlay;
    }

    private void handleLocationMessage(LWMessage message, final ViewHolder holder, final int position, View convertView) {
    }

    /**
     * Builds the displayed text in three passes: smiley spans over the edited content (when
     * isEditStatus) or the original text, then @ mention spans for members found by
     * getAtMembersByIds, then highlighting of the current search string. Edited messages also show
     * the tvText marker.
     */
    private void handleTextMessage(final MsgItemModel message, final ViewHolder holder, final int position) {
        Spannable extendedSpanText = SmileUtils.getSmiledText(context, message.isEditStatus() ? message.getTextContent() : message.getText());
        extendedSpanText = SmileUtils.addAtListSpannable(context, extendedSpanText, getAtMembersByIds(message.getAtList()));
        extendedSpanText = SmileUtils.setSearchStrSpannable(context, extendedSpanText, message.getSearchStr());
        holder.tv.setTextSize(fontSize);
        holder.tv.setText(extendedSpanText, TextView.BufferType.SPANNABLE);
        holder.tvText.setVisibility(message.isEditStatus()? View.VISIBLE : View.GONE);
        //判断是接收还是发送
        if (message.getDirectType() == 0) {
            // For sent messages, statuses 0 and 2 to 4 hide both the spinner and the error icon.
            // Status 5 shows the error icon, whose tap opens the resend popup. Status 7 shows the
            // spinner, and the error icon ends up hidden.
            switch (message.getStatus()) {
                case 0:
                case 2:
                case 3:
                case 4:
                    if (holder.pb != null) {
                        holder.pb.setVisibility(View.GONE);
                    }
                    if (holder.staus_iv != null) {
                        holder.staus_iv.setVisibility(View.GONE);
                    }
                    break;
                case 5:
                    if (holder.pb != null)
                        holder.pb.setVisibility(View.GONE);
                    if (holder.staus_iv != null)
                        holder.staus_iv.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    if (holder.pb != null) {
                        holder.pb.setVisibility(View.VISIBLE);
                        if (message.getSendFailType() == 0) {
                            holder.staus_iv.setVisibility(View.GONE);
                        } else {
                            holder.staus_iv.setVisibility(View.VISIBLE);
                        }
                    }
                    if (holder.staus_iv != null)
                        holder.staus_iv.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reply rows show the reply text, built the same way as a text row, above a preview of the
     * quoted message. The quoted message is loaded from the database by referenceMsgId within this
     * conversation.
     */
    private void handleReplyMessage(final MsgItemModel message, final ViewHolder holder, final int position) {
        Spannable extendedSpanText = SmileUtils.getSmiledText(context, message.getTextContent());
        extendedSpanText = SmileUtils.addAtListSpannable(context, extendedSpanText, getAtMembersByIds(message.getAtList()));
        extendedSpanText = SmileUtils.setSearchStrSpannable(context, extendedSpanText, message.getSearchStr());
        holder.tv.setText(extendedSpanText, TextView.BufferType.SPANNABLE);
        holder.tvText.setVisibility(message.isEditStatus()? View.VISIBLE : View.GONE);
        final MsgItemModel referenceMsg = DataBaseManager.getInstance().getMsgItemByMsgId(message.getReferenceMsgId(), Long.valueOf(conversation.getUserId()), message.isGroup());
        // When the quoted message exists, tapping the preview posts type_chat_reply_click with it,
        // and a long press is forwarded to the bubble's long press, which opens the chat menu. A
        // missing quote hides the preview.
        if (referenceMsg != null) {
            holder.rlReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ItalkLog.sysOut("reply message click");
                    EventBus.getDefault().post(new FlyMsgEvent("type_chat_reply_click", referenceMsg));
                }
            });
            holder.rlReply.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (holder.llChatcontent != null) {
                        holder.llChatcontent.performLongClick();
                    }
                    return true;
                }
            });
            // The preview shows text for text, file-name and reply quotes, a fixed label for
            // voice, and a label plus the local thumbnail for images and videos.
            if (referenceMsg.getMsgType() == 0) {
                if (!referenceMsg.isEditStatus()) {
                    holder.tvReferenceContent.setText(referenceMsg.getText());
                } else {
                    holder.tvReferenceContent.setText(referenceMsg.getTextContent());
                }
            } else if (referenceMsg.getMsgType() == 4) {
                holder.tvReferenceContent.setText(R.string.voice_msg);
            } else if (referenceMsg.getMsgType() == 2) {
                holder.tvReferenceContent.setText(R.string.picture);
                Glide.with(context).load(referenceMsg.getLocalthumburl()).into(holder.ivReference);
                holder.ivReference.setVisibility(View.VISIBLE);
            } else if (referenceMsg.getMsgType() == 3) {
                holder.tvReferenceContent.setText(R.string.video);
                Glide.with(context).load(referenceMsg.getLocalthumburl()).into(holder.ivReference);
                holder.ivReference.setVisibility(View.VISIBLE);
            } else if (referenceMsg.getMsgType() == 6) {
                holder.tvReferenceContent.setText(referenceMsg.getFilename());
            } else if (referenceMsg.getMsgType() == 21) {
                holder.tvReferenceContent.setText(referenceMsg.getTextContent());
            }

            // The quoted sender's name comes from the group member table or the contact table, or
            // is the signed-in user's own name when the quoted message was sent by this user.
            if (referenceMsg.isGroup()) {
                if (referenceMsg.getDirectType() == 1) {
                    GroupMemberModel gmm = DataBaseManager.getInstance().getMemberByGidAndUid(referenceMsg.getLocalId(), referenceMsg.getSendUid());
                    holder.tvReferenceName.setText(ShowNameUtils.showName(gmm));

                } else {
                    holder.tvReferenceName.setText(ShowNameUtils.showName(UCManager.getInstance().getUserInfo()));
                }
            } else {
                if (referenceMsg.getDirectType() == 1) {
                    ContactModel contact = DataBaseManager.getInstance().getContactById(String.valueOf(referenceMsg.getLocalId()));
                    holder.tvReferenceName.setText(ShowNameUtils.showName(contact));

                } else {
                    holder.tvReferenceName.setText(ShowNameUtils.showName(UCManager.getInstance().getUserInfo()));
                }
            }


        } else {
            holder.rlReply.setVisibility(View.GONE);
        }

        //判断是接收还是发送
        if (message.getDirectType() == 0) {
            // Same status display as text rows. Status 7 shows the spinner and hides the error
            // icon.
            switch (message.getStatus()) {
                case 0:
                case 2:
                case 3:
                case 4:
                    if (holder.pb != null)
                        holder.pb.setVisibility(View.GONE);
                    if (holder.staus_iv != null)
                        holder.staus_iv.setVisibility(View.GONE);
                    break;
                case 5:
                    if (holder.pb != null)
                        holder.pb.setVisibility(View.GONE);
                    if (holder.staus_iv != null)
                        holder.staus_iv.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    if (holder.pb != null) {
                        holder.pb.setVisibility(View.VISIBLE);
                        if (message.getSendFailType() == 0) {
                            holder.staus_iv.setVisibility(View.GONE);
                        } else {
                            holder.staus_iv.setVisibility(View.VISIBLE);
                        }
                        holder.staus_iv.setVisibility(View.VISIBLE);
                    }
                    if (holder.staus_iv != null)
                        holder.staus_iv.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Mixed-message rows show a title and a two-line preview. The child list is loaded from the
     * database by the message's client message id on first bind and then cached on the message, so
     * later binds skip the query.
     */
    private void handleMixedMessage(final MsgItemModel message, final ViewHolder holder) {
        holder.tvTitle.setText(TextUtils.isEmpty(message.getTitle()) ? "" : message.getTitle());
        List<MixedMsgListItemModel> list = null;
        if (message.getMsgList() == null) {
            list = DataBaseManager.getInstance().getMixedMsgListByPClinetMsgId(message.getClientMsgId());
            message.setMsgList(list);
        } else {
            list = message.getMsgList();
        }
        StringBuffer sbContent = new StringBuffer();
        // Shows at most the first two children, one per line, as sender name, a colon and the
        // digest. For example, three children, a text hi from A and an image from B, show A:hi on
        // the first line and B: with the picture label on the second. An empty list shows nothing.
        for (int i = 0; i < list.size() && i < 2; i++) {
            if (i != 0) {
                sbContent.append("\n");
            }
            MixedMsgListItemModel mi = list.get(i);
            sbContent.append(mi.getSendName());
            sbContent.append(":");
            sbContent.append(getMessageDigest(context, mi));
        }

        Spannable extendedSpanText =  SmileUtils.getSmiledText(context, sbContent.toString());
        extendedSpanText = SmileUtils.addAtListSpannable(context, extendedSpanText, getAtMembersByIds(message.getAtList()));
        extendedSpanText = SmileUtils.setSearchStrSpannable(context, extendedSpanText, message.getSearchStr());
        holder.tv.setText(extendedSpanText, TextView.BufferType.SPANNABLE);
        // Tapping the preview text is forwarded to the bubble, so that tap opens the details or
        // toggles selection.
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.llChatcontent.performClick();
            }
        });

        if (message.getDirectType() == 0) {
            switch (message.getStatus()) {
                case 0:
                case 2:
                case 3:
                case 4:
                    if (holder.pb != null)
                        holder.pb.setVisibility(View.GONE);
                    if (holder.staus_iv != null)
                        holder.staus_iv.setVisibility(View.GONE);
                    break;
                case 5:
                    if (holder.pb != null)
                        holder.pb.setVisibility(View.GONE);
                    if (holder.staus_iv != null)
                        holder.staus_iv.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    if (holder.pb != null) {
                        holder.pb.setVisibility(View.VISIBLE);
                        if (message.getSendFailType() == 0) {
                            holder.staus_iv.setVisibility(View.GONE);
                        } else {
                            holder.staus_iv.setVisibility(View.VISIBLE);
                        }
                    }
                    if (holder.staus_iv != null)
                        holder.staus_iv.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }


    }

    /**
     * An empty filename means the card's details have not been cached yet. CardHelper fetches the
     * contact, the callback fills the views, and the display name, account name and avatar URL are
     * stored in the filename, localurl and url fields through updateCardMsg, so later binds take
     * the else branch.
     */
    private void handleCardMessage(final MsgItemModel message, final ViewHolder holder) {
        if(TextUtils.isEmpty(message.getFilename())){
            //名片首次显示时获取信息并更新数据库
            CardHelper.getCardInfo(context, message.getCardId(), new CardHelper.CardInfoCall() {
                @Override
                public void backInfo(ContactModel contactModel) {
                    String title = ShowNameUtils.showName(contactModel);
                    // A bitmap generated from the name and uid is passed to setHeaderImage
                    // together with the avatar URL.
                    BitmapDrawable dr = new BitmapDrawable(ImageUtils.createBitmapByName(context, title, contactModel.getUid() + ""));
                    MyGlideUtil.setHeaderImage(context,holder.ivCardHeader, contactModel.getAvatar(), dr);
                    holder.tvCardName.setText(title);
                    String cardAcc=TextUtils.isEmpty(contactModel.getAccountName())?"":contactModel.getAccountName();

                    holder.tvCardAccount.setText(cardAcc);
                    message.setFilename(title);
                    message.setLocalurl(contactModel.getAccountName());
                    message.setUrl(contactModel.getAvatar());
                    DataBaseManager.getInstance().updateCardMsg(message);



                }
            });
        }else{
            String title = message.getFilename();
            BitmapDrawable dr = new BitmapDrawable(ImageUtils.createBitmapByName(context, title, message.getCardId()+""));
            MyGlideUtil.setHeaderImage(context,holder.ivCardHeader, message.getUrl(), dr);
            holder.tvCardName.setText(title);
            String cardAcc=TextUtils.isEmpty(message.getLocalurl())?"":message.getLocalurl();
            holder.tvCardAccount.setText(cardAcc);
        }



        //判断是接收还是发送
        if (message.getDirectType() == 0) {
            switch (message.getStatus()) {
                case 0:
                case 2:
                case 3:
                case 4:
                    if (holder.pb != null)
                        holder.pb.setVisibility(View.GONE);
                    if (holder.staus_iv != null)
                        holder.staus_iv.setVisibility(View.GONE);
                    break;
                case 5:
                    if (holder.pb != null)
                        holder.pb.setVisibility(View.GONE);
                    if (holder.staus_iv != null)
                        holder.staus_iv.setVisibility(View.VISIBLE);
                    break;
                // For cards, status 7 only hides the error icon and leaves the spinner as it was.
                case 7:
                    if (holder.staus_iv != null)
                        holder.staus_iv.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The amount is cash divided by 100 and shown as a float: 1250 shows as 12.5 and 5 as 0.05.
     * The state is chosen in order: msgType 36, msgType 37, then message type 1, message type 3,
     * and otherwise the pending style.
     */
    private void handleTransferMessage(final MsgItemModel message, final ViewHolder holder, final int position, View convertView) {
        holder.tvRedState.setText(String.valueOf(message.getCash() * 1.0f / 100));
        if(message.getMsgType()==36){
            holder.ivRedPk.setImageResource(R.drawable.yx_transfer_reciveid);
            holder.llChatcontent.setBackgroundResource(R.drawable.yx_transfer_bg_shape_rec);
            holder.tvRedDesc.setText(context.getResources().getString(R.string.transfer_state_ok));
        }else if(message.getMsgType()==37){
            // For returned transfers, the icon depends on direction: sent rows use
            // yx_transfer_back_rec and received rows use yx_transfer_back_send.
            holder.ivRedPk.setImageResource(message.getDirectType()==0?R.drawable.yx_transfer_back_rec:R.drawable.yx_transfer_back_send);
            holder.llChatcontent.setBackgroundResource(R.drawable.yx_transfer_bg_shape_rec);
            holder.tvRedDesc.setText(context.getResources().getString(R.string.transfer_state_reject));
        }else if(message.getType()==1){ //领取过
            holder.ivRedPk.setImageResource(R.drawable.yx_transfer_reciveid);
            holder.llChatcontent.setBackgroundResource(R.drawable.yx_transfer_bg_shape_rec);
            if(message.getDirectType()==0){
                holder.tvRedDesc.setText(context.getResources().getString(R.string.transfer_state_receive));
            }else {
                holder.tvRedDesc.setText(context.getResources().getString(R.string.transfer_state_ok));
            }
        }else if(message.getType()==3){
            holder.ivRedPk.setImageResource(message.getDirectType()==0?R.drawable.yx_transfer_back_rec:R.drawable.yx_transfer_back_send);
            holder.llChatcontent.setBackgroundResource(R.drawable.yx_transfer_bg_shape_rec);
            holder.tvRedDesc.setText(context.getResources().getString(R.string.transfer_state_reject));
        }else{
            holder.ivRedPk.setImageResource(R.drawable.yx_transfer_success);
            holder.llChatcontent.setBackgroundResource(R.drawable.yx_transfer_bg_shape);
            // A pending transfer with no text gets a default line built from the conversation's
            // username; the wording differs for sent and received transfers.
            if (TextUtils.isEmpty(message.getText())) {
                if (message.getDirectType() == 0) {
                    holder.tvRedDesc.setText(context.getResources().getString(R.string.redpack_transfer_to,conversation.getUsername()));
                } else {
                    holder.tvRedDesc.setText(context.getResources().getString(R.string.redpack_transfer_come,conversation.getUsername()));
                }
            } else {
                holder.tvRedDesc.setText(message.getText());
            }
        }

    }

    /**
     * Fills a trade notice card. Types 34, 41 and 42 each set their own title, amount label,
     * amount (through AmountUtil.amountShow) and create and complete times. getView calls this
     * method only for those three types.
     */
    private void handleSystemNoticeMessage(final MsgItemModel message, final ViewHolder holder) {
        switch (message.getMsgType()) {
            case 34://退款
                holder.tvNoticeTitle.setText(context.getString(R.string.sys_notice_refund));
                holder.tvAmountTitle.setText(context.getString(R.string.sys_notice_refund_amount));
                holder.tvAmount.setText(String.valueOf(AmountUtil.amountShow(message.getCash())));
                holder.tvCreateTime.setText(context.getString(R.string.sys_refund_create_time, message.getCreateDateTime()));
                holder.tvCompleteTime.setText(context.getString(R.string.sys_refund_complete_time, message.getCompleteDateTime()));
                break;
            case 41://充值到账
                holder.tvNoticeTitle.setText(context.getString(R.string.sys_notice_recharge));
                holder.tvAmountTitle.setText(context.getString(R.string.sys_notice_recharge_amount));
                holder.tvAmount.setText(String.valueOf(AmountUtil.amountShow(message.getCash())));
                holder.tvCreateTime.setText(context.getString(R.string.sys_recharge_create_time, message.getCreateDateTime()));
                holder.tvCompleteTime.setText(context.getString(R.string.sys_recharge_complete_time, message.getCompleteDateTime()));
                break;
            case 42://提现
                holder.tvNoticeTitle.setText(context.getString(R.string.sys_notice_withdraw));
                holder.tvAmountTitle.setText(context.getString(R.string.sys_notice_withdraw_amount));
                holder.tvAmount.setText(String.valueOf(AmountUtil.amountShow(message.getCash())));
                holder.tvCreateTime.setText(context.getString(R.string.sys_withdraw_create_time, message.getCreateDateTime()));
                holder.tvCompleteTime.setText(context.getString(R.string.sys_withdraw_complete_time, message.getCompleteDateTime()));
                break;
        }


    }

    /**
     * Highlights the red-packet label string inside the notice text through SpanUtil. A tap opens
     * the packet details only when the message has a tradeId.
     */
    private void handleRedPacketNoticeMessage(final MsgItemModel message, final ViewHolder holder) {
        if (TextUtils.isEmpty(message.getText())) {
            holder.tvRedPacketNotice.setText("");
        } else {
            holder.tvRedPacketNotice.setText(SpanUtil.changeTextColor(context, message.getText(), context.getString(R.string.webox_redpacket)));
        }
        holder.tvRedPacketNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(message.getTradeId())) {
                    RedPackageHelper.getInstance().goRedPackageDetailByTrade(context, message.getTradeId());
                }
            }
        });
    }

    /**
     * Message type 1 shows the opened icon, the opened label and the selected background. Any
     * other value shows the closed style. An empty text falls back to redpack_send_hint.
     */
    private void handleRedPackageMessage(final MsgItemModel message, final ViewHolder holder, final int position, View convertView) {
        if (TextUtils.isEmpty(message.getText())) {
            holder.tvRedDesc.setText(context.getResources().getString(R.string.redpack_send_hint));
        } else {
            holder.tvRedDesc.setText(message.getText());
        }
        if (message.getType() == 1) {
            //当前已经领取 则改变背景
            holder.ivRedPk.setImageResource(R.drawable.yx_redpk_open_icon);
            holder.tvRedState.setText(context.getResources().getString(R.string.redpack_has_looked));
            holder.llChatcontent.setBackgroundResource(R.drawable.yx_package_bg_select);
        } else {
            holder.ivRedPk.setImageResource(R.drawable.yx_redpk_close_icon);
            holder.tvRedState.setText(context.getResources().getString(R.string.redpack_look));
            holder.llChatcontent.setBackgroundResource(R.drawable.yx_red_package_bg_shape);
        }
    }

    /**
     * The call outcome code comes from getType, and getSize() == 1 selects the send_ wording over
     * the receive_ wording. The chosen string is written into the message text on every bind but
     * is not saved to the database here.
     */
    private void handleCallMessage(final MsgItemModel message, final ViewHolder holder, final int position, View convertView) {
        long callType = message.getType();
        boolean isSend = message.getSize() == 1;
        if (callType == 101) { //结束通话
            // Only outcome 101 appends a duration, formatted from getSecond by
            // SendLocalMessageManager. For example, 101 with size 1 gives the send end_call
            // string, a space, and the time string.
            String desc = SendLocalMessageManager.getTimeStrBySeconds(message.getSecond());
            if (isSend) { //主叫方
                message.setText(context.getString(R.string.type_connect_send_end_call) + " " + desc);
            } else { //被叫方
                message.setText(context.getString(R.string.type_connect_receive_end_call) + " " + desc);
            }
        } else if (callType == 102) { //拒绝
            if (isSend) { //主叫方
                message.setText(context.getString(R.string.type_connect_send_reject));
            } else { //被叫方
                message.setText(context.getString(R.string.type_connect_receive_reject));
            }
        } else if (callType == 103) { //无应答
            if (isSend) { //主叫方
                message.setText(context.getString(R.string.type_connect_send_no_answer));
            } else { //被叫方
                message.setText(context.getString(R.string.type_connect_receive_no_answer));
            }
        } else if (callType == 104) { //取消
            if (isSend) { //主叫方
                message.setText(context.getString(R.string.type_connect_send_cancel));
            } else { //被叫方
                message.setText(context.getString(R.string.type_connect_receive_cancel));
            }
        } else if (callType == 105) { //占线
            message.setText(context.getString(R.string.type_connect_send_busy));
        } else if (callType == 107) { //用户不在线
            message.setText(context.getString(R.string.link_user_offline));
        } else { //呼叫失败
            message.setText(context.getString(R.string.type_connect_send_fail));
        }
        holder.tvCallTitle.setText(message.getText());
        String mTime = DateUtils.getTimestampStringToFormat(context, new Date(message.getTimestamp() * 1000L));
        holder.tvTime.setText(mTime);
        // The icon is chosen from direction (in or out) and outcome: 101 and 102 take the success
        // icon, and every other code takes the fail icon.
        if (message.getDirectType() == 1) {
            if (callType == 101 || callType == 102) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.call_in_success);
                holder.tvTime.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                Drawable drawable = App.getInstance().getResources().getDrawable(R.drawable.call_in_fail);
                holder.tvTime.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }

        } else {
            if (callType == 101 || callType == 102) {
                Drawable drawable = App.getInstance().getResources().getDrawable(R.drawable.call_out_success);
                holder.tvTime.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                Drawable drawable = App.getInstance().getResources().getDrawable(R.drawable.call_out_fail);
                holder.tvTime.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
        }
    }

    /**
     * The progress bar is tagged with the row position. Edited messages get an overlay with the
     * edited text, its time and a read or sending indicator. Received images then load their
     * thumbnail; sent images show the status state and may start their upload.
     */
    private void handleImageMessage(final MsgItemModel message, final ViewHolder holder, final int position, View convertView) {
        Log.e("123qwe", "handleImageMessage");
        holder.pb.setTag(position);
        if (message.isEditStatus()) {
            holder.llEdit.setVisibility(View.VISIBLE);
            holder.tvEditContent.setText(message.getTextContent());
            holder.tvEditTiime.setText(DateUtils.timestampToHHmm(message.getTimestamp() * 1000L));
            if (message.getDirectType() == 1) {
                holder.ivEditRead.setVisibility(View.GONE);
                holder.gvLoadEdit.setVisibility(View.GONE);
            } else if (message.getStatus() == 7) {
                holder.ivEditRead.setVisibility(View.GONE);
                holder.gvLoadEdit.setVisibility(View.VISIBLE);
                // The edit overlay's GifImageView must hold a GifDrawable, or this cast throws
                // ClassCastException. A loop count of 0 makes the GIF repeat without end.
                GifDrawable drawable = (GifDrawable) holder.gvLoadEdit.getDrawable();
                drawable.setLoopCount(0);
                if (message.getDirectType() == 0) {
                    //发送中点击删除该消息
                    holder.gvLoadEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDeleteDialog(message);
                        }
                    });
                }
            } else if (message.getStatus() == 5) {
                holder.ivEditRead.setVisibility(View.GONE);
                if (holder.staus_iv != null) {
                    holder.staus_iv.setVisibility(View.VISIBLE);
                }
            } else {
                holder.ivEditRead.setVisibility(View.VISIBLE);
                holder.gvLoadEdit.setVisibility(View.GONE);
                if (message.getSingleReadStatus() == 1) {
                    holder.ivEditRead.setImageResource(R.drawable.msg_reader);
                } else {
                    holder.ivEditRead.setImageResource(R.drawable.msg_unread);
                }
            }
        } else {
            holder.llEdit.setVisibility(View.GONE);
        }

        //接收
        if (message.getDirectType() == 1) {
            Log.e("123qwe", "message.getStatus():" + message.getStatus());
            // Received images with status 7 show the placeholder. Any other status hides the
            // progress views and loads the thumbnail when a URL is present.
            if (message.getStatus() == 7) {
                holder.iv.setImageResource(R.drawable.default_image);
            } else {
                holder.pb.setVisibility(View.GONE);
                holder.tv.setVisibility(View.GONE);
                Log.e("123qwe", "message.getUrl():" + message.getUrl());
                if (message.getUrl() != null) {
                    String remoteUrl = message.getUrl();
                    showImageView(message.getThumburl(), holder.iv, remoteUrl, message.getUrl(), message);
                }
            }
            return;
        }

        //发送
        String filePath = message.getUrl();
        Log.e("123qwe", "handleImageMessage send img filePath:" + filePath);
        if (filePath != null && new File(filePath).exists()) {
            Log.e("123qwe", "handleImageMessage send img remote null:");
            showImageView(filePath, holder.iv, filePath, null, message);
        } else {
            showImageView(filePath, holder.iv, filePath, IMAGE_DIR, message);
        }

        // Sent image states: 0 and 2 to 4 hide every indicator, and 5 shows the error icon. For 7,
        // the registered upload callback, if any, is pointed at this message and holder, so
        // progress reaches the row that is visible now. Any other status, such as 1 or 6, starts
        // the upload from inside this bind.
        switch (message.getStatus()) {
            case 0:
            case 2:
            case 3:
            case 4:
                holder.pb.setVisibility(View.GONE);
                holder.tv.setVisibility(View.GONE);
                holder.staus_iv.setVisibility(View.GONE);
                holder.uploadLoad.setVisibility(View.GONE);
                break;
            case 5:
                holder.pb.setVisibility(View.GONE);
                holder.tv.setVisibility(View.GONE);
                holder.uploadLoad.setVisibility(View.GONE);
                holder.staus_iv.setVisibility(View.VISIBLE);
                break;
            case 7:
                holder.staus_iv.setVisibility(View.GONE);
                holder.pb.setVisibility(View.VISIBLE);
                holder.tv.setVisibility(View.VISIBLE);
                if (fileSendCallBackMap.containsKey(String.valueOf(message.getClientMsgId()))) {
                    FlyFileSendCallback fileSendCallback = fileSendCallBackMap.get(String.valueOf(message.getClientMsgId()));
                    if (fileSendCallback != null) {
                        fileSendCallback.sendMessage = message;
                        fileSendCallback.viewHolder = holder;
                    }
                }
                holder.uploadLoad.setVisibility(View.VISIBLE);
                break;
            default:
                holder.uploadLoad.setVisibility(View.VISIBLE);
                sendPictureMessage(message, holder);
                break;
        }
    }

    /**
     * Shows the thumbnail, the duration and the play icon, adds the same edit overlay as images,
     * then handles received rows or the sent upload state.
     */
    private void handleVideoMessage(final MsgItemModel message, final ViewHolder holder, final int position, View convertView) {
        String localThumb = message.getLocalthumburl();
        Log.e("123qwe", "handleVideoMessage send img filePath:" + localThumb);
        showVideoThumbView(localThumb, holder.iv, message.getThumburl(), message);
        if (message.getSecond() > 0) {
            holder.timeLength.setText(DateUtils.toTimeBySecond(message.getSecond()));
        }
        holder.playBtn.setImageResource(R.drawable.video_player_icon);

        if (message.isEditStatus()) {
            holder.llEdit.setVisibility(View.VISIBLE);
            holder.tvEditContent.setText(message.getTextContent());
            holder.tvEditTiime.setText(DateUtils.timestampToHHmm(message.getTimestamp() * 1000L));
            if (message.getDirectType() == 1) {
                holder.ivEditRead.setVisibility(View.GONE);
                holder.gvLoadEdit.setVisibility(View.GONE);
            } else if (message.getStatus() == 7) {
                holder.ivEditRead.setVisibility(View.GONE);
                holder.gvLoadEdit.setVisibility(View.VISIBLE);
                GifDrawable drawable = (GifDrawable) holder.gvLoadEdit.getDrawable();
                drawable.setLoopCount(0);
                if (message.getDirectType() == 0) {
                    //发送中点击删除该消息
                    holder.gvLoadEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDeleteDialog(message);
                        }
                    });
                }
            } else if (message.getStatus() == 5) {
                holder.ivEditRead.setVisibility(View.GONE);
                if (holder.staus_iv != null) {
                    holder.staus_iv.setVisibility(View.VISIBLE);
                }
            } else {
                holder.ivEditRead.setVisibility(View.VISIBLE);
                holder.gvLoadEdit.setVisibility(View.GONE);
                if (message.getSingleReadStatus() == 1) {
                    holder.ivEditRead.setImageResource(R.drawable.msg_reader);
                } else {
                    holder.ivEditRead.setImageResource(R.drawable.msg_unread);
                }
            }
        } else {
            holder.llEdit.setVisibility(View.GONE);
        }

        //视频时长
        if (message.getSecond() > 0) {
            holder.timeLength.setVisibility(View.VISIBLE);
            holder.timeLength.setText(DateUtil.getVideoSecond(message.getSecond()));
        } else if (message.getLocalpath() != null && new File(message.getLocalpath()).exists()) {
            //本地文件读取时长并保存
            holder.timeLength.setVisibility(View.VISIBLE);
            File videoFile = new File(message.getLocalpath());
            long duration = 0L;
            MediaPlayer player = null;
            try {
                player = new MediaPlayer();
                player.setDataSource(videoFile.getPath());
                player.prepare();
                duration = player.getDuration();
                ItalkLog.sysOut("vodeo--get video length success :" + duration);
            } catch (Exception e) {
                ItalkLog.sysOut("vodeo--get video length error");
            } finally {
                if (player != null) {
                    player.release();
                }
            }
            int second = Math.round(duration / 1000L);
            if (duration % 1000L > 0L) {
                second++;
            }
            message.setSecond(second);
            DataBaseManager.getInstance().updateMsg(message);
            holder.timeLength.setText(DateUtil.getVideoSecond(second));
        } else {
            holder.timeLength.setVisibility(View.GONE);
        }

        //接收
        if (message.getDirectType() == 1) {
            // Received videos show the placeholder first, then the thumbnail when the status is
            // not 7 and a local thumbnail path is set.
            holder.iv.setImageResource(R.drawable.default_image);
            if (message.getStatus() != 7 && localThumb != null) {
                showVideoThumbView(localThumb, holder.iv, message.getThumburl(), message);
            }
            return;
        }

        holder.pb.setTag(position);
        // Same sent-state handling as images. For status 7, the registered upload callback is
        // rebound to this row, and any other unlisted status starts the upload.
        switch (message.getStatus()) {
            case 0:
            case 2:
            case 3:
            case 4:
                holder.pb.setVisibility(View.GONE);
                holder.staus_iv.setVisibility(View.GONE);
                holder.tv.setVisibility(View.GONE);
                holder.uploadLoad.setVisibility(View.GONE);
                break;
            case 5:
                holder.pb.setVisibility(View.GONE);
                holder.tv.setVisibility(View.GONE);
                holder.staus_iv.setVisibility(View.VISIBLE);
                break;
            case 7:
                if (fileSendCallBackMap.containsKey(String.valueOf(message.getClientMsgId()))) {
                    FlyFileSendCallback fileSendCallback = fileSendCallBackMap.get(String.valueOf(message.getClientMsgId()));
                    fileSendCallback.sendMessage = message;
                    fileSendCallback.viewHolder = holder;
                }
                holder.uploadLoad.setVisibility(View.VISIBLE);
                break;
            default:
                holder.uploadLoad.setVisibility(View.VISIBLE);
                sendVideoMessage(message, holder);
                break;
        }
    }

    private void handleVoiceMessage(final MsgItemModel message, final ViewHolder holder, final int position, View convertView) {
        // The label is the length in seconds followed by a double quote, so 5 seconds reads 5".
        holder.tv.setText(message.getSecond() + "\"");
        if (message.isEditStatus()) {
            holder.llEdit.setVisibility(View.VISIBLE);
            holder.tvEditContent.setText(message.getTextContent());
            holder.tvEditTiime.setText(DateUtils.timestampToHHmm(message.getTimestamp() * 1000L));
            if (message.getDirectType() == 1) {
                holder.ivEditRead.setVisibility(View.GONE);
                holder.gvLoadEdit.setVisibility(View.GONE);
            } else if (message.getStatus() == 7) {
                holder.ivEditRead.setVisibility(View.GONE);
                holder.gvLoadEdit.setVisibility(View.VISIBLE);
                GifDrawable drawable = (GifDrawable) holder.gvLoadEdit.getDrawable();
                drawable.setLoopCount(0);
            } else if (message.getStatus() == 5) {
                holder.ivEditRead.setVisibility(View.GONE);
                if (holder.staus_iv != null) {
                    holder.staus_iv.setVisibility(View.VISIBLE);
                }
            } else {
                holder.ivEditRead.setVisibility(View.VISIBLE);
                holder.gvLoadEdit.setVisibility(View.GONE);
                if (message.getSingleReadStatus() == 1) {
                    holder.ivEditRead.setImageResource(R.drawable.msg_reader);
                } else {
                    holder.ivEditRead.setImageResource(R.drawable.msg_unread);
                }
            }
        } else {
            holder.llEdit.setVisibility(View.GONE);
        }

        //根据语音时长调整气泡宽度和标记位置
        int seconds = Math.round(message.getSecond());
        ViewGroup.LayoutParams contentParams = holder.llChatcontent.getLayoutParams();
        RelativeLayout.LayoutParams markParams = (RelativeLayout.LayoutParams) holder.mark.getLayoutParams();
        // The bubble grows with the length: under 11 seconds, width = 162 * (s * 0.1 + 1.0) + 30
        // dp, so 5 s gives 243 px + 30 dp. From 11 seconds on, width = 162 * (s * 0.02 + 2.0) + 30
        // dp, so 20 s gives 388 px + 30 dp.
        if (seconds < 11) {
            contentParams.width = (int) (162 * (seconds * 0.1 + 1.0)) + DensityUtil.dip2px(context, 30.0f);
        } else {
            contentParams.width = (int) (162 * (seconds * 0.02 + 2.0)) + DensityUtil.dip2px(context, 30.0f);
        }
        int markMargin;
        // Positions the unread mark beside the bubble: 1 s gives 300, 2 to 9 s give 162 * s / 10 +
        // 310 (5 s gives 391), and any other length, 0 or 10 and above, gives 472. The margin is
        // on the right for sent rows and on the left for received rows.
        if (seconds == 1) {
            markMargin = 300;
        } else if (seconds >= 2 && seconds <= 9) {
            markMargin = (int) (162 * (seconds / 10.0)) + 310;
        } else {
            markMargin = 472;
        }
        if (message.getDirectType() == 0) {
            markParams.rightMargin = markMargin;
        } else {
            markParams.leftMargin = markMargin;
        }
        ViewGroup.LayoutParams playParams = holder.rtVoicePlay.getLayoutParams();
        playParams.width = contentParams.width;
        holder.mark.setLayoutParams(markParams);
        holder.llChatcontent.setLayoutParams(contentParams);
        holder.rtVoicePlay.setLayoutParams(playParams);

        if (holder.rtVoicePlay != null) {
            // Outside edit mode, FlyVoicePlayClickListener handles playback for the tap. In edit
            // mode, a tap toggles selection through rlBlankClick, and a long press opens the chat
            // menu.
            if (!isEdit) {
                FlyVoicePlayClickListener listener = new FlyVoicePlayClickListener(message, holder.iv,
                        holder.iv_read_status, holder.mark, this, activity, username);
                holder.rtVoicePlay.setOnClickListener(listener);
            } else {
                holder.rtVoicePlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.rlBlankClick != null) {
                            holder.rlBlankClick.performClick();
                        }
                    }
                });
                holder.rtVoicePlay.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showChatMenu(context, holder.llChatcontent, message);
                        return true;
                    }
                });
            }
        }

        //正在播放的语音显示动画
        if (activity instanceof FlyChatActivity && ((FlyChatActivity) activity).playMsgId != null
                && ((FlyChatActivity) activity).playMsgId.equals(message.getMsgId())
                && FlyVoicePlayClickListener.isPlaying) {
            // Only the row whose message id equals FlyChatActivity.playMsgId, while
            // FlyVoicePlayClickListener.isPlaying is set, gets the animated icon. Every other row
            // gets the static icon, so a recycled row drops the animation.
            if (message.getDirectType() == 1) {
                holder.iv.setImageResource(R.drawable.voice_from_icon);
            } else {
                holder.iv.setImageResource(R.drawable.voice_to_icon);
            }
            AnimationDrawable voiceAnimation = (AnimationDrawable) holder.iv.getDrawable();
            voiceAnimation.start();
        } else if (message.getDirectType() == 1) {
            holder.iv.setImageResource(R.drawable.chatfrom_voice_playing);
        } else {
            holder.iv.setImageResource(R.drawable.chatto_voice_playing);
        }

        //接收
        if (message.getDirectType() == 1) {
            Log.e("123qwe", "message.getIslisten():" + message.getIslisten());
            // Received voice messages show the unread dot until getIslisten is true, and show the
            // spinner for status 7. Each bind while the local path is empty asks LWDownloadManager
            // to download, keyed by the client message id.
            if (message.getIslisten()) {
                holder.iv_read_status.setVisibility(View.GONE);
            } else {
                holder.iv_read_status.setVisibility(View.VISIBLE);
            }
            System.err.println("it is receive msg");
            if (message.getStatus() == 7) {
                holder.pb.setVisibility(View.VISIBLE);
                System.err.println("!!!! back receive");
            } else {
                holder.pb.setVisibility(View.INVISIBLE);
            }
            if (TextUtils.isEmpty(message.getLocalpath())) {
                LWDownloadManager.getInstance().startDownload(message.getClientMsgId() + "", message.getSendUid() + "", message.getUrl());
            }
            return;
        }

        // For sent voice, the spinner is hidden whatever the status. Status 5 shows the error
        // icon, and any status outside 0, 2 to 5 and 7 starts the upload.
        holder.pb.setVisibility(View.GONE);
        switch (message.getStatus()) {
            case 0:
            case 2:
            case 3:
            case 4:
                if (holder.pb != null)
                    holder.pb.setVisibility(View.GONE);
                if (holder.staus_iv != null)
                    holder.staus_iv.setVisibility(View.GONE);
                break;
            case 5:
                if (holder.pb != null)
                    holder.pb.setVisibility(View.GONE);
                holder.staus_iv.setVisibility(View.VISIBLE);
                break;
            case 7:
                if (holder.pb != null)
                    holder.pb.setVisibility(View.GONE);
                break;
            default:
                sendVoiceMessage(message, holder);
                break;
        }
    }

    /**
     * Shows the file name with smiley spans and search highlighting, the size formatted by
     * TextFormater, and the edit overlay. Received files then show a downloaded or not-downloaded
     * label; sent files show their upload state.
     */
    private void handleFileMessage(final MsgItemModel message, final ViewHolder holder, final int position, View convertView) {

        String filePath = message.getLocalpath();
        Spannable extendedSpanText = SmileUtils.getSmiledText(context, message.getFilename());
        extendedSpanText = SmileUtils.setSearchStrSpannable(context, extendedSpanText, message.getSearchStr());
        holder.tv_file_name.setText(extendedSpanText,
                TextView.BufferType.SPANNABLE);
        holder.tv_file_size.setText(TextFormater.getDataSize(message.getSize()));

        if (message.isEditStatus()) {
            holder.llEdit.setVisibility(View.VISIBLE);
            holder.tvEditContent.setText(message.getTextContent());
            holder.tvEditTiime.setText(DateUtils.timestampToHHmm(message.getTimestamp() * 1000L));
            if (message.getDirectType() == 1) {
                holder.ivEditRead.setVisibility(View.GONE);
                holder.gvLoadEdit.setVisibility(View.GONE);
            } else {
                if (message.getStatus() == 7) {
                    holder.ivEditRead.setVisibility(View.GONE);
                    holder.gvLoadEdit.setVisibility(View.VISIBLE);
                    GifDrawable drawable = (GifDrawable)  holder.gvLoadEdit.getDrawable();
                    drawable.setLoopCount(0);
                } else if (message.getStatus() == 5) {
                    holder.ivEditRead.setVisibility(View.GONE);
                    if (holder.staus_iv != null) {
                        holder.staus_iv.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.ivEditRead.setVisibility(View.VISIBLE);
                    holder.gvLoadEdit.setVisibility(View.GONE);
                    if (message.getSingleReadStatus() == 1) {
                        holder.ivEditRead.setImageResource(R.drawable.msg_reader);
                    } else {
                        holder.ivEditRead.setImageResource(R.drawable.msg_unread);
                    }
                }
            }
        } else {
            holder.llEdit.setVisibility(View.GONE);
        }


        //判断是接收还是发送
        String downloadedProgress = context.getResources().getString(R.string.Have_downloaded);
        String didnotdownload = context.getResources().getString(R.string.Did_not_download);
        if (message.getDirectType() == 1) { //接收
            System.err.println("it is receive msg");
            // The downloaded label depends only on whether the local file exists now, so a file
            // deleted from storage reads as not downloaded again.
            if (filePath == null) {
                holder.tv_file_download_state.setText(didnotdownload);
            } else {
                if (new File(filePath).exists()) {
                    // 根据本地文件是否存在显示下载状态
                    holder.tv_file_download_state.setText(downloadedProgress);
                } else {
                    holder.tv_file_download_state.setText(didnotdownload);
                }
            }
            return;
        } else {
            int status = message.getStatus();

            // Sent file states: 0 and 2 to 4 hide the progress and error views, and 5 shows the
            // error icon. For 7, the running upload callback is rebound to this row. Any other
            // status starts the upload.
            switch (status) {
                case 0:
                case 2:
                case 3:
                case 4:
                    holder.pb.setVisibility(View.INVISIBLE);
                    holder.tv.setVisibility(View.INVISIBLE);
                        holder.staus_iv.setVisibility(View.INVISIBLE);
                    break;
                case 5:
                    holder.pb.setVisibility(View.INVISIBLE);
                    holder.tv.setVisibility(View.INVISIBLE);
                    holder.staus_iv.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    if (fileSendCallBackMap.containsKey(String.valueOf(message.getClientMsgId()))) {
                        FlyFileSendCallback fileSendCallback =  fileSendCallBackMap.get(String.valueOf(message.getClientMsgId()));
                        fileSendCallback.sendMessage = message;
                        fileSendCallback.viewHolder = holder;
                    }
                    break;
                default:
                    sendMsgInBackground(message,holder);
                    break;
            }
        }
    }

    /**
     * Opens the local copy when it exists and marks private messages as read. Otherwise it
     * downloads the file and opens it when the download succeeds. Errors and progress are ignored,
     * and an empty result path opens nothing.
     */
    private void fileMsgClick(final MsgItemModel message) {
        File file = null;
        String srcPath = message.getLocalpath();
        if (srcPath != null) {
            file = new File(srcPath);
        }

        if (file != null && file.exists()) {
            FileUtils.openFile(file, ((Activity) context));
            setMessageReadStatus(message);
            return;
        }


        LWDownloadManager.getInstance().startDownload(message.getClientMsgId() + "",  message.getSendUid() + "",
                message.getUrl(), new OssManager.ProgressCallback() {
                    @Override
                    public void onSuccessCallback(String key, String url, final String path) {
                        ItalkLog.d("fileMsg", "path:" + url);
                        ItalkLog.d("fileMsg", "result:" + path);
                        if (TextUtils.isEmpty(path)) {
                            return;
                        }

                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    message.setLocalpath(path);
                                    FileUtils.openFile(new File(path), (Activity) context);
                                    setMessageReadStatus(message);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }

                    @Override
                    public void onErrorCallback(String key, String url, String errMsg) {

                    }

                    @Override
                    public void onProgressCallback(double value) {

                    }
                }, false);
    }

    /**
     * Uploads a file message from the local path in getUrl(), so the URL and the holder's status
     * and progress views must be non-null. Files over 1024 * 1024 * 51 = 53,477,376 bytes are
     * marked failed with status 5, saved and announced by a toast. A 52,000,000-byte file still
     * uploads.
     */
    public void sendMsgInBackground(final MsgItemModel message, final ViewHolder holder) {
        holder.staus_iv.setVisibility(View.GONE);
        holder.pb.setVisibility(View.VISIBLE);

        File file = new File(message.getUrl());

        if (file.length() > 1024 * 1024 * 51) {
            message.setStatus(5);
            DataBaseManager.getInstance().updateMsg(message);
            notifyDataSetChanged();
            Toast.makeText(activity, "文件大于50M", Toast.LENGTH_LONG).show();
        } else {
            message.setStatus(7);
            FlyFileSendCallback fileSendCallback = new FlyFileSendCallback(activity, this);
            fileSendCallback.sendMessage = message;
            fileSendCallback.viewHolder = holder;
            // The callback is registered under the message's client message id so that a later bind
            // of the row can attach the new holder to it. A later upload with the same client
            // message id replaces this entry.
            fileSendCallBackMap.put(String.valueOf(message.getClientMsgId()), fileSendCallback);
            // uploadFile receives 2 for groups and 1 otherwise, the local id, and 6, the same
            // number as the file msgType. Picture, video and voice uploads pass 2, 3 and 4 in the
            // same way.
            FileTransferManager.getInstance().uploadFile(file, message.isGroup() ? 2 : 1, message.getLocalId(), 6, fileSendCallback);
        }
    }

    /**
     * Voice uploads use their own inline callback and are not added to fileSendCallBackMap, so
     * recycled rows are never rebound to them, and no size limit is applied.
     */
    public void sendVoiceMessage(final MsgItemModel message, final ViewHolder viewHolder) {
        if (viewHolder.staus_iv != null) {
            viewHolder.staus_iv.setVisibility(View.GONE);
        }
        if (viewHolder.pb != null) {
            viewHolder.pb.setVisibility(View.VISIBLE);
        }
        String[] files = message.getUrl().split("/");
        String realFileName = "";
        if (files != null && files.length > 0) {
            realFileName = System.currentTimeMillis() + "_" + files[files.length - 1];
        } else {
            realFileName = System.currentTimeMillis() + ".aac";
        }

        message.setStatus(7);
        File file = new File(message.getUrl());
        FileTransferManager.getInstance().uploadFile(file,  message.isGroup() ? 2 : 1, message.getLocalId(), 4, new RetrofitCallback<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    BaseResponse<MindFileInfo> baseResponse = MindFileInfo.jsonToMind(response.body().string());
                    // Response code 0 swaps the local path in the URL for the server's raw path,
                    // then sends the message through LWJNIManager. Code 60000 clears the stored
                    // login, starts the login screen as a fresh task, finishes the activity and
                    // marks the send failed. Any other code, or a body that fails to parse, marks
                    // it failed.
                    if (baseResponse.getCode() == 0) {
                        MindFileInfo mindFileInfo = baseResponse.getData();
                        message.setUrl(mindFileInfo.getRawPath());
                        LWJNIManager.getInstance().sendMsgItem(message);
                    } else if (baseResponse.getCode() == 60000) { //登录过期
                        UCManager.getInstance().clearLoginInfo();
                        Intent intent = new Intent(activity, LoginRegisterActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(intent);
                        activity.finish();
                        fileSendFail(message);
                    } else {
                        fileSendFail(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    fileSendFail(message);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("123qwe", "onFailure call:" + t.getMessage() + t.getStackTrace());
                t.printStackTrace();
                fileSendFail(message);
            }

            @Override
            public void onLoading(long total, long progress) {
                Log.e("123qwe", "onProgressCallback progress:" + progress + "total = " + total);
            }
        });
    }

    /**
     * Uploads a video from its local path. Any exception in the steps is only printed, so the
     * message keeps whatever status it had when the error occurred.
     */
    private void sendVideoMessage(final MsgItemModel message, final ViewHolder viewHolder) {
        try {
            viewHolder.staus_iv.setVisibility(View.GONE);
            viewHolder.pb.setVisibility(View.VISIBLE);
            viewHolder.tv.setVisibility(View.VISIBLE);
            viewHolder.tv.setText("0%");

            String[] files = message.getUrl().split("/");
            String realFileName = "";
            if (files != null && files.length > 0) {
                realFileName = files[files.length - 1];
            } else {
                realFileName = System.currentTimeMillis() + ".mp4";
            }

            Log.e("TAG", "sendVideoMessage :" + realFileName);

            File file = new File(message.getUrl());
            //超出大小限制时提示并不发送
            if (file.length() > 1024 * 1024 * 51) {
                message.setStatus(5);
                DataBaseManager.getInstance().updateMsg(message);
                notifyDataSetChanged();
                Toast.makeText(activity, "文件大于50M", Toast.LENGTH_LONG).show();
                return;
            }
            // A URL that already contains GloableParams.getBaseUrl() counts as uploaded: status 4
            // is saved, the list is redrawn, and no upload starts.
            if(message.getUrl().contains(GloableParams.getBaseUrl())){
                //已是服务器地址时不再上传
                message.setStatus(4);
                DataBaseManager.getInstance().updateMsg(message);
                notifyDataSetChanged();
                return;
            }

            // Status 7 is set before the callback is registered, so a bind that happens during the
            // upload takes the rebinding branch of handleVideoMessage rather than starting a
            // second upload.
            message.setStatus(7);

            FlyFileSendCallback fileSendCallback = new FlyFileSendCallback(activity, this);
            fileSendCallback.sendMessage = message;
            fileSendCallback.viewHolder = viewHolder;
            fileSendCallBackMap.put(String.valueOf(message.getClientMsgId()), fileSendCallback);
            FileTransferManager.getInstance().uploadFile(file, message.isGroup() ? 2 : 1, message.getLocalId(), 3, fileSendCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads an image after four checks in order: size limit, already-uploaded URL, a supported
     * format from FileUtil.getContainImageType, then registration of the callback under the client
     * message id.
     */
    private void sendPictureMessage(final MsgItemModel message, final ViewHolder viewHolder) {
        try {
            viewHolder.staus_iv.setVisibility(View.GONE);
            viewHolder.pb.setVisibility(View.VISIBLE);
            viewHolder.tv.setVisibility(View.VISIBLE);
            viewHolder.tv.setText("0%");

            // fileName, a time-based prefix plus the last path segment, is only logged and is not
            // passed to the upload.
            String fileName = System.currentTimeMillis() + "";
            String[] files = message.getUrl().split("/");
            if (files != null && files.length > 0) {
                fileName += "_" + files[files.length - 1];
            } else {
                fileName += ".jpg";
            }
            Log.e("TAG", "sendPictureMessage :" + fileName);

            File file = new File(message.getUrl());
            if (file.length() > 1024 * 1024 * 51) {
                message.setStatus(5);
                DataBaseManager.getInstance().updateMsg(message);
                notifyDataSetChanged();
                Toast.makeText(activity, "图片文件大于50M", Toast.LENGTH_LONG).show();
                return;
            }
            if(message.getUrl().contains(GloableParams.getBaseUrl())){
                //已是服务器地址时不再上传
                message.setStatus(4);
                DataBaseManager.getInstance().updateMsg(message);
                notifyDataSetChanged();
                return;
            }

            String type = FileUtil.getContainImageType(message.getUrl());
            // An unsupported format shows a toast and marks the message failed (status 5).
            if (TextUtils.isEmpty(type)) {
                message.setStatus(5);
                DataBaseManager.getInstance().updateMsg(message);
                notifyDataSetChanged();
                Toast.makeText(activity, "不支持的图片格式", Toast.LENGTH_LONG).show();
                return;
            }
            ItalkLog.sysOut("upload image file 格式：" + type);
            message.setStatus(7);

            FlyFileSendCallback fileSendCallback = new FlyFileSendCallback(activity, this);
            fileSendCallback.sendMessage = message;
            fileSendCallback.viewHolder = viewHolder;
            fileSendCallBackMap.put(String.valueOf(message.getClientMsgId()), fileSendCallback);
            FileTransferManager.getInstance().uploadFile(file, message.isGroup() ? 2 : 1, message.getLocalId(), 2, fileSendCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Received images show the placeholder first. The download is keyed by client message id and
     * sender id, and its callbacks do not touch the view.
     */
    private void startDownImage(final ImageView imageView, final MsgItemModel msg) {
        if (msg.getDirectType() == 1) {
            //接收：设置默认图片
            imageView.setImageResource(R.drawable.default_image);
        }
        Log.e("123qwe", "message.getFilename():" + msg.getFilename());
        LWDownloadManager.getInstance().startDownload(msg.getClientMsgId() + "",  msg.getSendUid() + "",
                msg.getUrl(), new OssManager.ProgressCallback() {
                    @Override
                    public void onSuccessCallback(String key, String url, String result) {
                    }

                    @Override
                    public void onErrorCallback(String key, String url, final String errMsg) {
                        Log.e("---图片下载失败---","");
                    }

                    @Override
                    public void onProgressCallback(double value) {

                    }
                }, true);
    }


    /**
     * Of its arguments, only msg.getLocalthumburl() decides what is shown: an existing file loads
     * through Glide, and a missing or empty path starts a download. It returns true in every case.
     */
    private boolean showImageView(String thumbernailPath, final ImageView iv, String localFullSizePath, String remoteDir, MsgItemModel msg) {
        Log.e("123qwe", "local = " + localFullSizePath + " thumbernailPath: " + thumbernailPath);

        Log.e("123qwe", "message.getLocalthumburl() = " + msg.getLocalthumburl());

        if (!TextUtils.isEmpty(msg.getLocalthumburl())) {
            if (new File(msg.getLocalthumburl()).exists()) {
                Glide.with(context).load(msg.getLocalthumburl()).into(iv);
            } else {
                startDownImage(iv, msg);
            }
        } else {
            startDownImage(iv, msg);
        }
        return true;
    }

    /**
     * 显示视频缩略图
     *
     * @param localThumb    本地缩略图路径
     * @param iamgeView     缩略图控件
     * @param remoteDirPath 远程缩略图路径
     */
    private void showVideoThumbView(String localThumb, final ImageView iamgeView,
                                    String remoteDirPath, MsgItemModel msg) {

        // Like showImageView, this decides only from msg.getLocalthumburl(): an existing file
        // loads through Glide, and anything else starts a download.
        if (!TextUtils.isEmpty(msg.getLocalthumburl())) {
            if (new File(msg.getLocalthumburl()).exists()) {
                Glide.with(context).load(msg.getLocalthumburl()).into(iamgeView);
            } else {
                startDownImage(iamgeView, msg);
            }
        } else {
            startDownImage(iamgeView, msg);
        }


    }

    /**
     * Saves status 5 on the calling thread, then redraws and shows the error toast on the UI
     * thread, so it can be called from upload callbacks on any thread.
     */
    private void fileSendFail(final MsgItemModel message) {
        message.setStatus(5);
        DataBaseManager.getInstance().updateMsg(message);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
                Toast.makeText(activity, activity.getResources().getString(R.string.file_upload_error), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Turns a comma-separated id string into group member models, keeping the order of the ids.
     * For example, 12,7 with members 7 and 12 gives [12, 7]. It returns null when the string is
     * empty or the conversation has no members. An id repeated in the string adds that member
     * twice, and unknown ids are skipped.
     */
    private List<GroupMemberModel> getAtMembersByIds(String atIds) {
        if (TextUtils.isEmpty(atIds)) {
            return null;
        }
        if (conversation.getGroupMembers() == null || conversation.getGroupMembers().size() == 0) {
            return null;
        }
        List<GroupMemberModel> atMembers = null;
        String[] ids = atIds.split(",");
        List<GroupMemberModel> members = conversation.getGroupMembers();
        atMembers = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            for (int j = 0; j < members.size(); j++) {
                if (ids[i].equals(String.valueOf(members.get(j).getUid()))) {
                    atMembers.add(members.get(j));
                }
            }
        }
        return atMembers;
    }

    /**
     * Acts only for messages whose isPrivate is 1. It reloads the stored copy by client message
     * id, sets read status 1 and a destroy time in whole seconds (5,000,123 ms gives 5,000), and
     * saves it. The passed-in object itself is not changed.
     */
    public static void setMessageReadStatus(MsgItemModel message) {
        if (message.getIsPrivate() == 1) {
            MsgItemModel msgItemModel = DataBaseManager.getInstance().getMsgItemByClientId(message.getClientMsgId());
            if (msgItemModel != null) {
                msgItemModel.setReadStatus(1);
                msgItemModel.setDestroyTime((System.currentTimeMillis() / 1000l));
                DataBaseManager.getInstance().updateMsg(msgItemModel);
                ItalkLog.sysOut("私密聊天-设置已读状态：");
            }
        }

    }

    /**
     * Returns the duration metadata string, in milliseconds, or null when the file has none.
     * setDataSource failures propagate to the caller, and the retriever is released in every case.
     */
    public static String getVideoDuration(String filePath) {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {
            retr.setDataSource(filePath);
            String length = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            ItalkLog.sysOut("私密聊天-视频长度：" + length);
            return length;
        } finally {
            try {
                retr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collects every image and video in the conversation, in list order, and finds the tapped
     * one's index by client message id. For example, text, image A, video B, text, image C with C
     * tapped gives index 2. The index stays 0 if the message is not found. The list travels as a
     * Serializable extra.
     */
    private void startBrowserActivity(MsgItemModel message) {
        Intent intent = new Intent(context, ImageVideoBrowserActivity.class);
        List<MsgItemModel> list = new ArrayList<>();
        int position = 0;
        int index = 0;
        for (MsgItemModel msg : conversation.getMsgItems()) {
            if (msg.getMsgType() == 2 || msg.getMsgType() == 3) {
                list.add(msg);
                if (msg.getClientMsgId() == message.getClientMsgId()) {
                    position = index;
                }
                index++;
            }
        }

        intent.putExtra("key_msg_index", position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_msg_items", (Serializable) list);
        intent.putExtras(bundle);

        activity.startActivity(intent);
    }

    /**
     * Allows only one sender lookup at a time; rows that miss while a lookup is pending skip the
     * fetch. Because a successful fetch redraws the list, any sender still missing is fetched on
     * that later bind.
     */
    private boolean isRequestContact = false;

    private void getFriendInfo(long uid) {

        if (isRequestContact) {
            return;
        }

        isRequestContact = true;

        HashMap<String, String> map = new HashMap<>();
        map.put("tokenId", UCManager.getInstance().getTokenId());
        map.put("uid", String.valueOf(uid));
        // A response that converts to a ContactModel is marked as a stranger (setStranger(1)),
        // saved and followed by a redraw, which lets the header lookup in getView find it. Both
        // the success path and the error path clear the in-flight flag.
        HttpUtils.doPostFormMap(context, "/user/userInfo", map, false, 5, new com.ixsazo.yxchat.http.Response<Object>() {
            @Override
            public void next(Object o, int requestCode) throws IOException {
                isRequestContact = false;
                ContactModel contactModel = (ContactModel) o;
                if (contactModel != null) {
                    contactModel.setStranger(1);
                    DataBaseManager.getInstance().saveOrUpdateContact(contactModel);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void error(ResponseErrorException e, int requestCode) {
                isRequestContact = false;
            }

            @Override
            public Type getTypeToken(int requestCode) {
                return new TypeToken<BaseResponse<ContactModel>>() {
                }.getType();
            }
        });
    }

    /**
     * Gives the one-line preview used for mixed-message children. Text and reply children (0, 21)
     * show their text body. Pictures, videos, voice, files and cards show fixed labels. Nested
     * mixed messages (19) show their title or a default title. Unknown types give an empty string.
     */
    public static String getMessageDigest(final Context context, MixedMsgListItemModel mmi) {
        String digest = "";
        switch (mmi.getMsgType()) {
            case 0:
            case 21:
                digest = mmi.getTextBody();
                break;
            case 2:
                digest = context.getString(R.string.picture);
                break;
            case 3:
                digest = context.getString(R.string.video);
                break;
            case 4:
                digest = context.getString(R.string.voice_msg);
                break;
            case 6:
                digest = context.getString(R.string.file);
                break;
            case 19:
                digest = TextUtils.isEmpty(mmi.getTitle()) ? context.getString(R.string.mixedmsg_title_default) : mmi.getTitle();
                break;
            case 45:
                digest = context.getString(R.string.card_message);
                break;
            default:
                System.err.println("error, unknow type");
                digest = "";
                break;
        }
        return digest;

    }

    /**
     * Told after every selection change in edit mode, with the message whose state just flipped.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(MsgItemModel message);
    }

    /**
     * Receives the reply, edit and stick actions from the chat menus. A null listener makes these
     * actions do nothing.
     */
    public interface OnChatDialogItemClickListener{
        void onItemReply(MsgItemModel message);
        void onItemEdit(MsgItemModel message);
        void onItemStick(MsgItemModel message);
    }


    /**
     * Identifies the chosen menu action by comparing the item's title with string resources, so
     * the menu built by ShowChatMenuManager must use exactly these strings. Delete acts at once,
     * stick and unstick go to the same listener method, and more enters multi-select only when not
     * already in it.
     */
    private void showChatMenu(final Context context, View clickView, final MsgItemModel msgItem) {
        ShowChatMenuManager.getInstance().showPopWindow(context, clickView, msgItem, new ChatMsgMenuPopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                if (context.getString(R.string.yx_chatmenu_copy).equals(item.getmTitle())) {
                    EventBus.getDefault().post(new FlyMsgEvent("type_chat_copy", msgItem));
                } else if (context.getString(R.string.yx_chatmenu_reply).equals(item.getmTitle())) {

                    if (onChatDialogItemClickListener != null) {
                        onChatDialogItemClickListener.onItemReply(msgItem);
                    }
                } else if (context.getString(R.string.yx_chatmenu_revok).equals(item.getmTitle())) {
                    EventBus.getDefault().post(new FlyMsgEvent("type_chat_revoke", msgItem));
                } else if (context.getString(R.string.yx_chatmenu_forward).equals(item.getmTitle())) {
                    FlyMsgEvent event = new FlyMsgEvent("type_chat_forward", null);
                    List<MsgItemModel> msgList = new ArrayList<>();
                    msgList.add(msgItem);
                    event.setMsgItems(msgList);
                    EventBus.getDefault().post(event);
                } else if (context.getString(R.string.yx_chatmenu_del).equals(item.getmTitle())) {
                    showDeleteDialog(msgItem);
                } else if (context.getString(R.string.message_stick).equals(item.getmTitle())
                        || context.getString(R.string.message_stick_off).equals(item.getmTitle())) {
                    if (onChatDialogItemClickListener != null) {
                        onChatDialogItemClickListener.onItemStick(msgItem);
                    }
                } else if (context.getString(R.string.yx_chatmenu_more).equals(item.getmTitle())) {
                    if (!isEdit) {
                        StartEdit(msgItem);
                    }
                }
            }
        });
    }

}
