/*
 * Drives the link protocol on an open channel. On activation it sends an auth request built from
 * UCManager's user id and auth id and reports connected. Replies are dispatched by header cmdType:
 * 2 is the auth result, 4 is a heartbeat reply that resets the timeout counter, and anything else
 * goes to the callback as data. After a successful auth a heartbeat goes out every 3 seconds, and
 * the channel is closed once the counter passes 10 seconds without a reply.
 */
package com.network.link;

import android.util.Log;

import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.utils.ItalkLog;
import com.network.ConnectCallback;
import com.network.protocol.ItalkMindMessage;
import com.network.protocol.link.body.SystemMessage;
import com.network.protocol.link.parse.ProtocolBodyParseHelper;
import com.network.utils.ClientTools;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class LinkClientHandler extends SimpleChannelInboundHandler<ItalkMindMessage> {
    private static final String TAG = LinkClientHandler.class.getName();

    private ConnectCallback callback;

    public LinkClientHandler(ConnectCallback callback) {
        this.callback = callback;
    }

    private static final int AUTH_SUCCESS = 1;
    private static final int AUTH_FAIL = 2;

    private static final int HEART_BEAT_INTERVAL = 3; // 三秒发一次
    private static final int HEART_TIME_OUT = 10; // 超过10秒无心跳回应为超时

    /**
     * Seconds counted since the last heartbeat reply; each tick adds 3 and each cmdType 4 message
     * resets it to 0.
     */
    private volatile AtomicInteger heartOverTime = new AtomicInteger(0);

    private ItalkMindMessage genAuthPacket() {
        ItalkMindMessage message = ClientTools.fetchRawMessage(
                ClientTools.getId(),
                ProtocolBodyParseHelper.CONNECT_AUTH_REQ.getCode());
        SystemMessage.ConnectAuthReq.Builder b = SystemMessage.ConnectAuthReq.newBuilder();
        b.setUserId(UCManager.getInstance().getUserInfo().getUid());
        b.setTokenId(UCManager.getInstance().getLinkServerInfo().getAuthId());
        message.setBody(b.build());
        return message;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        ItalkLog.sysOut("link client channelActive" );
        ItalkMindMessage authPacket = genAuthPacket();
        ctx.channel().writeAndFlush(authPacket);
        // connected() is reported as soon as the auth request is queued; the auth result arrives
        // later through channelRead0.
        this.callback.connected();
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        ItalkLog.sysOut("link client netty channelInactive ---> channelInactive" );
        this.callback.disConnected();
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, ItalkMindMessage msg) throws Exception {
        if (msg.getHeader().getCmdType() == 2) {
            responseAuthResult(ctx, msg);
        } else if (msg.getHeader().getCmdType() == 4) {
            heartOverTime.set(0);
        } else {
            this.callback.receiveData(msg);
        }
    }

    private void responseAuthResult(ChannelHandlerContext ctx, ItalkMindMessage msg) {
        // The body is cast to ConnectAuthAck, so the parser selected for cmdType 2 must produce
        // that type.
        int resultCode = ((SystemMessage.ConnectAuthAck) msg.getBody()).getAuthType();
        if (resultCode == AUTH_SUCCESS) { // 认证成功
            Log.e(TAG, "link client netty 认证成功");
            // Heartbeats start only after a successful auth, so a failed auth leaves the channel
            // without a timeout check.
            heartBeat(ctx);
        } else {// 认证失败
            ItalkLog.d("link client netty  认证失败");
        }
        if (this.callback != null) {
            if (resultCode == AUTH_SUCCESS) {
                this.callback.authSuccess();
            } else {
                this.callback.authFailure();
            }
        }
    }

    private void heartBeat(ChannelHandlerContext ctx) {
        heartOverTime.set(0);
        ctx.executor().scheduleWithFixedDelay(() -> {
            // With no replies the ticks at 0, 3, 6 and 9 s raise the counter to 3, 6, 9 and 12; at
            // the 12 s tick 12 > 10, so the channel closes.
            if (heartOverTime.get() > HEART_TIME_OUT || !ctx.channel().isActive()) {
                ctx.executor().shutdownGracefully();
                ctx.close();
                Log.e(TAG, "link client 心跳超时");
            } else {
                heartOverTime.addAndGet(HEART_BEAT_INTERVAL);
                ctx.writeAndFlush(ClientTools.fetchRawMessage(ClientTools.getId(),
                        (ProtocolBodyParseHelper.HEART_BEAT_REQ.getCode())));
            }
        }, 0, HEART_BEAT_INTERVAL, TimeUnit.SECONDS);
    }




}
