package com.ixsazo.yxchat.framework.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.App;
import com.ixsazo.yxchat.MyActivityManager;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.event.CommentEvent;
import com.ixsazo.yxchat.event.InputEvent;
import com.ixsazo.yxchat.gson.group.GroupProfile;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.master.activity.ForwardMsgsActivity;
import com.ixsazo.yxchat.master.activity.wallet.helper.RedPackageHelper;
import com.ixsazo.yxchat.master.adapter.FlyMessageAdapter;
import com.ixsazo.yxchat.master.base.ConstantConfig;
import com.ixsazo.yxchat.master.event.FlyMessageEvent;
import com.ixsazo.yxchat.master.event.FlyMsgEvent;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.LocalNorificationManager;
import com.ixsazo.yxchat.master.manager.SendLocalMessageManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.AddFriendItemModel;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.model.ConversationModel;
import com.ixsazo.yxchat.master.model.MixedMsgListItemModel;
import com.ixsazo.yxchat.master.model.MsgContentModel;
import com.ixsazo.yxchat.master.model.MsgInfoItemGroupModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.ixsazo.yxchat.utils.HandleMsgUtil;
import com.ixsazo.yxchat.utils.ItalkLog;
import com.ixsazo.yxchat.utils.NotifyAndVoiceUtil;
import com.ixsazo.yxchat.utils.ShowNameUtils;
import com.jd.wly.intercom.AudioActivity;
import com.network.link.queue.LinkQueue;
import com.network.protocol.ItalkMindMessage;
import com.network.protocol.link.body.HeaderMessage;
import com.network.protocol.link.body.PushMessage;
import com.network.protocol.link.body.SendItalkMessage;
import com.network.protocol.link.body.SystemMessage;
import com.network.protocol.link.body.VoiceMessage;
import com.network.protocol.link.parse.ProtocolBodyParseHelper;
import com.network.utils.ClientTools;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

/**
 * The message engine: turns outgoing chat messages and call signalling into link frames for
 * LinkQueue, and handles every frame the link delivers beyond auth and heartbeat (LinkService
 * passes them to receiveTCPMessage). Received frames are handled on the main thread, where the
 * messages are stored through DataBaseManager and announced with the FlyMsgEvent /
 * FlyMessageEvent events the screens follow.
 * <p>
 * Link commands used here (ProtocolBodyParseHelper):
 * <pre>
 * SEND_MSG           c→s  SendItalkMessage.ItalkMessage, header.messageId = clientMsgId
 * SEND_MSG_ACK       s→c  PushMessage.MsgAckMessage (server msgId, orderId), header.messageId = clientMsgId
 * SEND_MSG_FAIL      s→c  SystemMessage.NoticeMessage, noticeType = reason, header.messageId = clientMsgId
 * MSG_PUSH           s→c  SendItalkMessage.ItalkMessage with the server's msgId, orderId, timestamp
 * MSG_PUSH_ACK       c→s  PushMessage.MsgAckMessage of the pushed message
 * MSG_READ           both PushMessage.MsgAckMessage: read up to msgId (c→s recId = peer, s→c recId = reader)
 * NOTICE             both SystemMessage.NoticeMessage: 1 red packet opened, 2/3 typing text/voice, 4 typing stopped;
 *                    s→c 21 friend request from uid, 22 uid accepted the user's request,
 *                         23 uid cleared the chat with the user on both sides (header isPrivate)
 *                         s→c group notices 10 to 14 (GroupLinkEvents)
 * SEND_VOICE_REQ     c→s  VoiceMessage.VoiceReq (callee)
 * RECEIVE_VOICE_REQ  s→c  VoiceMessage.VoiceReq (caller)
 * RECEIVE_VOICE_ACK  c→s  VoiceMessage.VoiceAck (2 reject/cancel, 3 accept, 4 busy)
 * SEND_VOICE_ACK     s→c  VoiceMessage.VoiceAck (ret = action for VoiceListener.voiceReturn)
 * VOICE_CONNECT_INFO s→c  VoiceMessage.VoiceConnectInfo
 * </pre>
 * The chat message's content travels as JSON with the keys of MsgContentModel; a mixed message
 * (type 19) carries its entries as MixedMessage.
 */
public class LWJNIManager {

    private static final String TAG = "LWJNIManager";

    /** A sent message without an answer from the server within this time counts as failed. */
    private static final long SEND_TIMEOUT_MS = 30 * 1000;

    /** Reasons of a refused message; the same codes as the show_error_toast event. */
    public static final int SEND_ERROR_CALL_BLOCKED = 1;
    public static final int SEND_ERROR_MSG_BLOCKED = 2;
    public static final int SEND_ERROR_NOT_FRIEND = 3;
    public static final int SEND_ERROR_BLACKLISTED = 4;

