package unnamed;

import com.dalletor.imsdk.netty.model.call.ICallEvent;

/** The call running in a group, or null: a BizCallEvent when isBizEvent, else a GroupCallNotifyEvent. */
public interface CallStatusCallback {
    void onCallStatus(boolean isBizEvent, ICallEvent event);

    /**
     * code and msg of the failed request, as Answer passes them.
     */
    void onFail(int code, String msg);
}
