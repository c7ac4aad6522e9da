/*
 * Builds a JSON request to /biz/redPacket/receive carrying one red packet id.
 */
package com.dalletor.im.chat.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class RedPacketReceiveApi implements IRequestApi, IRequestType {

    /**
     * This is the only body field. It stays null unless setRedPacketId is called, and nothing here
     * checks that it was set.
     */
    private String redPacketId;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/redPacket/receive";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public RedPacketReceiveApi setRedPacketId(String id) {
        this.redPacketId = id;
        return this;
    }

}
