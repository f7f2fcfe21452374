// Stand-in chat server of the app (stubs/server): not part of the app, used by its tests and start command.
package com.ixsazo.stubserver;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.util.concurrent.DefaultThreadFactory;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

/** A listening Netty socket of the link or the voice relay: its event loops, port and stop. */
final class NettyListener {

    private final EventLoopGroup bossGroup;
    private final EventLoopGroup workerGroup;
    private final Channel serverChannel;

    /** Binds host:port (0 for any free port); threads are named after name. */
    NettyListener(String name, InetAddress host, int port, ChannelInitializer<SocketChannel> connections)
            throws InterruptedException {
        bossGroup = new NioEventLoopGroup(1, new DefaultThreadFactory(name + "-boss", true));
        workerGroup = new NioEventLoopGroup(2, new DefaultThreadFactory(name, true));
        ServerBootstrap bootstrap = new ServerBootstrap()
                .group(bossGroup, workerGroup)
                .channel(NioServerSocketChannel.class)
                .childHandler(connections);
        serverChannel = bootstrap.bind(new InetSocketAddress(host, port)).sync().channel();
    }

    int port() {
        return ((InetSocketAddress) serverChannel.localAddress()).getPort();
    }

    /** The loops the connections run on, for timers of their own. */
    EventLoopGroup workers() {
        return workerGroup;
    }

    void stop() {
        serverChannel.close().awaitUninterruptibly();
        bossGroup.shutdownGracefully(0, 1, TimeUnit.SECONDS).awaitUninterruptibly();
        workerGroup.shutdownGracefully(0, 1, TimeUnit.SECONDS).awaitUninterruptibly();
    }
}
