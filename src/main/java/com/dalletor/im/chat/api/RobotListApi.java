/*
 * Builds a form-encoded request to /biz/robots/list keyed by one group id. It also defines
 * RobotModel, the shape that each entry of the reply maps onto. The request side holds only
 * groupId and a chaining setter. RobotModel is a plain bean whose getters and setters let a JSON
 * mapper fill it and callers read it. Nothing in the file converts or validates the values, so
 * every field comes back exactly as the server sent it.
 */
package com.dalletor.im.chat.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class RobotListApi implements IRequestApi, IRequestType {

    /**
     * Sent as a form field, and null if setGroupId was never called.
     */
    private String groupId;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/robots/list";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.FORM;
    }

    public RobotListApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    /**
     * Bean mirroring one robot record. Every field uses a boxed or reference type, so a field
     * missing from the reply stays null rather than becoming 0 or false.
     */
    public static class RobotModel {
        /**
         * Kept as the raw string from the reply; no date parsing happens here.
         */
        private String createTime;
        /**
         * Long rather than Integer, the same width as userUid and updateUserId.
         */
        private Long createUserId;
        /**
         * Boxed Integer whose meaning the server defines; it is null when absent.
         */
        private Integer deleteEditCondition;
        /**
         * Integer flag, not a boolean. Its values come from the server, and it is null when the
         * reply lacks it.
         */
        private Integer enable;
        private String groupId;
        private String headPhoto;
        private String hookUuid;
        /**
         * Integer record id, kept separate from the string identifiers groupId and hookUuid.
         */
        private Integer id;
        private String ipWhitelist;
        private String robotDesc;
        private String robotName;
        private String robotType;
        private String signatureKey;
        /**
         * Raw string like createTime; it is not parsed here.
         */
        private String updateTime;
        private Long updateUserId;
        /**
         * Long here, while the request classes in this package pass user ids as String, so
         * comparing the two needs a conversion.
         */
        private Long userUid;
        private String webhook;

        public String getCreateTime() {
            return createTime;
        }

        public Long getCreateUserId() {
            return createUserId;
        }

        /**
         * Returns the boxed value. Auto-unboxing it into an int throws NullPointerException when
         * the field is null, as can happen with getEnable and getId.
         */
        public Integer getDeleteEditCondition() {
            return deleteEditCondition;
        }

        public Integer getEnable() {
            return enable;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getHeadPhoto() {
            return headPhoto;
        }

        public String getHookUuid() {
            return hookUuid;
        }

        public Integer getId() {
            return id;
        }

        public String getIpWhitelist() {
            return ipWhitelist;
        }

        public String getRobotDesc() {
            return robotDesc;
        }

        public String getRobotName() {
            return robotName;
        }

        public String getRobotType() {
            return robotType;
        }

        public String getSignatureKey() {
            return signatureKey;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public Long getUpdateUserId() {
            return updateUserId;
        }

        public Long getUserUid() {
            return userUid;
        }

        public String getWebhook() {
            return webhook;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCreateUserId(Long createUserId) {
            this.createUserId = createUserId;
        }

        public void setDeleteEditCondition(Integer deleteEditCondition) {
            this.deleteEditCondition = deleteEditCondition;
        }

        public void setEnable(Integer enable) {
            this.enable = enable;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setHeadPhoto(String headPhoto) {
            this.headPhoto = headPhoto;
        }

        public void setHookUuid(String hookUuid) {
            this.hookUuid = hookUuid;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setIpWhitelist(String ipWhitelist) {
            this.ipWhitelist = ipWhitelist;
        }

        public void setRobotDesc(String robotDesc) {
            this.robotDesc = robotDesc;
        }

        public void setRobotName(String robotName) {
            this.robotName = robotName;
        }

        public void setRobotType(String robotType) {
            this.robotType = robotType;
        }

        public void setSignatureKey(String signatureKey) {
            this.signatureKey = signatureKey;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUpdateUserId(Long updateUserId) {
            this.updateUserId = updateUserId;
        }

        public void setUserUid(Long userUid) {
            this.userUid = userUid;
        }

        public void setWebhook(String webhook) {
            this.webhook = webhook;
        }
    }
}
