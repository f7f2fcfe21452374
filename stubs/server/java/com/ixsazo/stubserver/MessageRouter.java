// Stand-in chat server of the app (stubs/server): not part of the app, used by its tests and start command.
package com.ixsazo.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.network.protocol.ItalkMindMessage;
import com.network.protocol.link.body.HeaderMessage;
import com.network.protocol.link.body.PushMessage;
import com.network.protocol.link.body.SendItalkMessage;
import com.network.protocol.link.body.SystemMessage;
import com.network.protocol.link.parse.ProtocolBodyParseHelper;
import com.network.utils.ClientTools;

import io.netty.channel.Channel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat messages on the link, between the users the server knows:
 * <pre>
 * 10 SEND_MSG      c→s  checked (one-to-one: friends, not blacklisted by the receiver; group: a
 *                       member with the right to send it, see Groups.maySend), numbered (msgId, per-conversation orderId, timestamp) and
 *                       answered 11 SEND_MSG_ACK, or 12 SEND_MSG_FAIL with the reason
 * 13 MSG_PUSH      s→c  the message to the receiver, or to every other group member; kept until
 *                       that user answers 14 MSG_PUSH_ACK, and sent again on each new auth
 * 20 NOTICE        c→s  typing (2, 3, 4) relayed to a one-to-one peer that is online
 * 15 MSG_READ      c→s  "read up to msgId" relayed to the peer (kept while the peer is offline),
 *                       with recId = the reader
 * 20 NOTICE        s→c  group notices (GroupApi.NOTICE_*), and 23 a chat cleared on both sides by
 *                       the peer, kept while the user is offline
 * </pre>
 * Anyone may write to the customer service desk (CUSTOMER_SERVICE); its answers come from
 * StubServer.customerServiceAnswer.
 * A burn-after-reading setting (msgType 17 in a private chat) is kept as the pair's destroy time.
 * Group events (msgType 11, 25) are pushed like messages from the member they are about.
 * A recall (msgType 5) names the recalled msgId in its content; only its sender may recall it,
 * within RECALL_WINDOW_MS. All methods lock the router.
 */
final class MessageRouter {

    /** Notice to the peer of a chat that the other side cleared on both sides. */
    static final int NOTICE_CHAT_CLEARED = 23;

    /**
     * The customer service desk (the app's ConstantConfig.CUSTOMER_ID): anyone may write to it; what
     * is written waits for the desk, which answers through {@link #serviceAnswer}.
     */
    static final long CUSTOMER_SERVICE = Long.MAX_VALUE - 1;

    /** SEND_MSG_FAIL reasons, as the app's LWJNIManager.SEND_ERROR_* reads them. */
    static final int FAIL_CALL_BLOCKED = 1;
    static final int FAIL_MESSAGE_BLOCKED = 2;
    static final int FAIL_NOT_FRIEND = 3;
    static final int FAIL_BLACKLISTED = 4;
    /** Not a member of the group, unknown receiver, or a recall that is not allowed. */
    static final int FAIL_REFUSED = 5;

    /** How long after sending a message its sender may recall it (the app offers it as long). */
    static final long RECALL_WINDOW_MS = 2 * 60 * 1000L;

    private static final int MSG_RECALL = 5;
    /** A private chat's new burn-after-reading time, content.destroySeconds; the server keeps it. */
    private static final int MSG_DESTROY_TIME = 17;
    private static final int NOTICE_INPUT_TEXT = 2;
    private static final int NOTICE_INPUT_STOP = 4;

    /** A message as stored: who sent it where, and when (ms). */
    private static final class Sent {
        final long sendUid;
        final int recType;
        final long recId;
        final long time;

        Sent(long sendUid, int recType, long recId, long time) {
            this.sendUid = sendUid;
            this.recType = recType;
            this.recId = recId;
            this.time = time;
        }
    }

