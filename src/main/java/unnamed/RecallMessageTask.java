/*
 * Recalls a message by its client id fp. run loads the stored message, sends its server id and
 * chat type in a MessageRecallApi, and rewrites the stored copy only after the server agrees. On
 * failure the stored message is left untouched and only the callback hears of it.
 */
package unnamed;

import com.dalletor.base.http.HttpData;
import com.dalletor.imsdk.http.api.MessageRecallApi;
import com.dalletor.imsdk.http.easyhttp.lifecycle.ApplicationLifecycle;
import com.dalletor.imsdk.netty.model.MsgBean;
import com.google.gson.JsonObject;
import com.hjq.http.listener.OnHttpListener;

/**
 * Recalls one of the chat's messages on the server; the stored message then becomes the recall
 * notice (type 8) that names it.
 */
public class RecallMessageTask implements Runnable {
    private final String targetId;
    private final String fp;
    private final OperationCallback callback;

    public RecallMessageTask(String targetId, String fp, OperationCallback callback) {
        this.targetId = targetId;
        this.fp = fp;
        this.callback = callback;
    }

    @Override
    public void run() {
        // If this lookup returns null, the next line throws NullPointerException before any
        // request is sent.
        MsgBean msg = MessageDbManager.getInstance().queryMessageByFp(targetId, fp);
        // Message mode 1 is sent as chat type 2; every other mode is sent as 1.
        MessageRecallApi api = new MessageRecallApi().setChatId(targetId)
                .setChatType(msg.getMessage_mode() == 1 ? 2 : 1).setSmsgId(msg.getsMsgId());
        HttpRequester.request(ApplicationLifecycle.getInstance(), api, new OnHttpListener<HttpData<Object>>() {
            @Override
            public void onSucceed(HttpData<Object> result) {
                // The content becomes a JSON object holding the recalled message's sMsgId and show
                // set to true.
                JsonObject notice = new JsonObject();
                notice.addProperty("sMsgId", msg.getsMsgId());
                notice.addProperty("show", true);
                // The same MsgBean is changed in place, so it keeps its fp and other fields; only
                // its type and content change before it is saved.
                msg.setMessageType(8);
                msg.setContent(notice.toString());
                MessageDbManager.getInstance().saveMessage(msg, targetId);
                callback.onSuccess();
            }

            @Override
            public void onFail(Exception e) {
                // Failures carry only HttpFailure's code and message for the exception.
                callback.onFail(HttpFailure.code(e), HttpFailure.message(e));
            }
        });
    }
}
