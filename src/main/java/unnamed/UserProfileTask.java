/*
 * Sends one profile request for uid through HttpRequester, bound to the application lifecycle. It
 * passes the returned profile, or the failure's code and message, to a UserProfileCallback. Unlike
 * the user-info task it changes no SDK state, and withOnlineTime decides whether the request asks
 * for the last online time.
 */
package unnamed;

import com.dalletor.base.http.HttpData;
import com.dalletor.imsdk.http.api.UserProfileGetApi;
import com.dalletor.imsdk.http.easyhttp.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;

/** Fetches a user's profile, with the time the user was last online when asked for. */
public class UserProfileTask implements Runnable {
    private final String uid;
    private final boolean withOnlineTime;
    private final UserProfileCallback callback;

    public UserProfileTask(String uid, boolean withOnlineTime, UserProfileCallback callback) {
        this.uid = uid;
        this.withOnlineTime = withOnlineTime;
        this.callback = callback;
    }

    @Override
    public void run() {
        UserProfileGetApi api = new UserProfileGetApi().setFriendUid(uid).setWithOnlineTime(withOnlineTime);
        HttpRequester.request(ApplicationLifecycle.getInstance(), api,
                new OnHttpListener<HttpData<UserProfileGetApi.Profile>>() {
                    @Override
                    public void onSucceed(HttpData<UserProfileGetApi.Profile> result) {
                        callback.onSuccess(result.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        // HttpFailure turns any exception into the same code-and-message pair that
                        // the callback interface takes.
                        callback.onFail(HttpFailure.code(e), HttpFailure.message(e));
                    }
                });
    }
}