    private final ServerState state;
    private final LinkServer link;
    private long nextMsgId = 1;
    /** conversation key → last orderId given */
    private final Map<String, Long> orders = new HashMap<>();
    private final Map<Long, Sent> sent = new HashMap<>();
    /** uid → (msgId → pushed message) not yet acknowledged by that user */
    private final Map<Long, Map<Long, SendItalkMessage.ItalkMessage>> unacked = new HashMap<>();
    /** uid → read receipts and notices to give when that user is next online */
    private final Map<Long, List<ItalkMindMessage>> heldFrames = new HashMap<>();

    MessageRouter(ServerState state, LinkServer link) {
        this.state = state;
        this.link = link;
    }

    /** A group of the owner and members, without a name, as tests make it: answers its gid. */
    synchronized long createGroup(long ownerUid, long... memberUids) {
        List<Long> members = new ArrayList<>();
        for (long uid : memberUids) {
            members.add(uid);
        }
        return state.groups().create(ownerUid, "", members).gid;
    }

    /**
     * A group event from the server (msgType 11 members joined or left, 25 profile changed), with
     * its content as MsgContentModel JSON: numbered in the group's order like a message and pushed
     * to each receiver, kept until they acknowledge it. fromUid is the member it is from.
     */
    synchronized void groupEvent(long gid, long fromUid, int msgType, JsonObject content, List<Long> receivers) {
        long now = System.currentTimeMillis();
        long msgId = nextMsgId++;
        String key = "g" + gid;
        Long last = orders.get(key);
        long orderId = last == null ? 1 : last + 1;
        orders.put(key, orderId);
        sent.put(msgId, new Sent(fromUid, 2, gid, now));
        SendItalkMessage.ItalkMessage event = SendItalkMessage.ItalkMessage.newBuilder()
                .setMsgId(msgId)
                .setOrderId(orderId)
                .setClientMsgId(ClientTools.getId())
                .setSendUid(fromUid)
                .setRecType(2)
                .setRecId(gid)
                .setMsgType(msgType)
                .setTimestamp(now / 1000)
                .setContent(content.toString())
                .build();
        for (long receiver : receivers) {
            Map<Long, SendItalkMessage.ItalkMessage> waiting = unacked.get(receiver);
            if (waiting == null) {
                waiting = new LinkedHashMap<>();
                unacked.put(receiver, waiting);
            }
            waiting.put(msgId, event);
            link.push(receiver, pushFrame(event));
        }
        StubServer.log("group event " + msgId + " (type " + msgType + ") in group " + gid + ": " + content);
    }

    /**
     * A notice about a group to one user (noticeType, recId = gid, uid = the user it is about), now
     * or when they are next online.
     */
    synchronized void groupNotice(long toUid, int noticeType, long gid, long aboutUid) {
        ItalkMindMessage frame = ClientTools.fetchRawMessage(ClientTools.getId(), ProtocolBodyParseHelper.NOTICE.getCode());
        frame.setBody(SystemMessage.NoticeMessage.newBuilder()
                .setUid(aboutUid)
                .setRecType(2)
                .setRecId(gid)
                .setNoticeType(noticeType)
                .build());
        hold(toUid, frame);
    }

