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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Chat messages on the link, between the users the server knows:
 * <pre>
 * 10 SEND_MSG      c→s  checked (one-to-one: friends, not blacklisted by the receiver; group: a
 *                       member), numbered (msgId, per-conversation orderId, timestamp) and
 *                       answered 11 SEND_MSG_ACK, or 12 SEND_MSG_FAIL with the reason
 * 13 MSG_PUSH      s→c  the message to the receiver, or to every other group member; kept until
 *                       that user answers 14 MSG_PUSH_ACK, and sent again on each new auth
 * 20 NOTICE        c→s  typing (2, 3, 4) relayed to a one-to-one peer that is online
 * 15 MSG_READ      c→s  "read up to msgId" relayed to the peer (kept while the peer is offline),
 *                       with recId = the reader
 * </pre>
 * A burn-after-reading setting (msgType 17 in a private chat) is kept as the pair's destroy time.
 * A recall (msgType 5) names the recalled msgId in its content; only its sender may recall it,
 * within RECALL_WINDOW_MS. All methods lock the router.
 */
final class MessageRouter {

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
    private long nextGid = 500001;
    /** conversation key → last orderId given */
    private final Map<String, Long> orders = new HashMap<>();
    private final Map<Long, Sent> sent = new HashMap<>();
    /** uid → (msgId → pushed message) not yet acknowledged by that user */
    private final Map<Long, Map<Long, SendItalkMessage.ItalkMessage>> unacked = new HashMap<>();
    /** uid → read receipts and notices to give when that user is next online */
    private final Map<Long, List<ItalkMindMessage>> heldFrames = new HashMap<>();
    /** gid → member uids */
    private final Map<Long, Set<Long>> groups = new HashMap<>();

    MessageRouter(ServerState state, LinkServer link) {
        this.state = state;
        this.link = link;
    }

    /** A group the server holds until groups are made through the API: owner and members. */
    synchronized long createGroup(long ownerUid, long... memberUids) {
        long gid = nextGid++;
        Set<Long> members = new LinkedHashSet<>();
        members.add(ownerUid);
        for (long uid : memberUids) {
            members.add(uid);
        }
        groups.put(gid, members);
        return gid;
    }

    /** The members of group gid, or null when there is no such group. */
    synchronized Set<Long> members(long gid) {
        Set<Long> members = groups.get(gid);
        return members == null ? null : new LinkedHashSet<>(members);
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
        int reason = refusal(uid, body.getRecType(), body.getRecId());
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

    /** Whether uid is a member of the group gid. */
    synchronized boolean isMember(long gid, long uid) {
        Set<Long> members = groups.get(gid);
        return members != null && members.contains(uid);
    }

    /** 0 when uid may write to the conversation, else the reason. */
    private int refusal(long uid, int recType, long recId) {
        if (recType == 2) {
            Set<Long> members = groups.get(recId);
            return members != null && members.contains(uid) ? 0 : FAIL_REFUSED;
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
            for (long member : groups.get(recId)) {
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
                || refusal(uid, 1, notice.getRecId()) != 0) {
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
        ItalkMindMessage frame = new ItalkMindMessage(header, body.toBuilder().setRecId(uid).build());
        if (!link.push(peer, frame)) {
            List<ItalkMindMessage> frames = heldFrames.get(peer);
            if (frames == null) {
                frames = new ArrayList<>();
                heldFrames.put(peer, frames);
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
