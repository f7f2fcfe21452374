package com.network.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.network.utils.ClientTools;

import java.util.List;

/**
 * What the link's and the voice channel's command tables do alike with a command's protobuf body
 * (its prototype: the body type's default instance, null for a command without a body).
 */
public final class ProtobufBodies {

    private ProtobufBodies() {
    }

    /**
     * The body's protobuf bytes; no body gives no bytes.
     */
    public static byte[] encode(Object body) {
        if (body == null) {
            return new byte[0];
        }
        return ((Message) body).toByteArray();
    }

    /**
     * The body parsed as the prototype's type; null for a command without a body. Bytes that are
     * not such a message throw IllegalArgumentException, naming the command.
     */
    public static Object decode(Message prototype, byte[] msgBody, String command) {
        if (prototype == null) {
            return null;
        }
        try {
            return prototype.getParserForType().parseFrom(msgBody == null ? new byte[0] : msgBody);
        } catch (InvalidProtocolBufferException e) {
            throw new IllegalArgumentException("bad body for " + command, e);
        }
    }

    /**
     * A message of the command with a new id; the i-th text fills the body's i-th field (in field
     * number order), read as that field's type. Repeated fields (a bundle's entries) take no text.
     */
    public static TItalkMindMessage<?> genMessage(int code, Message prototype, List<String> data) {
        ItalkMindMessage message = ClientTools.fetchRawMessage(ClientTools.getId(), code);
        if (prototype != null) {
            Message.Builder builder = prototype.newBuilderForType();
            List<Descriptors.FieldDescriptor> fields = builder.getDescriptorForType().getFields();
            for (int i = 0; data != null && i < data.size() && i < fields.size(); i++) {
                if (fields.get(i).isRepeated()) {
                    continue;
                }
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
