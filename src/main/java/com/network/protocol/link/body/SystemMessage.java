/*
 * Defines three protobuf message types used as link command bodies, each made of an immutable
 * message class, a mutable Builder and a Parser. Incoming bytes enter through the static parseFrom
 * and parseDelimitedFrom methods, which pass a CodedInputStream to a private parsing constructor;
 * that constructor fills fields tag by tag and keeps any field it does not recognise. Outgoing
 * messages are made with newBuilder, the setters and build, then written by writeTo, which leaves
 * out every field still at its proto3 default. Reflection and schema lookups go through
 * descriptors that the outer static block builds once from the serialized schema. Reading any of
 * those static fields first triggers class initialization, so that block has always run before a
 * descriptor is used.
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
 * Bodies of the link's system commands: the connect auth request and its answer, and the
 * notice message (red packet opened, typing; also the reason of a refused message). Written in
 * the form protoc gives for SystemMessage.proto (proto3):
 * <pre>
 * message ConnectAuthReq { uint64 userId = 1; string tokenId = 2; }
 * message ConnectAuthAck { uint32 authType = 1; }
 * message NoticeMessage  { uint64 uid = 1; uint32 recType = 2; uint64 recId = 3;
 *                          uint32 noticeType = 4; string tradeId = 5; }
 * </pre>
 */
public final class SystemMessage {
    /**
     * The private constructor means the outer class cannot be instantiated from outside. It only
     * groups the nested message types and the descriptor state they share.
     */
    private SystemMessage() {}

