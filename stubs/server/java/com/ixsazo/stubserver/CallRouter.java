// Stand-in chat server of the app (stubs/server): not part of the app, used by its tests and start command.
package com.ixsazo.stubserver;

import com.network.protocol.ItalkMindMessage;
import com.network.protocol.link.body.SystemMessage;
import com.network.protocol.link.body.VoiceMessage;
import com.network.protocol.link.parse.ProtocolBodyParseHelper;
import com.network.utils.ClientTools;

import io.netty.channel.Channel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Call signalling on the link, between the users the server knows:
 * <pre>
 * 50 SEND_VOICE_REQ     c→s  VoiceReq {uid = callee, sessionId (the caller's), isPrivate}
 * 51 RECEIVE_VOICE_REQ  s→c  VoiceReq {uid = caller, sessionId, isPrivate} to the callee
 * 52 RECEIVE_VOICE_ACK  c→s  VoiceAck {ret, uid = the other party, sessionId}: from the callee 3
 *                            accepts, 2 rejects, 4 busy; from either party 2 ends a call that is
 *                            not yet on the relay (the caller's cancel)
 * 53 SEND_VOICE_ACK     s→c  VoiceAck {ret, uid = the other party, sessionId}: the other party's
 *                            answer, or the server's own: 1 offline, 4 busy in another call
 * 54 VOICE_CONNECT_INFO s→c  VoiceConnectInfo {host, port of the relay, authId, sessionId} to both
 *                            parties once the callee accepts; each gets an authId of their own
 * </pre>
 * A callee the caller may not write to (not friends, or the caller is on the callee's blacklist)
 * is not rung: the caller gets the refusal as a refused message (12 SEND_MSG_FAIL with the
 * reason, on the request's messageId) and the call ends as unreachable (ret 1). A call nobody
 * answers is forgotten after RING_TIMEOUT_MS; both call pages give up by themselves at 60 s.
 */
final class CallRouter {

    static final int RET_OFFLINE = 1;
    static final int RET_REJECT = 2;
    static final int RET_ACCEPT = 3;
    static final int RET_BUSY = 4;

    /** The call pages stop ringing after 60 s without telling the server; it lets the call go then too. */
    static final long RING_TIMEOUT_MS = 60 * 1000L;

    /** A call the server routes: rung, then answered (on the relay) until it ends. */
    private static final class Call {
        final String sessionId;
        final long caller;
        final long callee;
        final long rungAt = System.currentTimeMillis();
        boolean answered;

        Call(String sessionId, long caller, long callee) {
            this.sessionId = sessionId;
            this.caller = caller;
            this.callee = callee;
        }

        long other(long uid) {
            return uid == caller ? callee : caller;
        }
    }

    private final ServerState state;
    private final LinkServer link;
    private final VoiceRelay relay;
    /** What the relay's address is given as in VOICE_CONNECT_INFO. */
    private final String relayHost;
    /** sessionId → the calls being rung or on the relay */
    private final Map<String, Call> calls = new HashMap<>();

    CallRouter(ServerState state, LinkServer link, VoiceRelay relay, String relayHost) {
        this.state = state;
        this.link = link;
        this.relay = relay;
        this.relayHost = relayHost;
    }

    /** Handles a frame of an authenticated connection; false when the command is not a call one. */
    synchronized boolean handle(long uid, Channel channel, ItalkMindMessage msg) {
        int cmd = msg.getHeader().getCmdType();
        if (cmd == ProtocolBodyParseHelper.SEND_VOICE_REQ.getCode()) {
            purge();
            request(uid, channel, msg);
        } else if (cmd == ProtocolBodyParseHelper.RECEIVE_VOICE_ACK.getCode()) {
            purge();
            answer(uid, (VoiceMessage.VoiceAck) msg.getBody());
        } else {
            return false;
        }
        return true;
    }

    private void request(long uid, Channel channel, ItalkMindMessage msg) {
        VoiceMessage.VoiceReq req = (VoiceMessage.VoiceReq) msg.getBody();
        long callee = req.getUid();
        String sessionId = req.getSessionId();
        if (sessionId.isEmpty() || calls.containsKey(sessionId) || callee == uid) {
            StubServer.log("call from " + uid + " to " + callee + " dropped: bad session");
            return;
        }
        int reason = refusal(uid, callee);
        if (reason != 0) {
            ItalkMindMessage fail = ClientTools.fetchRawMessage(msg.getHeader().getMessageId(),
                    ProtocolBodyParseHelper.SEND_MSG_FAIL.getCode());
            fail.setBody(SystemMessage.NoticeMessage.newBuilder()
                    .setUid(uid).setRecType(1).setRecId(callee).setNoticeType(reason).build());
            channel.writeAndFlush(fail);
            channel.writeAndFlush(voiceAck(RET_OFFLINE, callee, sessionId));
            StubServer.log("call from " + uid + " to " + callee + " refused, reason " + reason);
            return;
        }
        if (!state.isOnline(callee)) {
            channel.writeAndFlush(voiceAck(RET_OFFLINE, callee, sessionId));
            StubServer.log("call from " + uid + " to " + callee + ": offline");
            return;
        }
        if (busy(callee)) {
            channel.writeAndFlush(voiceAck(RET_BUSY, callee, sessionId));
            StubServer.log("call from " + uid + " to " + callee + ": busy");
            return;
        }
        calls.put(sessionId, new Call(sessionId, uid, callee));
        ItalkMindMessage ring = ClientTools.fetchRawMessage(ClientTools.getId(),
                ProtocolBodyParseHelper.RECEIVE_VOICE_REQ.getCode());
        ring.setBody(req.toBuilder().setUid(uid).build());
        link.push(callee, ring);
        StubServer.log("call " + sessionId + " from " + uid + " rings " + callee);
    }

    private void answer(long uid, VoiceMessage.VoiceAck ack) {
        Call call = calls.get(ack.getSessionId());
        if (call == null || (uid != call.caller && uid != call.callee)) {
            return;
        }
        int ret = ack.getRet();
        long other = call.other(uid);
        if (ret == RET_REJECT) {
            calls.remove(call.sessionId);
            relay.end(call.sessionId);
            link.push(other, voiceAck(RET_REJECT, uid, call.sessionId));
            StubServer.log("call " + call.sessionId + " ended by " + uid);
        } else if (uid == call.callee && !call.answered && ret == RET_BUSY) {
            calls.remove(call.sessionId);
            link.push(other, voiceAck(RET_BUSY, uid, call.sessionId));
            StubServer.log("call " + call.sessionId + ": " + uid + " is busy");
        } else if (uid == call.callee && !call.answered && ret == RET_ACCEPT) {
            call.answered = true;
            link.push(call.caller, voiceAck(RET_ACCEPT, uid, call.sessionId));
            String[] authIds = relay.open(call.sessionId, call.caller, call.callee);
            link.push(call.caller, connectInfo(authIds[0], call.sessionId));
            link.push(call.callee, connectInfo(authIds[1], call.sessionId));
            StubServer.log("call " + call.sessionId + " accepted by " + uid);
        }
    }

    /** 0 when uid may call callee, else the reason as a refused message gives it. */
    private int refusal(long uid, long callee) {
        if (state.user(callee) == null) {
            return MessageRouter.FAIL_REFUSED;
        }
        if (state.isBlocked(callee, uid)) {
            return MessageRouter.FAIL_BLACKLISTED;
        }
        if (!state.mayCall(uid, callee)) {
            return MessageRouter.FAIL_CALL_BLOCKED;
        }
        if (state.friendship(uid, callee) == null || state.friendship(callee, uid) == null) {
            return MessageRouter.FAIL_NOT_FRIEND;
        }
        return 0;
    }

    /** True while the user is rung, ringing someone, or on the relay. */
    private boolean busy(long uid) {
        for (Call call : calls.values()) {
            if (call.caller == uid || call.callee == uid) {
                return true;
            }
        }
        return false;
    }

    /** Lets go of calls nobody answered in time, and of answered calls the relay has ended. */
    private void purge() {
        long now = System.currentTimeMillis();
        for (Iterator<Call> it = calls.values().iterator(); it.hasNext(); ) {
            Call call = it.next();
            if (call.answered ? !relay.live(call.sessionId) : now - call.rungAt > RING_TIMEOUT_MS) {
                it.remove();
            }
        }
    }

    private ItalkMindMessage voiceAck(int ret, long uid, String sessionId) {
        ItalkMindMessage frame = ClientTools.fetchRawMessage(ClientTools.getId(),
                ProtocolBodyParseHelper.SEND_VOICE_ACK.getCode());
        frame.setBody(VoiceMessage.VoiceAck.newBuilder().setRet(ret).setUid(uid).setSessionId(sessionId).build());
        return frame;
    }

    private ItalkMindMessage connectInfo(String authId, String sessionId) {
        ItalkMindMessage frame = ClientTools.fetchRawMessage(ClientTools.getId(),
                ProtocolBodyParseHelper.VOICE_CONNECT_INFO.getCode());
        frame.setBody(VoiceMessage.VoiceConnectInfo.newBuilder()
                .setHost(relayHost)
                .setPort(relay.port())
                .setAuthId(authId)
                .setSessionId(sessionId)
                .build());
        return frame;
    }
}
