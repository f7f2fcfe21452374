/*
 * Models three proto3 messages on top of the protobuf runtime: a request with a user id, session
 * id and flag; an answer carrying a result code, user id and session id; and relay connection
 * details with host, port, credential and session id. Each type pairs an immutable message with a
 * mutable Builder and a static PARSER. Bytes become a message through PARSER, which runs a private
 * constructor that reads tags one at a time. A Builder gathers values, and buildPartial copies
 * them into a fresh instance. Serialization leaves out fields at zero or empty and appends unknown
 * fields kept from parsing, while the static block at the end builds the descriptor and accessor
 * tables that every getDescriptor and reflective call reads.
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
 * Call signalling bodies carried on the link. Written in the form protoc gives for
 * VoiceMessage.proto (proto3):
 * <pre>
 * message VoiceReq         { uint64 uid = 1; string sessionId = 2; uint32 isPrivate = 3; }
 * message VoiceAck         { uint32 ret = 1; uint64 uid = 2; string sessionId = 3; }
 * message VoiceConnectInfo { string host = 1; uint32 port = 2; string authId = 3; string sessionId = 4; }
 * </pre>
 */
public final class VoiceMessage {
    /**
     * Only a holder for the nested message types and the shared descriptor state, so it is never
     * instantiated.
     */
    private VoiceMessage() {}

    /**
     * No extensions are declared for these messages, so this adds nothing to the registry; it
     * keeps the usual registration entry point callable.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        // The cast picks the ExtensionRegistryLite overload. Without it, overload resolution would
        // choose this same method and recurse until the stack overflows.
        registerAllExtensions(
                (ExtensionRegistryLite) registry);
    }

    /**
     * Read-only view that both VoiceReq and its Builder implement, so code can read fields without
     * caring whether it holds a finished message or one still being built.
     */
    public interface VoiceReqOrBuilder extends
            MessageOrBuilder {
        long getUid();
        String getSessionId();
        ByteString getSessionIdBytes();
        int getIsPrivate();
    }

    /**
     * A call request: sent to call someone (SEND_VOICE_REQ), received for an incoming call
     * (RECEIVE_VOICE_REQ).
     */
    public static final class VoiceReq extends
            GeneratedMessageV3 implements
            VoiceReqOrBuilder {
        private static final long serialVersionUID = 0L;
        /**
         * Called from buildPartial. The superclass takes the builder's unknown fields, and
         * buildPartial then copies the three known fields in by hand.
         */
        private VoiceReq(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }
        /**
         * Starts every field at its proto3 default: sessionId_ as an empty string so getters never
         * meet null, and uid_ and isPrivate_ at Java's 0. DEFAULT_INSTANCE and the parsing
         * constructor both begin here.
         */
        private VoiceReq() {
            this.sessionId_ = "";
        }

        /**
         * Lets the runtime create a blank instance reflectively without going through a builder.
         */
        @Override
        protected Object newInstance(
                GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new VoiceReq();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }
        /**
         * Reads one VoiceReq from the stream, setting fields as their tags arrive, and stops at
         * end of input or at an end-group tag. A field seen twice keeps its last value, so uid 5
         * followed by uid 7 leaves 7.
         */
        private VoiceReq(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            // A null registry is rejected before any byte is consumed, so on that failure the
            // stream position is untouched.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 once the input is exhausted, and the first case turns that
                    // into the end of the loop.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // A tag packs the field number shifted left three bits with the wire type
                        // in the low bits: field 1 as a varint gives 1<<3|0 = 8.
                        case 8: {

                            // The unsigned 64-bit value lands in a signed long, so anything above
                            // Long.MAX_VALUE reads back as a negative number.
                            this.uid_ = input.readUInt64();
                            break;
                        }
                        // Field 2 with wire type 2, length-delimited, gives 2<<3|2 = 18.
                        case 18: {
                            // Malformed UTF-8 throws InvalidProtocolBufferException here, so a
                            // parsed message always holds a valid String and getSessionId never
                            // has to decode it.
                            String s = input.readStringRequireUtf8();

                            this.sessionId_ = s;
                            break;
                        }
                        // Field 3 as a varint gives 3<<3|0 = 24.
                        case 24: {

                            this.isPrivate_ = input.readUInt32();
                            break;
                        }
                        // Every other tag goes into the unknown set and is written back out by
                        // writeTo. That includes a known field sent with the wrong wire type, such
                        // as uid under tag 10. A false return means an end-group tag, which ends
                        // this message.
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
                // The partly filled message rides along on the exception, so Builder.mergeFrom can
                // keep what was read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Plain I/O errors are wrapped the same way, so callers of this constructor only
                // ever see InvalidProtocolBufferException.
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Runs on success and failure alike, so even an unfinished message carries a
                // non-null, built unknown-field set.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }
        /**
         * Returns the descriptor that the outer class's static block picked out as message type 0.
         * The first access forces that block to run.
         */
        public static final Descriptors.Descriptor
        getDescriptor() {
            return VoiceMessage.internal_static_com_network_protocol_link_body_VoiceReq_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            // The shared table is bound to these classes on first reflective use. That step maps
            // the names Uid, SessionId and IsPrivate onto the getters and setters here.
            return VoiceMessage.internal_static_com_network_protocol_link_body_VoiceReq_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            VoiceMessage.VoiceReq.class, VoiceMessage.VoiceReq.Builder.class);
        }

        /**
         * These numbers must match the tags the parsing constructor switches on and the numbers
         * passed in writeTo; changing one without the others breaks the wire format.
         */
        public static final int UID_FIELD_NUMBER = 1;
        private long uid_;

        /**
         * The callee when sent, the caller when received.
         */
        public long getUid() {
            return this.uid_;
        }

        public static final int SESSIONID_FIELD_NUMBER = 2;
        /**
         * Holds either a String or a ByteString, and both stand for the same text. It is volatile
         * so that a conversion made by one thread's getter is seen whole by another.
         */
        private volatile Object sessionId_;

        public String getSessionId() {
            // The field is read once into a local, so the type check and the cast look at the same
            // object even if another thread converts the field in between.
            Object ref = this.sessionId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                // Caches the decoded text so later calls skip UTF-8 decoding; only the stored form
                // changes, never the content.
                this.sessionId_ = s;
                return s;
            }
        }