    /** noticeType values of SystemMessage.NoticeMessage. */
    public static final int NOTICE_RED_PACKET_OPENED = 1;
    public static final int NOTICE_INPUT_TEXT = 2;
    public static final int NOTICE_INPUT_VOICE = 3;
    public static final int NOTICE_INPUT_STOP = 4;
    public static final int NOTICE_FRIEND_REQUEST = 21;
    public static final int NOTICE_FRIEND_ACCEPTED = 22;
    public static final int NOTICE_CHAT_CLEARED = 23;

    private static final LWJNIManager instance = new LWJNIManager();

    /**
     * The call in progress: the peer's uid (set by the call page) and, once the server has paired
     * the call, the voice relay's address and this side's credentials. VoiceService and
     * VoiceClientHandler read them to connect.
     */
    public volatile String friendUid;
    public volatile String host;
    public volatile int port;
    public volatile String authId;
    public volatile String sessionId;

    private volatile VoiceListener voiceListener;

    /** Sent messages waiting for SEND_MSG_ACK or SEND_MSG_FAIL, by clientMsgId. */
    private final Map<Long, PendingSend> pendingSends = new ConcurrentHashMap<>();

    /**
     * One sending of a message; a resend makes a new one, so the first sending's timeout no
     * longer applies.
     */
    private static class PendingSend {
        final MsgItemModel model;

