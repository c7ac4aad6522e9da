/*
 * Describes one paged request to the group-send member list endpoint and the shape of its reply.
 * Callers chain the fluent setters, each returning this, to fill the label, task, user and paging
 * fields. getApi supplies the path, and getBodyType makes the HTTP library send the request as a
 * JSON body. The reply is a page envelope (Result) whose records list holds one Records entry per
 * member row, each tying a member uid to a label id and an int chat type.
 */
package com.dalletor.im.chat.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.List;

public class GroupSendMembersApi implements IRequestApi, IRequestType {

    /**
     * Unset request fields keep Java defaults: null for the strings, 0 for the three paging ints.
     * Nothing here checks that they are filled before sending.
     */
    private String labelId;

    /** 页码 */
    private int pageNumber;

    /** 每页行数 */
    private int pageSize;

    /** 起始行数 */
    private int pageStart;

    /**
     * Left null unless setTaskId is called; the request carries it as given.
     */
    private String taskId;

    /** 用户id */
    private String userUid;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/groupHair/getGroupHairUserList";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    /**
     * Every setter returns this, so a request can be built in one chained expression.
     */
    public GroupSendMembersApi setLabelId(String labelId) {
        this.labelId = labelId;
        return this;
    }

    public GroupSendMembersApi setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
        return this;
    }

    public GroupSendMembersApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public GroupSendMembersApi setPageStart(int pageStart) {
        this.pageStart = pageStart;
        return this;
    }

    public GroupSendMembersApi setTaskId(String taskId) {
        this.taskId = taskId;
        return this;
    }

    public GroupSendMembersApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    /**
     * Page envelope of the reply: current page, page count, page size and total, plus this page's
     * records. There is no validation, so records and orders stay null until their setters run,
     * and callers should check before iterating.
     */
    public static class Result {

        private int current;

        /**
         * hitCount and searchCount are ints here, while GroupSendMessagesApi.Result holds fields
         * of the same names as booleans.
         */
        private int hitCount;

        /**
         * An untyped list; nothing in this class reads its elements.
         */
        private List<?> orders;

        private int pages;

        private List<Records> records;

        private int searchCount;

        private int size;

        private int total;

        public int getCurrent() {
            return current;
        }

        public int getHitCount() {
            return hitCount;
        }

        public List<?> getOrders() {
            return orders;
        }

        public int getPages() {
            return pages;
        }

        public List<Records> getRecords() {
            return records;
        }

        public int getSearchCount() {
            return searchCount;
        }

        public int getSize() {
            return size;
        }

        public int getTotal() {
            return total;
        }

        public void setCurrent(int current) {
            this.current = current;
        }

        public void setHitCount(int hitCount) {
            this.hitCount = hitCount;
        }

        public void setOrders(List<?> orders) {
            this.orders = orders;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public void setRecords(List<Records> records) {
            this.records = records;
        }

        public void setSearchCount(int searchCount) {
            this.searchCount = searchCount;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * One member row: the row id, the label it belongs to, the member's uid and an int chat
         * type whose values are not interpreted here.
         */
        public static class Records {

            private int chatType;

            private String id;

            private String labelId;

            private String memberUid;

            public int getChatType() {
                return chatType;
            }

            public String getId() {
                return id;
            }

            public String getLabelId() {
                return labelId;
            }

            public String getMemberUid() {
                return memberUid;
            }

            public void setChatType(int chatType) {
                this.chatType = chatType;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setLabelId(String labelId) {
                this.labelId = labelId;
            }

            public void setMemberUid(String memberUid) {
                this.memberUid = memberUid;
            }
        }
    }
}