        public ByteString
        getSessionIdBytes() {
            Object ref = this.sessionId_;
            if (ref instanceof String) {
                // Encodes once and caches the bytes. writeTo and getSerializedSize both call this
                // getter, so the string is encoded only once for both.
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                this.sessionId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int ISPRIVATE_FIELD_NUMBER = 3;
        private int isPrivate_;

        /**
         * 1 for a call from a private conversation.
         */
        public int getIsPrivate() {
            return this.isPrivate_;
        }


        /**
         * Caches the result of isInitialized: -1 means not yet checked, 0 false and 1 true.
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

            // With no required fields nothing can be missing, so the first call stores 1 and every
            // call returns true; 0 is never stored.
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // proto3 drops fields at their default, so a uid of 0 is never written and a reader
            // cannot tell it from a missing uid.
            if (this.uid_ != 0L) {
                output.writeUInt64(1, this.uid_);
            }
            // getSessionIdBytes both tests for emptiness and leaves the cached ByteString in
            // sessionId_, so writeString can write those bytes without encoding again.
            if (!getSessionIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 2, this.sessionId_);
            }
            if (this.isPrivate_ != 0) {
                output.writeUInt32(3, this.isPrivate_);
            }
            // Unknown fields follow the known ones, so fields this code does not know survive a
            // parse and a re-send.
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // memoizedSize starts at -1, meaning not yet computed. Caching is valid because a
            // built message never changes.
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }

            // Worked size: uid 300 costs 1 tag byte plus 2 varint bytes; sessionId "abc" costs 1
            // tag byte, 1 length byte and 3 data bytes; isPrivate 1 costs 2 bytes; so 3 + 5 + 2 =
            // 10 bytes.
            size = 0;
            if (this.uid_ != 0L) {
                size += CodedOutputStream
                        .computeUInt64Size(1, this.uid_);
            }
            if (!getSessionIdBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(2, this.sessionId_);
            }
            if (this.isPrivate_ != 0) {
                size += CodedOutputStream
                        .computeUInt32Size(3, this.isPrivate_);
            }
            // Unknown fields are counted too, matching what writeTo emits, so the result equals
            // the number of bytes written.
            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            // Objects of another class fall back to the library's generic comparison by descriptor
            // and field values.
            if (!(obj instanceof VoiceMessage.VoiceReq)) {
                return super.equals(obj);
            }
            VoiceMessage.VoiceReq other = (VoiceMessage.VoiceReq) obj;

            // Fields are compared one at a time, and the && chain stops work at the first
            // mismatch.
            boolean result = true;
            result = result && (getUid()
                    == other.getUid());
            // getSessionId decodes if needed, so a message holding a ByteString and one holding
            // the equal String compare as equal.
            result = result && getSessionId()
                    .equals(other.getSessionId());
            result = result && (getIsPrivate()
                    == other.getIsPrivate());
            // Unknown fields take part, so two requests with the same uid, session and flag but
            // different extra fields are not equal.
            result = result && this.unknownFields.equals(other.unknownFields);
            return result;
        }

        @Override
        public int hashCode() {
            // 0 marks the hash as not yet computed, so a message whose real hash is 0 simply
            // recomputes it on every call.
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            // Mixes the descriptor, each field number and each field value with small primes.
            // Equal messages share every one of these inputs, so they hash alike.
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + UID_FIELD_NUMBER;
            // Internal.hashLong XORs the long's high and low 32 bits: uid 1 gives 1, and uid
            // 1L<<32 also gives 1.
            hash = (53 * hash) + Internal.hashLong(
                    getUid());
            hash = (37 * hash) + SESSIONID_FIELD_NUMBER;
            hash = (53 * hash) + getSessionId().hashCode();
            hash = (37 * hash) + ISPRIVATE_FIELD_NUMBER;
            hash = (53 * hash) + getIsPrivate();
            hash = (29 * hash) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        /**
         * Each byte-source overload goes straight to PARSER and reports malformed or truncated
         * input as InvalidProtocolBufferException.
         */
        public static VoiceMessage.VoiceReq parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static VoiceMessage.VoiceReq parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static VoiceMessage.VoiceReq parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static VoiceMessage.VoiceReq parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static VoiceMessage.VoiceReq parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static VoiceMessage.VoiceReq parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Stream overloads go through parseWithIOException, which rethrows the stream's own
         * IOException in its own type instead of wrapping it.
         */
        public static VoiceMessage.VoiceReq parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static VoiceMessage.VoiceReq parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes, so several messages can
         * follow one another in one stream. At end of stream it returns null instead of a message.
         */
        public static VoiceMessage.VoiceReq parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static VoiceMessage.VoiceReq parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads from the CodedInputStream's current position up to its end or its current limit.
         */
        public static VoiceMessage.VoiceReq parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static VoiceMessage.VoiceReq parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public VoiceMessage.VoiceReq.Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Calling toBuilder on DEFAULT_INSTANCE returns an empty builder without doing any merge.
         */
        public static VoiceMessage.VoiceReq.Builder newBuilder() {
            return VoiceMessage.VoiceReq.DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Only the prototype's non-default fields are copied in, as the typed mergeFrom decides.
         */
        public static VoiceMessage.VoiceReq.Builder newBuilder(VoiceMessage.VoiceReq prototype) {
            return VoiceMessage.VoiceReq.DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public VoiceMessage.VoiceReq.Builder toBuilder() {
            // The default instance holds nothing worth copying, so it skips the merge; any other
            // message is copied field by field.
            return this == VoiceMessage.VoiceReq.DEFAULT_INSTANCE
                    ? new VoiceMessage.VoiceReq.Builder() : new VoiceMessage.VoiceReq.Builder().mergeFrom(this);
        }

        /**
         * Used when this message is built inside a parent builder; the parent then learns of each
         * change through onChanged.
         */
        @Override
        protected VoiceMessage.VoiceReq.Builder newBuilderForType(
                BuilderParent parent) {
            VoiceMessage.VoiceReq.Builder builder = new VoiceMessage.VoiceReq.Builder(parent);
            return builder;
        }
        /**
         * Mutable counterpart of VoiceReq. Setters change its own fields, and build copies them
         * into a new immutable message, leaving the builder usable for more edits.
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements
                VoiceMessage.VoiceReqOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return VoiceMessage.internal_static_com_network_protocol_link_body_VoiceReq_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return VoiceMessage.internal_static_com_network_protocol_link_body_VoiceReq_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                VoiceMessage.VoiceReq.class, VoiceMessage.VoiceReq.Builder.class);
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
                if (VoiceMessage.VoiceReq.alwaysUseFieldBuilders) {
                }
            }
            /**
             * super.clear drops the unknown fields; the lines after it return each known field to
             * its default.
             */
            @Override
            public VoiceMessage.VoiceReq.Builder clear() {
                super.clear();
                this.uid_ = 0L;

                this.sessionId_ = "";

                this.isPrivate_ = 0;

                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return VoiceMessage.internal_static_com_network_protocol_link_body_VoiceReq_descriptor;
            }

            @Override
            public VoiceMessage.VoiceReq getDefaultInstanceForType() {
                return VoiceMessage.VoiceReq.getDefaultInstance();
            }

            /**
             * isInitialized is always true for this type, so build never throws here and behaves
             * like buildPartial.
             */
            @Override
            public VoiceMessage.VoiceReq build() {
                VoiceMessage.VoiceReq result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public VoiceMessage.VoiceReq buildPartial() {
                // The message constructor takes the unknown fields; the known fields are copied
                // just after it.
                VoiceMessage.VoiceReq result = new VoiceMessage.VoiceReq(this);
                result.uid_ = this.uid_;
                // Copies the reference whether it is a String or a ByteString. Both are immutable,
                // so builder and message can share it.
                result.sessionId_ = this.sessionId_;
                result.isPrivate_ = this.isPrivate_;
                // onBuilt marks the builder clean, so that a later change is reported to any
                // parent again.
                onBuilt();
                return result;
            }

            @Override
            public VoiceMessage.VoiceReq.Builder clone() {
                return super.clone();
            }

            /**
             * These reflective methods delegate to the runtime, which reaches the typed accessors
             * through the FieldAccessorTable.
             */
            @Override
            public VoiceMessage.VoiceReq.Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }
            @Override
            public VoiceMessage.VoiceReq.Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }
            @Override
            public VoiceMessage.VoiceReq.Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public VoiceMessage.VoiceReq.Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index,
                    Object value) {
                return super.setRepeatedField(field, index, value);
            }
            @Override
            public VoiceMessage.VoiceReq.Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }
            /**
             * Another VoiceReq takes the typed fast path. Any other Message is merged reflectively
             * by descriptor, which throws if its type differs.
             */
            @Override
            public VoiceMessage.VoiceReq.Builder mergeFrom(Message other) {
                if (other instanceof VoiceMessage.VoiceReq) {
                    return mergeFrom((VoiceMessage.VoiceReq) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public VoiceMessage.VoiceReq.Builder mergeFrom(VoiceMessage.VoiceReq other) {
                // Merging the default instance would change nothing, so the method returns before
                // calling onChanged.
                if (other == VoiceMessage.VoiceReq.getDefaultInstance()) {
                    return this;
                }
                // Only non-default values overwrite. Merging uid 0 into a builder holding uid 9
                // leaves 9, so a merge can never clear a field.
                if (other.getUid() != 0L) {
                    setUid(other.getUid());
                }
                if (!other.getSessionId().isEmpty()) {
                    // The other message's stored form is shared directly, with no decoding or
                    // encoding.
                    this.sessionId_ = other.sessionId_;
                    onChanged();
                }
                if (other.getIsPrivate() != 0) {
                    setIsPrivate(other.getIsPrivate());
                }
                // Unknown fields from both sides are combined, not replaced.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Fills the builder from a stream. If parsing fails, the fields read so far are still
             * merged in before the exception leaves.
             */
            @Override
            public VoiceMessage.VoiceReq.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                VoiceMessage.VoiceReq parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // Recovers the unfinished message that the parsing constructor attached.
                    // unwrapIOException rethrows an underlying IOException in its own type when
                    // there is one.
                    parsedMessage = (VoiceMessage.VoiceReq) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        // Runs on both paths, so a failure still leaves the builder holding
                        // whatever was parsed. parsedMessage is null only if no message object was
                        // produced.
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Builder-side copy of the user id, 0 until set or merged.
             */
            private long uid_ ;

            public long getUid() {
                return this.uid_;
            }

            /**
             * Any long is accepted. A negative value goes on the wire as the matching unsigned
             * 64-bit number and reads back as the same long.
             */
            public VoiceMessage.VoiceReq.Builder setUid(long value) {

                this.uid_ = value;
                onChanged();
                return this;
            }

            /**
             * Has the same effect as setUid(0): the field is then left out of the output.
             */
            public VoiceMessage.VoiceReq.Builder clearUid() {

                this.uid_ = 0L;
                onChanged();
                return this;
            }

            /**
             * Like the message's field, this holds a String or a ByteString and converts between
             * them on demand.
             */
            private Object sessionId_ = "";

            /**
             * Decodes and caches a ByteString stored by setSessionIdBytes or shared by mergeFrom,
             * so repeated reads decode only once.
             */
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

            /**
             * Encodes a String once and keeps the bytes, so the builder's stored form flips to
             * match whichever getter ran last.
             */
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
            public VoiceMessage.VoiceReq.Builder setSessionId(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                this.sessionId_ = value;
                onChanged();
                return this;
            }

            public VoiceMessage.VoiceReq.Builder clearSessionId() {

                // Takes the default instance's empty string, so the field is no longer written.
                this.sessionId_ = getDefaultInstance().getSessionId();
                onChanged();
                return this;
            }

            public VoiceMessage.VoiceReq.Builder setSessionIdBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Bytes that are not valid UTF-8 make this throw, keeping the same rule the parser
                // enforces with readStringRequireUtf8.
                checkByteStringIsUtf8(value);

                this.sessionId_ = value;
                onChanged();
                return this;
            }

            /**
             * Builder-side copy of the flag, 0 until set or merged.
             */
            private int isPrivate_ ;

            public int getIsPrivate() {
                return this.isPrivate_;
            }

            /**
             * There is no range check. A negative int is written as a large unsigned 32-bit
             * varint, with -1 taking five bytes, and it reads back as -1.
             */
            public VoiceMessage.VoiceReq.Builder setIsPrivate(int value) {

                this.isPrivate_ = value;
                onChanged();
                return this;
            }

            public VoiceMessage.VoiceReq.Builder clearIsPrivate() {

                this.isPrivate_ = 0;
                onChanged();
                return this;
            }

            /**
             * Replaces the whole unknown-field set. mergeUnknownFields below adds to the set
             * instead.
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
         * The shared empty VoiceReq. getDefaultInstance returns it, newBuilder starts from it, and
         * mergeFrom compares against it by identity.
         */
        private static final VoiceMessage.VoiceReq DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new VoiceMessage.VoiceReq();
        }

        public static VoiceMessage.VoiceReq getDefaultInstance() {
            return VoiceMessage.VoiceReq.DEFAULT_INSTANCE;
        }

        private static final Parser<VoiceMessage.VoiceReq> PARSER = new AbstractParser<VoiceMessage.VoiceReq>() {
            @Override
            public VoiceMessage.VoiceReq parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                // parsePartialFrom runs the stream constructor. The runtime's parseFrom variants
                // then check isInitialized, which always passes for this type.
                return new VoiceMessage.VoiceReq(input,
                        extensionRegistry);
            }
        };

        /**
         * Returns the one static parser instance that every parseFrom overload above also uses.
         */
        public static Parser<VoiceReq> parser() {
            return PARSER;
        }

        @Override
        public Parser<VoiceMessage.VoiceReq> getParserForType() {
            return PARSER;
        }

        @Override
        public VoiceMessage.VoiceReq getDefaultInstanceForType() {
            return VoiceMessage.VoiceReq.DEFAULT_INSTANCE;
        }
    }

    /**
     * Read view shared by VoiceAck and its Builder. Here ret is field 1 and uid field 2, unlike
     * VoiceReq, where uid is field 1.
     */
    public interface VoiceAckOrBuilder extends
            MessageOrBuilder {
        int getRet();
        long getUid();
        String getSessionId();
        ByteString getSessionIdBytes();
    }

    /**
     * The answer to an incoming call (RECEIVE_VOICE_ACK), or the server's news of a call
     * (SEND_VOICE_ACK).
     */
    public static final class VoiceAck extends
            GeneratedMessageV3 implements
            VoiceAckOrBuilder {
        private static final long serialVersionUID = 0L;
        /**
         * Called from buildPartial, which copies ret_, uid_ and sessionId_ after the runtime has
         * taken the unknown fields.
         */
        private VoiceAck(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }
        /**
         * Only sessionId_ needs a starting value; ret_ and uid_ start at 0.
         */
        private VoiceAck() {
            this.sessionId_ = "";
        }

        @Override
        protected Object newInstance(
                GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new VoiceAck();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }
        /**
         * Uses the same loop as VoiceReq, but the numbering differs: ret is field 1, uid field 2
         * and sessionId field 3, so the tags differ as well.
         */
        private VoiceAck(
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
                        // Field 1 as a varint gives 1<<3|0 = 8, which here means ret. VoiceReq
                        // bytes read as a VoiceAck would therefore put their uid into ret.
                        case 8: {

                            this.ret_ = input.readUInt32();
                            break;
                        }
                        // Field 2 as a varint gives 2<<3|0 = 16.
                        case 16: {

                            this.uid_ = input.readUInt64();
                            break;
                        }
                        // Field 3, length-delimited, gives 3<<3|2 = 26.
                        case 26: {
                            String s = input.readStringRequireUtf8();

                            this.sessionId_ = s;
                            break;
                        }
                        // Unrecognised tags are saved for writeTo. VoiceReq's tag 24, for one,
                        // would land here.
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
                // Carries the partial message out to Builder.mergeFrom.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Assigned in every outcome, so this message never holds a null unknown-field set.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }
        public static final Descriptors.Descriptor
        getDescriptor() {
            // Message type 1 in the file descriptor, the second one picked out by the outer static
            // block.
            return VoiceMessage.internal_static_com_network_protocol_link_body_VoiceAck_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return VoiceMessage.internal_static_com_network_protocol_link_body_VoiceAck_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            VoiceMessage.VoiceAck.class, VoiceMessage.VoiceAck.Builder.class);
        }

        /**
         * Numbers 1, 2 and 3 feed the tags in the parsing constructor, the writeTo calls and the
         * hash mix; all of these must stay in step.
         */
        public static final int RET_FIELD_NUMBER = 1;
        /**
         * Wire type uint32 stored in a Java int; values above Integer.MAX_VALUE read back as
         * negative numbers.
         */
        private int ret_;

        /**
         * Sent: 2 rejected or cancelled, 3 accepted, 4 busy.
         * Received: 1 peer offline, 2 rejected or ended, 3 accepted, 4 busy.
         */
        public int getRet() {
            return this.ret_;
        }

        public static final int UID_FIELD_NUMBER = 2;
        /**
         * Unsigned 64-bit on the wire, held here as a signed long.
         */
        private long uid_;

        /**
         * The other side of the call.
         */
        public long getUid() {
            return this.uid_;
        }

        public static final int SESSIONID_FIELD_NUMBER = 3;
        /**
         * Either a String or a ByteString, converted lazily by the two getters below. It is
         * volatile so that conversions are seen whole across threads.
         */
        private volatile Object sessionId_;

        public String getSessionId() {
            // Reading the field once into a local keeps the instanceof test and the cast on the
            // same object.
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
            // The encoded bytes replace the String, so the next writeTo or getSerializedSize does
            // not encode again.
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
         * The same three-state cache as VoiceReq: -1 unchecked, 0 false, 1 true.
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

            // No field is required, so this always ends up true.
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Worked output: ret 3, uid 42 and an empty session id give the bytes 08 03 10 2A,
            // four in all. The session id is left out because it is empty.
            if (this.ret_ != 0) {
                output.writeUInt32(1, this.ret_);
            }
            if (this.uid_ != 0L) {
                output.writeUInt64(2, this.uid_);
            }
            // The emptiness test also caches the ByteString that writeString then writes.
            if (!getSessionIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 3, this.sessionId_);
            }
            // Unknown fields go last, after all known fields.
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // A stored -1 means not yet computed; a built message never changes, so one
            // computation holds for the message's whole life.
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }

            // For ret 3 and uid 42, each field costs one tag byte plus one varint byte, so the
            // total is 2 + 2 = 4, matching the writeTo example.
            size = 0;
            if (this.ret_ != 0) {
                size += CodedOutputStream
                        .computeUInt32Size(1, this.ret_);
            }
            if (this.uid_ != 0L) {
                size += CodedOutputStream
                        .computeUInt64Size(2, this.uid_);
            }
            if (!getSessionIdBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(3, this.sessionId_);
            }
            // Includes unknown fields, so the sum matches what writeTo emits.
            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            // Anything that is not a VoiceAck goes to the library's generic comparison.
            if (!(obj instanceof VoiceMessage.VoiceAck)) {
                return super.equals(obj);
            }
            VoiceMessage.VoiceAck other = (VoiceMessage.VoiceAck) obj;

            boolean result = true;
            result = result && (getRet()
                    == other.getRet());
            result = result && (getUid()
                    == other.getUid());
            // Compares decoded text, so String and ByteString forms of the same id compare as
            // equal.
            result = result && getSessionId()
                    .equals(other.getSessionId());
            // Extra unknown data makes otherwise identical acks unequal.
            result = result && this.unknownFields.equals(other.unknownFields);
            return result;
        }