    /**
     * A message the server itself sends in sendUid's name (the wallet's red packets, transfers and
     * their notices): numbered in its conversation, kept until acknowledged, pushed to each of to.
     */
    synchronized void deliver(long sendUid, int recType, long recId, int msgType, int isPrivate, String content, long... to) {
        long now = System.currentTimeMillis();
        long msgId = nextMsgId++;
        String key = recType == 2 ? "g" + recId : Math.min(sendUid, recId) + "-" + Math.max(sendUid, recId);
        Long last = orders.get(key);
        long orderId = last == null ? 1 : last + 1;
        orders.put(key, orderId);
        sent.put(msgId, new Sent(sendUid, recType, recId, now));
        SendItalkMessage.ItalkMessage stored = SendItalkMessage.ItalkMessage.newBuilder()
                .setMsgId(msgId).setOrderId(orderId).setClientMsgId(ClientTools.getId())
                .setSendUid(sendUid).setRecType(recType).setRecId(recId).setMsgType(msgType)
                .setIsPrivate(isPrivate).setTimestamp(now / 1000).setContent(content).build();
        for (long receiver : to) {
            Map<Long, SendItalkMessage.ItalkMessage> waiting = unacked.get(receiver);
            if (waiting == null) {
                waiting = new LinkedHashMap<>();
                unacked.put(receiver, waiting);
            }
            waiting.put(msgId, stored);
            link.push(receiver, pushFrame(stored));
        }
        StubServer.log("message " + msgId + " (type " + msgType + ") from the server for " + sendUid + " to "
                + recType + ":" + recId);
    }

    /** Handles a frame of an authenticated connection; false when the command is not a message one. */
    synchronized boolean handle(long uid, Channel channel, ItalkMindMessage msg) {
        int cmd = msg.getHeader().getCmdType();
        if (cmd == ProtocolBodyParseHelper.SEND_MSG.getCode()) {
            send(uid, channel, msg);
        } else if (cmd == ProtocolBodyParseHelper.MSG_PUSH_ACK.getCode()) {
            Map<Long, SendItalkMessage.ItalkMessage> waiting = unacked.get(uid);
            if (waiting != null) {
                waiting.remove(((PushMessage.MsgAckMessage) msg.getBody()).getMsgId());
            }
        } else if (cmd == ProtocolBodyParseHelper.NOTICE.getCode()) {
            notice(uid, (SystemMessage.NoticeMessage) msg.getBody());
        } else if (cmd == ProtocolBodyParseHelper.MSG_READ.getCode()) {
            read(uid, msg);
        } else {
            return false;
        }
        return true;
    }

    /** The user has authenticated: everything kept for them goes out now, in order. */
    synchronized void online(long uid) {
        List<ItalkMindMessage> frames = heldFrames.remove(uid);
        if (frames != null) {
            for (ItalkMindMessage frame : frames) {
                link.push(uid, frame);
            }
        }
        Map<Long, SendItalkMessage.ItalkMessage> waiting = unacked.get(uid);
        if (waiting != null) {
            for (SendItalkMessage.ItalkMessage body : waiting.values()) {
                link.push(uid, pushFrame(body));
            }
        }
    }

