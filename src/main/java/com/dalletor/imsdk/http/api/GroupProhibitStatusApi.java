package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * Request for the mute state of the signed-in member in a group (see Result).
 */
public class GroupProhibitStatusApi implements IRequestApi, IRequestType {
    private String groupId;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/group/getProhibitStatus";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public GroupProhibitStatusApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    /** The whole group muted, the member muted, the server's time and the member's mute end (-1 forever). */
    public static class Result {
        private boolean groupProhibit;
        private boolean prohibit;
        /**
         * prohibitTime is on the server's clock, so compare it with serverTime rather than the
         * device clock. For example, serverTime 1000 and prohibitTime 61000 leave 60000 of mute,
         * in the same unit.
         */
        private long serverTime;
        /**
         * Check for -1 before subtracting, or a mute that lasts forever reads as already ended.
         */
        private long prohibitTime;

        public boolean isGroupProhibit() {
            return groupProhibit;
        }

        public boolean isProhibit() {
            return prohibit;
        }

        public long getServerTime() {
            return serverTime;
        }

        public long getProhibitTime() {
            return prohibitTime;
        }
    }
}