        @Override
        public int hashCode() {
            // A cached 0 is treated as not yet computed, so the rare real hash of 0 is rebuilt on
            // each call.
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + RET_FIELD_NUMBER;
            // ret is mixed in as its int value directly, while uid goes through Internal.hashLong
            // to fold its 64 bits into 32.
            hash = (53 * hash) + getRet();
            hash = (37 * hash) + UID_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashLong(
                    getUid());
            hash = (37 * hash) + SESSIONID_FIELD_NUMBER;
            hash = (53 * hash) + getSessionId().hashCode();
            hash = (29 * hash) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        /**
         * Byte-source overloads hand the data to PARSER and report bad input as
         * InvalidProtocolBufferException.
         */
        public static VoiceMessage.VoiceAck parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static VoiceMessage.VoiceAck parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static VoiceMessage.VoiceAck parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static VoiceMessage.VoiceAck parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static VoiceMessage.VoiceAck parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static VoiceMessage.VoiceAck parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Stream overloads keep the stream's own IOException type when reading fails.
         */
        public static VoiceMessage.VoiceAck parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static VoiceMessage.VoiceAck parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Expects a varint length before each message and reads only that many bytes. It returns
         * null when the stream is already at its end.
         */
        public static VoiceMessage.VoiceAck parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static VoiceMessage.VoiceAck parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static VoiceMessage.VoiceAck parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static VoiceMessage.VoiceAck parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public VoiceMessage.VoiceAck.Builder newBuilderForType() {
            return newBuilder();
        }

        public static VoiceMessage.VoiceAck.Builder newBuilder() {
            // An empty builder, since the default instance's toBuilder skips merging.
            return VoiceMessage.VoiceAck.DEFAULT_INSTANCE.toBuilder();
        }

        public static VoiceMessage.VoiceAck.Builder newBuilder(VoiceMessage.VoiceAck prototype) {
            // Copies only the non-default fields of the prototype.
            return VoiceMessage.VoiceAck.DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public VoiceMessage.VoiceAck.Builder toBuilder() {
            // Any instance other than the default is copied into a new builder through the typed
            // mergeFrom.
            return this == VoiceMessage.VoiceAck.DEFAULT_INSTANCE
                    ? new VoiceMessage.VoiceAck.Builder() : new VoiceMessage.VoiceAck.Builder().mergeFrom(this);
        }

        /**
         * Builder tied to a parent, which onChanged notifies of every edit.
         */
        @Override
        protected VoiceMessage.VoiceAck.Builder newBuilderForType(
                BuilderParent parent) {
            VoiceMessage.VoiceAck.Builder builder = new VoiceMessage.VoiceAck.Builder(parent);
            return builder;
        }
        /**
         * Mutable counterpart of VoiceAck. build copies its fields into a fresh immutable message
         * and leaves the builder usable for more edits.
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements
                VoiceMessage.VoiceAckOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return VoiceMessage.internal_static_com_network_protocol_link_body_VoiceAck_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return VoiceMessage.internal_static_com_network_protocol_link_body_VoiceAck_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                VoiceMessage.VoiceAck.class, VoiceMessage.VoiceAck.Builder.class);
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
                if (VoiceMessage.VoiceAck.alwaysUseFieldBuilders) {
                }
            }
            @Override
            public VoiceMessage.VoiceAck.Builder clear() {
                // super.clear resets the unknown fields; the three known fields are reset below
                // it.
                super.clear();
                this.ret_ = 0;

                this.uid_ = 0L;

                this.sessionId_ = "";

                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return VoiceMessage.internal_static_com_network_protocol_link_body_VoiceAck_descriptor;
            }

            @Override
            public VoiceMessage.VoiceAck getDefaultInstanceForType() {
                return VoiceMessage.VoiceAck.getDefaultInstance();
            }

            @Override
            public VoiceMessage.VoiceAck build() {
                // Never throws for this type, since isInitialized is always true.
                VoiceMessage.VoiceAck result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public VoiceMessage.VoiceAck buildPartial() {
                // The message constructor takes the unknown fields, and the known fields follow.
                VoiceMessage.VoiceAck result = new VoiceMessage.VoiceAck(this);
                result.ret_ = this.ret_;
                result.uid_ = this.uid_;
                // Shares the String or ByteString reference; both are immutable.
                result.sessionId_ = this.sessionId_;
                // Marks the builder clean for parent-change tracking.
                onBuilt();
                return result;
            }

            @Override
            public VoiceMessage.VoiceAck.Builder clone() {
                return super.clone();
            }

            @Override
            public VoiceMessage.VoiceAck.Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }
            @Override
            public VoiceMessage.VoiceAck.Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }
            @Override
            public VoiceMessage.VoiceAck.Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public VoiceMessage.VoiceAck.Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index,
                    Object value) {
                return super.setRepeatedField(field, index, value);
            }
            @Override
            public VoiceMessage.VoiceAck.Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }
            @Override
            public VoiceMessage.VoiceAck.Builder mergeFrom(Message other) {
                // A VoiceAck merges field by field. Any other Message goes through the reflective
                // merge, which throws on a different descriptor.
                if (other instanceof VoiceMessage.VoiceAck) {
                    return mergeFrom((VoiceMessage.VoiceAck) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Merging the ack ret 3, uid 0, sessionId "s1" into a builder holding ret 2, uid 8 and
             * an empty session gives ret 3, uid 8, sessionId "s1".
             */
            public VoiceMessage.VoiceAck.Builder mergeFrom(VoiceMessage.VoiceAck other) {
                if (other == VoiceMessage.VoiceAck.getDefaultInstance()) {
                    return this;
                }
                // A ret of 0 never overwrites, so a merge can move ret from 0 to 3 but never from
                // 3 back to 0.
                if (other.getRet() != 0) {
                    setRet(other.getRet());
                }
                if (other.getUid() != 0L) {
                    setUid(other.getUid());
                }
                if (!other.getSessionId().isEmpty()) {
                    // Shares the other message's stored form with no conversion.
                    this.sessionId_ = other.sessionId_;
                    onChanged();
                }
                // Unknown fields from both sides end up in the builder.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public VoiceMessage.VoiceAck.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Tracks the parsed message, or the partial one, so the finally block can merge it
                // in.
                VoiceMessage.VoiceAck parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // Keeps whatever fields were read before the error and rethrows any wrapped
                    // IOException in its own type.
                    parsedMessage = (VoiceMessage.VoiceAck) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    // Merges on success and on failure, so a failed parse still leaves earlier
                    // fields in the builder.
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Builder-side ret, 0 until set or merged.
             */
            private int ret_ ;

            public int getRet() {
                return this.ret_;
            }

            /**
             * Any int is kept; negative values are written as unsigned 32-bit. Only 0 drops out of
             * the output.
             */
            public VoiceMessage.VoiceAck.Builder setRet(int value) {

                this.ret_ = value;
                onChanged();
                return this;
            }

            public VoiceMessage.VoiceAck.Builder clearRet() {

                this.ret_ = 0;
                onChanged();
                return this;
            }

            /**
             * Builder-side uid, 0 until set or merged.
             */
            private long uid_ ;

            public long getUid() {
                return this.uid_;
            }

            /**
             * Any long is stored, and values of 0 are left out when the message is written.
             */
            public VoiceMessage.VoiceAck.Builder setUid(long value) {

                this.uid_ = value;
                onChanged();
                return this;
            }

            public VoiceMessage.VoiceAck.Builder clearUid() {

                this.uid_ = 0L;
                onChanged();
                return this;
            }

            /**
             * Starts as an empty string and may later hold either a String or a ByteString.
             */
            private Object sessionId_ = "";

            /**
             * Converts a ByteString to text once and keeps the text.
             */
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
                // Converts text to UTF-8 bytes once and keeps the bytes.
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
            public VoiceMessage.VoiceAck.Builder setSessionId(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                this.sessionId_ = value;
                onChanged();
                return this;
            }

            public VoiceMessage.VoiceAck.Builder clearSessionId() {

                // Resets to the default instance's empty string, so the id is no longer written.
                this.sessionId_ = getDefaultInstance().getSessionId();
                onChanged();
                return this;
            }

            public VoiceMessage.VoiceAck.Builder setSessionIdBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Rejects bytes that are not valid UTF-8, matching what the parser accepts.
                checkByteStringIsUtf8(value);

                this.sessionId_ = value;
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
         * The shared empty VoiceAck, compared by identity in mergeFrom and toBuilder.
         */
        private static final VoiceMessage.VoiceAck DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new VoiceMessage.VoiceAck();
        }

        public static VoiceMessage.VoiceAck getDefaultInstance() {
            return VoiceMessage.VoiceAck.DEFAULT_INSTANCE;
        }

        private static final Parser<VoiceMessage.VoiceAck> PARSER = new AbstractParser<VoiceMessage.VoiceAck>() {
            @Override
            public VoiceMessage.VoiceAck parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                // Reads through the stream constructor; the runtime's parseFrom then checks
                // isInitialized.
                return new VoiceMessage.VoiceAck(input,
                        extensionRegistry);
            }
        };

        /**
         * The single static parser behind every parseFrom overload of VoiceAck.
         */
        public static Parser<VoiceAck> parser() {
            return PARSER;
        }

        @Override
        public Parser<VoiceMessage.VoiceAck> getParserForType() {
            return PARSER;
        }

        @Override
        public VoiceMessage.VoiceAck getDefaultInstanceForType() {
            return VoiceMessage.VoiceAck.DEFAULT_INSTANCE;
        }
    }

