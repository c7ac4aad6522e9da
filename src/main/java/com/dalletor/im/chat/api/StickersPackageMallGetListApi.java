/*
 * Builds a form-encoded request to /biz/stickersSet/findNotUseList that pages through sticker sets
 * for a user. It also defines Response, the reply shape holding a page of StickersPackageBean rows
 * and its counters. Unlike the saved-stickers list request, it sends no lastUpdateTime, and its
 * Response also carries size.
 */
package com.dalletor.im.chat.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;
import com.dalletor.im.chat.bean.StickersPackageBean;

import java.util.List;

public class StickersPackageMallGetListApi implements IRequestApi, IRequestType {

    private String userUid;
    /**
     * The three paging ints default to 0 and are sent unchanged. No range check or consistency
     * rule between them is applied here.
     */
    private int pageStart;
    private int pageSize;
    private int pageNumber;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/stickersSet/findNotUseList";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.FORM;
    }

    public StickersPackageMallGetListApi setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
        return this;
    }

    public StickersPackageMallGetListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public StickersPackageMallGetListApi setPageStart(int pageStart) {
        this.pageStart = pageStart;
        return this;
    }

    public StickersPackageMallGetListApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    /**
     * Every field except rows is a primitive. A missing counter therefore reads as 0, while
     * missing rows read as null.
     */
    public static class Response {
        private int current;
        private int pages;
        private List<StickersPackageBean> rows;
        /**
         * Present here but absent from the saved-stickers Response; toString prints it as
         * pageSize.
         */
        private int size;
        private int total;

        public int getCurrent() {
            return current;
        }

        public int getPages() {
            return pages;
        }

        public List<StickersPackageBean> getRows() {
            return rows;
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

        public void setPages(int pages) {
            this.pages = pages;
        }

        public void setRows(List<StickersPackageBean> rows) {
            this.rows = rows;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * Renames fields in its output: rows as items, total as totalCount, current as currentPage
         * and size as pageSize.
         */
        @Override
        public String toString() {
            return "Response{" +
                    "items=" + rows +
                    ", totalCount=" + total +
                    ", currentPage=" + current +
                    ", pageSize=" + size +
                    ", pages=" + pages +
                    '}';
        }
    }
}
