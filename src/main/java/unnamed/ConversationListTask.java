/*
 * Requests the whole dialog list and walks it once, turning each visible dialog into a
 * conversation for the callback. With save, the walk also writes to storage: hidden dialogs lose
 * their stored row and visible ones replace theirs. The callback may be null; the request still
 * runs then and, with save, still updates storage.
 */
package unnamed;

import com.dalletor.base.http.HttpData;
import com.dalletor.imsdk.db.greendao.ConversationEntity;
import com.dalletor.imsdk.http.api.DialogListApi;
import com.dalletor.imsdk.http.easyhttp.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the user's conversations that are not hidden, pinned ones first, then the newest
 * first. With save they are stored and the hidden ones leave the stored list.
 */
public class ConversationListTask implements Runnable {
    private final boolean save;
    private final ConversationListCallback callback;

    public ConversationListTask(boolean save, ConversationListCallback callback) {
        this.save = save;
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpRequester.request(ApplicationLifecycle.getInstance(), new DialogListApi(),
                new OnHttpListener<HttpData<List<DialogListApi.DialogDTO>>>() {
                    @Override
                    public void onSucceed(HttpData<List<DialogListApi.DialogDTO>> result) {
                        List<ConversationEntity> conversations = new ArrayList<>();
                        for (DialogListApi.DialogDTO dialog : result.getData()) {
                            // Hidden dialogs never reach the callback. Without save they are just
                            // skipped, and any stored row for them stays. For example, three
                            // dialogs with one hidden give two conversations, plus, with save, one
                            // deletion and two saves.
                            if (save && dialog.isHidden()) {
                                ConversationDbManager.getInstance().deleteConversation(dialog.getPeerUid());
                            } else if (!dialog.isHidden()) {
                                ConversationEntity conversation = dialog.toConversation();
                                if (save) {
                                    ConversationDbManager.getInstance().saveConversation(conversation);
                                }
                                conversations.add(conversation);
                            }
                        }
                        // The callback gets the list only after every storage write for this
                        // answer is done.
                        if (callback != null) {
                            callback.onSuccess(conversations);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (callback != null) {
                            callback.onFail(HttpFailure.code(e), HttpFailure.message(e));
                        }
                    }
                });
    }
}