    /**
     * Read view for VoiceConnectInfo and its Builder. Three of its four fields are strings, each
     * with both a String getter and a ByteString getter.
     */
    public interface VoiceConnectInfoOrBuilder extends
            MessageOrBuilder {
        String getHost();
        ByteString getHostBytes();
        int getPort();
        String getAuthId();
        ByteString getAuthIdBytes();
        String getSessionId();
        ByteString getSessionIdBytes();
    }

    /**
     * Where and how to join the voice relay once both sides are in the call (VOICE_CONNECT_INFO).
     */
    public static final class VoiceConnectInfo extends
            GeneratedMessageV3 implements
            VoiceConnectInfoOrBuilder {
        private static final long serialVersionUID = 0L;
        /**
         * Called from buildPartial, which copies all four fields after the runtime takes the
         * unknown fields.
         */
        private VoiceConnectInfo(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }
        /**
         * The three string fields start empty, so their getters never return null; port_ starts at
         * 0.
         */
        private VoiceConnectInfo() {
            this.host_ = "";
            this.authId_ = "";
            this.sessionId_ = "";
        }

        @Override
        protected Object newInstance(
                GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new VoiceConnectInfo();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }
        /**
         * Reads one VoiceConnectInfo, tag by tag, until end of input or an end-group tag. For
         * repeated fields the last value wins.
         */
        private VoiceConnectInfo(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            // Rejects a null registry before reading anything.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // A tag of 0 means the input is used up.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Field 1, length-delimited, gives 1<<3|2 = 10.
                        case 10: {
                            String s = input.readStringRequireUtf8();

                            this.host_ = s;
                            break;
                        }
                        // Field 2 as a varint gives 2<<3|0 = 16.
                        case 16: {

                            // Any uint32 is accepted, and nothing keeps the port within 0 to
                            // 65535, so 70000 parses unchanged.
                            this.port_ = input.readUInt32();
                            break;
                        }
                        // Field 3, length-delimited, gives 3<<3|2 = 26.
                        case 26: {
                            String s = input.readStringRequireUtf8();

                            this.authId_ = s;
                            break;
                        }
                        // Field 4, length-delimited, gives 4<<3|2 = 34.
                        case 34: {
                            String s = input.readStringRequireUtf8();

                            this.sessionId_ = s;
                            break;
                        }
                        // Other tags, or known numbers with a wrong wire type, are kept as unknown
                        // fields and re-emitted by writeTo.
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
                // Attaches the partial message so a builder can keep what was read.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Plain I/O failures become InvalidProtocolBufferException, which carries the
                // partial message.
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Runs on every path, so the partial message's unknown-field set is never null.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }
        public static final Descriptors.Descriptor
        getDescriptor() {
            // Message type 2, the third one picked out by the outer static block.
            return VoiceMessage.internal_static_com_network_protocol_link_body_VoiceConnectInfo_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            // Binds Host, Port, AuthId and SessionId to the accessors here on first reflective
            // use.
            return VoiceMessage.internal_static_com_network_protocol_link_body_VoiceConnectInfo_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            VoiceMessage.VoiceConnectInfo.class, VoiceMessage.VoiceConnectInfo.Builder.class);
        }

        /**
         * Field numbers 1 to 4 must agree with the tags in the parsing constructor and the numbers
         * in writeTo.
         */
        public static final int HOST_FIELD_NUMBER = 1;
        /**
         * Holds a String or a ByteString and switches form through the two getters. It is volatile
         * so conversions are seen whole across threads.
         */
        private volatile Object host_;

        /**
         * The voice relay's host.
         */
        public String getHost() {
            // Reads the field once so the type check and the cast agree.
            Object ref = this.host_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                // Keeps the decoded text so later reads do not decode again.
                this.host_ = s;
                return s;
            }
        }

