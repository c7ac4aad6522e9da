package unnamed;

import com.dalletor.imsdk.netty.model.MsgBean;

import java.util.List;

/** Receives the messages a forward saved and queued for sending. */
public interface ForwardCallback {
    void onSuccess(List<MsgBean> sent);
}
