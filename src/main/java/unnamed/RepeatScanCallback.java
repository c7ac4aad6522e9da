package unnamed;

import com.dalletor.imsdk.netty.model.MsgBean;

import java.util.List;

/** Receives the repeated copies of messages that a scan removed. */
public interface RepeatScanCallback {
    /**
     * Called on the UI thread, with an empty list when nothing repeated.
     */
    void onComplete(List<MsgBean> removed);
}
