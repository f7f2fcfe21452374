/*
 * Holds four proto3 message types: an auth request with two strings and two unsigned 64-bit ids,
 * an auth ack and a status that each carry one unsigned 32-bit code, and a content message with
 * one byte field. Each type has an immutable message class, a mutable Builder and a shared PARSER.
 * Incoming bytes go through the parseFrom overloads to PARSER and then to the message's stream
 * constructor, while writeTo and getSerializedSize turn a message back into bytes and skip every
 * field that holds its default. The outer static block parses the embedded schema into descriptors
 * and accessor tables, and every reflective method depends on them.
 */
package com.network.protocol.voice.body;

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
 * Bodies of the voice channel. Written in the form protoc gives for ContentMessage.proto (proto3):
 * <pre>
 * message ConnectAuthReq { string authId = 1; string sessionId = 2; uint64 sessionUid = 3; uint64 friendUid = 4; }
 * message ConnectAuthAck { uint32 authType = 1; }
 * message VoiceContent   { bytes content = 1; }
 * message ConnectStatus  { uint32 statusType = 1; }
 * </pre>
 */
public final class ContentMessage {
    /**
     * The outer class only holds nested types and static descriptor state, so the private
     * constructor keeps anyone from creating an instance of it.
     */
    private ContentMessage() {}

    /**
     * The schema declares no extensions, so registering adds nothing. Passing a registry to a
     * parse call gives the same result as passing none.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        // The cast is required. ExtensionRegistry is a subclass of ExtensionRegistryLite, so
        // without the cast overload resolution would choose this same method again and recurse
        // until the stack overflows.
        registerAllExtensions(
                (ExtensionRegistryLite) registry);
    }

    /**
     * Read view shared by ConnectAuthReq and its Builder, so code that only reads the four values
     * can accept either one. Each Bytes getter returns the UTF-8 encoding of the matching string.
     */
    public interface ConnectAuthReqOrBuilder extends
            MessageOrBuilder {
        String getAuthId();
        ByteString getAuthIdBytes();
        String getSessionId();
        ByteString getSessionIdBytes();
        long getSessionUid();
        long getFriendUid();
    }

