package com.dalletor.im.chat.bean;

import java.util.List;

/** The content of a "members removed" group notice: the members removed. */
public class GroupRemoveUserBean {
    /**
     * No default: stays null if the content has no operatedUsers.
     */
    private List<OperatedUsersDTO> operatedUsers;

    public List<OperatedUsersDTO> getOperatedUsers() {
        return operatedUsers;
    }

    /** One removed member. */
    public static class OperatedUsersDTO {
        private String uid;

        public String getUid() {
            return uid;
        }
    }
}
