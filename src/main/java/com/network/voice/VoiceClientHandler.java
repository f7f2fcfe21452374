/*
 * Drives the client side of one voice connection in a Netty pipeline. When the channel becomes
 * active it notifies the callback and sends an authentication request built from the current
 * session data. Inbound messages are then dispatched by command type: an auth ack reports the
 * result and, on success, starts a repeating heartbeat; a heartbeat ack resets the timeout
 * counter; everything else goes to callback.receiveData. The heartbeat task and the read path
 * share heartOverTime.
 */
package com.network.voice;

import android.util.Log;

import com.ixsazo.yxchat.framework.common.LWJNIManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.utils.ItalkLog;
import com.network.ConnectCallback;
import com.network.protocol.ItalkMindMessage;
import com.network.protocol.voice.body.ContentMessage;
import com.network.protocol.voice.parse.VoiceProtocolBodyParseHelper;
import com.network.utils.ClientTools;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class VoiceClientHandler extends SimpleChannelInboundHandler<ItalkMindMessage> {

    private static final String TAG = VoiceClientHandler.class.getName();

    private ConnectCallback callback;

    private static final int AUTH_SUCCESS = 1;
    private static final int AUTH_FAIL = 2;

    /**
     * Seconds since the last heartbeat ack: each heartbeat tick adds HEART_BEAT_INTERVAL, and
     * channelRead0 resets it to 0 when an ack arrives.
     */
    private volatile AtomicInteger heartOverTime = new AtomicInteger(0);
    private static final int HEART_BEAT_INTERVAL = 2;
    /**
     * With a 2 second tick and no acks, the counter is 12 at the tick at t=12s, the first value
     * above 10, so the channel closes there.
     */
    private static final int HEART_TIME_OUT = 10;

    public VoiceClientHandler(ConnectCallback callback) {
        this.callback = callback;
    }

    private ItalkMindMessage genAuthPacket() {
        ItalkMindMessage rawMsg = ClientTools.fetchRawMessage(ClientTools.getId(),
                VoiceProtocolBodyParseHelper.VOICE_CONNECT_AUTH_REQ.getCode());
        ContentMessage.ConnectAuthReq.Builder builder = ContentMessage.ConnectAuthReq.newBuilder();
        builder.setAuthId(LWJNIManager.getInstance().authId);
        builder.setSessionId(LWJNIManager.getInstance().sessionId);
        builder.setSessionUid(UCManager.getInstance().getUserInfo().getUid());
        // friendUid is held as a string; a non-numeric value makes Long.parseLong throw
        // NumberFormatException out of channelActive.
        builder.setFriendUid(Long.parseLong(LWJNIManager.getInstance().friendUid));
        rawMsg.setBody(builder.build());
        return rawMsg;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        ItalkLog.e(TAG, "连接成功");
        if (callback != null) {
            callback.connected();
        }
        ctx.writeAndFlush(genAuthPacket());
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {


        ItalkLog.e(TAG, "连接断开");
        if (callback != null) {
            callback.disConnected();
        }
    }



    @Override
    protected void channelRead0(ChannelHandlerContext ctx, ItalkMindMessage msg) throws Exception {

        int cmdType = msg.getHeader().getCmdType();
        // 认证结果
        if (cmdType == VoiceProtocolBodyParseHelper.VOICE_CONNECT_AUTH_ACK.getCode()) {
            responseAuthResult(ctx , msg);
        }else if (cmdType == VoiceProtocolBodyParseHelper.CODE_HEART_BEAT_ACK.getCode()) {
            heartOverTime.set(0);
            Log.e(TAG, "voice client netty 收到心跳");
        } else {
            // 非认证结果走到这
            callback.receiveData(msg);
        }
    }

    /**
     * 响应认证结果
     * @param ctx
     * @param msg
     */
    private void responseAuthResult(ChannelHandlerContext ctx , ItalkMindMessage msg ) {
        // The cast relies on the decoder having produced a ConnectAuthAck body for this command
        // type.
        ContentMessage.ConnectAuthAck authAck = (ContentMessage.ConnectAuthAck) msg.getBody();
        int status = authAck.getAuthType();
        if (status == AUTH_SUCCESS) {
            Log.e(TAG, "voice client netty 认证成功");

            // 认证成功了发送心跳
            heartBeat(ctx);
        } else {
            ItalkLog.d("voice client netty  认证失败");
        }
        // Any status other than AUTH_SUCCESS, not only AUTH_FAIL, is reported as a failure.
        if (callback != null) {
            if (status == AUTH_SUCCESS) {
                callback.authSuccess();
            } else {
                callback.authFailure();
            }
        }
    }

    private void heartBeat(final ChannelHandlerContext ctx) {
        heartOverTime.set(0);
        // Runs on the channel's executor, first at once and then every HEART_BEAT_INTERVAL
        // seconds; each run either shuts the executor down and closes the channel, or bumps the
        // counter and sends a heartbeat request.
        ctx.executor().scheduleWithFixedDelay(() -> {
            if (heartOverTime.get() > HEART_TIME_OUT || !ctx.channel().isActive()) {
                ctx.executor().shutdownGracefully();
                ctx.close();
                ItalkLog.d("voice client netty  heartOverTime=" + heartOverTime + " ctx=" + ctx);
                return;
            }
            // The counter is raised before sending, so only a received heartbeat ack brings it
            // back to 0.
            heartOverTime.addAndGet(HEART_BEAT_INTERVAL);
            ctx.writeAndFlush(ClientTools.fetchRawMessage(ClientTools.getId(), VoiceProtocolBodyParseHelper.CODE_HEART_BEAT_REQ.getCode()));
        }, 0, HEART_BEAT_INTERVAL, TimeUnit.SECONDS);
    }



    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        ItalkLog.sysOut("消息：语音通话通道异常----------------------");
        // The exception is only printed; the channel is not closed here.
        cause.printStackTrace();
    }
}
