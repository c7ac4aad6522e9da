package com.dalletor.imsdk.netty.model;

import java.util.List;

/** The local search hits of one conversation: its id and its matching messages, newest first. */
public class SearchMsgModel {

    private final String targetId;
    private final List<MsgBean> msgBeans;

    public SearchMsgModel(String targetId, List<MsgBean> msgBeans) {
        this.targetId = targetId;
        // The list is kept as the caller passed it, so later changes to that list show here too.
        this.msgBeans = msgBeans;
    }

    public String getTargetId() {
        return targetId;
    }

    public List<MsgBean> getMsgBeans() {
        return msgBeans;
    }
}
