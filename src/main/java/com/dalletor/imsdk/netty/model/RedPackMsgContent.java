package com.dalletor.imsdk.netty.model;

/** The content of a red packet message: the packet's id and its greeting. */
public class RedPackMsgContent {

    /**
     * No setter or factory exists, so only JSON parsing fills these fields.
     */
    private String redId;
    private String title;

    public String getRedId() {
        return redId;
    }

    public String getTitle() {
        return title;
    }
}
