/*
 * Fetches the group's settings and reports to the callback whether forwarding out of the group is
 * allowed. An allowed forward ends in onSuccess. A disabled switch ends in onFail with
 * FORWARD_OFF. A failed request ends in onFail with the code and message HttpFailure derives from
 * the exception.
 */
package unnamed;

import com.dalletor.base.http.HttpData;
import com.dalletor.imsdk.http.api.GroupSettingApi;
import com.dalletor.imsdk.http.easyhttp.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;

/** Checks, from the group's settings, that messages may be forwarded out of a group. */
public class ForwardLimitTask implements Runnable {
    /** The failure code when the group's forward switch is off. */
    public static final int FORWARD_OFF = 41020;

    private final String groupId;
    private final OperationCallback callback;

    public ForwardLimitTask(String groupId, OperationCallback callback) {
        this.groupId = groupId;
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpRequester.request(ApplicationLifecycle.getInstance(), new GroupSettingApi().setGroupId(groupId),
                new OnHttpListener<HttpData<GroupSettingApi.Result>>() {
                    @Override
                    public void onSucceed(HttpData<GroupSettingApi.Result> result) {
                        // Only the forward flag in the settings decides the outcome; other
                        // settings are ignored.
                        if (result.getData().isForward()) {
                            callback.onSuccess();
                        } else {
                            // The fixed English text is passed as given, not looked up through
                            // ErrorCodeMessages.
                            callback.onFail(FORWARD_OFF, "Forwarding is turned off in this group");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Request failures arrive as exceptions; HttpFailure turns each into the
                        // code and message the callback expects.
                        callback.onFail(HttpFailure.code(e), HttpFailure.message(e));
                    }
                });
    }
}
