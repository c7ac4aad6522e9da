package unnamed;

import com.dalletor.imsdk.http.api.UserOnlineStatusApi;

/** Receives a user's online status, or the server's code and message. */
public interface UserStatusCallback {
    void onSuccess(UserOnlineStatusApi.Status status);

    void onFail(int code, String msg);
}
