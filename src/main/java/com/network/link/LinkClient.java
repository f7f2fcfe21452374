/*
 * Singleton Netty client that owns the link connection's lifecycle. login sets autoReconnect and
 * connects in a blocking retry loop. ConnectCallbackImpl, fed by LinkClientHandler, updates the
 * volatile isConnected and isAuth flags and forwards status changes and messages to the
 * NetListener. After authentication a background thread drains LinkQueue onto the channel, and a
 * channel close triggers a new reconnect unless logout cleared autoReconnect. setListener must be
 * called before login, because failures and callbacks call the listener without a null check.
 */
package com.network.link;

import android.util.Log;

import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.utils.ItalkLog;
import com.network.ConnectCallback;
import com.network.FutureListener;
import com.network.NetListener;
import com.network.link.queue.LinkQueue;
import com.network.protocol.ItalkMindMessage;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

public class LinkClient {

    public static final String TAG = LinkClient.class.getName();

    private Channel channel;

    /**
     * Set when the TCP connect succeeds or the channel becomes active; cleared when the channel
     * closes.
     */
    private volatile boolean isConnected = false;
    /**
     * True only between a successful auth reply and the next close or auth failure; sending is
     * blocked while it is false.
     */
    private volatile boolean isAuth = false;

    /**
     * Cleared only by logout; it ends the retry loop, the reconnect on close and the sender
     * thread's loop.
     */
    private volatile boolean autoReconnect = true;

    private Bootstrap bootstrap;
    private EventLoopGroup group;

    /**
     * Eager singleton; the fields below are shared by the caller's thread, the sender thread and
     * Netty callbacks.
     */
    private static LinkClient linkClient = new LinkClient();

    private LinkClient() {
    }

    public static LinkClient getInstance() {
        return linkClient;
    }

    private NetListener listener;

    private SendMessageThread messageThread;

    private static final int RECONNECT_INTERVAL_TIME = 1000;

    /**
     * Drains LinkQueue while the channel is active and authenticated, otherwise sleeps 100 ms; it
     * exits once autoReconnect is false.
     */
    private class SendMessageThread extends Thread {
        @Override
        public void run() {
            while (autoReconnect) {
                // All three checks hold before anything is dequeued, so queued messages wait
                // during a reconnect instead of being dropped by sendMessage.
                if (channel.isActive() && isAuth && isConnected) {
                    ItalkMindMessage msg = LinkQueue.INSTANCE.dequeue(50);
                    if (msg != null) {
                        sendMessage(msg, msg.getListener());
                    }
                } else {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {

                    }
                }
            }
        }
    }

    /**
     * synchronized so that only one thread runs the connect loop at a time.
     */
    private synchronized LinkClient connect(){
        ItalkLog.sysOut("link client connect。。。" );
        while (!isConnected && autoReconnect) {
            // Each attempt gets a fresh event loop group, because the failed attempt's group is
            // shut down before the next try.
            group = new NioEventLoopGroup();
            bootstrap = new Bootstrap().group(group)
                    .option(ChannelOption.SO_KEEPALIVE, true)// 保持连接
                    .option(ChannelOption.SO_BACKLOG, 128)// 存放已完成三次握手的请求的等待队列的最大长度
                    .option(ChannelOption.TCP_NODELAY, true)// 关闭延迟发送
                    .channel(NioSocketChannel.class)
                    .handler(new LinkClientInitializer(new ConnectCallbackImpl()));

            try {
                // sync() blocks until the connect completes and rethrows the failure, which lands
                // in the catch below.
                ChannelFuture future = bootstrap.connect(
                        UCManager.getInstance().getLinkServerInfo().getMajorLinkIp(),
                        UCManager.getInstance().getLinkServerInfo().getMajorLinkPort()).sync();
                if (future != null && future.isSuccess()) {
                    channel = future.channel();
                    Log.d(TAG, "link client bootstrap connect success" );
                    isConnected = true;
                } else {
                    isConnected = false;
                    break;
                }
            } catch (Exception e) {
                Log.e(TAG, "link client bootstrap connect fail, try reconnect now ...." );
                // Every failed attempt reports STATUS_CONNECT_ERROR before the wait.
                listener.onServiceStatusConnectChanged(NetListener.STATUS_CONNECT_ERROR);
                try {
                    // Retries after 1000 ms in this loop, shutting down the failed group first,
                    // until one attempt succeeds or autoReconnect is cleared.
                    Thread.sleep(RECONNECT_INTERVAL_TIME);
                    disconnect();
                } catch (InterruptedException ee) {
                    break;
                }
            }
        }
        return this;
    }

