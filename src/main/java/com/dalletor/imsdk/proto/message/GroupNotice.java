package com.dalletor.imsdk.proto.message;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.InputStream;
import java.nio.ByteBuffer;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * Protobuf type {@code GroupNotice}
 */
public final class GroupNotice extends
        GeneratedMessageLite<GroupNotice, GroupNotice.Builder> implements
        MessageLiteOrBuilder {
    private GroupNotice() {
        content_ = "";
        noticeId_ = "";
        ext_ = "";
        transContent_ = "";
    }

    public static final int CONTENT_FIELD_NUMBER = 1;
    private String content_;

    /**
     * <code>string content = 1;</code>
     */
    public String getContent() {
        return content_;
    }

    /**
     * <code>string content = 1;</code>
     */
    public ByteString getContentBytes() {
        return ByteString.copyFromUtf8(content_);
    }

    private void setContent(String value) {
        value.getClass();

        content_ = value;
    }


    private void clearContent() {

        content_ = getDefaultInstance().getContent();
    }

    private void setContentBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        content_ = value.toStringUtf8();

    }

    public static final int NOTICE_ID_FIELD_NUMBER = 2;
    private String noticeId_;

    /**
     * <code>string notice_id = 2;</code>
     */
    public String getNoticeId() {
        return noticeId_;
    }

    /**
     * <code>string notice_id = 2;</code>
     */
    public ByteString getNoticeIdBytes() {
        return ByteString.copyFromUtf8(noticeId_);
    }

    private void setNoticeId(String value) {
        value.getClass();

        noticeId_ = value;
    }


    private void clearNoticeId() {

        noticeId_ = getDefaultInstance().getNoticeId();
    }

    private void setNoticeIdBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        noticeId_ = value.toStringUtf8();

    }

    public static final int EXT_FIELD_NUMBER = 3;
    private String ext_;

    /**
     * <code>string ext = 3;</code>
     */
    public String getExt() {
        return ext_;
    }

    /**
     * <code>string ext = 3;</code>
     */
    public ByteString getExtBytes() {
        return ByteString.copyFromUtf8(ext_);
    }

    private void setExt(String value) {
        value.getClass();

        ext_ = value;
    }


    private void clearExt() {

        ext_ = getDefaultInstance().getExt();
    }

    private void setExtBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        ext_ = value.toStringUtf8();

    }

    public static final int TRANS_CONTENT_FIELD_NUMBER = 4;
    private String transContent_;

    /**
     * <code>string trans_content = 4;</code>
     */
    public String getTransContent() {
        return transContent_;
    }

    /**
     * <code>string trans_content = 4;</code>
     */
    public ByteString getTransContentBytes() {
        return ByteString.copyFromUtf8(transContent_);
    }

    private void setTransContent(String value) {
        value.getClass();

        transContent_ = value;
    }


    private void clearTransContent() {

        transContent_ = getDefaultInstance().getTransContent();
    }

    private void setTransContentBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        transContent_ = value.toStringUtf8();

    }

    public static GroupNotice parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static GroupNotice parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static GroupNotice parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static GroupNotice parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static GroupNotice parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static GroupNotice parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static GroupNotice parseFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static GroupNotice parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static GroupNotice parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static GroupNotice parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static GroupNotice parseFrom(
            CodedInputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static GroupNotice parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(GroupNotice prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code GroupNotice}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    GroupNotice, Builder> implements
            MessageLiteOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        /**
         * <code>string content = 1;</code>
         */
        public Builder setContent(String value) {
            copyOnWrite();
            instance.setContent(value);
            return this;
        }

        /**
         * <code>string ext = 3;</code>
         */
        public Builder setExt(String value) {
            copyOnWrite();
            instance.setExt(value);
            return this;
        }

        /**
         * <code>string notice_id = 2;</code>
         */
        public Builder setNoticeId(String value) {
            copyOnWrite();
            instance.setNoticeId(value);
            return this;
        }

        /**
         * <code>string trans_content = 4;</code>
         */
        public Builder setTransContent(String value) {
            copyOnWrite();
            instance.setTransContent(value);
            return this;
        }

    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new GroupNotice();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "content_",
                        "noticeId_",
                        "ext_",
                        "transContent_",
                };
                String info =
                        "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0208\u0002" +
                                "\u0208\u0003\u0208\u0004\u0208";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<GroupNotice> parser = PARSER;
                if (parser == null) {
                    synchronized (GroupNotice.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<GroupNotice>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }


    private static final GroupNotice DEFAULT_INSTANCE;

    static {
        GroupNotice defaultInstance = new GroupNotice();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                GroupNotice.class, defaultInstance);
    }

    public static GroupNotice getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<GroupNotice> PARSER;

    public static Parser<GroupNotice> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
