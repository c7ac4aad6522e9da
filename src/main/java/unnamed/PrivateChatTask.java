/*
 * Runs one server call that closes a private chat. run builds a PrivateChatCloseApi from the three
 * stored values and hands it to HttpRequester. The listener turns the HTTP outcome into one of the
 * Callback's two methods.
 */
package unnamed;

import com.dalletor.base.http.HttpData;
import com.dalletor.imsdk.http.api.PrivateChatCloseApi;
import com.dalletor.imsdk.http.easyhttp.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;

/** Closes the owner's private chat with a user, with the given action. */
public class PrivateChatTask implements Runnable {
    /** The end of closing a private chat: done, or the server's code and message. */
    public interface Callback {
        void onSuccess();

        void onFail(int code, String msg);
    }

    private final String uid;
    private final String ownerUid;
    private final int actionId;
    private final Callback callback;

    /**
     * The callback is called without a null check, so it must not be null; otherwise the request's
     * end throws NullPointerException.
     */
    public PrivateChatTask(String uid, String ownerUid, int actionId, Callback callback) {
        this.uid = uid;
        this.ownerUid = ownerUid;
        this.actionId = actionId;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The owner goes in as the requesting user and uid as the friend, so swapping the two
        // constructor arguments sends the pair reversed.
        PrivateChatCloseApi api = new PrivateChatCloseApi().setUserUid(ownerUid).setFriendUid(uid).setActionId(actionId);
        HttpRequester.request(ApplicationLifecycle.getInstance(), api, new OnHttpListener<HttpData<Object>>() {
            @Override
            public void onSucceed(HttpData<Object> result) {
                // The body of the server's answer is ignored; any success counts as done.
                callback.onSuccess();
            }

            @Override
            public void onFail(Exception e) {
                // Every kind of failure reaches the caller only as the code and message that
                // HttpFailure draws from the exception.
                callback.onFail(HttpFailure.code(e), HttpFailure.message(e));
            }
        });
    }
}
