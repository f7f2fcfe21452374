/*
 * Builds the pipeline for each new voice socket channel. Inbound bytes pass the logger and then
 * the decoder, which turns them into ItalkMindMessage objects for VoiceClientHandler; messages the
 * handler writes travel back out through the encoder and logger. Both codecs are switched to voice
 * mode, and each channel gets its own handler sharing the one callback.
 */
package com.network.voice;

import com.network.ConnectCallback;
import com.network.handler.ItalkMindMessageDecoder;
import com.network.handler.ItalkMindMessageEncoder;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.logging.LogLevel;
import io.netty.handler.logging.LoggingHandler;

public class VoiceClientInitializer extends ChannelInitializer<SocketChannel> {

    private ConnectCallback callback;


    public VoiceClientInitializer(ConnectCallback callback) {
        this.callback = callback;
    }


    @Override
    protected void initChannel(SocketChannel ch) throws Exception {
        ChannelPipeline pipeline = ch.pipeline();
        pipeline.addLast(new LoggingHandler(LogLevel.INFO));
        //编码器，出站
        ItalkMindMessageEncoder italkMindMessageEncoder = new ItalkMindMessageEncoder();
        italkMindMessageEncoder.setVoice(true);
        pipeline.addLast(italkMindMessageEncoder);
        //解码器，入站
        ItalkMindMessageDecoder itamindMsgDecoder = new ItalkMindMessageDecoder();
        itamindMsgDecoder.setVoice(true);
        pipeline.addLast(itamindMsgDecoder);
        pipeline.addLast(new VoiceClientHandler(callback));

    }


}
