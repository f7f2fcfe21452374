// Stand-in chat server of the app (stubs/server): not part of the app, used by its tests and start command.
package com.ixsazo.stubserver;

import com.network.handler.ItalkMindMessageDecoder;
import com.network.handler.ItalkMindMessageEncoder;
import com.network.protocol.ItalkMindMessage;
import com.network.protocol.link.body.SystemMessage;
import com.network.protocol.link.parse.ProtocolBodyParseHelper;
import com.network.utils.ClientTools;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.handler.timeout.IdleStateHandler;

import java.net.InetAddress;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLException;

/**
 * The link: TLS over TCP on Netty, framed by the app's own ItalkMindMessageEncoder/Decoder with
 * the app's protobuf bodies (ProtocolBodyParseHelper's command table).
 * <pre>
 *  1 CONNECT_AUTH_REQ {userId, tokenId = linkInfo.authId} → 2 CONNECT_AUTH_ACK {authType 1 ok, 2 refused}
 *  3 HEART_BEAT_REQ → 4 HEART_BEAT_ACK
 * </pre>
 * Chat messages, typing and read receipts go to the MessageRouter, call signalling to the CallRouter.
 * A user counts as online while one of their sign-ins has an authenticated connection. A
 * connection that sends nothing for READ_IDLE_SECONDS is closed (the app beats every 3 s).
 */
final class LinkServer {

    static final int AUTH_OK = 1;
    static final int AUTH_REFUSED = 2;
    private static final int READ_IDLE_SECONDS = 30;

    private final ServerState state;
    private final SslContext sslContext;
    /** authId → its authenticated connections */
    private final Map<String, Set<Channel>> channels = new ConcurrentHashMap<>();
    private final MessageRouter router;
    /** Call signalling; set by StubServer once the voice relay is up. */
    private volatile CallRouter calls;
    private NettyListener listener;

    LinkServer(ServerState state, SslContext sslContext) {
        this.state = state;
        this.sslContext = sslContext;
        this.router = new MessageRouter(state, this);
    }

    MessageRouter router() {
        return router;
    }

    void setCalls(CallRouter calls) {
        this.calls = calls;
    }

    /** Writes the frame to every authenticated connection of the user; false when there is none. */
    boolean push(long uid, ItalkMindMessage frame) {
        boolean any = false;
        for (Map.Entry<String, Set<Channel>> e : channels.entrySet()) {
            Session s = state.sessionByAuth(e.getKey());
            if (s != null && s.uid == uid) {
                for (Channel ch : e.getValue()) {
                    ch.writeAndFlush(frame);
                    any = true;
                }
            }
        }
        return any;
    }

    void start(InetAddress host, int port) throws InterruptedException {
        listener = new NettyListener("stub-link", host, port, new ChannelInitializer<SocketChannel>() {
            @Override
            protected void initChannel(SocketChannel ch) {
                ch.pipeline().addLast("ssl", sslContext.newHandler(ch.alloc()));
                ch.pipeline().addLast(new IdleStateHandler(READ_IDLE_SECONDS, 0, 0));
                ch.pipeline().addLast(new ItalkMindMessageEncoder());
                ch.pipeline().addLast(new ItalkMindMessageDecoder());
                ch.pipeline().addLast(new LinkHandler());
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

    /** Closes the connections of a sign-in that ended (logout, cancelled account). */
    void close(String authId) {
        Set<Channel> set = channels.get(authId);
        if (set != null) {
            for (Channel ch : set) {
                ch.close();
            }
        }
    }

    /** One per connection: remembers the sign-in the connection authenticated as. */
    private final class LinkHandler extends SimpleChannelInboundHandler<ItalkMindMessage> {

        private Session session;

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, ItalkMindMessage msg) {
            int cmd = msg.getHeader().getCmdType();
            if (cmd == ProtocolBodyParseHelper.CONNECT_AUTH_REQ.getCode()) {
                auth(ctx, msg);
            } else if (cmd == ProtocolBodyParseHelper.HEART_BEAT_REQ.getCode()) {
                ctx.writeAndFlush(ClientTools.fetchRawMessage(msg.getHeader().getMessageId(),
                        ProtocolBodyParseHelper.HEART_BEAT_ACK.getCode()));
            } else if (session == null || (!router.handle(session.uid, ctx.channel(), msg)
                    && (calls == null || !calls.handle(session.uid, ctx.channel(), msg)))) {
                StubServer.log("link: cmdType " + cmd + " not served yet"
                        + (session == null ? "" : " (uid " + session.uid + ")"));
            }
        }

        private void auth(ChannelHandlerContext ctx, ItalkMindMessage msg) {
            SystemMessage.ConnectAuthReq req = (SystemMessage.ConnectAuthReq) msg.getBody();
            Session s = state.sessionByAuth(req.getTokenId());
            boolean ok = s != null && s.uid == req.getUserId() && state.user(s.uid) != null;
            if (ok && session == null) {
                session = s;
                Set<Channel> set = channels.get(s.authId);
                if (set == null) {
                    set = ConcurrentHashMap.newKeySet();
                    Set<Channel> old = channels.putIfAbsent(s.authId, set);
                    if (old != null) {
                        set = old;
                    }
                }
                set.add(ctx.channel());
                state.linkUp(s.uid);
            } else if (ok && session != s) {
                // A second auth on one connection must name the same sign-in.
                ok = false;
            }
            StubServer.log("link auth uid " + req.getUserId() + (ok ? " ok" : " refused"));
            ItalkMindMessage ack = ClientTools.fetchRawMessage(msg.getHeader().getMessageId(),
                    ProtocolBodyParseHelper.CONNECT_AUTH_ACK.getCode());
            ack.setBody(SystemMessage.ConnectAuthAck.newBuilder()
                    .setAuthType(ok ? AUTH_OK : AUTH_REFUSED)
                    .build());
            ctx.writeAndFlush(ack);
            if (ok) {
                router.online(s.uid);
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            if (session != null) {
                Set<Channel> set = channels.get(session.authId);
                if (set != null) {
                    set.remove(ctx.channel());
                    if (set.isEmpty()) {
                        channels.remove(session.authId, set);
                    }
                }
                state.linkDown(session.uid);
                StubServer.log("link closed, uid " + session.uid);
                session = null;
            }
            super.channelInactive(ctx);
        }

        @Override
        public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
            if (evt instanceof IdleStateEvent) {
                StubServer.log("link idle for " + READ_IDLE_SECONDS + " s, closing");
                ctx.close();
                return;
            }
            super.userEventTriggered(ctx, evt);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            // A frame the codec cannot read (e.g. an unknown cmdType) is skipped whole; the
            // connection stays. TLS and socket failures end it.
            if (cause instanceof DecoderException && !(cause.getCause() instanceof SSLException)) {
                StubServer.log("link: unreadable frame skipped: " + cause.getMessage());
                return;
            }
            StubServer.log("link error, closing: " + cause);
            ctx.close();
        }
    }
}
