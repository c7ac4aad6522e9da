package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.dalletor.imsdk.netty.model.GroupMember;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.List;

/**
 * Request for one page of a group's members (pageNumber from 1), only those in userUidList when it is
 * not empty.
 */
public class GroupMemberPageApi implements IRequestApi, IRequestType {

    /**
     * The field names are the keys of the JSON body this request sends, so renaming a field
     * changes what the server receives.
     */
    private String groupId;
    /**
     * If pageNumber and pageSize are never set, both are sent as 0.
     */
    private int pageNumber;
    private int pageSize;
    private List<String> userUidList;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/group/getMemberPage";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public GroupMemberPageApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public GroupMemberPageApi setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
        return this;
    }

    public GroupMemberPageApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public GroupMemberPageApi setUserUidList(List<String> userUidList) {
        this.userUidList = userUidList;
        return this;
    }

    /**
     * The page's members and the number of members in all pages.
     */
    public static class Result {
        /**
         * Both fields are filled by name from the response. For example, total 45 at pageSize 20
         * gives pages 1 to 3, and the last page holds 5.
         */
        private int total;
        private List<GroupMember> records;

        public int getTotal() {
            return total;
        }

        public List<GroupMember> getRecords() {
            return records;
        }
    }
}
