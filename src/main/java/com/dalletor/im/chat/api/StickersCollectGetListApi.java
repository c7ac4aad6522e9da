/*
 * Builds a form-encoded request to /biz/stickersCollect/findList that pages through a user's saved
 * stickers. It also defines Response, the page that the reply maps onto. The caller sets the user,
 * a lastUpdateTime and the paging values. It then reads rows from Response, along with the
 * counters current, pages and total.
 */
package com.dalletor.im.chat.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;
import com.dalletor.im.chat.bean.StickersBean;

import java.util.List;

public class StickersCollectGetListApi implements IRequestApi, IRequestType {

    private String userUid;
    /**
     * Primitive long, so it is sent as 0 if never set. How the server treats 0 is decided on its
     * side.
     */
    private long lastUpdateTime;


    /**
     * pageStart, pageSize and pageNumber all default to 0. This class neither relates them to one
     * another nor checks their ranges.
     */
    private int pageStart;
    private int pageSize;
    private int pageNumber;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/stickersCollect/findList";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.FORM;
    }

    public StickersCollectGetListApi setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
        return this;
    }

    public StickersCollectGetListApi setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
        return this;
    }

    public StickersCollectGetListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public StickersCollectGetListApi setPageStart(int pageStart) {
        this.pageStart = pageStart;
        return this;
    }

    public StickersCollectGetListApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    /**
     * One page of StickersBean rows with its paging counters. The counters read 0 when absent,
     * while rows stays null unless the mapper or setRows fills it.
     */
    public static class Response {
        private int current;
        private int pages;
        private List<StickersBean> rows;
        private int total;

        public int getCurrent() {
            return current;
        }

        public int getPages() {
            return pages;
        }

        public List<StickersBean> getRows() {
            return rows;
        }

        public int getTotal() {
            return total;
        }

        public void setCurrent(int current) {
            this.current = current;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public void setRows(List<StickersBean> rows) {
            this.rows = rows;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * Prints some fields under other labels: rows as items, total as totalCount and current as
         * currentPage. Log output therefore does not match the field names one to one.
         */
        @Override
        public String toString() {
            return "Response{" +
                    "items=" + rows +
                    ", totalCount=" + total +
                    ", currentPage=" + current +
                    ", pages=" + pages +
                    '}';
        }
    }
}