    /**
     * The schema declares no extensions, so this method has nothing to add to the registry. It
     * still exists so that setup code can call registerAllExtensions the same way for every
     * generated schema class.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    /**
     * ExtensionRegistry extends ExtensionRegistryLite, so this cast always succeeds. Both
     * overloads therefore do the same empty work.
     */
    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        registerAllExtensions(
                (ExtensionRegistryLite) registry);
    }

    /**
     * Read-only view implemented by both the message and its Builder. Code that only reads userId
     * and tokenId can accept either one without forcing a build.
     */
    public interface ConnectAuthReqOrBuilder extends
            MessageOrBuilder {
        long getUserId();
        String getTokenId();
        /**
         * Returns the UTF-8 encoding of the token id, which is the form the wire format carries.
         */
        ByteString getTokenIdBytes();
    }

    /**
     * Sent first on a new link connection: the user id and the link auth id from the login answer.
     */
    public static final class ConnectAuthReq extends
            GeneratedMessageV3 implements
            ConnectAuthReqOrBuilder {
        private static final long serialVersionUID = 0L;
        /**
         * Used only by Builder.buildPartial. The base constructor takes the builder's unknown
         * fields, and buildPartial then copies the declared fields in itself.
         */
        private ConnectAuthReq(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }
        /**
         * Produces an instance holding proto3 defaults. userId stays 0 through Java's field
         * default, and tokenId starts as the empty string, so the getters can cast the field
         * without a null check. Both DEFAULT_INSTANCE and the parsing constructor start from here.
         */
        private ConnectAuthReq() {
            this.tokenId_ = "";
        }

        /**
         * Hook the protobuf runtime calls when it needs a fresh empty instance, instead of
         * reaching the private constructor by reflection.
         */
        @Override
        protected Object newInstance(
                GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new ConnectAuthReq();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }
        /**
         * Parses one message body until readTag reports the end of input or an end-group tag. Each
         * tag is the field number shifted left three bits, OR'd with the wire type. Case 8 is
         * field 1 as a varint (1 << 3 | 0), and case 18 is field 2 as a length-delimited value (2
         * << 3 | 2). If a field appears twice, the later value overwrites the earlier one, so the
         * last occurrence wins.
         */
        private ConnectAuthReq(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            // A null registry is refused with NullPointerException before any byte is read, even
            // though this schema has no extensions to look up.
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
                        // readTag returns 0 once the input is exhausted. The body carries no
                        // length of its own here, so the caller's stream limit is what marks the
                        // end of the message.
                        case 0:
                            done = true;
                            break;
                        case 8: {

                            // The uint64 value is read into a signed long, so ids above
                            // Long.MAX_VALUE come out negative; for example, 2^64 - 1 reads as -1.
                            // Use Long.compareUnsigned or Long.toUnsignedString wherever order or
                            // display matters.
                            this.userId_ = input.readUInt64();
                            break;
                        }
                        case 18: {
                            // readStringRequireUtf8 throws InvalidProtocolBufferException when the
                            // bytes are not valid UTF-8. A freshly parsed tokenId is therefore
                            // held as a String, not as raw bytes.
                            String s = input.readStringRequireUtf8();

                            this.tokenId_ = s;
                            break;
                        }
                        default: {
                            // parseUnknownField stores the field in unknownFields and returns
                            // true, or returns false on an end-group tag, which stops the loop. A
                            // known field sent with the wrong wire type also lands here: field 1
                            // sent length-delimited has tag 10, matches no case, and is kept as
                            // unknown instead of filling userId.
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly filled message to the exception. Builder.mergeFrom can then
                // still merge the fields that were read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Any other I/O error is wrapped in the protobuf exception type that the Parser
                // contract declares, again carrying the partial message.
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // This finally block runs on both success and failure. Even a partial message
                // attached to an exception therefore holds a built, unmodifiable unknown-field
                // set.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }
        /**
         * Returns the schema of this message, taken from the outer descriptor table. Reading it
         * forces the outer static block to run first.
         */
        public static final Descriptors.Descriptor
        getDescriptor() {
            return SystemMessage.internal_static_com_network_protocol_link_body_ConnectAuthReq_descriptor;
        }

        /**
         * Gives reflection-based code, such as setField, getField and text formatting, the map
         * from descriptor fields to the generated accessors. ensureFieldAccessorsInitialized
         * resolves those methods on first use and returns the same table afterwards.
         */
        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return SystemMessage.internal_static_com_network_protocol_link_body_ConnectAuthReq_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            SystemMessage.ConnectAuthReq.class, SystemMessage.ConnectAuthReq.Builder.class);
        }

        /**
         * Field numbers are part of the wire format. Changing one makes peers built from the old
         * and new numbers misread each other's bytes.
         */
        public static final int USERID_FIELD_NUMBER = 1;
        private long userId_;

        public long getUserId() {
            return this.userId_;
        }

        public static final int TOKENID_FIELD_NUMBER = 2;
        /**
         * Holds either a String or a ByteString carrying the same text. The two getters below swap
         * it to whichever form was last asked for, and volatile makes that swap visible to other
         * threads reading the same message.
         */
        private volatile Object tokenId_;

        /**
         * The link auth id (LinkInfoModel.authId), not the HTTP token.
         */
        public String getTokenId() {
            Object ref = this.tokenId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                // The field only holds a ByteString after getTokenIdBytes has cached one. The
                // bytes are decoded once here and the String is cached back, so repeated reads
                // skip the conversion.
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                this.tokenId_ = s;
                return s;
            }
        }

        /**
         * Encodes a String to UTF-8 and caches the ByteString in its place; for example, "abc"
         * becomes three bytes. writeTo and getSerializedSize call this method first, so after
         * serializing, the field holds bytes until getTokenId turns it back into a String.
         */
        public ByteString
        getTokenIdBytes() {
            Object ref = this.tokenId_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                this.tokenId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }


        /**
         * -1 means not yet checked and 1 means checked and valid. Because no field of this proto3
         * message is required, the check always settles on 1.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Caches the answer so that repeated checks by build and by the parsers cost a single byte
         * read.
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
         * Writes only fields that differ from their proto3 default, in field-number order, then
         * re-emits unknown fields so data from a newer schema survives a parse and rewrite.
         * Example: userId 300 and tokenId "ab" produce tag 8, varint 300 as two bytes, then tag
         * 18, length 2 and the two text bytes, seven bytes in all.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // A zero userId is not written at all, so a receiver cannot tell zero from absent;
            // both read back as 0.
            if (this.userId_ != 0L) {
                output.writeUInt64(1, this.userId_);
            }
            if (!getTokenIdBytes().isEmpty()) {
                // writeString accepts the cached Object in either form. After the getTokenIdBytes
                // call just above it is already a ByteString, so the text is not encoded a second
                // time.
                GeneratedMessageV3.writeString(output, 2, this.tokenId_);
            }
            this.unknownFields.writeTo(output);
        }

        /**
         * Must count the same fields under the same conditions as writeTo, or a length prefix
         * taken from this value would not match the bytes actually written. The result is kept in
         * memoizedSize, with -1 meaning not yet computed, and is never invalidated because a built
         * message does not change. Example: userId 300 costs computeUInt64Size(1, 300), which is 1
         * tag byte plus 2 varint bytes, giving 3.
         */
        @Override
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (this.userId_ != 0L) {
                size += CodedOutputStream
                        .computeUInt64Size(1, this.userId_);
            }
            if (!getTokenIdBytes().isEmpty()) {
                // computeStringSize counts the tag, the length varint and the UTF-8 bytes, so "ab"
                // costs 1 + 1 + 2 = 4.
                size += GeneratedMessageV3.computeStringSize(2, this.tokenId_);
            }
            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
        }

        /**
         * Compares field values, not identity, and includes the unknown fields, so two messages
         * that differ only in a field unknown to this schema are not equal. An object of another
         * class goes to the base class comparison, which checks the descriptor and the field map.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof SystemMessage.ConnectAuthReq)) {
                return super.equals(obj);
            }
            SystemMessage.ConnectAuthReq other = (SystemMessage.ConnectAuthReq) obj;

            boolean result = true;
            result = result && (getUserId()
                    == other.getUserId());
            // getTokenId turns cached bytes back into a String. An instance holding the token as
            // bytes therefore equals one holding the same text as a String.
            result = result && getTokenId()
                    .equals(other.getTokenId());
            result = result && this.unknownFields.equals(other.unknownFields);
            return result;
        }

        /**
         * Mixes the descriptor, each field number and value, and the unknown fields with fixed
         * multipliers, using the same fields as equals so that equal messages hash alike. The
         * result is cached in memoizedHashCode, where 0 means not computed; a message whose mix is
         * exactly 0 is recomputed on every call but still returns the same value. Trace of the
         * opening steps: start at 41, then 19 * 41 + d = 779 + d for descriptor hash d, then
         * multiply by 37 and add field number 1.
         */
        @Override
        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + USERID_FIELD_NUMBER;
            // Internal.hashLong folds the 64-bit value into an int by XOR-ing its high and low
            // halves. As a result, userId 1 and userId 1L << 32 both contribute 1.
            hash = (53 * hash) + Internal.hashLong(
                    getUserId());
            hash = (37 * hash) + TOKENID_FIELD_NUMBER;
            hash = (53 * hash) + getTokenId().hashCode();
            hash = (29 * hash) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        /**
         * Every parseFrom overload parses its whole input as one message. It throws
         * InvalidProtocolBufferException on malformed input, such as a truncated varint or a
         * tokenId with invalid UTF-8. Empty input is valid and yields a message equal to the
         * default instance.
         */
        public static SystemMessage.ConnectAuthReq parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        /**
         * The registry is accepted for symmetry with other generated types. Since no extensions
         * exist, only its non-null check in the parsing constructor matters.
         */
        public static SystemMessage.ConnectAuthReq parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static SystemMessage.ConnectAuthReq parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SystemMessage.ConnectAuthReq parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static SystemMessage.ConnectAuthReq parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SystemMessage.ConnectAuthReq parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Reads the stream to its end as a single message. A plain I/O failure is rethrown as
         * IOException rather than wrapped.
         */
        public static SystemMessage.ConnectAuthReq parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static SystemMessage.ConnectAuthReq parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes, so several messages
         * written with writeDelimitedTo can follow one another on a single stream. Returns null if
         * the stream is already at its end before the prefix.
         */
        public static SystemMessage.ConnectAuthReq parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static SystemMessage.ConnectAuthReq parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Parses from the stream's current position up to its current limit. A caller that frames
         * bodies itself should push a limit first so that parsing stops at the end of this body.
         */
        public static SystemMessage.ConnectAuthReq parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static SystemMessage.ConnectAuthReq parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Gives generic code holding only an instance a fresh, empty builder of the same type.
         */
        @Override
        public SystemMessage.ConnectAuthReq.Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Starts from the default instance, which toBuilder turns into an empty Builder without
         * running a merge.
         */
        public static SystemMessage.ConnectAuthReq.Builder newBuilder() {
            return SystemMessage.ConnectAuthReq.DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Pre-fills a builder from prototype. As with any merge, only non-default fields and the
         * unknown fields are copied, which on an empty builder amounts to an exact copy.
         */
        public static SystemMessage.ConnectAuthReq.Builder newBuilder(SystemMessage.ConnectAuthReq prototype) {
            return SystemMessage.ConnectAuthReq.DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * The identity test against the default instance skips a merge that would copy nothing.
         * Every other instance is merged into a new builder field by field.
         */
        @Override
        public SystemMessage.ConnectAuthReq.Builder toBuilder() {
            return this == SystemMessage.ConnectAuthReq.DEFAULT_INSTANCE
                    ? new SystemMessage.ConnectAuthReq.Builder() : new SystemMessage.ConnectAuthReq.Builder().mergeFrom(this);
        }

        /**
         * Creates a builder nested in a parent builder; onChanged calls on this builder are
         * reported to that parent.
         */
        @Override
        protected SystemMessage.ConnectAuthReq.Builder newBuilderForType(
                BuilderParent parent) {
            SystemMessage.ConnectAuthReq.Builder builder = new SystemMessage.ConnectAuthReq.Builder(parent);
            return builder;
        }
        /**
         * Mutable and unsynchronized: set the fields, then call build to get an immutable
         * ConnectAuthReq. The builder keeps its own field values, so setter calls made after build
         * do not change messages already built.
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements
                SystemMessage.ConnectAuthReqOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return SystemMessage.internal_static_com_network_protocol_link_body_ConnectAuthReq_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return SystemMessage.internal_static_com_network_protocol_link_body_ConnectAuthReq_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                SystemMessage.ConnectAuthReq.class, SystemMessage.ConnectAuthReq.Builder.class);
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
                if (SystemMessage.ConnectAuthReq.alwaysUseFieldBuilders) {
                }
            }
            /**
             * Resets both fields to their proto3 defaults. super.clear drops the unknown fields,
             * so a cleared builder builds a message equal to the default instance.
             */
            @Override
            public SystemMessage.ConnectAuthReq.Builder clear() {
                super.clear();
                this.userId_ = 0L;

                this.tokenId_ = "";

                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return SystemMessage.internal_static_com_network_protocol_link_body_ConnectAuthReq_descriptor;
            }

            @Override
            public SystemMessage.ConnectAuthReq getDefaultInstanceForType() {
                return SystemMessage.ConnectAuthReq.getDefaultInstance();
            }

            /**
             * No field is required, so isInitialized returns true, the exception branch is not
             * taken, and build returns the same message buildPartial would.
             */
            @Override
            public SystemMessage.ConnectAuthReq build() {
                SystemMessage.ConnectAuthReq result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies the field values into a new message. tokenId is shared by reference, and
             * since String and ByteString are both immutable, neither the builder nor the message
             * can change the other's value. onBuilt informs the base class that a message was
             * produced.
             */
            @Override
            public SystemMessage.ConnectAuthReq buildPartial() {
                SystemMessage.ConnectAuthReq result = new SystemMessage.ConnectAuthReq(this);
                result.userId_ = this.userId_;
                result.tokenId_ = this.tokenId_;
                onBuilt();
                return result;
            }

            /**
             * Returns a separate builder holding the same field values and unknown fields; changes
             * to one do not reach the other.
             */
            @Override
            public SystemMessage.ConnectAuthReq.Builder clone() {
                return super.clone();
            }

            /**
             * The reflection setters take a field descriptor obtained from getDescriptorForType.
             * These overrides only narrow the return type so that calls can be chained.
             */
            @Override
            public SystemMessage.ConnectAuthReq.Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }
            @Override
            public SystemMessage.ConnectAuthReq.Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }
            @Override
            public SystemMessage.ConnectAuthReq.Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public SystemMessage.ConnectAuthReq.Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index,
                    Object value) {
                return super.setRepeatedField(field, index, value);
            }
            @Override
            public SystemMessage.ConnectAuthReq.Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }
            /**
             * Takes the typed merge path for a ConnectAuthReq. Any other Message goes to the base
             * class, which merges by reflection and rejects a message whose descriptor differs.
             */
            @Override
            public SystemMessage.ConnectAuthReq.Builder mergeFrom(Message other) {
                if (other instanceof SystemMessage.ConnectAuthReq) {
                    return mergeFrom((SystemMessage.ConnectAuthReq) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Applies proto3 merge rules: each non-default field of other replaces this builder's
             * value, and default ones are left alone, so merging cannot clear a value to zero.
             * Example: a builder holding userId 5 and tokenId "x", merged with a message holding
             * userId 0 and tokenId "y", ends with userId 5 and tokenId "y". Unknown fields are
             * combined with those already held.
             */
            public SystemMessage.ConnectAuthReq.Builder mergeFrom(SystemMessage.ConnectAuthReq other) {
                // Merging the default instance would change nothing, so the method returns at once
                // without calling onChanged.
                if (other == SystemMessage.ConnectAuthReq.getDefaultInstance()) {
                    return this;
                }
                if (other.getUserId() != 0L) {
                    setUserId(other.getUserId());
                }
                if (!other.getTokenId().isEmpty()) {
                    // Copies the raw reference, so a cached ByteString stays a ByteString and no
                    // UTF-8 conversion takes place.
                    this.tokenId_ = other.tokenId_;
                    onChanged();
                }
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            /**
             * Always true, because there are no required fields to check.
             */
            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses a complete message first and merges it afterwards. If parsing fails, the
             * finally block still merges the fields read before the error, and then throws the
             * IOException that unwrapIOException recovers, or the protobuf exception itself. After
             * a failure the builder therefore holds partial data.
             */
            @Override
            public SystemMessage.ConnectAuthReq.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                SystemMessage.ConnectAuthReq parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (SystemMessage.ConnectAuthReq) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private long userId_ ;

            public long getUserId() {
                return this.userId_;
            }

            /**
             * Accepts any long. A negative value goes on the wire as a large unsigned number and
             * takes ten varint bytes.
             */
            public SystemMessage.ConnectAuthReq.Builder setUserId(long value) {

                this.userId_ = value;
                onChanged();
                return this;
            }

            /**
             * Resets userId to 0, which writeTo then omits from the output.
             */
            public SystemMessage.ConnectAuthReq.Builder clearUserId() {

                this.userId_ = 0L;
                onChanged();
                return this;
            }

            /**
             * Uses the same String-or-ByteString cache as the message's tokenId field, but here as
             * a plain field.
             */
            private Object tokenId_ = "";

            /**
             * Decodes and caches bytes that came from setTokenIdBytes or a mergeFrom; a String is
             * returned as it is.
             */
            public String getTokenId() {
                Object ref = this.tokenId_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.tokenId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * Encodes and caches a String. Alternating calls to the two getters therefore convert
             * the value on each call.
             */
            public ByteString
            getTokenIdBytes() {
                Object ref = this.tokenId_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    this.tokenId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * A null value throws NullPointerException, as in all generated setters.
             */
            public SystemMessage.ConnectAuthReq.Builder setTokenId(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                this.tokenId_ = value;
                onChanged();
                return this;
            }

            /**
             * Takes the empty string from the default instance, so the cleared value and the
             * message default stay the same.
             */
            public SystemMessage.ConnectAuthReq.Builder clearTokenId() {

                this.tokenId_ = getDefaultInstance().getTokenId();
                onChanged();
                return this;
            }

            /**
             * checkByteStringIsUtf8 throws IllegalArgumentException on invalid UTF-8, so bytes
             * that readStringRequireUtf8 would reject on parse are also refused here.
             */
            public SystemMessage.ConnectAuthReq.Builder setTokenIdBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                this.tokenId_ = value;
                onChanged();
                return this;
            }

            /**
             * Replaces the builder's whole unknown-field set, while mergeUnknownFields below
             * combines the given set with the one already held.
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
         * Shared all-default instance created once during class initialization. newBuilder,
         * toBuilder and mergeFrom compare against it by identity.
         */
        private static final SystemMessage.ConnectAuthReq DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new SystemMessage.ConnectAuthReq();
        }

        public static SystemMessage.ConnectAuthReq getDefaultInstance() {
            return SystemMessage.ConnectAuthReq.DEFAULT_INSTANCE;
        }

        /**
         * A single stateless parser serves every parseFrom overload and Builder.mergeFrom. It only
         * calls the parsing constructor; AbstractParser adds the input adapters and the
         * initialization check around it.
         */
        private static final Parser<SystemMessage.ConnectAuthReq> PARSER = new AbstractParser<SystemMessage.ConnectAuthReq>() {
            @Override
            public SystemMessage.ConnectAuthReq parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new SystemMessage.ConnectAuthReq(input,
                        extensionRegistry);
            }
        };

        /**
         * Gives static access to the parser, for code that parses without having an instance.
         */
        public static Parser<ConnectAuthReq> parser() {
            return PARSER;
        }

        @Override
        public Parser<SystemMessage.ConnectAuthReq> getParserForType() {
            return PARSER;
        }

        @Override
        public SystemMessage.ConnectAuthReq getDefaultInstanceForType() {
            return SystemMessage.ConnectAuthReq.DEFAULT_INSTANCE;
        }
    }

    /**
     * Read-only view of authType shared by the ack message and its Builder.
     */
    public interface ConnectAuthAckOrBuilder extends
            MessageOrBuilder {
        int getAuthType();
    }

    /**
     * The server's answer to ConnectAuthReq (cmdType 2).
     */
    public static final class ConnectAuthAck extends
            GeneratedMessageV3 implements
            ConnectAuthAckOrBuilder {
        private static final long serialVersionUID = 0L;
        /**
         * Used only by Builder.buildPartial. The builder's unknown fields come through the base
         * constructor, and authType is copied afterwards.
         */
        private ConnectAuthAck(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }
        /**
         * Java's default of 0 is already the proto3 default for the one int field, so nothing
         * needs to be set here.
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
         * Reads tags until the end of input. Case 8 is field 1 with the varint wire type (1 << 3 |
         * 0). A second authType on the wire replaces the first. Any other tag, including field 1
         * sent with another wire type, is kept in the unknown fields.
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
                        case 8: {

                            // The uint32 value is read into an int, so values from 2^31 upward
                            // appear negative; 4294967295 comes back as -1.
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
                // The partial ack rides on the exception so a Builder.mergeFrom caller can keep
                // whatever was read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Runs whether or not parsing failed, so the unknown-field set is always built
                // before the instance is handed out.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }
        public static final Descriptors.Descriptor
        getDescriptor() {
            return SystemMessage.internal_static_com_network_protocol_link_body_ConnectAuthAck_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            // Maps the descriptor field AuthType to getAuthType and setAuthType for reflection,
            // resolving the methods on first use.
            return SystemMessage.internal_static_com_network_protocol_link_body_ConnectAuthAck_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            SystemMessage.ConnectAuthAck.class, SystemMessage.ConnectAuthAck.Builder.class);
        }

        /**
         * Field number 1 is fixed on the wire and must stay in step with the tag 8 case in the
         * parsing constructor.
         */
        public static final int AUTHTYPE_FIELD_NUMBER = 1;
        private int authType_;

        /**
         * 1 means the connection is authenticated; anything else is a failure.
         */
        public int getAuthType() {
            return this.authType_;
        }


        /**
         * Starts at -1 and settles on 1 after the first check, since the ack has no required
         * fields.
         */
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
            // An authType of 0 is not written, so an ack built without setAuthType serializes to
            // nothing except any unknown fields.
            if (this.authType_ != 0) {
                output.writeUInt32(1, this.authType_);
            }
            this.unknownFields.writeTo(output);
        }

        /**
         * Must cover the same fields as writeTo. Example: authType 1 costs one tag byte and one
         * varint byte, 2 in all. A negative int is treated as unsigned 32-bit and costs five value
         * bytes, 6 in all. The total is cached in memoizedSize after the first call.
         */
        @Override
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (this.authType_ != 0) {
                size += CodedOutputStream
                        .computeUInt32Size(1, this.authType_);
            }
            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
        }

        /**
         * Equal when authType and the unknown fields match. Any other class falls back to the base
         * class comparison.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof SystemMessage.ConnectAuthAck)) {
                return super.equals(obj);
            }
            SystemMessage.ConnectAuthAck other = (SystemMessage.ConnectAuthAck) obj;

            boolean result = true;
            result = result && (getAuthType()
                    == other.getAuthType());
            result = result && this.unknownFields.equals(other.unknownFields);
            return result;
        }

        /**
         * Uses the same mixing scheme as ConnectAuthReq, but adds the int field directly without
         * hashLong. With h as the running value before this field, the field step gives 53 * (37 *
         * h + 1) + authType.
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
         * These overloads behave like ConnectAuthReq's: malformed input throws
         * InvalidProtocolBufferException, and an empty buffer parses to authType 0.
         */
        public static SystemMessage.ConnectAuthAck parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SystemMessage.ConnectAuthAck parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static SystemMessage.ConnectAuthAck parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SystemMessage.ConnectAuthAck parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static SystemMessage.ConnectAuthAck parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SystemMessage.ConnectAuthAck parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static SystemMessage.ConnectAuthAck parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static SystemMessage.ConnectAuthAck parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads one length-prefixed ack and returns null when the stream is already at its end.
         */
        public static SystemMessage.ConnectAuthAck parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static SystemMessage.ConnectAuthAck parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Parses up to the stream's current limit, so set a limit first when the ack is followed
         * by other data.
         */
        public static SystemMessage.ConnectAuthAck parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static SystemMessage.ConnectAuthAck parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public SystemMessage.ConnectAuthAck.Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Returns an empty builder taken from the default instance without a merge.
         */
        public static SystemMessage.ConnectAuthAck.Builder newBuilder() {
            return SystemMessage.ConnectAuthAck.DEFAULT_INSTANCE.toBuilder();
        }

        public static SystemMessage.ConnectAuthAck.Builder newBuilder(SystemMessage.ConnectAuthAck prototype) {
            return SystemMessage.ConnectAuthAck.DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public SystemMessage.ConnectAuthAck.Builder toBuilder() {
            // The default instance needs no merge, so a fresh builder is returned for it.
            return this == SystemMessage.ConnectAuthAck.DEFAULT_INSTANCE
                    ? new SystemMessage.ConnectAuthAck.Builder() : new SystemMessage.ConnectAuthAck.Builder().mergeFrom(this);
        }

        @Override
        protected SystemMessage.ConnectAuthAck.Builder newBuilderForType(
                BuilderParent parent) {
            SystemMessage.ConnectAuthAck.Builder builder = new SystemMessage.ConnectAuthAck.Builder(parent);
            return builder;
        }
        /**
         * Mutable holder for a single int; build copies the value into a new immutable ack.
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements
                SystemMessage.ConnectAuthAckOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return SystemMessage.internal_static_com_network_protocol_link_body_ConnectAuthAck_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return SystemMessage.internal_static_com_network_protocol_link_body_ConnectAuthAck_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                SystemMessage.ConnectAuthAck.class, SystemMessage.ConnectAuthAck.Builder.class);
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
                if (SystemMessage.ConnectAuthAck.alwaysUseFieldBuilders) {
                }
            }
            /**
             * Resets authType to 0, and super.clear drops the unknown fields.
             */
            @Override
            public SystemMessage.ConnectAuthAck.Builder clear() {
                super.clear();
                this.authType_ = 0;

                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return SystemMessage.internal_static_com_network_protocol_link_body_ConnectAuthAck_descriptor;
            }

            @Override
            public SystemMessage.ConnectAuthAck getDefaultInstanceForType() {
                return SystemMessage.ConnectAuthAck.getDefaultInstance();
            }

            /**
             * Never takes the exception branch, because the ack has no required fields.
             */
            @Override
            public SystemMessage.ConnectAuthAck build() {
                SystemMessage.ConnectAuthAck result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public SystemMessage.ConnectAuthAck buildPartial() {
                // Creates the message from this builder and copies authType, which is a primitive,
                // so later setter calls do not reach the built ack.
                SystemMessage.ConnectAuthAck result = new SystemMessage.ConnectAuthAck(this);
                result.authType_ = this.authType_;
                onBuilt();
                return result;
            }

            @Override
            public SystemMessage.ConnectAuthAck.Builder clone() {
                return super.clone();
            }

            @Override
            public SystemMessage.ConnectAuthAck.Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }
            @Override
            public SystemMessage.ConnectAuthAck.Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }
            @Override
            public SystemMessage.ConnectAuthAck.Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public SystemMessage.ConnectAuthAck.Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index,
                    Object value) {
                return super.setRepeatedField(field, index, value);
            }
            @Override
            public SystemMessage.ConnectAuthAck.Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }
            @Override
            public SystemMessage.ConnectAuthAck.Builder mergeFrom(Message other) {
                // A ConnectAuthAck takes the typed path; any other Message is merged by
                // reflection, which requires the same descriptor.
                if (other instanceof SystemMessage.ConnectAuthAck) {
                    return mergeFrom((SystemMessage.ConnectAuthAck) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * A non-zero authType in other overwrites this builder's value, while 0 leaves it
             * unchanged, so a merge cannot reset the value. Example: a builder holding authType 2
             * merged with an ack holding authType 0 keeps 2. Unknown fields are combined.
             */
            public SystemMessage.ConnectAuthAck.Builder mergeFrom(SystemMessage.ConnectAuthAck other) {
                if (other == SystemMessage.ConnectAuthAck.getDefaultInstance()) {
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
             * Parses a full ack and then merges it. On failure the fields read so far are merged
             * before the exception propagates.
             */
            @Override
            public SystemMessage.ConnectAuthAck.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                SystemMessage.ConnectAuthAck parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (SystemMessage.ConnectAuthAck) e.getUnfinishedMessage();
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
             * Accepts any int and writes it as an unsigned 32-bit value, so negative numbers take
             * five varint bytes.
             */
            public SystemMessage.ConnectAuthAck.Builder setAuthType(int value) {

                this.authType_ = value;
                onChanged();
                return this;
            }

            /**
             * Resets authType to 0, which makes writeTo omit the field.
             */
            public SystemMessage.ConnectAuthAck.Builder clearAuthType() {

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
         * All-default ack with authType 0, created once during class initialization and used by
         * newBuilder and toBuilder.
         */
        private static final SystemMessage.ConnectAuthAck DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new SystemMessage.ConnectAuthAck();
        }

        public static SystemMessage.ConnectAuthAck getDefaultInstance() {
            return SystemMessage.ConnectAuthAck.DEFAULT_INSTANCE;
        }

        /**
         * Stateless parser shared by every parse entry point; it only calls the parsing
         * constructor.
         */
        private static final Parser<SystemMessage.ConnectAuthAck> PARSER = new AbstractParser<SystemMessage.ConnectAuthAck>() {
            @Override
            public SystemMessage.ConnectAuthAck parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new SystemMessage.ConnectAuthAck(input,
                        extensionRegistry);
            }
        };

        public static Parser<ConnectAuthAck> parser() {
            return PARSER;
        }

        @Override
        public Parser<SystemMessage.ConnectAuthAck> getParserForType() {
            return PARSER;
        }

        @Override
        public SystemMessage.ConnectAuthAck getDefaultInstanceForType() {
            return SystemMessage.ConnectAuthAck.DEFAULT_INSTANCE;
        }
    }

    /**
     * Read-only view of the notice fields shared by the message and its Builder.
     */
    public interface NoticeMessageOrBuilder extends
            MessageOrBuilder {
        long getUid();
        int getRecType();
        long getRecId();
        int getNoticeType();
        String getTradeId();
        ByteString getTradeIdBytes();
    }

    /**
     * A notice about a conversation: uid did noticeType in the chat recType/recId.
     */
    public static final class NoticeMessage extends
            GeneratedMessageV3 implements
            NoticeMessageOrBuilder {
        private static final long serialVersionUID = 0L;
        /**
         * Used only by Builder.buildPartial; the base constructor takes the builder's unknown
         * fields.
         */
        private NoticeMessage(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }
        /**
         * The numeric fields keep Java's zero defaults, and tradeId starts as the empty string so
         * its getters need no null check.
         */
        private NoticeMessage() {
            this.tradeId_ = "";
        }

        @Override
        protected Object newInstance(
                GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new NoticeMessage();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }
        /**
         * Tags pair field numbers with wire types. Tags 8, 16, 24 and 32 are fields 1 to 4 as
         * varints (for example, 24 = 3 << 3 | 0), and 42 = 5 << 3 | 2 is the length-delimited
         * tradeId. Fields may arrive in any order, and each case overwrites its field, so a
         * repeated field keeps its last value.
         */
        private NoticeMessage(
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
                        case 8: {

                            this.uid_ = input.readUInt64();
                            break;
                        }
                        case 16: {

                            // recType and noticeType are uint32 values read into int with no range
                            // check here. Any number from the wire, including one outside the
                            // meanings listed on the getters, is kept as it is.
                            this.recType_ = input.readUInt32();
                            break;
                        }
                        case 24: {

                            // recId is a uint64 read into a signed long, so a peer or group id
                            // above Long.MAX_VALUE comes out negative.
                            this.recId_ = input.readUInt64();
                            break;
                        }
                        case 32: {

                            this.noticeType_ = input.readUInt32();
                            break;
                        }
                        case 42: {
                            // Invalid UTF-8 in tradeId makes the whole parse fail with
                            // InvalidProtocolBufferException, carrying the fields read before it.
                            String s = input.readStringRequireUtf8();

                            this.tradeId_ = s;
                            break;
                        }
                        default: {
                            // Unknown tags, and known fields sent with an unexpected wire type,
                            // are stored in the unknown fields and written back out by writeTo.
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partial notice to the exception for callers that merge partial
                // input.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Builds the unknown-field set on both success and failure, before the instance
                // leaves the constructor.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }
        public static final Descriptors.Descriptor
        getDescriptor() {
            return SystemMessage.internal_static_com_network_protocol_link_body_NoticeMessage_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            // Maps the five descriptor fields to the generated accessors for reflection, resolving
            // the methods on first use.
            return SystemMessage.internal_static_com_network_protocol_link_body_NoticeMessage_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            SystemMessage.NoticeMessage.class, SystemMessage.NoticeMessage.Builder.class);
        }

        public static final int UID_FIELD_NUMBER = 1;
        private long uid_;

        /**
         * Who caused the notice.
         */
        public long getUid() {
            return this.uid_;
        }

        public static final int RECTYPE_FIELD_NUMBER = 2;
        private int recType_;

        /**
         * 1 single chat, 2 group.
         */
        public int getRecType() {
            return this.recType_;
        }

        public static final int RECID_FIELD_NUMBER = 3;
        private long recId_;

        /**
         * Peer uid or group id.
         */
        public long getRecId() {
            return this.recId_;
        }

        public static final int NOTICETYPE_FIELD_NUMBER = 4;
        private int noticeType_;

        /**
         * NOTICE: 1 red packet opened, 2 typing text, 3 typing voice, 4 typing stopped.
         * SEND_MSG_FAIL: the reason, 1 call blocked, 2 message blocked, 3 not friends, 4 blacklisted.
         */
        public int getNoticeType() {
            return this.noticeType_;
        }

        public static final int TRADEID_FIELD_NUMBER = 5;
        /**
         * Uses the same String-or-ByteString cache as ConnectAuthReq's tokenId, switched by the
         * two getters below; volatile makes the switch visible across threads.
         */
        private volatile Object tradeId_;

        /**
         * Returns the empty string when no tradeId was set or received. Cached bytes are decoded
         * once, and the String is stored back.
         */
        public String getTradeId() {
            Object ref = this.tradeId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                this.tradeId_ = s;
                return s;
            }
        }

        /**
         * Encodes and caches the String form. writeTo and getSerializedSize call this first, so
         * after serializing, the field holds bytes.
         */
        public ByteString
        getTradeIdBytes() {
            Object ref = this.tradeId_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                this.tradeId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }


        /**
         * Starts at -1 and settles on 1, since none of the five fields is required.
         */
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
         * Writes the five fields in number order, each only when it is non-default. Example: uid
         * 1, recType 2, recId 7, noticeType 2 and no tradeId give the bytes 8, 1, 16, 2, 24, 7,
         * 32, 2, eight in all, because each small value fits in one varint byte.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (this.uid_ != 0L) {
                output.writeUInt64(1, this.uid_);
            }
            if (this.recType_ != 0) {
                output.writeUInt32(2, this.recType_);
            }
            if (this.recId_ != 0L) {
                output.writeUInt64(3, this.recId_);
            }
            if (this.noticeType_ != 0) {
                output.writeUInt32(4, this.noticeType_);
            }
            // An empty tradeId is skipped. The call also caches the encoded bytes that writeString
            // then uses directly.
            if (!getTradeIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 5, this.tradeId_);
            }
            this.unknownFields.writeTo(output);
        }

        /**
         * Mirrors writeTo field by field, or length prefixes would not match the written bytes.
         * For the example on writeTo, each field costs two bytes, giving 8; a tradeId of ten ASCII
         * characters would add 1 + 1 + 10 = 12. The total is cached in memoizedSize.
         */
        @Override
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (this.uid_ != 0L) {
                size += CodedOutputStream
                        .computeUInt64Size(1, this.uid_);
            }
            if (this.recType_ != 0) {
                size += CodedOutputStream
                        .computeUInt32Size(2, this.recType_);
            }
            if (this.recId_ != 0L) {
                size += CodedOutputStream
                        .computeUInt64Size(3, this.recId_);
            }
            if (this.noticeType_ != 0) {
                size += CodedOutputStream
                        .computeUInt32Size(4, this.noticeType_);
            }
            if (!getTradeIdBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(5, this.tradeId_);
            }
            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
        }

        /**
         * Equal only when all five fields and the unknown fields match. tradeId is compared as
         * text, whichever form each side has cached.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof SystemMessage.NoticeMessage)) {
                return super.equals(obj);
            }
            SystemMessage.NoticeMessage other = (SystemMessage.NoticeMessage) obj;

            boolean result = true;
            result = result && (getUid()
                    == other.getUid());
            result = result && (getRecType()
                    == other.getRecType());
            result = result && (getRecId()
                    == other.getRecId());
            result = result && (getNoticeType()
                    == other.getNoticeType());
            result = result && getTradeId()
                    .equals(other.getTradeId());
            result = result && this.unknownFields.equals(other.unknownFields);
            return result;
        }

        /**
         * Both long fields go through hashLong, while the int fields are added directly. Each step
         * multiplies by 37 before adding the field number and by 53 before adding the value,
         * matching the fields equals compares.
         */
        @Override
        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + UID_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashLong(
                    getUid());
            hash = (37 * hash) + RECTYPE_FIELD_NUMBER;
            hash = (53 * hash) + getRecType();
            hash = (37 * hash) + RECID_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashLong(
                    getRecId());
            hash = (37 * hash) + NOTICETYPE_FIELD_NUMBER;
            hash = (53 * hash) + getNoticeType();
            hash = (37 * hash) + TRADEID_FIELD_NUMBER;
            hash = (53 * hash) + getTradeId().hashCode();
            hash = (29 * hash) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        /**
         * Like the other types, these overloads throw InvalidProtocolBufferException on malformed
         * bytes, and an empty buffer gives an all-default notice.
         */
        public static SystemMessage.NoticeMessage parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SystemMessage.NoticeMessage parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static SystemMessage.NoticeMessage parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SystemMessage.NoticeMessage parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static SystemMessage.NoticeMessage parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SystemMessage.NoticeMessage parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static SystemMessage.NoticeMessage parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static SystemMessage.NoticeMessage parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then one notice, returning null when the stream has
         * already ended.
         */
        public static SystemMessage.NoticeMessage parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static SystemMessage.NoticeMessage parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Parses up to the stream's current limit. Push a limit first if other data follows the
         * notice on the same stream.
         */
        public static SystemMessage.NoticeMessage parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static SystemMessage.NoticeMessage parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public SystemMessage.NoticeMessage.Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Returns an empty builder from the default instance; no merge runs for it.
         */
        public static SystemMessage.NoticeMessage.Builder newBuilder() {
            return SystemMessage.NoticeMessage.DEFAULT_INSTANCE.toBuilder();
        }

        public static SystemMessage.NoticeMessage.Builder newBuilder(SystemMessage.NoticeMessage prototype) {
            return SystemMessage.NoticeMessage.DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public SystemMessage.NoticeMessage.Builder toBuilder() {
            // Skips the merge for the default instance, which has nothing to copy.
            return this == SystemMessage.NoticeMessage.DEFAULT_INSTANCE
                    ? new SystemMessage.NoticeMessage.Builder() : new SystemMessage.NoticeMessage.Builder().mergeFrom(this);
        }

        @Override
        protected SystemMessage.NoticeMessage.Builder newBuilderForType(
                BuilderParent parent) {
            SystemMessage.NoticeMessage.Builder builder = new SystemMessage.NoticeMessage.Builder(parent);
            return builder;
        }
        /**
         * Mutable and unsynchronized. Set any of the five fields, then call build for an immutable
         * notice; values copied into a built message do not follow later setter calls.
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements
                SystemMessage.NoticeMessageOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return SystemMessage.internal_static_com_network_protocol_link_body_NoticeMessage_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return SystemMessage.internal_static_com_network_protocol_link_body_NoticeMessage_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                SystemMessage.NoticeMessage.class, SystemMessage.NoticeMessage.Builder.class);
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
                if (SystemMessage.NoticeMessage.alwaysUseFieldBuilders) {
                }
            }
            /**
             * Resets every field to its proto3 default, and super.clear drops the unknown fields.
             */
            @Override
            public SystemMessage.NoticeMessage.Builder clear() {
                super.clear();
                this.uid_ = 0L;

                this.recType_ = 0;

                this.recId_ = 0L;

                this.noticeType_ = 0;

                this.tradeId_ = "";

                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return SystemMessage.internal_static_com_network_protocol_link_body_NoticeMessage_descriptor;
            }

            @Override
            public SystemMessage.NoticeMessage getDefaultInstanceForType() {
                return SystemMessage.NoticeMessage.getDefaultInstance();
            }

            @Override
            public SystemMessage.NoticeMessage build() {
                // isInitialized is always true for this type, so build returns what buildPartial
                // returns.
                SystemMessage.NoticeMessage result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies all five values into a new message. tradeId is shared by reference, and both
             * of its possible forms are immutable.
             */
            @Override
            public SystemMessage.NoticeMessage buildPartial() {
                SystemMessage.NoticeMessage result = new SystemMessage.NoticeMessage(this);
                result.uid_ = this.uid_;
                result.recType_ = this.recType_;
                result.recId_ = this.recId_;
                result.noticeType_ = this.noticeType_;
                result.tradeId_ = this.tradeId_;
                onBuilt();
                return result;
            }

            @Override
            public SystemMessage.NoticeMessage.Builder clone() {
                return super.clone();
            }

            @Override
            public SystemMessage.NoticeMessage.Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }
            @Override
            public SystemMessage.NoticeMessage.Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }
            @Override
            public SystemMessage.NoticeMessage.Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public SystemMessage.NoticeMessage.Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index,
                    Object value) {
                return super.setRepeatedField(field, index, value);
            }
            @Override
            public SystemMessage.NoticeMessage.Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }
            /**
             * A NoticeMessage takes the typed merge; any other Message is merged by reflection and
             * must have the same descriptor.
             */
            @Override
            public SystemMessage.NoticeMessage.Builder mergeFrom(Message other) {
                if (other instanceof SystemMessage.NoticeMessage) {
                    return mergeFrom((SystemMessage.NoticeMessage) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Copies each of the five fields only when it is non-default in other. Example: a
             * builder holding noticeType 2, merged with a notice holding noticeType 0 and uid 9,
             * ends with uid 9 and noticeType 2. To reset a field, use its clear method instead.
             */
            public SystemMessage.NoticeMessage.Builder mergeFrom(SystemMessage.NoticeMessage other) {
                if (other == SystemMessage.NoticeMessage.getDefaultInstance()) {
                    return this;
                }
                if (other.getUid() != 0L) {
                    setUid(other.getUid());
                }
                if (other.getRecType() != 0) {
                    setRecType(other.getRecType());
                }
                if (other.getRecId() != 0L) {
                    setRecId(other.getRecId());
                }
                if (other.getNoticeType() != 0) {
                    setNoticeType(other.getNoticeType());
                }
                if (!other.getTradeId().isEmpty()) {
                    // Copies the raw reference, so no UTF-8 conversion happens during the merge.
                    this.tradeId_ = other.tradeId_;
                    onChanged();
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
             * Parses a whole notice before merging. After a failure, the fields read before the
             * error have already been merged into this builder.
             */
            @Override
            public SystemMessage.NoticeMessage.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                SystemMessage.NoticeMessage parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (SystemMessage.NoticeMessage) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private long uid_ ;

            public long getUid() {
                return this.uid_;
            }

            /**
             * Accepts any long; a negative uid is written as a large unsigned value using ten
             * varint bytes.
             */
            public SystemMessage.NoticeMessage.Builder setUid(long value) {

                this.uid_ = value;
                onChanged();
                return this;
            }

            public SystemMessage.NoticeMessage.Builder clearUid() {

                this.uid_ = 0L;
                onChanged();
                return this;
            }

            private int recType_ ;

            public int getRecType() {
                return this.recType_;
            }

            /**
             * No range check: a value outside the meanings listed on getRecType is stored and sent
             * unchanged.
             */
            public SystemMessage.NoticeMessage.Builder setRecType(int value) {

                this.recType_ = value;
                onChanged();
                return this;
            }

            public SystemMessage.NoticeMessage.Builder clearRecType() {

                this.recType_ = 0;
                onChanged();
                return this;
            }

            private long recId_ ;

            public long getRecId() {
                return this.recId_;
            }

            /**
             * Any long is accepted, with the same unsigned wire treatment as uid.
             */
            public SystemMessage.NoticeMessage.Builder setRecId(long value) {

                this.recId_ = value;
                onChanged();
                return this;
            }

            public SystemMessage.NoticeMessage.Builder clearRecId() {

                this.recId_ = 0L;
                onChanged();
                return this;
            }

            private int noticeType_ ;

            public int getNoticeType() {
                return this.noticeType_;
            }

            /**
             * No range check: the meaning of a value depends on the command carrying the notice,
             * so the builder stores whatever number it is given.
             */
            public SystemMessage.NoticeMessage.Builder setNoticeType(int value) {

                this.noticeType_ = value;
                onChanged();
                return this;
            }

            public SystemMessage.NoticeMessage.Builder clearNoticeType() {

                this.noticeType_ = 0;
                onChanged();
                return this;
            }

            /**
             * Plain String-or-ByteString cache, converted by the two getters below.
             */
            private Object tradeId_ = "";

            /**
             * Decodes and caches bytes that came from setTradeIdBytes or a mergeFrom; a String is
             * returned directly.
             */
            public String getTradeId() {
                Object ref = this.tradeId_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.tradeId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * Encodes and caches a String, replacing it with its UTF-8 bytes.
             */
            public ByteString
            getTradeIdBytes() {
                Object ref = this.tradeId_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    this.tradeId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * A null value throws NullPointerException, as in all generated setters.
             */
            public SystemMessage.NoticeMessage.Builder setTradeId(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                this.tradeId_ = value;
                onChanged();
                return this;
            }

            /**
             * Takes the empty string from the default instance, so the cleared value always
             * matches the message default.
             */
            public SystemMessage.NoticeMessage.Builder clearTradeId() {

                this.tradeId_ = getDefaultInstance().getTradeId();
                onChanged();
                return this;
            }

            /**
             * checkByteStringIsUtf8 throws IllegalArgumentException on invalid UTF-8, matching
             * what parsing would reject.
             */
            public SystemMessage.NoticeMessage.Builder setTradeIdBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                this.tradeId_ = value;
                onChanged();
                return this;
            }

            /**
             * Replaces the whole unknown-field set, while mergeUnknownFields below combines the
             * given set with the one held.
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
         * All-default notice created once during class initialization, compared by identity in
         * newBuilder, toBuilder and mergeFrom.
         */
        private static final SystemMessage.NoticeMessage DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new SystemMessage.NoticeMessage();
        }

        public static SystemMessage.NoticeMessage getDefaultInstance() {
            return SystemMessage.NoticeMessage.DEFAULT_INSTANCE;
        }

        /**
         * Stateless parser shared by every notice parse entry point; it only calls the parsing
         * constructor.
         */
        private static final Parser<SystemMessage.NoticeMessage> PARSER = new AbstractParser<SystemMessage.NoticeMessage>() {
            @Override
            public SystemMessage.NoticeMessage parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new SystemMessage.NoticeMessage(input,
                        extensionRegistry);
            }
        };

        public static Parser<NoticeMessage> parser() {
            return PARSER;
        }

        @Override
        public Parser<SystemMessage.NoticeMessage> getParserForType() {
            return PARSER;
        }

        @Override
        public SystemMessage.NoticeMessage getDefaultInstanceForType() {
            return SystemMessage.NoticeMessage.DEFAULT_INSTANCE;
        }
    }

    /**
     * Per-message descriptors and accessor tables, assigned once by the static block below. The
     * nested classes read them from getDescriptor and internalGetFieldAccessorTable.
     */
    private static final Descriptors.Descriptor
            internal_static_com_network_protocol_link_body_ConnectAuthReq_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable
            internal_static_com_network_protocol_link_body_ConnectAuthReq_fieldAccessorTable;
    private static final Descriptors.Descriptor
            internal_static_com_network_protocol_link_body_ConnectAuthAck_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable
            internal_static_com_network_protocol_link_body_ConnectAuthAck_fieldAccessorTable;
    private static final Descriptors.Descriptor
            internal_static_com_network_protocol_link_body_NoticeMessage_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable
            internal_static_com_network_protocol_link_body_NoticeMessage_fieldAccessorTable;

    /**
     * Returns the file-level descriptor, which lists the three message types in the order the
     * schema declares them.
     */
    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }

    private static Descriptors.FileDescriptor
            descriptor;

    static {
        // The serialized descriptor of SystemMessage.proto (proto3, no dependencies).
        String[] descriptorData = {
                "\n\023SystemMessage.proto\022\036com.network.protocol.link.b" +
                        "ody\"1\n\016ConnectAuthReq\022\016\n\006userId\030\001 \001(" +
                        "\004\022\017\n\007tokenId\030\002 \001(\t\"\"\n\016ConnectAu" +
                        "thAck\022\020\n\010authType\030\001 \001(\r\"a\n\rNoticeMess" +
                        "age\022\013\n\003uid\030\001 \001(\004\022\017\n\007recType\030" +
                        "\002 \001(\r\022\r\n\005recId\030\003 \001(\004\022\022\n\nn" +
                        "oticeType\030\004 \001(\r\022\017\n\007tradeId\030\005 \001(" +
                        "\tb\006proto3"
        };
        // Builds the FileDescriptor from the serialized schema with an empty dependency array.
        // Data that fails descriptor validation throws here, during class initialization.
        descriptor = Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[]{
                        });
        // Indexes 0, 1 and 2 follow the order of the message declarations in the schema. If that
        // order changed without these indexes, each class would be bound to the wrong descriptor.
        internal_static_com_network_protocol_link_body_ConnectAuthReq_descriptor = getDescriptor().getMessageTypes().get(0);
        // The camel-case names become accessor names: "UserId" is looked up as getUserId and
        // setUserId on the message and Builder classes. Renaming a generated accessor without
        // updating this array breaks reflection on the first call.
        internal_static_com_network_protocol_link_body_ConnectAuthReq_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_network_protocol_link_body_ConnectAuthReq_descriptor,
                new String[]{"UserId", "TokenId",});
        internal_static_com_network_protocol_link_body_ConnectAuthAck_descriptor = getDescriptor().getMessageTypes().get(1);
        internal_static_com_network_protocol_link_body_ConnectAuthAck_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_network_protocol_link_body_ConnectAuthAck_descriptor,
                new String[]{"AuthType",});
        internal_static_com_network_protocol_link_body_NoticeMessage_descriptor = getDescriptor().getMessageTypes().get(2);
        // Lists the five notice fields in field-number order, matching the descriptor's field
        // list.
        internal_static_com_network_protocol_link_body_NoticeMessage_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_network_protocol_link_body_NoticeMessage_descriptor,
                new String[]{"Uid", "RecType", "RecId", "NoticeType", "TradeId",});
    }
}
