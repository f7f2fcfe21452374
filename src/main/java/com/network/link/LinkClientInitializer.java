/*
 * Builds each new channel's pipeline: TLS first, then logging, the message encoder and decoder,
 * and finally LinkClientHandler with the shared callback.
 */
package com.network.link;

import com.network.ConnectCallback;
import com.network.handler.ItalkMindMessageDecoder;
import com.network.handler.ItalkMindMessageEncoder;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.logging.LogLevel;
import io.netty.handler.logging.LoggingHandler;
import io.netty.handler.ssl.SslHandler;

import javax.net.ssl.SSLEngine;

public class LinkClientInitializer extends ChannelInitializer<SocketChannel> {

    /**
     * Key store name, CA certificate name and key store password, all handed to SSLContextFactory
     * to build the client SSLEngine.
     */
    private static final String CLIENT_JKS = "cChat.p12";
    private static final String CLIENT_CA = "sChat.crt";
    private static final String C_JKS_PASS = "KEYSTORE_PASSWORD";


    private ConnectCallback callback;

    public LinkClientInitializer(ConnectCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback == null ");
        }
        this.callback = callback;
    }

    @Override
    protected void initChannel(SocketChannel ch) throws Exception {
        ChannelPipeline pip = ch.pipeline();
        // A new engine is created per channel, since an SSLEngine serves a single connection.
        SSLEngine sslEngine = SSLContextFactory.getOpenSslClientEngine(CLIENT_JKS, CLIENT_CA, C_JKS_PASS, ch.alloc());
        // addFirst puts TLS nearest the socket, so every later handler sees plaintext.
        pip.addFirst("ssl", new SslHandler(sslEngine));
        pip.addLast(new LoggingHandler(LogLevel.INFO));
        // setVoice is not called here, so both codecs use the regular parser set; both sit before
        // the handler, so it reads and writes ItalkMindMessage objects.
        pip.addLast(new ItalkMindMessageEncoder());
        pip.addLast(new ItalkMindMessageDecoder());
        pip.addLast(new LinkClientHandler(this.callback));
    }
}