    /**
     * autoReconnect is cleared first, so the close caused by the shutdown does not trigger
     * didDisconnected's reconnect.
     */
    public void logout() {
        autoReconnect = false;
        disconnect();
    }

    /**
     * Blocks the calling thread until a connect succeeds or retries stop, which is why LinkService
     * calls it on its own thread.
     */
    public void login() {
        ItalkLog.sysOut("link client login..." );
        autoReconnect = true;
        reconnect();
    }


    private void disconnect() {
        try {
            ItalkLog.sysOut("link client disconnect..." );
            if (group != null) {
                group.shutdownGracefully();
            }
        } catch (Exception e) {
            Log.e("link client", "disconnect 异常", e);
        }
    }

    /**
     * Reached from ConnectCallbackImpl when the channel closes; it reconnects only if logout has
     * not been called.
     */
    public void didDisconnected() {
        ItalkLog.sysOut("link client netty disconnected" );
        if (autoReconnect) {
            reconnect();
        }
    }

    /**
     * The old group is shut down before connecting again, so its event loop threads are released.
     */
    private void reconnect() {
        disconnect();
        if (autoReconnect) {
            connect();
        }
    }

    private void sendMessage(ItalkMindMessage msg, FutureListener listener) {
        // Until the client is both connected and authenticated, messages are dropped with only a
        // log line.
        boolean connected = channel != null && isConnected && isAuth;
        if (!connected) {
            Log.e(TAG, "------尚未连接");
            return;
        }
        // The optional FutureListener is attached to the write future and learns whether the write
        // succeeded.
        if (listener == null) {
            channel.writeAndFlush(msg);
        } else {
            channel.writeAndFlush(msg).addListener(listener);
        }
    }

    /**
     * True only when connected and authenticated; LinkService checks it to avoid a second login.
     */
    public boolean getConnectStatus() {
        return isConnected && isAuth;
    }

    public void setListener(NetListener listener) {
        // Null is rejected because status and message callbacks call the listener directly.
        if (listener == null) {
            throw new IllegalArgumentException("listener == null ");
        }
        this.listener = listener;
    }



    /**
     * Receives channel events from LinkClientHandler and keeps the shared flags in step with them.
     */
    class ConnectCallbackImpl implements ConnectCallback {

        @Override
        public void authSuccess() {
            isAuth = true;
            // A new sender thread starts only when none is alive, so after a reconnect the running
            // one is reused.
            if (messageThread == null || !messageThread.isAlive() || messageThread.isInterrupted()) {
                messageThread = new SendMessageThread();
                messageThread.start();
            }
            listener.onServiceStatusConnectChanged(NetListener.STATUS_CONNECT_AUTH_SUCCESS);
        }

        @Override
        public void authFailure() {
            isAuth = false;
            listener.onServiceStatusConnectChanged(NetListener.STATUS_CONNECT_AUTH_FAIL);
        }

        @Override
        public void disConnected() {
            // Both flags are cleared before notifying, so the sender thread pauses and sendMessage
            // drops messages until the next auth.
            isConnected = false;
            isAuth = false;
            listener.onServiceStatusConnectChanged(NetListener.STATUS_CONNECT_CLOSED);
            // didDisconnected then starts the reconnect on this same thread when autoReconnect is
            // still set.
            didDisconnected();

        }

        @Override
        public void connected() {
            isConnected = true;
            listener.onServiceStatusConnectChanged(NetListener.STATUS_CONNECT_SUCCESS);
        }

        @Override
        public void receiveData(ItalkMindMessage data) {
            listener.onMessageResponse(data);
        }
    }

}
