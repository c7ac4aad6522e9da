package com.dalletor.imsdk.netty.model.call;

import java.util.List;

/**
 * A group call notice, carried in a system notice's extra: the chat, the participants, the mode
 * (0 video, 1 voice) and the call's hash.
 */
public class GroupCallNotifyEvent implements ICallEvent {

    /**
     * The field names are the JSON keys, underscore included, because the default Gson reads them
     * by field name.
     */
    private String chat_id;
    private List<CallMemberDTO> participantDTOs;
    private int mode;
    private String hash;

    public String getChat_id() {
        return chat_id;
    }

    public List<CallMemberDTO> getParticipantDTOs() {
        return participantDTOs;
    }

    public int getMode() {
        return mode;
    }

    public String getHash() {
        return hash;
    }
}