    /**
     * Sent first on a voice connection, with the values from the link's connect info.
     */
    public static final class ConnectAuthReq extends
            GeneratedMessageV3 implements
            ConnectAuthReqOrBuilder {
        private static final long serialVersionUID = 0L;
        /**
         * Used by buildPartial. The base class takes the builder's unknown fields, and
         * buildPartial then copies the four values in directly.
         */
        private ConnectAuthReq(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }
        /**
         * The empty-string defaults mean a fresh instance never returns null from the string
         * getters. That covers DEFAULT_INSTANCE and the start of parsing. The two uid fields start
         * at Java's 0L.
         */
        private ConnectAuthReq() {
            this.authId_ = "";
            this.sessionId_ = "";
        }

        /**
         * The protobuf runtime calls this when it needs a new empty instance of the type, because
         * the constructors are private.
         */
        @Override
        protected Object newInstance(
                GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new ConnectAuthReq();
        }

        /**
         * Holds fields whose tags the parser did not recognise. writeTo and getSerializedSize both
         * include them, so those bytes survive a parse-and-write round trip unchanged.
         */
        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }
        /**
         * Only PARSER reaches this constructor. It reads one tag after another until it sees tag 0
         * (end of input) or an end-group tag. A tag packs the field number and wire type as
         * number*8+type. When a field appears more than once, the last value wins because each
         * case simply overwrites.
         */
        private ConnectAuthReq(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            // A registry is required here. The parseFrom overloads that take no registry pass an
            // empty one.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 at the end of the input, which is the normal way out of
                    // this loop.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // 10 is field 1 (authId) with wire type 2, which is length-delimited:
                        // 1*8+2 = 10.
                        case 10: {
                            // If the bytes are not valid UTF-8, this throws
                            // InvalidProtocolBufferException. A malformed authId therefore fails
                            // the whole parse instead of producing replacement characters.
                            String s = input.readStringRequireUtf8();

                            this.authId_ = s;
                            break;
                        }
                        // 18 is field 2 (sessionId), also length-delimited: 2*8+2 = 18. It gets
                        // the same UTF-8 check as authId.
                        case 18: {
                            String s = input.readStringRequireUtf8();

                            this.sessionId_ = s;
                            break;
                        }
                        // 24 is field 3 (sessionUid) as a varint: 3*8+0 = 24. The uint64 is stored
                        // in a Java long, so values above Long.MAX_VALUE read back as negative
                        // numbers. The bits stay the same, and writeUInt64 sends them back
                        // unchanged.
                        case 24: {

                            this.sessionUid_ = input.readUInt64();
                            break;
                        }
                        // 32 is field 4 (friendUid): 4*8+0 = 32. It gets the same unsigned varint
                        // handling as sessionUid.
                        case 32: {

                            this.friendUid_ = input.readUInt64();
                            break;
                        }
                        // Every other tag goes to the unknown-field set, including a known field
                        // number that arrives with an unexpected wire type. parseUnknownField
                        // returns false only for an end-group tag, and that ends this message.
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
                // The partly filled message is attached to the exception.
                // Builder.mergeFrom(CodedInputStream) uses it to keep the fields that were read
                // before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Plain I/O failures are wrapped so that the parser throws a single exception
                // type. The wrapped exception also carries the partial message.
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // This runs on both success and failure. Even a partial message therefore ends up
                // with a non-null unknown-field set and is frozen before any caller sees it.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }
        /**
         * The descriptor is filled in by the outer class's static block. The first call here
         * triggers that block if it has not run yet.
         */
        public static final Descriptors.Descriptor
        getDescriptor() {
            return ContentMessage.internal_static_com_network_protocol_voice_body_ConnectAuthReq_descriptor;
        }

        /**
         * The reflective accessors, such as getField and setField by descriptor, use this table.
         * On first use, ensureFieldAccessorsInitialized binds the names listed in the static block
         * to this class and its Builder.
         */
        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return ContentMessage.internal_static_com_network_protocol_voice_body_ConnectAuthReq_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            ContentMessage.ConnectAuthReq.class, ContentMessage.ConnectAuthReq.Builder.class);
        }

        public static final int AUTHID_FIELD_NUMBER = 1;
        /**
         * Holds either a String or a ByteString of its UTF-8 bytes, and the two getters convert
         * between them on demand. Each getter caches the form it was last asked for. volatile
         * makes the swapped value visible across threads. If two threads race, both may convert,
         * which only repeats work because both forms hold the same text.
         */
        private volatile Object authId_;

        /**
         * If a ByteString is stored, this decodes it once and caches the String, so later calls
         * return it directly.
         */
        public String getAuthId() {
            Object ref = this.authId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                this.authId_ = s;
                return s;
            }
        }

        /**
         * writeTo, getSerializedSize and the emptiness checks call this. It encodes the String
         * once and caches the result. For example, "ab" becomes the two-byte ByteString 0x61 0x62,
         * and later calls reuse it.
         */
        public ByteString
        getAuthIdBytes() {
            Object ref = this.authId_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                this.authId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int SESSIONID_FIELD_NUMBER = 2;
        /**
         * Uses the same String-or-ByteString caching as authId_, so the two getters below follow
         * the same conversion rules.
         */
        private volatile Object sessionId_;

        public String getSessionId() {
            Object ref = this.sessionId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                this.sessionId_ = s;
                return s;
            }
        }

        public ByteString
        getSessionIdBytes() {
            Object ref = this.sessionId_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                this.sessionId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int SESSIONUID_FIELD_NUMBER = 3;
        /**
         * proto3 gives this field no presence. A reader cannot tell an absent sessionUid from an
         * explicit 0, because 0 is both the default and "not sent".
         */
        private long sessionUid_;

        /**
         * This user.
         */
        public long getSessionUid() {
            return this.sessionUid_;
        }

        public static final int FRIENDUID_FIELD_NUMBER = 4;
        /**
         * Same unsigned 64-bit handling as sessionUid_. A value of 0 is never written to the wire.
         */
        private long friendUid_;

        /**
         * The peer.
         */
        public long getFriendUid() {
            return this.friendUid_;
        }


        /**
         * -1 means not yet checked, 1 means valid and 0 means invalid. Only -1 and 1 ever occur
         * for this type.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * The type has no required fields, so the first call stores 1 and every call returns true.
         * Builder.build relies on this and never throws for missing values.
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
         * Writes the fields in field-number order, skips any field at its default (empty string or
         * 0), and then appends the unknown fields as received. Example: authId "ab" and sessionUid
         * 5, with the rest at default, produce the six bytes 0A 02 61 62 18 05.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // getAuthIdBytes both tests for emptiness and caches the encoded form. writeString can
            // then reuse that ByteString instead of encoding again.
            if (!getAuthIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 1, this.authId_);
            }
            if (!getSessionIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 2, this.sessionId_);
            }
            if (this.sessionUid_ != 0L) {
                output.writeUInt64(3, this.sessionUid_);
            }
            if (this.friendUid_ != 0L) {
                output.writeUInt64(4, this.friendUid_);
            }
            this.unknownFields.writeTo(output);
        }

        /**
         * Must match writeTo byte for byte, because callers size buffers and length prefixes from
         * it. The result is cached in memoizedSize, where -1 means not yet computed. Caching is
         * sound because a message cannot change after construction. For the writeTo example the
         * size is 4 for authId plus 2 for sessionUid, giving 6.
         */
        @Override
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            // computeStringSize counts the tag, the length varint and the UTF-8 bytes. For "abc"
            // that is 1 + 1 + 3 = 5 bytes.
            if (!getAuthIdBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(1, this.authId_);
            }
            if (!getSessionIdBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(2, this.sessionId_);
            }
            if (this.sessionUid_ != 0L) {
                // computeUInt64Size counts the tag byte plus the varint. For example, 300 needs 9
                // bits, which is two 7-bit groups, so 3 bytes in total. A negative long, meaning a
                // uint64 of 2^63 or more, always takes 10 varint bytes plus the tag.
                size += CodedOutputStream
                        .computeUInt64Size(3, this.sessionUid_);
            }
            if (this.friendUid_ != 0L) {
                size += CodedOutputStream
                        .computeUInt64Size(4, this.friendUid_);
            }
            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
        }

        /**
         * Another ConnectAuthReq is compared field by field, unknown fields included. Any other
         * object goes to the base equals, which compares by descriptor and field values.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof ContentMessage.ConnectAuthReq)) {
                return super.equals(obj);
            }
            ContentMessage.ConnectAuthReq other = (ContentMessage.ConnectAuthReq) obj;

            boolean result = true;
            // Strings are compared as text through the getters. One side holding a String and the
            // other a ByteString of the same bytes still counts as equal.
            result = result && getAuthId()
                    .equals(other.getAuthId());
            result = result && getSessionId()
                    .equals(other.getSessionId());
            result = result && (getSessionUid()
                    == other.getSessionUid());
            result = result && (getFriendUid()
                    == other.getFriendUid());
            result = result && this.unknownFields.equals(other.unknownFields);
            return result;
        }

        /**
         * The result is cached in memoizedHashCode, where 0 means not yet computed, so a hash that
         * really is 0 gets recomputed on every call. Mixing in the descriptor separates types
         * whose fields happen to look alike. Each field adds its number and then its value,
         * covering the same fields that equals compares.
         */
        @Override
        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + AUTHID_FIELD_NUMBER;
            hash = (53 * hash) + getAuthId().hashCode();
            hash = (37 * hash) + SESSIONID_FIELD_NUMBER;
            hash = (53 * hash) + getSessionId().hashCode();
            hash = (37 * hash) + SESSIONUID_FIELD_NUMBER;
            // Internal.hashLong folds the 64 bits into an int by XORing the high and low halves,
            // so both halves of the uid affect the hash.
            hash = (53 * hash) + Internal.hashLong(
                    getSessionUid());
            hash = (37 * hash) + FRIENDUID_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashLong(
                    getFriendUid());
            hash = (29 * hash) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        /**
         * Every parseFrom overload hands off to PARSER, which throws
         * InvalidProtocolBufferException on malformed input. The ByteBuffer, ByteString and byte[]
         * forms treat the whole input as exactly one message.
         */
        public static ContentMessage.ConnectAuthReq parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ContentMessage.ConnectAuthReq parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ContentMessage.ConnectAuthReq parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ContentMessage.ConnectAuthReq parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ContentMessage.ConnectAuthReq parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ContentMessage.ConnectAuthReq parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * The stream forms throw the underlying IOException itself rather than a wrapped parse
         * exception, so callers can tell a broken stream from bad bytes. They read until the end
         * of the stream.
         */
        public static ContentMessage.ConnectAuthReq parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static ContentMessage.ConnectAuthReq parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads a varint length first and then exactly that many bytes, so several messages can
         * sit back to back on one stream. At a clean end of stream it returns null instead of
         * throwing.
         */
        public static ContentMessage.ConnectAuthReq parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static ContentMessage.ConnectAuthReq parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * With a CodedInputStream, the stream's current limit decides where the message ends. This
         * lets a caller parse one embedded message out of a larger buffer.
         */
        public static ContentMessage.ConnectAuthReq parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static ContentMessage.ConnectAuthReq parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public ContentMessage.ConnectAuthReq.Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Returns an empty builder, because toBuilder on DEFAULT_INSTANCE takes the branch that
         * skips merging.
         */
        public static ContentMessage.ConnectAuthReq.Builder newBuilder() {
            return ContentMessage.ConnectAuthReq.DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Starts empty and merges in prototype, so only prototype's non-default values and its
         * unknown fields are set. prototype itself is left unchanged.
         */
        public static ContentMessage.ConnectAuthReq.Builder newBuilder(ContentMessage.ConnectAuthReq prototype) {
            return ContentMessage.ConnectAuthReq.DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * The identity check skips a pointless merge of the all-default instance. Any other
         * message is merged, which carries over only its non-default values. Defaults are what a
         * new builder already holds, so the builder ends up matching the message.
         */
        @Override
        public ContentMessage.ConnectAuthReq.Builder toBuilder() {
            return this == ContentMessage.ConnectAuthReq.DEFAULT_INSTANCE
                    ? new ContentMessage.ConnectAuthReq.Builder() : new ContentMessage.ConnectAuthReq.Builder().mergeFrom(this);
        }

        /**
         * Creates a builder linked to a parent. Its onChanged calls notify that parent when this
         * builder sits inside another message's builder.
         */
        @Override
        protected ContentMessage.ConnectAuthReq.Builder newBuilderForType(
                BuilderParent parent) {
            ContentMessage.ConnectAuthReq.Builder builder = new ContentMessage.ConnectAuthReq.Builder(parent);
            return builder;
        }
        /**
         * The mutable counterpart of ConnectAuthReq. Each build takes a snapshot of the current
         * values, so the builder can keep changing afterwards without affecting messages already
         * built.
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements
                ContentMessage.ConnectAuthReqOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return ContentMessage.internal_static_com_network_protocol_voice_body_ConnectAuthReq_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return ContentMessage.internal_static_com_network_protocol_voice_body_ConnectAuthReq_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                ContentMessage.ConnectAuthReq.class, ContentMessage.ConnectAuthReq.Builder.class);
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
             * The body is empty because this type has no message-typed fields that would need
             * nested builders.
             */
            private void maybeForceBuilderInitialization() {
                if (ContentMessage.ConnectAuthReq.alwaysUseFieldBuilders) {
                }
            }
            /**
             * Resets all four fields to the same defaults a new builder starts with. super.clear
             * also drops the unknown fields.
             */
            @Override
            public ContentMessage.ConnectAuthReq.Builder clear() {
                super.clear();
                this.authId_ = "";

                this.sessionId_ = "";

                this.sessionUid_ = 0L;

                this.friendUid_ = 0L;

                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return ContentMessage.internal_static_com_network_protocol_voice_body_ConnectAuthReq_descriptor;
            }

            @Override
            public ContentMessage.ConnectAuthReq getDefaultInstanceForType() {
                return ContentMessage.ConnectAuthReq.getDefaultInstance();
            }

            /**
             * isInitialized is always true for this type, so build never throws here and behaves
             * like buildPartial.
             */
            @Override
            public ContentMessage.ConnectAuthReq build() {
                ContentMessage.ConnectAuthReq result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies the current field objects into a new message. Sharing them is harmless
             * because String and ByteString are immutable. onBuilt updates the base class's change
             * tracking.
             */
            @Override
            public ContentMessage.ConnectAuthReq buildPartial() {
                ContentMessage.ConnectAuthReq result = new ContentMessage.ConnectAuthReq(this);
                result.authId_ = this.authId_;
                result.sessionId_ = this.sessionId_;
                result.sessionUid_ = this.sessionUid_;
                result.friendUid_ = this.friendUid_;
                onBuilt();
                return result;
            }

            @Override
            public ContentMessage.ConnectAuthReq.Builder clone() {
                return super.clone();
            }

            /**
             * The reflective setters and clearers defer to the base class. It finds each field's
             * accessor methods through the table built from the names in the outer static block.
             */
            @Override
            public ContentMessage.ConnectAuthReq.Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }
            @Override
            public ContentMessage.ConnectAuthReq.Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }
            @Override
            public ContentMessage.ConnectAuthReq.Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public ContentMessage.ConnectAuthReq.Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index,
                    Object value) {
                return super.setRepeatedField(field, index, value);
            }
            @Override
            public ContentMessage.ConnectAuthReq.Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }
            /**
             * A ConnectAuthReq goes to the typed merge below. Any other Message goes to the base
             * class's reflective merge, which rejects a message whose descriptor differs.
             */
            @Override
            public ContentMessage.ConnectAuthReq.Builder mergeFrom(Message other) {
                if (other instanceof ContentMessage.ConnectAuthReq) {
                    return mergeFrom((ContentMessage.ConnectAuthReq) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Only values the other message actually carries are copied: empty strings and zeros
             * are skipped, so a merge can fill or overwrite a field but never reset it. Example:
             * with sessionUid 7 here, merging a message that has sessionUid 0 and friendUid 9
             * keeps 7 and sets friendUid to 9. Unknown fields are merged in too.
             */
            public ContentMessage.ConnectAuthReq.Builder mergeFrom(ContentMessage.ConnectAuthReq other) {
                if (other == ContentMessage.ConnectAuthReq.getDefaultInstance()) {
                    return this;
                }
                if (!other.getAuthId().isEmpty()) {
                    // Copies the stored object as it is, whether String or ByteString, without
                    // converting it.
                    this.authId_ = other.authId_;
                    onChanged();
                }
                if (!other.getSessionId().isEmpty()) {
                    this.sessionId_ = other.sessionId_;
                    onChanged();
                }
                if (other.getSessionUid() != 0L) {
                    setSessionUid(other.getSessionUid());
                }
                if (other.getFriendUid() != 0L) {
                    setFriendUid(other.getFriendUid());
                }
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            /**
             * With no required fields, a builder counts as complete in any state.
             */
            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses from the stream and merges the result into this builder. Because the finally
             * block also merges the partial message attached to a parse error, fields read before
             * the failure stay in the builder while the exception propagates.
             */
            @Override
            public ContentMessage.ConnectAuthReq.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                ContentMessage.ConnectAuthReq parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ContentMessage.ConnectAuthReq) e.getUnfinishedMessage();
                    // unwrapIOException rethrows the original IOException when the failure came
                    // from I/O, and otherwise the parse exception itself.
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Uses the same String-or-ByteString caching as the message's field and starts at the
             * empty-string default.
             */
            private Object authId_ = "";

            public String getAuthId() {
                Object ref = this.authId_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.authId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getAuthIdBytes() {
                Object ref = this.authId_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    this.authId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * A null value throws NullPointerException, as in all generated setters.
             */
            public ContentMessage.ConnectAuthReq.Builder setAuthId(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                this.authId_ = value;
                // onChanged tells a parent builder, if there is one, that this builder's contents
                // changed.
                onChanged();
                return this;
            }

            public ContentMessage.ConnectAuthReq.Builder clearAuthId() {

                // Restores the default instance's value, "". A cleared field is then
                // indistinguishable from one never set and is not written to the wire.
                this.authId_ = getDefaultInstance().getAuthId();
                onChanged();
                return this;
            }

            /**
             * checkByteStringIsUtf8 throws IllegalArgumentException for bytes that are not valid
             * UTF-8, the same rule the parser enforces. The bytes are stored as given, so
             * getAuthIdBytes returns them without re-encoding.
             */
            public ContentMessage.ConnectAuthReq.Builder setAuthIdBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                this.authId_ = value;
                onChanged();
                return this;
            }

            /**
             * Same caching and defaults as authId_ in this builder.
             */
            private Object sessionId_ = "";

            public String getSessionId() {
                Object ref = this.sessionId_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.sessionId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getSessionIdBytes() {
                Object ref = this.sessionId_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    this.sessionId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * A null value throws NullPointerException, as in all generated setters.
             */
            public ContentMessage.ConnectAuthReq.Builder setSessionId(
                    String value) {
                // As with authId, a null value is refused before the builder is touched, so a
                // failed call leaves the previous value in place.
                if (value == null) {
                    throw new NullPointerException();
                }

                this.sessionId_ = value;
                onChanged();
                return this;
            }

            public ContentMessage.ConnectAuthReq.Builder clearSessionId() {

                this.sessionId_ = getDefaultInstance().getSessionId();
                onChanged();
                return this;
            }

            /**
             * Applies the same UTF-8 check as setAuthIdBytes. Invalid bytes throw before anything
             * is stored.
             */
            public ContentMessage.ConnectAuthReq.Builder setSessionIdBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                this.sessionId_ = value;
                onChanged();
                return this;
            }

            private long sessionUid_ ;

            public long getSessionUid() {
                return this.sessionUid_;
            }

            /**
             * Any long is accepted, and the value travels as unsigned 64-bit. For example, -1 is
             * sent as 2^64-1 and takes ten varint bytes. Setting 0 means the field is left off the
             * wire.
             */
            public ContentMessage.ConnectAuthReq.Builder setSessionUid(long value) {

                this.sessionUid_ = value;
                onChanged();
                return this;
            }

            public ContentMessage.ConnectAuthReq.Builder clearSessionUid() {

                this.sessionUid_ = 0L;
                onChanged();
                return this;
            }

            private long friendUid_ ;

            public long getFriendUid() {
                return this.friendUid_;
            }

            /**
             * Same unsigned handling as setSessionUid: 0 is not sent, and negative values take ten
             * varint bytes.
             */
            public ContentMessage.ConnectAuthReq.Builder setFriendUid(long value) {

                this.friendUid_ = value;
                onChanged();
                return this;
            }

            public ContentMessage.ConnectAuthReq.Builder clearFriendUid() {

                this.friendUid_ = 0L;
                onChanged();
                return this;
            }

            /**
             * Replaces the builder's unknown fields with the given set. buildPartial passes them
             * into the next message through the base constructor.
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
         * A shared all-default instance. getDefaultInstance returns it, and toBuilder and
         * mergeFrom compare against it by identity to skip work.
         */
        private static final ContentMessage.ConnectAuthReq DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new ContentMessage.ConnectAuthReq();
        }

        public static ContentMessage.ConnectAuthReq getDefaultInstance() {
            return ContentMessage.ConnectAuthReq.DEFAULT_INSTANCE;
        }

        /**
         * The single parser for this type. parsePartialFrom builds through the stream constructor,
         * and the AbstractParser base adds the end-of-input and initialized checks used by
         * parseFrom.
         */
        private static final Parser<ContentMessage.ConnectAuthReq> PARSER = new AbstractParser<ContentMessage.ConnectAuthReq>() {
            @Override
            public ContentMessage.ConnectAuthReq parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new ContentMessage.ConnectAuthReq(input,
                        extensionRegistry);
            }
        };

        /**
         * Exposes PARSER for code that parses messages through a Parser reference rather than
         * through the static parseFrom methods.
         */
        public static Parser<ConnectAuthReq> parser() {
            return PARSER;
        }

        @Override
        public Parser<ContentMessage.ConnectAuthReq> getParserForType() {
            return PARSER;
        }

        @Override
        public ContentMessage.ConnectAuthReq getDefaultInstanceForType() {
            return ContentMessage.ConnectAuthReq.DEFAULT_INSTANCE;
        }
    }

    /**
     * Read view shared by ConnectAuthAck and its Builder.
     */
    public interface ConnectAuthAckOrBuilder extends
            MessageOrBuilder {
        int getAuthType();
    }

    /**
     * The relay's answer to ConnectAuthReq.
     */
    public static final class ConnectAuthAck extends
            GeneratedMessageV3 implements
            ConnectAuthAckOrBuilder {
        private static final long serialVersionUID = 0L;
        private ConnectAuthAck(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }
        /**
         * No explicit defaults are needed, since authType_ starts at Java's 0, which is also the
         * proto3 default.
         */
        private ConnectAuthAck() {
        }

        @Override
        protected Object newInstance(
                GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new ConnectAuthAck();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }
        /**
         * Parse constructor with a single known tag. Everything else goes to unknown fields, with
         * the same error handling as ConnectAuthReq.
         */
        private ConnectAuthAck(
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
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // 8 is field 1 (authType) as a varint: 1*8+0 = 8. The uint32 is held in an
                        // int, so values above 2^31-1 read back as negative numbers.
                        case 8: {

                            this.authType_ = input.readUInt32();
                            break;
                        }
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
                // The attached partial message lets Builder.mergeFrom keep an authType that was
                // read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Runs on every path, so even a failed parse leaves a frozen message with its
                // unknown fields set.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }
        public static final Descriptors.Descriptor
        getDescriptor() {
            return ContentMessage.internal_static_com_network_protocol_voice_body_ConnectAuthAck_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return ContentMessage.internal_static_com_network_protocol_voice_body_ConnectAuthAck_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            ContentMessage.ConnectAuthAck.class, ContentMessage.ConnectAuthAck.Builder.class);
        }

        public static final int AUTHTYPE_FIELD_NUMBER = 1;
        /**
         * Never written when it is 0. A zero-byte body therefore decodes to authType 0.
         */
        private int authType_;

        /**
         * 1 means authenticated; anything else is a failure.
         */
        public int getAuthType() {
            return this.authType_;
        }


        private byte memoizedIsInitialized = -1;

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
         * Example: authType 1 becomes the two bytes 08 01. authType 0 writes nothing, so the
         * message is zero bytes long.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (this.authType_ != 0) {
                output.writeUInt32(1, this.authType_);
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // Cached the same way as in ConnectAuthReq. For authType 1 the size is 2, and for 0 it
            // is 0.
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (this.authType_ != 0) {
                // computeUInt32Size treats the int as unsigned. Values up to 127 take one varint
                // byte, so two bytes with the tag. A negative int takes five varint bytes.
                size += CodedOutputStream
                        .computeUInt32Size(1, this.authType_);
            }
            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
        }

        /**
         * Compares authType and unknown fields. Other types fall back to the base class's
         * descriptor-based comparison.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof ContentMessage.ConnectAuthAck)) {
                return super.equals(obj);
            }
            ContentMessage.ConnectAuthAck other = (ContentMessage.ConnectAuthAck) obj;

            boolean result = true;
            result = result && (getAuthType()
                    == other.getAuthType());
            result = result && this.unknownFields.equals(other.unknownFields);
            return result;
        }

        /**
         * The int value is mixed in directly with no folding. The result is cached with 0 meaning
         * not yet computed.
         */
        @Override
        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + AUTHTYPE_FIELD_NUMBER;
            hash = (53 * hash) + getAuthType();
            hash = (29 * hash) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        /**
         * Every overload runs PARSER. Malformed input throws InvalidProtocolBufferException, and
         * an empty array yields an ack with authType 0.
         */
        public static ContentMessage.ConnectAuthAck parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ContentMessage.ConnectAuthAck parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ContentMessage.ConnectAuthAck parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ContentMessage.ConnectAuthAck parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ContentMessage.ConnectAuthAck parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ContentMessage.ConnectAuthAck parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Reads to the end of the stream and throws plain IOException for stream failures.
         */
        public static ContentMessage.ConnectAuthAck parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static ContentMessage.ConnectAuthAck parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first and returns null at a clean end of stream.
         */
        public static ContentMessage.ConnectAuthAck parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static ContentMessage.ConnectAuthAck parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static ContentMessage.ConnectAuthAck parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static ContentMessage.ConnectAuthAck parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public ContentMessage.ConnectAuthAck.Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Returns an empty builder, because the identity check in toBuilder skips the merge for
         * DEFAULT_INSTANCE.
         */
        public static ContentMessage.ConnectAuthAck.Builder newBuilder() {
            return ContentMessage.ConnectAuthAck.DEFAULT_INSTANCE.toBuilder();
        }

        public static ContentMessage.ConnectAuthAck.Builder newBuilder(ContentMessage.ConnectAuthAck prototype) {
            return ContentMessage.ConnectAuthAck.DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Any non-default instance is merged into a fresh builder. An authType of 0 is skipped,
         * which leaves the same 0.
         */
        @Override
        public ContentMessage.ConnectAuthAck.Builder toBuilder() {
            return this == ContentMessage.ConnectAuthAck.DEFAULT_INSTANCE
                    ? new ContentMessage.ConnectAuthAck.Builder() : new ContentMessage.ConnectAuthAck.Builder().mergeFrom(this);
        }

        @Override
        protected ContentMessage.ConnectAuthAck.Builder newBuilderForType(
                BuilderParent parent) {
            ContentMessage.ConnectAuthAck.Builder builder = new ContentMessage.ConnectAuthAck.Builder(parent);
            return builder;
        }
        /**
         * Mutable counterpart of ConnectAuthAck. build copies authType into a new immutable
         * message.
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements
                ContentMessage.ConnectAuthAckOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return ContentMessage.internal_static_com_network_protocol_voice_body_ConnectAuthAck_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return ContentMessage.internal_static_com_network_protocol_voice_body_ConnectAuthAck_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                ContentMessage.ConnectAuthAck.class, ContentMessage.ConnectAuthAck.Builder.class);
            }
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            private void maybeForceBuilderInitialization() {
                if (ContentMessage.ConnectAuthAck.alwaysUseFieldBuilders) {
                }
            }
            /**
             * Resets authType to 0, and super.clear drops unknown fields.
             */
            @Override
            public ContentMessage.ConnectAuthAck.Builder clear() {
                super.clear();
                this.authType_ = 0;

                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return ContentMessage.internal_static_com_network_protocol_voice_body_ConnectAuthAck_descriptor;
            }

            @Override
            public ContentMessage.ConnectAuthAck getDefaultInstanceForType() {
                return ContentMessage.ConnectAuthAck.getDefaultInstance();
            }

            @Override
            public ContentMessage.ConnectAuthAck build() {
                ContentMessage.ConnectAuthAck result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public ContentMessage.ConnectAuthAck buildPartial() {
                // A single int copy. The built message does not change afterwards, even if the
                // builder does.
                ContentMessage.ConnectAuthAck result = new ContentMessage.ConnectAuthAck(this);
                result.authType_ = this.authType_;
                onBuilt();
                return result;
            }

            @Override
            public ContentMessage.ConnectAuthAck.Builder clone() {
                return super.clone();
            }

            @Override
            public ContentMessage.ConnectAuthAck.Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }
            @Override
            public ContentMessage.ConnectAuthAck.Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }
            @Override
            public ContentMessage.ConnectAuthAck.Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public ContentMessage.ConnectAuthAck.Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index,
                    Object value) {
                return super.setRepeatedField(field, index, value);
            }
            @Override
            public ContentMessage.ConnectAuthAck.Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }
            @Override
            public ContentMessage.ConnectAuthAck.Builder mergeFrom(Message other) {
                if (other instanceof ContentMessage.ConnectAuthAck) {
                    return mergeFrom((ContentMessage.ConnectAuthAck) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * An authType of 0 never overwrites a value already in this builder, so merging cannot
             * reset it.
             */
            public ContentMessage.ConnectAuthAck.Builder mergeFrom(ContentMessage.ConnectAuthAck other) {
                if (other == ContentMessage.ConnectAuthAck.getDefaultInstance()) {
                    return this;
                }
                if (other.getAuthType() != 0) {
                    setAuthType(other.getAuthType());
                }
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * As with ConnectAuthReq, a partial parse is merged before the exception propagates.
             */
            @Override
            public ContentMessage.ConnectAuthAck.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                ContentMessage.ConnectAuthAck parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ContentMessage.ConnectAuthAck) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private int authType_ ;

            public int getAuthType() {
                return this.authType_;
            }

            /**
             * Any int is accepted. Negative values are sent as their unsigned 32-bit value.
             */
            public ContentMessage.ConnectAuthAck.Builder setAuthType(int value) {

                this.authType_ = value;
                onChanged();
                return this;
            }

            public ContentMessage.ConnectAuthAck.Builder clearAuthType() {

                this.authType_ = 0;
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
         * The shared all-default ack, with authType 0 and no unknown fields.
         */
        private static final ContentMessage.ConnectAuthAck DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new ContentMessage.ConnectAuthAck();
        }

        public static ContentMessage.ConnectAuthAck getDefaultInstance() {
            return ContentMessage.ConnectAuthAck.DEFAULT_INSTANCE;
        }

        /**
         * Builds through the stream constructor. parseFrom adds the end-of-input check.
         */
        private static final Parser<ContentMessage.ConnectAuthAck> PARSER = new AbstractParser<ContentMessage.ConnectAuthAck>() {
            @Override
            public ContentMessage.ConnectAuthAck parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new ContentMessage.ConnectAuthAck(input,
                        extensionRegistry);
            }
        };

        public static Parser<ConnectAuthAck> parser() {
            return PARSER;
        }

        @Override
        public Parser<ContentMessage.ConnectAuthAck> getParserForType() {
            return PARSER;
        }

        @Override
        public ContentMessage.ConnectAuthAck getDefaultInstanceForType() {
            return ContentMessage.ConnectAuthAck.DEFAULT_INSTANCE;
        }
    }

    /**
     * Read view shared by VoiceContent and its Builder.
     */
    public interface VoiceContentOrBuilder extends
            MessageOrBuilder {
        ByteString getContent();
    }

    /**
     * One encoded audio frame.
     */
    public static final class VoiceContent extends
            GeneratedMessageV3 implements
            VoiceContentOrBuilder {
        private static final long serialVersionUID = 0L;
        private VoiceContent(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }
        /**
         * ByteString.EMPTY as the default means getContent never returns null. This same instance
         * is what the builder's mergeFrom compares against.
         */
        private VoiceContent() {
            this.content_ = ByteString.EMPTY;
        }

        @Override
        protected Object newInstance(
                GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new VoiceContent();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }
        /**
         * Parse constructor for the single byte field. Other tags are kept as unknown fields.
         */
        private VoiceContent(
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
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // 10 is field 1 (content) as length-delimited bytes: 1*8+2 = 10. Any byte
                        // sequence is accepted, with no UTF-8 check, unlike the string fields in
                        // ConnectAuthReq.
                        case 10: {

                            this.content_ = input.readBytes();
                            break;
                        }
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
                // The attached partial message carries any content read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }
        public static final Descriptors.Descriptor
        getDescriptor() {
            return ContentMessage.internal_static_com_network_protocol_voice_body_VoiceContent_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return ContentMessage.internal_static_com_network_protocol_voice_body_VoiceContent_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            ContentMessage.VoiceContent.class, ContentMessage.VoiceContent.Builder.class);
        }

        public static final int CONTENT_FIELD_NUMBER = 1;
        /**
         * Never null. An empty value is left off the wire and reads back as empty.
         */
        private ByteString content_;

        public ByteString getContent() {
            return this.content_;
        }


        private byte memoizedIsInitialized = -1;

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
         * Example: a three-byte frame is written as 0A 03 followed by the three bytes. An empty
         * frame writes nothing at all.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (!this.content_.isEmpty()) {
                output.writeBytes(1, this.content_);
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // computeBytesSize counts the tag, the length varint and the bytes. A 200-byte frame
            // needs two length bytes because 200 takes 8 bits, giving 1 + 2 + 200 = 203. The
            // result is cached after the first call.
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (!this.content_.isEmpty()) {
                size += CodedOutputStream
                        .computeBytesSize(1, this.content_);
            }
            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
        }

        /**
         * Compares the content byte for byte through ByteString.equals, and the unknown fields
         * too.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof ContentMessage.VoiceContent)) {
                return super.equals(obj);
            }
            ContentMessage.VoiceContent other = (ContentMessage.VoiceContent) obj;

            boolean result = true;
            result = result && getContent()
                    .equals(other.getContent());
            result = result && this.unknownFields.equals(other.unknownFields);
            return result;
        }

        /**
         * Uses ByteString's content-based hash, so equal frames give equal hashes. The result is
         * cached with 0 meaning not yet computed.
         */
        @Override
        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + CONTENT_FIELD_NUMBER;
            hash = (53 * hash) + getContent().hashCode();
            hash = (29 * hash) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        /**
         * Every overload runs PARSER. The whole buffer must be one VoiceContent, and malformed
         * input throws InvalidProtocolBufferException.
         */
        public static ContentMessage.VoiceContent parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ContentMessage.VoiceContent parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ContentMessage.VoiceContent parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ContentMessage.VoiceContent parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ContentMessage.VoiceContent parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ContentMessage.VoiceContent parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Reads to the end of the stream, so the stream must hold exactly one message.
         */
        public static ContentMessage.VoiceContent parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static ContentMessage.VoiceContent parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * The length prefix lets consecutive frames share one stream. This returns null at a clean
         * end of stream.
         */
        public static ContentMessage.VoiceContent parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static ContentMessage.VoiceContent parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static ContentMessage.VoiceContent parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static ContentMessage.VoiceContent parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public ContentMessage.VoiceContent.Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Returns an empty builder whose content is ByteString.EMPTY.
         */
        public static ContentMessage.VoiceContent.Builder newBuilder() {
            return ContentMessage.VoiceContent.DEFAULT_INSTANCE.toBuilder();
        }

        public static ContentMessage.VoiceContent.Builder newBuilder(ContentMessage.VoiceContent prototype) {
            return ContentMessage.VoiceContent.DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public ContentMessage.VoiceContent.Builder toBuilder() {
            return this == ContentMessage.VoiceContent.DEFAULT_INSTANCE
                    ? new ContentMessage.VoiceContent.Builder() : new ContentMessage.VoiceContent.Builder().mergeFrom(this);
        }

        @Override
        protected ContentMessage.VoiceContent.Builder newBuilderForType(
                BuilderParent parent) {
            ContentMessage.VoiceContent.Builder builder = new ContentMessage.VoiceContent.Builder(parent);
            return builder;
        }
        /**
         * Mutable counterpart of VoiceContent, holding one byte field.
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements
                ContentMessage.VoiceContentOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return ContentMessage.internal_static_com_network_protocol_voice_body_VoiceContent_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return ContentMessage.internal_static_com_network_protocol_voice_body_VoiceContent_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                ContentMessage.VoiceContent.class, ContentMessage.VoiceContent.Builder.class);
            }
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            private void maybeForceBuilderInitialization() {
                if (ContentMessage.VoiceContent.alwaysUseFieldBuilders) {
                }
            }
            /**
             * Restores ByteString.EMPTY and drops unknown fields.
             */
            @Override
            public ContentMessage.VoiceContent.Builder clear() {
                super.clear();
                this.content_ = ByteString.EMPTY;

                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return ContentMessage.internal_static_com_network_protocol_voice_body_VoiceContent_descriptor;
            }

            @Override
            public ContentMessage.VoiceContent getDefaultInstanceForType() {
                return ContentMessage.VoiceContent.getDefaultInstance();
            }

            @Override
            public ContentMessage.VoiceContent build() {
                ContentMessage.VoiceContent result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public ContentMessage.VoiceContent buildPartial() {
                // Shares the ByteString with the builder, which is harmless because ByteString is
                // immutable.
                ContentMessage.VoiceContent result = new ContentMessage.VoiceContent(this);
                result.content_ = this.content_;
                onBuilt();
                return result;
            }

            @Override
            public ContentMessage.VoiceContent.Builder clone() {
                return super.clone();
            }

            @Override
            public ContentMessage.VoiceContent.Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }
            @Override
            public ContentMessage.VoiceContent.Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }
            @Override
            public ContentMessage.VoiceContent.Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public ContentMessage.VoiceContent.Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index,
                    Object value) {
                return super.setRepeatedField(field, index, value);
            }
            @Override
            public ContentMessage.VoiceContent.Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }
            @Override
            public ContentMessage.VoiceContent.Builder mergeFrom(Message other) {
                if (other instanceof ContentMessage.VoiceContent) {
                    return mergeFrom((ContentMessage.VoiceContent) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Content is copied whenever it is not the shared ByteString.EMPTY instance, which is
             * what defaults hold. Unknown fields are merged afterwards.
             */
            public ContentMessage.VoiceContent.Builder mergeFrom(ContentMessage.VoiceContent other) {
                if (other == ContentMessage.VoiceContent.getDefaultInstance()) {
                    return this;
                }
                if (other.getContent() != ByteString.EMPTY) {
                    setContent(other.getContent());
                }
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Merges even a partial frame read before a parse error, then rethrows the error.
             */
            @Override
            public ContentMessage.VoiceContent.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                ContentMessage.VoiceContent parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ContentMessage.VoiceContent) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Starts as ByteString.EMPTY, so build without setContent gives an empty frame.
             */
            private ByteString content_ = ByteString.EMPTY;

            public ByteString getContent() {
                return this.content_;
            }

            /**
             * null throws NullPointerException and leaves the previous content. Any bytes are
             * accepted, including empty bytes, which are then not written.
             */
            public ContentMessage.VoiceContent.Builder setContent(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                this.content_ = value;
                onChanged();
                return this;
            }

            /**
             * Takes the default instance's content, which is ByteString.EMPTY.
             */
            public ContentMessage.VoiceContent.Builder clearContent() {

                this.content_ = getDefaultInstance().getContent();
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
         * The shared empty frame, used for identity checks in toBuilder and mergeFrom.
         */
        private static final ContentMessage.VoiceContent DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new ContentMessage.VoiceContent();
        }

        public static ContentMessage.VoiceContent getDefaultInstance() {
            return ContentMessage.VoiceContent.DEFAULT_INSTANCE;
        }

        /**
         * Builds through the stream constructor. parseFrom adds the end-of-input check.
         */
        private static final Parser<ContentMessage.VoiceContent> PARSER = new AbstractParser<ContentMessage.VoiceContent>() {
            @Override
            public ContentMessage.VoiceContent parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new ContentMessage.VoiceContent(input,
                        extensionRegistry);
            }
        };

        public static Parser<VoiceContent> parser() {
            return PARSER;
        }

        @Override
        public Parser<ContentMessage.VoiceContent> getParserForType() {
            return PARSER;
        }

        @Override
        public ContentMessage.VoiceContent getDefaultInstanceForType() {
            return ContentMessage.VoiceContent.DEFAULT_INSTANCE;
        }
    }

    /**
     * Read view shared by ConnectStatus and its Builder.
     */
    public interface ConnectStatusOrBuilder extends
            MessageOrBuilder {
        int getStatusType();
    }

    /**
     * A change of the call's state sent by the relay.
     */
    public static final class ConnectStatus extends
            GeneratedMessageV3 implements
            ConnectStatusOrBuilder {
        private static final long serialVersionUID = 0L;
        private ConnectStatus(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }
        /**
         * statusType_ starts at Java's 0, which is the proto3 default, so nothing needs setting
         * here.
         */
        private ConnectStatus() {
        }

        @Override
        protected Object newInstance(
                GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new ConnectStatus();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }
        /**
         * Parse constructor with one known tag. Other tags are kept as unknown fields, and errors
         * attach the partial message.
         */
        private ConnectStatus(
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
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // 8 is field 1 (statusType) as a varint: 1*8+0 = 8. Values above 2^31-1
                        // read as negative ints.
                        case 8: {

                            this.statusType_ = input.readUInt32();
                            break;
                        }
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
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Runs on every path, so a partial status is still frozen with its unknown fields.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }
        public static final Descriptors.Descriptor
        getDescriptor() {
            return ContentMessage.internal_static_com_network_protocol_voice_body_ConnectStatus_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return ContentMessage.internal_static_com_network_protocol_voice_body_ConnectStatus_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            ContentMessage.ConnectStatus.class, ContentMessage.ConnectStatus.Builder.class);
        }

        public static final int STATUSTYPE_FIELD_NUMBER = 1;
        /**
         * Never written when it is 0, so an empty body decodes to 0.
         */
        private int statusType_;

        /**
         * 1 peer hung up, 2 peer lost, 3 peer back, 4 server closed.
         */
        public int getStatusType() {
            return this.statusType_;
        }


        private byte memoizedIsInitialized = -1;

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

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Example: statusType 2 is written as 08 02, and 0 writes nothing.
            if (this.statusType_ != 0) {
                output.writeUInt32(1, this.statusType_);
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // Cached after the first call. Values 1 to 127 take two bytes with the tag.
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (this.statusType_ != 0) {
                size += CodedOutputStream
                        .computeUInt32Size(1, this.statusType_);
            }
            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
        }

        /**
         * Compares statusType and unknown fields. Other types fall back to the base descriptor
         * comparison.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof ContentMessage.ConnectStatus)) {
                return super.equals(obj);
            }
            ContentMessage.ConnectStatus other = (ContentMessage.ConnectStatus) obj;

            boolean result = true;
            result = result && (getStatusType()
                    == other.getStatusType());
            result = result && this.unknownFields.equals(other.unknownFields);
            return result;
        }

        /**
         * The int is mixed in directly. The result is cached with 0 meaning not yet computed.
         */
        @Override
        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + STATUSTYPE_FIELD_NUMBER;
            hash = (53 * hash) + getStatusType();
            hash = (29 * hash) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        /**
         * Every overload runs PARSER. An empty input yields statusType 0.
         */
        public static ContentMessage.ConnectStatus parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ContentMessage.ConnectStatus parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ContentMessage.ConnectStatus parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ContentMessage.ConnectStatus parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ContentMessage.ConnectStatus parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ContentMessage.ConnectStatus parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Reads the whole stream as one status message and throws IOException for stream failures.
         */
        public static ContentMessage.ConnectStatus parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static ContentMessage.ConnectStatus parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads the length prefix first and returns null at a clean end of stream.
         */
        public static ContentMessage.ConnectStatus parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static ContentMessage.ConnectStatus parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static ContentMessage.ConnectStatus parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static ContentMessage.ConnectStatus parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public ContentMessage.ConnectStatus.Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Returns an empty builder with statusType 0.
         */
        public static ContentMessage.ConnectStatus.Builder newBuilder() {
            return ContentMessage.ConnectStatus.DEFAULT_INSTANCE.toBuilder();
        }

        public static ContentMessage.ConnectStatus.Builder newBuilder(ContentMessage.ConnectStatus prototype) {
            return ContentMessage.ConnectStatus.DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public ContentMessage.ConnectStatus.Builder toBuilder() {
            return this == ContentMessage.ConnectStatus.DEFAULT_INSTANCE
                    ? new ContentMessage.ConnectStatus.Builder() : new ContentMessage.ConnectStatus.Builder().mergeFrom(this);
        }

        @Override
        protected ContentMessage.ConnectStatus.Builder newBuilderForType(
                BuilderParent parent) {
            ContentMessage.ConnectStatus.Builder builder = new ContentMessage.ConnectStatus.Builder(parent);
            return builder;
        }
        /**
         * Mutable counterpart of ConnectStatus.
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements
                ContentMessage.ConnectStatusOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return ContentMessage.internal_static_com_network_protocol_voice_body_ConnectStatus_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return ContentMessage.internal_static_com_network_protocol_voice_body_ConnectStatus_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                ContentMessage.ConnectStatus.class, ContentMessage.ConnectStatus.Builder.class);
            }
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            private void maybeForceBuilderInitialization() {
                if (ContentMessage.ConnectStatus.alwaysUseFieldBuilders) {
                }
            }
            /**
             * Resets statusType to 0 and drops unknown fields.
             */
            @Override
            public ContentMessage.ConnectStatus.Builder clear() {
                super.clear();
                this.statusType_ = 0;

                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return ContentMessage.internal_static_com_network_protocol_voice_body_ConnectStatus_descriptor;
            }

            @Override
            public ContentMessage.ConnectStatus getDefaultInstanceForType() {
                return ContentMessage.ConnectStatus.getDefaultInstance();
            }

            @Override
            public ContentMessage.ConnectStatus build() {
                ContentMessage.ConnectStatus result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public ContentMessage.ConnectStatus buildPartial() {
                // A single int copy, so later builder changes do not reach the built message.
                ContentMessage.ConnectStatus result = new ContentMessage.ConnectStatus(this);
                result.statusType_ = this.statusType_;
                onBuilt();
                return result;
            }

            @Override
            public ContentMessage.ConnectStatus.Builder clone() {
                return super.clone();
            }

            @Override
            public ContentMessage.ConnectStatus.Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }
            @Override
            public ContentMessage.ConnectStatus.Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }
            @Override
            public ContentMessage.ConnectStatus.Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public ContentMessage.ConnectStatus.Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index,
                    Object value) {
                return super.setRepeatedField(field, index, value);
            }
            @Override
            public ContentMessage.ConnectStatus.Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }
            @Override
            public ContentMessage.ConnectStatus.Builder mergeFrom(Message other) {
                if (other instanceof ContentMessage.ConnectStatus) {
                    return mergeFrom((ContentMessage.ConnectStatus) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * A statusType of 0 never overwrites the builder's value. Unknown fields are merged
             * in.
             */
            public ContentMessage.ConnectStatus.Builder mergeFrom(ContentMessage.ConnectStatus other) {
                if (other == ContentMessage.ConnectStatus.getDefaultInstance()) {
                    return this;
                }
                if (other.getStatusType() != 0) {
                    setStatusType(other.getStatusType());
                }
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Keeps what was parsed before an error, then rethrows it.
             */
            @Override
            public ContentMessage.ConnectStatus.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                ContentMessage.ConnectStatus parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ContentMessage.ConnectStatus) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private int statusType_ ;

            public int getStatusType() {
                return this.statusType_;
            }

            /**
             * Any int is accepted. Negative values travel as unsigned 32-bit values in five varint
             * bytes.
             */
            public ContentMessage.ConnectStatus.Builder setStatusType(int value) {

                this.statusType_ = value;
                onChanged();
                return this;
            }

            public ContentMessage.ConnectStatus.Builder clearStatusType() {

                this.statusType_ = 0;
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
         * The shared all-default status, with statusType 0.
         */
        private static final ContentMessage.ConnectStatus DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new ContentMessage.ConnectStatus();
        }

        public static ContentMessage.ConnectStatus getDefaultInstance() {
            return ContentMessage.ConnectStatus.DEFAULT_INSTANCE;
        }

        /**
         * Builds through the stream constructor. parseFrom adds the end-of-input check.
         */
        private static final Parser<ContentMessage.ConnectStatus> PARSER = new AbstractParser<ContentMessage.ConnectStatus>() {
            @Override
            public ContentMessage.ConnectStatus parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new ContentMessage.ConnectStatus(input,
                        extensionRegistry);
            }
        };

        public static Parser<ConnectStatus> parser() {
            return PARSER;
        }

        @Override
        public Parser<ContentMessage.ConnectStatus> getParserForType() {
            return PARSER;
        }

        @Override
        public ContentMessage.ConnectStatus getDefaultInstanceForType() {
            return ContentMessage.ConnectStatus.DEFAULT_INSTANCE;
        }
    }

    /**
     * One descriptor and one accessor table per message type. They are filled once by the static
     * block below and read by each nested class's getDescriptor and internalGetFieldAccessorTable.
     */
    private static final Descriptors.Descriptor
            internal_static_com_network_protocol_voice_body_ConnectAuthReq_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable
            internal_static_com_network_protocol_voice_body_ConnectAuthReq_fieldAccessorTable;
    private static final Descriptors.Descriptor
            internal_static_com_network_protocol_voice_body_ConnectAuthAck_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable
            internal_static_com_network_protocol_voice_body_ConnectAuthAck_fieldAccessorTable;
    private static final Descriptors.Descriptor
            internal_static_com_network_protocol_voice_body_VoiceContent_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable
            internal_static_com_network_protocol_voice_body_VoiceContent_fieldAccessorTable;
    private static final Descriptors.Descriptor
            internal_static_com_network_protocol_voice_body_ConnectStatus_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable
            internal_static_com_network_protocol_voice_body_ConnectStatus_fieldAccessorTable;

    /**
     * Returns the whole schema for reflection and descriptor-based tools. The nested getDescriptor
     * methods pick their own types out of it.
     */
    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }

    /**
     * Assigned once by the static block below, and null until outer-class initialization reaches
     * that point.
     */
    private static Descriptors.FileDescriptor
            descriptor;

    static {
        // The serialized descriptor of ContentMessage.proto (proto3, no dependencies).
        String[] descriptorData = {
                "\n\024ContentMessage.proto\022\037com.network.protocol.voice" +
                        ".body\"Z\n\016ConnectAuthReq\022\016\n\006authId\030\001 \001" +
                        "(\t\022\021\n\tsessionId\030\002 \001(\t\022\022\n\nsessionU" +
                        "id\030\003 \001(\004\022\021\n\tfriendUid\030\004 \001(\004\"" +
                        "\"\n\016ConnectAuthAck\022\020\n\010authType\030\001 \001(\r" +
                        "\"\037\n\014VoiceContent\022\017\n\007content\030\001 \001(\014" +
                        "\"#\n\rConnectStatus\022\022\n\nstatusType\030\001 \001(\rb\006" +
                        "proto3"
        };
        // internalBuildGeneratedFileFrom joins the string parts and parses them into a
        // FileDescriptor. The empty array means the schema imports no other files. If this throws,
        // the class fails to initialize, and every nested type that needs a descriptor fails with
        // it.
        descriptor = Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[]{
                        });
        // The index selects a message type by its position in the schema, from 0 to 3. Each index
        // has to match the class that reads the descriptor, or reflection would bind the wrong
        // fields.
        internal_static_com_network_protocol_voice_body_ConnectAuthReq_descriptor = getDescriptor().getMessageTypes().get(0);
        // The names are in field-number order, and the accessor table derives method names from
        // them. For example, "AuthId" leads to getAuthId and setAuthId, so renaming one of those
        // methods without changing this list breaks reflective access.
        internal_static_com_network_protocol_voice_body_ConnectAuthReq_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_network_protocol_voice_body_ConnectAuthReq_descriptor,
                new String[]{"AuthId", "SessionId", "SessionUid", "FriendUid",});
        // Position 1 goes with ConnectAuthAck, and its single name maps to getAuthType and
        // setAuthType.
        internal_static_com_network_protocol_voice_body_ConnectAuthAck_descriptor = getDescriptor().getMessageTypes().get(1);
        internal_static_com_network_protocol_voice_body_ConnectAuthAck_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_network_protocol_voice_body_ConnectAuthAck_descriptor,
                new String[]{"AuthType",});
        // Position 2 goes with VoiceContent, and "Content" maps to getContent and setContent.
        internal_static_com_network_protocol_voice_body_VoiceContent_descriptor = getDescriptor().getMessageTypes().get(2);
        internal_static_com_network_protocol_voice_body_VoiceContent_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_network_protocol_voice_body_VoiceContent_descriptor,
                new String[]{"Content",});
        // Position 3 goes with ConnectStatus, and "StatusType" maps to getStatusType and
        // setStatusType.
        internal_static_com_network_protocol_voice_body_ConnectStatus_descriptor = getDescriptor().getMessageTypes().get(3);
        internal_static_com_network_protocol_voice_body_ConnectStatus_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_network_protocol_voice_body_ConnectStatus_descriptor,
                new String[]{"StatusType",});
    }
}
