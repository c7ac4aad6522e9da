/*
 * Only wraps the profile type. UserInfo is Serializable, so a profile can go through Java
 * serialization, for example inside an Intent or Bundle.
 */
package com.dalletor.base.http.api;

import java.io.Serializable;

/** The signed-in user's profile. */
public class UserInfoApi {

    /** One user's profile: uid, account name, nickname and avatar URL. */
    public static class UserInfo implements Serializable {
        /**
         * This field has no setter, so it keeps whatever value the object was built or parsed
         * with.
         */
        private String userUid;
        private String userName;
        private String nickname;
        private String avatar;

        public String getUserUid() {
            return userUid;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
