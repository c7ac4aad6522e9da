package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * Request that publishes a group notice, or edits the one named by noticeId; top keeps it at the top
 * of the chat, remind tells every member.
 */
public class GroupNoticePublishApi implements IRequestApi, IRequestType {

    private String groupId;
    /**
     * A null id publishes a new notice. The setters only overwrite, so reusing one instance after
     * an edit keeps the old id.
     */
    private String noticeId;
    private String content;
    /**
     * Both flags are sent as false unless set, so by default a notice is neither kept on top nor
     * announced.
     */
    private boolean top;
    private boolean remind;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/group/publishNotice";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public GroupNoticePublishApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public GroupNoticePublishApi setNoticeId(String noticeId) {
        this.noticeId = noticeId;
        return this;
    }

    public GroupNoticePublishApi setContent(String content) {
        this.content = content;
        return this;
    }

    public GroupNoticePublishApi setTop(boolean top) {
        this.top = top;
        return this;
    }

    public GroupNoticePublishApi setRemind(boolean remind) {
        this.remind = remind;
        return this;
    }
}
