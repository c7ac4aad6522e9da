package unnamed;

import com.dalletor.imsdk.netty.model.MsgBean;

import java.util.List;

/** Receives the messages of a batch once all are saved and queued for sending. */
public interface BatchSendCallback {
    /**
     * Runs on the main thread, with the same list the task was given.
     */
    void onSuccess(List<MsgBean> msgs);
}
