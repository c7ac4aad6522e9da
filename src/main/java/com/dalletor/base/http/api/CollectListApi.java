/*
 * Pages through the collection. The caller sets the user, page number and page size, and the
 * request is sent as a JSON body. The answer is read as a Response holding the page number, the
 * page count and the rows, each row a CollectItem carrying the sender, type, content and send
 * time.
 */
package com.dalletor.base.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.List;

/** Request for one page of the user's collected messages, the latest first. */
public class CollectListApi implements IRequestApi, IRequestType {

    private String userUid;
    /**
     * These are primitive ints, so an unset page number or page size goes out as 0.
     */
    private int pageNumber;
    private int pageSize;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/collect/getList";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public CollectListApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public CollectListApi setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
        return this;
    }

    public CollectListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /** One page: its number, the page count and the rows. */
    public static class Response {
        /**
         * Comparing current with pages shows whether a later page exists: current 3 with pages 3
         * is the last page.
         */
        private int current;
        private int pages;
        /**
         * Holds this page's items in the order the answer lists them.
         */
        private List<CollectItem> rows;

        public int getCurrent() {
            return current;
        }

        public int getPages() {
            return pages;
        }

        public List<CollectItem> getRows() {
            return rows;
        }
    }

    /** A collected message: its server id, chat type, when it was collected, and the message itself. */
    public static class CollectItem {
        /**
         * smsgId is the same id that CollectAddApi takes to collect a message.
         */
        private String smsgId;
        private String chatType;
        private long createTime;
        private String fromUid;
        private String fromNickName;
        private int messageType;
        private String content;
        private long sendTime;

        public String getSmsgId() {
            return smsgId;
        }

        public String getFromUid() {
            return fromUid;
        }

        public String getFromNickName() {
            return fromNickName;
        }

        public int getMessageType() {
            return messageType;
        }

        public String getContent() {
            return content;
        }

        public long getSendTime() {
            return sendTime;
        }
    }
}
