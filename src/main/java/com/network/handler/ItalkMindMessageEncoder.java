/*
 * Builds the wire form of an outgoing message, the reverse of ItalkMindMessageDecoder: a 2-byte
 * total length, a 2-byte header length, the header protobuf, then the body encoded by a parser
 * chosen from the header.
 */
package com.network.handler;

import com.network.protocol.ItalkMindMessage;
import com.network.utils.ClientTools;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageEncoder;

import java.util.List;

public class ItalkMindMessageEncoder extends MessageToMessageEncoder<ItalkMindMessage> {

    private boolean isVoice = false;

    public void setVoice(boolean voice) {
        isVoice = voice;
    }

    @Override
    protected void encode(ChannelHandlerContext ctx, ItalkMindMessage msg, List<Object> out)
            throws Exception {
        ByteBuf headerLenBuf = Unpooled.buffer(2);
        ByteBuf headerBuf = Unpooled.wrappedBuffer(msg.getHeader().toByteArray());
        headerLenBuf.writeShort(headerBuf.readableBytes());
        // The body parser is picked from the header exactly as the decoder does, with the voice
        // flag selecting the set.
        ByteBuf bodyBuf = Unpooled.wrappedBuffer(
                (isVoice ? ClientTools.fetchVoiceProtocolBodyParse(msg.getHeader()) :ClientTools.fetchProtocolBodyParse(msg.getHeader()))
                        .encodeBody(msg.getBody()));
        // The wrapped buffers are composed without copying. The outer length covers the
        // header-length field, header and body but not itself, so a 10-byte header and 20-byte
        // body give 32.
        ByteBuf protocolBuf = Unpooled.wrappedBuffer(headerLenBuf, headerBuf, bodyBuf);
        ByteBuf lenBuf = Unpooled.buffer(2);
        lenBuf.writeShort(protocolBuf.readableBytes());
        out.add(Unpooled.wrappedBuffer(lenBuf, protocolBuf));
    }
}
