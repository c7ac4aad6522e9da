/*
 * Builds the call that fetches a group's invite QR code for one user; groupId and userUid are set
 * by chained setters and posted as JSON to the path getApi returns.
 */
package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * Request for the QR code by which a user invites others into a group.
 */
public class GroupQrCodeApi implements IRequestApi, IRequestType {

    private String groupId;
    /**
     * Names the user the code is fetched for, alongside the group; it stays null if setUserUid is
     * not called.
     */
    private String userUid;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/group/getQrCode";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public GroupQrCodeApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public GroupQrCodeApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }
}
