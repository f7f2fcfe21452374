// Stand-in chat server of the app (stubs/server): not part of the app, used by its tests and start command.
package com.ixsazo.stubserver;

import com.network.handler.ItalkMindMessageDecoder;
import com.network.handler.ItalkMindMessageEncoder;
import com.network.protocol.ItalkMindMessage;
import com.network.protocol.voice.body.ContentMessage;
import com.network.protocol.voice.parse.VoiceProtocolBodyParseHelper;
import com.network.utils.ClientTools;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.handler.timeout.IdleStateHandler;

import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The voice relay: plain TCP on Netty with the app's frame codec in voice mode (as
 * VoiceClientInitializer sets it up), VoiceProtocolBodyParseHelper's commands:
 * <pre>
 * 1 auth {authId, sessionId, sessionUid, friendUid} → 2 {authType 1 ok, 2 refused}: the authId the
 *   link handed this user for this session, naming the other party as friend
 * 3 heartbeat → 4
 * 5 an audio frame: passed on unchanged to the other party, once both have joined
 * 6 hang-up → the other party gets status 1
 * 7 status s→c: 1 the peer hung up, 4 the session ended (the peer's connection was lost, or the
 *   peer did not join in time)
 * </pre>
 * The relay never closes a client's connection itself (the client closes it when its call page
 * ends), except one that sends nothing for READ_IDLE_SECONDS (the app beats every 2 s).
 */
final class VoiceRelay {

    static final int AUTH_OK = 1;
    static final int AUTH_REFUSED = 2;
    static final int STATUS_HUNG_UP = 1;
    static final int STATUS_ENDED = 4;

    private static final int READ_IDLE_SECONDS = 12;
    /** How long after the call is answered both parties must have joined. */
    static final long JOIN_TIMEOUT_SECONDS = 20;

    /** One answered call: its two parties, the authId of each, and their connections once joined. */
    private static final class CallSession {
        final String sessionId;
        final long[] uids;
        final String[] authIds;
        final Channel[] channels = new Channel[2];
        boolean over;

        CallSession(String sessionId, long caller, long callee, String callerAuth, String calleeAuth) {
            this.sessionId = sessionId;
            this.uids = new long[]{caller, callee};
            this.authIds = new String[]{callerAuth, calleeAuth};
        }

        int side(long uid) {
            return uids[0] == uid ? 0 : uids[1] == uid ? 1 : -1;
        }
    }

    private final SecureRandom random = new SecureRandom();
    /** sessionId → the live sessions */
    private final Map<String, CallSession> sessions = new HashMap<>();
    private NettyListener listener;

    void start(InetAddress host, int port) throws InterruptedException {
        listener = new NettyListener("stub-voice", host, port, new ChannelInitializer<SocketChannel>() {
            @Override
            protected void initChannel(SocketChannel ch) {
                ItalkMindMessageEncoder encoder = new ItalkMindMessageEncoder();
                encoder.setVoice(true);
                ItalkMindMessageDecoder decoder = new ItalkMindMessageDecoder();
                decoder.setVoice(true);
                ch.pipeline().addLast(new IdleStateHandler(READ_IDLE_SECONDS, 0, 0));
                ch.pipeline().addLast(encoder);
                ch.pipeline().addLast(decoder);
                ch.pipeline().addLast(new RelayHandler());
            }
        });
    }

    int port() {
        return listener.port();
    }

    void stop() {
        if (listener != null) {
            listener.stop();
            listener = null;
        }
    }

    /**
     * An answered call: a session with a new authId for each party, answered {callerAuth,
     * calleeAuth}. A party that has not joined within JOIN_TIMEOUT_SECONDS ends it.
     */
    synchronized String[] open(final String sessionId, long caller, long callee) {
        final CallSession s = new CallSession(sessionId, caller, callee, newAuthId(), newAuthId());
        sessions.put(sessionId, s);
        listener.workers().schedule(new Runnable() {
            @Override
            public void run() {
                joinTimeout(s);
            }
        }, JOIN_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        StubServer.log("voice session " + sessionId + " opened for " + caller + " and " + callee);
        return s.authIds.clone();
    }

    /** The call was ended on the link before both joined: whoever joins later is refused. */
    synchronized void end(String sessionId) {
        CallSession s = sessions.remove(sessionId);
        if (s != null) {
            s.over = true;
        }
    }

    /** True until the session has ended. */
    synchronized boolean live(String sessionId) {
        return sessions.containsKey(sessionId);
    }

    private synchronized void joinTimeout(CallSession s) {
        if (s.over || (s.channels[0] != null && s.channels[1] != null)) {
            return;
        }
        StubServer.log("voice session " + s.sessionId + ": a party did not join");
        finish(s, -1, STATUS_ENDED);
    }

    /** Ends the session; every party but the one at side `from` is sent the status. */
    private void finish(CallSession s, int from, int status) {
        s.over = true;
        sessions.remove(s.sessionId, s);
        for (int i = 0; i < 2; i++) {
            if (i != from && s.channels[i] != null && s.channels[i].isActive()) {
                ItalkMindMessage frame = ClientTools.fetchRawMessage(ClientTools.getId(),
                        VoiceProtocolBodyParseHelper.VOICE_CONNECT_STATUS.getCode());
                frame.setBody(ContentMessage.ConnectStatus.newBuilder().setStatusType(status).build());
                s.channels[i].writeAndFlush(frame);
            }
        }
    }

    private String newAuthId() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder hex = new StringBuilder();
        for (byte x : b) {
            hex.append(String.format("%02x", x));
        }
        return hex.toString();
    }

