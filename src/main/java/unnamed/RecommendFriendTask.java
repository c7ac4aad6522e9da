/*
 * Sends one recommendation request. run puts the receiving user friendUid and the list of
 * recommended users into a RecommendFriendApi and sends it through HttpRequester. The outcome goes
 * to the RecommendFriendCallback.
 */
package unnamed;

import com.dalletor.base.http.HttpData;
import com.dalletor.imsdk.http.api.RecommendFriendApi;
import com.dalletor.imsdk.http.easyhttp.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;

import java.util.ArrayList;

/** Recommends some users as friends to one user. */
public class RecommendFriendTask implements Runnable {
    private final String friendUid;
    private final ArrayList<RecommendFriendApi.Request> users;
    private final RecommendFriendCallback callback;

    public RecommendFriendTask(String friendUid, ArrayList<RecommendFriendApi.Request> users,
                               RecommendFriendCallback callback) {
        this.friendUid = friendUid;
        // The list is kept as given, not copied, so any change the caller makes to it before run
        // is what gets sent.
        this.users = users;
        this.callback = callback;
    }

    @Override
    public void run() {
        RecommendFriendApi api = new RecommendFriendApi().setFriendUid(friendUid).setList(users);
        HttpRequester.request(ApplicationLifecycle.getInstance(), api, new OnHttpListener<HttpData<Object>>() {
            @Override
            public void onSucceed(HttpData<Object> result) {
                // The server's data is ignored; any success counts.
                callback.onSuccess();
            }

            @Override
            public void onFail(Exception e) {
                // Every failure reaches the caller as HttpFailure's code and message.
                callback.onFail(HttpFailure.code(e), HttpFailure.message(e));
            }
        });
    }
}
