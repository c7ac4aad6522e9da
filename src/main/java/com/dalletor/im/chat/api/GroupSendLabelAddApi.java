package com.dalletor.im.chat.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.List;

/**
 * Saves a group-send label: its name and the users and groups it reaches. The answer's data is the
 * new labelId that GroupSendSendMessageApi sends to.
 */
public class GroupSendLabelAddApi implements IRequestApi, IRequestType {

    private String userUid;
    private String label;
    /**
     * Users and groups come in separate lists, so one label can reach both.
     */
    private List<String> userUidList;
    private List<String> groupUidList;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/groupHair/addLabel";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public GroupSendLabelAddApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public GroupSendLabelAddApi setLabel(String label) {
        this.label = label;
        return this;
    }

    /**
     * Kept as given, not copied. Changes to the list before sending reach the request.
     */
    public GroupSendLabelAddApi setUserUidList(List<String> userUidList) {
        this.userUidList = userUidList;
        return this;
    }

    public GroupSendLabelAddApi setGroupUidList(List<String> groupUidList) {
        this.groupUidList = groupUidList;
        return this;
    }
}