    /** One per connection: the session and side it joined as. */
    private final class RelayHandler extends SimpleChannelInboundHandler<ItalkMindMessage> {

        private CallSession session;
        private int side = -1;

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, ItalkMindMessage msg) {
            int cmd = msg.getHeader().getCmdType();
            if (cmd == VoiceProtocolBodyParseHelper.VOICE_CONNECT_AUTH_REQ.getCode()) {
                auth(ctx, msg);
            } else if (cmd == VoiceProtocolBodyParseHelper.CODE_HEART_BEAT_REQ.getCode()) {
                ctx.writeAndFlush(ClientTools.fetchRawMessage(msg.getHeader().getMessageId(),
                        VoiceProtocolBodyParseHelper.CODE_HEART_BEAT_ACK.getCode()));
            } else if (cmd == VoiceProtocolBodyParseHelper.VOICE_CONTENT.getCode()) {
                relay(msg);
            } else if (cmd == VoiceProtocolBodyParseHelper.VOICE_FINISHED.getCode()) {
                synchronized (VoiceRelay.this) {
                    if (session != null && !session.over) {
                        StubServer.log("voice session " + session.sessionId + ": " + session.uids[side] + " hung up");
                        finish(session, side, STATUS_HUNG_UP);
                    }
                }
            }
        }

        private void auth(ChannelHandlerContext ctx, ItalkMindMessage msg) {
            ContentMessage.ConnectAuthReq req = (ContentMessage.ConnectAuthReq) msg.getBody();
            boolean ok;
            synchronized (VoiceRelay.this) {
                CallSession s = sessions.get(req.getSessionId());
                int i = s == null ? -1 : s.side(req.getSessionUid());
                ok = session == null && i >= 0 && !s.over && s.channels[i] == null
                        && s.authIds[i].equals(req.getAuthId()) && s.uids[1 - i] == req.getFriendUid();
                if (ok) {
                    session = s;
                    side = i;
                    s.channels[i] = ctx.channel();
                }
            }
            StubServer.log("voice auth uid " + req.getSessionUid() + " session " + req.getSessionId()
                    + (ok ? " ok" : " refused"));
            ItalkMindMessage ack = ClientTools.fetchRawMessage(msg.getHeader().getMessageId(),
                    VoiceProtocolBodyParseHelper.VOICE_CONNECT_AUTH_ACK.getCode());
            ack.setBody(ContentMessage.ConnectAuthAck.newBuilder().setAuthType(ok ? AUTH_OK : AUTH_REFUSED).build());
            ctx.writeAndFlush(ack);
        }

        private void relay(ItalkMindMessage msg) {
            Channel other;
            synchronized (VoiceRelay.this) {
                if (session == null || session.over) {
                    return;
                }
                other = session.channels[1 - side];
            }
            if (other != null && other.isActive()) {
                other.writeAndFlush(msg);
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            synchronized (VoiceRelay.this) {
                if (session != null && !session.over) {
                    StubServer.log("voice session " + session.sessionId + ": " + session.uids[side] + " lost");
                    finish(session, side, STATUS_ENDED);
                }
            }
            super.channelInactive(ctx);
        }

        @Override
        public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
            if (evt instanceof IdleStateEvent) {
                StubServer.log("voice connection idle for " + READ_IDLE_SECONDS + " s, closing");
                ctx.close();
                return;
            }
            super.userEventTriggered(ctx, evt);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            if (cause instanceof DecoderException) {
                StubServer.log("voice: unreadable frame skipped: " + cause.getMessage());
                return;
            }
            StubServer.log("voice connection error, closing: " + cause);
            ctx.close();
        }
    }
}