    private void send(long uid, Channel channel, ItalkMindMessage msg) {
        SendItalkMessage.ItalkMessage body = (SendItalkMessage.ItalkMessage) msg.getBody();
        long clientMsgId = msg.getHeader().getMessageId();
        int reason = refusal(uid, body.getRecType(), body.getRecId(), body.getMsgType());
        if (reason == 0 && body.getMsgType() == MSG_RECALL && !mayRecall(uid, body)) {
            reason = FAIL_REFUSED;
        }
        if (reason != 0) {
            StubServer.log("message from " + uid + " to " + body.getRecType() + ":" + body.getRecId() + " refused, reason " + reason);
            ItalkMindMessage fail = ClientTools.fetchRawMessage(clientMsgId, ProtocolBodyParseHelper.SEND_MSG_FAIL.getCode());
            fail.setBody(SystemMessage.NoticeMessage.newBuilder()
                    .setUid(uid)
                    .setRecType(body.getRecType())
                    .setRecId(body.getRecId())
                    .setNoticeType(reason)
                    .build());
            channel.writeAndFlush(fail);
            return;
        }
        long now = System.currentTimeMillis();
        long msgId = nextMsgId++;
        String key = body.getRecType() == 2 ? "g" + body.getRecId()
                : Math.min(uid, body.getRecId()) + "-" + Math.max(uid, body.getRecId());
        Long last = orders.get(key);
        long orderId = last == null ? 1 : last + 1;
        orders.put(key, orderId);
        sent.put(msgId, new Sent(uid, body.getRecType(), body.getRecId(), now));
        SendItalkMessage.ItalkMessage stored = body.toBuilder()
                .setMsgId(msgId)
                .setOrderId(orderId)
                .setSendUid(uid)
                .setClientMsgId(clientMsgId)
                .setTimestamp(now / 1000)
                .build();

        ItalkMindMessage ack = ClientTools.fetchRawMessage(clientMsgId, ProtocolBodyParseHelper.SEND_MSG_ACK.getCode());
        ack.setBody(PushMessage.MsgAckMessage.newBuilder()
                .setRecType(body.getRecType())
                .setRecId(body.getRecId())
                .setOrderId(orderId)
                .setMsgId(msgId)
                .build());
        channel.writeAndFlush(ack);

        for (long receiver : receivers(uid, body.getRecType(), body.getRecId())) {
            Map<Long, SendItalkMessage.ItalkMessage> waiting = unacked.get(receiver);
            if (waiting == null) {
                waiting = new LinkedHashMap<>();
                unacked.put(receiver, waiting);
            }
            waiting.put(msgId, stored);
            link.push(receiver, pushFrame(stored));
        }
        StubServer.log("message " + msgId + " (type " + body.getMsgType() + ") from " + uid + " to "
                + body.getRecType() + ":" + body.getRecId());
        if (body.getMsgType() == MSG_DESTROY_TIME && body.getRecType() == 1 && body.getIsPrivate() == 1) {
            state.setDestroyTime(uid, body.getRecId(), destroySeconds(body));
        }
    }