        public ByteString
        getHostBytes() {
            Object ref = this.host_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                // Keeps the encoded bytes, which writeTo and getSerializedSize reuse.
                this.host_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int PORT_FIELD_NUMBER = 2;
        /**
         * Wire uint32 kept in an int with no range check.
         */
        private int port_;

        public int getPort() {
            return this.port_;
        }

        public static final int AUTHID_FIELD_NUMBER = 3;
        /**
         * Another String-or-ByteString holder, with the same lazy conversion as host_.
         */
        private volatile Object authId_;

        /**
         * This side's credential for ContentMessage.ConnectAuthReq.
         */
        public String getAuthId() {
            Object ref = this.authId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                // Decodes a ByteString once and caches the resulting String.
                String s = bs.toStringUtf8();
                this.authId_ = s;
                return s;
            }
        }

        public ByteString
        getAuthIdBytes() {
            Object ref = this.authId_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                // Caches the UTF-8 bytes for writing.
                this.authId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int SESSIONID_FIELD_NUMBER = 4;
        /**
         * The session id in either form, converted lazily like the other two string fields.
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


        /**
         * Three-state cache as in the other types; with no required fields it only ever becomes 1.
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
         * Writes fields in number order, each only when non-empty or non-zero, then the unknown
         * fields. A message carrying only a port writes just that tag and varint.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // The emptiness test also caches the bytes that writeString then uses.
            if (!getHostBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 1, this.host_);
            }
            if (this.port_ != 0) {
                output.writeUInt32(2, this.port_);
            }
            if (!getAuthIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 3, this.authId_);
            }
            if (!getSessionIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 4, this.sessionId_);
            }
            this.unknownFields.writeTo(output);
        }

        /**
         * The cached -1 means not yet computed; the result is kept for the message's lifetime.
         */
        @Override
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }

