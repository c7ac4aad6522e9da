package unnamed;

import com.dalletor.base.http.HttpData;
import com.dalletor.imsdk.http.api.UserOnlineStatusApi;
import com.dalletor.imsdk.http.easyhttp.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;

import java.util.Arrays;
import java.util.List;

/**
 * Fetches the online status of some users for the signed-in user and hands each to
 * {@link OnlineStatusManager}, which tells its listeners.
 */
public class OnlineStatusTask implements Runnable {
    private final String userUid;
    private final String[] uids;

    public OnlineStatusTask(String userUid, String[] uids) {
        this.userUid = userUid;
        this.uids = uids;
    }

    @Override
    public void run() {
        UserOnlineStatusApi api = new UserOnlineStatusApi().setUserUid(userUid).setUserUids(Arrays.asList(uids));
        // Tied to the application lifecycle, so the request does not end with any one screen.
        HttpRequester.request(ApplicationLifecycle.getInstance(), api,
                new OnHttpListener<HttpData<List<UserOnlineStatusApi.Status>>>() {
                    @Override
                    public void onSucceed(HttpData<List<UserOnlineStatusApi.Status>> result) {
                        // Statuses are handed on in the server's order. Users missing from the
                        // answer keep their last status.
                        for (UserOnlineStatusApi.Status status : result.getData()) {
                            OnlineStatusManager.getInstance().update(status.getUserUid(), status.isOnline(),
                                    status.getLastOnlineTime());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // no one waits for this fetch: the last known statuses stay
                    }
                });
    }
}