        PendingSend(MsgItemModel model) {
            this.model = model;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    private LWJNIManager() {
    }

    public static LWJNIManager getInstance() {
        return instance;
    }

    /**
     * The call page registers itself here; a later registration replaces the earlier one.
     */
    public void registerVoiceListener(VoiceListener listener) {
        this.voiceListener = listener;
    }

    /**
     * Queues a ready frame for the link; it goes out once the link is connected and authenticated.
     */
    public boolean sendMessage(ItalkMindMessage message) {
        boolean queued = LinkQueue.INSTANCE.enqueue(message);
        if (!queued) {
            ItalkLog.e(TAG, "link queue full, frame dropped, cmd " + message.getHeader().getCmdType());
        }
        return queued;
    }

    // ------------------------------------------------------------------ sending messages

    /**
     * Sends a chat message. A recall (type 5) only tells the server which message to withdraw;
     * any other message is marked as sending (status 7, also in its stored row if there is one)
     * and waits for the server's answer, which sets status 4 and the server msgId, or 5 on refusal
     * or timeout.
     */
    public void sendMsgItem(final MsgItemModel model) {
        if (model == null) {
            return;
        }
        if (model.getMsgType() == 5) {
            // The recall gets its own client id; the model still carries the recalled message's.
            sendMessage(buildChatFrame(model, ClientTools.getId()));
            return;
        }
        model.setStatus(7);
        if (DataBaseManager.getInstance().getMsgItemByClientId(model.getClientMsgId()) != null) {
            DataBaseManager.getInstance().updateMsg(model);
        }
        final long clientMsgId = model.getClientMsgId();
        final PendingSend pending = new PendingSend(model);
        pendingSends.put(clientMsgId, pending);
        if (!sendMessage(buildChatFrame(model, clientMsgId))) {
            handleSendErrorMessage(0, model);
            return;
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pendingSends.get(clientMsgId) == pending) {
                    ItalkLog.e(TAG, "no answer for message " + clientMsgId);
                    handleSendErrorMessage(0, model);
                }
            }
        }, SEND_TIMEOUT_MS);
    }

    /**
     * Sends a failed message again, as it is, and shows it as sending.
     */
    public void resendMsgItem(MsgItemModel model) {
        if (model == null) {
            return;
        }
        if (model.getSendFailType() != 0) {
            model.setSendFailType(0);
            // 0 is the column's default, which LitePal writes only through setToDefault.
            MsgItemModel values = new MsgItemModel();
            values.setToDefault("sendFailType");
            values.updateAll("jid = ? and clientMsgId = ?", String.valueOf(UCManager.getInstance().getUserId()),
                    String.valueOf(model.getClientMsgId()));
        }
        sendMsgItem(model);
        EventBus.getDefault().post(new FlyMsgEvent(FlyMsgEvent.EVENT_UPDATE_MSG_STATUS, model));
    }

    /**
     * Marks a sent message as failed (status 5) in memory and in its stored row, and redraws it.
     * errorCode is the server's reason (1 to 4 also show their toast on the main screen); 0 means
     * no answer or a local failure. A null model only shows the toast.
     */
    public void handleSendErrorMessage(int errorCode, MsgItemModel model) {
        if (errorCode >= SEND_ERROR_CALL_BLOCKED && errorCode <= SEND_ERROR_BLACKLISTED) {
            CommentEvent toast = new CommentEvent(CommentEvent.SHOW_ERROR_TOAST);
            toast.setParamLong(errorCode);
            EventBus.getDefault().post(toast);
        }
        if (model == null) {
            return;
        }
        pendingSends.remove(model.getClientMsgId());
        model.setStatus(5);
        DataBaseManager.getInstance().updateMsg(model);
        if (errorCode > 0) {
            model.setSendFailType(errorCode);
            DataBaseManager.getInstance().updateSendFailTypeStatus(errorCode, model.getClientMsgId());
        }
        EventBus.getDefault().post(new FlyMsgEvent(FlyMsgEvent.EVENT_UPDATE_MSG_STATUS, model));
        EventBus.getDefault().post(new FlyMessageEvent("event_update_conversation"));
    }

    /**
     * Tells a one-to-one peer that the user is typing (NOTICE_INPUT_TEXT / NOTICE_INPUT_VOICE) or
     * has stopped (NOTICE_INPUT_STOP).
     */
    public void sendInputStatus(long peerUid, int noticeType) {
        SystemMessage.NoticeMessage notice = SystemMessage.NoticeMessage.newBuilder()
                .setUid(UCManager.getInstance().getUserId())
                .setRecType(1)
                .setRecId(peerUid)
                .setNoticeType(noticeType)
                .build();
        ItalkMindMessage frame = ClientTools.fetchRawMessage(ClientTools.getId(), ProtocolBodyParseHelper.NOTICE.getCode());
        frame.setBody(notice);
        sendMessage(frame);
    }

    /**
     * The SEND_MSG frame of a message: routing fields, the content as MsgContentModel JSON and,
     * for a mixed message, its entries.
     */
    private ItalkMindMessage buildChatFrame(MsgItemModel model, long clientMsgId) {
        SendItalkMessage.ItalkMessage.Builder builder = SendItalkMessage.ItalkMessage.newBuilder()
                .setClientMsgId(clientMsgId)
                .setSendUid(UCManager.getInstance().getUserId())
                .setRecType(model.isGroup() ? 2 : 1)
                .setRecId(model.getLocalId())
                .setMsgType(model.getMsgType())
                .setIsPrivate(model.getIsPrivate())
                .setTimestamp(model.getTimestamp())
                .setContent(buildContent(model));
        if (model.getMsgType() == 19) {
            builder.addAllMsgList(ForwardMsgsActivity.transformLocalMixed(model));
        }
        HeaderMessage.ItalkMindHeader header = HeaderMessage.ItalkMindHeader.newBuilder()
                .setMessageId(clientMsgId)
                .setCmdType(ProtocolBodyParseHelper.SEND_MSG.getCode())
                .setIsPrivate(model.getIsPrivate())
                .build();
        return new ItalkMindMessage(header, builder.build());
    }

    /**
     * The message's content under the key names of MsgContentModel, which setMsgContent reads on
     * the receiving side.
     */
    private String buildContent(MsgItemModel model) {
        JsonObject content = new JsonObject();
        int msgType = model.getMsgType();
        putString(content, "textMsg", model.getText());
        putString(content, "textContent", model.getTextContent());
        if (msgType == 5) {
            // The recalled message.
            content.addProperty("msgId", model.getMsgId());
        } else if (model.getReferenceMsgId() != 0) {
            content.addProperty("msgId", model.getReferenceMsgId());
        }
        if (msgType == 45) {
            putString(content, "avatar", model.getUrl());
            putString(content, "firstName", model.getFilename());
            content.addProperty("cardId", model.getCardId());
            content.addProperty("cardType", model.getCardType());
        } else {
            putString(content, "rawRemotePath", model.getUrl());
            putString(content, "filename", model.getFilename());
            if (msgType == 6) {
                putString(content, "remotepath", model.getUrl());
            }
        }
        putString(content, "thumbRemotePath", model.getThumburl());
        content.addProperty("width", model.getWidth());
        content.addProperty("height", model.getHeight());
        content.addProperty("duration", model.getSecond());
        content.addProperty("size", model.getSize());
        content.addProperty("oprType", model.getOprType());
        content.addProperty("type", model.getType());
        content.add("atList", idList(model.getAtList()));
        content.add("targets", idList(model.getTargets()));
        if (!model.isGroup()) {
            content.addProperty("recUid", model.getLocalId());
        }
        putString(content, "title", model.getTitle());
        putString(content, "tradeId", model.getTradeId());
        putString(content, "tradeType", model.getTradeType());
        putString(content, "parentId", model.getParentId());
        content.addProperty("cash", model.getCash());
        content.addProperty("num", model.getNum());
        content.addProperty("packetType", model.getPacketType());
        if (model.getDestroySeconds() > 0) {
            content.addProperty("destroySeconds", model.getDestroySeconds());
        }
        return content.toString();
    }

    private static void putString(JsonObject object, String key, String value) {
        if (value != null) {
            object.addProperty(key, value);
        }
    }

    /**
     * "12,34" gives [12, 34]; empty text gives [].
     */
    private static JsonArray idList(String ids) {
        JsonArray array = new JsonArray();
        if (!TextUtils.isEmpty(ids)) {
            for (String id : ids.split(",")) {
                String trimmed = id.trim();
                if (trimmed.length() > 0) {
                    try {
                        array.add(Long.parseLong(trimmed));
                    } catch (NumberFormatException e) {
                        ItalkLog.e(TAG, "bad id in list: " + trimmed);
                    }
                }
            }
        }
        return array;
    }

    /**
     * Tells a one-to-one peer that the user has read their messages up to maxMsgId.
     */
    public void sendReadReceipt(long peerUid, long maxMsgId, int isPrivate) {
        PushMessage.MsgAckMessage read = PushMessage.MsgAckMessage.newBuilder()
                .setRecType(1)
                .setRecId(peerUid)
                .setMsgId(maxMsgId)
                .build();
        HeaderMessage.ItalkMindHeader header = HeaderMessage.ItalkMindHeader.newBuilder()
                .setMessageId(ClientTools.getId())
                .setCmdType(ProtocolBodyParseHelper.MSG_READ.getCode())
                .setIsPrivate(isPrivate)
                .build();
        sendMessage(new ItalkMindMessage(header, read));
    }

    // ------------------------------------------------------------------ call signalling

    /**
     * Calls userId; the answer comes to the registered VoiceListener.
     */
    public void requestVioce(String userId, String sessionId, int isPrivate) {
        VoiceMessage.VoiceReq req = VoiceMessage.VoiceReq.newBuilder()
                .setUid(Long.parseLong(userId))
                .setSessionId(sessionId)
                .setIsPrivate(isPrivate)
                .build();
        ItalkMindMessage frame = ClientTools.fetchRawMessage(ClientTools.getId(), ProtocolBodyParseHelper.SEND_VOICE_REQ.getCode());
        frame.setBody(req);
        sendMessage(frame);
    }

    /**
     * Answers a call (3 accept, 2 reject, 4 busy) or withdraws an own pending call (2).
     */
    public void responseVioce(String userId, String sessionId, int ret) {
        VoiceMessage.VoiceAck ack = VoiceMessage.VoiceAck.newBuilder()
                .setRet(ret)
                .setUid(Long.parseLong(userId))
                .setSessionId(sessionId == null ? "" : sessionId)
                .build();
        ItalkMindMessage frame = ClientTools.fetchRawMessage(ClientTools.getId(), ProtocolBodyParseHelper.RECEIVE_VOICE_ACK.getCode());
        frame.setBody(ack);
        sendMessage(frame);
    }

    // ------------------------------------------------------------------ receiving

    /**
     * Entry for every link frame other than auth and heartbeat replies; called on the link's
     * thread.
     */
    public void receiveTCPMessage(final ItalkMindMessage message) {
        if (message == null || message.getHeader() == null) {
            return;
        }
        int cmd = message.getHeader().getCmdType();
        // The delivery is confirmed at once, so the server does not push it again.
        if (cmd == ProtocolBodyParseHelper.MSG_PUSH.getCode()) {
            SendItalkMessage.ItalkMessage body = (SendItalkMessage.ItalkMessage) message.getBody();
            PushMessage.MsgAckMessage ack = PushMessage.MsgAckMessage.newBuilder()
                    .setRecType(body.getRecType())
                    .setRecId(body.getRecId())
                    .setOrderId(body.getOrderId())
                    .setMsgId(body.getMsgId())
                    .build();
            ItalkMindMessage frame = ClientTools.fetchRawMessage(ClientTools.getId(), ProtocolBodyParseHelper.MSG_PUSH_ACK.getCode());
            frame.setBody(ack);
            sendMessage(frame);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    dispatch(message);
                } catch (Exception e) {
                    ItalkLog.e(TAG, "failed to handle link frame, cmd " + message.getHeader().getCmdType() + ": " + e);
                }
            }
        });
    }

    private void dispatch(ItalkMindMessage message) {
        int cmd = message.getHeader().getCmdType();
        Object body = message.getBody();
        if (cmd == ProtocolBodyParseHelper.SEND_MSG_ACK.getCode()) {
            handleSendAck(message.getHeader().getMessageId(), (PushMessage.MsgAckMessage) body);
        } else if (cmd == ProtocolBodyParseHelper.SEND_MSG_FAIL.getCode()) {
            handleSendFail(message.getHeader().getMessageId(), (SystemMessage.NoticeMessage) body);
        } else if (cmd == ProtocolBodyParseHelper.MSG_PUSH.getCode()) {
            handlePushedMessage((SendItalkMessage.ItalkMessage) body);
        } else if (cmd == ProtocolBodyParseHelper.NOTICE.getCode()) {
            handleNotice((SystemMessage.NoticeMessage) body, message.getHeader().getIsPrivate());
        } else if (cmd == ProtocolBodyParseHelper.MSG_READ.getCode()) {
            handleRead(((PushMessage.MsgAckMessage) body).getRecId(), ((PushMessage.MsgAckMessage) body).getMsgId(),
                    message.getHeader().getIsPrivate());
        } else if (cmd == ProtocolBodyParseHelper.RECEIVE_VOICE_REQ.getCode()) {
            handleCallIn((VoiceMessage.VoiceReq) body);
        } else if (cmd == ProtocolBodyParseHelper.SEND_VOICE_ACK.getCode()) {
            VoiceMessage.VoiceAck ack = (VoiceMessage.VoiceAck) body;
            VoiceListener listener = voiceListener;
            if (listener != null && AudioActivity.getAudioActive()) {
                listener.voiceReturn(ack.getUid(), ack.getRet());
            }
        } else if (cmd == ProtocolBodyParseHelper.VOICE_CONNECT_INFO.getCode()) {
            VoiceMessage.VoiceConnectInfo info = (VoiceMessage.VoiceConnectInfo) body;
            VoiceListener listener = voiceListener;
            if (listener != null && AudioActivity.getAudioActive()) {
                listener.voiceConnectInfo(info.getHost(), info.getPort(), info.getAuthId(), info.getSessionId());
            }
        } else {
            ItalkLog.sysOut("link frame not handled, cmd " + cmd);
        }
    }

    /**
     * The server took the message: it gets the server's msgId and status 4.
     */
    private void handleSendAck(long clientMsgId, PushMessage.MsgAckMessage ack) {
        PendingSend pending = pendingSends.remove(clientMsgId);
        // The object on screen is updated too, not only the stored row.
        MsgItemModel model = pending != null ? pending.model
                : DataBaseManager.getInstance().getMsgItemByClientId(clientMsgId);
        if (model == null) {
            return;
        }
        model.setMsgId(ack.getMsgId());
        model.setOrderId(ack.getOrderId());
        model.setStatus(4);
        DataBaseManager.getInstance().updateMsgId(model);
        EventBus.getDefault().post(new FlyMsgEvent(FlyMsgEvent.EVENT_UPDATE_MSG_STATUS, model));
        EventBus.getDefault().post(new FlyMessageEvent("event_update_conversation"));
    }

    private void handleSendFail(long clientMsgId, SystemMessage.NoticeMessage notice) {
        PendingSend pending = pendingSends.get(clientMsgId);
        MsgItemModel model = pending != null ? pending.model
                : DataBaseManager.getInstance().getMsgItemByClientId(clientMsgId);
        handleSendErrorMessage(notice.getNoticeType(), model);
    }

    /**
     * A message from someone else, or one of the user's own sent elsewhere or echoed by the
     * server, is turned into a MsgItemModel and stored, except recalls and the wallet notices that
     * only change stored messages.
     */
    private void handlePushedMessage(SendItalkMessage.ItalkMessage body) {
        MsgItemModel item = toMsgItem(body);
        int msgType = item.getMsgType();
        if (msgType == 5) {
            handleRecall(item);
            return;
        }
        switch (msgType) {
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 43:
            case 44:
            case 46:
            case 47:
                // These notices update or create the wallet messages themselves.
                RedPackageHelper.getInstance().handleRedpacketNotices(item);
                return;
            case 35:
                // Sets the notice's text and marks the packet grabbed; the notice is shown too.
                RedPackageHelper.getInstance().handleRedpacketNotices(item);
                break;
            default:
                break;
        }
        storeAndAnnounce(item);
        if (msgType == 17 && item.getIsPrivate() == 1) {
            // The peer set the private chat's burn-after-reading time.
            DataBaseManager.getInstance().updateConversationDestroyTiem(Long.valueOf("9" + item.getLocalId()),
                    (int) item.getDestroySeconds());
            EventBus.getDefault().post(new FlyMsgEvent(FlyMsgEvent.UPDATE_DESTROY_TIME, item));
        }

        long gid = item.getLocalId();
        MsgContentModel content = item.getMsgContent();
        List<Long> uids = content != null && content.getTargets() != null ? content.getTargets() : new ArrayList<Long>();
        long oprId = content != null ? content.getFromUid() : item.getSendUid();
        GroupLinkEvents.handleEvent(msgType);
        // Group events get their text once the names involved are known.
        if (msgType == 11 && item.getType() == 1) {
            HandleMsgUtil.handleCreateGroupMsg(oprId, gid, uids, item);
        } else if (msgType == 11 && item.getType() == 2 && uids.size() > 0) {
            HandleMsgUtil.handleRemoveGroupMsg(oprId, gid, uids, item);
        } else if (msgType == 25) {
            HandleMsgUtil.handleChangeGroupMsg(oprId, gid, uids, item);
            GroupLinkEvents.refreshProfile(String.valueOf(gid));
        }
    }

    private MsgItemModel toMsgItem(SendItalkMessage.ItalkMessage body) {
        long myUid = UCManager.getInstance().getUserId();
        boolean isGroup = body.getRecType() == 2;
        boolean mine = body.getSendUid() == myUid;
        MsgItemModel item = new MsgItemModel();
        item.setMsgId(body.getMsgId());
        item.setClientMsgId(body.getClientMsgId());
        item.setSendUid(body.getSendUid());
        item.setTimestamp(body.getTimestamp());
        item.setOrderId(body.getOrderId());
        item.setMsgType(body.getMsgType());
        item.setIsPrivate(body.getIsPrivate());
        item.setGroup(isGroup);
        item.setChatType(isGroup ? 2 : 1);
        item.setJid(myUid);
        item.setDirectType(mine ? 0 : 1);
        // Rows are filed under the group, or under the other person of a one-to-one chat.
        item.setLocalId(isGroup || mine ? body.getRecId() : body.getSendUid());
        item.setStatus(4);
        item.setUnread(!mine);

        MsgContentModel content = null;
        if (!TextUtils.isEmpty(body.getContent())) {
            content = gson.fromJson(body.getContent(), MsgContentModel.class);
        }
        if (content == null) {
            content = new MsgContentModel();
        }
        if (body.getMsgListCount() > 0) {
            content.setMsgList(toMixedList(body.getMsgListList()));
        }
        item.setMsgContent(content);
        item.setDestroySeconds(content.getDestroySeconds());
        if (content.getAtList() != null && content.getAtList().size() > 0) {
            StringBuilder at = new StringBuilder();
            for (Long uid : content.getAtList()) {
                if (at.length() > 0) {
                    at.append(",");
                }
                at.append(uid);
            }
            item.setAtList(at.toString());
        }
        return item;
    }

    private List<MixedMsgListItemModel> toMixedList(List<SendItalkMessage.MixedMessage> mixed) {
        List<MixedMsgListItemModel> list = new ArrayList<>();
        for (SendItalkMessage.MixedMessage m : mixed) {
            MixedMsgListItemModel entry = new MixedMsgListItemModel();
            entry.setSendUid(m.getSendUid());
            entry.setSendName(m.getSendName());
            entry.setMsgType(m.getMsgType());
            entry.setTimestamp(m.getTimestamp());
            entry.setMsgId(m.getMsgId());
            entry.setClientMsgId(m.getClientMsgId());
            entry.setTextBody(m.getTextBody());
            entry.setThumbRemotePath(m.getThumbRemotePath());
            entry.setRawRemotePath(m.getRawRemotePath());
            entry.setWidth(m.getWidth());
            entry.setHeight(m.getHeight());
            entry.setFilename(m.getFilename());
            entry.setDuration(m.getDuration());
            entry.setRemotepath(m.getRemotepath());
            entry.setSize((int) m.getSize());
            list.add(entry);
        }
        return list;
    }

    /**
     * Stores the message under its conversation (created when missing), then posts the chat,
     * badge and conversation-list events and, for a received message, the sound and the
     * notification. A received message is unread unless its conversation is muted; the user's own
     * never is.
     */
    private void storeAndAnnounce(MsgItemModel item) {
        Context context = App.getInstance();
        String peerId = String.valueOf(item.getLocalId());
        // Private conversations are keyed with a leading "9", as in SendLocalMessageManager.
        String localId = item.getIsPrivate() == 1 ? "9" + peerId : peerId;
        ConversationModel conversation = DataBaseManager.getInstance().getConversationByLocalId(localId);
        if (conversation == null) {
            conversation = new ConversationModel();
            conversation.setIsPrivate(item.getIsPrivate());
            conversation.setGroup(item.isGroup());
            conversation.setLocalId(localId);
            conversation.setJid(String.valueOf(UCManager.getInstance().getUserId()));
            if (item.isGroup()) {
                GroupProfile profile = DataBaseManager.getInstance().getGroupProfile(peerId);
                conversation.setUserId(peerId);
                conversation.setUsername(profile != null && !TextUtils.isEmpty(profile.getName())
                        ? profile.getName() : context.getString(R.string.group_chats));
                conversation.setImgurl(profile != null && profile.getAvatar() != null ? profile.getAvatar() : "");
                if (profile == null) {
                    // Named once the group's profile is fetched.
                    GroupLinkEvents.refreshProfile(peerId);
                }
            } else {
                ContactModel contact = DataBaseManager.getInstance().getContactById(peerId);
                // An unknown peer gets an empty name until request_friend_info has fetched it.
                conversation.setUserId(peerId);
                conversation.setUsername(contact != null ? ShowNameUtils.showName(contact) : "");
                conversation.setImgurl(contact != null && contact.getAvatar() != null ? contact.getAvatar() : "");
            }
            conversation.setTimestamp(String.valueOf(System.currentTimeMillis() / 1000));
            conversation.setSetTopTimestamp(String.valueOf(System.currentTimeMillis() / 1000));
            conversation.save();
        }
        boolean received = item.getDirectType() == 1;
        item.setUnread(received);
        NotifyAndVoiceUtil.setRemind(conversation, item);
        DataBaseManager.getInstance().saveMsgItem(item);
        SendLocalMessageManager.senEvent(item);
        if (received) {
            try {
                NotifyAndVoiceUtil.setVoice(Collections.singletonList(new MsgInfoItemGroupModel(
                        item.isGroup() ? 2 : 1, item.getLocalId(), Collections.singletonList(item))));
            } catch (IOException e) {
                ItalkLog.e(TAG, "new message sound: " + e);
            }
        }

        // The customer service (conversation type 9) is no user with a profile.
        if (received && !item.isGroup() && item.getSendUid() != ConstantConfig.CUSTOMER_ID
                && DataBaseManager.getInstance().getContactById(String.valueOf(item.getSendUid())) == null) {
            // The server delivers a one-to-one message between friends only, so the sender is
            // stored as a friend (its row may just not be saved yet).
            CommentEvent request = new CommentEvent(CommentEvent.REQUEST_FRIEND_INFO);
            request.setParamLong(item.getSendUid());
            EventBus.getDefault().post(request);
        }
        // The notification manager reads the current screen's resources.
        if (received && MyActivityManager.getInstance().getCurrentActivity() != null) {
            LocalNorificationManager.sendNotifyByMsg(item);
        }
    }

    /**
     * The sender withdrew a message: the stored copy becomes a recall notice.
     */
    private void handleRecall(MsgItemModel recall) {
        long recalledMsgId = recall.getReferenceMsgId();
        MsgItemModel target = DataBaseManager.getInstance().getMsgItemByMsgId(recalledMsgId, recall.getLocalId(), recall.isGroup());
        if (target == null) {
            return;
        }
        target.setMsgType(5);
        target.setOprType(1);
        DataBaseManager.getInstance().updateMsg(target);
        EventBus.getDefault().post(new FlyMsgEvent(FlyMsgEvent.EVENT_UPDATE_CHAT_REVOKE, target));
        EventBus.getDefault().post(new FlyMessageEvent("event_update_conversation"));
    }

    /**
     * The peer has read the user's messages up to maxMsgId: delivered ones (status 4) become read
     * (status 2, single read status 1) and are redrawn.
     */
    private void handleRead(long peerUid, long maxMsgId, int isPrivate) {
        String jid = String.valueOf(UCManager.getInstance().getUserId());
        String[] where = {"jid = ? and directType = ? and localId = ? and isPrivate = ? and msgId <= ? and status = ?",
                jid, "0", String.valueOf(peerUid), String.valueOf(isPrivate), String.valueOf(maxMsgId), "4"};
        List<MsgItemModel> read = LitePal.where(where).find(MsgItemModel.class);
        if (read.isEmpty()) {
            return;
        }
        MsgItemModel values = new MsgItemModel();
        values.setStatus(2);
        values.updateAll(where);
        DataBaseManager.getInstance().updateSingleReadMsgByContact(peerUid, maxMsgId, isPrivate, 1);
        for (MsgItemModel msg : read) {
            // A private message's burn-after-reading time runs from now.
            FlyMessageAdapter.setMessageReadStatus(msg);
            msg.setStatus(2);
            msg.setSingleReadStatus(1);
            EventBus.getDefault().post(new FlyMsgEvent(FlyMsgEvent.EVENT_UPDATE_MSG_STATUS, msg));
        }
        EventBus.getDefault().post(new FlyMessageEvent("event_update_conversation"));
    }

    private void handleNotice(SystemMessage.NoticeMessage notice, int isPrivate) {
        switch (notice.getNoticeType()) {
            case NOTICE_RED_PACKET_OPENED:
                RedPackageHelper.getInstance().handleRedOpenNotices(notice);
                break;
            case NOTICE_INPUT_TEXT:
                EventBus.getDefault().post(new InputEvent(notice.getUid(), 1, 0));
                break;
            case NOTICE_INPUT_VOICE:
                EventBus.getDefault().post(new InputEvent(notice.getUid(), 1, 1));
                break;
            case NOTICE_INPUT_STOP:
                EventBus.getDefault().post(new InputEvent(notice.getUid(), 0, 0));
                break;
            case NOTICE_FRIEND_REQUEST:
                saveFriendRequest(notice.getUid());
                break;
            case NOTICE_FRIEND_ACCEPTED:
                // The request this user sent (status 1) becomes "added"; the contacts are loaded again.
                AddFriendItemModel accepted = new AddFriendItemModel();
                accepted.setUid(notice.getUid());
                accepted.setStatus(1);
                AddFriendItemModel sent = DataBaseManager.getInstance().getAddFriendItem(accepted);
                if (sent != null) {
                    sent.setStatus(2);
                    sent.save();
                }
                EventBus.getDefault().post(new FlyMessageEvent("event_update_contact"));
                EventBus.getDefault().post(new FlyMessageEvent(1, "event_update_tabbar"));
                break;
            case NOTICE_CHAT_CLEARED:
                // As the conversation list's "clear" does on this side.
                DataBaseManager.getInstance().deleteMsgItemsByLocalId(String.valueOf(notice.getUid()), isPrivate);
                EventBus.getDefault().post(new CommentEvent(CommentEvent.CLEAR_MESSAGE));
                EventBus.getDefault().post(new FlyMessageEvent("event_update_conversation"));
                break;
            default:
                if (!GroupLinkEvents.handleNotice(notice)) {
                    ItalkLog.sysOut("notice not handled, type " + notice.getNoticeType());
                }
                break;
        }
    }

    /**
     * A friend request from uid: the asker's profile is fetched and kept as a request waiting for
     * this user (status 3), then the new-friend hint and list are refreshed.
     */
    private void saveFriendRequest(final long uid) {
        Map<String, String> params = new HashMap<>();
        params.put("tokenId", UCManager.getInstance().getTokenId());
        params.put("uid", String.valueOf(uid));
        HttpUtils.doPostFormMap(App.getInstance(), "/user/userInfo", params, false, 0, new Response<Object>() {
            @Override
            public void next(Object data, int code) {
                ContactModel asker = (ContactModel) data;
                AddFriendItemModel item = new AddFriendItemModel();
                item.setJid(UCManager.getInstance().getUserId());
                item.setUid(uid);
                item.setUsername(asker.getUsername());
                item.setFirstName(asker.getFirstName());
                item.setAvatar(asker.getAvatar());
                item.setInfo(ShowNameUtils.showName(asker));
                item.setStatus(3);
                DataBaseManager.getInstance().saveAddFriendItem(item);
                EventBus.getDefault().post(new FlyMessageEvent(1, "event_update_tabbar"));
            }

            @Override
            public void error(ResponseErrorException e, int code) {
                ItalkLog.e(TAG, "friend request from " + uid + " not saved: " + e.getMessage());
            }

            @Override
            public Type getTypeToken(int code) {
                return new TypeToken<BaseResponse<ContactModel>>() {
                }.getType();
            }
        });
    }

    /**
     * An incoming call: an open call page decides (it answers busy itself); otherwise the
     * incoming-call page opens.
     */
    private void handleCallIn(VoiceMessage.VoiceReq req) {
        VoiceListener listener = voiceListener;
        boolean openPage = listener == null || listener.friendCallIn(req.getUid(), req.getSessionId());
        if (!openPage) {
            return;
        }
        String caller = String.valueOf(req.getUid());
        Activity current = MyActivityManager.getInstance().getCurrentActivity();
        if (current != null) {
            AudioActivity.startAudioActivity(current, caller, true, req.getSessionId(), req.getIsPrivate());
        } else {
            // No screen of the app is open: the page starts in a task of its own.
            Intent intent = new Intent(App.getInstance(), AudioActivity.class)
                    .putExtra("User_ID", caller)
                    .putExtra("isComingCall", true)
                    .putExtra("SESSION_ID", req.getSessionId())
                    .putExtra("is_private", req.getIsPrivate())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getInstance().startActivity(intent);
        }
    }
}
