/*
 * Defines the protobuf message classes for a link chat message and for one entry of a forwarded
 * bundle, on the GeneratedMessageV3 runtime. Each message is immutable once made: a Builder
 * collects fields and buildPartial hands them over, while the parsing constructor fills a fresh
 * instance tag by tag from the wire. Both types reach their descriptors and reflective accessor
 * tables through static fields that the outer class fills in its closing static block.
 * ProtobufBodies uses a default instance as the prototype, parsing through getParserForType and
 * filling fields in descriptor order through the Builder's setField.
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

/**
 * A chat message on the link (SEND_MSG, MSG_PUSH). MixedMessage is one entry of a forwarded
 * bundle (msgType 19). Written in the form protoc gives for SendItalkMessage.proto (proto3):
 * <pre>
 * message ItalkMessage { uint64 msgId = 1; uint64 clientMsgId = 2; uint64 sendUid = 3; uint32 recType = 4;
 *     uint64 recId = 5; uint32 msgType = 6; uint32 isPrivate = 7; uint64 timestamp = 8; uint64 orderId = 9;
 *     string content = 10; repeated MixedMessage msgList = 11; }
 * message MixedMessage { uint64 sendUid = 1; string sendName = 2; uint32 msgType = 3;
 *     uint64 timestamp = 4; uint64 msgId = 5; uint64 clientMsgId = 6; string textBody = 7;
 *     string thumbRemotePath = 8; string rawRemotePath = 9; uint32 width = 10; uint32 height = 11;
 *     string filename = 12; uint32 duration = 13; string remotepath = 14; uint64 size = 15; }
 * </pre>
 */
public final class SendItalkMessage {
    /**
     * Only a holder for the nested types and the static descriptor state; it is never
     * instantiated.
     */
    private SendItalkMessage() {}

