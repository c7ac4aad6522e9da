/*
 * Builds the request that creates a group send. The message body string, its int message type, the
 * target label id and the sending user's uid are filled through chained setters and sent as a JSON
 * body to the path returned by getApi.
 */
package com.dalletor.im.chat.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 创建群发
 */
public class GroupSendSendMessageApi implements IRequestApi, IRequestType {

    /** 消息内容 */
    private String body;

    private String labelId;

    /** 消息类型 */
    private int mtype;

    /** 用户id */
    private String userUid;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/groupHair/sendHairMessage";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    /**
     * The only getter in the class; it lets a caller read back the message type after building the
     * request.
     */
    public int getMtype() {
        return mtype;
    }

    public GroupSendSendMessageApi setBody(String body) {
        this.body = body;
        return this;
    }

    public GroupSendSendMessageApi setLabelId(String labelId) {
        this.labelId = labelId;
        return this;
    }

    public GroupSendSendMessageApi setMtype(int mtype) {
        this.mtype = mtype;
        return this;
    }

    public GroupSendSendMessageApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }



}
