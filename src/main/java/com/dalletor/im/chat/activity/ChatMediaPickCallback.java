package com.dalletor.im.chat.activity;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

/** The picked images and videos go to the chat to be sent. */
public class ChatMediaPickCallback implements OnResultCallbackListener<LocalMedia> {
    private final ChatActivity<?> owner;

    public ChatMediaPickCallback(ChatActivity<?> owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ArrayList<LocalMedia> result) {
        // The whole picked list goes to the chat in one call.
        owner.sendLocalMedia(result);
    }

    /**
     * Cancelling the picker sends nothing.
     */
    @Override
    public void onCancel() {
    }
}
