package com.network.voice;

import android.util.Log;

import com.ixsazo.yxchat.framework.common.LWJNIManager;
import com.ixsazo.yxchat.utils.ItalkLog;
import com.network.ConnectCallback;
import com.network.NetListener;
import com.network.protocol.ItalkMindMessage;
import com.network.voice.queue.VoicePlayQueue;
import com.network.voice.queue.VoiceQueue;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

/**
 * Process-wide singleton holding the Netty connection to the voice relay (plain TCP, the app's
 * frame codec in voice mode). The relay's host and port are the ones the link handed out for the
 * current call and stored on LWJNIManager. Queued messages go out only while the channel is
 * connected and authenticated.
 */
public class VoiceClient {

    public static final String TAG = VoiceClient.class.getName();

    private static final int RECONNECT_INTERVAL_TIME = 1000;
    private static final int CONNECT_TIMEOUT_MILLIS = 10 * 1000;

    private static VoiceClient voiceClient = new VoiceClient();

    private volatile Channel channel;
    private volatile EventLoopGroup group;

    private volatile boolean isConnected = false;
    private volatile boolean isAuth = false;

    /**
     * Set by connect(true): a refused connect is tried again every second until it succeeds or
     * disconnect is called.
     */
    private volatile boolean retryConnect = false;

    /**
     * Set by disconnect(false): the close that follows is not reported to the listener, because
     * the caller asked for it and reports the reason itself.
     */
    private volatile boolean silentClose = false;

    private NetListener listener;

    private VoiceClient() {
    }

    public static VoiceClient getInstance() {
        return voiceClient;
    }

    /**
     * Drains VoiceQueue while the channel is connected and authenticated. One thread per
     * authenticated connection; it ends when that connection closes.
     */
    private class SendMessageThread extends Thread {

        private final Channel sendChannel;

        SendMessageThread(Channel sendChannel) {
            super("VoiceSendThread");
            this.sendChannel = sendChannel;
        }

        @Override
        public void run() {
            while (sendChannel.isActive() && isConnected && isAuth) {
                ItalkMindMessage msg = VoiceQueue.INSTANCE.dequeue(50);
                if (msg != null) {
                    sendMessage(sendChannel, msg);
                }
            }
        }
    }

    /**
     * Connects to the relay and blocks the calling thread until the TCP connect has completed,
     * failed for good, or disconnect was called. The auth request is sent by VoiceClientHandler as
     * soon as the channel is active. Does nothing when already connected.
     *
     * @param retry try again every second while the relay cannot be reached
     */
    public void connect(boolean retry) {
        if (isConnected) {
            return;
        }
        retryConnect = retry;
        silentClose = false;
        // Frames left from an earlier call are not sent or played in this one.
        VoiceQueue.INSTANCE.clear();
        VoicePlayQueue.INSTANCE.clear();
        while (true) {
            if (doConnect()) {
                return;
            }
            if (!retryConnect) {
                return;
            }
            try {
                Thread.sleep(RECONNECT_INTERVAL_TIME);
            } catch (InterruptedException e) {
                return;
            }
            if (!retryConnect || silentClose) {
                return;
            }
        }
    }

