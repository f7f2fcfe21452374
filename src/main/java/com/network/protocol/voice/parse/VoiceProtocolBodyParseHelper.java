package com.network.protocol.voice.parse;

import com.google.protobuf.Message;
import com.network.protocol.ProtobufBodies;
import com.network.protocol.ProtocolBodyParse;
import com.network.protocol.TItalkMindMessage;
import com.network.protocol.voice.body.ContentMessage;

import java.util.List;

/**
 * The voice channel's commands (header cmdType) and the protobuf body each one carries. The
 * stand-in relay uses the same table:
 * <pre>
 * 1 VOICE_CONNECT_AUTH_REQ  c→s   ContentMessage.ConnectAuthReq
 * 2 VOICE_CONNECT_AUTH_ACK  s→c   ContentMessage.ConnectAuthAck
 * 3 CODE_HEART_BEAT_REQ     c→s   no body
 * 4 CODE_HEART_BEAT_ACK     s→c   no body
 * 5 VOICE_CONTENT           both  ContentMessage.VoiceContent (one audio frame)
 * 6 VOICE_FINISHED          c→s   no body (hang up)
 * 7 VOICE_CONNECT_STATUS    s→c   ContentMessage.ConnectStatus
 * </pre>
 */
public enum VoiceProtocolBodyParseHelper implements ProtocolBodyParse {

    VOICE_CONNECT_AUTH_REQ(1, ContentMessage.ConnectAuthReq.getDefaultInstance()),
    VOICE_CONNECT_AUTH_ACK(2, ContentMessage.ConnectAuthAck.getDefaultInstance()),
    CODE_HEART_BEAT_REQ(3, null),
    CODE_HEART_BEAT_ACK(4, null),
    VOICE_CONTENT(5, ContentMessage.VoiceContent.getDefaultInstance()),
    VOICE_FINISHED(6, null),
    VOICE_CONNECT_STATUS(7, ContentMessage.ConnectStatus.getDefaultInstance());

    private final int code;
    /** Default instance of the body type; null for commands without a body. */
    private final Message prototype;

    VoiceProtocolBodyParseHelper(int code, Message prototype) {
        this.code = code;
        this.prototype = prototype;
    }

    /**
     * The command with this code, or null.
     */
    public static VoiceProtocolBodyParseHelper valueOfCode(int code) {
        for (VoiceProtocolBodyParseHelper helper : values()) {
            if (helper.code == code) {
                return helper;
            }
        }
        return null;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public byte[] encodeBody(Object body) {
        return ProtobufBodies.encode(body);
    }

    @Override
    public Object decodeBody(byte[] msgBody) {
        return ProtobufBodies.decode(prototype, msgBody, "voice cmdType " + code);
    }

    @Override
    public TItalkMindMessage<?> genMessage(List<String> data) {
        return ProtobufBodies.genMessage(code, prototype, data);
    }
}
