package unnamed;

import com.dalletor.imsdk.http.api.UserInfoGetApi;

/** Receives a user's basic information, or the server's code and message. */
public interface UserInfoCallback {
    void onSuccess(UserInfoGetApi.UserInfo info);

    /**
     * The task fills code and msg from HttpFailure, using the request's exception.
     */
    void onFail(int code, String msg);
}