    private synchronized boolean doConnect() {
        if (isConnected) {
            return true;
        }
        String host = LWJNIManager.getInstance().host;
        int port = LWJNIManager.getInstance().port;
        ItalkLog.sysOut("voice client connect " + host + ":" + port);
        EventLoopGroup oldGroup = group;
        if (oldGroup != null) {
            oldGroup.shutdownGracefully();
        }
        EventLoopGroup connectGroup = new NioEventLoopGroup(1);
        group = connectGroup;
        Bootstrap bootstrap = new Bootstrap().group(connectGroup)
                .option(ChannelOption.SO_KEEPALIVE, true)
                .option(ChannelOption.TCP_NODELAY, true)// 关闭延迟发送
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, CONNECT_TIMEOUT_MILLIS)
                .channel(NioSocketChannel.class)
                .handler(new VoiceClientInitializer(new ConnectCallbackImpl()));
        try {
            ChannelFuture future = bootstrap.connect(host, port);
            // Known before the connect completes, so the auth answer always finds it.
            channel = future.channel();
            future.sync();
            if (future.isSuccess()) {
                isConnected = true;
                // disconnect clears channel before isConnected, so a disconnect during sync is seen here.
                if (channel != future.channel()) {
                    isConnected = false;
                    return true;
                }
                Log.d(TAG, "voice client bootstrap connect success");
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "voice client bootstrap connect fail", e);
        }
        isConnected = false;
        channel = null;
        connectGroup.shutdownGracefully();
        if (listener != null && !silentClose) {
            listener.onServiceStatusConnectChanged(NetListener.STATUS_CONNECT_ERROR);
        }
        return false;
    }

    /**
     * Closes the connection and stops any retry. Shutting down the group closes the channel, which
     * reaches ConnectCallbackImpl.disConnected.
     *
     * @param notify whether the listener hears STATUS_CONNECT_CLOSED for this close
     */
    public void disconnect(boolean notify) {
        ItalkLog.sysOut("voice client disconnect...");
        retryConnect = false;
        silentClose = !notify;
        try {
            Channel current = channel;
            channel = null;
            if (current != null) {
                current.close();
            }
            EventLoopGroup currentGroup = group;
            if (currentGroup != null) {
                currentGroup.shutdownGracefully();
            }
        } catch (Exception e) {
            Log.e(TAG, "disconnect 异常", e);
        }
        isConnected = false;
        isAuth = false;
        channel = null;
    }

    private void sendMessage(Channel sendChannel, ItalkMindMessage msg) {
        if (msg.getListener() == null) {
            sendChannel.writeAndFlush(msg);
        } else {
            sendChannel.writeAndFlush(msg).addListener(msg.getListener());
        }
    }

    /**
     * True once the relay has accepted this side's auth, until the connection closes.
     */
    public boolean getConnectStatus() {
        return isConnected && isAuth;
    }

    public void setListener(NetListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener == null ");
        }
        this.listener = listener;
    }

    /**
     * Runs on the channel's event loop thread (see VoiceClientHandler).
     */
    class ConnectCallbackImpl implements ConnectCallback {

        // The group of the connection this callback was created for.
        private final EventLoopGroup ownGroup = group;

        @Override
        public void authSuccess() {
            isAuth = true;
            // A sender of an earlier connection ends by itself once its channel is inactive.
            Channel current = channel;
            if (current != null) {
                new SendMessageThread(current).start();
            }
            if (listener != null) {
                listener.onServiceStatusConnectChanged(NetListener.STATUS_CONNECT_AUTH_SUCCESS);
            }
        }

        @Override
        public void authFailure() {
            isAuth = false;
            if (listener != null) {
                listener.onServiceStatusConnectChanged(NetListener.STATUS_CONNECT_AUTH_FAIL);
            }
        }

        @Override
        public void disConnected() {
            if (ownGroup != group) {
                // Close of a connection that a newer connect has replaced.
                return;
            }
            isConnected = false;
            isAuth = false;
            // A close this side asked for with disconnect(false) is not reported; any other close
            // (relay gone, heartbeat timeout) is.
            if (listener != null && !silentClose) {
                listener.onServiceStatusConnectChanged(NetListener.STATUS_CONNECT_CLOSED);
            }
        }

        @Override
        public void connected() {
            isConnected = true;
            if (listener != null) {
                listener.onServiceStatusConnectChanged(NetListener.STATUS_CONNECT_SUCCESS);
            }
        }

        @Override
        public void receiveData(ItalkMindMessage data) {
            if (listener != null) {
                listener.onMessageResponse(data);
            }
        }
    }

}
