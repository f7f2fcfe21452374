package com.network.protocol.voice.parse;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.network.protocol.ItalkMindMessage;
import com.network.protocol.ProtocolBodyParse;
import com.network.protocol.TItalkMindMessage;
import com.network.protocol.voice.body.ContentMessage;
import com.network.utils.ClientTools;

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

    /**
     * The body's protobuf bytes; no body gives no bytes.
     */
    @Override
    public byte[] encodeBody(Object body) {
        if (body == null) {
            return new byte[0];
        }
        return ((Message) body).toByteArray();
    }

    /**
     * The body parsed as this command's type; null for a command without a body. Bytes that are
     * not such a message throw IllegalArgumentException.
     */
    @Override
    public Object decodeBody(byte[] msgBody) {
        if (prototype == null) {
            return null;
        }
        try {
            return prototype.getParserForType().parseFrom(msgBody == null ? new byte[0] : msgBody);
        } catch (InvalidProtocolBufferException e) {
            throw new IllegalArgumentException("bad body for voice cmdType " + code, e);
        }
    }

    /**
     * A message of this command with a new id; the i-th text fills the body's i-th field (in field
     * number order), read as that field's type.
     */
    @Override
    public TItalkMindMessage<?> genMessage(List<String> data) {
        ItalkMindMessage message = ClientTools.fetchRawMessage(ClientTools.getId(), code);
        if (prototype != null) {
            Message.Builder builder = prototype.newBuilderForType();
            List<Descriptors.FieldDescriptor> fields = builder.getDescriptorForType().getFields();
            for (int i = 0; data != null && i < data.size() && i < fields.size(); i++) {
                builder.setField(fields.get(i), fieldValue(fields.get(i), data.get(i)));
            }
            message.setBody(builder.build());
        }
        return message;
    }

    private static Object fieldValue(Descriptors.FieldDescriptor field, String text) {
        switch (field.getJavaType()) {
            case INT:
                return (int) Long.parseLong(text.trim());
            case LONG:
                return Long.parseLong(text.trim());
            case BYTE_STRING:
                return ByteString.copyFromUtf8(text);
            default:
                return text;
        }
    }
}
