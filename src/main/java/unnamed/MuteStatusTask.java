/*
 * Asks the server for the group's mute state as it applies to the signed-in member and passes the
 * answer's four values to the callback; the Answer is built around callback::onFail, so the same
 * callback also hears failures.
 */
package unnamed;

import com.dalletor.base.http.HttpData;
import com.dalletor.imsdk.http.api.GroupProhibitStatusApi;

/** Loads whether the signed-in member may speak in a group: the group's and the member's own mute. */
public class MuteStatusTask extends GroupTask {
    private final String groupId;
    private final MuteStatusCallback callback;

    public MuteStatusTask(String groupId, MuteStatusCallback callback) {
        this.groupId = groupId;
        this.callback = callback;
    }

    @Override
    public void run() {
        send(new GroupProhibitStatusApi().setGroupId(groupId), new Answer<HttpData<GroupProhibitStatusApi.Result>>(callback::onFail) {
            @Override
            public void onSucceed(HttpData<GroupProhibitStatusApi.Result> result) {
                GroupProhibitStatusApi.Result r = result.getData();
                // isProhibit is the member's own mute, and getProhibitTime is passed on as that
                // mute's end.
                callback.onMuteStatus(r.isGroupProhibit(), r.isProhibit(), r.getServerTime(), r.getProhibitTime());
            }
        });
    }
}
