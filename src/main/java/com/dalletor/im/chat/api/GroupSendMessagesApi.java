/*
 * Pages through a user's group-send message history and models what comes back. The request
 * carries only the paging fields and the user uid, filled through setters that return this, and is
 * sent as JSON to the path from getApi. Result is the page envelope, and each RecordsBean entry
 * carries a raw body string, an int message type, a label and lists of recipient group and user
 * uids. TextBody, FileBody, ImageBody and VideoBody are standalone payload holders that neither
 * the request nor Result references. Every class here implements Serializable, so a whole page can
 * go through Java serialization.
 */
package com.dalletor.im.chat.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.io.Serializable;
import java.util.List;

public class GroupSendMessagesApi implements IRequestType, IRequestApi, Serializable {

    /**
     * Page number, rows per page and starting row all default to 0. They are sent as given, with
     * no check that they agree with one another.
     */
    private int pageNumber;

    private int pageSize;

    private int pageStart;

    /** 用户id */
    private String userUid;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/groupHair/getMessageList";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    /**
     * Setters return this, so the request can be built in one chained call.
     */
    public GroupSendMessagesApi setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
        return this;
    }

    public GroupSendMessagesApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public GroupSendMessagesApi setPageStart(int pageStart) {
        this.pageStart = pageStart;
        return this;
    }

    public GroupSendMessagesApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    /**
     * Unlike the members API, hitCount and searchCount are booleans here and are read through
     * isHitCount and isSearchCount rather than get-prefixed getters.
     */
    public static class Result implements Serializable{

        private int current;

        private boolean hitCount;

        /**
         * An untyped list whose elements nothing here reads.
         */
        private List<?> orders;

        private int pages;

        /**
         * Records of the current page. The list stays null until setRecords is called, so callers
         * should check before iterating.
         */
        private List<RecordsBean> records;

        private boolean searchCount;

        private int size;

        private int total;

        public int getCurrent() {
            return current;
        }

        public List<?> getOrders() {
            return orders;
        }

        public int getPages() {
            return pages;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public int getSize() {
            return size;
        }

        public int getTotal() {
            return total;
        }

        public boolean isHitCount() {
            return hitCount;
        }

        public boolean isSearchCount() {
            return searchCount;
        }

        public void setCurrent(int current) {
            this.current = current;
        }

        public void setHitCount(boolean hitCount) {
            this.hitCount = hitCount;
        }

        public void setOrders(List<?> orders) {
            this.orders = orders;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public void setSearchCount(boolean searchCount) {
            this.searchCount = searchCount;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * One entry of the list. The payload stays a raw string in body and is not parsed here.
         * mtype is an int message type that is not decoded in this class.
         */
        public static class RecordsBean implements Serializable{

            private String body;

            /**
             * errorCount and totalCount are plain ints from the reply, and nothing in this class
             * relates them.
             */
            private int errorCount;

            /**
             * Recipients are held as two separate uid lists, one for groups and one for users;
             * either may be null.
             */
            private List<String> groupUidList;

            /**
             * id and labelId are longs here, while the request classes carry labelId as a String.
             */
            private long id;

            private String label;

            private long labelId;

            private int mtype;

            /**
             * Kept as a string rather than a number, so it is not parsed or compared in this
             * class.
             */
            private String sendTime;

            /**
             * An uninterpreted int; no values are checked here.
             */
            private int status;

            private int totalCount;

            private List<String> userUidList;

            public String getBody() {
                return body;
            }

            public int getErrorCount() {
                return errorCount;
            }

            public List<String> getGroupUidList() {
                return groupUidList;
            }

            public long getId() {
                return id;
            }

            public String getLabel() {
                return label;
            }

            public long getLabelId() {
                return labelId;
            }

            public int getMtype() {
                return mtype;
            }

            public String getSendTime() {
                return sendTime;
            }

            public int getStatus() {
                return status;
            }

            public int getTotalCount() {
                return totalCount;
            }

            public List<String> getUserUidList() {
                return userUidList;
            }

            public void setBody(String body) {
                this.body = body;
            }

            public void setErrorCount(int errorCount) {
                this.errorCount = errorCount;
            }

            public void setGroupUidList(List<String> groupUidList) {
                this.groupUidList = groupUidList;
            }

            public void setId(long id) {
                this.id = id;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public void setLabelId(long labelId) {
                this.labelId = labelId;
            }

            public void setMtype(int mtype) {
                this.mtype = mtype;
            }

            public void setSendTime(String sendTime) {
                this.sendTime = sendTime;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setTotalCount(int totalCount) {
                this.totalCount = totalCount;
            }

            public void setUserUidList(List<String> userUidList) {
                this.userUidList = userUidList;
            }
        }
    }



    /**
     * Holder for a text payload: the text in content plus an ext string.
     */
    public static class TextBody implements Serializable {
        private String content;
        private String ext;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getExt() {
            return ext;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }
    }

    /**
     * Holder for a file payload. The size is a long, so values above the int range still fit.
     */
    public static class FileBody implements Serializable {
        private String path;
        private String type;
        private String name;
        private String ext;
        private long size;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getExt() {
            return ext;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }
    }

    /**
     * Holder for an image payload: int width and height, long size, and the iImg field, whose
     * getiImg and setiImg accessors keep its lower-case first letter.
     */
    public static class ImageBody implements Serializable {
        private String iImg;
        private String name;
        private String ext;
        private long size;
        private int width;
        private int height;

        public String getExt() {
            return ext;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public String getiImg() {
            return iImg;
        }

        public void setiImg(String iImg) {
            this.iImg = iImg;
        }
    }

    /**
     * Holder for a video payload with a long length. The cImg, cWidth and cHeight fields are
     * reached through accessors that keep the field names exactly as they stand.
     */
    public static class VideoBody implements Serializable {
        private String cImg;
        private String name;
        private String ext;
        private int cWidth;
        private int cHeight;
        private long length;

        public String getExt() {
            return ext;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public long getLength() {
            return length;
        }

        public void setLength(long length) {
            this.length = length;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getcHeight() {
            return cHeight;
        }

        public void setcHeight(int cHeight) {
            this.cHeight = cHeight;
        }

        public String getcImg() {
            return cImg;
        }

        public void setcImg(String cImg) {
            this.cImg = cImg;
        }

        public int getcWidth() {
            return cWidth;
        }

        public void setcWidth(int cWidth) {
            this.cWidth = cWidth;
        }
    }
}
