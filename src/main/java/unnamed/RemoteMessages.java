package unnamed;

import com.dalletor.base.http.HttpData;
import com.dalletor.imsdk.http.api.MessageHistoryApi;
import com.dalletor.imsdk.http.easyhttp.lifecycle.ApplicationLifecycle;
import com.dalletor.imsdk.netty.model.MsgBean;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;

import java.util.ArrayList;
import java.util.List;

/** Asks the server for messages and hands them on as the SDK keeps them, stored when asked to. */
final class RemoteMessages {
    /** Messages a chat page holds when the caller does not say. */
    static final int PAGE_SIZE = 20;

    interface Result {
        void onMessages(List<MsgBean> messages);

        void onFail(int code, String msg);
    }

    private RemoteMessages() {
    }

    /**
     * With save, each message is stored before result gets the batch.
     */
    static void request(IRequestApi api, boolean save, Result result) {
        HttpRequester.request(ApplicationLifecycle.getInstance(), api,
                new OnHttpListener<HttpData<List<MessageHistoryApi.MessageDTO>>>() {
                    @Override
                    public void onSucceed(HttpData<List<MessageHistoryApi.MessageDTO>> data) {
                        List<MsgBean> messages = new ArrayList<>();
                        // An empty list gives onMessages an empty list; the data itself must not
                        // be null.
                        for (MessageHistoryApi.MessageDTO dto : data.getData()) {
                            MsgBean msg = dto.toMsgBean();
                            if (save) {
                                // Each message is stored under its own target id, not under one
                                // chat passed in.
                                MessageDbManager.getInstance().saveMessage(msg, msg.getTargetId());
                            }
                            messages.add(msg);
                        }
                        // The messages keep the server's order.
                        result.onMessages(messages);
                    }

                    @Override
                    public void onFail(Exception e) {
                        result.onFail(HttpFailure.code(e), HttpFailure.message(e));
                    }
                });
    }

    /** A page of the chat before (older) or after the send time. */
    static MessageHistoryApi page(String chatId, long sendTime, boolean older, int pageSize) {
        // sendTime is the page's edge and older its direction; callers with no size of their own
        // pass PAGE_SIZE.
        return new MessageHistoryApi().setChatId(chatId).setSendTime(sendTime).setOlder(older).setPageSize(pageSize);
    }
}
