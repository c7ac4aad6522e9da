package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.io.Serializable;
import java.util.List;

/** Request for the online status of some users, answered as a list of {@link Status}. */
public class UserOnlineStatusApi implements IRequestApi, IRequestType {

    /**
     * The field names are the keys of the JSON body, so renaming one changes what the server
     * receives.
     */
    private String userUid;
    private List<String> userUids;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/user/getOnlineStatus";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public UserOnlineStatusApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    /**
     * The list is stored as given, without a copy.
     */
    public UserOnlineStatusApi setUserUids(List<String> userUids) {
        this.userUids = userUids;
        return this;
    }

    /** Whether a user is online, and when the user was last seen (milliseconds, as text). */
    public static class Status implements Serializable {
        private String userUid;
        /**
         * A primitive, so a status that leaves this out reads as offline.
         */
        private boolean online;
        /**
         * Text, not a number, so parse it before comparing times.
         */
        private String lastOnlineTime;

        public String getUserUid() {
            return userUid;
        }

        public boolean isOnline() {
            return online;
        }

        public String getLastOnlineTime() {
            return lastOnlineTime;
        }
    }
}
