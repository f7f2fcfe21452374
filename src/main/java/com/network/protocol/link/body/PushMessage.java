/*
 * Declares two protobuf messages for the link body layer, MsgAckMessage and MsgReqMessage, each
 * with one unsigned 32-bit and three unsigned 64-bit varint fields. Each has an immutable message
 * class, a mutable Builder and a shared PARSER. Bytes reach a message through PARSER and the
 * private stream constructor, and Builder setters reach one through buildPartial. Messages go back
 * to bytes through writeTo, which getSerializedSize must size exactly. Zero values are never
 * written, so zero and absent mean the same thing. The outer class owns the file descriptor from
 * which each message's descriptor and reflection accessor table are taken by index.
 */
package com.network.protocol.link.body;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class PushMessage {
    /**
     * Built from a serialized description of the proto file, with an empty dependency array. It
     * must stay the first static field: Java runs static initializers in textual order, and the
     * fields below call getDescriptor(). If it were declared after them, getDescriptor() would
     * return null and class initialization would fail with a NullPointerException.
     */
    private static Descriptors.FileDescriptor descriptor = Descriptors.FileDescriptor
            .internalBuildGeneratedFileFrom(new String[]{"\n\021PushMessage.proto\022\036com.network.protocol" +
                    ".link.body\"O\n\rMsgAckMessage\022\017\n\007recType\030\001 \001(\r\022\r\n\005recId\030\002" +
                    " \001(\004\022\017\n\007orderId\030\003 \001(\004\022\r\n\005msgId\030\004 \001(\004\"Q\n\rMsgReqMessage\022\016\n\006sendId\030" +
                    "\001 \001(\004\022\020\n\bsendType\030\002 \001(\r\022\017\n\007orderId\030\003 \001(\004\022\r\n\005msg" +
                    "Id\030\004 \001(\004b\006proto3"}, new Descriptors.FileDescriptor[0]);
    /**
     * Message types are indexed in the order the descriptor declares them: 0 is the
     * acknowledgement message here and 1 is the request message below. Reordering the messages in
     * the descriptor without changing these indices would bind each class to the other's schema.
     */
    private static final Descriptors.Descriptor internal_static_com_network_protocol_link_body_MsgAckMessage_descriptor =
            (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
    /**
     * Each name is matched by position to a descriptor field and used to find the reflective
     * get/set/clear methods. The accessors are bound lazily, on the first call to
     * ensureFieldAccessorsInitialized, not here.
     */
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_network_protocol_link_body_MsgAckMessage_fieldAccessorTable =
            new GeneratedMessageV3.FieldAccessorTable(internal_static_com_network_protocol_link_body_MsgAckMessage_descriptor, new String[]{"RecType", "RecId", "OrderId", "MsgId"});
    private static final Descriptors.Descriptor internal_static_com_network_protocol_link_body_MsgReqMessage_descriptor =
            (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(1);
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_network_protocol_link_body_MsgReqMessage_fieldAccessorTable =
            new GeneratedMessageV3.FieldAccessorTable(internal_static_com_network_protocol_link_body_MsgReqMessage_descriptor, new String[]{"SendId", "SendType", "OrderId", "MsgId"});

    /**
     * Holder for the descriptor and the nested message types only, so it is never instantiated.
     */
    private PushMessage() {
    }

    /**
     * Forwards to the lite overload, which does nothing because the descriptor declares no
     * extensions.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    /**
     * The per-message getDescriptor methods and the reflection tables all derive from this one
     * object.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Read-only view implemented by both MsgAckMessage and its Builder, so callers can read the
     * four values without caring whether they hold a built message or one in progress.
     */
    public interface MsgAckMessageOrBuilder extends MessageOrBuilder {
        int getRecType();

        long getRecId();

        long getOrderId();

        long getMsgId();
    }

    /**
     * Immutable once built or parsed. Each field keeps its decoded value, and zero stands for "not
     * set" because proto3 scalars carry no presence bit.
     */
    public static final class MsgAckMessage extends GeneratedMessageV3 implements MsgAckMessageOrBuilder {
        public static final int RECTYPE_FIELD_NUMBER = 1;
        public static final int RECID_FIELD_NUMBER = 2;
        public static final int ORDERID_FIELD_NUMBER = 3;
        public static final int MSGID_FIELD_NUMBER = 4;
        private static final long serialVersionUID = 0L;
        /**
         * All four fields are zero and there are no unknown fields. newBuilder starts from it, and
         * toBuilder and Builder.mergeFrom recognise it by identity to skip copying.
         */
        private static final MsgAckMessage DEFAULT_INSTANCE = new MsgAckMessage();
        /**
         * Every parse creates a fresh message through the stream constructor. The full parseFrom
         * path also checks isInitialized, which can never fail for this type, so partial and full
         * parsing yield the same result.
         */
        private static final Parser<MsgAckMessage> PARSER = new AbstractParser<MsgAckMessage>() {
            @Override
            public MsgAckMessage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new MsgAckMessage(input, extensionRegistry);
            }
        };
        /**
         * Unsigned 32 bits on the wire held in a signed int. A wire value of 4294967295 reads back
         * as -1, so callers comparing magnitudes must treat it as unsigned.
         */
        private int recType_;
        /**
         * Unsigned 64 bits held in a signed long, so values of 2^63 and above appear negative in
         * Java.
         */
        private long recId_;
        private long orderId_;
        private long msgId_;
        /**
         * Tri-state cache: -1 means not yet computed, 1 true, 0 false. This class only ever stores
         * 1.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Used only by buildPartial. The base class takes the builder's unknown fields here, and
         * buildPartial then copies the four scalar values.
         */
        private MsgAckMessage(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * Leaves every field at zero. It creates DEFAULT_INSTANCE and is also the starting state
         * the stream constructor fills in.
         */
        private MsgAckMessage() {
        }

        @Override
        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new MsgAckMessage();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Reads tags until readTag returns 0 at end of input, or until parseUnknownField reports
         * an end-group tag. A tag is the field number shifted left 3 bits ORed with the wire type,
         * so 8, 16, 24 and 32 are fields 1 to 4 encoded as varints. A field that appears twice
         * keeps its last value. A known number with another wire type, such as tag 10 (field 1,
         * length-delimited), misses every case and is kept as an unknown field.
         */
        private MsgAckMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            // A null registry is rejected before any bytes are consumed.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
                boolean done = false;

                try {
                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 8:
                                this.recType_ = input.readUInt32();
                                break;
                            case 16:
                                this.recId_ = input.readUInt64();
                                break;
                            case 24:
                                this.orderId_ = input.readUInt64();
                                break;
                            case 32:
                                this.msgId_ = input.readUInt64();
                                break;
                            default:
                                // Unrecognised tags are preserved in unknownFields, so
                                // re-serializing does not drop data written by a newer schema.
                                if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                    done = true;
                                }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Attaches the partly filled message, so Builder.mergeFrom can still merge the
                    // fields read before the error.
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    // Any other I/O failure is wrapped so the method throws only
                    // InvalidProtocolBufferException and still carries the partial message.
                    throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
                } finally {
                    // Runs on success and on failure alike, so a partial message attached to an
                    // exception still has a usable unknown-field set.
                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                }
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return PushMessage.internal_static_com_network_protocol_link_body_MsgAckMessage_descriptor;
        }

        /**
         * Binding needs both the message and builder classes, because reflection reads from the
         * first and writes through the second.
         */
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return PushMessage.internal_static_com_network_protocol_link_body_MsgAckMessage_fieldAccessorTable.ensureFieldAccessorsInitialized(PushMessage.MsgAckMessage.class, PushMessage.MsgAckMessage.Builder.class);
        }

        public int getRecType() {
            return this.recType_;
        }

        public long getRecId() {
            return this.recId_;
        }

        public long getOrderId() {
            return this.orderId_;
        }

        public long getMsgId() {
            return this.msgId_;
        }

        /**
         * proto3 has no required fields, so the first call stores 1 and every call returns true.
         * Builder.build therefore never rejects a message of this type.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        /**
         * Writes fields in ascending number order and skips zeros, then appends any unknown
         * fields. For example, recType 3 with everything else zero writes only the two bytes 0x08
         * 0x03, and an all-zero message with no unknown fields writes nothing.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            if (this.recType_ != 0) {
                output.writeUInt32(1, this.recType_);
            }

            if (this.recId_ != 0L) {
                output.writeUInt64(2, this.recId_);
            }

            if (this.orderId_ != 0L) {
                output.writeUInt64(3, this.orderId_);
            }

            if (this.msgId_ != 0L) {
                output.writeUInt64(4, this.msgId_);
            }

            this.unknownFields.writeTo(output);
        }

        /**
         * Must apply the same zero-skipping rules as writeTo, or length-prefixed output would be
         * wrong. The result is cached in memoizedSize (-1 until first computed), which is sound
         * because the message is immutable. Example: recId 300 alone costs 1 tag byte plus 2
         * varint bytes, so 3.
         */
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (this.recType_ != 0) {
                    size += CodedOutputStream.computeUInt32Size(1, this.recType_);
                }

                if (this.recId_ != 0L) {
                    size += CodedOutputStream.computeUInt64Size(2, this.recId_);
                }

                if (this.orderId_ != 0L) {
                    size += CodedOutputStream.computeUInt64Size(3, this.orderId_);
                }

                if (this.msgId_ != 0L) {
                    size += CodedOutputStream.computeUInt64Size(4, this.msgId_);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        /**
         * Another MsgAckMessage is compared field by field and then by unknown fields. Any other
         * object falls back to the base class comparison.
         */
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof PushMessage.MsgAckMessage)) {
                return super.equals(obj);
            } else {
                PushMessage.MsgAckMessage other = (PushMessage.MsgAckMessage) obj;
                if (this.getRecType() != other.getRecType()) {
                    return false;
                } else if (this.getRecId() != other.getRecId()) {
                    return false;
                } else if (this.getOrderId() != other.getOrderId()) {
                    return false;
                } else if (this.getMsgId() != other.getMsgId()) {
                    return false;
                } else {
                    return this.unknownFields.equals(other.unknownFields);
                }
            }
        }

        /**
         * A cached value of 0 means "not computed". A message whose hash really is 0 is recomputed
         * on each call but still returns the same value.
         */
        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 41;
                // Mixing in the descriptor's hash makes an ack and a request with equal numbers
                // unlikely to hash alike. Each field's number is mixed in before its value so that
                // swapped values change the result.
                hash = 19 * hash + getDescriptor().hashCode();
                hash = 37 * hash + 1;
                hash = 53 * hash + this.getRecType();
                hash = 37 * hash + 2;
                // hashLong folds the 64-bit value into an int, so both halves of the id affect the
                // hash.
                hash = 53 * hash + Internal.hashLong(this.getRecId());
                hash = 37 * hash + 3;
                hash = 53 * hash + Internal.hashLong(this.getOrderId());
                hash = 37 * hash + 4;
                hash = 53 * hash + Internal.hashLong(this.getMsgId());
                hash = 29 * hash + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        /**
         * Each byte-source overload delegates to PARSER and reports malformed input as
         * InvalidProtocolBufferException. The InputStream and CodedInputStream overloads below go
         * through parseWithIOException, which surfaces plain I/O errors as IOException rather than
         * wrapped.
         */
        public static PushMessage.MsgAckMessage parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (PushMessage.MsgAckMessage) PARSER.parseFrom(data);
        }

        public static PushMessage.MsgAckMessage parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (PushMessage.MsgAckMessage) PARSER.parseFrom(data, extensionRegistry);
        }

        public static PushMessage.MsgAckMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (PushMessage.MsgAckMessage) PARSER.parseFrom(data);
        }

        public static PushMessage.MsgAckMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (PushMessage.MsgAckMessage) PARSER.parseFrom(data, extensionRegistry);
        }

        public static PushMessage.MsgAckMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (PushMessage.MsgAckMessage) PARSER.parseFrom(data);
        }

        public static PushMessage.MsgAckMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (PushMessage.MsgAckMessage) PARSER.parseFrom(data, extensionRegistry);
        }

        public static PushMessage.MsgAckMessage parseFrom(InputStream input) throws IOException {
            return (PushMessage.MsgAckMessage) GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static PushMessage.MsgAckMessage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (PushMessage.MsgAckMessage) GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes, so several messages can
         * share one stream. It returns null if the stream ends before a prefix.
         */
        public static PushMessage.MsgAckMessage parseDelimitedFrom(InputStream input) throws IOException {
            return (PushMessage.MsgAckMessage) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static PushMessage.MsgAckMessage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (PushMessage.MsgAckMessage) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static PushMessage.MsgAckMessage parseFrom(CodedInputStream input) throws IOException {
            return (PushMessage.MsgAckMessage) GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static PushMessage.MsgAckMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (PushMessage.MsgAckMessage) GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public PushMessage.MsgAckMessage.Builder newBuilderForType() {
            return newBuilder();
        }

        public static PushMessage.MsgAckMessage.Builder newBuilder() {
            // Produces an empty Builder, because toBuilder on the default instance skips merging.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static PushMessage.MsgAckMessage.Builder newBuilder(PushMessage.MsgAckMessage prototype) {
            // Copies only the prototype's non-zero fields and unknown fields, following
            // Builder.mergeFrom.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public PushMessage.MsgAckMessage.Builder toBuilder() {
            // The identity check avoids a pointless merge when there is nothing to copy.
            return this == DEFAULT_INSTANCE ? new PushMessage.MsgAckMessage.Builder() : (new PushMessage.MsgAckMessage.Builder()).mergeFrom(this);
        }

        /**
         * A builder tied to a parent is notified of changes through onChanged, so an enclosing
         * builder can invalidate its cached state.
         */
        protected PushMessage.MsgAckMessage.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            PushMessage.MsgAckMessage.Builder builder = new PushMessage.MsgAckMessage.Builder(parent);
            return builder;
        }

        public static PushMessage.MsgAckMessage getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<PushMessage.MsgAckMessage> parser() {
            return PARSER;
        }

        public Parser<PushMessage.MsgAckMessage> getParserForType() {
            return PARSER;
        }

        public PushMessage.MsgAckMessage getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Keeps its own copy of the four values. Because they are primitives, a message built from
         * it is unaffected by later setter calls, and the builder can be reused after build.
         */
        public static final class Builder extends GeneratedMessageV3.Builder<PushMessage.MsgAckMessage.Builder> implements PushMessage.MsgAckMessageOrBuilder {
            private int recType_;
            private long recId_;
            private long orderId_;
            private long msgId_;

            public static final Descriptors.Descriptor getDescriptor() {
                return PushMessage.internal_static_com_network_protocol_link_body_MsgAckMessage_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return PushMessage.internal_static_com_network_protocol_link_body_MsgAckMessage_fieldAccessorTable.ensureFieldAccessorsInitialized(PushMessage.MsgAckMessage.class, PushMessage.MsgAckMessage.Builder.class);
            }

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.maybeForceBuilderInitialization();
            }

            /**
             * Only reads the base-class flag, because there are no nested message fields that need
             * field builders.
             */
            private void maybeForceBuilderInitialization() {
                boolean alwaysUseFieldBuilders = PushMessage.MsgAckMessage.alwaysUseFieldBuilders;
            }

            /**
             * super.clear() drops the unknown fields, and the lines below reset each scalar to its
             * unset value.
             */
            public PushMessage.MsgAckMessage.Builder clear() {
                super.clear();
                this.recType_ = 0;
                this.recId_ = 0L;
                this.orderId_ = 0L;
                this.msgId_ = 0L;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return PushMessage.internal_static_com_network_protocol_link_body_MsgAckMessage_descriptor;
            }

            public PushMessage.MsgAckMessage getDefaultInstanceForType() {
                return PushMessage.MsgAckMessage.getDefaultInstance();
            }

            /**
             * Never throws for this type, because isInitialized is always true.
             */
            public PushMessage.MsgAckMessage build() {
                PushMessage.MsgAckMessage result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public PushMessage.MsgAckMessage buildPartial() {
                // onBuilt tells the base class the state was handed out, so a later change calls
                // the parent again.
                PushMessage.MsgAckMessage result = new PushMessage.MsgAckMessage(this);
                result.recType_ = this.recType_;
                result.recId_ = this.recId_;
                result.orderId_ = this.orderId_;
                result.msgId_ = this.msgId_;
                this.onBuilt();
                return result;
            }

            public PushMessage.MsgAckMessage.Builder clone() {
                return (PushMessage.MsgAckMessage.Builder) super.clone();
            }

            public PushMessage.MsgAckMessage.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (PushMessage.MsgAckMessage.Builder) super.setField(field, value);
            }

            public PushMessage.MsgAckMessage.Builder clearField(Descriptors.FieldDescriptor field) {
                return (PushMessage.MsgAckMessage.Builder) super.clearField(field);
            }

            public PushMessage.MsgAckMessage.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (PushMessage.MsgAckMessage.Builder) super.clearOneof(oneof);
            }

            public PushMessage.MsgAckMessage.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (PushMessage.MsgAckMessage.Builder) super.setRepeatedField(field, index, value);
            }

            public PushMessage.MsgAckMessage.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (PushMessage.MsgAckMessage.Builder) super.addRepeatedField(field, value);
            }

            /**
             * A message of this type takes the typed merge below. Any other message is merged by
             * the base class through reflection.
             */
            public PushMessage.MsgAckMessage.Builder mergeFrom(Message other) {
                if (other instanceof PushMessage.MsgAckMessage) {
                    return this.mergeFrom((PushMessage.MsgAckMessage) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Only non-zero values from other overwrite this builder, so a zero in other cannot
             * clear a value already set. Example: a builder with recId 5 merging other with recId
             * 0 and orderId 7 ends with recId 5 and orderId 7.
             */
            public PushMessage.MsgAckMessage.Builder mergeFrom(PushMessage.MsgAckMessage other) {
                if (other == PushMessage.MsgAckMessage.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.getRecType() != 0) {
                        this.setRecType(other.getRecType());
                    }

                    if (other.getRecId() != 0L) {
                        this.setRecId(other.getRecId());
                    }

                    if (other.getOrderId() != 0L) {
                        this.setOrderId(other.getOrderId());
                    }

                    if (other.getMsgId() != 0L) {
                        this.setMsgId(other.getMsgId());
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * If parsing fails partway, the finally block still merges the fields decoded before
             * the error and the exception is then rethrown. The builder can therefore hold partial
             * data after a throw. unwrapIOException restores the original IOException when the
             * failure came from the stream itself.
             */
            public PushMessage.MsgAckMessage.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                PushMessage.MsgAckMessage parsedMessage = null;

                try {
                    parsedMessage = (PushMessage.MsgAckMessage) PushMessage.MsgAckMessage.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (PushMessage.MsgAckMessage) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public int getRecType() {
                return this.recType_;
            }

            /**
             * Any int is accepted. A negative value is written as a large unsigned number using
             * five varint bytes.
             */
            public PushMessage.MsgAckMessage.Builder setRecType(int value) {
                this.recType_ = value;
                this.onChanged();
                return this;
            }

            /**
             * Zero is never serialized, so clearing is indistinguishable on the wire from never
             * setting the field.
             */
            public PushMessage.MsgAckMessage.Builder clearRecType() {
                this.recType_ = 0;
                this.onChanged();
                return this;
            }

            public long getRecId() {
                return this.recId_;
            }

            public PushMessage.MsgAckMessage.Builder setRecId(long value) {
                this.recId_ = value;
                this.onChanged();
                return this;
            }

            public PushMessage.MsgAckMessage.Builder clearRecId() {
                this.recId_ = 0L;
                this.onChanged();
                return this;
            }

            public long getOrderId() {
                return this.orderId_;
            }

            public PushMessage.MsgAckMessage.Builder setOrderId(long value) {
                this.orderId_ = value;
                this.onChanged();
                return this;
            }

            public PushMessage.MsgAckMessage.Builder clearOrderId() {
                this.orderId_ = 0L;
                this.onChanged();
                return this;
            }

            public long getMsgId() {
                return this.msgId_;
            }

            public PushMessage.MsgAckMessage.Builder setMsgId(long value) {
                this.msgId_ = value;
                this.onChanged();
                return this;
            }

            public PushMessage.MsgAckMessage.Builder clearMsgId() {
                this.msgId_ = 0L;
                this.onChanged();
                return this;
            }

            /**
             * Overridden only to narrow the return type for call chaining.
             */
            public final PushMessage.MsgAckMessage.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            public final PushMessage.MsgAckMessage.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

    /**
     * Read-only view of the request fields shared by MsgReqMessage and its Builder.
     */
    public interface MsgReqMessageOrBuilder extends MessageOrBuilder {
        long getSendId();

        int getSendType();

        long getOrderId();

        long getMsgId();
    }

    /**
     * Same structure as MsgAckMessage, but field 1 is the 64-bit sendId and field 2 the 32-bit
     * sendType, the opposite widths from the ack's first two fields.
     */
    public static final class MsgReqMessage extends GeneratedMessageV3 implements MsgReqMessageOrBuilder {
        public static final int SENDID_FIELD_NUMBER = 1;
        public static final int SENDTYPE_FIELD_NUMBER = 2;
        public static final int ORDERID_FIELD_NUMBER = 3;
        public static final int MSGID_FIELD_NUMBER = 4;
        private static final long serialVersionUID = 0L;
        /**
         * All fields are zero. newBuilder and toBuilder depend on its identity.
         */
        private static final PushMessage.MsgReqMessage DEFAULT_INSTANCE = new PushMessage.MsgReqMessage();
        /**
         * Each parse builds a fresh message through the private stream constructor.
         */
        private static final Parser<MsgReqMessage> PARSER = new AbstractParser<MsgReqMessage>() {
            @Override
            public MsgReqMessage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new MsgReqMessage(input, extensionRegistry);
            }
        };
        /**
         * Unsigned 64 bits held in a signed long, so values of 2^63 and above read as negative.
         */
        private long sendId_;
        /**
         * Unsigned 32 bits held in an int, so wire values above 2147483647 read as negative.
         */
        private int sendType_;
        private long orderId_;
        private long msgId_;
        /**
         * -1 means not yet computed. isInitialized only ever replaces it with 1.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * The base class takes the builder's unknown fields, and buildPartial fills in the
         * scalars.
         */
        private MsgReqMessage(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private MsgReqMessage() {
        }

        @Override
        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new PushMessage.MsgReqMessage();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Same loop as the ack message, but tag 8 now reads a 64-bit value and tag 16 a 32-bit
         * one. Repeated tags keep the last value, and wrong-wire-type or unrecognised tags go to
         * unknownFields.
         */
        private MsgReqMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            // Rejects a null registry before any input is read.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
                boolean done = false;

                try {
                    while (!done) {
                        // Returns 0 at end of input, which ends the loop.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 8:
                                this.sendId_ = input.readUInt64();
                                break;
                            case 16:
                                this.sendType_ = input.readUInt32();
                                break;
                            case 24:
                                this.orderId_ = input.readUInt64();
                                break;
                            case 32:
                                this.msgId_ = input.readUInt64();
                                break;
                            default:
                                // False means an end-group tag was seen, which also stops reading.
                                if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                    done = true;
                                }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // The partly decoded message travels with the exception so a builder can keep
                    // what was read.
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
                } finally {
                    // Always runs, so even a failed parse leaves the unknown fields readable on
                    // the partial message.
                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                }
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return PushMessage.internal_static_com_network_protocol_link_body_MsgReqMessage_descriptor;
        }

        /**
         * Reflection binds lazily on first use, against both the message and Builder classes.
         */
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return PushMessage.internal_static_com_network_protocol_link_body_MsgReqMessage_fieldAccessorTable.ensureFieldAccessorsInitialized(PushMessage.MsgReqMessage.class, PushMessage.MsgReqMessage.Builder.class);
        }

        public long getSendId() {
            return this.sendId_;
        }

        public int getSendType() {
            return this.sendType_;
        }

        public long getOrderId() {
            return this.orderId_;
        }

        public long getMsgId() {
            return this.msgId_;
        }

        /**
         * No required fields exist, so this caches and returns true.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        /**
         * Zero fields are skipped and unknown fields come last. Example: sendId 1 and sendType 2
         * write 0x08 0x01 0x10 0x02.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            if (this.sendId_ != 0L) {
                output.writeUInt64(1, this.sendId_);
            }

            if (this.sendType_ != 0) {
                output.writeUInt32(2, this.sendType_);
            }

            if (this.orderId_ != 0L) {
                output.writeUInt64(3, this.orderId_);
            }

            if (this.msgId_ != 0L) {
                output.writeUInt64(4, this.msgId_);
            }

            this.unknownFields.writeTo(output);
        }

        /**
         * Must match writeTo's skip rules exactly. Example: sendId 1 and sendType 2 give 2 + 2 = 4
         * bytes, which is then cached.
         */
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (this.sendId_ != 0L) {
                    size += CodedOutputStream.computeUInt64Size(1, this.sendId_);
                }

                if (this.sendType_ != 0) {
                    size += CodedOutputStream.computeUInt32Size(2, this.sendType_);
                }

                if (this.orderId_ != 0L) {
                    size += CodedOutputStream.computeUInt64Size(3, this.orderId_);
                }

                if (this.msgId_ != 0L) {
                    size += CodedOutputStream.computeUInt64Size(4, this.msgId_);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        /**
         * Compares the four values and then the unknown fields. Objects of other types go to the
         * base class comparison.
         */
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof PushMessage.MsgReqMessage)) {
                return super.equals(obj);
            } else {
                PushMessage.MsgReqMessage other = (PushMessage.MsgReqMessage) obj;
                if (this.getSendId() != other.getSendId()) {
                    return false;
                } else if (this.getSendType() != other.getSendType()) {
                    return false;
                } else if (this.getOrderId() != other.getOrderId()) {
                    return false;
                } else if (this.getMsgId() != other.getMsgId()) {
                    return false;
                } else {
                    return this.unknownFields.equals(other.unknownFields);
                }
            }
        }

        /**
         * Same mixing scheme as the ack message, so a cached 0 simply triggers recomputation.
         */
        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 41;
                hash = 19 * hash + getDescriptor().hashCode();
                hash = 37 * hash + 1;
                hash = 53 * hash + Internal.hashLong(this.getSendId());
                hash = 37 * hash + 2;
                hash = 53 * hash + this.getSendType();
                hash = 37 * hash + 3;
                hash = 53 * hash + Internal.hashLong(this.getOrderId());
                hash = 37 * hash + 4;
                hash = 53 * hash + Internal.hashLong(this.getMsgId());
                hash = 29 * hash + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        /**
         * Delegates to PARSER. Malformed bytes raise InvalidProtocolBufferException, and the
         * stream overloads below report I/O errors as plain IOException.
         */
        public static PushMessage.MsgReqMessage parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (PushMessage.MsgReqMessage) PARSER.parseFrom(data);
        }

        public static PushMessage.MsgReqMessage parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (PushMessage.MsgReqMessage) PARSER.parseFrom(data, extensionRegistry);
        }

        public static PushMessage.MsgReqMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (PushMessage.MsgReqMessage) PARSER.parseFrom(data);
        }

        public static PushMessage.MsgReqMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (PushMessage.MsgReqMessage) PARSER.parseFrom(data, extensionRegistry);
        }

        public static PushMessage.MsgReqMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (PushMessage.MsgReqMessage) PARSER.parseFrom(data);
        }

        public static PushMessage.MsgReqMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (PushMessage.MsgReqMessage) PARSER.parseFrom(data, extensionRegistry);
        }

        public static PushMessage.MsgReqMessage parseFrom(InputStream input) throws IOException {
            return (PushMessage.MsgReqMessage) GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static PushMessage.MsgReqMessage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (PushMessage.MsgReqMessage) GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Expects a varint length prefix before each message and returns null at end of stream.
         */
        public static PushMessage.MsgReqMessage parseDelimitedFrom(InputStream input) throws IOException {
            return (PushMessage.MsgReqMessage) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static PushMessage.MsgReqMessage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (PushMessage.MsgReqMessage) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static PushMessage.MsgReqMessage parseFrom(CodedInputStream input) throws IOException {
            return (PushMessage.MsgReqMessage) GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static PushMessage.MsgReqMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (PushMessage.MsgReqMessage) GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public PushMessage.MsgReqMessage.Builder newBuilderForType() {
            return newBuilder();
        }

        public static PushMessage.MsgReqMessage.Builder newBuilder() {
            // Always an empty builder, because the default instance skips the merge.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static PushMessage.MsgReqMessage.Builder newBuilder(PushMessage.MsgReqMessage prototype) {
            // Copies only non-zero fields and unknown fields from the prototype.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public PushMessage.MsgReqMessage.Builder toBuilder() {
            // Copying the default instance is skipped because it carries nothing.
            return this == DEFAULT_INSTANCE ? new PushMessage.MsgReqMessage.Builder() : (new PushMessage.MsgReqMessage.Builder()).mergeFrom(this);
        }

        protected PushMessage.MsgReqMessage.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            // The parent is notified whenever this builder changes.
            PushMessage.MsgReqMessage.Builder builder = new PushMessage.MsgReqMessage.Builder(parent);
            return builder;
        }

        public static PushMessage.MsgReqMessage getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<PushMessage.MsgReqMessage> parser() {
            return PARSER;
        }

        public Parser<PushMessage.MsgReqMessage> getParserForType() {
            return PARSER;
        }

        public PushMessage.MsgReqMessage getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Holds primitive copies of the fields, so messages already built never see later edits.
         */
        public static final class Builder extends GeneratedMessageV3.Builder<PushMessage.MsgReqMessage.Builder> implements PushMessage.MsgReqMessageOrBuilder {
            private long sendId_;
            private int sendType_;
            private long orderId_;
            private long msgId_;

            public static final Descriptors.Descriptor getDescriptor() {
                return PushMessage.internal_static_com_network_protocol_link_body_MsgReqMessage_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return PushMessage.internal_static_com_network_protocol_link_body_MsgReqMessage_fieldAccessorTable.ensureFieldAccessorsInitialized(PushMessage.MsgReqMessage.class, PushMessage.MsgReqMessage.Builder.class);
            }

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.maybeForceBuilderInitialization();
            }

            /**
             * Nothing to prepare, because no field is itself a message.
             */
            private void maybeForceBuilderInitialization() {
                boolean alwaysUseFieldBuilders = PushMessage.MsgReqMessage.alwaysUseFieldBuilders;
            }

            /**
             * Resets unknown fields through the base class and every scalar to zero.
             */
            public PushMessage.MsgReqMessage.Builder clear() {
                super.clear();
                this.sendId_ = 0L;
                this.sendType_ = 0;
                this.orderId_ = 0L;
                this.msgId_ = 0L;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return PushMessage.internal_static_com_network_protocol_link_body_MsgReqMessage_descriptor;
            }

            public PushMessage.MsgReqMessage getDefaultInstanceForType() {
                return PushMessage.MsgReqMessage.getDefaultInstance();
            }

            /**
             * The initialization check cannot fail for this type, so build behaves like
             * buildPartial.
             */
            public PushMessage.MsgReqMessage build() {
                PushMessage.MsgReqMessage result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            /**
             * Copies the four primitives into a new message, then marks the builder as built.
             */
            public PushMessage.MsgReqMessage buildPartial() {
                PushMessage.MsgReqMessage result = new PushMessage.MsgReqMessage(this);
                result.sendId_ = this.sendId_;
                result.sendType_ = this.sendType_;
                result.orderId_ = this.orderId_;
                result.msgId_ = this.msgId_;
                this.onBuilt();
                return result;
            }

            public PushMessage.MsgReqMessage.Builder clone() {
                return (PushMessage.MsgReqMessage.Builder) super.clone();
            }

            public PushMessage.MsgReqMessage.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (PushMessage.MsgReqMessage.Builder) super.setField(field, value);
            }

            public PushMessage.MsgReqMessage.Builder clearField(Descriptors.FieldDescriptor field) {
                return (PushMessage.MsgReqMessage.Builder) super.clearField(field);
            }

            public PushMessage.MsgReqMessage.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (PushMessage.MsgReqMessage.Builder) super.clearOneof(oneof);
            }

            public PushMessage.MsgReqMessage.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (PushMessage.MsgReqMessage.Builder) super.setRepeatedField(field, index, value);
            }

            public PushMessage.MsgReqMessage.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (PushMessage.MsgReqMessage.Builder) super.addRepeatedField(field, value);
            }

            /**
             * The typed merge handles this class. Other message types are merged reflectively by
             * the base class.
             */
            public PushMessage.MsgReqMessage.Builder mergeFrom(Message other) {
                if (other instanceof PushMessage.MsgReqMessage) {
                    return this.mergeFrom((PushMessage.MsgReqMessage) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Non-zero values from other win and zeros are ignored, so a merge can set fields but
             * never clear them. Example: sendType 4 here merged with other's sendType 0 stays 4.
             */
            public PushMessage.MsgReqMessage.Builder mergeFrom(PushMessage.MsgReqMessage other) {
                if (other == PushMessage.MsgReqMessage.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.getSendId() != 0L) {
                        this.setSendId(other.getSendId());
                    }

                    if (other.getSendType() != 0) {
                        this.setSendType(other.getSendType());
                    }

                    if (other.getOrderId() != 0L) {
                        this.setOrderId(other.getOrderId());
                    }

                    if (other.getMsgId() != 0L) {
                        this.setMsgId(other.getMsgId());
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Merges whatever was parsed before a failure and then rethrows, so the builder may be
             * partly updated when an exception escapes.
             */
            public PushMessage.MsgReqMessage.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                PushMessage.MsgReqMessage parsedMessage = null;

                try {
                    parsedMessage = (PushMessage.MsgReqMessage) PushMessage.MsgReqMessage.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (PushMessage.MsgReqMessage) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public long getSendId() {
                return this.sendId_;
            }

            /**
             * Any long is accepted. Negative values go on the wire as unsigned 64-bit varints of
             * ten bytes.
             */
            public PushMessage.MsgReqMessage.Builder setSendId(long value) {
                this.sendId_ = value;
                this.onChanged();
                return this;
            }

            public PushMessage.MsgReqMessage.Builder clearSendId() {
                this.sendId_ = 0L;
                this.onChanged();
                return this;
            }

            public int getSendType() {
                return this.sendType_;
            }

            /**
             * Negative ints are written as five-byte unsigned 32-bit varints.
             */
            public PushMessage.MsgReqMessage.Builder setSendType(int value) {
                this.sendType_ = value;
                this.onChanged();
                return this;
            }

            /**
             * Resetting to zero has the same wire effect as never setting the field.
             */
            public PushMessage.MsgReqMessage.Builder clearSendType() {
                this.sendType_ = 0;
                this.onChanged();
                return this;
            }

            public long getOrderId() {
                return this.orderId_;
            }

            public PushMessage.MsgReqMessage.Builder setOrderId(long value) {
                this.orderId_ = value;
                this.onChanged();
                return this;
            }

            public PushMessage.MsgReqMessage.Builder clearOrderId() {
                this.orderId_ = 0L;
                this.onChanged();
                return this;
            }

            public long getMsgId() {
                return this.msgId_;
            }

            public PushMessage.MsgReqMessage.Builder setMsgId(long value) {
                this.msgId_ = value;
                this.onChanged();
                return this;
            }

            public PushMessage.MsgReqMessage.Builder clearMsgId() {
                this.msgId_ = 0L;
                this.onChanged();
                return this;
            }

            /**
             * Narrows the return type only. Unknown-field handling stays in the base class.
             */
            public final PushMessage.MsgReqMessage.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            public final PushMessage.MsgReqMessage.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }
}
