/*
 * Sends the messages about to be forwarded and their chat type to the server in one request. The
 * callback receives the server's list of ids that can no longer be forwarded, or a failure code
 * and message derived from the request's exception.
 */
package unnamed;

import com.dalletor.base.http.HttpData;
import com.dalletor.imsdk.http.api.MessageForwardPreCheckApi;
import com.dalletor.imsdk.http.easyhttp.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;

import java.util.List;

/** Asks the server which of the messages about to be forwarded can no longer be. */
public class ForwardPreCheckTask implements Runnable {
    private final List<MessageForwardPreCheckApi.Body> messages;
    private final int chatType;
    private final ForwardPreCheckCallback callback;

    /** chatType: 1 single chat, 2 group chat. */
    public ForwardPreCheckTask(List<MessageForwardPreCheckApi.Body> messages, int chatType,
                               ForwardPreCheckCallback callback) {
        this.messages = messages;
        this.chatType = chatType;
        this.callback = callback;
    }

    @Override
    public void run() {
        // All messages go in a single request, so one failure fails the whole check.
        MessageForwardPreCheckApi api = new MessageForwardPreCheckApi().setChatType(chatType).setList(messages);
        HttpRequester.request(ApplicationLifecycle.getInstance(), api, new OnHttpListener<HttpData<List<String>>>() {
            @Override
            public void onSucceed(HttpData<List<String>> result) {
                // The server's list is passed on unchanged; the caller decides what to do with the
                // listed messages.
                callback.onSuccess(result.getData());
            }

            @Override
            public void onFail(Exception e) {
                // HttpFailure turns the exception into the code and message that the callback's
                // onFail takes.
                callback.onFail(HttpFailure.code(e), HttpFailure.message(e));
            }
        });
    }
}
