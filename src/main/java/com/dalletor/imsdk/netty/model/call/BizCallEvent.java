package com.dalletor.imsdk.netty.model.call;

import java.util.List;

/**
 * A call event of the business protocol, the content of a call message (type 20): the call's
 * status, chat, id and kind, the users in the room and the users this event added or removed.
 */
public class BizCallEvent implements ICallEvent {

    /**
     * No setters or initial values exist, so each field, the lists included, stays null or zero
     * unless the parsed JSON holds it.
     */
    private int status;
    private String chatId;
    private String callId;
    private boolean video;
    private List<CallMemberDTO> roomUsers;
    private List<CallMemberDTO> operatedUsers;

    public int getStatus() {
        return status;
    }

    public String getChatId() {
        return chatId;
    }

    public String getCallId() {
        return callId;
    }

    public boolean isVideo() {
        return video;
    }

    public List<CallMemberDTO> getRoomUsers() {
        return roomUsers;
    }

    public List<CallMemberDTO> getOperatedUsers() {
        return operatedUsers;
    }
}
