/*
 * Builds a JSON request to /biz/redPacket/getStatus for one red packet id. The nested Result holds
 * the integer status that the reply maps onto.
 */
package com.dalletor.im.chat.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class RedPacketStatusApi implements IRequestApi, IRequestType {

    private String redPacketId;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/redPacket/getStatus";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public RedPacketStatusApi setRedPacketId(String id) {
        this.redPacketId = id;
        return this;
    }

    /**
     * Response shape with one primitive int. It reads 0 when the reply omits redPacketStatus, so 0
     * cannot be told apart from a missing value.
     */
    public static class Result {
        private int redPacketStatus;

        public int getRedPacketStatus() {
            return redPacketStatus;
        }

        public void setRedPacketStatus(int redPacketStatus) {
            this.redPacketStatus = redPacketStatus;
        }
    }
}
