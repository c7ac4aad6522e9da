/*
 * Builds a JSON request to /biz/group/joinGroupStatus from a user id, a group id and a status
 * flag. Each setter returns the same object, so a caller can chain them before passing the object
 * to the request library. The getters expose the values that will be sent.
 */
package com.dalletor.im.chat.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class JoinGroupVerifyApi implements IRequestApi, IRequestType {

    private String userUid;
    private String groupId;
    private String status;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/group/joinGroupStatus";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getStatus() {
        return status;
    }

    public String getUserUid() {
        return userUid;
    }

    public JoinGroupVerifyApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    /**
     * Stores true as the string "1" and false as "0", so the body carries a digit string rather
     * than a JSON boolean. The field stays null if this is never called.
     */
    public JoinGroupVerifyApi setStatus(boolean status) {
        if (status) {
            this.status = "1";
        } else {
            this.status = "0";
        }
        return this;
    }

    public JoinGroupVerifyApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }


}
