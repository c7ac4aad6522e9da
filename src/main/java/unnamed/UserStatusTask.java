/*
 * Asks the online-status endpoint, which takes a list of uids, about one user and passes that
 * user's status or the failure's code and message to a UserStatusCallback.
 */
package unnamed;

import com.dalletor.base.http.HttpData;
import com.dalletor.imsdk.http.api.UserOnlineStatusApi;
import com.dalletor.imsdk.http.easyhttp.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;

import java.util.Collections;
import java.util.List;

/** Fetches whether one user is online and when the user was last seen. */
public class UserStatusTask implements Runnable {
    private final String uid;
    private final UserStatusCallback callback;

    public UserStatusTask(String uid, UserStatusCallback callback) {
        this.uid = uid;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The single uid is wrapped in a one-element list, so the reply's list is read at index 0
        // as that user's status.
        UserOnlineStatusApi api = new UserOnlineStatusApi().setUserUids(Collections.singletonList(uid));
        HttpRequester.request(ApplicationLifecycle.getInstance(), api,
                new OnHttpListener<HttpData<List<UserOnlineStatusApi.Status>>>() {
                    @Override
                    public void onSucceed(HttpData<List<UserOnlineStatusApi.Status>> result) {
                        callback.onSuccess(result.getData().get(0));
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Failures are reported as in the other user tasks, through HttpFailure's
                        // code and message.
                        callback.onFail(HttpFailure.code(e), HttpFailure.message(e));
                    }
                });
    }
}
