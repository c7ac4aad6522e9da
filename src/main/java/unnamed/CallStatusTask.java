/*
 * Requests a group's call status with the protocol flag set. It parses the answer's data as the
 * event type of that protocol and passes the flag and event to the callback.
 */
package unnamed;

import com.dalletor.base.http.HttpData;
import com.dalletor.imsdk.http.api.GroupCallStatusApi;
import com.dalletor.imsdk.netty.model.call.BizCallEvent;
import com.dalletor.imsdk.netty.model.call.GroupCallNotifyEvent;

/** Loads the call running in a group, in the form of the call protocol in use (bizMode: BizCallEvent). */
public class CallStatusTask extends GroupTask {
    private final String groupId;
    private final boolean bizMode;
    private final CallStatusCallback callback;

    public CallStatusTask(String groupId, boolean bizMode, CallStatusCallback callback) {
        this.groupId = groupId;
        this.bizMode = bizMode;
        this.callback = callback;
    }

    @Override
    public void run() {
        GroupCallStatusApi api = new GroupCallStatusApi().setGroupId(groupId).setBizMode(bizMode);
        // Two branches are needed because the Answer's type parameter decides how the data is
        // parsed: BizCallEvent or GroupCallNotifyEvent.
        if (bizMode) {
            // Failures reach callback.onFail through the Answer in both branches.
            send(api, new Answer<HttpData<BizCallEvent>>(callback::onFail) {
                @Override
                public void onSucceed(HttpData<BizCallEvent> result) {
                    callback.onCallStatus(true, result.getData());
                }
            });
        } else {
            send(api, new Answer<HttpData<GroupCallNotifyEvent>>(callback::onFail) {
                @Override
                public void onSucceed(HttpData<GroupCallNotifyEvent> result) {
                    callback.onCallStatus(false, result.getData());
                }
            });
        }
    }
}
