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

public final class DialogUserMessageTop extends GeneratedMessageLite<DialogUserMessageTop, DialogUserMessageTop.Builder> implements MessageLiteOrBuilder {
    public static final int DIALOG_ID_FIELD_NUMBER = 5;
    public static final int FRIEND_UID_FIELD_NUMBER = 3;
    private static volatile Parser<DialogUserMessageTop> PARSER = null;
    public static final int S_MSG_ID_FIELD_NUMBER = 4;
    public static final int TYPE_FIELD_NUMBER = 6;
    public static final int UID_FIELD_NUMBER = 1;
    private static final DialogUserMessageTop DEFAULT_INSTANCE = new DialogUserMessageTop();
    public static final int NICK_FIELD_NUMBER = 2;
    private String uid_ = "";
    private String nick_ = "";
    private String friendUid_ = "";
    private String sMsgId_ = "";
    private String dialogId_ = "";
    private int type_;

    static {
        GeneratedMessageLite.registerDefaultInstance(DialogUserMessageTop.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<DialogUserMessageTop, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(DialogUserMessageTop.DEFAULT_INSTANCE);
        }
    }

    private DialogUserMessageTop() {
    }

    private void clearDialogId() {
        this.dialogId_ = getDefaultInstance().getDialogId();
    }

    private void clearFriendUid() {
        this.friendUid_ = getDefaultInstance().getFriendUid();
    }

    private void clearNick() {
        this.nick_ = getDefaultInstance().getNick();
    }

    private void clearSMsgId() {
        this.sMsgId_ = getDefaultInstance().getSMsgId();
    }

    private void clearType() {
        this.type_ = 0;
    }

    private void clearUid() {
        this.uid_ = getDefaultInstance().getUid();
    }

    public static DialogUserMessageTop getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(DialogUserMessageTop prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static DialogUserMessageTop parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static DialogUserMessageTop parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static DialogUserMessageTop parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static DialogUserMessageTop parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DialogUserMessageTop parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static DialogUserMessageTop parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static DialogUserMessageTop parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static DialogUserMessageTop parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static DialogUserMessageTop parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static DialogUserMessageTop parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DialogUserMessageTop parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static DialogUserMessageTop parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser<DialogUserMessageTop> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setDialogId(String value) {
        if (value != null) {
            this.dialogId_ = value;
            return;
        }
        throw new NullPointerException();
    }

    private void setDialogIdBytes(ByteString value) {
        if (value != null) {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            this.dialogId_ = value.toStringUtf8();
            return;
        }
        throw new NullPointerException();
    }

    private void setFriendUid(String value) {
        if (value != null) {
            this.friendUid_ = value;
            return;
        }
        throw new NullPointerException();
    }

    private void setFriendUidBytes(ByteString value) {
        if (value != null) {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            this.friendUid_ = value.toStringUtf8();
            return;
        }
        throw new NullPointerException();
    }

    private void setNick(String value) {
        if (value != null) {
            this.nick_ = value;
            return;
        }
        throw new NullPointerException();
    }

    private void setNickBytes(ByteString value) {
        if (value != null) {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            this.nick_ = value.toStringUtf8();
            return;
        }
        throw new NullPointerException();
    }

    private void setSMsgId(String value) {
        if (value != null) {
            this.sMsgId_ = value;
            return;
        }
        throw new NullPointerException();
    }

    private void setSMsgIdBytes(ByteString value) {
        if (value != null) {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            this.sMsgId_ = value.toStringUtf8();
            return;
        }
        throw new NullPointerException();
    }

    private void setType(int value) {
        this.type_ = value;
    }

    private void setUid(String value) {
        if (value != null) {
            this.uid_ = value;
            return;
        }
        throw new NullPointerException();
    }

    private void setUidBytes(ByteString value) {
        if (value != null) {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            this.uid_ = value.toStringUtf8();
            return;
        }
        throw new NullPointerException();
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new DialogUserMessageTop();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\0\u0006\0\0\u0001\u0006\u0006\0\0\0\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u0208\u0005\u0208\u0006\u0004", new Object[]{"uid_", "nick_", "friendUid_", "sMsgId_", "dialogId_", "type_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<DialogUserMessageTop> parser = PARSER;
                if (parser == null) {
                    synchronized (DialogUserMessageTop.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public String getDialogId() {
        return this.dialogId_;
    }

    public ByteString getDialogIdBytes() {
        return ByteString.copyFromUtf8(this.dialogId_);
    }

    public String getFriendUid() {
        return this.friendUid_;
    }

    public ByteString getFriendUidBytes() {
        return ByteString.copyFromUtf8(this.friendUid_);
    }

    public String getNick() {
        return this.nick_;
    }

    public ByteString getNickBytes() {
        return ByteString.copyFromUtf8(this.nick_);
    }

    public String getSMsgId() {
        return this.sMsgId_;
    }

    public ByteString getSMsgIdBytes() {
        return ByteString.copyFromUtf8(this.sMsgId_);
    }

    public int getType() {
        return this.type_;
    }

    public String getUid() {
        return this.uid_;
    }

    public ByteString getUidBytes() {
        return ByteString.copyFromUtf8(this.uid_);
    }
}
