/*
 * Holds a four-field header message, its builder and its binary codec, built on the Protocol
 * Buffers runtime. Parsing starts from any static parseFrom overload, which hands the bytes to the
 * shared PARSER; the parser calls the streaming constructor, which reads tagged varints into
 * checkCode_, cmdType_, messageId_ and isPrivate_ and keeps any other tags as unknown fields.
 * Writing goes the other way through writeTo and getSerializedSize, which both skip every field
 * equal to zero. New values are set on a Builder and copied into a message instance by
 * buildPartial. The static block at the end builds the descriptor and field accessor table that
 * reflection, hashCode and the builders read, so it must run before any of them.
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

public final class HeaderMessage {
    private HeaderMessage() {}
    /**
     * No extensions are declared for this message set, so registering them adds nothing to the
     * registry.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    /**
     * Delegates to the lite overload, since a full ExtensionRegistry is also an
     * ExtensionRegistryLite.
     */
    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        registerAllExtensions(
                (ExtensionRegistryLite) registry);
    }
    /**
     * Read view shared by the message and its Builder, so callers can read the four values from
     * either one without building first.
     */
    public interface ItalkMindHeaderOrBuilder extends
        MessageOrBuilder {
        int getCheckCode();
        int getCmdType();
        long getMessageId();
        int getIsPrivate();
    }
    /**
     * Message object holding the four header values; an instance is filled once, either by the
     * parsing constructor or by Builder.buildPartial, and has no setters afterwards.
     */
    public static final class ItalkMindHeader extends
            GeneratedMessageV3 implements
            ItalkMindHeaderOrBuilder {
        private static final long serialVersionUID = 0L;
        /**
         * Passing the builder to the superclass carries over its unknown fields; buildPartial
         * copies the four values in afterwards.
         */
        private ItalkMindHeader(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }
        /**
         * Leaves all four fields at zero, which the default instance and newInstance rely on.
         */
        private ItalkMindHeader() {
        }

        @Override
        protected Object newInstance(
                GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new ItalkMindHeader();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }
        /**
         * Reads one message from the stream until the input ends or parseUnknownField reports a
         * group end, replacing the zero defaults with whatever values arrive.
         */
        private ItalkMindHeader(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            // A null registry is refused up front, before any bytes are consumed.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                // Fields may arrive in any order and may repeat; a repeated tag overwrites the
                // earlier value, so the last occurrence wins.
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        // readTag returns 0 at the end of the input, which ends the loop normally.
                        case 0:
                            done = true;
                            break;
                        // Each tag is (field number << 3) | wire type, and all four fields use
                        // wire type 0 (varint): field 1 gives 8, field 2 gives 16, field 3 gives 3
                        // << 3 = 24, field 4 gives 32. A field sent with another wire type gets a
                        // different tag, falls to default and is kept as unknown.
                        case 8: {

                            // A uint32 is held in a Java int, so wire values of 2^31 or more read
                            // back negative; for example 4294967295 becomes -1.
                            checkCode_ = input.readUInt32();
                            break;
                        }
                        case 16: {

                            cmdType_ = input.readUInt32();
                            break;
                        }
                        case 24: {

                            // A uint64 is held in a long, so message ids of 2^63 or more read back
                            // negative.
                            messageId_ = input.readUInt64();
                            break;
                        }
                        case 32: {

                            isPrivate_ = input.readUInt32();
                            break;
                        }
                        // Unrecognized tags are copied into unknownFields so writeTo can emit them
                        // again; a false return means an end-group tag, which stops reading.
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
                // Attaches the partly filled message so callers such as Builder.mergeFrom can
                // still recover the fields read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Plain I/O failures are wrapped so this constructor only throws
                // InvalidProtocolBufferException, still carrying the partial message.
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Runs on success and failure alike, so even a partial message ends with its
                // unknown fields set.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }
        public static final Descriptors.Descriptor
        getDescriptor() {
            return HeaderMessage.internal_static_com_network_protocol_link_body_ItalkMindHeader_descriptor;
        }

        /**
         * Reflection accessors are bound lazily here, on first use, against the table built in the
         * outer static block.
         */
        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return HeaderMessage.internal_static_com_network_protocol_link_body_ItalkMindHeader_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            HeaderMessage.ItalkMindHeader.class, HeaderMessage.ItalkMindHeader.Builder.class);
        }

        /**
         * These field numbers match the tags read by the parsing constructor and written by
         * writeTo; changing one makes already encoded data read into the wrong field.
         */
        public static final int CHECKCODE_FIELD_NUMBER = 1;
        private int checkCode_;

        public int getCheckCode() {
            return this.checkCode_;
        }


        public static final int CMDTYPE_FIELD_NUMBER = 2;
        private int cmdType_;

        public int getCmdType() {
            return this.cmdType_;
        }


        public static final int MESSAGEID_FIELD_NUMBER = 3;
        private long messageId_;

        public long getMessageId() {
            return this.messageId_;
        }


        public static final int ISPRIVATE_FIELD_NUMBER = 4;
        private int isPrivate_;

        public int getIsPrivate() {
            return this.isPrivate_;
        }

        /**
         * Cache for isInitialized: -1 not yet checked, 1 true, 0 false.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * The message has no required fields, so the check can only succeed; the first call
         * records 1 so later calls return at once.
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
         * Fields go out in order 1 to 4; zero values are omitted, the proto3 default, so a reader
         * that finds no tag for a field sees 0 again.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Example: checkCode 0 and cmdType 5 with the rest zero writes only tag byte 16 and
            // then byte 5, two bytes in all.
            if (this.checkCode_ != 0) {
                output.writeUInt32(1, this.checkCode_);
            }
            if (this.cmdType_ != 0) {
                output.writeUInt32(2, this.cmdType_);
            }
            if (this.messageId_ != 0L) {
                output.writeUInt64(3, this.messageId_);
            }
            if (this.isPrivate_ != 0) {
                output.writeUInt32(4, this.isPrivate_);
            }
            // Unknown fields kept from parsing are appended after the known ones, so data this
            // class cannot read passes through unchanged.
            this.unknownFields.writeTo(output);
        }

        /**
         * Must skip exactly the same zero fields as writeTo, or the reported size would not match
         * the bytes written.
         */
        @Override
        public int getSerializedSize() {
            // memoizedSize starts at -1 in the superclass; any other value is a size already
            // computed, reused because the fields do not change after construction.
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (this.checkCode_ != 0) {
                size += CodedOutputStream
                        .computeUInt32Size(1, this.checkCode_);
            }
            if (this.cmdType_ != 0) {
                size += CodedOutputStream
                        .computeUInt32Size(2, this.cmdType_);
            }
            if (this.messageId_ != 0L) {
                // computeUInt64Size counts the tag byte plus one byte per 7 bits of the value:
                // messageId 300 needs 1 + 2 = 3 bytes.
                size += CodedOutputStream
                        .computeUInt64Size(3, this.messageId_);
            }
            if (this.isPrivate_ != 0) {
                size += CodedOutputStream
                        .computeUInt32Size(4, this.isPrivate_);
            }
            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
        }

        /**
         * Two headers are equal when all four values and their unknown fields match; an object of
         * another type falls back to the superclass comparison.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof HeaderMessage.ItalkMindHeader)) {
                return super.equals(obj);
            }
            HeaderMessage.ItalkMindHeader other = (HeaderMessage.ItalkMindHeader) obj;

            boolean result = true;
            result = result && getCheckCode()
                    == other.getCheckCode();
            result = result && getCmdType()
                    == other.getCmdType();
            result = result && (getMessageId()
                    == other.getMessageId());
            result = result && (getIsPrivate()
                    == other.getIsPrivate());
            result = result && this.unknownFields.equals(other.unknownFields);
            return result;
        }

        /**
         * Mixes the descriptor, each field number and each value with fixed multipliers, so
         * messages that equals treats as equal get equal hashes.
         */
        @Override
        public int hashCode() {
            // 0 marks a hash not yet computed, so a hash that itself comes out as 0 is recomputed
            // on each call.
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + CHECKCODE_FIELD_NUMBER;
            hash = (53 * hash) + getCheckCode();
            hash = (37 * hash) + CMDTYPE_FIELD_NUMBER;
            hash = (53 * hash) + getCmdType();
            hash = (37 * hash) + MESSAGEID_FIELD_NUMBER;
            // Internal.hashLong folds the 64-bit id into an int by XOR of its high and low 32
            // bits.
            hash = (53 * hash) + Internal.hashLong(
                    getMessageId());
            hash = (37 * hash) + ISPRIVATE_FIELD_NUMBER;
            hash = (53 * hash) + getIsPrivate();
            hash = (29 * hash) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        /**
         * The buffer, ByteString and array overloads all go through PARSER, which throws
         * InvalidProtocolBufferException on malformed input.
         */
        public static HeaderMessage.ItalkMindHeader parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static HeaderMessage.ItalkMindHeader parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static HeaderMessage.ItalkMindHeader parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static HeaderMessage.ItalkMindHeader parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static HeaderMessage.ItalkMindHeader parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static HeaderMessage.ItalkMindHeader parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Stream overloads use parseWithIOException, which lets a real I/O failure surface as
         * IOException rather than as a protocol error.
         */
        public static HeaderMessage.ItalkMindHeader parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static HeaderMessage.ItalkMindHeader parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes, so several headers can
         * follow one another on one stream; returns null if the stream is already at its end.
         */
        public static HeaderMessage.ItalkMindHeader parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static HeaderMessage.ItalkMindHeader parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads from the stream's current position until the input ends.
         */
        public static HeaderMessage.ItalkMindHeader parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static HeaderMessage.ItalkMindHeader parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public HeaderMessage.ItalkMindHeader.Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Starts from the all-zero default instance, whose toBuilder returns an empty Builder.
         */
        public static HeaderMessage.ItalkMindHeader.Builder newBuilder() {
            return HeaderMessage.ItalkMindHeader.DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies the prototype's nonzero values and its unknown fields into a fresh Builder.
         */
        public static HeaderMessage.ItalkMindHeader.Builder newBuilder(HeaderMessage.ItalkMindHeader prototype) {
            return HeaderMessage.ItalkMindHeader.DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * The default instance has nothing to copy, so the merge is skipped for it.
         */
        @Override
        public HeaderMessage.ItalkMindHeader.Builder toBuilder() {
            return this == HeaderMessage.ItalkMindHeader.DEFAULT_INSTANCE
                    ? new HeaderMessage.ItalkMindHeader.Builder() : new HeaderMessage.ItalkMindHeader.Builder().mergeFrom(this);
        }

        /**
         * Used when this header is nested in another message, so changes in the builder notify the
         * parent.
         */
        @Override
        protected HeaderMessage.ItalkMindHeader.Builder newBuilderForType(
                BuilderParent parent) {
            HeaderMessage.ItalkMindHeader.Builder builder = new HeaderMessage.ItalkMindHeader.Builder(parent);
            return builder;
        }
        /**
         * Mutable counterpart of ItalkMindHeader: each setter and clear method stores one value
         * and calls onChanged, and build or buildPartial copies the four values into a new
         * message.
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements
                HeaderMessage.ItalkMindHeaderOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return HeaderMessage.internal_static_com_network_protocol_link_body_ItalkMindHeader_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return HeaderMessage.internal_static_com_network_protocol_link_body_ItalkMindHeader_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                HeaderMessage.ItalkMindHeader.class, HeaderMessage.ItalkMindHeader.Builder.class);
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
                if (HeaderMessage.ItalkMindHeader.alwaysUseFieldBuilders) {
                }
            }
            /**
             * super.clear() also drops unknown fields; the four values are then reset to zero,
             * matching a new Builder.
             */
            @Override
            public HeaderMessage.ItalkMindHeader.Builder clear() {
                super.clear();
                this.checkCode_ = 0;

                this.cmdType_ = 0;

                this.messageId_ = 0L;

                this.isPrivate_ = 0;

                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return HeaderMessage.internal_static_com_network_protocol_link_body_ItalkMindHeader_descriptor;
            }

            @Override
            public HeaderMessage.ItalkMindHeader getDefaultInstanceForType() {
                return HeaderMessage.ItalkMindHeader.getDefaultInstance();
            }

            /**
             * isInitialized on the message always returns true, so build never throws and gives
             * the same result as buildPartial.
             */
            @Override
            public HeaderMessage.ItalkMindHeader build() {
                HeaderMessage.ItalkMindHeader result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies the values into a new message; later builder changes do not reach it because
             * the four fields are primitives.
             */
            @Override
            public HeaderMessage.ItalkMindHeader buildPartial() {
                // The constructor takes the builder's unknown fields through the superclass.
                HeaderMessage.ItalkMindHeader result = new HeaderMessage.ItalkMindHeader(this);
                result.checkCode_ = this.checkCode_;
                result.cmdType_ = this.cmdType_;
                result.messageId_ = this.messageId_;
                result.isPrivate_ = this.isPrivate_;
                // onBuilt tells the superclass that this builder has produced a message.
                onBuilt();
                return result;
            }

            @Override
            public HeaderMessage.ItalkMindHeader.Builder clone() {
                return super.clone();
            }

            @Override
            public HeaderMessage.ItalkMindHeader.Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }
            @Override
            public HeaderMessage.ItalkMindHeader.Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }
            @Override
            public HeaderMessage.ItalkMindHeader.Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public HeaderMessage.ItalkMindHeader.Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index,
                    Object value) {
                return super.setRepeatedField(field, index, value);
            }
            @Override
            public HeaderMessage.ItalkMindHeader.Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }
            /**
             * A message of this exact type takes the field-by-field path below; any other message
             * goes through the superclass, which merges by descriptor.
             */
            @Override
            public HeaderMessage.ItalkMindHeader.Builder mergeFrom(Message other) {
                if (other instanceof HeaderMessage.ItalkMindHeader) {
                    return mergeFrom((HeaderMessage.ItalkMindHeader) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Only nonzero values in other overwrite this builder, so merging can never clear a
             * value. Example: builder cmdType 7, other cmdType 0 and messageId 9 leaves cmdType 7
             * and sets messageId 9.
             */
            public HeaderMessage.ItalkMindHeader.Builder mergeFrom(HeaderMessage.ItalkMindHeader other) {
                // Merging the default instance changes nothing, so it returns early without
                // calling onChanged.
                if (other == HeaderMessage.ItalkMindHeader.getDefaultInstance()) {
                    return this;
                }
                if (other.getCheckCode() != 0) {
                    setCheckCode(other.getCheckCode());
                }
                if (other.getCmdType() != 0) {
                    setCmdType(other.getCmdType());
                }
                if (other.getMessageId() != 0L) {
                    setMessageId(other.getMessageId());
                }
                if (other.getIsPrivate() != 0) {
                    setIsPrivate(other.getIsPrivate());
                }
                // Unknown fields are merged, not replaced, so unknown data from both sides
                // survives.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses a whole message from the stream and then merges it by the rules of
             * mergeFrom(ItalkMindHeader).
             */
            @Override
            public HeaderMessage.ItalkMindHeader.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                HeaderMessage.ItalkMindHeader parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // On a parse error the fields read so far are taken from the exception, and
                    // the finally block merges them before the error is rethrown, so the builder
                    // keeps partial data.
                    parsedMessage = (HeaderMessage.ItalkMindHeader) e.getUnfinishedMessage();
                    // unwrapIOException rethrows the underlying IOException if one caused the
                    // error.
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Builder copies of the four values; they start at zero and reach a message only
             * through buildPartial.
             */
            private int checkCode_ ;

            public int getCheckCode() {
                return this.checkCode_;
            }

            /**
             * Any int is accepted, including negatives, which the wire format carries as the
             * matching unsigned 32-bit value.
             */
            public HeaderMessage.ItalkMindHeader.Builder setCheckCode(int value) {

                this.checkCode_ = value;
                onChanged();
                return this;
            }

            /**
             * Clearing to zero has the same effect on the wire as never setting the value, since
             * zero is not written.
             */
            public HeaderMessage.ItalkMindHeader.Builder clearCheckCode() {

                this.checkCode_ = 0;
                onChanged();
                return this;
            }

            private int cmdType_ ;

            public int getCmdType() {
                return this.cmdType_;
            }

            public HeaderMessage.ItalkMindHeader.Builder setCmdType(int value) {

                this.cmdType_ = value;
                onChanged();
                return this;
            }

            public HeaderMessage.ItalkMindHeader.Builder clearCmdType() {

                this.cmdType_ = 0;
                onChanged();
                return this;
            }

            private long messageId_ ;

            public long getMessageId() {
                return this.messageId_;
            }

            public HeaderMessage.ItalkMindHeader.Builder setMessageId(long value) {

                this.messageId_ = value;
                onChanged();
                return this;
            }

            public HeaderMessage.ItalkMindHeader.Builder clearMessageId() {

                this.messageId_ = 0L;
                onChanged();
                return this;
            }

            private int isPrivate_ ;

            public int getIsPrivate() {
                return this.isPrivate_;
            }

            public HeaderMessage.ItalkMindHeader.Builder setIsPrivate(int value) {

                this.isPrivate_ = value;
                onChanged();
                return this;
            }

            public HeaderMessage.ItalkMindHeader.Builder clearIsPrivate() {

                this.isPrivate_ = 0;
                onChanged();
                return this;
            }

            /**
             * Overridden only to narrow the return type to this Builder for chaining.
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
         * The all-zero message used as the starting point for newBuilder and returned by
         * getDefaultInstance.
         */
        private static final HeaderMessage.ItalkMindHeader DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new HeaderMessage.ItalkMindHeader();
        }

        public static HeaderMessage.ItalkMindHeader getDefaultInstance() {
            return HeaderMessage.ItalkMindHeader.DEFAULT_INSTANCE;
        }

        /**
         * One parser object shared by every parseFrom overload and Builder.mergeFrom;
         * parsePartialFrom delegates to the streaming constructor.
         */
        private static final Parser<HeaderMessage.ItalkMindHeader>PARSER = new AbstractParser<HeaderMessage.ItalkMindHeader>() {
            @Override
            public HeaderMessage.ItalkMindHeader parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new HeaderMessage.ItalkMindHeader(input,
                        extensionRegistry);
            }
        };

        /**
         * Exposes the same PARSER instance to callers that parse through the Parser interface.
         */
        public static Parser<ItalkMindHeader> parser() {
            return PARSER;
        }

        @Override
        public Parser<HeaderMessage.ItalkMindHeader> getParserForType() {
            return PARSER;
        }

        @Override
        public HeaderMessage.ItalkMindHeader getDefaultInstanceForType() {
            return HeaderMessage.ItalkMindHeader.DEFAULT_INSTANCE;
        }
    }

    /**
     * Set once by the static block below; ItalkMindHeader and its Builder both read them for
     * reflection.
     */
    private static final Descriptors.Descriptor
            internal_static_com_network_protocol_link_body_ItalkMindHeader_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable
            internal_static_com_network_protocol_link_body_ItalkMindHeader_fieldAccessorTable;

    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }

    /**
     * Assigned only in the static block, so getDescriptor returns it once class initialization has
     * finished.
     */
    private static Descriptors.FileDescriptor
            descriptor;

    static {
        // Serialized description of this message's schema, read by the runtime to build the
        // FileDescriptor; it must stay consistent with the field numbers and types used by the
        // parsing and writing code above.
        String[] descriptorData = {
                "\n\023HeaderMessage.proto\022\036com.network.proto" +
                        "col.link.body\"[\n\017ItalkMindHeader\022\021\n\tchec" +
                        "kCode\030\001 \001(\r\022\017\n\007cmdType\030\002 \001(\r\022\021\n\tmessageI" +
                        "d\030\003 \001(\004\022\021\n\tisPrivate\030\004 \001(\rb\006proto3"
        };
        // The empty array means the schema depends on no other descriptor files.
        descriptor = Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[]{
                        });
        // Index 0 is the single message type described, ItalkMindHeader.
        internal_static_com_network_protocol_link_body_ItalkMindHeader_descriptor = getDescriptor().getMessageTypes().get(0);
        // The table uses these names to find getCheckCode, setCheckCode and the other accessors by
        // reflection, so renaming an accessor breaks reflective access to that field.
        internal_static_com_network_protocol_link_body_ItalkMindHeader_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_network_protocol_link_body_ItalkMindHeader_descriptor,
                new String[]{"CheckCode", "CmdType", "MessageId", "IsPrivate",});
    }
}