            // Worked size: host "h" costs 1 tag byte, 1 length byte and 1 data byte; port 8000
            // needs a two-byte varint plus its tag; so 3 + 3 = 6 bytes when the other fields are
            // empty.
            size = 0;
            if (!getHostBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(1, this.host_);
            }
            if (this.port_ != 0) {
                size += CodedOutputStream
                        .computeUInt32Size(2, this.port_);
            }
            if (!getAuthIdBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(3, this.authId_);
            }
            if (!getSessionIdBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(4, this.sessionId_);
            }
            // Adds unknown fields so the total matches writeTo byte for byte.
            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            // Non-VoiceConnectInfo objects go to the library's generic comparison.
            if (!(obj instanceof VoiceMessage.VoiceConnectInfo)) {
                return super.equals(obj);
            }
            VoiceMessage.VoiceConnectInfo other = (VoiceMessage.VoiceConnectInfo) obj;

            boolean result = true;
            // String fields compare by decoded text, whatever form each side holds.
            result = result && getHost()
                    .equals(other.getHost());
            result = result && (getPort()
                    == other.getPort());
            result = result && getAuthId()
                    .equals(other.getAuthId());
            result = result && getSessionId()
                    .equals(other.getSessionId());
            // Unknown fields must match too for two messages to be equal.
            result = result && this.unknownFields.equals(other.unknownFields);
            return result;
        }

        @Override
        public int hashCode() {
            // Returns the cached hash unless it is 0, which counts as not yet computed.
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            // Mixes the descriptor, each field number and each value with small primes, in the
            // same field order as equals.
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + HOST_FIELD_NUMBER;
            hash = (53 * hash) + getHost().hashCode();
            hash = (37 * hash) + PORT_FIELD_NUMBER;
            hash = (53 * hash) + getPort();
            hash = (37 * hash) + AUTHID_FIELD_NUMBER;
            hash = (53 * hash) + getAuthId().hashCode();
            hash = (37 * hash) + SESSIONID_FIELD_NUMBER;
            hash = (53 * hash) + getSessionId().hashCode();
            hash = (29 * hash) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        /**
         * Byte-source overloads delegate to PARSER and throw InvalidProtocolBufferException on bad
         * input.
         */
        public static VoiceMessage.VoiceConnectInfo parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static VoiceMessage.VoiceConnectInfo parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static VoiceMessage.VoiceConnectInfo parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static VoiceMessage.VoiceConnectInfo parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static VoiceMessage.VoiceConnectInfo parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static VoiceMessage.VoiceConnectInfo parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Stream overloads rethrow the stream's own IOException unchanged.
         */
        public static VoiceMessage.VoiceConnectInfo parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static VoiceMessage.VoiceConnectInfo parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads a varint length and then that many bytes; it returns null if the stream has
         * already ended.
         */
        public static VoiceMessage.VoiceConnectInfo parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static VoiceMessage.VoiceConnectInfo parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static VoiceMessage.VoiceConnectInfo parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static VoiceMessage.VoiceConnectInfo parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public VoiceMessage.VoiceConnectInfo.Builder newBuilderForType() {
            return newBuilder();
        }

        public static VoiceMessage.VoiceConnectInfo.Builder newBuilder() {
            // Starts from the default instance, whose toBuilder returns an empty builder.
            return VoiceMessage.VoiceConnectInfo.DEFAULT_INSTANCE.toBuilder();
        }

        public static VoiceMessage.VoiceConnectInfo.Builder newBuilder(VoiceMessage.VoiceConnectInfo prototype) {
            // Copies only the prototype's non-empty strings and non-zero port.
            return VoiceMessage.VoiceConnectInfo.DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public VoiceMessage.VoiceConnectInfo.Builder toBuilder() {
            // The default instance gets a bare builder; any other instance is merged into a new
            // one.
            return this == VoiceMessage.VoiceConnectInfo.DEFAULT_INSTANCE
                    ? new VoiceMessage.VoiceConnectInfo.Builder() : new VoiceMessage.VoiceConnectInfo.Builder().mergeFrom(this);
        }

        @Override
        protected VoiceMessage.VoiceConnectInfo.Builder newBuilderForType(
                BuilderParent parent) {
            VoiceMessage.VoiceConnectInfo.Builder builder = new VoiceMessage.VoiceConnectInfo.Builder(parent);
            return builder;
        }
        /**
         * Mutable counterpart of VoiceConnectInfo. build copies the four fields into a new
         * immutable message, and the builder stays usable.
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements
                VoiceMessage.VoiceConnectInfoOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return VoiceMessage.internal_static_com_network_protocol_link_body_VoiceConnectInfo_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return VoiceMessage.internal_static_com_network_protocol_link_body_VoiceConnectInfo_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                VoiceMessage.VoiceConnectInfo.class, VoiceMessage.VoiceConnectInfo.Builder.class);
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
                if (VoiceMessage.VoiceConnectInfo.alwaysUseFieldBuilders) {
                }
            }
            @Override
            public VoiceMessage.VoiceConnectInfo.Builder clear() {
                // super.clear drops unknown fields; the four known fields return to empty or 0
                // below.
                super.clear();
                this.host_ = "";

                this.port_ = 0;

                this.authId_ = "";

                this.sessionId_ = "";

                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return VoiceMessage.internal_static_com_network_protocol_link_body_VoiceConnectInfo_descriptor;
            }

            @Override
            public VoiceMessage.VoiceConnectInfo getDefaultInstanceForType() {
                return VoiceMessage.VoiceConnectInfo.getDefaultInstance();
            }

            @Override
            public VoiceMessage.VoiceConnectInfo build() {
                // isInitialized is always true here, so build never throws.
                VoiceMessage.VoiceConnectInfo result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public VoiceMessage.VoiceConnectInfo buildPartial() {
                // The message constructor takes the unknown fields; the four known fields are
                // copied next.
                VoiceMessage.VoiceConnectInfo result = new VoiceMessage.VoiceConnectInfo(this);
                result.host_ = this.host_;
                result.port_ = this.port_;
                // Shares the immutable String or ByteString reference as is.
                result.authId_ = this.authId_;
                result.sessionId_ = this.sessionId_;
                // Marks the builder clean so the next edit notifies any parent again.
                onBuilt();
                return result;
            }

            @Override
            public VoiceMessage.VoiceConnectInfo.Builder clone() {
                return super.clone();
            }

            @Override
            public VoiceMessage.VoiceConnectInfo.Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }
            @Override
            public VoiceMessage.VoiceConnectInfo.Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }
            @Override
            public VoiceMessage.VoiceConnectInfo.Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public VoiceMessage.VoiceConnectInfo.Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index,
                    Object value) {
                return super.setRepeatedField(field, index, value);
            }
            @Override
            public VoiceMessage.VoiceConnectInfo.Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }
            @Override
            public VoiceMessage.VoiceConnectInfo.Builder mergeFrom(Message other) {
                // Same-type merges take the typed path; other Messages merge reflectively and
                // throw on a descriptor mismatch.
                if (other instanceof VoiceMessage.VoiceConnectInfo) {
                    return mergeFrom((VoiceMessage.VoiceConnectInfo) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public VoiceMessage.VoiceConnectInfo.Builder mergeFrom(VoiceMessage.VoiceConnectInfo other) {
                // The default instance holds nothing to merge, so the method returns at once.
                if (other == VoiceMessage.VoiceConnectInfo.getDefaultInstance()) {
                    return this;
                }
                // An empty host never replaces a set one, so a merge cannot clear the host.
                if (!other.getHost().isEmpty()) {
                    this.host_ = other.host_;
                    onChanged();
                }
                // A port of 0 is skipped, so merging port 0 into a builder holding 5060 keeps
                // 5060.
                if (other.getPort() != 0) {
                    setPort(other.getPort());
                }
                // A non-empty credential replaces the current one, shared in its stored form.
                if (!other.getAuthId().isEmpty()) {
                    this.authId_ = other.authId_;
                    onChanged();
                }
                if (!other.getSessionId().isEmpty()) {
                    this.sessionId_ = other.sessionId_;
                    onChanged();
                }
                // Unknown fields from the other message are added to the builder's set.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public VoiceMessage.VoiceConnectInfo.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Holds the parsed or partial message for the finally block.
                VoiceMessage.VoiceConnectInfo parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // Keeps the partial result and rethrows an underlying IOException in its own
                    // type.
                    parsedMessage = (VoiceMessage.VoiceConnectInfo) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    // Merges whatever was parsed even when an exception is on its way out.
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Starts empty; may hold a String or a ByteString.
             */
            private Object host_ = "";

            /**
             * Turns a stored ByteString into text once and caches it.
             */
            public String getHost() {
                Object ref = this.host_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.host_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getHostBytes() {
                // Turns stored text into UTF-8 bytes once and caches them.
                Object ref = this.host_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    this.host_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * A null value throws NullPointerException, as in all generated setters.
             */
            public VoiceMessage.VoiceConnectInfo.Builder setHost(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                // Stores the String directly; conversion to bytes happens only when a bytes getter
                // asks.
                this.host_ = value;
                onChanged();
                return this;
            }

            public VoiceMessage.VoiceConnectInfo.Builder clearHost() {

                // Resets to the default instance's empty host, which is then left out of the
                // output.
                this.host_ = getDefaultInstance().getHost();
                onChanged();
                return this;
            }

            public VoiceMessage.VoiceConnectInfo.Builder setHostBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Rejects bytes that are not valid UTF-8, the same rule the parser applies.
                checkByteStringIsUtf8(value);

                this.host_ = value;
                onChanged();
                return this;
            }

            /**
             * Builder-side port, 0 until set or merged.
             */
            private int port_ ;

            public int getPort() {
                return this.port_;
            }

            /**
             * Stores any int with no range check; values outside 0 to 65535 go on the wire as
             * given.
             */
            public VoiceMessage.VoiceConnectInfo.Builder setPort(int value) {

                this.port_ = value;
                onChanged();
                return this;
            }

            /**
             * Back to 0, which writeTo then leaves out.
             */
            public VoiceMessage.VoiceConnectInfo.Builder clearPort() {

                this.port_ = 0;
                onChanged();
                return this;
            }

            /**
             * Credential in either form, converted on demand.
             */
            private Object authId_ = "";

            /**
             * Decodes a stored ByteString once and keeps the String.
             */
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
                // Encodes a stored String once and keeps the bytes.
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
            public VoiceMessage.VoiceConnectInfo.Builder setAuthId(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                this.authId_ = value;
                onChanged();
                return this;
            }

            public VoiceMessage.VoiceConnectInfo.Builder clearAuthId() {

                // Resets to the default's empty string, so the credential is not written.
                this.authId_ = getDefaultInstance().getAuthId();
                onChanged();
                return this;
            }

            public VoiceMessage.VoiceConnectInfo.Builder setAuthIdBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Bytes must be valid UTF-8 or this throws.
                checkByteStringIsUtf8(value);

                this.authId_ = value;
                onChanged();
                return this;
            }

            /**
             * Session id in either form, starting empty.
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
            public VoiceMessage.VoiceConnectInfo.Builder setSessionId(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                this.sessionId_ = value;
                onChanged();
                return this;
            }

            public VoiceMessage.VoiceConnectInfo.Builder clearSessionId() {

                // Resets to the default's empty string, so the id is not written.
                this.sessionId_ = getDefaultInstance().getSessionId();
                onChanged();
                return this;
            }

            public VoiceMessage.VoiceConnectInfo.Builder setSessionIdBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Invalid UTF-8 is refused before the value is stored.
                checkByteStringIsUtf8(value);

                this.sessionId_ = value;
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
         * The shared empty VoiceConnectInfo, compared by identity in mergeFrom and toBuilder.
         */
        private static final VoiceMessage.VoiceConnectInfo DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new VoiceMessage.VoiceConnectInfo();
        }

        public static VoiceMessage.VoiceConnectInfo getDefaultInstance() {
            return VoiceMessage.VoiceConnectInfo.DEFAULT_INSTANCE;
        }

        private static final Parser<VoiceMessage.VoiceConnectInfo> PARSER = new AbstractParser<VoiceMessage.VoiceConnectInfo>() {
            @Override
            public VoiceMessage.VoiceConnectInfo parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                // Builds through the stream constructor; the runtime's parseFrom then checks
                // isInitialized.
                return new VoiceMessage.VoiceConnectInfo(input,
                        extensionRegistry);
            }
        };

        /**
         * The single static parser behind every VoiceConnectInfo parse method.
         */
        public static Parser<VoiceConnectInfo> parser() {
            return PARSER;
        }

        @Override
        public Parser<VoiceMessage.VoiceConnectInfo> getParserForType() {
            return PARSER;
        }

        @Override
        public VoiceMessage.VoiceConnectInfo getDefaultInstanceForType() {
            return VoiceMessage.VoiceConnectInfo.DEFAULT_INSTANCE;
        }
    }

    /**
     * Per-type descriptors and accessor tables, filled once by the static block below and read by
     * each type's getDescriptor and internalGetFieldAccessorTable.
     */
    private static final Descriptors.Descriptor
            internal_static_com_network_protocol_link_body_VoiceReq_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable
            internal_static_com_network_protocol_link_body_VoiceReq_fieldAccessorTable;
    private static final Descriptors.Descriptor
            internal_static_com_network_protocol_link_body_VoiceAck_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable
            internal_static_com_network_protocol_link_body_VoiceAck_fieldAccessorTable;
    private static final Descriptors.Descriptor
            internal_static_com_network_protocol_link_body_VoiceConnectInfo_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable
            internal_static_com_network_protocol_link_body_VoiceConnectInfo_fieldAccessorTable;

    /**
     * The file-level descriptor from which the three message descriptors are taken.
     */
    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }

    /**
     * Not final, because the static block assigns it from the built descriptor data.
     */
    private static Descriptors.FileDescriptor
            descriptor;

    static {
        // The serialized descriptor of VoiceMessage.proto (proto3, no dependencies).
        String[] descriptorData = {
                "\n\022VoiceMessage.proto\022\036com.network.protocol.link.bo" +
                        "dy\"=\n\010VoiceReq\022\013\n\003uid\030\001 \001(\004\022\021" +
                        "\n\tsessionId\030\002 \001(\t\022\021\n\tisPrivate\030\003 \001" +
                        "(\r\"7\n\010VoiceAck\022\013\n\003ret\030\001 \001(\r\022\013" +
                        "\n\003uid\030\002 \001(\004\022\021\n\tsessionId\030\003 \001" +
                        "(\t\"Q\n\020VoiceConnectInfo\022\014\n\004host\030\001 \001(" +
                        "\t\022\014\n\004port\030\002 \001(\r\022\016\n\006authId\030" +
                        "\003 \001(\t\022\021\n\tsessionId\030\004 \001(\tb\006proto3"
        };
        // Builds the file descriptor from the serialized data with an empty dependency list. The
        // data must agree with these classes, or class initialization fails.
        descriptor = Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[]{
                        });
        // Index 0 is the first message type in the data. The indices 0, 1 and 2 follow declaration
        // order, so reordering the messages would pair each class with the wrong descriptor.
        internal_static_com_network_protocol_link_body_VoiceReq_descriptor = getDescriptor().getMessageTypes().get(0);
        // The names follow field order, and the runtime derives accessor names from them, such as
        // getUid and setSessionId, so each must match a method defined above.
        internal_static_com_network_protocol_link_body_VoiceReq_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_network_protocol_link_body_VoiceReq_descriptor,
                new String[]{"Uid", "SessionId", "IsPrivate",});
        // Index 1 is the second declared message, VoiceAck.
        internal_static_com_network_protocol_link_body_VoiceAck_descriptor = getDescriptor().getMessageTypes().get(1);
        // Ret, Uid and SessionId map to VoiceAck's getRet, getUid and getSessionId and their
        // builder setters.
        internal_static_com_network_protocol_link_body_VoiceAck_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_network_protocol_link_body_VoiceAck_descriptor,
                new String[]{"Ret", "Uid", "SessionId",});
        // Index 2 is the third declared message, VoiceConnectInfo.
        internal_static_com_network_protocol_link_body_VoiceConnectInfo_descriptor = getDescriptor().getMessageTypes().get(2);
        // Four names, one per field in number order, which the runtime matches to the host, port,
        // authId and sessionId accessors.
        internal_static_com_network_protocol_link_body_VoiceConnectInfo_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_network_protocol_link_body_VoiceConnectInfo_descriptor,
                new String[]{"Host", "Port", "AuthId", "SessionId",});
    }
}
