package unnamed;

import com.dalletor.base.http.HttpData;
import com.dalletor.imsdk.db.greendao.ConversationEntity;
import com.dalletor.imsdk.http.api.DialogListApi;
import com.dalletor.imsdk.http.api.DialogSetApi;
import com.dalletor.imsdk.http.easyhttp.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;

/**
 * Changes a conversation on the server, then stores it as the server answers, tells the list
 * and hands it to the callback.
 */
public class ConversationSetTask implements Runnable {
    private final DialogSetApi api;
    private final ConversationCallback callback;

    public ConversationSetTask(DialogSetApi api, ConversationCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpRequester.request(ApplicationLifecycle.getInstance(), api, new OnHttpListener<HttpData<DialogListApi.DialogDTO>>() {
            @Override
            public void onSucceed(HttpData<DialogListApi.DialogDTO> result) {
                ConversationEntity conversation = result.getData().toConversation();
                ConversationEvents.notifyUpdated(conversation);
                callback.onSuccess(conversation);
            }

            @Override
            public void onFail(Exception e) {
                callback.onFail(HttpFailure.code(e), HttpFailure.message(e));
            }
        });
    }
}