    /**
     * Nothing is registered because the file declares no extensions.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    /**
     * The full registry is a subtype of the lite one, so this overload casts and delegates to the
     * same empty body.
     */
    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        registerAllExtensions(
                (ExtensionRegistryLite) registry);
    }

    /**
     * Read-only view shared by ItalkMessage and its Builder, so code that only reads fields can
     * take either; the string field has both a String and a UTF-8 ByteString getter.
     */
    public interface ItalkMessageOrBuilder extends
            MessageOrBuilder {
        long getMsgId();
        long getClientMsgId();
        long getSendUid();
        int getRecType();
        long getRecId();
        int getMsgType();
        int getIsPrivate();
        long getTimestamp();
        long getOrderId();
        String getContent();
        ByteString getContentBytes();
        java.util.List<SendItalkMessage.MixedMessage>
        getMsgListList();
        SendItalkMessage.MixedMessage getMsgList(int index);
        int getMsgListCount();
        java.util.List<? extends SendItalkMessage.MixedMessageOrBuilder>
        getMsgListOrBuilderList();
        SendItalkMessage.MixedMessageOrBuilder getMsgListOrBuilder(
                int index);
    }

    /**
     * One chat message: sent by the client without the server fields (msgId, orderId), pushed by
     * the server with them.
     */
    public static final class ItalkMessage extends
            GeneratedMessageV3 implements
            ItalkMessageOrBuilder {
        /**
         * Used only by Java object serialization; it has no bearing on the protobuf wire format.
         */
        private static final long serialVersionUID = 0L;
        /**
         * Used by buildPartial: the superclass takes the builder's unknown fields, and
         * buildPartial then copies each field value into the new instance.
         */
        private ItalkMessage(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }
        /**
         * Default-valued instance: numbers start at 0, content at the empty string and msgList at
         * the shared immutable empty list, so getters give empty values rather than null for
         * absent fields.
         */
        private ItalkMessage() {
            this.content_ = "";
            this.msgList_ = java.util.Collections.emptyList();
        }

        /**
         * Hook the runtime calls to create a blank instance of this exact type; the parameter only
         * marks the call as the runtime's own.
         */
        @Override
        protected Object newInstance(
                GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new ItalkMessage();
        }

        /**
         * Fields not declared in this schema that came in while parsing; writeTo writes them back
         * out, so a parse and re-serialize keeps them.
         */
        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }
        /**
         * Parsing constructor, reached through PARSER. It reads tags until the end of input or an
         * end-group tag, storing each known field and keeping the rest as unknown fields; when a
         * scalar field number appears twice, the later value overwrites the earlier one.
         */
        private ItalkMessage(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Starts from the defaults, so fields missing from the bytes keep 0, the empty string
            // or the empty list.
            this();
            // A null registry fails here at once with NullPointerException, before any bytes are
            // read.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            // Bit 0x1 records that msgList_ has been swapped for a private ArrayList during this
            // parse, so only the first entry creates the list and the finally block knows to seal
            // it.
            int mutable_bitField0_ = 0;
            try {
                boolean done = false;
                while (!done) {
                    // A tag is the field number shifted left three bits plus the wire type; for
                    // example 8 = 1<<3|0 is msgId as a varint, and 82 = 10<<3|2 is content as
                    // length-delimited bytes.
                    int tag = input.readTag();
                    switch (tag) {
                        // readTag returns 0 at the end of the input, which ends the loop normally.
                        case 0:
                            done = true;
                            break;
                        case 8: {

                            this.msgId_ = input.readUInt64();
                            break;
                        }
                        case 16: {

                            this.clientMsgId_ = input.readUInt64();
                            break;
                        }
                        case 24: {

                            this.sendUid_ = input.readUInt64();
                            break;
                        }
                        case 32: {

                            // uint32 is read into a Java int and uint64 into a long, so values
                            // above the signed maximum come back negative and must be read as
                            // unsigned.
                            this.recType_ = input.readUInt32();
                            break;
                        }
                        case 40: {

                            this.recId_ = input.readUInt64();
                            break;
                        }
                        case 48: {

                            this.msgType_ = input.readUInt32();
                            break;
                        }
                        case 56: {

                            this.isPrivate_ = input.readUInt32();
                            break;
                        }
                        case 64: {

                            this.timestamp_ = input.readUInt64();
                            break;
                        }
                        case 72: {

                            this.orderId_ = input.readUInt64();
                            break;
                        }
                        // Tag 82 is field 10, content; readStringRequireUtf8 rejects bytes that
                        // are not valid UTF-8 with InvalidProtocolBufferException, as proto3
                        // string fields require.
                        case 82: {
                            String s = input.readStringRequireUtf8();

                            this.content_ = s;
                            break;
                        }
                        // Tag 90 = 11<<3|2 is one msgList entry; each occurrence appends one
                        // parsed MixedMessage, so three entries on the wire give a list of three
                        // in wire order.
                        case 90: {
                            // The first entry replaces the shared immutable empty list with a
                            // fresh ArrayList; later entries reuse that list.
                            if (!((mutable_bitField0_ & 0x00000001) != 0)) {
                                this.msgList_ = new java.util.ArrayList<SendItalkMessage.MixedMessage>();
                                mutable_bitField0_ |= 0x00000001;
                            }
                            // The entry is parsed by MixedMessage's own parser over just its
                            // length-delimited bytes, with the same registry.
                            this.msgList_.add(
                                    input.readMessage(SendItalkMessage.MixedMessage.parser(), extensionRegistry));
                            break;
                        }
                        // Any other tag goes to parseUnknownField, which keeps the field in
                        // unknownFields and returns false only for an end-group tag, which then
                        // stops the loop.
                        default: {
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partly filled message travels with the exception, so Builder.mergeFrom can
                // still merge what was read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other I/O errors from the stream are wrapped the same way, so callers see one
                // exception type carrying the partial message.
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Runs on failure too, so even a partial message is sealed: the list becomes
                // unmodifiable and the unknown fields are frozen.
                if (((mutable_bitField0_ & 0x00000001) != 0)) {
                    this.msgList_ = java.util.Collections.unmodifiableList(this.msgList_);
                }
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }
        /**
         * The descriptor sits in a static field of the outer class, filled by its closing static
         * block, so the first call here makes sure that block has run.
         */
        public static final Descriptors.Descriptor
        getDescriptor() {
            return SendItalkMessage.internal_static_com_network_protocol_link_body_ItalkMessage_descriptor;
        }

        /**
         * Table the runtime uses for reflective getField and setField;
         * ensureFieldAccessorsInitialized binds the names listed in the outer static block to this
         * class's and the Builder's methods on first use.
         */
        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return SendItalkMessage.internal_static_com_network_protocol_link_body_ItalkMessage_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            SendItalkMessage.ItalkMessage.class, SendItalkMessage.ItalkMessage.Builder.class);
        }

        /**
         * Each field number constant matches the wire tag the parser switches on (field 1, tag 8)
         * and is also mixed into hashCode ahead of the field's value.
         */
        public static final int MSGID_FIELD_NUMBER = 1;
        /**
         * In proto3 a value of 0 is never written, so a msgId of 0 cannot be told apart from a
         * missing one.
         */
        private long msgId_;

        /**
         * Set by the server; 0 when sent.
         */
        public long getMsgId() {
            return this.msgId_;
        }

        public static final int CLIENTMSGID_FIELD_NUMBER = 2;
        /**
         * Stays as the sender put it; the class never rewrites it between parse and write.
         */
        private long clientMsgId_;

        /**
         * The sender's own id of the message.
         */
        public long getClientMsgId() {
            return this.clientMsgId_;
        }

        public static final int SENDUID_FIELD_NUMBER = 3;
        /**
         * A uint64 held in a long; compare with Long.compareUnsigned if ids can use the top bit.
         */
        private long sendUid_;

        public long getSendUid() {
            return this.sendUid_;
        }

        public static final int RECTYPE_FIELD_NUMBER = 4;
        /**
         * Held in an int although it is uint32 on the wire; writeTo writes it back with
         * writeUInt32, so the bit pattern round-trips unchanged.
         */
        private int recType_;

        /**
         * 1 single chat, 2 group.
         */
        public int getRecType() {
            return this.recType_;
        }

        public static final int RECID_FIELD_NUMBER = 5;
        /**
         * Whether this holds a uid or a group id is decided by recType alone; the class itself
         * does not check them together.
         */
        private long recId_;

        /**
         * Peer uid or group id.
         */
        public long getRecId() {
            return this.recId_;
        }

        public static final int MSGTYPE_FIELD_NUMBER = 6;
        /**
         * Only the number travels; this class attaches no meaning to it, and any value, including
         * ones it does not list, parses and writes unchanged.
         */
        private int msgType_;

        /**
         * The MsgItemModel type (5 recall, 19 forwarded bundle, ...).
         */
        public int getMsgType() {
            return this.msgType_;
        }

        public static final int ISPRIVATE_FIELD_NUMBER = 7;
        /**
         * 0 is the default, so a message that is not private carries no bytes for this field at
         * all.
         */
        private int isPrivate_;

        /**
         * 1 in a private conversation.
         */
        public int getIsPrivate() {
            return this.isPrivate_;
        }

        public static final int TIMESTAMP_FIELD_NUMBER = 8;
        /**
         * A uint64 like the other ids; its unit is not fixed by this class.
         */
        private long timestamp_;

        public long getTimestamp() {
            return this.timestamp_;
        }

        public static final int ORDERID_FIELD_NUMBER = 9;
        /**
         * Like msgId, 0 here means the field was absent when parsed.
         */
        private long orderId_;

        /**
         * The message's place in its conversation, set by the server.
         */
        public long getOrderId() {
            return this.orderId_;
        }

        public static final int CONTENT_FIELD_NUMBER = 10;
        /**
         * Holds a String or a ByteString of UTF-8 bytes: parsing stores a String, and getContent
         * or getContentBytes each replace it with the form last asked for. It is volatile so a
         * conversion cached by one thread is seen whole by another.
         */
        private volatile Object content_;

        /**
         * The content as JSON with the keys of MsgContentModel.
         */
        public String getContent() {
            // Decodes a ByteString once and keeps the String, so later calls return without
            // decoding.
            Object ref = this.content_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                this.content_ = s;
                return s;
            }
        }

        /**
         * Encodes a String to UTF-8 once and keeps the bytes; writeTo and getSerializedSize call
         * this, so after serializing the field holds the ByteString form.
         */
        public ByteString
        getContentBytes() {
            Object ref = this.content_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                this.content_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int MSGLIST_FIELD_NUMBER = 11;
        /**
         * Never changed after building or parsing: either the shared empty list or an unmodifiable
         * list, so the getters below can hand it out directly.
         */
        private java.util.List<SendItalkMessage.MixedMessage> msgList_;

        /**
         * The entries of a forwarded bundle (msgType 19).
         */
        public java.util.List<SendItalkMessage.MixedMessage> getMsgListList() {
            return this.msgList_;
        }

        /**
         * The same list, typed as read-only views, since each MixedMessage is also its own
         * MixedMessageOrBuilder.
         */
        public java.util.List<? extends SendItalkMessage.MixedMessageOrBuilder>
        getMsgListOrBuilderList() {
            return this.msgList_;
        }

        /**
         * 0 for a message that is not a forwarded bundle, as the list is empty rather than null.
         */
        public int getMsgListCount() {
            return this.msgList_.size();
        }

        public SendItalkMessage.MixedMessage getMsgList(int index) {
            // An index outside 0 to count minus 1 throws IndexOutOfBoundsException from the list.
            return this.msgList_.get(index);
        }

        public SendItalkMessage.MixedMessageOrBuilder getMsgListOrBuilder(
                int index) {
            return this.msgList_.get(index);
        }


        /**
         * Cache of the required-field check: -1 not yet checked, 0 false, 1 true.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * With no required fields nothing can be missing, so the first call stores 1 and every
         * call returns true.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            this.memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Proto3 writes only non-default fields: zero numbers and empty strings are skipped, so a
         * message whose only field is clientMsgId 7 becomes two bytes, tag 16 then 7. Fields go
         * out in field-number order, with unknown fields last.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (this.msgId_ != 0L) {
                output.writeUInt64(1, this.msgId_);
            }
            if (this.clientMsgId_ != 0L) {
                output.writeUInt64(2, this.clientMsgId_);
            }
            if (this.sendUid_ != 0L) {
                output.writeUInt64(3, this.sendUid_);
            }
            if (this.recType_ != 0) {
                output.writeUInt32(4, this.recType_);
            }
            if (this.recId_ != 0L) {
                output.writeUInt64(5, this.recId_);
            }
            if (this.msgType_ != 0) {
                output.writeUInt32(6, this.msgType_);
            }
            if (this.isPrivate_ != 0) {
                output.writeUInt32(7, this.isPrivate_);
            }
            if (this.timestamp_ != 0L) {
                output.writeUInt64(8, this.timestamp_);
            }
            if (this.orderId_ != 0L) {
                output.writeUInt64(9, this.orderId_);
            }
            // The emptiness test encodes content to bytes and caches them, so writeString writes
            // those bytes without encoding a second time.
            if (!getContentBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 10, this.content_);
            }
            // Each entry is written as its own length-delimited field 11, in list order, which is
            // the order the parser restores.
            for (int i = 0; i < this.msgList_.size(); i++) {
                output.writeMessage(11, this.msgList_.get(i));
            }
            // Unknown fields come last, so bytes from fields this schema lacks survive a parse and
            // re-serialize.
            this.unknownFields.writeTo(output);
        }

        /**
         * Memoized in memoizedSize, -1 until the first computation; the cached value stays right
         * because a built message cannot change.
         */
        @Override
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }

            // Adds up the same fields writeTo writes under the same non-default tests, so the two
            // methods must change together or the size will not match the bytes.
            size = 0;
            if (this.msgId_ != 0L) {
                // computeUInt64Size counts the tag and the varint; for example msgId 300 needs one
                // tag byte and two varint bytes, 3 in all.
                size += CodedOutputStream
                        .computeUInt64Size(1, this.msgId_);
            }
            if (this.clientMsgId_ != 0L) {
                size += CodedOutputStream
                        .computeUInt64Size(2, this.clientMsgId_);
            }
            if (this.sendUid_ != 0L) {
                size += CodedOutputStream
                        .computeUInt64Size(3, this.sendUid_);
            }
            if (this.recType_ != 0) {
                size += CodedOutputStream
                        .computeUInt32Size(4, this.recType_);
            }
            if (this.recId_ != 0L) {
                size += CodedOutputStream
                        .computeUInt64Size(5, this.recId_);
            }
            if (this.msgType_ != 0) {
                size += CodedOutputStream
                        .computeUInt32Size(6, this.msgType_);
            }
            if (this.isPrivate_ != 0) {
                size += CodedOutputStream
                        .computeUInt32Size(7, this.isPrivate_);
            }
            if (this.timestamp_ != 0L) {
                size += CodedOutputStream
                        .computeUInt64Size(8, this.timestamp_);
            }
            if (this.orderId_ != 0L) {
                size += CodedOutputStream
                        .computeUInt64Size(9, this.orderId_);
            }
            if (!getContentBytes().isEmpty()) {
                // computeStringSize covers the tag, the length prefix and the UTF-8 bytes; content
                // "hi" adds 1 + 1 + 2 = 4.
                size += GeneratedMessageV3.computeStringSize(10, this.content_);
            }
            for (int i = 0; i < this.msgList_.size(); i++) {
                // computeMessageSize includes each entry's tag and length prefix and calls the
                // entry's own getSerializedSize.
                size += CodedOutputStream
                        .computeMessageSize(11, this.msgList_.get(i));
            }
            // Unknown fields kept from parsing count too, since writeTo writes them.
            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
        }

        /**
         * Value equality over every field, including the list element by element in order and the
         * unknown fields.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            // Any other object goes to the superclass comparison instead of the field-by-field one
            // below.
            if (!(obj instanceof SendItalkMessage.ItalkMessage)) {
                return super.equals(obj);
            }
            SendItalkMessage.ItalkMessage other = (SendItalkMessage.ItalkMessage) obj;

            boolean result = true;
            result = result && (getMsgId()
                    == other.getMsgId());
            result = result && (getClientMsgId()
                    == other.getClientMsgId());
            result = result && (getSendUid()
                    == other.getSendUid());
            result = result && (getRecType()
                    == other.getRecType());
            result = result && (getRecId()
                    == other.getRecId());
            result = result && (getMsgType()
                    == other.getMsgType());
            result = result && (getIsPrivate()
                    == other.getIsPrivate());
            result = result && (getTimestamp()
                    == other.getTimestamp());
            result = result && (getOrderId()
                    == other.getOrderId());
            // Compared through getContent, so content held as a String and as a ByteString with
            // the same text are equal.
            result = result && getContent()
                    .equals(other.getContent());
            // List equality: the same size and equal entries in the same order.
            result = result && getMsgListList()
                    .equals(other.getMsgListList());
            // Unknown fields take part, so two messages that differ only in fields this schema
            // lacks are not equal.
            result = result && this.unknownFields.equals(other.unknownFields);
            return result;
        }

        /**
         * Memoized in memoizedHashCode, where 0 means not yet computed, so a hash that happens to
         * be 0 is simply recomputed on each call.
         */
        @Override
        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            // Starts at 41 and mixes in the descriptor, then for each field multiplies by 37 and
            // adds the field number, and multiplies by 53 and adds the value's hash, so equal
            // messages hash equally.
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + MSGID_FIELD_NUMBER;
            // Internal.hashLong folds the two halves of the long into an int, as Long.hashCode
            // does.
            hash = (53 * hash) + Internal.hashLong(
                    getMsgId());
            hash = (37 * hash) + CLIENTMSGID_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashLong(
                    getClientMsgId());
            hash = (37 * hash) + SENDUID_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashLong(
                    getSendUid());
            hash = (37 * hash) + RECTYPE_FIELD_NUMBER;
            hash = (53 * hash) + getRecType();
            hash = (37 * hash) + RECID_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashLong(
                    getRecId());
            hash = (37 * hash) + MSGTYPE_FIELD_NUMBER;
            hash = (53 * hash) + getMsgType();
            hash = (37 * hash) + ISPRIVATE_FIELD_NUMBER;
            hash = (53 * hash) + getIsPrivate();
            hash = (37 * hash) + TIMESTAMP_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashLong(
                    getTimestamp());
            hash = (37 * hash) + ORDERID_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashLong(
                    getOrderId());
            hash = (37 * hash) + CONTENT_FIELD_NUMBER;
            hash = (53 * hash) + getContent().hashCode();
            // The list counts only when it is non-empty, so an empty msgList leaves the hash as if
            // the field were absent.
            if (getMsgListCount() > 0) {
                hash = (37 * hash) + MSGLIST_FIELD_NUMBER;
                hash = (53 * hash) + getMsgListList().hashCode();
            }
            // Unknown fields go in last with multiplier 29, matching equals, which compares them
            // too.
            hash = (29 * hash) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        /**
         * Each parseFrom overload hands the data to PARSER, which builds the message through the
         * parsing constructor and throws InvalidProtocolBufferException for malformed bytes.
         */
        public static SendItalkMessage.ItalkMessage parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        /**
         * The registry variants pass the registry down to the parsing constructor, which only
         * needs it to be non-null since the file has no extensions.
         */
        public static SendItalkMessage.ItalkMessage parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static SendItalkMessage.ItalkMessage parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SendItalkMessage.ItalkMessage parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static SendItalkMessage.ItalkMessage parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SendItalkMessage.ItalkMessage parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Stream variants go through parseWithIOException so an IOException from the stream itself
         * reaches the caller as is, not wrapped.
         */
        public static SendItalkMessage.ItalkMessage parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static SendItalkMessage.ItalkMessage parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Delimited forms first read a varint length, then exactly that many bytes as one message,
         * so several messages can follow each other on one stream.
         */
        public static SendItalkMessage.ItalkMessage parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static SendItalkMessage.ItalkMessage parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads from the current position of an existing CodedInputStream until its end or its
         * current limit.
         */
        public static SendItalkMessage.ItalkMessage parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static SendItalkMessage.ItalkMessage parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Gives an empty Builder; ProtobufBodies.genMessage reaches the Builder this way from the
         * default instance.
         */
        @Override
        public SendItalkMessage.ItalkMessage.Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * toBuilder on the default instance short-cuts to a plain new Builder, so no merge takes
         * place.
         */
        public static SendItalkMessage.ItalkMessage.Builder newBuilder() {
            return SendItalkMessage.ItalkMessage.DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies the prototype's non-default fields into a fresh Builder; the prototype stays
         * unchanged.
         */
        public static SendItalkMessage.ItalkMessage.Builder newBuilder(SendItalkMessage.ItalkMessage prototype) {
            return SendItalkMessage.ItalkMessage.DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public SendItalkMessage.ItalkMessage.Builder toBuilder() {
            // Any other instance is merged field by field into the new Builder; the builder shares
            // the message's list until its first change to it, when it copies.
            return this == SendItalkMessage.ItalkMessage.DEFAULT_INSTANCE
                    ? new SendItalkMessage.ItalkMessage.Builder() : new SendItalkMessage.ItalkMessage.Builder().mergeFrom(this);
        }

        /**
         * Builder for use inside a parent builder; edits call onChanged, which passes the notice
         * on to the parent.
         */
        @Override
        protected SendItalkMessage.ItalkMessage.Builder newBuilderForType(
                BuilderParent parent) {
            SendItalkMessage.ItalkMessage.Builder builder = new SendItalkMessage.ItalkMessage.Builder(parent);
            return builder;
        }
        /**
         * Mutable counterpart of ItalkMessage. The list has two modes: a plain list in msgList_
         * while msgListBuilder_ is null, or a RepeatedFieldBuilderV3 once a nested builder is
         * requested, after which msgList_ is null and each list method goes through the field
         * builder.
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements
                SendItalkMessage.ItalkMessageOrBuilder {
            /**
             * Bit 0x1 set means msgList_ is a private ArrayList this builder may change in place;
             * clear means it may be shared, such as the empty list, another message's list or one
             * handed to a built message, and must be copied first.
             */
            private int bitField0_;

            public static final Descriptors.Descriptor
            getDescriptor() {
                return SendItalkMessage.internal_static_com_network_protocol_link_body_ItalkMessage_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return SendItalkMessage.internal_static_com_network_protocol_link_body_ItalkMessage_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                SendItalkMessage.ItalkMessage.class, SendItalkMessage.ItalkMessage.Builder.class);
            }
            /**
             * Private: builders come from newBuilder, toBuilder or newBuilderForType.
             */
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            /**
             * When the runtime's alwaysUseFieldBuilders flag is on, the list starts in
             * field-builder mode straight away.
             */
            private void maybeForceBuilderInitialization() {
                if (SendItalkMessage.ItalkMessage.alwaysUseFieldBuilders) {
                    getMsgListFieldBuilder();
                }
            }
            /**
             * Returns each field to its default and empties the list in whichever mode it is in;
             * the bit is cleared because the empty list assigned in list mode is shared and
             * immutable.
             */
            @Override
            public SendItalkMessage.ItalkMessage.Builder clear() {
                super.clear();
                this.msgId_ = 0L;

                this.clientMsgId_ = 0L;

                this.sendUid_ = 0L;

                this.recType_ = 0;

                this.recId_ = 0L;

                this.msgType_ = 0;

                this.isPrivate_ = 0;

                this.timestamp_ = 0L;

                this.orderId_ = 0L;

                this.content_ = "";

                if (this.msgListBuilder_ == null) {
                    this.msgList_ = java.util.Collections.emptyList();
                } else {
                    this.msgList_ = null;
                    this.msgListBuilder_.clear();
                }
                this.bitField0_ = (this.bitField0_ & ~0x00000001);
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return SendItalkMessage.internal_static_com_network_protocol_link_body_ItalkMessage_descriptor;
            }

            @Override
            public SendItalkMessage.ItalkMessage getDefaultInstanceForType() {
                return SendItalkMessage.ItalkMessage.getDefaultInstance();
            }

            /**
             * isInitialized is true for every ItalkMessage, so build returns the same as
             * buildPartial and never throws here.
             */
            @Override
            public SendItalkMessage.ItalkMessage build() {
                SendItalkMessage.ItalkMessage result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies each scalar and the content reference into a new message, then passes the
             * list on without copying it.
             */
            @Override
            public SendItalkMessage.ItalkMessage buildPartial() {
                SendItalkMessage.ItalkMessage result = new SendItalkMessage.ItalkMessage(this);
                result.msgId_ = this.msgId_;
                result.clientMsgId_ = this.clientMsgId_;
                result.sendUid_ = this.sendUid_;
                result.recType_ = this.recType_;
                result.recId_ = this.recId_;
                result.msgType_ = this.msgType_;
                result.isPrivate_ = this.isPrivate_;
                result.timestamp_ = this.timestamp_;
                result.orderId_ = this.orderId_;
                result.content_ = this.content_;
                if (this.msgListBuilder_ == null) {
                    // An owned list is sealed as unmodifiable and handed over, and the bit is
                    // cleared, so a later add on this builder copies first and cannot change the
                    // built message.
                    if (((this.bitField0_ & 0x00000001) != 0)) {
                        this.msgList_ = java.util.Collections.unmodifiableList(this.msgList_);
                        this.bitField0_ = (this.bitField0_ & ~0x00000001);
                    }
                    result.msgList_ = this.msgList_;
                } else {
                    // In field-builder mode the field builder produces its own immutable list of
                    // built entries.
                    result.msgList_ = this.msgListBuilder_.build();
                }
                onBuilt();
                return result;
            }

            /**
             * The superclass copy builds a partial message from this builder and merges it into a
             * fresh one, so later edits to either builder stay apart.
             */
            @Override
            public SendItalkMessage.ItalkMessage.Builder clone() {
                return super.clone();
            }

            /**
             * The reflective methods below only narrow the return type; the superclass routes them
             * through the field accessor table to the typed setters, which is how
             * ProtobufBodies.genMessage fills the body.
             */
            @Override
            public SendItalkMessage.ItalkMessage.Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }
            @Override
            public SendItalkMessage.ItalkMessage.Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }
            @Override
            public SendItalkMessage.ItalkMessage.Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public SendItalkMessage.ItalkMessage.Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index,
                    Object value) {
                return super.setRepeatedField(field, index, value);
            }
            @Override
            public SendItalkMessage.ItalkMessage.Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }
            /**
             * Another ItalkMessage takes the typed path below; any other message goes through the
             * superclass's reflective merge, field by field over descriptors.
             */
            @Override
            public SendItalkMessage.ItalkMessage.Builder mergeFrom(Message other) {
                if (other instanceof SendItalkMessage.ItalkMessage) {
                    return mergeFrom((SendItalkMessage.ItalkMessage) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Proto3 merge: a scalar in other overwrites only when non-zero, so merging never
             * resets a field to 0; msgId 5 merged with other's 0 stays 5, and with other's 9
             * becomes 9.
             */
            public SendItalkMessage.ItalkMessage.Builder mergeFrom(SendItalkMessage.ItalkMessage other) {
                // Merging the default instance changes nothing, so it returns early without a
                // change notice.
                if (other == SendItalkMessage.ItalkMessage.getDefaultInstance()) {
                    return this;
                }
                if (other.getMsgId() != 0L) {
                    setMsgId(other.getMsgId());
                }
                if (other.getClientMsgId() != 0L) {
                    setClientMsgId(other.getClientMsgId());
                }
                if (other.getSendUid() != 0L) {
                    setSendUid(other.getSendUid());
                }
                if (other.getRecType() != 0) {
                    setRecType(other.getRecType());
                }
                if (other.getRecId() != 0L) {
                    setRecId(other.getRecId());
                }
                if (other.getMsgType() != 0) {
                    setMsgType(other.getMsgType());
                }
                if (other.getIsPrivate() != 0) {
                    setIsPrivate(other.getIsPrivate());
                }
                if (other.getTimestamp() != 0L) {
                    setTimestamp(other.getTimestamp());
                }
                if (other.getOrderId() != 0L) {
                    setOrderId(other.getOrderId());
                }
                // Non-empty content replaces this one; the String or ByteString reference is
                // copied without conversion.
                if (!other.getContent().isEmpty()) {
                    this.content_ = other.content_;
                    onChanged();
                }
                // List entries are appended, never replaced: the result is this builder's entries
                // followed by other's in order.
                if (this.msgListBuilder_ == null) {
                    if (!other.msgList_.isEmpty()) {
                        // When this list is empty, other's immutable list is shared rather than
                        // copied, and the bit is cleared so the first later change copies it.
                        if (this.msgList_.isEmpty()) {
                            this.msgList_ = other.msgList_;
                            this.bitField0_ = (this.bitField0_ & ~0x00000001);
                        } else {
                            // Otherwise this list is made private first, then other's entries are
                            // added after the existing ones.
                            ensureMsgListIsMutable();
                            this.msgList_.addAll(other.msgList_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.msgList_.isEmpty()) {
                        // In field-builder mode with no entries yet, the field builder is dropped
                        // and other's list is shared as above; a new field builder is made only if
                        // alwaysUseFieldBuilders is on.
                        if (this.msgListBuilder_.isEmpty()) {
                            this.msgListBuilder_.dispose();
                            this.msgListBuilder_ = null;
                            this.msgList_ = other.msgList_;
                            this.bitField0_ = (this.bitField0_ & ~0x00000001);
                            this.msgListBuilder_ = GeneratedMessageV3.alwaysUseFieldBuilders
                                    ? getMsgListFieldBuilder() : null;
                        } else {
                            // Otherwise other's entries are appended as messages to the field
                            // builder.
                            this.msgListBuilder_.addAllMessages(other.msgList_);
                        }
                    }
                }
                // Unknown fields merge too, then one final change notice covers the whole merge.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            /**
             * No field is required, so a builder is ready to build at any point.
             */
            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses a whole message from the stream and merges it in. On a parse error the part
             * read so far is still merged in the finally block before the error is rethrown, so
             * the builder keeps the fields that came before the bad bytes.
             */
            @Override
            public SendItalkMessage.ItalkMessage.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                SendItalkMessage.ItalkMessage parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (SendItalkMessage.ItalkMessage) e.getUnfinishedMessage();
                    // unwrapIOException rethrows an underlying IOException from the stream as
                    // itself instead of wrapped.
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * The scalar fields mirror the message's; each setter stores the value and calls
             * onChanged so a parent builder learns of the edit, and setting 0 just means the field
             * will not be written.
             */
            private long msgId_ ;

            public long getMsgId() {
                return this.msgId_;
            }

            public SendItalkMessage.ItalkMessage.Builder setMsgId(long value) {

                this.msgId_ = value;
                onChanged();
                return this;
            }

            /**
             * Clearing is the same as setting the proto3 default of 0.
             */
            public SendItalkMessage.ItalkMessage.Builder clearMsgId() {

                this.msgId_ = 0L;
                onChanged();
                return this;
            }

            /**
             * Set by the sender before sending; the builder keeps any value, including 0, as
             * given.
             */
            private long clientMsgId_ ;

            public long getClientMsgId() {
                return this.clientMsgId_;
            }

            public SendItalkMessage.ItalkMessage.Builder setClientMsgId(long value) {

                this.clientMsgId_ = value;
                onChanged();
                return this;
            }

            public SendItalkMessage.ItalkMessage.Builder clearClientMsgId() {

                this.clientMsgId_ = 0L;
                onChanged();
                return this;
            }

            private long sendUid_ ;

            public long getSendUid() {
                return this.sendUid_;
            }

            public SendItalkMessage.ItalkMessage.Builder setSendUid(long value) {

                this.sendUid_ = value;
                onChanged();
                return this;
            }

            public SendItalkMessage.ItalkMessage.Builder clearSendUid() {

                this.sendUid_ = 0L;
                onChanged();
                return this;
            }

            /**
             * Any int is accepted; the builder does not check it against the single-chat and group
             * values.
             */
            private int recType_ ;

            public int getRecType() {
                return this.recType_;
            }

            public SendItalkMessage.ItalkMessage.Builder setRecType(int value) {

                this.recType_ = value;
                onChanged();
                return this;
            }

            public SendItalkMessage.ItalkMessage.Builder clearRecType() {

                this.recType_ = 0;
                onChanged();
                return this;
            }

            private long recId_ ;

            public long getRecId() {
                return this.recId_;
            }

            public SendItalkMessage.ItalkMessage.Builder setRecId(long value) {

                this.recId_ = value;
                onChanged();
                return this;
            }

            public SendItalkMessage.ItalkMessage.Builder clearRecId() {

                this.recId_ = 0L;
                onChanged();
                return this;
            }

            /**
             * Set alongside the list for a forwarded bundle; the builder does not check that the
             * two agree.
             */
            private int msgType_ ;

            public int getMsgType() {
                return this.msgType_;
            }

            public SendItalkMessage.ItalkMessage.Builder setMsgType(int value) {

                this.msgType_ = value;
                onChanged();
                return this;
            }

            public SendItalkMessage.ItalkMessage.Builder clearMsgType() {

                this.msgType_ = 0;
                onChanged();
                return this;
            }

            private int isPrivate_ ;

            public int getIsPrivate() {
                return this.isPrivate_;
            }

            public SendItalkMessage.ItalkMessage.Builder setIsPrivate(int value) {

                this.isPrivate_ = value;
                onChanged();
                return this;
            }

            public SendItalkMessage.ItalkMessage.Builder clearIsPrivate() {

                this.isPrivate_ = 0;
                onChanged();
                return this;
            }

            private long timestamp_ ;

            public long getTimestamp() {
                return this.timestamp_;
            }

            public SendItalkMessage.ItalkMessage.Builder setTimestamp(long value) {

                this.timestamp_ = value;
                onChanged();
                return this;
            }

            public SendItalkMessage.ItalkMessage.Builder clearTimestamp() {

                this.timestamp_ = 0L;
                onChanged();
                return this;
            }

            private long orderId_ ;

            public long getOrderId() {
                return this.orderId_;
            }

            public SendItalkMessage.ItalkMessage.Builder setOrderId(long value) {

                this.orderId_ = value;
                onChanged();
                return this;
            }

            public SendItalkMessage.ItalkMessage.Builder clearOrderId() {

                this.orderId_ = 0L;
                onChanged();
                return this;
            }

            /**
             * String or ByteString, like the message's field, with conversions cached the same
             * way; here the field is not volatile.
             */
            private Object content_ = "";

            /**
             * Decodes a ByteString once, then keeps the String for later calls.
             */
            public String getContent() {
                Object ref = this.content_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.content_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getContentBytes() {
                Object ref = this.content_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    this.content_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * A null value throws NullPointerException, as in all generated setters.
             */
            public SendItalkMessage.ItalkMessage.Builder setContent(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                // Stored as a String; the UTF-8 encoding happens only when the bytes are first
                // asked for.
                this.content_ = value;
                onChanged();
                return this;
            }

            /**
             * Resets to the default instance's value, the empty string.
             */
            public SendItalkMessage.ItalkMessage.Builder clearContent() {

                this.content_ = getDefaultInstance().getContent();
                onChanged();
                return this;
            }

            /**
             * Stores the bytes as given once checkByteStringIsUtf8 has passed; bytes that are not
             * valid UTF-8 throw IllegalArgumentException, so bad text never reaches writeTo.
             */
            public SendItalkMessage.ItalkMessage.Builder setContentBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                this.content_ = value;
                onChanged();
                return this;
            }

            /**
             * Starts as the shared immutable empty list; bit 0x1 stays clear until
             * ensureMsgListIsMutable copies it.
             */
            private java.util.List<SendItalkMessage.MixedMessage> msgList_ =
                    java.util.Collections.emptyList();

            /**
             * Copy on write: the first change after the list was shared copies it into a new
             * ArrayList and sets the bit, so later changes skip the copy; after a merge shared
             * another message's list of 2, one add gives a private list of 3 and leaves the other
             * message's 2.
             */
            private void ensureMsgListIsMutable() {
                if (!((this.bitField0_ & 0x00000001) != 0)) {
                    this.msgList_ = new java.util.ArrayList<SendItalkMessage.MixedMessage>(this.msgList_);
                    this.bitField0_ |= 0x00000001;
                }
            }

            private com.google.protobuf.RepeatedFieldBuilderV3<
                    SendItalkMessage.MixedMessage, SendItalkMessage.MixedMessage.Builder, SendItalkMessage.MixedMessageOrBuilder> msgListBuilder_;

            /**
             * An unmodifiable view, so callers cannot change entries without going through the
             * methods that call onChanged; in field-builder mode the field builder builds each
             * entry.
             */
            public java.util.List<SendItalkMessage.MixedMessage> getMsgListList() {
                if (this.msgListBuilder_ == null) {
                    return java.util.Collections.unmodifiableList(this.msgList_);
                } else {
                    return this.msgListBuilder_.getMessageList();
                }
            }

            public int getMsgListCount() {
                if (this.msgListBuilder_ == null) {
                    return this.msgList_.size();
                } else {
                    return this.msgListBuilder_.getCount();
                }
            }

            public SendItalkMessage.MixedMessage getMsgList(int index) {
                if (this.msgListBuilder_ == null) {
                    return this.msgList_.get(index);
                } else {
                    return this.msgListBuilder_.getMessage(index);
                }
            }

            /**
             * Replaces the entry at index; an index outside the list throws
             * IndexOutOfBoundsException, and in list mode a null value throws
             * NullPointerException.
             */
            public SendItalkMessage.ItalkMessage.Builder setMsgList(
                    int index, SendItalkMessage.MixedMessage value) {
                if (this.msgListBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureMsgListIsMutable();
                    this.msgList_.set(index, value);
                    onChanged();
                } else {
                    this.msgListBuilder_.setMessage(index, value);
                }
                return this;
            }

            /**
             * The given builder is built at once, so later edits to builderForValue do not change
             * the stored entry.
             */
            public SendItalkMessage.ItalkMessage.Builder setMsgList(
                    int index, SendItalkMessage.MixedMessage.Builder builderForValue) {
                if (this.msgListBuilder_ == null) {
                    ensureMsgListIsMutable();
                    this.msgList_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    this.msgListBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * Appends one entry at the end; in list mode a null value throws NullPointerException
             * before the list is touched.
             */
            public SendItalkMessage.ItalkMessage.Builder addMsgList(SendItalkMessage.MixedMessage value) {
                if (this.msgListBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureMsgListIsMutable();
                    this.msgList_.add(value);
                    onChanged();
                } else {
                    this.msgListBuilder_.addMessage(value);
                }
                return this;
            }

            /**
             * Inserts at index and shifts later entries right; index may equal the count, which
             * appends.
             */
            public SendItalkMessage.ItalkMessage.Builder addMsgList(
                    int index, SendItalkMessage.MixedMessage value) {
                if (this.msgListBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureMsgListIsMutable();
                    this.msgList_.add(index, value);
                    onChanged();
                } else {
                    this.msgListBuilder_.addMessage(index, value);
                }
                return this;
            }

            /**
             * Built at the moment of the call, like the indexed form, so the stored entry does not
             * follow later edits to that builder.
             */
            public SendItalkMessage.ItalkMessage.Builder addMsgList(
                    SendItalkMessage.MixedMessage.Builder builderForValue) {
                if (this.msgListBuilder_ == null) {
                    ensureMsgListIsMutable();
                    this.msgList_.add(builderForValue.build());
                    onChanged();
                } else {
                    this.msgListBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            public SendItalkMessage.ItalkMessage.Builder addMsgList(
                    int index, SendItalkMessage.MixedMessage.Builder builderForValue) {
                if (this.msgListBuilder_ == null) {
                    ensureMsgListIsMutable();
                    this.msgList_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    this.msgListBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * Adds every value in iteration order after the current entries.
             */
            public SendItalkMessage.ItalkMessage.Builder addAllMsgList(
                    Iterable<? extends SendItalkMessage.MixedMessage> values) {
                if (this.msgListBuilder_ == null) {
                    ensureMsgListIsMutable();
                    com.google.protobuf.AbstractMessageLite.Builder.addAll(
                            values, this.msgList_);
                    onChanged();
                } else {
                    this.msgListBuilder_.addAllMessages(values);
                }
                return this;
            }

            /**
             * Drops all entries; in list mode it swaps in the shared empty list rather than
             * clearing in place, which is why the bit is cleared.
             */
            public SendItalkMessage.ItalkMessage.Builder clearMsgList() {
                if (this.msgListBuilder_ == null) {
                    this.msgList_ = java.util.Collections.emptyList();
                    this.bitField0_ = (this.bitField0_ & ~0x00000001);
                    onChanged();
                } else {
                    this.msgListBuilder_.clear();
                }
                return this;
            }

            /**
             * Removes one entry and shifts the rest left; a bad index throws
             * IndexOutOfBoundsException.
             */
            public SendItalkMessage.ItalkMessage.Builder removeMsgList(int index) {
                if (this.msgListBuilder_ == null) {
                    ensureMsgListIsMutable();
                    this.msgList_.remove(index);
                    onChanged();
                } else {
                    this.msgListBuilder_.remove(index);
                }
                return this;
            }

            /**
             * Asking for a nested builder switches the list into field-builder mode, so edits made
             * through the returned builder appear in this builder's later builds.
             */
            public SendItalkMessage.MixedMessage.Builder getMsgListBuilder(
                    int index) {
                return getMsgListFieldBuilder().getBuilder(index);
            }

            /**
             * Gives the live nested builder in field-builder mode, or the stored message in list
             * mode, without switching modes.
             */
            public SendItalkMessage.MixedMessageOrBuilder getMsgListOrBuilder(
                    int index) {
                if (this.msgListBuilder_ == null) {
                    return this.msgList_.get(index);
                } else {
                    return this.msgListBuilder_.getMessageOrBuilder(index);
                }
            }

            public java.util.List<? extends SendItalkMessage.MixedMessageOrBuilder>
            getMsgListOrBuilderList() {
                if (this.msgListBuilder_ != null) {
                    return this.msgListBuilder_.getMessageOrBuilderList();
                } else {
                    return java.util.Collections.unmodifiableList(this.msgList_);
                }
            }

            /**
             * Appends a new entry that starts from MixedMessage defaults and returns its builder
             * for filling in.
             */
            public SendItalkMessage.MixedMessage.Builder addMsgListBuilder() {
                return getMsgListFieldBuilder().addBuilder(
                        SendItalkMessage.MixedMessage.getDefaultInstance());
            }

            public SendItalkMessage.MixedMessage.Builder addMsgListBuilder(
                    int index) {
                return getMsgListFieldBuilder().addBuilder(
                        index, SendItalkMessage.MixedMessage.getDefaultInstance());
            }

            public java.util.List<SendItalkMessage.MixedMessage.Builder>
            getMsgListBuilderList() {
                return getMsgListFieldBuilder().getBuilderList();
            }

            private com.google.protobuf.RepeatedFieldBuilderV3<
                    SendItalkMessage.MixedMessage, SendItalkMessage.MixedMessage.Builder, SendItalkMessage.MixedMessageOrBuilder>
            getMsgListFieldBuilder() {
                // Created on first need from the current list: the bit tells it whether it may
                // change that list in place, and isClean whether the parent already holds a built
                // result. msgList_ is then set to null so the field builder alone holds the
                // entries.
                if (this.msgListBuilder_ == null) {
                    this.msgListBuilder_ = new com.google.protobuf.RepeatedFieldBuilderV3<
                            SendItalkMessage.MixedMessage, SendItalkMessage.MixedMessage.Builder, SendItalkMessage.MixedMessageOrBuilder>(
                            this.msgList_,
                            ((this.bitField0_ & 0x00000001) != 0),
                            getParentForChildren(),
                            isClean());
                    this.msgList_ = null;
                }
                return this.msgListBuilder_;
            }

            /**
             * Unknown fields set or merged here are carried into built messages and written by
             * their writeTo.
             */
            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }

        /**
         * The shared all-default instance, made once in the static block below;
         * getDefaultInstance, newBuilder and ProtobufBodies all start from it.
         */
        private static final SendItalkMessage.ItalkMessage DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new SendItalkMessage.ItalkMessage();
        }

        public static SendItalkMessage.ItalkMessage getDefaultInstance() {
            return SendItalkMessage.ItalkMessage.DEFAULT_INSTANCE;
        }

        /**
         * Its parsePartialFrom runs the parsing constructor; the parseFrom forms of AbstractParser
         * add the isInitialized check, which never fails for this type.
         */
        private static final Parser<SendItalkMessage.ItalkMessage> PARSER = new AbstractParser<SendItalkMessage.ItalkMessage>() {
            @Override
            public SendItalkMessage.ItalkMessage parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new SendItalkMessage.ItalkMessage(input,
                        extensionRegistry);
            }
        };

        public static Parser<ItalkMessage> parser() {
            return PARSER;
        }

        /**
         * ProtobufBodies.decode parses link bodies through this method on the prototype.
         */
        @Override
        public Parser<SendItalkMessage.ItalkMessage> getParserForType() {
            return PARSER;
        }

        @Override
        public SendItalkMessage.ItalkMessage getDefaultInstanceForType() {
            return SendItalkMessage.ItalkMessage.DEFAULT_INSTANCE;
        }
    }

    /**
     * Read-only view shared by MixedMessage and its Builder; each string field has a String and a
     * ByteString getter.
     */
    public interface MixedMessageOrBuilder extends
            MessageOrBuilder {
        long getSendUid();
        String getSendName();
        ByteString getSendNameBytes();
        int getMsgType();
        long getTimestamp();
        long getMsgId();
        long getClientMsgId();
        String getTextBody();
        ByteString getTextBodyBytes();
        String getThumbRemotePath();
        ByteString getThumbRemotePathBytes();
        String getRawRemotePath();
        ByteString getRawRemotePathBytes();
        int getWidth();
        int getHeight();
        String getFilename();
        ByteString getFilenameBytes();
        int getDuration();
        String getRemotepath();
        ByteString getRemotepathBytes();
        long getSize();
    }

    /**
     * One message inside a forwarded bundle. Text and reply entries use textBody, images and
     * videos the two remote paths with size in pixels, files remotepath, filename and size in bytes.
     */
    public static final class MixedMessage extends
            GeneratedMessageV3 implements
            MixedMessageOrBuilder {
        /**
         * As with ItalkMessage, only Java object serialization reads this value.
         */
        private static final long serialVersionUID = 0L;
        private MixedMessage(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }
        /**
         * All six string fields start empty and the numbers at 0, so an entry of one kind leaves
         * the fields of the other kinds at their defaults.
         */
        private MixedMessage() {
            this.sendName_ = "";
            this.textBody_ = "";
            this.thumbRemotePath_ = "";
            this.rawRemotePath_ = "";
            this.filename_ = "";
            this.remotepath_ = "";
        }

        @Override
        protected Object newInstance(
                GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new MixedMessage();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }
        /**
         * Same parsing loop as ItalkMessage's, but with no repeated or message fields there is no
         * list to seal at the end.
         */
        private MixedMessage(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // Tags are field<<3 plus the wire type, so varint tags are multiples of 8 and
                    // string tags end in 2; for example 18 = 2<<3|2 is sendName, 104 = 13<<3|0 is
                    // duration and 120 = 15<<3|0 is size.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 8: {

                            this.sendUid_ = input.readUInt64();
                            break;
                        }
                        case 18: {
                            // Each string field is checked for valid UTF-8 as it is read; invalid
                            // bytes abort the parse with InvalidProtocolBufferException.
                            String s = input.readStringRequireUtf8();

                            this.sendName_ = s;
                            break;
                        }
                        case 24: {

                            this.msgType_ = input.readUInt32();
                            break;
                        }
                        case 32: {

                            this.timestamp_ = input.readUInt64();
                            break;
                        }
                        case 40: {

                            this.msgId_ = input.readUInt64();
                            break;
                        }
                        case 48: {

                            this.clientMsgId_ = input.readUInt64();
                            break;
                        }
                        // Tag 58 = 7<<3|2 carries textBody; 66, 74, 98 and 114 below are fields 8,
                        // 9, 12 and 14 in the same length-delimited form.
                        case 58: {
                            String s = input.readStringRequireUtf8();

                            this.textBody_ = s;
                            break;
                        }
                        case 66: {
                            String s = input.readStringRequireUtf8();

                            this.thumbRemotePath_ = s;
                            break;
                        }
                        case 74: {
                            String s = input.readStringRequireUtf8();

                            this.rawRemotePath_ = s;
                            break;
                        }
                        case 80: {

                            this.width_ = input.readUInt32();
                            break;
                        }
                        case 88: {

                            this.height_ = input.readUInt32();
                            break;
                        }
                        case 98: {
                            String s = input.readStringRequireUtf8();

                            this.filename_ = s;
                            break;
                        }
                        case 104: {

                            this.duration_ = input.readUInt32();
                            break;
                        }
                        case 114: {
                            String s = input.readStringRequireUtf8();

                            this.remotepath_ = s;
                            break;
                        }
                        case 120: {

                            this.size_ = input.readUInt64();
                            break;
                        }
                        // Unknown tags are kept, as in ItalkMessage, and written back by writeTo.
                        default: {
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partial entry is attached for Builder.mergeFrom, as in ItalkMessage.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure alike, freezing whatever unknown fields were
                // read.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }
        /**
         * Second message type of the file descriptor, set by the outer class's static block.
         */
        public static final Descriptors.Descriptor
        getDescriptor() {
            return SendItalkMessage.internal_static_com_network_protocol_link_body_MixedMessage_descriptor;
        }

        /**
         * Binds the fifteen names listed in the outer static block to this class's and the
         * Builder's methods on first use.
         */
        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return SendItalkMessage.internal_static_com_network_protocol_link_body_MixedMessage_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            SendItalkMessage.MixedMessage.class, SendItalkMessage.MixedMessage.Builder.class);
        }

        public static final int SENDUID_FIELD_NUMBER = 1;
        private long sendUid_;

        public long getSendUid() {
            return this.sendUid_;
        }

        public static final int SENDNAME_FIELD_NUMBER = 2;
        /**
         * String or ByteString, converted when asked for and cached, like content in ItalkMessage;
         * volatile for the same reason.
         */
        private volatile Object sendName_;

        public String getSendName() {
            Object ref = this.sendName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                this.sendName_ = s;
                return s;
            }
        }

        public ByteString
        getSendNameBytes() {
            Object ref = this.sendName_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                this.sendName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int MSGTYPE_FIELD_NUMBER = 3;
        /**
         * A uint32 held in an int, with the same meaning as ItalkMessage's msgType.
         */
        private int msgType_;

        public int getMsgType() {
            return this.msgType_;
        }

        public static final int TIMESTAMP_FIELD_NUMBER = 4;
        private long timestamp_;

        /**
         * Seconds.
         */
        public long getTimestamp() {
            return this.timestamp_;
        }

        public static final int MSGID_FIELD_NUMBER = 5;
        private long msgId_;

        public long getMsgId() {
            return this.msgId_;
        }

        public static final int CLIENTMSGID_FIELD_NUMBER = 6;
        private long clientMsgId_;

        public long getClientMsgId() {
            return this.clientMsgId_;
        }

        public static final int TEXTBODY_FIELD_NUMBER = 7;
        /**
         * The text of a text or reply entry; the other kinds leave it empty, and empty strings are
         * not written.
         */
        private volatile Object textBody_;

        public String getTextBody() {
            Object ref = this.textBody_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                this.textBody_ = s;
                return s;
            }
        }

        public ByteString
        getTextBodyBytes() {
            Object ref = this.textBody_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                this.textBody_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int THUMBREMOTEPATH_FIELD_NUMBER = 8;
        private volatile Object thumbRemotePath_;

        public String getThumbRemotePath() {
            Object ref = this.thumbRemotePath_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                this.thumbRemotePath_ = s;
                return s;
            }
        }

        public ByteString
        getThumbRemotePathBytes() {
            Object ref = this.thumbRemotePath_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                this.thumbRemotePath_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int RAWREMOTEPATH_FIELD_NUMBER = 9;
        private volatile Object rawRemotePath_;

        public String getRawRemotePath() {
            Object ref = this.rawRemotePath_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                this.rawRemotePath_ = s;
                return s;
            }
        }

        public ByteString
        getRawRemotePathBytes() {
            Object ref = this.rawRemotePath_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                this.rawRemotePath_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int WIDTH_FIELD_NUMBER = 10;
        /**
         * A uint32 in an int; 0 means no size was sent, since proto3 does not write zeros.
         */
        private int width_;

        public int getWidth() {
            return this.width_;
        }

        public static final int HEIGHT_FIELD_NUMBER = 11;
        private int height_;

        public int getHeight() {
            return this.height_;
        }

        public static final int FILENAME_FIELD_NUMBER = 12;
        private volatile Object filename_;

        public String getFilename() {
            Object ref = this.filename_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                this.filename_ = s;
                return s;
            }
        }

        public ByteString
        getFilenameBytes() {
            Object ref = this.filename_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                this.filename_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int DURATION_FIELD_NUMBER = 13;
        /**
         * Held as an int; 0 for entries that are not videos.
         */
        private int duration_;

        /**
         * Seconds of a video.
         */
        public int getDuration() {
            return this.duration_;
        }

        public static final int REMOTEPATH_FIELD_NUMBER = 14;
        private volatile Object remotepath_;

        public String getRemotepath() {
            Object ref = this.remotepath_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                this.remotepath_ = s;
                return s;
            }
        }

        public ByteString
        getRemotepathBytes() {
            Object ref = this.remotepath_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                this.remotepath_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int SIZE_FIELD_NUMBER = 15;
        /**
         * A uint64 in a long; 0 is both the default and an empty file, and the two cannot be told
         * apart.
         */
        private long size_;

        /**
         * Bytes of a file.
         */
        public long getSize() {
            return this.size_;
        }


        /**
         * Cache of the required-field check: -1 not yet checked, 0 false, 1 true.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * No field is required, so this stores 1 on the first call and returns true every time.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            this.memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Same proto3 rule as ItalkMessage: only non-default fields, in field-number order. An
         * image entry with only width 640 and height 480 writes tag 80, 640 as a two-byte varint,
         * tag 88, then 480 as two bytes, six bytes in all.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (this.sendUid_ != 0L) {
                output.writeUInt64(1, this.sendUid_);
            }
            // The emptiness test encodes the name to bytes and caches them, so writeString writes
            // those bytes without encoding again.
            if (!getSendNameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 2, this.sendName_);
            }
            if (this.msgType_ != 0) {
                output.writeUInt32(3, this.msgType_);
            }
            if (this.timestamp_ != 0L) {
                output.writeUInt64(4, this.timestamp_);
            }
            if (this.msgId_ != 0L) {
                output.writeUInt64(5, this.msgId_);
            }
            if (this.clientMsgId_ != 0L) {
                output.writeUInt64(6, this.clientMsgId_);
            }
            if (!getTextBodyBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 7, this.textBody_);
            }
            if (!getThumbRemotePathBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 8, this.thumbRemotePath_);
            }
            if (!getRawRemotePathBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 9, this.rawRemotePath_);
            }
            if (this.width_ != 0) {
                output.writeUInt32(10, this.width_);
            }
            if (this.height_ != 0) {
                output.writeUInt32(11, this.height_);
            }
            if (!getFilenameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 12, this.filename_);
            }
            if (this.duration_ != 0) {
                output.writeUInt32(13, this.duration_);
            }
            if (!getRemotepathBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 14, this.remotepath_);
            }
            if (this.size_ != 0L) {
                output.writeUInt64(15, this.size_);
            }
            this.unknownFields.writeTo(output);
        }

        /**
         * Memoized like ItalkMessage's size, -1 until first computed; the tests mirror writeTo one
         * for one, so a field added to one must be added to the other.
         */
        @Override
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (this.sendUid_ != 0L) {
                size += CodedOutputStream
                        .computeUInt64Size(1, this.sendUid_);
            }
            if (!getSendNameBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(2, this.sendName_);
            }
            if (this.msgType_ != 0) {
                size += CodedOutputStream
                        .computeUInt32Size(3, this.msgType_);
            }
            if (this.timestamp_ != 0L) {
                size += CodedOutputStream
                        .computeUInt64Size(4, this.timestamp_);
            }
            if (this.msgId_ != 0L) {
                size += CodedOutputStream
                        .computeUInt64Size(5, this.msgId_);
            }
            if (this.clientMsgId_ != 0L) {
                size += CodedOutputStream
                        .computeUInt64Size(6, this.clientMsgId_);
            }
            if (!getTextBodyBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(7, this.textBody_);
            }
            if (!getThumbRemotePathBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(8, this.thumbRemotePath_);
            }
            if (!getRawRemotePathBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(9, this.rawRemotePath_);
            }
            if (this.width_ != 0) {
                size += CodedOutputStream
                        .computeUInt32Size(10, this.width_);
            }
            if (this.height_ != 0) {
                size += CodedOutputStream
                        .computeUInt32Size(11, this.height_);
            }
            if (!getFilenameBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(12, this.filename_);
            }
            if (this.duration_ != 0) {
                size += CodedOutputStream
                        .computeUInt32Size(13, this.duration_);
            }
            if (!getRemotepathBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(14, this.remotepath_);
            }
            if (this.size_ != 0L) {
                size += CodedOutputStream
                        .computeUInt64Size(15, this.size_);
            }
            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
        }

        /**
         * Compares all fifteen fields plus the unknown fields; string fields compare by text
         * whichever form holds them.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof SendItalkMessage.MixedMessage)) {
                return super.equals(obj);
            }
            SendItalkMessage.MixedMessage other = (SendItalkMessage.MixedMessage) obj;

            boolean result = true;
            result = result && (getSendUid()
                    == other.getSendUid());
            result = result && getSendName()
                    .equals(other.getSendName());
            result = result && (getMsgType()
                    == other.getMsgType());
            result = result && (getTimestamp()
                    == other.getTimestamp());
            result = result && (getMsgId()
                    == other.getMsgId());
            result = result && (getClientMsgId()
                    == other.getClientMsgId());
            result = result && getTextBody()
                    .equals(other.getTextBody());
            result = result && getThumbRemotePath()
                    .equals(other.getThumbRemotePath());
            result = result && getRawRemotePath()
                    .equals(other.getRawRemotePath());
            result = result && (getWidth()
                    == other.getWidth());
            result = result && (getHeight()
                    == other.getHeight());
            result = result && getFilename()
                    .equals(other.getFilename());
            result = result && (getDuration()
                    == other.getDuration());
            result = result && getRemotepath()
                    .equals(other.getRemotepath());
            result = result && (getSize()
                    == other.getSize());
            result = result && this.unknownFields.equals(other.unknownFields);
            return result;
        }

        /**
         * Same scheme as ItalkMessage: 37 times the hash plus the field number, then 53 times plus
         * the value's hash, for every field including empty strings; memoized, with 0 meaning not
         * computed.
         */
        @Override
        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + SENDUID_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashLong(
                    getSendUid());
            hash = (37 * hash) + SENDNAME_FIELD_NUMBER;
            hash = (53 * hash) + getSendName().hashCode();
            hash = (37 * hash) + MSGTYPE_FIELD_NUMBER;
            hash = (53 * hash) + getMsgType();
            hash = (37 * hash) + TIMESTAMP_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashLong(
                    getTimestamp());
            hash = (37 * hash) + MSGID_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashLong(
                    getMsgId());
            hash = (37 * hash) + CLIENTMSGID_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashLong(
                    getClientMsgId());
            hash = (37 * hash) + TEXTBODY_FIELD_NUMBER;
            hash = (53 * hash) + getTextBody().hashCode();
            hash = (37 * hash) + THUMBREMOTEPATH_FIELD_NUMBER;
            hash = (53 * hash) + getThumbRemotePath().hashCode();
            hash = (37 * hash) + RAWREMOTEPATH_FIELD_NUMBER;
            hash = (53 * hash) + getRawRemotePath().hashCode();
            hash = (37 * hash) + WIDTH_FIELD_NUMBER;
            hash = (53 * hash) + getWidth();
            hash = (37 * hash) + HEIGHT_FIELD_NUMBER;
            hash = (53 * hash) + getHeight();
            hash = (37 * hash) + FILENAME_FIELD_NUMBER;
            hash = (53 * hash) + getFilename().hashCode();
            hash = (37 * hash) + DURATION_FIELD_NUMBER;
            hash = (53 * hash) + getDuration();
            hash = (37 * hash) + REMOTEPATH_FIELD_NUMBER;
            hash = (53 * hash) + getRemotepath().hashCode();
            hash = (37 * hash) + SIZE_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashLong(
                    getSize());
            hash = (29 * hash) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        /**
         * Static parse entry points, all through PARSER, as for ItalkMessage.
         */
        public static SendItalkMessage.MixedMessage parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SendItalkMessage.MixedMessage parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static SendItalkMessage.MixedMessage parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SendItalkMessage.MixedMessage parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static SendItalkMessage.MixedMessage parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SendItalkMessage.MixedMessage parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static SendItalkMessage.MixedMessage parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static SendItalkMessage.MixedMessage parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads a varint length and then one entry of that many bytes from the stream.
         */
        public static SendItalkMessage.MixedMessage parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static SendItalkMessage.MixedMessage parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static SendItalkMessage.MixedMessage parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static SendItalkMessage.MixedMessage parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * An empty Builder, the same as newBuilder.
         */
        @Override
        public SendItalkMessage.MixedMessage.Builder newBuilderForType() {
            return newBuilder();
        }

        public static SendItalkMessage.MixedMessage.Builder newBuilder() {
            return SendItalkMessage.MixedMessage.DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies the prototype's non-default fields into a fresh Builder, leaving the prototype
         * unchanged.
         */
        public static SendItalkMessage.MixedMessage.Builder newBuilder(SendItalkMessage.MixedMessage prototype) {
            return SendItalkMessage.MixedMessage.DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public SendItalkMessage.MixedMessage.Builder toBuilder() {
            // The default instance short-cuts to a plain new Builder; any other entry is merged
            // in.
            return this == SendItalkMessage.MixedMessage.DEFAULT_INSTANCE
                    ? new SendItalkMessage.MixedMessage.Builder() : new SendItalkMessage.MixedMessage.Builder().mergeFrom(this);
        }

        @Override
        protected SendItalkMessage.MixedMessage.Builder newBuilderForType(
                BuilderParent parent) {
            SendItalkMessage.MixedMessage.Builder builder = new SendItalkMessage.MixedMessage.Builder(parent);
            return builder;
        }
        /**
         * Mutable counterpart of MixedMessage; with only scalar and string fields it needs no list
         * or field-builder handling.
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements
                SendItalkMessage.MixedMessageOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return SendItalkMessage.internal_static_com_network_protocol_link_body_MixedMessage_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return SendItalkMessage.internal_static_com_network_protocol_link_body_MixedMessage_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                SendItalkMessage.MixedMessage.class, SendItalkMessage.MixedMessage.Builder.class);
            }
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            /**
             * Empty body: there are no message fields whose field builders could be forced.
             */
            private void maybeForceBuilderInitialization() {
                if (SendItalkMessage.MixedMessage.alwaysUseFieldBuilders) {
                }
            }
            /**
             * Resets all fifteen fields to 0 or the empty string.
             */
            @Override
            public SendItalkMessage.MixedMessage.Builder clear() {
                super.clear();
                this.sendUid_ = 0L;

                this.sendName_ = "";

                this.msgType_ = 0;

                this.timestamp_ = 0L;

                this.msgId_ = 0L;

                this.clientMsgId_ = 0L;

                this.textBody_ = "";

                this.thumbRemotePath_ = "";

                this.rawRemotePath_ = "";

                this.width_ = 0;

                this.height_ = 0;

                this.filename_ = "";

                this.duration_ = 0;

                this.remotepath_ = "";

                this.size_ = 0L;

                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return SendItalkMessage.internal_static_com_network_protocol_link_body_MixedMessage_descriptor;
            }

            @Override
            public SendItalkMessage.MixedMessage getDefaultInstanceForType() {
                return SendItalkMessage.MixedMessage.getDefaultInstance();
            }

            /**
             * isInitialized is true for every MixedMessage, so build returns the same as
             * buildPartial and never throws here.
             */
            @Override
            public SendItalkMessage.MixedMessage build() {
                SendItalkMessage.MixedMessage result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public SendItalkMessage.MixedMessage buildPartial() {
                // Copies each field, strings by reference in whichever form they hold; later edits
                // to the builder do not reach the built entry, since each setter replaces a
                // reference instead of changing an object.
                SendItalkMessage.MixedMessage result = new SendItalkMessage.MixedMessage(this);
                result.sendUid_ = this.sendUid_;
                result.sendName_ = this.sendName_;
                result.msgType_ = this.msgType_;
                result.timestamp_ = this.timestamp_;
                result.msgId_ = this.msgId_;
                result.clientMsgId_ = this.clientMsgId_;
                result.textBody_ = this.textBody_;
                result.thumbRemotePath_ = this.thumbRemotePath_;
                result.rawRemotePath_ = this.rawRemotePath_;
                result.width_ = this.width_;
                result.height_ = this.height_;
                result.filename_ = this.filename_;
                result.duration_ = this.duration_;
                result.remotepath_ = this.remotepath_;
                result.size_ = this.size_;
                onBuilt();
                return result;
            }

            @Override
            public SendItalkMessage.MixedMessage.Builder clone() {
                return super.clone();
            }

            @Override
            public SendItalkMessage.MixedMessage.Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }
            @Override
            public SendItalkMessage.MixedMessage.Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }
            @Override
            public SendItalkMessage.MixedMessage.Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public SendItalkMessage.MixedMessage.Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index,
                    Object value) {
                return super.setRepeatedField(field, index, value);
            }
            @Override
            public SendItalkMessage.MixedMessage.Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }
            /**
             * Another MixedMessage takes the typed path below; any other message goes through the
             * superclass's reflective merge.
             */
            @Override
            public SendItalkMessage.MixedMessage.Builder mergeFrom(Message other) {
                if (other instanceof SendItalkMessage.MixedMessage) {
                    return mergeFrom((SendItalkMessage.MixedMessage) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Copies only other's non-default fields: a zero or empty value in other leaves this
             * builder's value alone, so width 100 merged with other's 0 stays 100.
             */
            public SendItalkMessage.MixedMessage.Builder mergeFrom(SendItalkMessage.MixedMessage other) {
                if (other == SendItalkMessage.MixedMessage.getDefaultInstance()) {
                    return this;
                }
                if (other.getSendUid() != 0L) {
                    setSendUid(other.getSendUid());
                }
                // Strings are copied as raw references, with no UTF-8 conversion.
                if (!other.getSendName().isEmpty()) {
                    this.sendName_ = other.sendName_;
                    onChanged();
                }
                if (other.getMsgType() != 0) {
                    setMsgType(other.getMsgType());
                }
                if (other.getTimestamp() != 0L) {
                    setTimestamp(other.getTimestamp());
                }
                if (other.getMsgId() != 0L) {
                    setMsgId(other.getMsgId());
                }
                if (other.getClientMsgId() != 0L) {
                    setClientMsgId(other.getClientMsgId());
                }
                if (!other.getTextBody().isEmpty()) {
                    this.textBody_ = other.textBody_;
                    onChanged();
                }
                if (!other.getThumbRemotePath().isEmpty()) {
                    this.thumbRemotePath_ = other.thumbRemotePath_;
                    onChanged();
                }
                if (!other.getRawRemotePath().isEmpty()) {
                    this.rawRemotePath_ = other.rawRemotePath_;
                    onChanged();
                }
                if (other.getWidth() != 0) {
                    setWidth(other.getWidth());
                }
                if (other.getHeight() != 0) {
                    setHeight(other.getHeight());
                }
                if (!other.getFilename().isEmpty()) {
                    this.filename_ = other.filename_;
                    onChanged();
                }
                if (other.getDuration() != 0) {
                    setDuration(other.getDuration());
                }
                if (!other.getRemotepath().isEmpty()) {
                    this.remotepath_ = other.remotepath_;
                    onChanged();
                }
                if (other.getSize() != 0L) {
                    setSize(other.getSize());
                }
                // Unknown fields merge too, and one final notice reports the change to a parent
                // builder.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses a whole entry from the stream and merges it in; on a parse error the fields
             * read so far are still merged before the error is rethrown.
             */
            @Override
            public SendItalkMessage.MixedMessage.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                SendItalkMessage.MixedMessage parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (SendItalkMessage.MixedMessage) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Each scalar setter stores the value and calls onChanged; any value, 0 included, is
             * accepted.
             */
            private long sendUid_ ;

            public long getSendUid() {
                return this.sendUid_;
            }

            public SendItalkMessage.MixedMessage.Builder setSendUid(long value) {

                this.sendUid_ = value;
                onChanged();
                return this;
            }

            public SendItalkMessage.MixedMessage.Builder clearSendUid() {

                this.sendUid_ = 0L;
                onChanged();
                return this;
            }

            /**
             * String or ByteString, converted when asked for and cached, as in the message; here
             * the field is not volatile.
             */
            private Object sendName_ = "";

            public String getSendName() {
                Object ref = this.sendName_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.sendName_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getSendNameBytes() {
                Object ref = this.sendName_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    this.sendName_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * A null value throws NullPointerException, as in all generated setters.
             */
            public SendItalkMessage.MixedMessage.Builder setSendName(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                this.sendName_ = value;
                onChanged();
                return this;
            }

            public SendItalkMessage.MixedMessage.Builder clearSendName() {

                // Resets to the default instance's value, the empty string.
                this.sendName_ = getDefaultInstance().getSendName();
                onChanged();
                return this;
            }

            /**
             * Stores the bytes as given once checkByteStringIsUtf8 has passed; bytes that are not
             * valid UTF-8 throw IllegalArgumentException.
             */
            public SendItalkMessage.MixedMessage.Builder setSendNameBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                this.sendName_ = value;
                onChanged();
                return this;
            }

            private int msgType_ ;

            public int getMsgType() {
                return this.msgType_;
            }

            public SendItalkMessage.MixedMessage.Builder setMsgType(int value) {

                this.msgType_ = value;
                onChanged();
                return this;
            }

            public SendItalkMessage.MixedMessage.Builder clearMsgType() {

                this.msgType_ = 0;
                onChanged();
                return this;
            }

            /**
             * The builder takes any value; the unit is fixed by the message's getter comment, not
             * checked here.
             */
            private long timestamp_ ;

            public long getTimestamp() {
                return this.timestamp_;
            }

            public SendItalkMessage.MixedMessage.Builder setTimestamp(long value) {

                this.timestamp_ = value;
                onChanged();
                return this;
            }

            public SendItalkMessage.MixedMessage.Builder clearTimestamp() {

                this.timestamp_ = 0L;
                onChanged();
                return this;
            }

            private long msgId_ ;

            public long getMsgId() {
                return this.msgId_;
            }

            public SendItalkMessage.MixedMessage.Builder setMsgId(long value) {

                this.msgId_ = value;
                onChanged();
                return this;
            }

            public SendItalkMessage.MixedMessage.Builder clearMsgId() {

                this.msgId_ = 0L;
                onChanged();
                return this;
            }

            private long clientMsgId_ ;

            public long getClientMsgId() {
                return this.clientMsgId_;
            }

            public SendItalkMessage.MixedMessage.Builder setClientMsgId(long value) {

                this.clientMsgId_ = value;
                onChanged();
                return this;
            }

            public SendItalkMessage.MixedMessage.Builder clearClientMsgId() {

                this.clientMsgId_ = 0L;
                onChanged();
                return this;
            }

            /**
             * Starts empty; building with it still empty leaves field 7 out of the written bytes.
             */
            private Object textBody_ = "";

            public String getTextBody() {
                Object ref = this.textBody_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.textBody_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getTextBodyBytes() {
                Object ref = this.textBody_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    this.textBody_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * A null value throws NullPointerException, as in all generated setters.
             */
            public SendItalkMessage.MixedMessage.Builder setTextBody(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                this.textBody_ = value;
                onChanged();
                return this;
            }

            public SendItalkMessage.MixedMessage.Builder clearTextBody() {

                // Resets to the default empty string, so a built entry leaves out field 7.
                this.textBody_ = getDefaultInstance().getTextBody();
                onChanged();
                return this;
            }

            /**
             * Rejects bytes that are not valid UTF-8 with IllegalArgumentException before storing
             * them.
             */
            public SendItalkMessage.MixedMessage.Builder setTextBodyBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                this.textBody_ = value;
                onChanged();
                return this;
            }

            /**
             * Starts empty and is written only once set to a non-empty string.
             */
            private Object thumbRemotePath_ = "";

            public String getThumbRemotePath() {
                Object ref = this.thumbRemotePath_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.thumbRemotePath_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getThumbRemotePathBytes() {
                Object ref = this.thumbRemotePath_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    this.thumbRemotePath_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * A null value throws NullPointerException, as in all generated setters.
             */
            public SendItalkMessage.MixedMessage.Builder setThumbRemotePath(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                this.thumbRemotePath_ = value;
                onChanged();
                return this;
            }

            public SendItalkMessage.MixedMessage.Builder clearThumbRemotePath() {

                this.thumbRemotePath_ = getDefaultInstance().getThumbRemotePath();
                onChanged();
                return this;
            }

            /**
             * Same UTF-8 check as the other byte setters before the bytes are stored.
             */
            public SendItalkMessage.MixedMessage.Builder setThumbRemotePathBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                this.thumbRemotePath_ = value;
                onChanged();
                return this;
            }

            /**
             * Starts empty; set together with thumbRemotePath, width and height for images and
             * videos, though the builder does not enforce that.
             */
            private Object rawRemotePath_ = "";

            public String getRawRemotePath() {
                Object ref = this.rawRemotePath_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.rawRemotePath_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getRawRemotePathBytes() {
                Object ref = this.rawRemotePath_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    this.rawRemotePath_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * A null value throws NullPointerException, as in all generated setters.
             */
            public SendItalkMessage.MixedMessage.Builder setRawRemotePath(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                this.rawRemotePath_ = value;
                onChanged();
                return this;
            }

            public SendItalkMessage.MixedMessage.Builder clearRawRemotePath() {

                this.rawRemotePath_ = getDefaultInstance().getRawRemotePath();
                onChanged();
                return this;
            }

            public SendItalkMessage.MixedMessage.Builder setRawRemotePathBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                this.rawRemotePath_ = value;
                onChanged();
                return this;
            }

            /**
             * Any int is accepted; 0 leaves field 10 out of the written bytes.
             */
            private int width_ ;

            public int getWidth() {
                return this.width_;
            }

            public SendItalkMessage.MixedMessage.Builder setWidth(int value) {

                this.width_ = value;
                onChanged();
                return this;
            }

            public SendItalkMessage.MixedMessage.Builder clearWidth() {

                this.width_ = 0;
                onChanged();
                return this;
            }

            private int height_ ;

            public int getHeight() {
                return this.height_;
            }

            public SendItalkMessage.MixedMessage.Builder setHeight(int value) {

                this.height_ = value;
                onChanged();
                return this;
            }

            public SendItalkMessage.MixedMessage.Builder clearHeight() {

                this.height_ = 0;
                onChanged();
                return this;
            }

            /**
             * Starts empty; set with remotepath and size for file entries, though nothing here
             * enforces it.
             */
            private Object filename_ = "";

            public String getFilename() {
                Object ref = this.filename_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.filename_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getFilenameBytes() {
                Object ref = this.filename_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    this.filename_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * A null value throws NullPointerException, as in all generated setters.
             */
            public SendItalkMessage.MixedMessage.Builder setFilename(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                this.filename_ = value;
                onChanged();
                return this;
            }

            public SendItalkMessage.MixedMessage.Builder clearFilename() {

                this.filename_ = getDefaultInstance().getFilename();
                onChanged();
                return this;
            }

            public SendItalkMessage.MixedMessage.Builder setFilenameBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                this.filename_ = value;
                onChanged();
                return this;
            }

            /**
             * Any int is accepted; 0 leaves field 13 out of the written bytes.
             */
            private int duration_ ;

            public int getDuration() {
                return this.duration_;
            }

            public SendItalkMessage.MixedMessage.Builder setDuration(int value) {

                this.duration_ = value;
                onChanged();
                return this;
            }

            public SendItalkMessage.MixedMessage.Builder clearDuration() {

                this.duration_ = 0;
                onChanged();
                return this;
            }

            /**
             * Starts empty and is written only once non-empty, like the other string fields.
             */
            private Object remotepath_ = "";

            public String getRemotepath() {
                Object ref = this.remotepath_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.remotepath_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getRemotepathBytes() {
                Object ref = this.remotepath_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    this.remotepath_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * A null value throws NullPointerException, as in all generated setters.
             */
            public SendItalkMessage.MixedMessage.Builder setRemotepath(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                this.remotepath_ = value;
                onChanged();
                return this;
            }

            public SendItalkMessage.MixedMessage.Builder clearRemotepath() {

                this.remotepath_ = getDefaultInstance().getRemotepath();
                onChanged();
                return this;
            }

            public SendItalkMessage.MixedMessage.Builder setRemotepathBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                this.remotepath_ = value;
                onChanged();
                return this;
            }

            /**
             * A long holding a uint64; 0 leaves field 15 out of the written bytes.
             */
            private long size_ ;

            public long getSize() {
                return this.size_;
            }

            public SendItalkMessage.MixedMessage.Builder setSize(long value) {

                this.size_ = value;
                onChanged();
                return this;
            }

            public SendItalkMessage.MixedMessage.Builder clearSize() {

                this.size_ = 0L;
                onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }

        /**
         * The shared all-default entry, made once in the static block below; newBuilder and
         * getDefaultInstance start from it.
         */
        private static final SendItalkMessage.MixedMessage DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new SendItalkMessage.MixedMessage();
        }

        public static SendItalkMessage.MixedMessage getDefaultInstance() {
            return SendItalkMessage.MixedMessage.DEFAULT_INSTANCE;
        }

        /**
         * Besides the static parseFrom forms, ItalkMessage's parsing constructor uses this parser,
         * through parser(), for each msgList entry.
         */
        private static final Parser<SendItalkMessage.MixedMessage> PARSER = new AbstractParser<SendItalkMessage.MixedMessage>() {
            @Override
            public SendItalkMessage.MixedMessage parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new SendItalkMessage.MixedMessage(input,
                        extensionRegistry);
            }
        };

        public static Parser<MixedMessage> parser() {
            return PARSER;
        }

        @Override
        public Parser<SendItalkMessage.MixedMessage> getParserForType() {
            return PARSER;
        }

        @Override
        public SendItalkMessage.MixedMessage getDefaultInstanceForType() {
            return SendItalkMessage.MixedMessage.DEFAULT_INSTANCE;
        }
    }

    /**
     * Filled once by the static block below; both nested classes read them through getDescriptor
     * and internalGetFieldAccessorTable.
     */
    private static final Descriptors.Descriptor
            internal_static_com_network_protocol_link_body_ItalkMessage_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable
            internal_static_com_network_protocol_link_body_ItalkMessage_fieldAccessorTable;
    private static final Descriptors.Descriptor
            internal_static_com_network_protocol_link_body_MixedMessage_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable
            internal_static_com_network_protocol_link_body_MixedMessage_fieldAccessorTable;

    /**
     * The file descriptor built in the static block below; ProtobufBodies walks its message fields
     * through the builders' descriptors.
     */
    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }

    private static Descriptors.FileDescriptor
            descriptor;

    static {
        // The serialized descriptor of SendItalkMessage.proto (proto3, no dependencies).
        String[] descriptorData = {
                "\n\026SendItalkMessage.proto\022\036com.network.protocol.lin" +
                        "k.body\"\373\001\n\014ItalkMessage\022\r\n\005msgId\030\001 " +
                        "\001(\004\022\023\n\013clientMsgId\030\002 \001(\004\022\017" +
                        "\n\007sendUid\030\003 \001(\004\022\017\n\007recType\030\004" +
                        " \001(\r\022\r\n\005recId\030\005 \001(\004\022\017\n\007msg" +
                        "Type\030\006 \001(\r\022\021\n\tisPrivate\030\007 \001(\r\022" +
                        "\021\n\ttimestamp\030\010 \001(\004\022\017\n\007orderId\030" +
                        "\t \001(\004\022\017\n\007content\030\n \001(\t\022=\n\007ms" +
                        "gList\030\013 \003(\0132,.com.network.protocol.link.body.Mix" +
                        "edMessage\"\240\002\n\014MixedMessage\022\017\n\007sendUid\030" +
                        "\001 \001(\004\022\020\n\010sendName\030\002 \001(\t\022\017" +
                        "\n\007msgType\030\003 \001(\r\022\021\n\ttimestamp\030\004 \001" +
                        "(\004\022\r\n\005msgId\030\005 \001(\004\022\023\n\013client" +
                        "MsgId\030\006 \001(\004\022\020\n\010textBody\030\007 \001(\t" +
                        "\022\027\n\017thumbRemotePath\030\010 \001(\t\022\025\n\rraw" +
                        "RemotePath\030\t \001(\t\022\r\n\005width\030\n \001(\r\022\016" +
                        "\n\006height\030\013 \001(\r\022\020\n\010filename\030\014 \001" +
                        "(\t\022\020\n\010duration\030\r \001(\r\022\022\n\nremotepat" +
                        "h\030\016 \001(\t\022\014\n\004size\030\017 \001(\004b\006pr" +
                        "oto3"
        };
        // Builds the FileDescriptor from the serialized data with an empty dependency array, since
        // the file imports nothing.
        descriptor = Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[]{
                        });
        // Message types come back in declaration order, so index 0 is ItalkMessage and index 1 is
        // MixedMessage; changing the order of the messages without changing these indexes would
        // bind the wrong descriptors.
        internal_static_com_network_protocol_link_body_ItalkMessage_descriptor = getDescriptor().getMessageTypes().get(0);
        // The names are the field stems in field-number order, which the table turns into method
        // names such as getMsgId and setMsgId; ProtobufBodies.genMessage fills fields in this same
        // order, so three texts set msgId, clientMsgId and sendUid, each parsed as a long.
        internal_static_com_network_protocol_link_body_ItalkMessage_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_network_protocol_link_body_ItalkMessage_descriptor,
                new String[]{"MsgId", "ClientMsgId", "SendUid", "RecType", "RecId", "MsgType", "IsPrivate", "Timestamp", "OrderId", "Content", "MsgList",});
        internal_static_com_network_protocol_link_body_MixedMessage_descriptor = getDescriptor().getMessageTypes().get(1);
        // Fifteen names, one per MixedMessage field in number order, each matching a getter and
        // setter stem such as Remotepath for getRemotepath.
        internal_static_com_network_protocol_link_body_MixedMessage_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_network_protocol_link_body_MixedMessage_descriptor,
                new String[]{"SendUid", "SendName", "MsgType", "Timestamp", "MsgId", "ClientMsgId", "TextBody", "ThumbRemotePath", "RawRemotePath", "Width", "Height", "Filename", "Duration", "Remotepath", "Size",});
    }
}
