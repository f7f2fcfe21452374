/*
 * Turns framed socket bytes into ItalkMindMessage objects. The parent frame decoder strips a
 * 2-byte length prefix. The frame then holds a length-prefixed protobuf header, and a body that a
 * parser chosen from that header decodes.
 */
package com.network.handler;

import com.network.protocol.ItalkMindMessage;
import com.network.protocol.ProtocolBodyParse;
import com.network.protocol.link.body.HeaderMessage;
import com.network.utils.ClientTools;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

public class ItalkMindMessageDecoder extends LengthFieldBasedFrameDecoder {
    // 一个协议包长度不能超过3KB
    private static final int MAX_PROTOCOL_LENGTH = 1024 * 3; // 3072
    private boolean isVoice = false;

    public void setVoice(boolean voice) {
        isVoice = voice;
    }

    public ItalkMindMessageDecoder() {
        // Max frame 3072 bytes; the length field sits at offset 0 and is 2 bytes long, with no
        // adjustment, and those 2 bytes are stripped. A prefix of 16 yields a 16-byte frame
        // holding only what follows the prefix.
        super(MAX_PROTOCOL_LENGTH, 0, 2, 0, 2);
    }

    @Override
    protected Object decode(ChannelHandlerContext ctx, ByteBuf msg) throws Exception {
        ByteBuf decoded = (ByteBuf) super.decode(ctx, msg);
        // Null means a whole frame has not arrived yet; the parent keeps the bytes and tries again
        // on the next read.
        if (decoded == null) {
            return null;
        }
        try {
            int headerLen = decoded.readUnsignedShort();
            byte[] headerBytes = new byte[headerLen];
            decoded.readBytes(headerBytes);
            HeaderMessage.ItalkMindHeader header = HeaderMessage.ItalkMindHeader.parseFrom(headerBytes);
            // setVoice switches to the voice parser set; by default the regular set is used.
            ProtocolBodyParse protocolBodyParse = isVoice ? ClientTools.fetchVoiceProtocolBodyParse(header) :ClientTools.fetchProtocolBodyParse(header);
            byte[] body = new byte[decoded.readableBytes()];
            decoded.readBytes(body);
            return new ItalkMindMessage(header, protocolBodyParse.decodeBody(body));
        } finally {
            // The parent hands back a retained slice, so it is released here even when header
            // parsing or body decoding throws.
            decoded.release();
        }
    }
}