    /** content.destroySeconds of a message, 0 when absent. */
    private static long destroySeconds(SendItalkMessage.ItalkMessage body) {
        try {
            JsonObject content = JsonParser.parseString(body.getContent()).getAsJsonObject();
            return content.has("destroySeconds") ? content.get("destroySeconds").getAsLong() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** 0 when uid may write a message of this type to the conversation, else the reason. */
    private int refusal(long uid, int recType, long recId, int msgType) {
        if (recType == 2) {
            return state.groups().maySend(recId, uid, msgType) ? 0 : FAIL_REFUSED;
        }
        if (recType == 1 && recId == CUSTOMER_SERVICE) {
            return 0;
        }
        if (recType != 1 || state.user(recId) == null) {
            return FAIL_REFUSED;
        }
        if (state.isBlocked(recId, uid)) {
            return FAIL_BLACKLISTED;
        }
        if (!state.mayMessage(uid, recId)) {
            return FAIL_MESSAGE_BLOCKED;
        }
        if (state.friendship(uid, recId) == null || state.friendship(recId, uid) == null) {
            return FAIL_NOT_FRIEND;
        }
        return 0;
    }

    private List<Long> receivers(long uid, int recType, long recId) {
        List<Long> list = new ArrayList<>();
        if (recType == 2) {
            for (long member : state.groups().members(recId)) {
                if (member != uid) {
                    list.add(member);
                }
            }
        } else {
            list.add(recId);
        }
        return list;
    }

    /** A recall names its message as content.msgId: the sender's own, in this conversation, and recent. */
    private boolean mayRecall(long uid, SendItalkMessage.ItalkMessage body) {
        long recalled;
        try {
            JsonObject content = JsonParser.parseString(body.getContent()).getAsJsonObject();
            recalled = content.has("msgId") ? content.get("msgId").getAsLong() : 0;
        } catch (RuntimeException e) {
            return false;
        }
        Sent original = sent.get(recalled);
        return original != null && original.sendUid == uid && original.recType == body.getRecType()
                && original.recId == body.getRecId()
                && System.currentTimeMillis() - original.time <= RECALL_WINDOW_MS;
    }

    /** Typing notices go to an online one-to-one peer the sender may write to; they are not kept. */
    private void notice(long uid, SystemMessage.NoticeMessage notice) {
        int type = notice.getNoticeType();
        if (type < NOTICE_INPUT_TEXT || type > NOTICE_INPUT_STOP || notice.getRecType() != 1
                || refusal(uid, 1, notice.getRecId(), 0) != 0) {
            return;
        }
        ItalkMindMessage frame = ClientTools.fetchRawMessage(ClientTools.getId(), ProtocolBodyParseHelper.NOTICE.getCode());
        frame.setBody(notice.toBuilder().setUid(uid).setRecId(notice.getRecId()).build());
        link.push(notice.getRecId(), frame);
    }

    /** A notice from the server (friend requests): sent now, or kept until uid is next online. */
    synchronized void notifyUser(long uid, SystemMessage.NoticeMessage notice) {
        ItalkMindMessage frame = ClientTools.fetchRawMessage(ClientTools.getId(), ProtocolBodyParseHelper.NOTICE.getCode());
        frame.setBody(notice);
        if (!link.push(uid, frame)) {
            List<ItalkMindMessage> frames = heldFrames.get(uid);
            if (frames == null) {
                frames = new ArrayList<>();
                heldFrames.put(uid, frames);
            }
            frames.add(frame);
        }
    }

    /** The customer service desk answers uid with a text. */
    synchronized void serviceAnswer(long uid, String text) {
        JsonObject content = new JsonObject();
        content.addProperty("textMsg", text);
        deliver(CUSTOMER_SERVICE, 1, uid, 0, 0, content.toString(), uid);
    }

    /**
     * uid cleared the one-to-one chat (private or not) with peer on both sides: the peer is told
     * (notice 23, uid = who cleared), now or when next online.
     */
    synchronized void chatCleared(long uid, long peer, int isPrivate) {
        HeaderMessage.ItalkMindHeader header = HeaderMessage.ItalkMindHeader.newBuilder()
                .setMessageId(ClientTools.getId())
                .setCmdType(ProtocolBodyParseHelper.NOTICE.getCode())
                .setIsPrivate(isPrivate)
                .build();
        hold(peer, new ItalkMindMessage(header, SystemMessage.NoticeMessage.newBuilder()
                .setUid(uid).setRecType(1).setRecId(peer).setNoticeType(NOTICE_CHAT_CLEARED).build()));
    }

    /** uid has read the peer's messages up to msgId: the peer is told, now or when next online. */
    private void read(long uid, ItalkMindMessage msg) {
        PushMessage.MsgAckMessage body = (PushMessage.MsgAckMessage) msg.getBody();
        long peer = body.getRecId();
        if (body.getRecType() != 1 || state.user(peer) == null) {
            return;
        }
        HeaderMessage.ItalkMindHeader header = HeaderMessage.ItalkMindHeader.newBuilder()
                .setMessageId(ClientTools.getId())
                .setCmdType(ProtocolBodyParseHelper.MSG_READ.getCode())
                .setIsPrivate(msg.getHeader().getIsPrivate())
                .build();
        hold(peer, new ItalkMindMessage(header, body.toBuilder().setRecId(uid).build()));
    }

    /** Sends the frame to the user now, or keeps it for their next auth when they are offline. */
    private void hold(long uid, ItalkMindMessage frame) {
        if (!link.push(uid, frame)) {
            List<ItalkMindMessage> frames = heldFrames.get(uid);
            if (frames == null) {
                frames = new ArrayList<>();
                heldFrames.put(uid, frames);
            }
            frames.add(frame);
        }
    }

    private static ItalkMindMessage pushFrame(SendItalkMessage.ItalkMessage body) {
        HeaderMessage.ItalkMindHeader header = HeaderMessage.ItalkMindHeader.newBuilder()
                .setMessageId(ClientTools.getId())
                .setCmdType(ProtocolBodyParseHelper.MSG_PUSH.getCode())
                .setIsPrivate(body.getIsPrivate())
                .build();
        return new ItalkMindMessage(header, body);
    }
}
